/*
 * Runs identity checking and account opening for a student. The name, student number and ID number
 * from the form start a chain of server calls, and each callback starts the next one. The chain
 * fetches the phone number, then a public key and access token, and sends a random session key,
 * RSA-encrypted with that public key, along with the form values to register the student. After
 * registration the secure element is probed over OpenMobileAPI channels and the ICCID and SEID are
 * saved. The app status query then sends the user to OpenActivity or to the web login. Results are
 * kept in the "login" BitmapPrefs store, and isRequesting blocks a second submission while the
 * chain runs.
 */
package calbenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import calbenor.util.AppLog;
import calbenor.util.ByteUtil;
import calbenor.util.OpenSuccessEvent;
import calbenor.util.RandomKeyGenerator;
import calbenor.util.RsaEncryptor;
import calbenor.net.CardApi;
import calbenor.net.PhoneApi;
import calbenor.widget.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.SEService;

import brameza.commerce.R;
import brameza.commerce.component.ProgressLoadingDialog;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.utils.BitmapPrefs;
import brameza.commerce.views.WebLoginActivity;

public class AuthUserActivity extends SuperNfcActivity implements View.OnClickListener, SEService.CallBack {

    private LinearLayout llAuthParents;
    private TextView tvBack;
    private TextView tvTitle;
    private EditText etName;
    private EditText etSno;
    private EditText etIdNum;
    private TextView tvLogin;
    private String phoneNum;
    private String pubKey;
    private String accessToken;
    private BitmapPrefs prefs;
    private ProgressLoadingDialog loadingDialog;
    /**
     * The application AID, opened only on the device to read the SEID. sysAid, unlike this one, is
     * also sent to the server for registration and the status query.
     */
    private String appAid = "D1560001010001600000000100000000";
    private String sysAid = "53594E4A4F4E4553";
    /**
     * Holds the appAid channel between opening it and reading the SEID; it is closed and nulled
     * before the status query and again when leaving the screen.
     */
    private Channel channel;
    /**
     * Static, so each new instance of this screen replaces the service created by the previous
     * one.
     */
    public static SEService seService;
    /**
     * Set once the form passes validation, and cleared on failure paths and when an
     * OpenSuccessEvent arrives; while it is true, taps on the login button are ignored.
     */
    private boolean isRequesting = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_no_account);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        tvBack = (TextView) findViewById(R.id.tv_header_back);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        etName = (EditText) findViewById(R.id.et_name_noacc);
        etSno = (EditText) findViewById(R.id.et_sno_noacc);
        etIdNum = (EditText) findViewById(R.id.et_id_num_noacc);
        tvLogin = (TextView) findViewById(R.id.tv_login_noacc);
        llAuthParents = (LinearLayout) findViewById(R.id.ll_auth_parents);
    }

    @Override
    protected void initListeners() {
        tvBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so OpenSuccessEvent posts reach this
        // screen only while it is alive.
        EventBus.getDefault().register(this);
        tvTitle.setText("身份验证");
        prefs = new BitmapPrefs(this, "login");
        loadingDialog = new ProgressLoadingDialog(this);
        try {
            // SEService binds asynchronously and serviceConnected is empty, so later code polls
            // isConnected instead. A failure here leaves seService null, and initSecureElement
            // then ends the request in its outer catch.
            seService = new SEService(this, this);
        } catch (SecurityException e) {
            AppLog.e("mylog", "Binding not allowed, uses-permission org.simalliance.openmobileapi.SMARTCARD?");
        } catch (Exception e) {
            AppLog.e("mylog", "Exception: " + e.getMessage());
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_back:
                finish();
                break;
            case R.id.tv_login_noacc:
                // Stops a second tap from starting a parallel request chain while the first is
                // still running.
                if (isRequesting) {
                    return;
                }
                String name = etName.getText().toString();
                String sno = etSno.getText().toString();
                String idNum = etIdNum.getText().toString();
                // Each field must be non-empty; the first empty one shows its own toast and stops
                // before any request is made.
                if (name.length() > 0 && name != null) {

                } else {
                    Toast.makeText(AuthUserActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sno.length() > 0 && sno != null) {

                } else {
                    Toast.makeText(AuthUserActivity.this, "请输入学工号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (idNum.length() > 0 && idNum != null) {

                } else {
                    Toast.makeText(AuthUserActivity.this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The busy flag and the dialog are set before the first network call, and the
                // failure branches below undo both.
                isRequesting = true;
                loadingDialog.show();
                fetchPhoneNumber();
                break;
        }
    }

    //步骤A：查询用户手机号码
    private void fetchPhoneNumber() {
        // On code 0 the object is read as a JSONObject; any other code carries a message object
        // that is toasted before the screen closes.
        PhoneApi.getInstance().fetchPhoneNumber(new ResultCallback() {
            @Override
            public void onResult(int requestId, int code, Object object) {
                switch (code) {
                    case 0:
                        try {
                            phoneNum = ((JSONObject) object).getString("phoneNum");
                            // Saved under PHONE before step B, which also receives the same number
                            // as its argument.
                            prefs.putString("PHONE",phoneNum);
                            //步骤B：查询SP公钥
                            fetchPubKey(phoneNum);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        isRequesting = false;
                        loadingDialog.dismiss();
                        ToastHelper.makeText(AuthUserActivity.this, object.toString(), Toast.LENGTH_LONG).show();
                        finish();
                        break;
                }
            }
        });
    }

    //步骤B：查询SP公钥
    private void fetchPubKey(final String phoneNum) {
        // Step B's response must hold both pubKey and accessToken; if either is missing,
        // JSONException is printed and this callback ends without calling openAccount.
        PhoneApi.getInstance().fetchAccessToken(phoneNum, new ResultCallback() {
            @Override
            public void onResult(int requestId, int code, Object object) {
                switch (code) {
                    case 0:
                        try {
                            pubKey = ((JSONObject) object).getString("pubKey");
                            accessToken = ((JSONObject) object).getString("accessToken");
                            prefs.putString("accessToken", accessToken);
                            prefs.putString("pubKey", pubKey);
                            //步骤C：开户
                            //生成随机SessionKey
                            String sessionKey = RandomKeyGenerator.generate(24);
                            //生成会话密钥key
                            String encrypyKey = null;
                            // Encrypts the session key with the public key just saved. If
                            // encryption throws, the exception is printed and registration still
                            // goes ahead with a null encrypted key.
                            try {
                                encrypyKey = RsaEncryptor.encrypt(sessionKey, prefs.getString("pubKey"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The session key is stored in plain form, while only its encrypted
                            // form is sent to the server.
                            prefs.putString("sessionKey", sessionKey);
                            // The form fields are read again here instead of being passed down
                            // from onClick, so they reflect the EditText contents at the time this
                            // callback runs.
                            openAccount(etName.getText().toString(), etSno.getText()
                                    .toString(), etIdNum.getText().toString(), encrypyKey, sysAid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        isRequesting = false;
                        loadingDialog.dismiss();
                        ToastHelper.makeText(AuthUserActivity.this, object.toString(), Toast.LENGTH_LONG).show();
                        finish();
                        break;
                }
            }
        });
    }


    //步骤C：开户
    private void openAccount(String userName, String certNo, String idNo, String encrypyKey, String SysAid) {
        // Unlike steps A and B, a non-zero code here leaves the form open after the toast, so the
        // user can correct the fields and tap again.
        PhoneApi.getInstance().registerStudent(userName, certNo, idNo, encrypyKey, SysAid, new ResultCallback() {
            @Override
            public void onResult(int requestId, int code, Object object) {
                switch (code) {
                    case 0:
                        JSONObject json = (JSONObject) object;
                        try {
                            // custId sits inside obj; once it is saved, the flow moves from the
                            // network to the secure element.
                            JSONObject obj = (JSONObject) json.getJSONObject("obj");
                            String custId = obj.getString("custId");
                            prefs.putString("custid", custId);
                            //开户成功，开始选择SE通道
                            initSecureElement();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        isRequesting = false;
                        loadingDialog.dismiss();
                        ToastHelper.makeText(AuthUserActivity.this, object.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    /**
     * Works in two phases. The system AID channel is only a probe: if it cannot be opened, the
     * user goes straight to OpenActivity and step D is skipped. If it opens, it is closed, and the
     * app AID channel is opened to read a missing SEID and closed again before step D.
     */
    private void initSecureElement() {
        readIccid();
        //查询是否打开了SE通道
        try {
            // If the service is not bound yet, the code waits 1500 ms once and checks again; a
            // service that is still unbound leaves sysChannel null.
            Boolean isConnected = seService.isConnected();
            Channel sysChannel = null;
            try {
                if (!isConnected) {
                    Thread.sleep(1500);
                    isConnected = seService.isConnected();
                }
                if (isConnected) {
                    sysChannel = openChannel(seService, sysAid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sysChannel == null) {
                finishAuthDirectly();
            } else {
                sysChannel.close();
                // The service state is read again after the probe, with the same single 1500 ms
                // wait, before the app channel is opened.
                isConnected = seService.isConnected();
                try {
                    if (!isConnected) {
                        Thread.sleep(1500);
                        isConnected = seService.isConnected();
                    }
                    if (isConnected) {
                        channel = openChannel(seService, appAid);
                        // The SEID is read only when prefs returns null for it, so a value saved
                        // earlier is reused.
                        if (prefs.getString("seid") == null) {
                            readSeid();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closed whether or not the SEID read worked, so step D starts without holding a
                // channel.
                if (channel != null) {
                    channel.close();
                    channel = null;
                }
                queryAppStatus(sysAid);
            }
        } catch (Exception e) {
            // Reached for example when seService is null because binding failed in initData; the
            // busy flag and the dialog are reset, and the screen stays open.
            isRequesting = false;
            loadingDialog.dismiss();
            e.printStackTrace();
        }
    }


    //步骤D：查询应用状态
    private void queryAppStatus(String SysAid) {
        // type appears only in this log line.
        int type = 1;
        Log.e("mylog", "应用状态查询接口：" + type);

        CardApi.getInstance().queryAppStatus(SysAid, new ResultCallback() {
            @Override
            public void onResult(int requestId, int code, Object object) {
                switch (code) {
                    case 0:
                        // A null body on code 0 is shown as the text "null" through
                        // String.valueOf, and the request ends.
                        if (object == null) {
                            isRequesting = false;
                            loadingDialog.dismiss();
                            Toast.makeText(AuthUserActivity.this, String.valueOf(object), Toast.LENGTH_LONG).show();
                            return;
                        }
                        try {
                            Log.e("mylog", "应用状态查询 接口返回的数据" + object.toString());

                            JSONObject json = (JSONObject) object;
                            JSONObject jsonObject = json.getJSONObject("obj");
                            String status = jsonObject.getString("status");
                            // A status of 0 sends the user to OpenActivity; any other value, such
                            // as 1, takes the web login path.
                            if (status.equalsIgnoreCase("0")) {
                                finishAuthDirectly();
                            } else {
                                goToWebLogin();
                            }
                        } catch (Exception e) {
                            isRequesting = false;
                            loadingDialog.dismiss();
                            Log.e("mylog", e.toString());
                            e.printStackTrace();
                        }
                        break;
                    default:
                        isRequesting = false;
                        loadingDialog.dismiss();
                        Toast.makeText(AuthUserActivity.this, object.toString(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    //ICCID
    private String readIccid() {
        // The ICCID is stored as returned; TelephonyManager returns null when no SIM serial is
        // available.
        TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext()
                .getSystemService(TELEPHONY_SERVICE);
        String iccids = telephonyManager.getSimSerialNumber();
        prefs.putString("iccid", iccids);
        return iccids;
    }

    //读取seid
    private String readSeid() {
        // Uses the same single 1500 ms wait as initSecureElement and sends the command through the
        // channel field, so the appAid channel must already be open.
        Boolean isConnected = seService.isConnected();
        String seid = null;
        try {
            if (!isConnected) {
                Thread.sleep(1500);
                isConnected = seService.isConnected();
            }
            if (isConnected) {
                // The SEID is hex characters 10 to 29, which is 10 bytes starting at byte 5; a
                // response shorter than 15 bytes makes substring throw, and seid stays null.
                byte[] rsp = transmitApdu(channel, "80CA004400");
                try {
                    seid = ByteUtil.bytesToHex(rsp).substring(10, 30);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("mylog", "seid:--------" + seid);
        // Stored even when null, after any failure above.
        prefs.putString("seid", seid);
        return seid;
    }

    /**
     * This screen is not finished, so it stays under OpenActivity. source is "auth" and addOrDel
     * is always "add" here, unlike the values AddXykActivity forwards.
     */
    private void goToOpenActivity() {
        if (channel != null) {
            channel.close();
            channel = null;
        }
        loadingDialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(this, OpenActivity.class);
        intent.putExtra("source", "auth");
        intent.putExtra("userName", etName.getText().toString());
        intent.putExtra("certNo", etSno.getText().toString());
        intent.putExtra("addOrDel", "add");
        startActivity(intent);
    }

    private void finishAuthDirectly() {
        loadingDialog.dismiss();
        goToOpenActivity();
    }

    private void goToWebLogin() {
        // The toast is set up before the web login screen starts, so it keeps showing while that
        // screen opens.
        showToastRepeatedly(Toast.makeText(this,
                "NFC已经开户，默认密码为身份证后6位(X用0代替)，请先登录学付宝再试", Toast.LENGTH_LONG), 3000);
        Intent intent = new Intent();
        intent.setClass(this, WebLoginActivity.class);
        startActivity(intent);
        if (channel != null) {
            channel.close();
            channel = null;
        }
        loadingDialog.dismiss();
        // Unlike goToOpenActivity, this path finishes the auth screen.
        finish();
    }

    @Override
    public void serviceConnected(SEService seService) {
    }

    /**
     * Delivered on the main thread. A message containing 成功 leads to the web login; any other
     * non-empty message is shown as a repeated toast, and the form stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenSuccessEvent message) {
        isRequesting = false;
        String m = message.getMessage();
        if (m.contains("成功")) {
            goToWebLogin();
        } else {
            if (m != null && m.length() > 0) {
                showToastRepeatedly(Toast.makeText(this, m, Toast.LENGTH_LONG), 3000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData; without it EventBus would keep delivering
        // events to the destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    public void showToastRepeatedly(final Toast toast, int duration) {
        // The first timer shows the toast at 0 ms and then every 3500 ms. With the 3000 ms
        // duration passed by this class, only the tick at 0 runs before both timers are cancelled
        // at 3000 ms, so the toast appears once and is cut off after three seconds.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {// 每隔3.5秒重复显示Toast
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3500);

        // 上面那个timer不会自动结束，所以用另一个timer在duration毫秒后结束它
        new Timer().schedule(new TimerTask() {// 再开一个定时器，指定时长后把上一个定时器关闭
            @Override
            public void run() {
                toast.cancel();// 关掉toast
                timer.cancel();// 把第一个定时器也注销
            }
        }, duration);
    }
}
