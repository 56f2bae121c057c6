/*
 * Hosts the main screen: up to four bottom tabs whose labels, colors and icons come from
 * AppConfigManager. Each tab has a fragment that is created on first selection and afterwards only
 * shown or hidden. onTabSelect is the single path for switching tabs, used by clicks, restored
 * state, the login result, the public show methods and a HomeSelectEvent from EventBus. On
 * creation the activity also checks for a newer version: an update dialog leads to a download
 * popup whose bar and percentage label ApkUpdater callbacks move. onDestroy tears down the
 * subscriptions, download, windows and EventBus registration set up here.
 */
package com.brameza.xuepay.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jakewharton.byteunits.BinaryByteUnit;
import com.brameza.xuepay.ui.LoginActivity;
import com.brameza.xuepay.ui.fragment.AppsFragment;
import com.brameza.xuepay.ui.fragment.HomeFragment;
import com.brameza.xuepay.ui.fragment.MessageFragment;
import com.brameza.xuepay.ui.fragment.PersonalFragment;
import com.brameza.xuepay.ui.widget.tab.TabItemView;
import com.brameza.xuepay.util.ActivityHelper;

import app.logging.AppLogger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.model.MenuItemModel;
import brameza.commerce.model.VersionBean;
import brameza.commerce.utils.ApkUpdater;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.ToastUtils2;
import brameza.commerce.views.BaseDaggerActivity;

public class MainActivity extends BaseDaggerActivity {

    @Inject
    ActivityHelper loginManager;

    @BindView(R.id.main_content)
    ViewGroup mContentView;

    /**
     * The tab views are in a fixed order, and setupTabs assigns sorted menu items to them by
     * index, so this order decides which item lands on which tab.
     */
    @BindViews({R.id.main_tab_home, R.id.main_tab_apps, R.id.main_tab_message, R.id.main_tab_personal})
    List<TabItemView> mTabViews;

    /**
     * Id of the visible tab. It is saved in onSaveInstanceState and, as a string, is also the
     * fragment tag, so restored fragments are found again rather than duplicated.
     */
    private int selectedTabId = R.id.main_tab_home;

    /**
     * Receives the tab icon loads from loadTabIcon; onDestroy disposes it.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    // 升级提示框
    private Dialog updateDialog;
    // 弹出等待条
    private PopupWindow updatePopup;

    private SeekBar progressBar; // 升级等待条

    protected int progressWidth; // 百分比文字 宽度
    private int progressTrackWidth; // 升级等待条 宽度

    protected int progressLeft; // 百分比文字 左起始位置
    protected int progressTop; // 百分比文字 上起始位置
    protected int progressBottom; // 百分比文字 底部位置
    private TextView percentText; // 升级等待条 百分比 文字
    /**
     * Time of the last back press that only showed the exit hint; it is 0 until the first press.
     */
    private long lastBackPressTime;

    @Override
    protected boolean useSystemStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xp_activity_main);
        ButterKnife.bind(this);
        // Passes the same window insets to every child of the content container rather than
        // letting the first child consume them, and returns them unchanged, so every tab fragment
        // added there sees the full insets.
        ViewCompat.setOnApplyWindowInsetsListener(mContentView, (v, insets) -> {
            final int childCount = mContentView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ViewCompat.dispatchApplyWindowInsets(mContentView.getChildAt(i), insets);
            }
            return insets;
        });

        // After recreation, the saved tab id is read before onTabSelect runs. super.onCreate has
        // already restored the fragments, and their tags let onTabSelect reuse them.
        if (savedInstanceState != null) {
            selectedTabId = savedInstanceState.getInt("SELECTED_TAB_ID", R.id.main_tab_home);
        }
        setupTabs();
        // findViewById returns the tab view with this id, which onTabSelect compares by identity
        // against mTabViews.
        onTabSelect(findViewById(selectedTabId));
        // 初始化升级控制器
        ApkUpdater.init(getApplicationContext());
        // 检查是否需要更新
        checkVersion();

        // Pairs with the unregister call in onDestroy; while registered, onEvent can switch to the
        // home tab.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SELECTED_TAB_ID", selectedTabId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 93 is the login request started from onTabSelect. A successful login repeats the
        // personal tab selection, which now passes the token check; on any other result the
        // previous tab stays selected.
        if (requestCode == 93) {
            if (resultCode == RESULT_OK) {
                onTabSelect(findViewById(R.id.main_tab_personal));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending icon loads from reaching destroyed views, and dismissing the
        // dialog and popup keeps windows from staying attached to a finished activity.
        super.onDestroy();
        disposables.dispose();
        ApkUpdater.getInstance().cancelDownload();
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (updatePopup != null) {
            updatePopup.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Exiting takes two presses within 1.5 s. A press at 0 ms shows the hint and a second at
        // 1200 ms finishes; a second press at 2000 ms only restarts the window and shows the hint
        // again.
        if (now - lastBackPressTime < 1500L) {
            finish();
        } else {
            lastBackPressTime = now;
            Toast.makeText(this, "再按一下退出", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts from grey for unselected and the primary color for selected, then overrides them from
     * the school's button_color setting, written as selected;unselected, e.g. "#1E88E5;#999999". A
     * part that Color.parseColor rejects is logged and its default kept, and a single value
     * changes only the selected color.
     */
    private ColorStateList buildTabTextColor() {
        int normal = ContextCompat.getColor(this, R.color.gray);
        int selected = getPrimaryColor();
        String activeColor = AppConfigManager.getInstance().schoolProfile.getViewconfig().getButton_color();

        if (!TextUtils.isEmpty(activeColor)) {
            final String colors[] = activeColor.split(";");
            if (colors.length > 0) {  // 激活
                try {
                    selected = Color.parseColor(colors[0]);
                } catch (Throwable e) {
                    AppLogger.errorCause(e);
                }
            }
            if (colors.length > 1) {  // 未激活
                try {
                    normal = Color.parseColor(colors[1]);
                } catch (Throwable e) {
                    AppLogger.errorCause(e);
                }
            }
        }

        // A selected tab matches the first row and every other state matches the second, so the
        // order of the rows matters.
        int[][] states = new int[][]{{android.R.attr.state_selected}, {-android.R.attr.state_selected}};
        int[] colors = new int[]{selected, normal};
        return new ColorStateList(states, colors);
    }

    private void setupTabs() {
        // Sorting a copy leaves the list returned by getMenuItems untouched.
        List<MenuItemModel> menuItems = new ArrayList<>(AppConfigManager.getInstance().getMenuItems());
        final ColorStateList textColor = buildTabTextColor();

        // Items are ordered by their menu ids, and the n-th item goes to the n-th tab view. With
        // three items the fourth tab is hidden, and items beyond four are never shown.
        Collections.sort(menuItems, (model, model1) -> model.getMenuId().compareTo(model1.getMenuId()));
        ButterKnife.apply(mTabViews, (view, index) -> {
            if (menuItems.size() > index) {
                view.setVisibility(View.VISIBLE);
                MenuItemModel item = menuItems.get(index);
                loadTabIcon(view, item.getActiveUrl(), item.getInActiveUrl());
                view.setText(item.getName());
                view.setTextColor(textColor);
            } else {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The lambda combines the two loaded drawables into one StateListDrawable: the active-URL
     * image for the selected state and the inactive one otherwise, so the icon follows the tab's
     * selection. The result goes to TabItemIconConsumer for this view, and errors go to
     * AppLogger.errorCause.
     */
    private void loadTabIcon(TabItemView view, String activeUrl, String inactiveUrl) {
        disposables.add(Observable.zip(loadDrawable(activeUrl), loadDrawable(inactiveUrl), (selected, normal) -> {
            StateListDrawable sld = new StateListDrawable();
            sld.addState(new int[]{android.R.attr.state_selected}, selected);
            sld.addState(new int[]{-android.R.attr.state_selected}, normal);
            return sld;
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(TabItemIconConsumer.create(view), AppLogger::errorCause));
    }

    /**
     * Asks Glide to load the URL at a 100 x 100 pixel target size.
     */
    private Observable<Drawable> loadDrawable(String url) {
        return Observable.fromFuture(Glide.with(this).load(url).into(100, 100));
    }

    /**
     * Public, so other components can switch tabs through the same path as a tab click.
     */
    public void showAppsTab() {
        onTabSelect(findViewById(R.id.main_tab_apps));
    }

    public void showMessageTab() {
        onTabSelect(findViewById(R.id.main_tab_message));
    }

    /**
     * Sets the status bar style, marks the passed tab selected and the rest unselected, and in one
     * transaction shows that tab's fragment and hides the others. Hidden fragments stay added, so
     * switching back keeps their state.
     */
    @OnClick({R.id.main_tab_home, R.id.main_tab_apps, R.id.main_tab_message, R.id.main_tab_personal})
    void onTabSelect(View view) {
        // 未登录时先登录, 登录后才显示我的tab的内容
        if (view.getId() == R.id.main_tab_personal && !loginManager.hasToken()) {
            startActivityForResult(new Intent(this, LoginActivity.class), 93);
            return;
        }
        // The apps and message tabs ask for dark status bar icons on API 23 and above. Every other
        // case writes 0, which clears all system UI visibility flags, including that one.
        if (view.getId() == R.id.main_tab_apps || view.getId() == R.id.main_tab_message) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //更改状态栏字体颜色为黑色
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }


        // 显示一个，隐藏其他
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (View tabView : mTabViews) {
            final int tabId = tabView.getId();
            final String tag = String.valueOf(tabId);
            Fragment fragment = fm.findFragmentByTag(tag);
            if (tabView == view) {
                selectedTabId = tabId;
                tabView.setSelected(true);
                // The fragment is created only on first selection and is tagged with the tab id,
                // so later selections find it by tag.
                if (fragment == null) {
                    fragment = createFragment(tabId);
                    transaction.add(R.id.main_content, fragment, tag);
                }
                transaction.show(fragment);
            } else {
                tabView.setSelected(false);
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
        // Runs the transaction immediately, so the fragment is shown when this method returns, and
        // does not throw if state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Maps a tab view id to a new fragment; any id other than the four tab ids throws.
     */
    private Fragment createFragment(int id) {
        switch (id) {
            case R.id.main_tab_home:
                return new HomeFragment();
            case R.id.main_tab_apps:
                return new AppsFragment();
            case R.id.main_tab_message:
                return new MessageFragment();
            case R.id.main_tab_personal:
                return new PersonalFragment();
            default:
                throw new IllegalArgumentException("Unknown tab view id:" + id);
        }
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        // Without a network only a toast is shown and no check happens. Otherwise a result of 0
        // means data is a VersionBean that goes on to checkForUpdate, and any other result shows
        // data's text as a toast.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils2.showToast(this, R.string.err_network_unaviliable);
        } else {
            AppConfigManager.getInstance().checkAppUpdate(new ResultCallback() {
                @Override
                public void onResult(int actionId, int result, Object data) {
                    if (result == 0) {
                        VersionBean version = (VersionBean) data;
                        checkForUpdate(version);
                    } else {
                        ToastUtils2.showToast(MainActivity.this, data.toString());
                    }
                }
            });
        }
    }

    private void checkForUpdate(final VersionBean version) {
        // Passes the server's version code to ApkUpdater, which reports availability, download
        // progress, completion and errors through the listener below.
        ApkUpdater.getInstance().checkUpdate(version.getVersionCode(), new ApkUpdater.UpdateListener() {
            @Override
            public void onUpdateAvailable() {
                if (version != null) {
                    showUpdateDialog(version);// 更新版本
                }
            }

            @Override
            public void onComplete() {
                if (updatePopup != null && updatePopup.isShowing()) {
                    updatePopup.dismiss();// 取消下载框
                }
            }

            @Override
            public void onProgress(int value) {
                // Moves the percentage label along the bar with left margin = progressLeft +
                // progressTrackWidth * value / 100, e.g. 30 + 600 * 50 / 100 = 330 px at 50%.
                // Multiplying before dividing keeps integer precision. The geometry comes from the
                // layout listeners in showUpdateNotice and is 0 until they have run.
                if (progressBar != null && percentText != null) {
                    progressBar.setProgress(value);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(progressLeft + progressTrackWidth * value / 100,
                            progressTop, 0, progressBottom);
                    percentText.setText(value + "%");
                    percentText.setLayoutParams(params);
                }
            }

            @Override
            public void onError(String msg) {
                // An error toast appears only while the download popup is open.
                if (updatePopup != null && updatePopup.isShowing()) {
                    updatePopup.dismiss();
                    ToastUtils2.showToast(MainActivity.this, R.string.err_network_unaviliable);
                }
            }
        });
    }

    /**
     * Builds a full-screen dialog with the release notes, the expected download size and OK/Cancel
     * buttons. Touching outside does not close it, and the close and Cancel buttons dismiss it
     * only when the version is not forced.
     */
    private void showUpdateDialog(final VersionBean version) {
        View inflate = View.inflate(MainActivity.this, R.layout.dialog_update, null);
        updateDialog = new Dialog(MainActivity.this, R.style.Theme_Light_Dialog);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back key events with a repeat count of 0 are consumed, including the key-up that
                // would otherwise cancel the dialog, so Back does not close it.
                return keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0;
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        updateDialog.setContentView(inflate, new ViewGroup.LayoutParams(
                screenWidth, screenHeight));
        LinearLayout mUpdateDesContainer = (LinearLayout) inflate.findViewById(R.id.ll_update_des_container);
        Button btn_update_Ok = (Button) inflate.findViewById(R.id.btn_update_Ok);
        Button btn_update_Cancel = (Button) inflate.findViewById(R.id.btn_update_Cancel);
        Button btn_update_install = (Button) inflate.findViewById(R.id.btn_update_install);
        TextView textView1 = (TextView) inflate.findViewById(R.id.textView1);
        ImageButton imageview_3 = (ImageButton) inflate.findViewById(R.id.img_close2);
        imageview_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!version.isForce() && updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
            }
        });
        mUpdateDesContainer.setDividerPadding(5);
        String[] des;
        // A description containing ";" is split into rows numbered from 0, e.g. "Fix login;Faster"
        // gives "0.Fix login" and "1.Faster"; otherwise the whole text becomes one row.
        if (version.getDescription().contains(";")) {
            des = version.getDescription().split(";");
            for (int z = 0; z < des.length; z++) {
                TextView tv = new TextView(MainActivity.this);
                tv.setPadding(0, 0, 40, 0);
                tv.setText(z + "." + des[z]);
                tv.setTextSize(16);
                mUpdateDesContainer.addView(tv);
                if (z + 1 >= 3) {
                    break;
                }
            }
        } else {
            TextView tv = new TextView(MainActivity.this);
            tv.setPadding(0, 0, 40, 0);
            tv.setText(version.getDescription());
            tv.setTextSize(16);
            mUpdateDesContainer.addView(tv);
        }
        // Converts the size in bytes to whole mebibytes for the traffic notice, e.g. 5,242,880
        // bytes gives 5.
        long totalTraffic = BinaryByteUnit.BYTES.toMebibytes(version.getTotal_size());
        textView1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.update_gprs));
        if (!ApkUpdater.isWifiConnected(MainActivity.this)) {
            textView1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.green_text));
            textView1.setText("您现在正处于移动流量环境，更新可能会消耗"
                    + totalTraffic + "M流量");
        } else {
            textView1.setText("您现在正处于wifi环境，更新可能会消耗"
                    + totalTraffic + "M流量");
        }

        btn_update_Cancel.setVisibility(View.VISIBLE);
        btn_update_Ok.setVisibility(View.VISIBLE);
        btn_update_install.setVisibility(View.GONE);
        // OK opens the progress popup before the download starts, so onProgress has views to
        // update.
        btn_update_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateNotice(version);
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                ApkUpdater.getInstance().startDownload(version.getApkUrl());
            }
        });
        btn_update_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateDialog != null && updateDialog.isShowing() && !version.isForce()) {
                    updateDialog.dismiss();
                }
            }
        });

        updateDialog.show();
    }

    /**
     * 显示下载进度框
     */
    private void showUpdateNotice(final VersionBean version) {
        // Shows a full-screen, non-focusable popup holding the progress bar and percentage label,
        // and records their geometry for onProgress once layout has run.
        View contentView = View.inflate(this, R.layout.activity_updatenotice, null);
        updatePopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // Anchored to the first child of the content frame, which gives showAtLocation a window
        // token from this activity.
        updatePopup.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
        percentText = (TextView) contentView.findViewById(R.id.iv_bird);
        // Position and size are only known after layout, so each listener reads them once and
        // removes itself to keep later layouts from overwriting them.
        percentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                progressWidth = percentText.getWidth();
                progressLeft = percentText.getLeft();
                progressTop = percentText.getTop();
                progressBottom = percentText.getBottom();
                percentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        progressBar = (SeekBar) contentView.findViewById(R.id.pgb_pro);

        //获取进度条的宽度，并且去掉一些间距
        progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The usable track width is the view width minus its padding and a further 20 px,
                // e.g. 680 - 20 - 20 - 20 = 620.
                progressTrackWidth = progressBar.getWidth() - progressBar.getPaddingLeft()
                        - progressBar.getPaddingRight() - 20;
                progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        ImageButton imageview_1 = (ImageButton) contentView.findViewById(R.id.img_close3);
        imageview_1.setOnClickListener(v -> {
            // The close button hides the popup only for optional updates and does not cancel the
            // download.
            if (!version.isForce() && updatePopup != null && updatePopup.isShowing()) {
                updatePopup.dismiss();
            }
        });
    }

    /**
     * Delivered on the main thread, so the fragment transaction in onTabSelect runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeSelectEvent event) {
        onTabSelect(findViewById(R.id.main_tab_home));
    }

    /**
     * Marker event with no fields; posting it on the default EventBus returns this activity to the
     * home tab.
     */
    public static class HomeSelectEvent {
    }
}
