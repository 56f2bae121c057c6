package com.brameza.xuepay.util.http;

import java.io.IOException;

import app.logging.AppLogger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each API request and the status it got. */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        AppLogger.debug("%s %s -> %d", request.method(), request.url(), response.code());
        return response;
    }
}
