package com.llylibrary.im.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Stand-in for the IM SDK's JSON helper.
 */
public class GsonUtil {

    public static Map<String, Object> jsonToMap(String json) {
        return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
