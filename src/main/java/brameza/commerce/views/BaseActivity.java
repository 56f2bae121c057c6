/*
 * Base for the app's activities that works out one primary color at creation and tints the status
 * bar with it. The color comes first from the school profile's title background color string, held
 * by the config manager singleton, and otherwise from the app theme color resource. Subclasses
 * read it through getPrimaryColor or turn off tinting by overriding useSystemStatusBar. Each
 * resume and pause also reports page start and end to Umeng analytics, keyed by the concrete class
 * name.
 */
package brameza.commerce.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import app.logging.AppLogger;

import com.umeng.analytics.MobclickAgent;

import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.model.SchoolProfileModel;

/**
 * FragmentActivity 基类
 */

public abstract class BaseActivity extends AppCompatActivity {
    @ColorInt
    private int mPrimaryColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTheme has to run first, since initStatusBar reads mPrimaryColor; in the other order
        // the bar would get the int default 0, a fully transparent color.
        initTheme();
        initStatusBar();
    }

    /**
     * 初始化statusbar颜色
     */
    private void initStatusBar() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's bar.
        if (useSystemStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //5.0及以上修改状态栏颜色
            //设置状态栏颜色
            Window window = getWindow();
            window.setStatusBarColor(mPrimaryColor);
        }
    }

    /**
     * 是否使用系统状态栏
     *
     * @return boolean
     */
    protected boolean useSystemStatusBar() {
        return true;
    }

    /**
     * 初始化theme
     */
    private void initTheme() {
        boolean success = false;
        SchoolProfileModel schoolProfileModel = AppConfigManager.getInstance().schoolProfile;
        if (schoolProfileModel != null) {
            String colorString = schoolProfileModel
                    .getViewconfig().getTitle_backgroundcolor();
            Throwable cause = null;
            // Catching Throwable turns any parse failure, such as a string that is not a color,
            // into the logged fallback instead of a crash.
            try {
                mPrimaryColor = Color.parseColor(colorString);
                success = true;
            } catch (Throwable e) {
                cause = e;
            }
            if (!success) {
                AppLogger.errorWithCause(cause, "", colorString);
            }
        }
        // Reached both when no school profile is loaded and when its color string failed to parse.
        if (!success) {
            mPrimaryColor = ContextCompat.getColor(
                    this, R.color.app_theme_color);
        }
    }

    /**
     * 获取主色调
     */
    @ColorInt
    public int getPrimaryColor() {
        return mPrimaryColor;
    }

    protected void startActivity(Class<? extends Activity> targetActivity) {
        startActivity(new Intent(this, targetActivity));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the runtime subclass's full name, so every activity built on this base
        // is counted as its own page.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
    public void showDialog(){
    }
}
