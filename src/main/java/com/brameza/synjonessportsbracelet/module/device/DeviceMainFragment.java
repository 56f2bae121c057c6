/*
 * Drives the device tab: it shows whether the bound wristband is connected, lets the user connect,
 * disconnect or bind one, and stores the call-alert and message-alert switches per user. The
 * shared SharkeyUtils object reports the connection status, and every view refresh funnels through
 * showViewByConnStatus. That method runs from initial setup, from onResume, from an EventBus
 * message and from the connection listener's callbacks. Status codes are 1 for connected, 0 for
 * disconnected and 2 for connecting, matching the button texts each one sets. The EventBus
 * registration made in initViews is released in onDestroyView.
 */
package com.brameza.synjonessportsbracelet.module.device;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.module.base.BaseFragment;
import com.brameza.synjonessportsbracelet.module.bean.SharkeyBean;
import com.brameza.synjonessportsbracelet.module.login.BindDeviceActivity;
import com.brameza.synjonessportsbracelet.module.login.DeviceInfoActivity;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.brameza.synjonessportsbracelet.module.util.Tools;
import com.brameza.synjonessportsbracelet.utils.ToastUtils;
import com.brameza.synjonessportsbracelet.widget.switchbutton.SwitchButton;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields without modifiers are views bound in initViews. They stay null until then, so every
 * listener and refresh method relies on initViews having run first.
 */
public class DeviceMainFragment extends BaseFragment {

    RelativeLayout shgl_r;
    RelativeLayout ldtx_r;
    RelativeLayout xxtx_r;
    RelativeLayout nz_r;
    TextView connecBtn;
    TextView deviceNameTv;
    LinearLayout dianliangL;
    ImageView dianliangIv;
    TextView dianliangTv;
    SwitchButton ldtxsb;
    SwitchButton xxtxsb;
    ImageView iv_uimage;

    /**
     * Set by getMySharkey when a bound device is found in memory or in preferences. The connect
     * and device-image handlers read it to choose between binding a device and acting on
     * mySharkey.
     */
    private boolean haveMySharKey = false;
    private Sharkey mySharkey;
    /**
     * Holds the last status delivered to the listener so the posted UI runnables can read it when
     * they run later on the main thread.
     */
    private int mConnect;
    private SharkeyUtils sharkeyUtils;
    private SharkeyBean sharkeyBean;
    /**
     * Passed to sharkeyUtils.conn and disConn. connStatus may arrive off the main thread, so every
     * view change is posted through runOnUiThread, while the shared UserInfoData.isConnectDevice
     * flag is updated immediately.
     */
    public ISharkeyConnListener iSharkeyConnListener = new ISharkeyConnListener() {
        @Override
        public void connStatus(int status) {
            mConnect = status;
            if (status == 1) {

                // On each successful connection, setTime is called on the shared SharkeyUtils
                // before the UI is updated.
                sharkeyUtils.setTime();
                UserInfoData.isConnectDevice = true;
                mySharkey.getName();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connecBtn.setText("断开连接");
                        // Besides the button text, this also shows the reminder rows, the device
                        // name and the battery level for status 1.
                        showViewByConnStatus(mConnect);
                    }
                });
            } else if (status == 0) {
                UserInfoData.isConnectDevice = false;

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connecBtn.setText("连接");
                        showViewByConnStatus(mConnect);
                    }
                });
            } else if (status == 2) {
                UserInfoData.isConnectDevice = false;
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connecBtn.setText("正在连接");
                        showViewByConnStatus(mConnect);
                    }
                });
            }
        }
    };

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_main_device;
    }
    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton button) {
    }

    @Override
    protected void initViews(View view) {

        // Paired with unregister in onDestroyView. If initViews ran twice without a destroy in
        // between, EventBus would see a duplicate registration.
        EventBus.getDefault().register(this);
        connecBtn = (TextView) view.findViewById(R.id.connecBtn);
        deviceNameTv = (TextView) view.findViewById(R.id.deviceNameTv);
        dianliangL = (LinearLayout) view.findViewById(R.id.dianliang_l);
        dianliangIv = (ImageView) view.findViewById(R.id.dianliangIv);
        dianliangTv = (TextView) view.findViewById(R.id.dianliangTv);

        shgl_r = (RelativeLayout) view.findViewById(R.id.shgl_r);
        ldtx_r = (RelativeLayout) view.findViewById(R.id.ldtx_r);
        xxtx_r = (RelativeLayout) view.findViewById(R.id.xxtx_r);
        nz_r = (RelativeLayout) view.findViewById(R.id.nz_r);
        iv_uimage = (ImageView) view.findViewById(R.id.iv_uimage);

        ldtxsb = (SwitchButton) view.findViewById(R.id.ldtxsb);
        xxtxsb = (SwitchButton) view.findViewById(R.id.xxtxsb);
        // Switch states are stored as the strings "true" or "false" under the user id plus a
        // suffix, with "false" as the default. A user with no saved value therefore starts with
        // both switches off.
        String ldtxSP = MyApplication.getInstance().getSpUtils().getString(UserInfoData.userId+"LDTX","false");
        if(ldtxSP.equals("true")){
            ldtxsb.setChecked(true);
        }else {
            ldtxsb.setChecked(false);
        }
        String xxtxSP = MyApplication.getInstance().getSpUtils().getString(UserInfoData.userId+"XXTX","false");
        if(xxtxSP.equals("true")){
            xxtxsb.setChecked(true);
        }else {
            xxtxsb.setChecked(false);
        }

        // Reads the current status once to set the button text and image state before the listener
        // or onResume refreshes the rest of the view.
        sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
        int status = sharkeyUtils.getConnStatus();
        if (status == 1) {
            connecBtn.setText("断开连接");
            iv_uimage.setSelected(true);
        } else if (status == 2) {

            connecBtn.setText("正在连接");
            iv_uimage.setSelected(false);
        } else if (status == 0) {

            connecBtn.setText("连接");
            iv_uimage.setSelected(false);
        }
    }

    @Override
    protected void updateViews(boolean isRefresh) {
        // Reloads the bound device on every view update so haveMySharKey reflects binding done
        // elsewhere.
        getMySharkey();
    }

    @Override
    protected void initListener() {
                // The preference is written at once, before any permission dialog returns, so a
                // switch can be saved as "true" while the permission is still missing.
                ldtxsb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            getPhonePermission();
                            saveLdtxData("true");
                        }else {
                            saveLdtxData("false");
                        }
                    }
                });
                // Works like the call-alert switch, but requests the SMS-receive permission and
                // writes the message-alert key.
                xxtxsb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            getSMSPermission();
                            saveXxtxData("true");
                        }else {
                            saveXxtxData("false");
                        }
                    }
                });








        connecBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The Bluetooth work only proceeds when Tools.isFastClick() returns true.
                if (Tools.isFastClick()) {
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // A null adapter means the phone has no Bluetooth, which shows the same
                    // message as a disabled adapter.
                    if (mBluetoothAdapter == null) {
                        // Device does not support Bluetooth
                        ToastUtils.showShortToast("请打开蓝牙再进行操作");
                        return;
                    }
                    if (!mBluetoothAdapter.isEnabled()) {//蓝牙被禁用
                        ToastUtils.showLongToast("请打开蓝牙再进行操作");
                        return;
                    }
                    // Re-reads the bound device here because it may have been bound since the view
                    // was last refreshed.
                    getMySharkey();


                    // With no bound device, the tap opens the binding screen instead of touching
                    // the connection.
                    if (!haveMySharKey) {
                        startActivity(new Intent(getActivity(), BindDeviceActivity.class));
                    } else {
                        int status = sharkeyUtils.getConnStatus();
                        if (status == 1) {
                            try {
                                // disConn is wrapped because it may throw. The result arrives
                                // later through iSharkeyConnListener as status 0.
                                sharkeyUtils.disConn(iSharkeyConnListener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (status == 0) {
                            // Starts an asynchronous connection. The text is set to the connecting
                            // label now because the listener's status-2 callback may come later or
                            // not at all.
                            sharkeyUtils.conn(mySharkey, iSharkeyConnListener);
                            connecBtn.setText("正在连接");
                        } else if (status == 2) {
                            // A connection is already in progress, so only the label is reset and
                            // no second conn call is made.
                            connecBtn.setText("正在连接");
                        }
                    }
                }
            }
        });
        iv_uimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen needs mySharkey, so the tap is ignored until a device has been
                // loaded.
                if (!haveMySharKey) {
                    return;
                }
                // The bean is created once and overwritten on each tap, so every launch carries
                // the latest device fields and connection state.
                if (sharkeyBean == null) {
                    sharkeyBean = new SharkeyBean();
                }
                sharkeyBean.setPairType(mySharkey.getPairType());
                sharkeyBean.setType(mySharkey.getType());
                sharkeyBean.setTypeName(mySharkey.getTypeName());
                sharkeyBean.setSerNum(mySharkey.getSerNum());
                sharkeyBean.setMac(mySharkey.getMac());
                sharkeyBean.setName(mySharkey.getName());
                sharkeyBean.setVersion(mySharkey.getVersion());
                // The connection state shown and the colour strings passed on are chosen here from
                // the live status at the time of the tap, not from mConnect.
                if (sharkeyUtils.getConnStatus() == 1) {
                    sharkeyBean.setConnectState("已连接");
                    sharkeyBean.setStrDelete("断开连接");
                    sharkeyBean.setBgColor("#FF9934");
                } else {
                    sharkeyBean.setConnectState("未连接");
                    sharkeyBean.setStrDelete("连接");
                    sharkeyBean.setBgColor("#FF0000");
                }
                Intent intent = new Intent(view.getContext(), DeviceInfoActivity.class);
                // The bean travels as an extra under this key, which DeviceInfoActivity must read
                // with the same name.
                intent.putExtra("deviceinfoactivity_sharkey", sharkeyBean);
                view.getContext().startActivity(intent);
            }
        });
        shgl_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Tools.isFastClick()) {
                    // Opens the binding screen even when a device is already bound, as long as the
                    // fast-click check passes.
                    startActivity(new Intent(getActivity(), BindDeviceActivity.class));
                }
            }
        });
        nz_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Tools.isFastClick()) {
                    startActivity(new Intent(getActivity(), AlamListView.class));
                }
            }
        });
    }

    /**
     * Prefers the in-memory UserInfoData.mySharkey and otherwise falls back to the device saved as
     * JSON in preferences. The flag is cleared first so a failed lookup leaves it false.
     */
    private void getMySharkey() {
        haveMySharKey = false;
        if (UserInfoData.mySharkey != null) {
            mySharkey = UserInfoData.mySharkey;
            haveMySharKey = true;
        } else {
            String sharkey = MyApplication.getInstance().getSpUtils().getString("json_my_sharkey");
            // Any non-null stored string is parsed with Gson and treated as a bound device.
            if (sharkey != null) {
                Gson gson = new Gson();
                mySharkey = gson.fromJson(sharkey, Sharkey.class);
                haveMySharKey = true;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (sharkeyUtils == null) {
            sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
        }
        // The connection may have changed while another screen was in front, so the view is
        // resynced from SharkeyUtils rather than from mConnect.
        showViewByConnStatus(sharkeyUtils.getConnStatus());
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Only messages whose what field
     * equals 10090 trigger a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        if (message.what == 10090) {

            if (sharkeyUtils == null) {
                sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
            }
            showViewByConnStatus(sharkeyUtils.getConnStatus());
        }
    }

    /**
     * Connected (1) shows the reminder, alarm and battery rows. Disconnected (0) and connecting
     * (2) hide them with INVISIBLE, so the layout keeps its space.
     */
    private void showViewByConnStatus(int connStatus) {
        if (connStatus == 1) {
            connecBtn.setEnabled(true);
            connecBtn.setText("断开连接");

            ldtx_r.setVisibility(View.VISIBLE);
            xxtx_r.setVisibility(View.VISIBLE);
            nz_r.setVisibility(View.VISIBLE);
            iv_uimage.setSelected(true);
            // The name comes from the bound device loaded by getMySharkey, which prefers
            // UserInfoData.mySharkey and falls back to preferences.
            getMySharkey();
            if (haveMySharKey) {
                deviceNameTv.setText(mySharkey.getName());
            }
            int val = sharkeyUtils.queryElecQuantity();
            // Maps battery levels 0 to 4 onto fixed labels and icons, for example 2 becomes "50%"
            // with ic_battery_2. Any other value leaves the previous text and icon in place, while
            // the row is still made visible.
            switch (val) {
                case 0: {
                    dianliangTv.setText("5%");
                    dianliangIv.setImageResource(R.drawable.ic_battery_0);
                }
                break;
                case 1: {
                    dianliangTv.setText("25%");
                    dianliangIv.setImageResource(R.drawable.ic_battery_1);
                }
                break;
                case 2: {
                    dianliangTv.setText("50%");
                    dianliangIv.setImageResource(R.drawable.ic_battery_2);
                }
                break;
                case 3: {
                    dianliangTv.setText("75%");
                    dianliangIv.setImageResource(R.drawable.ic_battery_3);
                }
                break;
                case 4: {
                    dianliangTv.setText("100%");
                    dianliangIv.setImageResource(R.drawable.ic_battery_4);
                }
                break;
            }
            dianliangL.setVisibility(View.VISIBLE);


        } else if (connStatus == 0) {
            connecBtn.setText("连接");
            connecBtn.setEnabled(true);
            ldtx_r.setVisibility(View.INVISIBLE);
            xxtx_r.setVisibility(View.INVISIBLE);
            nz_r.setVisibility(View.INVISIBLE);

            dianliangL.setVisibility(View.INVISIBLE);
            iv_uimage.setSelected(false);

        } else if (connStatus == 2) {
            connecBtn.setText("正在连接");
            // The button is disabled while connecting, so taps cannot reach the click handler
            // until the status changes to 0 or 1.
            connecBtn.setEnabled(false);
            ldtx_r.setVisibility(View.INVISIBLE);
            xxtx_r.setVisibility(View.INVISIBLE);
            nz_r.setVisibility(View.INVISIBLE);

            dianliangL.setVisibility(View.INVISIBLE);
            iv_uimage.setSelected(false);
        }
    }

    //保存来电提醒
    public void saveLdtxData(String checked){
        // Uses the same user-scoped key that initViews reads, so a saved value restores the
        // call-alert switch on the next view.
        MyApplication.getInstance().getSpUtils().put(UserInfoData.userId+"LDTX",checked);
    }
    //保存信息提醒
    public void saveXxtxData(String checked){
        // Writes the message-alert key that initViews reads back.
        MyApplication.getInstance().getSpUtils().put(UserInfoData.userId+"XXTX",checked);
    }
    //获取手机权限
    private void getPhonePermission(){
        // Runtime permission requests only apply from Android M on. Below that, the permission is
        // granted at install and nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The result goes to the activity's onRequestPermissionsResult with request code
                // 10087. Nothing in this fragment reads it, and the switch stays on whatever the
                // user answers.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        10087);
            }
        }
    }
    //获取短信权限
    private void getSMSPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.RECEIVE_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Uses request code 10088, so a result handler can tell it apart from the
                // phone-state request.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECEIVE_SMS},
                        10088);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here, to match the registration made in initViews, so no events reach a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }
}
