package brameza.karics.library.zxing.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sollator.jxing.camera.open.CameraInstance;
import com.sollator.jxing.camera.open.CameraOpener;

import java.io.IOException;

import brameza.commerce.R;

/**
 * The scanner: the back camera's preview on a SurfaceView, each preview frame decoded with zxing
 * until a code is read. The caller gets RESULT_OK with the text in "result" and its own "URL" /
 * "BID" extras back; without a camera (or its permission) RESULT_CANCELED with the reason in
 * "result".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";
    private static final int REQUEST_CAMERA = 1;

    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceView surfaceView;
    private Camera camera;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            cancel();
        }
        // granted: the onResume that follows the permission dialog opens the camera
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        CameraInstance instance = null;
        try {
            instance = CameraOpener.openCamera(-1);
        } catch (RuntimeException e) {
            Log.w(TAG, "camera not opened", e);
        }
        if (instance == null) {
            cancel();
            return;
        }
        camera = instance.getCamera();
        camera.setDisplayOrientation(instance.getOrientation());
        if (hasSurface) {
            startPreview(surfaceView.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.w(TAG, "no preview display", e);
        }
        camera.setOneShotPreviewCallback(this);
        camera.startPreview();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Decodes one preview frame (NV21: its first width x height bytes are the luminance). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result = null;
        if (data != null && data.length >= size.width * size.height) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                reader.reset();
            }
        }
        if (result == null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        Intent reply = echoExtras();
        reply.putExtra("result", result.getText());
        setResult(RESULT_OK, reply);
        finish();
    }

    /** Closes without a code: no camera or no permission to use it. */
    private void cancel() {
        Intent data = echoExtras();
        data.putExtra("result", getString(R.string.capture_no_camera));
        setResult(RESULT_CANCELED, data);
        finish();
    }

    /** The caller's page extras ("URL" or "BID"), which it reads back with the result. */
    private Intent echoExtras() {
        Intent data = new Intent();
        Intent in = getIntent();
        if (in.hasExtra("URL")) {
            data.putExtra("URL", in.getStringExtra("URL"));
        }
        if (in.hasExtra("BID")) {
            data.putExtra("BID", in.getStringExtra("BID"));
        }
        return data;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
