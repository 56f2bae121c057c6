/*
 * Stand-in for the Baidu OCR camera screen (ocr_ui module, not served): takes the picture with the
 * device camera into extra "outputFilePath" and returns RESULT_OK with the "contentType" it was
 * given (IDCardFront / IDCardBack); a cancelled capture returns RESULT_CANCELED.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = Uri.fromFile(new File(getIntent().getStringExtra("outputFilePath")));
        capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // given as clip data too, so the platform hands the camera this file itself
        capture.setClipData(ClipData.newRawUri("", output));
        startActivityForResult(capture, 1);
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
