/*
 * Reads positional arguments from the page's JSON array and uses an empty array when given null.
 */
package com.lz.chengyu.utils.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面传来的参数：一个JSON数组，按位置取；按key取时在第一个参数（JSON对象）里找
 */
public class LDJSParams {

    private JSONArray mJsonArgs;

    public LDJSParams(JSONArray args) {
        mJsonArgs = args == null ? new JSONArray() : args;
    }

    /**
     * 第index个参数的文字（对象与数组为其JSON），没有时为null
     */
    public String get(int index) {
        // opt returns null past the end, so an out-of-range index gives null, just as JSON null
        // does. Example: for ["0", 5], get(1) is "5" and get(2) is null.
        Object value = mJsonArgs.opt(index);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }

    /**
     * 第一个参数中key的值，没有时为null
     */
    public Object jsonParamForkey(String key) {
        // A first argument that is not a JSON object, or no argument at all, gives null.
        Object first = mJsonArgs.opt(0);
        if (first instanceof JSONObject) {
            return ((JSONObject) first).opt(key);
        }
        return null;
    }
}
