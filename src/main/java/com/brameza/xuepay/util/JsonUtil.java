package com.brameza.xuepay.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static Object fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static <T> T parseObject(JsonElement json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /** The array's elements as a list the caller may add to; empty for a missing or null element. */
    public static <T> List<T> parseList(JsonElement json, Class<T> classOfT) {
        List<T> list = new ArrayList<>();
        if (json != null && json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                list.add(gson.fromJson(element, classOfT));
            }
        }
        return list;
    }
}
