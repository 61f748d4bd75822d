// Stand-in for owo-lib's Option.
package io.wispforest.owo.config;

import blue.endless.jankson.JsonPrimitive;

public class Option<T> {
    private final ConfigWrapper<?> wrapper;
    private final String key;

    Option(ConfigWrapper<?> wrapper, String key) {
        this.wrapper = wrapper;
        this.key = key;
    }

    public T value() {
        return (T) ((JsonPrimitive) wrapper.values.get(key)).getValue();
    }

    public void set(T value) {
        wrapper.values.put(key, new JsonPrimitive(value));
        wrapper.save();
    }

    public record Key(String name) {
    }
}
