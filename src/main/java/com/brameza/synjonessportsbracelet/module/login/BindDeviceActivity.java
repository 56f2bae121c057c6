/*
 * Runs the bracelet management screen. On start it restores a previously bound Sharkey from
 * preferences, connects to it and lists it under "my device". It then makes sure Bluetooth is on
 * and scans for nearby bracelets. Tapping a scanned bracelet asks the server whether binding is
 * allowed and, if so, pairs it through SharkeyUtils. A successful pair saves the device as JSON,
 * reports the binding to the server, moves the device into the my-device list and writes stored
 * alarms to it. Connection callbacks update the row's text and colour and are re-posted as
 * EventBus messages, while mSharkey and mSharkeyBean carry the current device between all these
 * paths.
 */
package com.brameza.synjonessportsbracelet.module.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.adapter.MySharkeyAdapter;
import com.brameza.synjonessportsbracelet.adapter.ScanSharkeyAdapter;
import com.brameza.synjonessportsbracelet.api.ApiConstants;
import com.brameza.synjonessportsbracelet.api.bean.BindDeviceVerifyBean;
import com.brameza.synjonessportsbracelet.api.bean.NormalBean;
import com.brameza.synjonessportsbracelet.api.bean.TimeClock;
import com.brameza.synjonessportsbracelet.api.callback.BindDeviceVerifyCallback;
import com.brameza.synjonessportsbracelet.api.callback.NormalCallback;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.bean.SharkeyBean;
import com.brameza.synjonessportsbracelet.module.util.HttpUtil;
import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;
import com.brameza.synjonessportsbracelet.module.util.SportsLoadingStateView;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.brameza.synjonessportsbracelet.utils.LogUtils;
import com.brameza.synjonessportsbracelet.utils.SPUtils;
import com.brameza.synjonessportsbracelet.utils.ToastUtils;
import com.brameza.synjonessportsbracelet.utils.Utils;
import com.brameza.synjonessportsbracelet.widget.CustomCenterDialog;
import com.brameza.synjonessportsbracelet.widget.ItemRemoveRecyclerView;
import com.brameza.synjonessportsbracelet.widget.OnItemClickListener;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.api.comm.bean.AlarmBean;
import com.garbebex.sharkey.sdk.api.conn.IScanListener;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnListener;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyPairListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定手环
 */
public class BindDeviceActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Taken from MyApplication in initViews; several methods fetch it again when it is null before
     * calling it.
     */
    private SharkeyUtils sharkeyUtils;
    /**
     * Scan results, kept unique by MAC in addSharKeys; it backs the scan adapter, so adapter
     * positions index straight into it.
     */
    public List<Sharkey> mSharkeys;
    /**
     * Display model for the bound device, filled from mSharkey by getMyDeviceAndConnect or
     * saveSharKey; setConnectState and updateMyDevices rewrite its status text, delete label and
     * colour.
     */
    public SharkeyBean mSharkeyBean;
    /**
     * The device being paired, or the restored bound device. exceptMac, connectDevice and
     * unBindDeviceData read it, and deleteMydeviceAndUpdate sets it to null.
     */
    public Sharkey mSharkey;
    /**
     * 正在扫描状态
     */
    private boolean isScanning = false;
    /**
     * Holds the server's verdict from getBindDeviceVerify; a network error resets it to false.
     */
    private boolean isEnable = false;
    TitleBar titleBar;
    private ScanSharkeyAdapter mScanSharkeyAdapter;
    private MySharkeyAdapter mMySharkeyAdapter;
    /**
     * Backing list of the my-device adapter, kept unique by MAC in addMySharKeys.
     */
    public List<SharkeyBean> mSharkeyBeans;
    /**
     * Built once by showPairDialog and reused; the pair-success and pair-failure callbacks dismiss
     * it.
     */
    private AlertDialog mPairDialog;
    /**
     * Last connection status code (0, 1 or 2) received from connStatus, or derived from
     * UserInfoData.isConnectDevice when the stored device is restored.
     */
    private int mConnect;
    private CustomCenterDialog centerDialog;
    private CustomCenterDialog centerDialogHasBinded;
    /**
     * Set of JSON strings read from the preferences key formed by the user id plus "TIME_CLOCK";
     * each entry is parsed as a TimeClock in writeDataToBracelet.
     */
    HashSet<String> clcok_setsource;
    TimeClock timeclock;
    TextView mTvSearchOrResearch;
    TextView mTvDevice;
    TextView mTvMyDevice;
    LinearLayout mLlShowMyDevices;
    ItemRemoveRecyclerView mRlvMyDevice;
    RecyclerView mRlvDevice;
    LinearLayout mllShowDevices;
    SportsLoadingStateView loadingPair;

    /**
     * Scan callback passed to every sharkeyUtils.scan call. It feeds found devices into mSharkeys
     * and drives the search button and scan section through the start, end and error states.
     */
    public IScanListener iScanListener = new IScanListener() {
        /**
         * 扫描到手环的回调函数
         * @param pSharkey 扫描到的手环
         * @param scanCurState  当前扫描的状态 ，1:扫描开始；0:结束扫描；其它为错误状态
         */
        @Override
        public void onScan(final Sharkey pSharkey, int scanCurState) {
            // Each reported bracelet is logged and added to mSharkeys (a repeat MAC is dropped).
            // The add and the adapter refresh are posted to the UI thread because this callback
            // may arrive on another thread.
            if (pSharkey != null) {
                LogUtils.i("mac: " + pSharkey.getMac());
                LogUtils.i("name: " + pSharkey.getName());
                LogUtils.i("sn: " + pSharkey.getSerNum());
                LogUtils.i("typeName: " + pSharkey.getTypeName());
                LogUtils.i("PairType: " + pSharkey.getPairType());
                LogUtils.i("type: " + pSharkey.getType());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addSharKeys(pSharkey);
                        upDateRecyclerView();
                    }
                });
            }
            // State 1 is scan start: the button shows the searching text, and both the button and
            // the list are made unclickable until an end or error state arrives.
            if (scanCurState == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvSearchOrResearch.setText("正在搜索…");
                        mTvSearchOrResearch.setClickable(false);
                        mRlvDevice.setClickable(false);
                    }
                });
                isScanning = true;
                LogUtils.i("scaning...");
            } else if (scanCurState == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSharkeys.size() > 0) {
                            mllShowDevices.setVisibility(View.VISIBLE);
                        } else {
                            mllShowDevices.setVisibility(View.INVISIBLE);
                        }
                        mTvSearchOrResearch.setText("重新搜索");
                        mTvSearchOrResearch.setClickable(true);
                        mRlvDevice.setClickable(true);
                    }
                });
                isScanning = false;
                LogUtils.i("scan over");
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvSearchOrResearch.setText("重新搜索");
                        mTvSearchOrResearch.setClickable(true);
                        mRlvDevice.setClickable(true);
                        mllShowDevices.setVisibility(View.INVISIBLE);

                    }
                });
                isScanning = false;
                LogUtils.e("error status!");
            }
        }

        /**
         * @return 扫描时需要过滤掉的设备，例如已经连接到的设备
         */
        @Override
        public List<String> exceptMac() {
            // Returns null when no device is current, so nothing is filtered. Otherwise it returns
            // a one-element list holding the current MAC, which keeps the bound bracelet out of
            // the scan results.
            List<String> except = null;
            if (null != mSharkey) {
                except = new ArrayList<String>();
                except.add(mSharkey.getMac());
            }
            return except;
        }
    };

    /**
     * Every status change first posts an EventBus message with what 10090 and records the code in
     * mConnect. Codes 1, 0 and 2 then set UserInfoData.isConnectDevice, refresh the my-device row
     * if one exists, and post what 10094 carrying the matching status text. Only code 1 also calls
     * sharkeyUtils.setTime. Other codes stop after the 10090 post.
     */
    public ISharkeyConnListener iSharkeyConnListener = new ISharkeyConnListener() {
        @Override
        public void connStatus(final int i) {
            Message message = new Message();
            message.what = 10090;
            EventBus.getDefault().post(message);
            mConnect = i;
            if (i == 1) {
                sharkeyUtils.setTime();
                UserInfoData.isConnectDevice = true;
                if (mSharkeyBean != null && mMySharkeyAdapter != null) {
                    setConnectState(mSharkeyBean, i);
                }
                Message message1 = new Message();
                message1.what = 10094;
                message1.obj = "已连接";
                EventBus.getDefault().post(message1);
            } else if (i == 0) {
                UserInfoData.isConnectDevice = false;
                if (mSharkeyBean != null && mMySharkeyAdapter != null) {
                    setConnectState(mSharkeyBean, i);
                }
                Message message1 = new Message();
                message1.what = 10094;
                message1.obj = "未连接";
                EventBus.getDefault().post(message1);
            } else if (i == 2) {
                UserInfoData.isConnectDevice = false;
                if (mSharkeyBean != null && mMySharkeyAdapter != null) {
                    setConnectState(mSharkeyBean, i);
                }
                Message message1 = new Message();
                message1.what = 10094;
                message1.obj = "正在连接";
                EventBus.getDefault().post(message1);
            }
        }
    };

    /**
     * Pairing progress here is only logged; the pair outcome is handled by
     * onSharkeyPairResultListener.
     */
    public ISharkeyPairListener iSharkeyPairListener = new ISharkeyPairListener() {
        @Override
        public void onPairStatus(int status) {
            LogUtils.i("connFuncDemo", "onPairStatus" + status + "----------1：需要再配对");
        }

        @Override
        public void onPairRes(int result) {

        }
    };

    @Override
    public void onClick(View v) {
        // The label is flipped from isScanning before the scan starts. The scan listener's state
        // callbacks then overwrite it with the actual state.
        switch (v.getId()) {
            case R.id.tv_search_or_research:
                if (!isScanning) {
                    mTvSearchOrResearch.setText("正在搜索…");
                } else {
                    mTvSearchOrResearch.setText("重新搜索");
                }
                sharkeyUtils.scan(iScanListener);
                break;
            default:
                break;
        }
    }

    //绑定手环
    private SharkeyUtils.OnSharkeyPairResultListener onSharkeyPairResultListener = new SharkeyUtils.OnSharkeyPairResultListener() {
        @Override
        public void normalModeNumcodeSucc() {

        }

        @Override
        public void normalModeNumcodeFail() {
            ToastUtils.showShortToast("数字码配对请求失败");
        }

        @Override
        public void normalModePairConfirmSucc() {

        }

        @Override
        public void normalModePairConfirmFail() {
            ToastUtils.showShortToast("数字码配对确认失败");
        }

        // Pairing has reached the stage that shows the pair dialog, so the loading view is hidden
        // and the dialog is displayed on the UI thread.
        @Override
        public void normalModeClick() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingPair.setVisibility(View.INVISIBLE);
                    showPairDialog();
                }
            });
        }

        // Order matters here. saveSharKey runs first and fills mSharkeyBean from mSharkey, because
        // setConnectState and showMyDevices use that bean afterwards. mPairDialog is expected to
        // exist already, since normalModeClick created it.
        @Override
        public void normalModeClickSucc() {
            saveSharKey(mSharkey);
            mPairDialog.dismiss();
            if (mRlvDevice != null) {
                mRlvDevice.setClickable(true);
            }
            UserInfoData.isConnectDevice = true;
            UserInfoData.mySharkey = mSharkey;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingPair.setVisibility(View.INVISIBLE);
                    submitBindingInformation(mSharkey);
                    // The newly bound device leaves the scan list, and the scan section is hidden
                    // when the list becomes empty.
                    mSharkeys.remove(mSharkey);
                    if (mSharkeys.size() == 0) {
                        mllShowDevices.setVisibility(View.INVISIBLE);
                    }
                    upDateRecyclerView();
                    setConnectState(mSharkeyBean, 1);
                    UserInfoData.mySharkeyMAC = mSharkey.getMac();
                    showMyDevices(mSharkeyBean);
                }
            });

            // After binding, the user's stored alarms are read and pushed to the bracelet. This
            // runs on the callback thread, not inside the UI runnable above.
            clcok_setsource = (HashSet<String>) MyApplication.getInstance().getSpUtils().getStringSet(UserInfoData.userId + "TIME_CLOCK");
            writeDataToBracelet(clcok_setsource);
        }

        // Rebuilds UserInfoData.alarmList from the stored JSON alarms and sends it with
        // sharkeyUtils.setAlarm. When there are no entries, it sends a single disabled 8:10 alarm
        // with repeat mode 0 instead of an empty list. A false return from setAlarm only shows a
        // toast. Non-numeric hour, minute or status strings make Integer.parseInt throw
        // NumberFormatException, which this method does not catch.
        public void writeDataToBracelet(HashSet<String> clcok_setsource) {
            UserInfoData.alarmList.clear();
            Iterator<String> iterator = clcok_setsource.iterator();
            while (iterator.hasNext()) {
                timeclock = new TimeClock();
                Gson gson = new Gson();
                String tc_json_string = iterator.next();
                timeclock = gson.fromJson(tc_json_string, TimeClock.class);
                AlarmBean alarmbean = new AlarmBean();
                // Converts the 12-hour time to 24-hour. With 上午 (AM), 12 becomes 0 and 7 stays 7.
                // Otherwise 12 stays 12 and 3 becomes 15.
                if (timeclock.getSxw().equals("上午")) {
                    if (Integer.parseInt(timeclock.getTime_h().trim()) == 12) {
                        alarmbean.setHours(0);
                    } else {
                        alarmbean.setHours(Integer.parseInt(timeclock.getTime_h().trim()));
                    }
                } else {
                    if (Integer.parseInt(timeclock.getTime_h().trim()) == 12) {
                        alarmbean.setHours(12);
                    } else {
                        alarmbean.setHours(Integer.parseInt(timeclock.getTime_h().trim()) + 12);
                    }
                }
                alarmbean.setMinutes(Integer.parseInt(timeclock.getTime_m().trim()));

                // Repeat mode comes from Utils.bit2byte applied to the stored date string, and the
                // enabled flag is the stored status parsed as an int.
                alarmbean.setRepeatMode(Utils.bit2byte(timeclock.getDate()));
                alarmbean.setEnabled(Integer.parseInt(timeclock.getStatus()));
                UserInfoData.alarmList.add(alarmbean);
            }

            if (sharkeyUtils == null) {
                sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
            }
            if (UserInfoData.alarmList == null || UserInfoData.alarmList.size() == 0) {
                AlarmBean alarmBean = new AlarmBean();
                alarmBean.setEnabled(0);
                alarmBean.setHours(8);
                alarmBean.setMinutes(10);
                alarmBean.setRepeatMode((byte) 0x00);
                List<AlarmBean> alarmList = new ArrayList<>();
                alarmList.add(alarmBean);
                if (!sharkeyUtils.setAlarm(alarmList)) {
                    ToastUtils.showShortToast("设置闹钟失败");
                }
            } else {
                if (!sharkeyUtils.setAlarm(UserInfoData.alarmList)) {
                    ToastUtils.showShortToast("设置闹钟失败");
                }
            }
        }

        // Only dismisses the dialog; the loading view was already hidden when the dialog was
        // shown.
        @Override
        public void normalModeClickFail() {
            mPairDialog.dismiss();
        }

        @Override
        public void safeModeNumcodeSucc() {

        }

        @Override
        public void safeModeNumcodeFail() {
            ToastUtils.showShortToast("安全模式数字码配对请求失败");

        }

        @Override
        public void safeModePairConfirmSucc() {

        }

        @Override
        public void safeModePairConfirmFail() {
            ToastUtils.showShortToast("安全模式数字码配对确认失败");

        }

        @Override
        public void safeModeClick() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingPair.setVisibility(View.INVISIBLE);
                    showPairDialog();
                }
            });
        }

        // Mirrors normalModeClickSucc, with two differences. The device is removed from mSharkeys
        // on the callback thread before the UI runnable. The scan section is not hidden when the
        // list empties.
        @Override
        public void safeModeClickSucc() {
            saveSharKey(mSharkey);
            mPairDialog.dismiss();
            mSharkeys.remove(mSharkey);
            if (mRlvDevice != null) {
                mRlvDevice.setClickable(true);
            }
            UserInfoData.isConnectDevice = true;
            UserInfoData.mySharkey = mSharkey;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingPair.setVisibility(View.INVISIBLE);
                    submitBindingInformation(mSharkey);
                    upDateRecyclerView();
                    setConnectState(mSharkeyBean, 1);
                    UserInfoData.mySharkeyMAC = mSharkey.getMac();
                    showMyDevices(mSharkeyBean);
                }
            });

            clcok_setsource = (HashSet<String>) MyApplication.getInstance().getSpUtils().getStringSet(UserInfoData.userId + "TIME_CLOCK");
            writeDataToBracelet(clcok_setsource);
        }

        @Override
        public void safeModeClickFail() {
            mPairDialog.dismiss();
        }

        // Handshake failure ends the attempt: the loading view is hidden and a retry toast is
        // shown. The scan list was made unclickable in goPair and stays that way here.
        @Override
        public void handShakeFail() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingPair.setVisibility(View.INVISIBLE);
                    ToastUtils.showShortToast("握手失败,请重试");
                }
            });
        }

        // Same cleanup as a handshake failure, with a connection-failed toast.
        @Override
        public void pairFail() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingPair.setVisibility(View.INVISIBLE);
                    ToastUtils.showShortToast("连接失败,请重试");
                }
            });
        }
    };

    /**
     * A what 10095 message refreshes the bound device's row from the live connection status. It is
     * handled on the main thread, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        if (msg.what == 10095) {
            if (sharkeyUtils == null) {
                sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
            }
            if (mSharkeyBean != null) {
                updateMyDevices();
            }
        }
    }

    /**
     * Resyncs the bound device's row with the live connection status each time the screen returns
     * to the foreground.
     */
    @Override
    protected void onResume() {
        if (sharkeyUtils == null) {
            sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
        }
        if (mSharkeyBean != null) {
            updateMyDevices();
        }
        super.onResume();
    }

    /**
     * Unlike setConnectState, reads the status from sharkeyUtils.getConnStatus instead of taking
     * it as an argument. It maps 1 to connected with a disconnect action and orange colour, and 0
     * or 2 to an unbind action in red. An unknown code leaves the bean unchanged but still
     * refreshes the row. It does nothing until both the bean and the adapter exist.
     */
    private void updateMyDevices() {
        if (mSharkeyBean != null && mMySharkeyAdapter != null) {
            if (sharkeyUtils == null) {
                sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
            }
            switch (sharkeyUtils.getConnStatus()) {
                case 0:
                    mSharkeyBean.setConnectState("未连接");
                    mSharkeyBean.setStrDelete("解除绑定");
                    mSharkeyBean.setBgColor("#F74646");
                    break;
                case 1:
                    mSharkeyBean.setConnectState("已连接");
                    mSharkeyBean.setStrDelete("断开连接");
                    mSharkeyBean.setBgColor("#F79F46");
                    break;
                case 2:
                    mSharkeyBean.setConnectState("正在连接");
                    mSharkeyBean.setStrDelete("解除绑定");
                    mSharkeyBean.setBgColor("#F74646");
                    break;
                default:
                    break;
            }
            mMySharkeyAdapter.changeItem();
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_bind_device;
    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton btn) {

    }

    /**
     * Views and sharkeyUtils are resolved before initUI, initDialog and initRecyclerView run,
     * since those use them. The loading text set here is replaced in goPair.
     */
    @Override
    protected void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        mTvSearchOrResearch = (TextView) findViewById(R.id.tv_search_or_research);
        mTvMyDevice = (TextView) findViewById(R.id.tv_my_device);
        mRlvMyDevice = (ItemRemoveRecyclerView) findViewById(R.id.rlv_my_device);
        mLlShowMyDevices = (LinearLayout) findViewById(R.id.ll_show_my_devices);
        mTvDevice = (TextView) findViewById(R.id.tv_device);
        mRlvDevice = (RecyclerView) findViewById(R.id.rlv_device);
        mllShowDevices = (LinearLayout) findViewById(R.id.ll_show_devices);
        loadingPair = (SportsLoadingStateView) findViewById(R.id.loading_pair);
        loadingPair.setLodingText("连接手环中……");
        sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
        initTitleBar();
        initUI();
        initDialog();
        initRecyclerView();
    }


    /**
     * Loading the screen means restoring the bound device, connecting to it and starting the
     * Bluetooth and scan sequence.
     */
    @Override
    protected void updateViews(boolean isRefresh) {
        getMyDeviceAndConnect();
    }

    /**
     * The Bluetooth state receiver registered here is unregistered in onDestroy.
     */
    @Override
    protected void initListener() {
        mTvSearchOrResearch.setOnClickListener(this);
        registerReceiver(mReceiver, makeFilter());
    }

    /**
     * If preferences say a binding was submitted and the stored user id matches the current user,
     * the already-bound dialog is shown instead. Otherwise the server is asked to verify the
     * tapped device before pairing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        boolean f = MyApplication.getInstance().getSpUtils().getBoolean("submit_binding_information_success", false);
        String myUserId = MyApplication.getInstance().getSpUtils().getString("my_sharkey_userid", "");
        if (f && UserInfoData.userId.equals(myUserId)) {
            centerDialogHasBinded.show();
        } else {
            getBindDeviceVerify(position);
        }
    }

    /**
     * With no adapter, only a toast is shown. With Bluetooth off, a system request is launched
     * under code 10089, which onActivityResult matches. The intent carries ACTION_REQUEST_ENABLE.
     * With Bluetooth on, scanning starts at once.
     */
    private void openBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showShortToast("本地蓝牙不可用");
        } else if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 10089);
        } else {
            sharkeyUtils.scan(iScanListener);
        }
    }

    /**
     * Answers the request from openBluetooth. Acceptance starts the scan. Refusal disconnects the
     * bracelet, posts the 10090 message, records status 0 and closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 10089) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    sharkeyUtils.scan(iScanListener);
                    break;
                case Activity.RESULT_CANCELED:
                    ToastUtils.showShortToast("拒绝开启蓝牙,连接不到手环");
                    sharkeyUtils.disConn(iSharkeyConnListener);
                    Message message = new Message();
                    message.what = 10090;
                    EventBus.getDefault().post(message);
                    mConnect = 0;
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void initTitleBar() {
        setViewTitle("手环管理");
        setLeftButtonBack();
    }

    /**
     * The search button and list stay locked and the scan section hidden until the scan listener
     * reports an end or error state.
     */
    private void initUI() {
        mTvSearchOrResearch.setClickable(false);
        mRlvDevice.setClickable(false);
        mllShowDevices.setVisibility(View.INVISIBLE);
    }

    /**
     * Follows Bluetooth on/off changes while the screen is registered. Turning off prompts the
     * user again through openBluetooth, and turning on starts a scan. The transitional states are
     * only logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("BroadcastReceiver--------onReceive---------");
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            LogUtils.e("onReceive---------STATE_OFF");
                            openBluetooth();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            LogUtils.e("onReceive---------STATE_ON");
                            sharkeyUtils.scan(iScanListener);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            LogUtils.e("onReceive---------STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            LogUtils.e("onReceive---------STATE_TURNING_ON");
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private IntentFilter makeFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * When a stored device JSON is present, it is deserialized into mSharkey, a connection is
     * started, and mSharkeyBean is copied from it and shown. Its initial state comes from
     * UserInfoData.isConnectDevice until connStatus reports. Without a stored device, the
     * my-device section is hidden. Both branches end in openBluetooth, so a scan or Bluetooth
     * prompt always follows.
     */
    private void getMyDeviceAndConnect() {
        if (mSharkeys == null) {
            mSharkeys = new ArrayList<>();
        }
        MyApplication.getInstance().getSpUtils().getString("my_sharkey_userid", "");
        Gson gson = new Gson();
        String sharkeyJson = MyApplication.getInstance().getSpUtils().getString("json_my_sharkey");
        if (sharkeyJson != null) {
            mSharkey = gson.fromJson(sharkeyJson, Sharkey.class);
            sharkeyUtils.conn(mSharkey, iSharkeyConnListener);
            if (mSharkeyBean == null) {
                mSharkeyBean = new SharkeyBean();
            }
            mSharkeyBean.setPairType(mSharkey.getPairType());
            mSharkeyBean.setType(mSharkey.getType());
            mSharkeyBean.setTypeName(mSharkey.getTypeName());
            mSharkeyBean.setSerNum(mSharkey.getSerNum());
            mSharkeyBean.setMac(mSharkey.getMac());
            mSharkeyBean.setName(mSharkey.getName());
            mSharkeyBean.setVersion(mSharkey.getVersion());
            showMyDevices(mSharkeyBean);
            if (UserInfoData.isConnectDevice) {
                mConnect = 1;
            } else {
                mConnect = 0;
            }
            setConnectState(mSharkeyBean, mConnect);
            openBluetooth();
        } else {
            mLlShowMyDevices.setVisibility(View.GONE);
            mllShowDevices.setVisibility(View.INVISIBLE);
            openBluetooth();
        }
    }

    /**
     * Maps 0, 1 and 2 to status text, delete label and row colour; any other code leaves the bean
     * as it is. It builds the adapter if it is missing. The refresh is posted to the UI thread
     * because SDK callbacks call this method.
     */
    private void setConnectState(SharkeyBean sharkeyBean, int isConnect) {
        switch (isConnect) {
            case 0:
                sharkeyBean.setConnectState("未连接");
                sharkeyBean.setStrDelete("解除绑定");
                sharkeyBean.setBgColor("#F74646");
                break;
            case 1:
                sharkeyBean.setConnectState("已连接");
                sharkeyBean.setStrDelete("断开连接");
                sharkeyBean.setBgColor("#F79F46");
                break;
            case 2:
                sharkeyBean.setConnectState("正在连接");
                sharkeyBean.setStrDelete("解除绑定");
                sharkeyBean.setBgColor("#F74646");
                break;
            default:
                break;
        }
        if (mMySharkeyAdapter == null) {
            mMySharkeyAdapter = new MySharkeyAdapter(BindDeviceActivity.this, mSharkeyBeans);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMySharkeyAdapter.changeItem();
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BindDeviceActivity.this);
        mRlvDevice.setLayoutManager(linearLayoutManager);
    }

    /**
     * The scan adapter is created on the first refresh and bound to mSharkeys; each later call
     * only notifies it.
     */
    private void upDateRecyclerView() {
        if (mScanSharkeyAdapter == null) {
            mScanSharkeyAdapter = new ScanSharkeyAdapter(mSharkeys);
            mScanSharkeyAdapter.setOnItemClickListener(this);
            mRlvDevice.setAdapter(mScanSharkeyAdapter);
        }
        mScanSharkeyAdapter.notifyDataSetChanged();
    }

    /**
     * A MAC already in the list returns before the visibility change. For example, a second report
     * of the same bracelet adds nothing, while a new MAC is appended and the scan section is
     * shown.
     */
    private void addSharKeys(Sharkey sharkey) {
        if (mSharkeys == null) {
            mSharkeys = new ArrayList<>();
            mSharkeys.add(sharkey);
        } else {
            for (int i = 0; i < mSharkeys.size(); i++) {
                if (mSharkeys.get(i).getMac().equals(sharkey.getMac())) {
                    return;
                }
            }
            mSharkeys.add(sharkey);
        }
        mllShowDevices.setVisibility(View.VISIBLE);
    }

    /**
     * Deduplicates by MAC so repeated showMyDevices calls for the same bracelet do not add extra
     * rows.
     */
    private void addMySharKeys(SharkeyBean sharkeyBean) {
        if (mSharkeyBeans == null) {
            mSharkeyBeans = new ArrayList<>();
            mSharkeyBeans.add(sharkeyBean);
        } else {
            for (int i = 0; i < mSharkeyBeans.size(); i++) {
                if (mSharkeyBeans.get(i).getMac().equals(sharkeyBean.getMac())) {
                    return;
                }
            }
            mSharkeyBeans.add(sharkeyBean);
        }
    }

    /**
     * position indexes mSharkeys as it stands when the server's verify reply arrives. The list
     * stays unclickable until the pair result callbacks re-enable it.
     */
    private void goPair(int position) {
        loadingPair.setVisibility(View.VISIBLE);
        loadingPair.setLodingText("正在连接中……");
        if (mRlvDevice != null) {
            mRlvDevice.setClickable(false);
        }
        mSharkey = mSharkeys.get(position);
        sharkeyUtils.pair(mSharkey, iSharkeyPairListener, onSharkeyPairResultListener);
    }

    /**
     * Posts the tradeId, token, MAC and firmware version. On a successful reply, data.isEnable
     * true starts pairing. When it is false, the exact result message decides which dialog
     * appears: the "bound by another user" dialog or the "you already bound a device" dialog. An
     * unsuccessful reply shows its message, and a null reply is ignored.
     */
    private void getBindDeviceVerify(final int position) {
        String token = UserInfoData.token;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tradeId", "bindDeviceVerify");
        params.put("token", token);
        params.put("mac", mSharkeys.get(position).getMac());
        params.put("firmwareVersion", UserInfoData.firmwareVersion);
        HttpUtil.doPost(ApiConstants.BIND_DEVICE_VERIFY, params, new BindDeviceVerifyCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast("网络异常,请重试");
                isEnable = false;
            }

            @Override
            public void onResponse(BindDeviceVerifyBean response, int id) {
                if (response != null) {
                    if (response.success) {
                        final String resultMsg = response.resultMsg;
                        final BindDeviceVerifyBean.BindDeviceVerifyData data = response.data;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isEnable = data.isEnable;
                                if (!isEnable) {
                                    if (resultMsg.equals("该设备已被其他用户绑定")) {
                                        centerDialog.show();
                                        ToastUtils.showShortToast("已被其他设备绑定,别人解绑后你才可以绑定");
                                    } else {
                                        centerDialogHasBinded.show();
                                        ToastUtils.showShortToast("您已绑定了其他设备,请解绑后再来绑定");
                                    }
                                } else {
                                    goPair(position);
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

    /**
     * Reports the newly bound device to the server. Only a successful reply stores the submitted
     * flag and user id that onItemClick checks to block a second binding.
     */
    private void submitBindingInformation(Sharkey sharkey) {
        String token = UserInfoData.token;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tradeId", "bindDeviceData");
        params.put("token", token);
        params.put("deviceType", "" + sharkey.getType());
        params.put("deviceName", sharkey.getName());
        params.put("deviceSN", sharkey.getSerNum());
        params.put("deviceMacAddress", sharkey.getMac());
        params.put("deviceVersion", UserInfoData.firmwareVersion);
        HttpUtil.doPost(ApiConstants.BIND_DEVICE_DATA, params, new NormalCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast("网络异常,请重试");
            }

            @Override
            public void onResponse(NormalBean response, int id) {
                if (response != null) {
                    if (response.success) {
                        MyApplication.getInstance().getSpUtils().put("submit_binding_information_success", true);
                        MyApplication.getInstance().getSpUtils().put("my_sharkey_userid", UserInfoData.userId);
                    } else {
                        ToastUtils.showShortToast("提交失败, 请重试" + response.resultMsg);
                    }
                }
            }
        });
    }

    /**
     * Adds the bean, then rebuilds the my-device adapter and listeners on every call. Tapping a
     * row reconnects to mSharkey. The delete action reads the live status: a connected device is
     * only disconnected, while status 0 or 2 unbinds it on the server.
     */
    private void showMyDevices(SharkeyBean sharkeyBean) {
        addMySharKeys(sharkeyBean);
        mLlShowMyDevices.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BindDeviceActivity.this);
        mRlvMyDevice.setLayoutManager(linearLayoutManager);
        mMySharkeyAdapter = new MySharkeyAdapter(BindDeviceActivity.this, mSharkeyBeans);
        mRlvMyDevice.setAdapter(mMySharkeyAdapter);
        mRlvMyDevice.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                connectDevice(position);
            }

            @Override
            public void onDeleteClick(int position) {
                int connectStatus = sharkeyUtils.getConnStatus();
                if (connectStatus == 1) {
                    disConnectDevice(position);
                } else if (connectStatus == 0) {
                    unBindDeviceData(position);
                } else if (connectStatus == 2) {
                    unBindDeviceData(position);
                }
            }
        });
        mMySharkeyAdapter.changeItem();
    }

    //解绑定一款手环
    private void unBindDeviceData(int position) {
        String token = UserInfoData.token;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tradeId", "unBindDeviceData");
        params.put("token", token);
        if (position >= 0) {
            params.put("mac", mSharkey.getMac());
            HttpUtil.doPost(ApiConstants.UNBIND_DEVICE_DATA, params, new NormalCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShortToast("网络异常,请重试");
                }

                @Override
                public void onResponse(NormalBean response, int id) {
                    if (response != null) {
                        if (response.success) {
                            ToastUtils.showShortToast("解绑成功");
                            sharkeyUtils.disConn(iSharkeyConnListener);
                            SPUtils spUtils = MyApplication.getInstance().getSpUtils();
                            spUtils.remove("json_my_sharkey");
                            UserInfoData.mySharkey = null;
                            spUtils.put("submit_binding_information_success", false);
                            spUtils.put("my_sharkey_userid", UserInfoData.userId);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    deleteMydeviceAndUpdate();
                                }
                            });
                        } else {
                            ToastUtils.showShortToast("解绑失败, 重新登录，请重试");
                        }
                    }
                }
            });
        } else {
            params.put("mac", UserInfoData.mySharkeyMAC);
            HttpUtil.doPost(ApiConstants.UNBIND_DEVICE_DATA, params, new NormalCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShortToast("网络异常,请重试");
                }

                @Override
                public void onResponse(NormalBean response, int id) {
                    if (response != null) {
                        if (response.success) {
                            ToastUtils.showShortToast("解绑成功");
                            sharkeyUtils.disConn(iSharkeyConnListener);
                            SPUtils spUtils = MyApplication.getInstance().getSpUtils();
                            spUtils.remove("json_my_sharkey");
                            UserInfoData.mySharkey = null;
                            spUtils.put("submit_binding_information_success", false);
                            spUtils.put("my_sharkey_userid", UserInfoData.userId);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    deleteMydeviceAndUpdate();
                                }
                            });
                        } else {
                            ToastUtils.showShortToast("解绑失败, 重新登录，请重试");
                        }
                    }
                }
            });
        }
    }

    /**
     * Clearing mSharkey turns connectDevice into a no-op and makes exceptMac stop filtering any
     * MAC from scans.
     */
    private void deleteMydeviceAndUpdate() {
        mSharkey = null;
        mLlShowMyDevices.setVisibility(View.GONE);
        MyApplication.getInstance().getSpUtils().remove("json_my_sharkey");
    }

    /**
     * The position is ignored, since only one bound device is kept in mSharkey.
     */
    private void connectDevice(int position) {
        if (mSharkey == null) return;
        sharkeyUtils.conn(mSharkey, iSharkeyConnListener);
    }

    private void disConnectDevice(int position) {
        sharkeyUtils.disConn(iSharkeyConnListener);
    }

    /**
     * Built on first use and made non-cancelable, so the back key cannot close it; only the cancel
     * icon or the pair callbacks dismiss it. Later calls show it again only if it is hidden.
     */
    private void showPairDialog() {
        if (mPairDialog == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pair, null);
            ImageView ivPairCancel = (ImageView) inflate.findViewById(R.id.iv_pair_cancel);
            mPairDialog = new AlertDialog.Builder(this)
                    .setView(inflate)
                    .create();
            mPairDialog.setCancelable(false);
            ivPairCancel.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPairDialog.dismiss();
                }
            });
            mPairDialog.show();
        } else {
            if (!mPairDialog.isShowing()) {
                mPairDialog.show();
            }
        }
    }

    /**
     * Serializes the argument, but fills the bean from the mSharkey field; both callers pass
     * mSharkey. The version comes from UserInfoData.firmwareVersion, whereas getMyDeviceAndConnect
     * takes it from the device.
     */
    private void saveSharKey(Sharkey sharkey) {
        Gson gson = new Gson();
        String s = gson.toJson(sharkey);
        MyApplication.getInstance().getSpUtils().put("json_my_sharkey", s);
        MyApplication.getInstance().getSpUtils().put("my_sharkey_userid", UserInfoData.userId);
        if (mSharkeyBean == null) {
            mSharkeyBean = new SharkeyBean();
        }
        mSharkeyBean.setPairType(mSharkey.getPairType());
        mSharkeyBean.setType(mSharkey.getType());
        mSharkeyBean.setTypeName(mSharkey.getTypeName());
        mSharkeyBean.setSerNum(mSharkey.getSerNum());
        mSharkeyBean.setMac(mSharkey.getMac());
        mSharkeyBean.setName(mSharkey.getName());
        mSharkeyBean.setVersion(UserInfoData.firmwareVersion);
    }

    /**
     * Pairs with the registerReceiver call in initListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * Both buttons of the first dialog only dismiss it. The second dialog's left button unbinds
     * with -1, so the MAC is taken from UserInfoData.mySharkeyMAC.
     */
    private void initDialog() {
        centerDialog = new CustomCenterDialog(this);
        centerDialog.setContent("该设备已经被其他用户绑定\n其他用户解绑后才可绑定");
        centerDialog.setContentCenter();
        centerDialog.setLeftButton("取消", new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
            }
        });
        centerDialog.setRightButton("确定", new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
            }
        });

        centerDialogHasBinded = new CustomCenterDialog(this);
        centerDialogHasBinded.setContent("您已经绑定其它设备\n需解绑原设备才可进行连接,是否与原设备解除绑定?");
        centerDialogHasBinded.setContentCenter();
        centerDialogHasBinded.setLeftButton("解除绑定", new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBindDeviceData(-1);
                centerDialogHasBinded.dismiss();
            }
        });
        centerDialogHasBinded.setRightButton("取消", new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialogHasBinded.dismiss();
            }
        });
    }
}
