/*
 * Keeps each cloud config id's JSON sections in a concurrent map and reads single values from them
 * with a fallback. setConfig replaces a whole config. getString and getLong go through get, which
 * yields null when the config, section or key is missing, when the section is not an object, or
 * when the value is JSON null.
 */
package com.cmcm.cmgame.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud configs last fetched, by config id: sections of key-value pairs.
 */
public class ConfigStore {
    private static final Map<Integer, JsonObject> configs = new ConcurrentHashMap<>();

    public static void setConfig(int configId, JsonObject sections) {
        configs.put(configId, sections);
    }

    public static String getString(int configId, String section, String key, String def) {
        JsonElement value = get(configId, section, key);
        return value == null ? def : value.getAsString();
    }

    public static long getLong(int configId, String section, String key, long def) {
        JsonElement value = get(configId, section, key);
        try {
            // A value that isn't a number, such as "abc" or an object, throws here and yields def
            // instead.
            return value == null ? def : value.getAsLong();
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static JsonElement get(int configId, String section, String key) {
        JsonObject sections = configs.get(configId);
        if (sections == null || !sections.has(section) || !sections.get(section).isJsonObject()) {
            return null;
        }
        JsonElement value = sections.getAsJsonObject(section).get(key);
        return value == null || value.isJsonNull() ? null : value;
    }
}
