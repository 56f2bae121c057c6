package com.sollator.zqxy.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollator.mylibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;

/**
 * Base of the gate screens: keeps the router's extras tellPhone and app_url and calls the gate
 * server at app_url for that phone. Replies are {IsSucceed, Msg, Obj}; Obj goes to the reply, a
 * failure's Msg (or a network error) to a toast.
 */
abstract class GateActivity extends Activity {
    interface Reply {
        void onObj(JSONObject obj) throws JSONException;
    }

    private String appUrl;
    private String tellPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appUrl = getIntent().getStringExtra("app_url");
        tellPhone = getIntent().getStringExtra("tellPhone");
    }

    /** Calls path with tellPhone and the key/value pairs given. */
    void call(int method, String path, final Reply reply, String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tellPhone", tellPhone);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        String base = appUrl.endsWith("/") ? appUrl : appUrl + "/";
        ApiRequest.send(method, base + path, params, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    if (json != null && json.optBoolean("IsSucceed")) {
                        reply.onObj(json.optJSONObject("Obj"));
                    } else {
                        Toast.makeText(GateActivity.this, json == null ? "" : json.optString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    onError(new VolleyError(e));
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(GateActivity.this, R.string.gate_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The rows of obj's array key as beans of type. */
    static <T> ArrayList<T> list(JSONObject obj, String key, Class<T> type) throws JSONException {
        return new Gson().fromJson(obj.getJSONArray(key).toString(),
                TypeToken.getParameterized(ArrayList.class, type).getType());
    }
}
