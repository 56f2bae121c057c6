/*
 * Stand-in for the SenseID card capture screen (SenseTime sample module, not served). Takes the
 * card picture with the device camera, has the identity check stand-in (stubs.server.IdentityServer,
 * at the campus.server setting) read the identity it holds for that picture, and returns RESULT_OK
 * with CardInfoHolder set (the picture as 1280 x 800 pixels for side "extra_card_side": 1 front,
 * 2 back). A card it doesn't know returns 9 (timeout, as the SDK does when it finds no card); a
 * cancelled capture RESULT_CANCELED.
 */
package com.sensetime.sample.commonid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import com.sensetime.senseid.sdk.card.id.IdCardInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stubs.http.Loopback;

public class IdCardActivity extends Activity {
    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picture = new File(getCacheDir(), "sensetime_card.jpg");
        picture.delete();
        Loopback.capture(this, picture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final byte[] bytes;
        try {
            bytes = resultCode == RESULT_OK ? Loopback.read(picture) : null;
        } catch (IOException e) {
            finishWith(RESULT_CANCELED);
            return;
        }
        if (bytes == null) {
            finishWith(RESULT_CANCELED);
            return;
        }
        final boolean front = getIntent().getIntExtra("extra_card_side", 1) != 2;
        Map<String, String> form = new HashMap<String, String>();
        form.put("image", Base64.encodeToString(bytes, Base64.NO_WRAP));
        Loopback.post("ocr/idcard/stateless", form, new Loopback.Reply() {
            public void onReply(JSONObject reply, Exception error) {
                if (reply == null || reply.optInt("code") != 1000) {
                    finishWith(reply == null ? 14 : 9);
                    return;
                }
                Bitmap card = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), 1280, 800, true);
                int[] pixels = new int[1280 * 800];
                card.getPixels(pixels, 0, 1280, 0, 0, 1280, 800);
                JSONObject info = reply.optJSONObject("info");
                CardInfoHolder.setCardInfo(new IdCardInfo(front ? pixels : null, front ? null : pixels,
                        info.optString("name"), info.optString("number"), info.optString("gender"),
                        info.optString("nation"), info.optString("birth"), info.optString("address"),
                        info.optString("authority"), info.optString("timelimit")));
                finishWith(RESULT_OK);
            }
        });
    }

    private void finishWith(int code) {
        setResult(code);
        finish();
    }
}
