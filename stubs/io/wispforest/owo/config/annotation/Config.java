// Stand-in for owo-lib's Config annotation.
package io.wispforest.owo.config.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Config {
    String name();

    String wrapperName();
}
