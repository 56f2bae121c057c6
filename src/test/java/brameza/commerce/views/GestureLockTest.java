package brameza.commerce.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brameza.xuepay.util.fingerprint.FingerprintLockStoreImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.R;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.domian.GestureLockStoreImpl;
import brameza.commerce.utils.PatternVerifier;
import brameza.commerce.views.widget.LockPatternView;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /** Draws a pattern through the given cell indexes (row * 3 + column) with one finger stroke. */
    static void draw(LockPatternView view, int... cells) {
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = (cells[i] % 3 + 0.5f) * size;
            float y = (cells[i] / 3 + 0.5f) * size;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] storedGesture() {
        String sno = UserSessionManager.getInstance().getUser().getUserSno();
        return new GestureLockStoreImpl(RuntimeEnvironment.getApplication()).getGesture("9910697", sno);
    }

    @Test
    public void aCreatedGestureIsVerifiedAtStartAndOpensTheMainScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGestureActivity.class)
                .putExtra("gesture_type", 0);
        ActivityController<CreateGestureActivity> controller = Robolectric.buildActivity(CreateGestureActivity.class, intent).setup();
        CreateGestureActivity activity = controller.get();
        LockPatternView pattern = activity.findViewById(R.id.createLockPatternView);
        TextView message = activity.findViewById(R.id.messageTv);

        draw(pattern, 0, 1, 2);
        assertEquals(activity.getString(R.string.create_gesture_less_error), message.getText().toString());
        draw(pattern, 0, 3, 6, 7, 8);
        assertEquals(activity.getString(R.string.create_gesture_confirm), message.getText().toString());
        draw(pattern, 0, 1, 2, 5, 8);
        assertEquals(activity.getString(R.string.create_gesture_confirm_error), message.getText().toString());
        assertNull(storedGesture());
        assertFalse(activity.isFinishing());

        draw(pattern, 0, 3, 6, 7, 8);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(PatternVerifier.matches(cellsOf(0, 3, 6, 7, 8), storedGesture()));
        assertFalse(PatternVerifier.matches(cellsOf(0, 1, 2, 5, 8), storedGesture()));

        // the start's check (gesture_type 1, as Splash opens it): a wrong pattern is refused, the right one opens the main screen
        Intent check = new Intent(RuntimeEnvironment.getApplication(), GestureLoginActivity.class).putExtra("gesture_type", 1);
        GestureLoginActivity login = Robolectric.buildActivity(GestureLoginActivity.class, check).setup().get();
        LockPatternView loginPattern = login.findViewById(R.id.lockPatternView);
        TextView loginMessage = login.findViewById(R.id.messageTv);
        draw(loginPattern, 0, 1, 2, 5, 8);
        assertEquals(login.getString(R.string.gesture_error) + "5" + login.getString(R.string.gesture_error_1),
                loginMessage.getText().toString());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        draw(loginPattern, 0, 3, 6, 7, 8);
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** A scan that the sensor ends for another reason than too many tries (here its timeout) is no lockout. */
    @Test
    public void aFingerprintScanThatTimesOutKeepsTheFingerprintSignIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        String sno = UserSessionManager.getInstance().getUser().getUserSno();
        new FingerprintLockStoreImpl(RuntimeEnvironment.getApplication()).enable("9910697", sno);
        Intent check = new Intent(RuntimeEnvironment.getApplication(), GestureLoginActivity.class).putExtra("gesture_type", 1);
        ActivityController<GestureLoginActivity> controller = Robolectric.buildActivity(GestureLoginActivity.class, check).setup();
        GestureLoginActivity login = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("lock_finger_print").isAdded());

        // the sensor's error callback, as a device sends it when nobody touches the sensor in time
        Field pending = ShadowFingerprintManager.class.getDeclaredField("pendingCallback");
        pending.setAccessible(true);
        ((FingerprintManager.AuthenticationCallback) pending.get(null))
                .onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_TIMEOUT, "指纹操作已超时");
        ShadowLooper.idleMainLooper();
        assertEquals("指纹操作已超时", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.finger_disabled).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.destroy();
    }

    /** The cells a stroke through these indexes picks, read back from a fresh view. */
    private static List<LockPatternView.Cell> cellsOf(int... indexes) {
        List<LockPatternView.Cell> out = new ArrayList<>();
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 300);
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> cells) {
                out.addAll(cells);
            }
        });
        draw(view, indexes);
        return out;
    }
}
