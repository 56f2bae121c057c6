package brameza.commerce.baiduai;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

import brameza.commerce.baiduai.utils.IdCardImageFiles;

/**
 * Offline face liveness: takes the face picture with the camera and returns its file as extra
 * "bestimage_path" (RESULT_OK); a cancelled capture returns RESULT_CANCELED.
 */
public class OfflineFaceLivenessActivity extends Activity {
    private static final int CAPTURE = 1;
    private File bestImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bestImage = new File(IdCardImageFiles.getFrontImageFile(this).getParentFile(), "bestimage.jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", bestImage);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // given as clip data too, so the platform grants the camera this Uri itself
        capture.setClipData(ClipData.newRawUri("", output));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(capture, CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && bestImage.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("bestimage_path", bestImage.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
