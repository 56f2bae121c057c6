/*
 * Stand-in for the Baidu OCR camera screen (ocr_ui module, not served): takes the picture with the
 * device camera into extra "outputFilePath" and returns RESULT_OK with the "contentType" it was
 * given (IDCardFront / IDCardBack); a cancelled capture returns RESULT_CANCELED.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import stubs.http.Loopback;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Loopback.capture(this, new File(getIntent().getStringExtra("outputFilePath")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("contentType", getIntent().getStringExtra("contentType")));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
