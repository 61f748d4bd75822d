/*
 * Typed access to the stored settings through owo config: each setting has a key, an Option looked
 * up by that key, and a getter and setter pair. The constructors are private, so instances come
 * from createAndLoad, which loads the stored values before returning.
 */
package evdanix.craftgpt;

import blue.endless.jankson.Jankson;

import io.wispforest.owo.config.ConfigWrapper;
import io.wispforest.owo.config.Option;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class CraftGPTConfig extends ConfigWrapper<CraftGPTConfigModel>{

    /**
     * Must be initialized before the Option fields below, because field initializers run in order
     * and each optionForKey call reads this.keys.
     */
    public final Keys keys = new Keys();

    private final Option<String> apiKey = this.optionForKey(this.keys.apiKey);
    private final Option<String> model = this.optionForKey(this.keys.model);
    private final Option<Boolean> detailedMode = this.optionForKey(this.keys.detailedMode);

    private CraftGPTConfig() {
        super(CraftGPTConfigModel.class);
    }

    private CraftGPTConfig(Consumer<Jankson.Builder> janksonBuilder) {
        super(CraftGPTConfigModel.class, janksonBuilder);
    }

    public static CraftGPTConfig createAndLoad() {
        var wrapper = new CraftGPTConfig();
        wrapper.load();
        return wrapper;
    }

    /**
     * Same as the plain version but hands a customizer for the Jankson builder to the wrapper.
     */
    public static CraftGPTConfig createAndLoad(Consumer<Jankson.Builder> janksonBuilder) {
        var wrapper = new CraftGPTConfig(janksonBuilder);
        wrapper.load();
        return wrapper;
    }

    public String apiKey() {
        return apiKey.value();
    }

    public void apiKey(String value) {
        apiKey.set(value);
    }

    public String model() {
        return model.value();
    }

    public void model(String value) {
        model.set(value);
    }

    public boolean detailedMode() {
        return detailedMode.value();
    }

    public void detailedMode(boolean value) {
        detailedMode.set(value);
    }

    @Environment(EnvType.CLIENT)
    public static class Keys {
        public final Option.Key apiKey = new Option.Key("apiKey");
        public final Option.Key model = new Option.Key("model");
        public final Option.Key detailedMode = new Option.Key("detailedMode");
    }
}
