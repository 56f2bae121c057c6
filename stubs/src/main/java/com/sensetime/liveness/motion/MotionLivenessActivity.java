/*
 * Stand-in for the SenseTime motion liveness screen (not served). Takes the face picture with the
 * device camera and hands it to the identity check stand-in (stubs.server.IdentityServer, at the
 * campus.server setting), which keeps it under a liveness id, as the SDK's cloud does; returns
 * RESULT_OK with MotionLivenessImageHolder holding the picture and the id, or RESULT_CANCELED.
 */
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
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
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = Uri.fromFile(picture);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // given as clip data too, so the platform hands the camera this file itself
        capture.setClipData(ClipData.newRawUri("", output));
        startActivityForResult(capture, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final byte[] bytes = new byte[(int) picture.length()];
        try (FileInputStream in = new FileInputStream(picture)) {
            int off = 0;
            for (int n; off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0; ) off += n;
        } catch (IOException e) {
            resultCode = RESULT_CANCELED;
        }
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
