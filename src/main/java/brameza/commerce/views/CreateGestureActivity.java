package brameza.commerce.views;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.domian.GestureLockStore;
import brameza.commerce.domian.GestureLockStoreImpl;
import brameza.commerce.utils.PatternVerifier;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.widget.LockPatternIndicator;
import brameza.commerce.views.widget.LockPatternView;
import butterknife.ButterKnife;

/**
 * Creates (gesture_type 0: the caller is told RESULT_OK or RESULT_CANCELED) or changes (gesture_type
 * 1: turns gesture_status on itself) the gesture lock: a pattern of at least 4 dots is drawn, then
 * drawn again the same, and stored for the lock account and the user's sno as GestureLoginActivity
 * reads it.
 */
public class CreateGestureActivity extends BaseActivity {
    private static final int MIN_CELLS = 4;

    LockPatternIndicator lockPatternIndicator;
    LockPatternView lockPatternView;
    Button resetBtn;
    TextView messageTv;
    RelativeLayout settingTitle;
    TextView settingGestureTitle;

    private int gestureType;
    private List<LockPatternView.Cell> firstPattern;
    private GestureLockStore gestureStore;

    private final LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            lockPatternView.cancelClearPattern();
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> cells) {
            if (cells.size() < MIN_CELLS) {
                showError(R.string.create_gesture_less_error);
            } else if (firstPattern == null) {
                firstPattern = cells;
                lockPatternIndicator.setIndicator(cells);
                showMessage(R.string.create_gesture_confirm, R.color.grey_a5a5a5);
                lockPatternView.clearPattern();
            } else if (PatternVerifier.matches(cells, PatternVerifier.toBytes(firstPattern))) {
                saveGesture(cells);
            } else {
                showError(R.string.create_gesture_confirm_error);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gesture);
        ButterKnife.bind(this);
        gestureStore = new GestureLockStoreImpl(this);
        gestureType = getIntent().getIntExtra("gesture_type", 0);
        settingTitle.setBackgroundColor(getPrimaryColor());
        settingGestureTitle.setText(gestureType == 1 ? R.string.create_gesture_modify_title : R.string.create_gesture_title);
        lockPatternView.setOnPatternListener(patternListener);
        resetLockPattern();
    }

    void resetLockPattern() {
        firstPattern = null;
        lockPatternIndicator.setIndicator(null);
        lockPatternView.clearPattern();
        showMessage(R.string.create_gesture_default, R.color.grey_a5a5a5);
    }

    void closePage() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void showMessage(int textId, int colorId) {
        messageTv.setText(textId);
        messageTv.setTextColor(ContextCompat.getColor(this, colorId));
    }

    private void showError(int textId) {
        showMessage(textId, R.color.red_f4333c);
        lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
        lockPatternView.clearPatternDelayed(600L);
    }

    private void saveGesture(List<LockPatternView.Cell> cells) {
        String sno = UserSessionManager.getInstance().getUser().getUserSno();
        gestureStore.saveGesture("9910697", sno, PatternVerifier.toBytes(cells));
        showMessage(R.string.create_gesture_correct, R.color.grey_a5a5a5);
        if (gestureType == 1) {
            PrefsHelper.putBoolean("gesture_status", true);
        }
        setResult(RESULT_OK);
        finish();
    }
}
