/*
 * Runs the main screen: a bottom bar of up to five tab buttons that swap fragments in
 * R.id.content, plus the app update flow, a gesture-lock setup prompt and an advert dialog. Tab
 * labels and icons come from AppConfigManager's menu items, sorted by menu id, and createFragment
 * and onResult index the same sorted list, so button i and fragment i always match. selectTab
 * keeps each fragment in fragmentCache by position and hides or shows it instead of creating it
 * again. The update path runs checkVersion, startUpdate, showUpdateDialog, then showUpdateNotice,
 * with ApkUpdater progress callbacks moving the popup's bar and label.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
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

import app.logging.AppLogger;

import cn.jpush.android.api.JPushInterface;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.config.PayCodeController;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.domian.GestureLockStoreImpl;
import brameza.commerce.model.AdvertInfo;
import brameza.commerce.model.MenuItemModel;
import brameza.commerce.model.VersionBean;
import brameza.commerce.utils.ApkUpdater;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.ImageLoader;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.ToastUtils2;
import brameza.commerce.views.home.HomeFragment;
import brameza.commerce.views.message.MessageFragment;
import brameza.commerce.views.widget.AdvertDialog;

/**
 * Implements BaseFragment.Callback through onResult. Each PersonalFragment is constructed with
 * this activity as its first argument.
 */
public class MainActivity extends BaseActivity implements BaseFragment.Callback {

    private Context context;

    private TextView menuButton0;
    private TextView menuButton1;
    private TextView menuButton2;
    private TextView menuButton3;
    private TextView menuButton4;
    /**
     * The list index equals the tab position, so selectTab can mark the selected button by
     * comparing indexes.
     */
    private ArrayList<TextView> menuViews;


    /**
     * Time in milliseconds of the last back press that reached the exit check. A second press less
     * than 2000 ms later closes the screen.
     */
    private long lastBackPressTime;

    /**
     * Holds the same value as currentPosition after a successful switch. onBackPressed reads it to
     * tell whether the home tab is showing.
     */
    private int selectedIndex;
    private BaseFragment currentFragment;
    /**
     * Starts at -1 so the first selectTab(0) is not skipped by the same-position check.
     */
    private int currentPosition = -1;
    /**
     * Fragments keyed by tab position. Entries are never removed, so each tab's fragment and its
     * state last as long as the activity.
     */
    private SparseArray<BaseFragment> fragmentCache;
    /**
     * Both flags are read from preferences in onCreate and decide whether the gesture setup prompt
     * appears.
     */
    private boolean gestureEnabled = false, doNotShowGesture = false;


    /**
     * Refilled in place with clear and addAll, so the list object never changes. It is sorted by
     * refreshMenuButtons and then indexed by position.
     */
    private List<MenuItemModel> menuItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration lets onReceivedEvent receive AdvertEvent posts. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        this.context = this;
        menuButton0 = (TextView) findViewById(R.id.ivMenu0);
        menuButton1 = (TextView) findViewById(R.id.ivMenu1);
        menuButton2 = (TextView) findViewById(R.id.ivMenu2);
        menuButton3 = (TextView) findViewById(R.id.ivMenu3);
        menuButton4 = (TextView) findViewById(R.id.ivMenu4);

        menuViews = new ArrayList<>();
        menuViews.add(menuButton0);
        menuViews.add(menuButton1);
        menuViews.add(menuButton2);
        menuViews.add(menuButton3);
        menuViews.add(menuButton4);
        for (TextView menuButton : menuViews) {
            menuButton.setOnClickListener(menuClickListener);
        }

        // With no configured menu items and a non-default language, English string resources are
        // used for the labels. Buttons 3 and 4 both get the personal label.
        menuItems.clear();
        menuItems.addAll(AppConfigManager.getInstance().getMenuItems());
        if (menuItems.size() > 0) {
            refreshMenuButtons();
        } else if (!LanguageManager.getInstance().isDefaultLanguage()) {
            menuButton0.setText(R.string.txt_menu_main_e);
            menuButton1.setText(R.string.txt_menu_service_e);
            menuButton2.setText(R.string.txt_menu_info_e);
            menuButton3.setText(R.string.txt_menu_personal_e);
            menuButton4.setText(R.string.txt_menu_personal_e);
        }

        // Lets later menu updates reach onDataChanged and rebuild the bar. The listener is removed
        // in onDestroy.
        AppConfigManager.getInstance().addListener(configListener);

        // Must exist before selectTab(0) on the next lines, which looks up the cache.
        fragmentCache = new SparseArray<BaseFragment>();

        // ApkUpdater is initialised before checkVersion, whose callback calls
        // ApkUpdater.getInstance().
        ApkUpdater.init(this);
        checkVersion();
        // Tab 0 is the only tab that selectTab allows when AppState is not authorized, so the
        // screen always opens on it.
        selectTab(0);
        // 手势密码
        gestureEnabled = PrefsHelper.getBoolean("gesture_status");
        doNotShowGesture = PrefsHelper.getBoolean("do_not_show");
        // The prompt appears only when the user has not chosen to stop it, no gesture is recorded
        // as set, the session token is not "0", and GestureLockStoreImpl reports no gesture for
        // this user number.
        if(!doNotShowGesture && !gestureEnabled && !UserSessionManager.getInstance().getToken().equals("0")) {
            GestureLockStoreImpl mTopRightPresenter = new GestureLockStoreImpl(this);
            boolean isCreate = mTopRightPresenter.isEnabled("9910697", UserSessionManager.getInstance().getUser().getUserSno());
            if(!isCreate){
                showGestureDialog(" ", this.getResources().getString(R.string.setting_gesture_dialog));
            }
        }
        logPushClientId();
    }

    /**
     * Rebuilds the advert list from the JSON stored under "advertList" and shows it in an
     * AdvertDialog. A missing or empty string, or a missing or empty "Obj" array, shows nothing.
     */
    private void loadAdverts() {
        final String json = PrefsHelper.getString("advertList");
        if (!AppUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray itemArray = jsonObject.optJSONArray("Obj");
                if (itemArray != null && itemArray.length() > 0) {
                    adverts = new ArrayList<AdvertInfo>();
                    for (int i = 0; i < itemArray.length(); i++) {
                        AdvertInfo item = new AdvertInfo();
                        JSONObject object = itemArray.optJSONObject(i);
                        // Array entries that are not JSON objects are skipped. Missing fields get
                        // the opt defaults, which are 0 or an empty string.
                        if (object != null) {
                            item.ID = object.optInt("ID");
                            item.PARAM3 = object.optString("PARAM3");
                            item.PARAM2 = object.optLong("PARAM2");
                            item.PARAM1 = object.optString("PARAM1");
                            item.NAME = object.optString("NAME");
                            item.PATH = object.optString("PATH");
                            item.DESCRIBE = object.optString("DESCRIBE");
                            item.CATEGORY = object.optInt("CATEGORY");
                            item.STATE = object.optInt("STATE");
                            item.ORDERNO = object.optInt("ORDERNO");
                            // latestAdvertTime is never reset, so it keeps the largest PARAM2
                            // across all loads. Example: 100 in one load and 250 in a later load
                            // leave it at 250.
                            if (item.PARAM2 > latestAdvertTime)
                                latestAdvertTime = item.PARAM2;
                            // adverts is a new list for each load, so entries from earlier loads
                            // are not added again.
                            adverts.add(item);
                        }
                    }
                    // Reversed so the last entry in the JSON comes first in the dialog.
                    Collections.reverse(adverts);
                    new AdvertDialog(this, adverts).show();
                }
            } catch (JSONException e) {
                // A parse failure only prints the stack trace, and no dialog is shown.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean useSystemStatusBar() {
        return super.useSystemStatusBar();
    }

    private void logPushClientId() {
        String cid = PushManager.getInstance().getClientid(this);
        AppLogger.info("GeTui-CID------>%s", cid);
    }

    /**
     * Sorts menuItems, then fills one button per item in sorted order. Items after the fifth get
     * no button.
     */
    private void refreshMenuButtons() {
        String buttonColor = AppConfigManager.getInstance().schoolProfile.getViewconfig().getButton_color();
        String active = "", disabled = "";
        // button_color is expected as "active;disabled", for example "#00558B;#808080". A value
        // without ';' gives the active colour only, and disabled stays grey.
        if (!buttonColor.equals("")){
            String[] colors = buttonColor.split(";");
            active = colors[0];
            disabled = colors.length > 1 ? colors[1] : "#808080";
        }else{
            active ="#00558B";
            disabled ="#808080";
        }
        // Every button is hidden first, so a shorter list after a config change leaves no stale
        // buttons. Example: 5 items, then 3, leaves buttons 3 and 4 gone.
        menuButton0.setVisibility(View.GONE);
        menuButton1.setVisibility(View.GONE);
        menuButton2.setVisibility(View.GONE);
        menuButton3.setVisibility(View.GONE);
        menuButton4.setVisibility(View.GONE);
        if (menuItems.size() > 0) {

            menuButton0.setVisibility(View.VISIBLE);
            // String compareTo gives a lexicographic order, for example "mainpage0201" before
            // "mainpage0301". Sorting changes menuItems itself, which is the order createFragment
            // and onResult rely on.
            Collections.sort(menuItems, new Comparator<MenuItemModel>() {
                @Override
                public int compare(MenuItemModel o1, MenuItemModel o2) {
                    return o1.getMenuId().compareTo(o2.getMenuId());
                }
            });
            // Each button gets its item's active and inactive icon URLs, then both colours from
            // button_color.
            ImageLoader.loadIcon(context, menuButton0, menuItems.get(0).getActiveUrl(), menuItems.get(0).getInActiveUrl());
            ImageLoader.tintIcon(menuButton0, active, disabled);
            // The default language uses getName and any other language uses getEName. The same
            // choice repeats for each button.
            if(LanguageManager.getInstance().isDefaultLanguage()) {
                menuButton0.setText(menuItems.get(0).getName());
            }else {
                menuButton0.setText(menuItems.get(0).getEName());
            }
        }
        if (menuItems.size() > 1) {
            menuButton1.setVisibility(View.VISIBLE);
            ImageLoader.loadIcon(context, menuButton1, menuItems.get(1).getActiveUrl(), menuItems.get(1).getInActiveUrl());
            ImageLoader.tintIcon(menuButton1,active, disabled);
            if(LanguageManager.getInstance().isDefaultLanguage()) {
                menuButton1.setText(menuItems.get(1).getName());
            }else {
                menuButton1.setText(menuItems.get(1).getEName());
            }
        }
        if (menuItems.size() > 2) {
            menuButton2.setVisibility(View.VISIBLE);
            ImageLoader.loadIcon(context, menuButton2, menuItems.get(2).getActiveUrl(), menuItems.get(2).getInActiveUrl());
            ImageLoader.tintIcon(menuButton2,active, disabled);
            if(LanguageManager.getInstance().isDefaultLanguage()) {
                menuButton2.setText(menuItems.get(2).getName());
            }else {
                menuButton2.setText(menuItems.get(2).getEName());
            }
        }
        if (menuItems.size() > 3) {
            menuButton3.setVisibility(View.VISIBLE);
            ImageLoader.loadIcon(context, menuButton3, menuItems.get(3).getActiveUrl(), menuItems.get(3).getInActiveUrl());
            ImageLoader.tintIcon(menuButton3,active, disabled);
            if(LanguageManager.getInstance().isDefaultLanguage()) {
                menuButton3.setText(menuItems.get(3).getName());
            }else {
                menuButton3.setText(menuItems.get(3).getEName());
            }
        }
        if (menuItems.size() > 4) {
            menuButton4.setVisibility(View.VISIBLE);
            ImageLoader.loadIcon(context, menuButton4, menuItems.get(4).getActiveUrl(), menuItems.get(4).getInActiveUrl());
            ImageLoader.tintIcon(menuButton4,active, disabled);
            if(LanguageManager.getInstance().isDefaultLanguage()) {
                menuButton4.setText(menuItems.get(4).getName());
            }else {
                menuButton4.setText(menuItems.get(4).getEName());
            }
        }
    }

    /**
     * With menu items, the fragment is picked by the menu id at that position, and any id not
     * listed gets the "/PPage/User" page. position must be below menuItems.size(). Without menu
     * items a fixed order is used: home, service, message, then User for position 3 and above.
     */
    private BaseFragment createFragment(int position) {
        if (menuItems.size() > 0) {
            MenuItemModel menuItem = menuItems.get(position);
            if (menuItem.getMenuId().equals("mainpage0101")) {
                return HomeFragment.newInstance();
            } else if (menuItem.getMenuId().equals("mainpage0301")) {
                return MessageFragment.newInstance();
            } else if (menuItem.getMenuId().equals("mainpage0201")) {
                return new PersonalFragment(this, "/PPage/service", position);
            } else {
                return new PersonalFragment(this, "/PPage/User", position);
            }

        } else {
            if (position == 0) {
                return HomeFragment.newInstance();

            } else if (position == 1) {
                return new PersonalFragment(this, "/PPage/service", position);

            } else if (position == 2) {
                return MessageFragment.newInstance();

            } else {
                return new PersonalFragment(this, "/PPage/User", position);
            }
        }
    }

    /**
     * Switches the visible tab, creating and caching its fragment on first use. It then calls
     * refreshData on the shown fragment and updates the selected state of every button.
     */
    protected void selectTab(int position) {

        // Every tab except 0 needs authorization. Otherwise a toast is shown and nothing changes.
        if (!AppState.isAuthorized() && position != 0) {
            ToastUtils2.showToast(this, R.string.err_unauthed);
            return;
        }

        // Picking the current tab again does nothing, so no transaction runs and refreshData is
        // not called.
        if (currentPosition == position)
            return;

        BaseFragment fragment;

        // indexOfKey tests whether the position is present in the cache.
        boolean cachedFragment = fragmentCache.indexOfKey(position) >= 0;
        if (cachedFragment)
            fragment = fragmentCache.get(position);
        else
            fragment = createFragment(position);

        if (fragment != null) {
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction().setCustomAnimations(
                    android.R.anim.fade_in, R.anim.fade_out);
            // With no fragment yet, the new one is only added. Later switches hide the old
            // fragment instead of removing it, so its state is kept.
            if (currentFragment != null) {
                if (cachedFragment) {
                    ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();
                } else {
                    ft.hide(currentFragment).add(R.id.content, fragment).commitAllowingStateLoss();
                }

            } else {
                ft.add(R.id.content, fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
            currentPosition = position;
            fragmentCache.put(currentPosition, currentFragment);
            // Runs on every switch, whether the fragment came from the cache or is new.
            currentFragment.refreshData();
            selectedIndex = position;
            for (int i = 0; i < menuViews.size(); i++) {
                menuViews.get(i).setSelected(i == selectedIndex);
            }
        }
    }

    /**
     * Only the home tab, or a fragment whose isCacheEnabled is false, reaches the exit check.
     * Otherwise the press is ignored here. Example: a press at 10,000 ms shows the tip, and a
     * press at 11,500 ms is within 2000 ms and exits.
     */
    @Override
    public void onBackPressed() {
        if (selectedIndex == 0
                || !currentFragment.isCacheEnabled()) {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                // Signs the Umeng profile off before the activity closes.
                MobclickAgent.onProfileSignOff();
                super.onBackPressed();
            } else {
                if(LanguageManager.getInstance().isDefaultLanguage()) {
                    ToastUtils2.showToast(this, R.string.exit_tip);
                }else {
                    ToastUtils2.showToast(this, "Press one more time to exit");
                }
            }

            // Updated on every press in this branch, so each press starts a new 2000 ms window.
            lastBackPressTime = System.currentTimeMillis();
        }

    }

    /**
     * Maps each bar button id to its tab. Tabs 1 to 3 first check the network and show a toast
     * when it is down, while tabs 0 and 4 switch without checking.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.ivMenu0:
                    selectTab(0);
                    break;

                case R.id.ivMenu1:
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils2.showToast(context, R.string.err_network_unaviliable);
                    } else {
                        selectTab(1);
                    }
                    break;
                case R.id.ivMenu2:
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils2.showToast(context, R.string.err_network_unaviliable);
                    } else {
                        selectTab(2);
                    }
                    break;
                case R.id.ivMenu3:
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils2.showToast(context, R.string.err_network_unaviliable);
                    } else {
                        selectTab(3);
                    }
                    break;
                case R.id.ivMenu4:
                    selectTab(4);
                    break;
            }
        }


    };

    /**
     * The result goes to the current fragment first. Request 1001 is the gesture setup started
     * from showGestureDialog, and RESULT_OK records gesture_status so onCreate does not prompt
     * again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        currentFragment.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                switch (resultCode) {
                    case RESULT_OK:
                        PrefsHelper.putBoolean("gesture_status", true);
                        break;
                    default:
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * data must be a String or null because of the cast. With menu items, a non-zero resultCode
     * and a non-empty name, the tab whose URL equals name is selected. Otherwise resultCode is
     * taken as the tab position. Example: resultCode 2 with a name matching item 3 selects tab 3,
     * and with no match it selects tab 2.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Object data) {
        String name = (String) data;
        int i = resultCode;
        if (menuItems.size() > 0 && i != 0 && name != null && !name.equals("")) {
            for (int j = 0; j < menuItems.size(); j++) {
                if (menuItems.get(j).getUrl().equals(name)) {
                    selectTab(j);
                    return;
                }
            }
        }
        selectTab(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush and Umeng are told of each resume and pause, in matching pairs.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    /**
     * Set by the checkVersion callback when the server reports a version.
     */
    private VersionBean versionInfo = null;

    /**
     * With no network, a toast is shown and the check is skipped. Otherwise AppConfigManager
     * queries for an update, and a resultCode of 0 passes the VersionBean on to startUpdate.
     */
    private void checkVersion() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils2.showToast(this, R.string.err_network_unaviliable);
            return;
        }


            AppConfigManager.getInstance().checkAppUpdate(new ResultCallback() {
                @Override
                public void onResult(int requestCode, int resultCode, Object data) {
                    if (resultCode == 0) {
                        versionInfo = (VersionBean) data;
                        startUpdate(versionInfo);
                    } else {
                        // On failure data is shown as the message through toString.
                        ToastUtils2.showToast(MainActivity.this, data.toString());
                    }
                }
            });


    }

    /**
     * Hands the version code to ApkUpdater and reacts to its callbacks: an available update opens
     * the dialog, progress moves the popup's bar and label, and completion or error closes the
     * popup.
     */
    private void startUpdate(final VersionBean version) {
        ApkUpdater.getInstance().checkUpdate(version.getVersionCode(), new ApkUpdater.UpdateListener() {
            @Override
            public void onUpdateAvailable() {
                if (version != null)
                    showUpdateDialog(version);
            }

            @Override
            public void onComplete() {
                if (updatePopup != null && updatePopup.isShowing())
                    updatePopup.dismiss();
            }

            @Override
            public void onProgress(int progress) {
                // Progress is drawn only once showUpdateNotice has created both views.
                if (progressBar != null && progressText != null) {
                    progressBar.setProgress(progress);
                    //计算progressbar按进度移动的距离
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
                    // The label is moved right in proportion to progress. Example: progressWidth
                    // 600 and progress 25 add 150 px to barLeft.
                    lp.setMargins(barLeft + (progressWidth * progress / 100), barTop, 0, barBottom);
                    progressText.setText(progress + "%");
                    progressText.setLayoutParams(lp);
                }
            }

            @Override
            public void onError(String message) {
                // The toast appears only while the popup is showing, so an error before the
                // download starts is silent.
                if (updatePopup != null && updatePopup.isShowing()) {
                    updatePopup.dismiss();
                    ToastUtils2.showToast(MainActivity.this, R.string.err_network_unaviliable);
                }
            }
        });
    }
    /**
     * Measured once by the layout listeners in showUpdateNotice. Until then they are 0.
     */
    protected int barLeft, barWidth, barTop, barBottom;
    /**
     * The bar's usable track width: its width minus both paddings and 20 px.
     */
    private int progressWidth;

    @Override
    protected void onNewIntent(Intent intent) {
        // An intent carrying the "finishWhenCreate" extra closes this activity instead of being
        // handled.
        if (intent != null && intent.hasExtra("finishWhenCreate")) {
            finish();
        } else {
            super.onNewIntent(intent);
        }
    }

    /**
     * Cancels any download and closes both update windows so none outlive the activity. It then
     * saves pay bar codes and removes the config listener, and unregisters from EventBus after
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        ApkUpdater.getInstance().cancelDownload();
        if (updateDialog != null)
            updateDialog.dismiss();

        if (updatePopup != null)
            updatePopup.dismiss();

        PayCodeController.getInstance().saveBarCodes();

        AppConfigManager.getInstance().removeListener(configListener);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private Dialog updateDialog;
    private PopupWindow updatePopup;


    /**
     * Builds a full-screen, non-dismissable dialog that lists the version notes and the expected
     * download size, with OK and Cancel shown and Install hidden.
     */
    @SuppressLint("ResourceAsColor")
    private void showUpdateDialog(final VersionBean version) {
        View view = View.inflate(this, R.layout.dialog_update, null);
        updateDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        updateDialog.setCanceledOnTouchOutside(false);
        // A first back press, with repeat count 0, is consumed, so back cannot close the dialog.
        // Repeated key events are not consumed.
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The dialog content is sized to the whole display.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        ViewGroup.LayoutParams frameParams = new ViewGroup.LayoutParams(width, height);
        updateDialog.setContentView(view, frameParams);
        LinearLayout des_container = (LinearLayout) view
                .findViewById(R.id.ll_update_des_container);
        Button btnOk = (Button) view.findViewById(R.id.btn_update_Ok);
        Button btnCancel = (Button) view
                .findViewById(R.id.btn_update_Cancel);
        Button btnInstall = (Button) view
                .findViewById(R.id.btn_update_install);
        TextView tips = (TextView) view
                .findViewById(R.id.textView1);
        updateCloseButton = (ImageButton) view.findViewById(R.id.img_close2);
        updateCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A forced update cannot be closed with this button.
                if (!version.isForce()) {
                    if (updateDialog != null && updateDialog.isShowing())
                        updateDialog.dismiss();
                }
            }
        });
        des_container.setDividerPadding(5);
        // The description is split on ';' into numbered lines starting at 1. The break happens
        // after adding an item, so longer lists stop after the third line.
        if (!version.getDescription().contains(";")) {
            TextView text = new TextView(this);
            text.setPadding(0, 0, 40, 0);
            text.setText(version.getDescription());
            text.setTextSize(16);
            des_container.addView(text);
        } else {
            // Example: "a;b;c;d" shows "1.a", "2.b" and "3.c".
            String descs[] = version.getDescription().split(";");
            for (int i = 0; i < descs.length; i++) {
                TextView text = new TextView(this);
                text.setPadding(0, 0, 40, 0);
                text.setText((i + 1) + "." + descs[i]);
                text.setTextSize(16);
                des_container.addView(text);
                if (i + 1 >= 3)
                    break;
            }
        }
        // The default colour is set first, so the mobile data branch can replace it with green.
        tips.setTextColor(ContextCompat.getColor(context,R.color.update_gprs));
        // The size is whole megabytes, truncated. Example: 15,728,640 bytes shows 15. Without
        // Wi-Fi the text is green and mentions mobile data.
        if (!ApkUpdater.isWifiConnected(this)) {

            tips.setTextColor(ContextCompat.getColor(context,R.color.green_text));
            tips.setText("您现在正处于移动流量环境，更新可能会消耗" +
                    (int) (version.getTotal_size() / 1024 / 1024) + "M流量");
        } else {
            tips.setText("您现在正处于wifi环境，更新可能会消耗" +
                    (int) (version.getTotal_size() / 1024 / 1024) + "M流量");
        }

        btnCancel.setVisibility(View.VISIBLE);
        btnOk.setVisibility(View.VISIBLE);
        btnInstall.setVisibility(View.GONE);

        // The progress popup opens before the dialog closes and before the download starts, so
        // early progress callbacks find the views.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateNotice(version);
                if (updateDialog != null && updateDialog.isShowing())
                    updateDialog.dismiss();
                ApkUpdater.getInstance().startDownload(version.getApkUrl());
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also does nothing for a forced update.
                if (updateDialog != null && updateDialog.isShowing() && !version.isForce())
                    updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    private TextView progressText;
    private SeekBar progressBar;

    /**
     * Shows a full-screen, non-focusable progress popup over the content root's first child. It
     * sets progressText and progressBar, which onProgress uses.
     */
    private void showUpdateNotice(final VersionBean version) {
        View view = View.inflate(this, R.layout.activity_updatenotice, null);
        updatePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        updatePopup.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
                Gravity.CENTER, 0, 0);

        progressText = (TextView) view.findViewById(R.id.iv_bird);
        // Size and position are only known after layout. The listener removes itself so it
        // measures once.
        progressText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                barWidth = progressText.getWidth();
                barLeft = progressText.getLeft();
                barTop = progressText.getTop();
                barBottom = progressText.getBottom();
                progressText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        progressBar = (SeekBar) view.findViewById(R.id.pgb_pro);
        progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: width 700 with 30 px padding on each side gives 700 - 60 - 20 = 620.
                progressWidth = progressBar.getWidth() - progressBar.getPaddingLeft() - progressBar.getPaddingRight() - 20;
                progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        ImageButton img_close3 = (ImageButton) view.findViewById(R.id.img_close3);
        img_close3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A forced download's popup cannot be closed by the user.
                if (!version.isForce()) {
                    if (updatePopup != null && updatePopup.isShowing())
                        updatePopup.dismiss();
                }
            }
        });

    }

    private ImageButton updateCloseButton;

    /** AppConfigManager's notifications: onResult above is the tabs' navigation. */
    private final ResultCallback configListener = new ResultCallback() {
        @Override
        public void onResult(int type, int status, Object data) {
            onDataChanged(type, status, data);
        }
    };

    /**
     * Only requestCode 4 with resultCode 0 reloads the menu. An empty new list leaves the current
     * buttons unchanged.
     */
    public void onDataChanged(int requestCode, int resultCode, Object data) {
        if (requestCode == 4
                && resultCode == 0) {
            menuItems.clear();
            menuItems.addAll(AppConfigManager.getInstance().getMenuItems());
            if (menuItems.size() > 0) {
                refreshMenuButtons();
            }
        }

    }

    /**
     * A non-cancelable prompt with three buttons. The positive button opens CreateGestureActivity
     * with gesture_type 0 under request 1001, and the neutral button stores "do_not_show" so
     * onCreate skips the prompt afterwards.
     */
    private void showGestureDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("前去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainActivity.this.context, CreateGestureActivity.class);
                intent.putExtra("gesture_type", 0);
                MainActivity.this.startActivityForResult(intent, 1001);
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("不再提示", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefsHelper.putBoolean("do_not_show", true);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the chosen language before the activity uses any resources.
        newBase = LanguageManager.wrapContext(newBase, newBase.getString(R.string.app_language_pref_key));
        super.attachBaseContext(newBase);
    }

    /**
     * Largest PARAM2 seen in any advert load.
     */
    private long latestAdvertTime = 0;
    /**
     * Replaced with a new list on each load that has entries.
     */
    List<AdvertInfo> adverts = new ArrayList<AdvertInfo>();

    /**
     * Delivered on the main thread because loadAdverts shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedEvent(AdvertEvent args) {
        loadAdverts();
    }

    /**
     * An empty marker event. Posting it to EventBus makes this activity load and show the stored
     * adverts.
     */
    public static class AdvertEvent {
    }

    ;
}
