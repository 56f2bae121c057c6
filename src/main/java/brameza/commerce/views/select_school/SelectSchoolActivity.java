/*
 * The screen where a school is chosen before login. The select button opens SchoolListActivity
 * with request code 777. onActivityResult takes the returned id and name, shows the name, and asks
 * AppConfigManager to load that school's configuration. The activity is registered with
 * AppConfigManager as a ResultCallback from onCreate to onDestroy, and onResult turns load
 * outcomes into toasts. The login button proceeds only when a school is set. It then finishes with
 * RESULT_OK and a "web" extra if an API base URL is configured, and with RESULT_CANCELED if not.
 */
package brameza.commerce.views.select_school;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import app.logging.AppLogger;
import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.model.SchoolProfileModel;
import brameza.commerce.model.ViewConfig;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.ToastUtils2;
import brameza.commerce.views.BaseActivity;

public final class SelectSchoolActivity extends BaseActivity implements ResultCallback {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String schoolId;
    private String schoolName;

    @BindView(R.id.select_school_bg_card) CardView bgCardView;
    @BindView(R.id.select_school_fg_card) CardView fgCardView;
    @BindView(R.id.select_school_button) Button selectSchoolView;
    @BindView(R.id.select_school_login) Button loginView;
    /**
     * The corner radius, in pixels, from a dimension resource. It is used for the login button's
     * rounded background.
     */
    @BindDimen(R.dimen.loginViewCorner) int loginViewCorner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_school_activity);
        ButterKnife.bind(this);
        // The listener added here is removed in onDestroy, so callbacks reach this activity only
        // during its lifetime.
        AppConfigManager.getInstance().addListener(this);

        applyTitleStyle();

        disposables.add(RxView.clicks(selectSchoolView)
            .share().throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(click -> openSchoolList()));

        disposables.add(RxView.clicks(loginView)
            .share().throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(click -> submitLogin()));

    }
    @Override
    public void onDestroy(){
        AppConfigManager.getInstance().removeListener(this);
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * Each level (profile, view config, colour string) is checked for null or empty, and a missing
     * one keeps the layout's default look. A valid colour tints the background card and becomes a
     * rounded rectangle behind the login button.
     */
    private void applyTitleStyle() {
        SchoolProfileModel profile = AppConfigManager.getInstance().schoolProfile;

        if (profile != null) {
            ViewConfig config = profile.getViewconfig();

            if (config != null) {
                String color = config.getTitle_backgroundcolor();
                if (!TextUtils.isEmpty(color)) {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse. It throws before any view is changed, so the defaults stay and the
                    // error is only logged.
                    try {
                        int titleBackgroundColor = Color.parseColor(color);
                        bgCardView.setCardBackgroundColor(titleBackgroundColor);

                        GradientDrawable bgDrawable = new GradientDrawable();
                        bgDrawable.setShape(GradientDrawable.RECTANGLE);
                        bgDrawable.setColor(titleBackgroundColor);
                        bgDrawable.setCornerRadius(loginViewCorner);
                        loginView.setBackground(bgDrawable);

                    } catch (Throwable e) { AppLogger.errorWithCause(e, ""); }
                }
            }
        }

    }

    private void openSchoolList() {
        startActivityForResult(new Intent(this, SchoolListActivity.class), 777);
    }

    private void submitLogin() {
        // Both id and name must be non-null and non-blank after trimming. For example, an id of "
        // " counts as unset.
        if (schoolName != null && !schoolName.trim().isEmpty() && schoolId != null && !schoolId.trim().isEmpty()) {
            // onResult checks the same base-URL condition after a configuration load, so a load
            // started by onActivityResult may have set it by the time login is pressed.
            if (ApiConfig.getApiBaseUrl() != null && !ApiConfig.getApiBaseUrl().equals("")) {
                PrefsHelper.putString("School_id", schoolId);

                Intent intent = new Intent();
                intent.putExtra("web", true);
                setResult(RESULT_OK,intent);
                finish();
            } else {
                ToastUtils2.show(this, R.string.err_wrong_config);
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            ToastUtils2.show(this, "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request 777 with RESULT_OK are used. Backing out of the list keeps any
        // earlier choice.
        if (requestCode == 777 && resultCode == RESULT_OK) {
            if (data != null) {
                schoolId = data.getStringExtra("TAG_SCHOOL_ID");
                schoolName = data.getStringExtra("TAG_SCHOOL_NAME");


                if (schoolName != null) {
                    selectSchoolView.setText(schoolName);
                    PrefsHelper.putString("schoolName", schoolName);
                }

                // loadAll runs even when the name extra was missing, and schoolId may be null if
                // its extra is absent.
                AppConfigManager.getInstance().loadAll(schoolId);
            }
        }
    }

    @Override public void onResult(int primary, int secondary, Object data) {
        // Other primary codes are ignored. Secondary 0 still warns if no base URL was set, 1 shows
        // a data-load error, and any other value shows a network error.
        if (primary == 6) {
            if (secondary == 0) {
                if (ApiConfig.getApiBaseUrl() == null || ApiConfig.getApiBaseUrl().equals("")) {
                    ToastUtils2.show(this, R.string.err_wrong_config);
                }
            } else if (secondary == 1) ToastUtils2.show(this, R.string.err_load_data);
            else ToastUtils2.show(this, R.string.error_network);
        }
    }
}
