/*
 * Stand-in for the Baidu OCR SDK (ocr_sdk aar, not served). Token and ID card recognition go to the
 * identity check stand-in (stubs.server.IdentityServer) at the campus.server setting, which answers
 * with the identity it holds for the picture. Listeners are called on the main thread.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.util.Base64;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stubs.http.Loopback;

public class OCR {
    private static OCR instance;
    private AccessToken accessToken;

    public static synchronized OCR getInstance() {
        if (instance == null) instance = new OCR();
        return instance;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getLicense() {
        return "aip.license";
    }

    /** Licence-file authorisation: the licence is this stand-in's client id. */
    public void initAccessToken(final OnResultListener listener, Context context) {
        Map<String, String> form = new HashMap<String, String>();
        form.put("grant_type", "client_credentials");
        form.put("client_id", getLicense());
        Loopback.post("oauth/2.0/token", form, new Loopback.Reply() {
            @SuppressWarnings("unchecked")
            public void onReply(JSONObject reply, Exception error) {
                if (reply == null || !reply.has("access_token")) {
                    listener.onError(new OCRError(error != null ? error.toString() : reply.optString("error_description")));
                    return;
                }
                accessToken = new AccessToken(reply.optString("access_token"));
                listener.onResult(accessToken);
            }
        });
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        Map<String, String> form = new HashMap<String, String>();
        try {
            form.put("image", Base64.encodeToString(Loopback.read(params.getImageFile()), Base64.NO_WRAP));
        } catch (IOException e) {
            listener.onError(new OCRError("image: " + e.getMessage()));
            return;
        }
        form.put("id_card_side", params.getIdCardSide());
        form.put("access_token", accessToken == null ? "" : accessToken.getAccessToken());
        Loopback.post("rest/2.0/ocr/v1/idcard", form, new Loopback.Reply() {
            public void onReply(JSONObject reply, Exception error) {
                if (reply == null || reply.has("error_code")) {
                    listener.onError(new OCRError(error != null ? error.toString() : reply.optString("error_msg")));
                } else {
                    listener.onResult(new IDCardResult(reply.optJSONObject("words_result")));
                }
            }
        });
    }
}
