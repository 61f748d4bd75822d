// Stand-in for owo-lib's Modmenu annotation (the Mod Menu screen is the host's: not rebuilt).
package io.wispforest.owo.config.annotation;

public @interface Modmenu {
    String modId();
}
