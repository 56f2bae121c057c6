package brameza.karics.library.zxing.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.views.MainActivity;
import brameza.commerce.views.MainShellTest;
import brameza.commerce.views.WebOpenPaymentActivity;

/** The scanner on Robolectric's camera: preview frames handed through the preview callback. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Campus.server();
    }

    /** The back camera, as the device reports it, and the user's leave to use it. */
    public static void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A preview frame (NV21) of the camera's preview size: white, with the text's QR code when one is given. */
    private static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 255);
        if (text != null) {
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int y = 0; y < size.height; y++)
                for (int x = 0; x < size.width; x++)
                    if (qr.get(x, y)) nv21[y * size.width + x] = 0;
        }
        return nv21;
    }

    /**
     * Starts the scanner as requested, shows its preview, and points the camera at a blank wall, then at the code's
     * QR: returns what the scanner hands back (RESULT_OK) to its caller.
     */
    public static Intent read(Intent request, String code) throws Exception {
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request).setup().get();
        SurfaceView surface = (SurfaceView) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        shadowCamera.invokePreviewCallback(frame(camera, null));
        assertFalse(capture.isFinishing());
        shadowCamera.invokePreviewCallback(frame(camera, code));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals(code, shadowOf(capture).getResultIntent().getStringExtra("result"));
        return shadowOf(capture).getResultIntent();
    }

    @Test
    public void theHomesScanOpensThePaymentPageForTheCode() throws Exception {
        Campus.started();
        MainShellTest.signIn();
        backCamera();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_menu_3).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10000, scan.requestCode);
        assertEquals("HOME", scan.intent.getStringExtra("TYPE"));

        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, read(scan.intent, "M0001 收款"));
        Intent[] payment = new Intent[1];
        Campus.waitFor(() -> {      // the token checked first; the scanner's own start may still be listed
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && WebOpenPaymentActivity.class.getName().equals(next.getComponent().getClassName())) payment[0] = next;
            return payment[0] != null;
        });
        assertEquals("account=100001&sno=20180001&content=" + URLEncoder.encode(URLEncoder.encode("M0001 收款", "UTF-8"), "UTF-8"),
                payment[0].getStringExtra("param"));
    }
}
