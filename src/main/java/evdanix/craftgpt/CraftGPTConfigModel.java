/*
 * Declares the three stored settings and their defaults; with the empty apiKey default, no system
 * text is sent at startup until a key is configured.
 */
package evdanix.craftgpt;

import io.wispforest.owo.config.annotation.Config;
import io.wispforest.owo.config.annotation.Modmenu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
@Modmenu(modId = "craftgpt")
@Config(name = "craftgpt", wrapperName = "CraftGPTConfig")
public class CraftGPTConfigModel {
    public String apiKey = "";
    public String model = "gpt-4o-mini";
    public boolean detailedMode = false;
}
