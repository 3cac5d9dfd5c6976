/*
 * Each call builds a new Gson. fromJson takes a TypeToken, so generic types such as lists keep
 * their element type.
 */
package com.cmcm.cmgame.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson in and out.
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static Object fromJson(TypeToken<?> type, String json) {
        return new Gson().fromJson(json, type.getType());
    }
}
