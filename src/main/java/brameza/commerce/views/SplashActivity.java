package brameza.commerce.views;

import android.content.Intent;
import android.os.Bundle;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;

import brameza.commerce.config.UserSessionManager;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.select_school.SelectSchoolActivity;

/**
 * The launcher. First run → GuidanceActivity; no school chosen (no School_id) →
 * SelectSchoolActivity; a signed-in user with the gesture or fingerprint lock on →
 * GestureLoginActivity (gesture_type 1, which opens the main screen once verified); else the v2
 * shell (com.brameza.xuepay.ui.activity.MainActivity), which only this screen starts.
 */
public class SplashActivity extends BaseDaggerActivity {
    private static final int REQUEST_GUIDANCE = 1;
    private static final int REQUEST_SCHOOL = 2;

    FingerprintLockStore fingerprintLockStore;
    AppRepository appRepository;
    ActivityHelper activityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            next();
        }
    }

    private void next() {
        if (!PrefsHelper.getBoolean("guidance_shown")) {
            startActivityForResult(new Intent(this, GuidanceActivity.class), REQUEST_GUIDANCE);
        } else if (!PrefsHelper.contains("School_id")) {
            startActivityForResult(new Intent(this, SelectSchoolActivity.class), REQUEST_SCHOOL);
        } else if (activityHelper.hasToken() && (PrefsHelper.getBoolean("gesture_status")
                || fingerprintLockStore.isEnabled("9910697", UserSessionManager.getInstance().getUser().getUserSno()))) {
            startActivity(new Intent(this, GestureLoginActivity.class).putExtra("gesture_type", 1));
            finish();
        } else {
            startActivity(new Intent(this, com.brameza.xuepay.ui.activity.MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == REQUEST_GUIDANCE) {
            PrefsHelper.putBoolean("guidance_shown", true);
        }
        next();
    }
}
