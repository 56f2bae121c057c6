package com.garbebex.sharkey.http.base;

import com.garbebex.sharkey.common.AppEnv;
import com.garbebex.sharkey.http.business.sdk.response.SdkResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * One call to the SDK server: {"head":…,"body":…} posted as JSON to the server (AppEnv), tried
 * retryCount more times on a failure; the reply's head goes into the response.
 */
public abstract class BaseHttpRequest {
    protected int timeout = 15 * 1000;
    protected int retryCount = 0;

    protected abstract BaseRequestBody createRequest();

    protected abstract MsgHead buildHead();

    public abstract String getCode();

    public void execute(SdkResponse response) throws Throwable {
        byte[] message = new JSONObject().put("head", buildHead().toJson()).put("body", createRequest().toJson())
                .toString().getBytes(StandardCharsets.UTF_8);
        for (int attempt = 0; ; attempt++) {
            try {
                response.setHead(MsgHead.fromJson(new JSONObject(post(message)).getJSONObject("head")));
                return;
            } catch (Exception e) {
                if (attempt >= retryCount) {
                    throw e;
                }
            }
        }
    }

    private String post(byte[] message) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppEnv.getServerUrl() + getCode()).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(message);
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return new String(reply.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
