package com.garbebex.sharkey.http.base;

import org.json.JSONException;
import org.json.JSONObject;

/** The body of an SDK server request. */
public abstract class BaseRequestBody {
    public abstract JSONObject toJson() throws JSONException;
}
