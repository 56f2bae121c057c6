package com.brameza.xuepay.util;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Reads the API's JSON replies (ApiResponse, NewsResponse) with Gson. */
public final class ConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static ConverterFactory create() {
        return new ConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> {
            try {
                return gson.fromJson(body.charStream(), type);
            } finally {
                body.close();
            }
        };
    }
}
