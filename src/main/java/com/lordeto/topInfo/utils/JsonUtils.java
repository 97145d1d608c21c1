/*
 * Parses JSON text into a given class with one shared Gson instance, returning null instead of
 * throwing when the text is malformed or doesn't fit the class.
 */
package com.lordeto.topInfo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Json解析工具
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * 把json文本解析为指定类型，解析失败返回null
     */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
