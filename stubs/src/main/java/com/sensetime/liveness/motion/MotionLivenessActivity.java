/*
 * Stand-in for the SenseTime motion liveness screen (not served). Takes the face picture with the
 * device camera and hands it to the identity check stand-in (stubs.server.IdentityServer, at the
 * campus.server setting), which keeps it under a liveness id, as the SDK's cloud does; returns
 * RESULT_OK with MotionLivenessImageHolder holding the picture and the id, or RESULT_CANCELED.
 */
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stubs.http.Loopback;

public class MotionLivenessActivity extends Activity {
    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picture = new File(getCacheDir(), "sensetime_face.jpg");
        picture.delete();
        Loopback.capture(this, picture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        byte[] read;
        try {
            read = Loopback.read(picture);
        } catch (IOException e) {
            read = new byte[0];
        }
        final byte[] bytes = read;
        if (resultCode != RESULT_OK || bytes.length == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Map<String, String> form = new HashMap<String, String>();
        form.put("image", Base64.encodeToString(bytes, Base64.NO_WRAP));
        Loopback.post("liveness/motion", form, new Loopback.Reply() {
            public void onReply(JSONObject reply, Exception error) {
                if (reply != null && reply.optInt("code") == 1000) {
                    MotionLivenessImageHolder.set(Collections.singletonList(bytes), reply.optString("liveness_id"));
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }
}
