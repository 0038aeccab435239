package com.dalnovel.self_balancingscooters_alpha.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON text to beans, through fastjson.
 */
public class FastJsonTools {

    public static <T> T createJsonBean(String jsonString, Class<T> cls) {
        return JSON.parseObject(jsonString, cls);
    }
}
