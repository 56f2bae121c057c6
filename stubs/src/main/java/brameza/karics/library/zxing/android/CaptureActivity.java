/*
 * Stand-in for the QR scanner activity of the app's vendored ZXing module
 * (brameza.karics.library.zxing.android, not in the sources and served by no registry). The
 * scanner is the camera, a device: with none here the scan ends at once as cancelled, with no
 * "result" extra, as when the user backs out of the real one.
 */
package brameza.karics.library.zxing.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
