/*
 * Stand-in for okhttputils' (com.zhy:okhttputils, not served) request callback: the reply is
 * parsed off the main thread, then onResponse or onError runs on it. The module's HttpUtil drives it.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
