/*
 * Hosts a three-tab home screen and keeps local greenDAO sport and sleep rows, one per date, in
 * step with the bracelet and the server. updateViews and a Message with what 10093 run
 * ProcessingData on a worker thread: it fetches seven days of history once per user, then either
 * verifies the stored device's binding and connects, or reads a device that is already connected.
 * Either path saves pedometer and sleep data, posts EventBus messages 10091 and 10092, and uploads
 * at most once per day, gated by dates in SharedPreferences. mPedoInfos and mSleepData keep the
 * first read for the activity's life.
 */
package com.brameza.synjonessportsbracelet.module.home;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.greendaodemo.dao.DaoSession;
import com.example.greendaodemo.dao.SQLSleepBeanDao;
import com.example.greendaodemo.dao.SQLSportBeanDao;
import com.google.gson.Gson;
import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.api.ApiConstants;
import com.brameza.synjonessportsbracelet.api.bean.BindDeviceVerifyBean;
import com.brameza.synjonessportsbracelet.api.bean.NormalBean;
import com.brameza.synjonessportsbracelet.api.bean.SevendayDataBean;
import com.brameza.synjonessportsbracelet.api.callback.BindDeviceVerifyCallback;
import com.brameza.synjonessportsbracelet.api.callback.NormalCallback;
import com.brameza.synjonessportsbracelet.api.callback.QuerySevendayDataCallBack;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.bean.SQLSleepBean;
import com.brameza.synjonessportsbracelet.module.bean.SQLSportBean;
import com.brameza.synjonessportsbracelet.module.bean.SportStepBean;
import com.brameza.synjonessportsbracelet.module.brodcast.UploadHealthReceiver;
import com.brameza.synjonessportsbracelet.module.device.DeviceMainFragment;
import com.brameza.synjonessportsbracelet.module.health.FragmentSleepMain;
import com.brameza.synjonessportsbracelet.module.health.FragmentSportMain;
import com.brameza.synjonessportsbracelet.module.login.DescriptionSBActivity;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.brameza.synjonessportsbracelet.module.mine.PersonInfoView;
import com.brameza.synjonessportsbracelet.module.util.HttpUtil;
import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.brameza.synjonessportsbracelet.module.util.Tools;
import com.brameza.synjonessportsbracelet.utils.SPUtils;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;
import com.brameza.synjonessportsbracelet.utils.ToastUtils;
import com.brameza.synjonessportsbracelet.widget.MyCustomCenterDialog;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnListener;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {

    /**
     * Selected tab as 1 sport, 2 sleep or 3 device; initTitleBar sets it and onTitleBarButtonClick
     * reads it to choose the right button's target.
     */
    private int currentTitleBar;
    /**
     * Labels, normal icons and selected icons are parallel arrays: index i of each describes tab
     * i, so all three must keep the same length and order.
     */
    private String[] tabText = {"运动", "睡眠", "设备管理"};
    private int[] normalIcon = {R.drawable.tab_sport_normal, R.drawable.tab_sleep_normal, R.drawable.tab_device_normal};
    private int[] selectIcon = {R.drawable.tab_sport_selected, R.drawable.tab_sleep_selected, R.drawable.tab_device_selected};
    private int normalTextColor = Color.parseColor("#979797");
    private int selectTextColor = Color.parseColor("#00558B");
    private FragmentSleepMain fragmentSleepMain;
    private FragmentManager manager;
    private FragmentSportMain fragmentSportMain;
    private DeviceMainFragment deviceMainFragment;
    private SharkeyUtils sharkeyUtils;
    /**
     * Set only in ProcessingData from getMySharKey; true means a bound device was found in memory
     * or in SharedPreferences.
     */
    private boolean haveMySharKey;
    /**
     * Device that ProcessingData verifies and connects; getMySharKey fills it, using an empty
     * Sharkey when nothing is stored, so it is not left null.
     */
    private Sharkey mySharkey;
    /**
     * Pedometer data read once from the device; while it is non-null, later connections and passes
     * skip re-reading and only reuse it for upload.
     */
    private List<PedoData> mPedoInfos;
    /**
     * Sleep data read once from the device, following the same rule as mPedoInfos: null means not
     * read yet.
     */
    private SleepDataBean mSleepData;
    /**
     * Loading overlay that updateViews shows; the query callbacks, the connection listener or
     * ProcessingData hide it, whichever ends the load.
     */
    private View viewLoading;

    //Sharkey连接监听
    public ISharkeyConnListener mISharkeyConnListener = new ISharkeyConnListener() {
        @Override
        public void connStatus(int connStatus) {
            try {
                // Status 1 means connected: the device clock is set first, the shared connected
                // flag is raised and message 10090 is posted, then data is read, saved and
                // uploaded as in ProcessingData's connected branch. UI changes go through
                // runOnUiThread.
                if (connStatus == 1) {
                    //连接成功
                    sharkeyUtils.setTime();

                    UserInfoData.isConnectDevice = true;
                    Message messageConnDevice = new Message();
                    messageConnDevice.what = 10090;
                    EventBus.getDefault().post(messageConnDevice);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewLoading.setVisibility(View.INVISIBLE);
                            ToastUtils.showShortToast("手环已连接");
                        }
                    });

                    // Reads the device only when this activity has no cached data; getPedo(7) must
                    // return at least seven entries, because saveSportDataToDB reads indices 0 to
                    // 6.
                    if (mPedoInfos == null) {
                        mPedoInfos = sharkeyUtils.getPedo(7);
                        if (mPedoInfos != null) {
                            saveSportDataToDB(mPedoInfos);

                            Message message = new Message();
                            message.what = 10091;
                            EventBus.getDefault().post(message);
                        }
                    }

                    if (mSleepData == null) {
                        mSleepData = sharkeyUtils.getSleepData();
                        if (mSleepData != null) {
                            saveSleepDataToDB(mSleepData);

                            Message message = new Message();
                            message.what = 10092;
                            EventBus.getDefault().post(message);
                        }
                    }

                    // Skipped when today's upload already succeeded; a failed upload leaves the
                    // stored date unchanged, so the next connection tries again.
                    if (!hasUplodeSport()) {
                        //批量上传运动数据
                        if (mPedoInfos != null) {
                            batchUploadSportData(mPedoInfos);
                        }
                    }

                    // Sleep is uploaded only in the afternoon, and at most once per calendar day.
                    if (!hasUplodeSleep()) {
                        //下午上传昨天的睡眠数据
                        if (isTimeForUplodeSleep()) {
                            if (mSleepData != null) {
                                uploadSleepData(mSleepData);
                            }
                        }
                    }

                } else if (connStatus == 0) {
                    //连接断开
                    UserInfoData.isConnectDevice = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewLoading.setVisibility(View.INVISIBLE);
                            ToastUtils.showShortToast("请到设备管理连接手环");
                        }
                    });
                } else if (connStatus == 2) {
                    // Status 2 clears the connected flag and hides the overlay without showing a
                    // toast.
                    UserInfoData.isConnectDevice = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewLoading.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            } catch (Exception e) {
                // An exception from reading, saving or uploading is printed and dropped, and the
                // remaining steps for that status are skipped.
                e.printStackTrace();
            }
        }
    };




    @Override
    protected int attachLayoutRes() {
        // The layout must contain bottom_nav_sb, view_loading and fl_content, which initView and
        // getFragment look up.
        return R.layout.activity_home_sb;
    }

    @Override
    protected void initListener() {


    }

    /**
     * manager must be set before any getFragment call, and initView must run before anything
     * touches viewLoading; the EventBus registration here pairs with the unregister in onDestroy.
     */
    @Override
    protected void initViews() {
        initState();
        manager = getSupportFragmentManager();
        initView();
        initTitleBar(1);

        initAlarmManager();

        EventBus.getDefault().register(this);
    }

    /**
     * Also stores the index so the right title button knows its screen; an index outside 1..3
     * still sets the back button but leaves the title and right image unchanged.
     */
    private void initTitleBar(int currentTitleBar) {
        this.currentTitleBar = currentTitleBar;
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftButtonBack();
        switch (currentTitleBar) {
            case 1:
                setViewTitle("运动");
                setRightButtonImage(R.drawable.ic_title_store);
                break;
            case 2:
                setViewTitle("睡眠");
                setRightButtonImage(R.drawable.ic_title_store);
                break;
            case 3:
                setViewTitle("设备管理");
                setRightButtonImage(R.drawable.ic_title_setting);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading overlay, drops a stored device whose MAC differs from
     * UserInfoData.mySharkeyMAC, fills date gaps for a returning user, starts ProcessingData on a
     * worker thread, opens the sport tab and requests permissions.
     */
    @Override
    protected void updateViews(boolean isRefresh) {

        // Resolved only once; the connection listener and ProcessingData both depend on it being
        // set.
        if (sharkeyUtils == null) {
            sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
        }

        viewLoading.setVisibility(View.VISIBLE);

        SPUtils spUtils = MyApplication.getInstance().getSpUtils();
        String jsonMySharkeyMAC = spUtils.getString("json_my_sharkey");
        if (!Tools.isStrEmpty(jsonMySharkeyMAC)) {
            Sharkey mySharkeyMAC = new Sharkey();
            mySharkeyMAC = new Gson().fromJson(jsonMySharkeyMAC, Sharkey.class);
            // Example: stored JSON with MAC A while UserInfoData.mySharkeyMAC holds B clears both
            // the in-memory device and the stored JSON, so getMySharKey then reports no device.
            if (!mySharkeyMAC.getMac().equals(UserInfoData.mySharkeyMAC)) {
                //MAC不一致，重置
                UserInfoData.mySharkey = null;
                spUtils.remove("json_my_sharkey");
            }
        }

        // This key holds the user id whose seven-day history was already downloaded; gaps are
        // filled only for that same user.
        String userID = spUtils.getString("has_query_sport_and_sleep_data_userid", null);
        if (!Tools.isStrEmpty(userID) && userID.equals(UserInfoData.userId)) {
            //已查询过七天数据且userid是自己的，补充本地数据库中缺少的运动和睡眠数据
            saveSportDataEmptyToDB();
            saveSleepDataEmptyToDB();
        }

        // ProcessingData does database work and device calls, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProcessingData();
            }
        }).start();

        getFragment(1);
        getPermission();
    }

    /**
     * Runs on the main thread and handles only what 10093. It repeats updateViews' gap filling and
     * data pass, but skips the MAC check, the tab switch and the permission request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        switch (message.what) {
            case 10093:
                SPUtils spUtils = MyApplication.getInstance().getSpUtils();
                String userID = spUtils.getString("has_query_sport_and_sleep_data_userid", null);
                if (!Tools.isStrEmpty(userID) && userID.equals(UserInfoData.userId)) {
                    //已查询过七天数据且userid是自己的，补充本地数据库中缺少的运动和睡眠数据
                    saveSportDataEmptyToDB();
                    saveSleepDataEmptyToDB();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ProcessingData();
                    }
                }).start();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the bus releases the finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the right button is handled. The sport and sleep tabs open DescriptionSBActivity and
     * the device tab opens PersonInfoView, each only when Tools.isFastClick returns true.
     */
    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton button) {
        if (button == TitleBar.TitleBarButton.Right) {
            switch (currentTitleBar) {
                case 1:
                    if (Tools.isFastClick()) {
                        startActivity(new Intent(HomeActivity.this, DescriptionSBActivity.class));
                    }
                    break;
                case 2:
                    if (Tools.isFastClick()) {
                        startActivity(new Intent(HomeActivity.this, DescriptionSBActivity.class));
                    }
                    break;
                case 3:
                    if (Tools.isFastClick()) {
                        startActivity(new Intent(HomeActivity.this, PersonInfoView.class));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void initState() {
        // The translucent status and navigation bars are requested only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
        }
    }

    public void initView() {
        BottomBarLayout bottomBarLayout = (BottomBarLayout) findViewById(R.id.bottom_nav_sb);
        viewLoading = findViewById(R.id.view_loading);

        // Builds one TabEntity per label, each with a badge count of 0.
        List<TabEntity> list = new ArrayList<>();
        for (int i = 0; i < tabText.length; i++) {
            TabEntity tabEntity = new TabEntity();
            tabEntity.setText(tabText[i]);
            tabEntity.setNormalIconId(normalIcon[i]);
            tabEntity.setSelectIconId(selectIcon[i]);
            tabEntity.setNewsCount(0);
            list.add(tabEntity);
        }
        bottomBarLayout.setNormalTextColor(normalTextColor);
        bottomBarLayout.setSelectTextColor(selectTextColor);
        // Tab positions 0 to 2 map to getFragment indices 1 to 3. If setTabList throws, the
        // exception is printed and no click listener is attached.
        try {
            bottomBarLayout.setTabList(list);
            bottomBarLayout.setOnItemClickListener(new BottomBarLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 0:
                            getFragment(1);
                            break;
                        case 1:
                            getFragment(2);
                            break;
                        case 2:
                            getFragment(3);
                            break;
                        case 3:
                            getFragment(4);
                            break;
                        default:
                            break;

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Hides every fragment that exists, then shows the chosen one, creating it and adding it to
     * fl_content on first use; each fragment is built once and keeps its state while hidden.
     */
    private void getFragment(int index) {
        initTitleBar(index);
        FragmentTransaction transaction = manager.beginTransaction();
        // Animations are set before the hide, show and add calls so that they apply to those
        // operations in this transaction.
        transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
        hideFragment(transaction);
        if (index == 1) {
            if (fragmentSportMain == null) {
                fragmentSportMain = new FragmentSportMain();
                transaction.add(R.id.fl_content, fragmentSportMain);
            } else {
                transaction.show(fragmentSportMain);
            }
        }
        if (index == 2) {
            if (fragmentSleepMain == null) {
                fragmentSleepMain = new FragmentSleepMain();
                transaction.add(R.id.fl_content, fragmentSleepMain);
            } else {
                transaction.show(fragmentSleepMain);
            }
        }

        if (index == 3) {
            if (deviceMainFragment == null) {
                deviceMainFragment = new DeviceMainFragment();
                transaction.add(R.id.fl_content, deviceMainFragment);
            } else {
                transaction.show(deviceMainFragment);
            }
        }

        // commit schedules the transaction rather than running it immediately.
        transaction.commit();
    }

    /**
     * Hides only fragments already created; a null one has never been added.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (fragmentSportMain != null) {
            transaction.hide(fragmentSportMain);
        }
        if (fragmentSleepMain != null) {
            transaction.hide(fragmentSleepMain);
        }
        if (deviceMainFragment != null) {
            transaction.hide(deviceMainFragment);
        }

    }

    /**
     * Back finishes the activity and disconnects the device with a listener that ignores the
     * result; every key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            sharkeyUtils.disConn(new ISharkeyConnListener() {
                @Override
                public void connStatus(int i) {

                }
            });

        }
        return false;
    }

    /**
     * 定时触发上传数据的广播
     */
    private void initAlarmManager() {
        //ELAPSED_REALTIME_WAKEUP每隔一小时触发一次
        Intent intentForUploadSportData = new Intent(HomeActivity.this, UploadHealthReceiver.class);
        intentForUploadSportData.setAction("repeating");
        // The request code, intent and action are the same on every call, so the PendingIntent
        // matches earlier ones and setRepeating replaces the previous alarm instead of adding
        // another.
        PendingIntent senderForUploadSportData = PendingIntent.getBroadcast(HomeActivity.this, 0, intentForUploadSportData, 0);
        // The first trigger is immediate, then one fires every 1000 * 60 * 60 = 3,600,000 ms of
        // elapsed time, which counts during sleep and wakes the device.
        long firstTimeForUploadSportData = SystemClock.elapsedRealtime();
        AlarmManager amForUploadSportData = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        amForUploadSportData.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTimeForUploadSportData, 1000 * 60 * 60, senderForUploadSportData);
    }

    /**
     * 处理数据
     */
    private void ProcessingData() {

        // Runs on a worker thread; an exception anywhere in the pass is printed and ends it.
        try {
            // For a returning user whose history was already downloaded, the overlay is simply
            // hidden; anyone else triggers the asynchronous seven-day query, whose callback hides
            // it.
            String userID = MyApplication.getInstance().getSpUtils().getString("has_query_sport_and_sleep_data_userid", null);
            if (!Tools.isStrEmpty(userID) && userID.equals(UserInfoData.userId)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewLoading.setVisibility(View.INVISIBLE);
                    }
                });

            } else {
                querySevendayData();
            }

            // Reset on every pass, so the bound device is looked up again each time.
            haveMySharKey = false;

            if (!haveMySharKey) {
                //获取已绑定的Sharkey
                haveMySharKey = getMySharKey();
            }

            if (haveMySharKey) {
                //连接Sharkey
                if (sharkeyUtils.getConnStatus() != 1) {
                    // When not connected, the server binding check runs first; on success it
                    // connects, and mISharkeyConnListener then does the reading and uploading.
                    getBindDeviceVerify(mySharkey);
                } else {
                    //已连接
                    if (mPedoInfos == null) {
                        // When already connected, runs the same read, save, notify and upload
                        // steps as the listener's status 1 branch, but does not set the device
                        // time.
                        mPedoInfos = sharkeyUtils.getPedo(7);
                        if (mPedoInfos != null) {
                            saveSportDataToDB(mPedoInfos);
                            Message messageSportData = new Message();
                            messageSportData.what = 10091;
                            EventBus.getDefault().post(messageSportData);
                        }
                    }

                    if (mSleepData == null) {
                        mSleepData = sharkeyUtils.getSleepData();
                        if (mSleepData != null) {
                            saveSleepDataToDB(mSleepData);
                            Message messageSleepData = new Message();
                            messageSleepData.what = 10092;
                            EventBus.getDefault().post(messageSleepData);
                        }
                    }

                    if (!hasUplodeSport()) {
                        //批量上传运动数据
                        if (mPedoInfos != null) {
                            batchUploadSportData(mPedoInfos);
                        }
                    }

                    if (!hasUplodeSleep()) {
                        //下午上传昨天的睡眠数据
                        if (isTimeForUplodeSleep()) {
                            if (mSleepData != null) {
                                uploadSleepData(mSleepData);
                            }
                        }
                    }
                }
            } else {
                // With no bound device there is nothing to connect, so the overlay is hidden.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewLoading.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取自己的Sharkey
     */
    private boolean getMySharKey() {
        // Looks first at the in-memory UserInfoData copy, then at the JSON under json_my_sharkey,
        // and caches a parsed device back into UserInfoData.
        if (UserInfoData.mySharkey != null) {
            mySharkey = UserInfoData.mySharkey;
            return true;
        }
        SPUtils spUtils = MyApplication.getInstance().getSpUtils();
        String jsonMySharkey = spUtils.getString("json_my_sharkey");
        if (Tools.isStrEmpty(jsonMySharkey)) {
            this.mySharkey = new Sharkey();
            return false;
        }

        mySharkey = new Gson().fromJson(jsonMySharkey, Sharkey.class);
        UserInfoData.mySharkey = this.mySharkey;
        return true;
    }

    /**
     * 保存运动数据到本地数据库中
     */
    private void saveSportDataToDB(List<PedoData> pedoInfos) {

        // Each row's id is the epoch value of its date, so insertOrReplace overwrites any existing
        // row for the same date.
        SQLSportBeanDao daoForSportData = MyApplication.getInstance().getDaoSession().getSQLSportBeanDao();

        // Entry i of pedoInfos is stored under TimeUtils.getTheDateBeforeStr(i), keeping entry and
        // date offset paired; the list needs at least seven entries, or get throws.
        for (int i = 6; i >= 0; i--) {
            SQLSportBean bean = new SQLSportBean();
            PedoData pedoData = pedoInfos.get(i);
            bean.setDeviceMAC(UserInfoData.mySharkey == null ? "" : UserInfoData.mySharkey.getMac());
            bean.setStepTarget(UserInfoData.stepsTarget);
            bean.setUserName(UserInfoData.userId);
            bean.setDateStr(TimeUtils.getTheDateBeforeStr(i, "yyyy-MM-dd"));
            bean.setDateLong(TimeUtils.date2Long(TimeUtils.getTheDateBeforeStr(i, "yyyy-MM-dd")));
            bean.setId(TimeUtils.date2Long(TimeUtils.getTheDateBeforeStr(i, "yyyy-MM-dd")));
            bean.setStep(pedoData.getWalkNumData());
            // Distance and calories come from analysisPedoData using the user's height and weight,
            // with one call for each value.
            bean.setKilometer(sharkeyUtils.analysisPedoData(pedoData, UserInfoData.height, UserInfoData.weight).getDistance());
            bean.setCalories(sharkeyUtils.analysisPedoData(pedoData, UserInfoData.height, UserInfoData.weight).getkCal());

            daoForSportData.insertOrReplace(bean);
        }
    }

    /**
     * 保存睡眠数据到本地数据库中
     */
    private void saveSleepDataToDB(SleepDataBean sleepData) {

        // Stores the device's sleep result under the date of 24 hours ago, replacing any existing
        // row for that date.
        SQLSleepBeanDao daoForSleepData = MyApplication.getInstance().getDaoSession().getSQLSleepBeanDao();

        // 1000 * 60 * 60 * 24 = 86,400,000 fits in an int, so this one-day step needs no long.
        String currentDate = TimeUtils.date2String(TimeUtils.millis2Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24), "yyyy-MM-dd");

        SQLSleepBean sleepBean = new SQLSleepBean();

        sleepBean.setUserName(UserInfoData.userId);
        sleepBean.setDeviceMAC(UserInfoData.mySharkey == null ? "" : UserInfoData.mySharkey.getMac());
        sleepBean.setDateStr(currentDate);
        sleepBean.setDateLong(TimeUtils.date2Long(currentDate));
        sleepBean.setId(TimeUtils.date2Long(currentDate));

        int sleepTimeTotal = sharkeyUtils.analysisSleepData(sleepData).getSleep_time_total();
        int sleepTimeDeep = sharkeyUtils.analysisSleepData(sleepData).getSleep_time_deep();
        // The values pass through two-decimal strings, so the stored floats match what
        // uploadSleepData sends; for example, 450 and 95 give total 7.50, deep 1.58 and light
        // 5.92.
        sleepBean.setTotalSleep(Float.parseFloat(decimalFormat2(sleepTimeTotal, 60)));
        sleepBean.setDeepSleep(Float.parseFloat(decimalFormat2(sleepTimeDeep, 60)));
        sleepBean.setLightSleep(Float.parseFloat(floatSubtract(decimalFormat2(sleepTimeTotal, 60), decimalFormat2(sleepTimeDeep, 60))));

        daoForSleepData.insertOrReplace(sleepBean);
    }

    /**
     * 本地补充近29天空的运动数据
     */
    private void saveSportDataEmptyToDB() {

        // Prunes old rows on one weekday, then makes sure each of the last 29 days, today
        // included, has a row, adding zero rows where none exist.
        SQLSportBeanDao daoForSportData = MyApplication.getInstance().getDaoSession().getSQLSportBeanDao();
        long currentDateLong = System.currentTimeMillis();
        // Pruning runs only when TimeUtils.getWeekIndex returns 1; the cutoff is the date 28 days
        // back, and each earlier row is deleted one by one.
        if (TimeUtils.getWeekIndex(TimeUtils.millis2Date(currentDateLong)) == 1) {
            //清空28天以前的数据
            Date lastMouth = TimeUtils.millis2Date(currentDateLong - 1000L * 60 * 60 * 24 * 28);
            String lastMouthStr = TimeUtils.date2String(lastMouth, "yyyy-MM-dd");
            Long lastMouthLong = TimeUtils.date2Long(lastMouthStr);

            List<SQLSportBean> rollLogs = daoForSportData.queryBuilder()
                    .where(SQLSportBeanDao.Properties.DateLong.lt(lastMouthLong))
                    .list();
            if (rollLogs != null && rollLogs.size() > 0) {
                //日志大于0进行删除操作
                for (int i = 0; i < rollLogs.size(); i++) {
                    daoForSportData.delete(rollLogs.get(i));
                }
            }
        }

        // i from 0 to 28 covers today and the 28 days before it, matching the pruning cutoff.
        for (int i = 0; i <= 28; i++) {
            String lastDate = TimeUtils.date2String(TimeUtils.millis2Date(currentDateLong - (i * 86400000L)), "yyyy-MM-dd");
            Long lastDateLong = TimeUtils.date2Long(lastDate);
            // Looks up by date only, not by user or device; unique() returns null when no row
            // matches.
            SQLSportBean sportData = daoForSportData.queryBuilder().where(SQLSportBeanDao.Properties.DateLong.eq(lastDateLong)).unique();
            //不存在就保存空白的运动数据
            if (sportData == null) {
                SQLSportBean bean = new SQLSportBean();
                bean.setDeviceMAC(UserInfoData.mySharkey == null ? "" : UserInfoData.mySharkey.getMac());
                bean.setStepTarget(UserInfoData.stepsTarget);
                bean.setUserName(UserInfoData.userId);
                bean.setDateStr(lastDate);
                bean.setDateLong(lastDateLong);
                bean.setId(lastDateLong);
                bean.setStep(0);
                bean.setKilometer(0);
                bean.setCalories(0);

                // Only fills gaps: existing rows, whether downloaded or read from the device, are
                // left unchanged.
                daoForSportData.insertOrReplace(bean);
            }
        }
    }

    /**
     * 保存空的睡眠数据（从昨天起共29天）
     */
    private void saveSleepDataEmptyToDB() {

        // Fills sleep gaps the same way, but from yesterday back 29 days and with a 29-day pruning
        // cutoff.
        SQLSleepBeanDao daoForSleepData = MyApplication.getInstance().getDaoSession().getSQLSleepBeanDao();
        long currentDateLong = System.currentTimeMillis();
        if (TimeUtils.getWeekIndex(TimeUtils.millis2Date(currentDateLong)) == 1) {
            //清空29天以前的数据
            Date lastMouth = TimeUtils.millis2Date(currentDateLong - 1000L * 60 * 60 * 24 * 29);
            String lastMouthStr = TimeUtils.date2String(lastMouth, "yyyy-MM-dd");
            Long lastMouthLong = TimeUtils.date2Long(lastMouthStr);

            List<SQLSleepBean> rollLogs = daoForSleepData.queryBuilder()
                    .where(SQLSleepBeanDao.Properties.DateLong.lt(lastMouthLong))
                    .list();
            if (rollLogs != null && rollLogs.size() > 0) {
                //日志大于0进行删除操作
                for (int i = 0; i < rollLogs.size(); i++) {
                    daoForSleepData.delete(rollLogs.get(i));
                }
            }
        }

        // Starting at i = 1 skips today, which matches saveSleepDataToDB storing under the date of
        // 24 hours ago.
        for (int i = 1; i <= 29; i++) {
            String lastDate = TimeUtils.date2String(TimeUtils.millis2Date(currentDateLong - (i * 86400000L)), "yyyy-MM-dd");
            Long lastDateLong = TimeUtils.date2Long(lastDate);
            SQLSleepBean sleepBean = daoForSleepData.queryBuilder().where(SQLSleepBeanDao.Properties.DateLong.eq(lastDateLong)).unique();
            //不存在就保存空白的睡眠数据
            if (sleepBean == null) {
                SQLSleepBean bean = new SQLSleepBean();
                bean.setUserName(UserInfoData.userId);
                bean.setDeviceMAC(UserInfoData.mySharkey == null ? "" : UserInfoData.mySharkey.getMac());
                bean.setDateStr(lastDate);
                bean.setDateLong(lastDateLong);
                bean.setId(lastDateLong);
                bean.setTotalSleep(0);
                bean.setDeepSleep(0);
                bean.setLightSleep(0);

                daoForSleepData.insertOrReplace(bean);
            }
        }
    }

    /**
     * 今天是否上传过运动数据
     */
    private boolean hasUplodeSport() {
        // True only when the stored value equals today's yyyy-MM-dd string; any other stored
        // value, or none, gives false.
        String currDate = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
        String uplodeData = MyApplication.getInstance().getSpUtils().getString("current_date_batch_upload_sport_data");
        if (currDate.equals(uplodeData)) {
            return true;
        }
        return false;
    }

    /**
     * 今天是否上传过睡眠数据
     */
    private boolean hasUplodeSleep() {
        // Same check, made against the sleep upload date.
        String currDate = TimeUtils.date2String(new Date(), "yyyy-MM-dd");

        String uplodeData = MyApplication.getInstance().getSpUtils().getString("current_date_upload_sleep_data");
        if (currDate.equals(uplodeData)) {
            return true;
        }
        return false;
    }

    /**
     * 批量上传运动数据
     */
    private void batchUploadSportData(List<PedoData> pedoInfos) {

        // Sends entries 1 to 6, each with its getTheDateBeforeStr(i) date; entry 0 is not sent,
        // and the list must hold at least seven entries.
        List<SportStepBean> sportList = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            SportStepBean sportStepBean = new SportStepBean();
            PedoData pedoData = pedoInfos.get(i);
            sportStepBean.sportDate = TimeUtils.getTheDateBeforeStr(i, "yyyy-MM-dd");
            sportStepBean.sportSteps = pedoData.getWalkNumData();
            sportStepBean.sportDistance = sharkeyUtils.analysisPedoData(pedoData, UserInfoData.height, UserInfoData.weight).getDistance();
            sportStepBean.energyConsume = sharkeyUtils.analysisPedoData(pedoData, UserInfoData.height, UserInfoData.weight).getkCal();
            sportList.add(sportStepBean);
        }

        // The six entries travel as one JSON array in the data parameter, while sportDate carries
        // today's date.
        String data = new Gson().toJson(sportList);
        // Captured before the request, so the stored marker is the day the request started even if
        // the response arrives after midnight.
        final String date = TimeUtils.date2String(new Date(), "yyyy-MM-dd");

        HashMap<String, String> paramsNormal = new HashMap<>();
        paramsNormal.put("tradeId", "batchUploadSportData");
        paramsNormal.put("token", UserInfoData.token);
        paramsNormal.put("sportDate", date);
        paramsNormal.put("data", data);

        HttpUtil.doPost(ApiConstants.BATCH_UPLOAD_SPORT_DATA, paramsNormal, new NormalCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //请求失败
                ToastUtils.showShortToast("网络异常,请重试");
            }

            @Override
            public void onResponse(NormalBean response, int id) {
                // Only a successful response records the date; failures and network errors leave
                // it unset, so a later pass retries.
                if (response != null) {
                    if (response.success) {
                        //上传成功
                        MyApplication.getInstance().getSpUtils().put("current_date_batch_upload_sport_data", date);
                    } else {
                        ToastUtils.showLongToast("上传失败, 请重试" + response.resultMsg);
                    }
                }
            }
        });
    }


    /**
     * 上传睡眠数据
     */
    private void uploadSleepData(SleepDataBean sleepData) {
        // The request carries yesterday as sleepDate, while the once-per-day marker stores today's
        // date.
        final String systemDate = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
        String date = TimeUtils.date2String(TimeUtils.millis2Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24), "yyyy-MM-dd");

        HashMap<String, String> paramsNormal = new HashMap<>();
        paramsNormal.put("tradeId", "uploadSleepData");
        paramsNormal.put("token", UserInfoData.token);
        paramsNormal.put("sleepDate", date);
        int sleepTimeTotal = sharkeyUtils.analysisSleepData(sleepData).getSleep_time_total();
        int sleepTimeDeep = sharkeyUtils.analysisSleepData(sleepData).getSleep_time_deep();
        // Hours are sent as two-decimal strings, and shallow sleep is total minus deep after
        // rounding, for example 7.50 - 1.58 = 5.92.
        paramsNormal.put("sleepTime", decimalFormat2(sleepTimeTotal, 60));
        paramsNormal.put("deepSleepTime", decimalFormat2(sleepTimeDeep, 60));
        paramsNormal.put("shallowSleepTime", floatSubtract(decimalFormat2(sleepTimeTotal, 60), decimalFormat2(sleepTimeDeep, 60)));

        HttpUtil.doPost(ApiConstants.UPLOAD_SLEEP_DATA, paramsNormal, new NormalCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //请求失败
                ToastUtils.showShortToast("网络异常,请重试");
            }

            @Override
            public void onResponse(NormalBean response, int id) {
                // Only success sets the marker that hasUplodeSleep checks.
                if (response != null) {
                    if (response.success) {
                        //上传成功
                        MyApplication.getInstance().getSpUtils().put("current_date_upload_sleep_data", systemDate);
                    } else {
                        ToastUtils.showLongToast("上传失败, 请重试" + response.resultMsg);
                    }
                }
            }
        });
    }

    /**
     * Downloads the server's recent history and writes one sport row and one sleep row per
     * returned date, replacing rows with the same date id.
     */
    private void querySevendayData() {
        HashMap<String, String> paramsNormal = new HashMap<>();
        paramsNormal.put("tradeId", "querySevendayData");
        paramsNormal.put("token", UserInfoData.token);

        HttpUtil.doPost(ApiConstants.QUERY_SEVENDAY_DATA, paramsNormal, new QuerySevendayDataCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                viewLoading.setVisibility(View.INVISIBLE);
                ToastUtils.showShortToast("网络异常,请重试");
            }

            @Override
            public void onResponse(SevendayDataBean response, int id) {
                if (response != null) {
                    if (response.success) {

                        DaoSession daoSession = MyApplication.getInstance().getDaoSession();
                        // 运动数据库
                        SQLSportBeanDao daoForSportData = daoSession.getSQLSportBeanDao();
                        // 睡眠数据库
                        SQLSleepBeanDao daoForSleepData = daoSession.getSQLSleepBeanDao();

                        // A null list counts as empty, so a success with no data still marks the
                        // user as queried.
                        List<SevendayDataBean.SevendayData> data = response.data;
                        if (data == null) data = new ArrayList<>();

                        // Walks the list from the end. Because ids are dates, order only matters
                        // when two entries share a date, and then the earlier list entry is
                        // written last and wins.
                        for (int i = data.size() - 1; i >= 0; i--) {
                            String date = data.get(i).date;
                            String totalSportSteps = data.get(i).totalSportSteps;
                            String sportDistance = data.get(i).sportDistance;
                            String sportTarget = data.get(i).sportTarget;
                            String energyConsume = data.get(i).energyConsume;
                            String totalSleepTime = data.get(i).totalSleepTime;
                            String deepSleepTime = data.get(i).deepSleepTime;
                            String shallowSleepTime = data.get(i).shallowSleepTime;

                            SQLSportBean bean = new SQLSportBean();
                            bean.setDeviceMAC(UserInfoData.mySharkey == null ? "" : UserInfoData.mySharkey.getMac());
                            bean.setStepTarget(UserInfoData.stepsTarget);
                            bean.setUserName(UserInfoData.userId);
                            bean.setDateStr(date);
                            bean.setDateLong(TimeUtils.date2Long(date));
                            bean.setId(TimeUtils.date2Long(date));
                            // Null fields default to zero, and the server's target replaces the
                            // UserInfoData.stepsTarget set above; parseInt needs an integer
                            // string, and parseFloat needs a decimal one.
                            sportTarget = sportTarget == null ? "0" : sportTarget;
                            bean.setStepTarget(Integer.parseInt(sportTarget));
                            totalSportSteps = totalSportSteps == null ? "0" : totalSportSteps;
                            bean.setStep(Integer.parseInt(totalSportSteps));
                            sportDistance = sportDistance == null ? "0.00" : sportDistance;
                            bean.setKilometer(Float.parseFloat(sportDistance));
                            energyConsume = energyConsume == null ? "0.00" : energyConsume;
                            bean.setCalories(Float.parseFloat(energyConsume));

                            daoForSportData.insertOrReplace(bean);

                            SQLSleepBean sleepBean = new SQLSleepBean();
                            sleepBean.setUserName(UserInfoData.userId);
                            sleepBean.setDeviceMAC(UserInfoData.mySharkey == null ? "" : UserInfoData.mySharkey.getMac());
                            sleepBean.setDateStr(date);
                            sleepBean.setDateLong(TimeUtils.date2Long(date));
                            sleepBean.setId(TimeUtils.date2Long(date));
                            totalSleepTime = totalSleepTime == null ? "0.00" : totalSleepTime;
                            sleepBean.setTotalSleep(Float.parseFloat(totalSleepTime));
                            deepSleepTime = deepSleepTime == null ? "0.00" : deepSleepTime;
                            sleepBean.setDeepSleep(Float.parseFloat(deepSleepTime));
                            shallowSleepTime = shallowSleepTime == null ? "0.00" : shallowSleepTime;
                            sleepBean.setLightSleep(Float.parseFloat(shallowSleepTime));

                            daoForSleepData.insertOrReplace(sleepBean);
                        }

                        // Marks this user as queried, so later passes and the 10093 event fill
                        // gaps locally instead of querying again.
                        MyApplication.getInstance().getSpUtils().put("has_query_sport_and_sleep_data_userid", UserInfoData.userId);
                        viewLoading.setVisibility(View.INVISIBLE);
                    } else {
                        // A failed query leaves the user unmarked, so the next pass queries again.
                        ToastUtils.showLongToast("查询失败：" + response.resultMsg);
                        viewLoading.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Turns minutes into hours with two decimals, for example 95, 60 → "1.58", always with a '.'
     * (Float.parseFloat and the server read it).
     */
    public String decimalFormat2(int sleepTime, int divide) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        return decimalFormat.format(sleepTime / (float) divide);
    }

    /**
     * Example: "7.50" and "1.58" subtract to about 5.9199996 as a float, and the two-decimal
     * format with a '.' separator turns that into "5.92".
     */
    public String floatSubtract(String str1, String str2) {

        float f = Float.valueOf(str1) - Float.valueOf(str2);

        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        return decimalFormat.format(f);
    }

    /**
     * 是否可以上传睡眠数据（下午）
     */
    private boolean isTimeForUplodeSleep() {
        // Calendar.AM_PM is 1, which is Calendar.PM, from 12:00 local time until midnight, so only
        // those hours allow a sleep upload.
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        int AM_PM = calendar.get(Calendar.AM_PM);
        if (AM_PM == 1) {
            return true;
        }

        return false;
    }


    /**
     * Loading dialog; while it is null, show and hide do nothing, and only initDialog creates it.
     */
    private MyCustomCenterDialog centerDialog;
    private View centerDialogView;

    /**
     * 初始化对话框
     */
    private void initDialog() {
        centerDialogView = View.inflate(HomeActivity.this, R.layout.view_loading_state_sports, null);
        // The dialog always returns the view inflated just above, so it is inflated once per
        // initDialog call.
        centerDialog = new MyCustomCenterDialog(HomeActivity.this) {
            @Override
            protected View getDialogView() {
                return centerDialogView;
            }
        };
    }

    /**
     * 显示dialog
     */
    public void showProgressDialog() {
        // The isShowing check runs on the calling thread, and the show itself is posted to the UI
        // thread.
        if (centerDialog != null && !centerDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    centerDialog.show();
                }
            });
        }
    }

    /**
     * 隐藏dialog
     */
    public void hideProgressDialog() {
        if (centerDialog != null && centerDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    centerDialog.dismiss();
                }
            });
        }
    }

    /**
     * 设备绑定状态校验接口
     */
    private void getBindDeviceVerify(final Sharkey sharkey) {
        // Asks the server whether the device with this MAC and firmware version may be used; only
        // an enabled result leads to a connection attempt.
        String token = UserInfoData.token;

        HashMap<String, String> paramsNormal = new HashMap<>();
        paramsNormal.put("tradeId", "bindDeviceVerify");
        paramsNormal.put("token", token);
        paramsNormal.put("mac", sharkey.getMac());
        paramsNormal.put("firmwareVersion", UserInfoData.firmwareVersion);

        HttpUtil.doPost(ApiConstants.BIND_DEVICE_VERIFY, paramsNormal, new BindDeviceVerifyCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //请求失败
                ToastUtils.showShortToast("网络异常,请重试");
            }

            @Override
            public void onResponse(final BindDeviceVerifyBean response, int id) {
                if (response != null) {
                    if (response.success) {
                        String data = response.resultMsg;
                        final BindDeviceVerifyBean.BindDeviceVerifyData bindDeviceVerifyData = response.data;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the device is disabled, the user is told to change devices
                                // and no connection is made.
                                if (!bindDeviceVerifyData.isEnable) {
                                    ToastUtils.showShortToast("请去设备管理更换手环");
                                } else {
                                    // Connects on a new thread, and skips silently when there is
                                    // no Bluetooth adapter or it is off; results arrive through
                                    // mISharkeyConnListener.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                            if (mBluetoothAdapter == null) {
                                                return;
                                            }

                                            // 蓝牙未启用则不连接
                                            if (!mBluetoothAdapter.isEnabled()) {
                                                return;
                                            }

                                            sharkeyUtils.conn(sharkey, mISharkeyConnListener);
                                        }
                                    }).start();
                                }
                            }
                        });
                    } else {
                        ToastUtils.showShortToast("查询失败：" + response.resultMsg);
                    }
                }
            }
        });
    }


    private void getPermission() {

        MPermissions.requestPermissions(HomeActivity.this, 10086,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions routes the result for code 10086 to requestSdcardSuccess or
        // requestSdcardFailed.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A grant needs no action, since the setup already ran in updateViews.
     */
    @PermissionGrant(10086)
    public void requestSdcardSuccess() {

    }

    /**
     * Denying either permission shows a toast and closes the home screen.
     */
    @PermissionDenied(10086)
    public void requestSdcardFailed() {
        Toast.makeText(this, "拒绝权限", Toast.LENGTH_SHORT).show();
        HomeActivity.this.finish();
    }
}
