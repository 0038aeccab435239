package com.dalnovel.self_balancingscooters_alpha.okhttp.callback;

/**
 * 这个接口需要开发者自己实现
 */
public interface IGenericsSerializator
{
    <T> T transform(String response, Class<T> classOfT);
}
