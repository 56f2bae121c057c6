/*
 * Shows the details of one bracelet. Type, serial number, name and connection state come from a
 * SharkeyBean passed in the launching intent, while the firmware version is read live from the
 * app-wide SharkeyUtils. The activity registers with the default EventBus in initViews and
 * unregisters in onDestroy. Between those calls, Message events whose what is 10094 refresh the
 * connection state text and the firmware version on the main thread.
 */
package com.brameza.synjonessportsbracelet.module.login;

import android.os.Message;
import android.widget.TextView;

import com.brameza.synjonessportsbracelet.MyApplication;
import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.bean.SharkeyBean;
import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceInfoActivity extends BaseActivity {


    TitleBar titleBar;

    private SharkeyBean sharkeyBean;
    private SharkeyUtils sharkeyUtils;

    private TextView tvDeviceType, tvDeviceSerialNumber, tvDeviceName,
            tvDeviceVersionNumber, tvDeviceConnState;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_device_info;
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy; onEvent receives messages only while this
        // registration is in place.
        EventBus.getDefault().register(this);
        // Taken once from the application object and reused by updateViews and updateState.
        if (sharkeyUtils == null) {
            sharkeyUtils = MyApplication.getInstance().getSharkeyUtils();
        }
        titleBar = this.findViewById(R.id.titleBar);
        tvDeviceType = findViewById(R.id.tv_device_type);
        tvDeviceSerialNumber = findViewById(R.id.tv_device_serial_number);
        tvDeviceName = findViewById(R.id.tv_device_name);
        tvDeviceVersionNumber = findViewById(R.id.tv_device_version_number);
        tvDeviceConnState = findViewById(R.id.tv_device_conn_state);
        initTitleBar();
        // The caller must put a SharkeyBean under this key; without it the field stays null and
        // updateViews cannot read from it.
        sharkeyBean = (SharkeyBean) getIntent().getSerializableExtra("deviceinfoactivity_sharkey");


    }

    @Override
    protected void initListener() {
    }

    private void initTitleBar() {
        setLeftButtonImage(R.drawable.ic_title_back);
        setViewTitle("设备信息");
        setLeftButtonBack();
    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton titleBarButton) {

    }

    @Override
    protected void updateViews(boolean isRefresh) {
        // Uses the bean from the intent for every field except the firmware version, which comes
        // from sharkeyUtils at call time.
        tvDeviceType.setText(sharkeyBean.getTypeName());
        tvDeviceSerialNumber.setText(sharkeyBean.getSerNum());
        tvDeviceName.setText(sharkeyBean.getName());
        tvDeviceVersionNumber.setText(sharkeyUtils.getFirmwareVer());
        tvDeviceConnState.setText(sharkeyBean.getConnectState());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Other message codes are ignored; for 10094 the obj field must hold the new state as a
     * String, or the cast fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        // 连接状态更新事件
        if (message.what == 10094) {
            updateState((String) message.obj);
        }
    }

    /**
     * Re-reads the firmware version as well, so a version that becomes available after the screen
     * opened is also shown.
     */
    private void updateState(String state) {
        tvDeviceVersionNumber.setText(sharkeyUtils.getFirmwareVer());
        tvDeviceConnState.setText(state);
    }
}
