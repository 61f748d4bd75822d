// Stand-in for owo-lib's ConfigWrapper: keeps the values in config/<name>.json5.
package io.wispforest.owo.config;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonObject;

import io.wispforest.owo.config.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

public class ConfigWrapper<C> {
    private final Jankson jankson;
    private final Path file;
    final JsonObject values;

    protected ConfigWrapper(Class<C> clazz) {
        this(clazz, builder -> {});
    }

    protected ConfigWrapper(Class<C> clazz, Consumer<Jankson.Builder> janksonBuilder) {
        var builder = Jankson.builder();
        janksonBuilder.accept(builder);
        jankson = builder.build();
        file = Path.of("config", clazz.getAnnotation(Config.class).name() + ".json5");
        values = (JsonObject) jankson.toJson(jankson.fromJson(new JsonObject(), clazz));
    }

    protected <T> Option<T> optionForKey(Option.Key key) {
        return new Option<>(this, key.name());
    }

    /** Reads the file over the defaults, or writes the defaults when there is none. */
    public void load() {
        if (!Files.exists(file)) {
            save();
            return;
        }
        try {
            values.putAll(jankson.load(file.toFile()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, values.toJson(true, true));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
