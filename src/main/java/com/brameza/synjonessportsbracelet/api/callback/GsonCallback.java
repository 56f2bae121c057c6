package com.brameza.synjonessportsbracelet.api.callback;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/** Reads the reply body as JSON into the callback's bean type. */
abstract class GsonCallback<T> extends Callback<T> {
    private final Class<T> type;

    GsonCallback(Class<T> type) {
        this.type = type;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return new Gson().fromJson(response.body().string(), type);
    }
}
