/*
 * Runs a login screen that reads an identifier from the SIM's secure element, then chains network
 * calls to sign the user in and open the main screen. initData binds the Open Mobile API service;
 * serviceConnected opens a channel, readSeId stores the reply, and fetchPhoneNum,
 * fetchKeyAndToken, doLogin, submitLogin and loadAppDetail each start the next step from their
 * success callback. A tap on the login button can also start submitLogin with the number and key
 * already fetched. Most steps save what they fetch into the shared prefs store, and each failed
 * network callback dismisses the loading dialog, shows a message and finishes the activity.
 */
package calbenor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import calbenor.bean.AppDetailBean;
import calbenor.net.PhoneApi;
import calbenor.util.AppLog;
import calbenor.util.BitmapCodec;
import calbenor.util.ByteUtil;
import calbenor.util.RandomKeyGenerator;
import calbenor.util.RsaEncryptor;
import calbenor.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.SEService;

import brameza.commerce.R;
import brameza.commerce.component.ProgressLoadingDialog;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.utils.BitmapPrefs;
import brameza.commerce.utils.PrefsHelper;

/**
 * 服务平台登录：读取SIM卡信息后完成登录
 */
public class CALBENORLoginActivity extends SuperNfcActivity implements View.OnClickListener, SEService.CallBack {

    private String logTag = "mylog";
    private TextView headerTitle;
    private TextView headerBack;
    private TextView loginButton;
    private TextView phoneNumView;
    private EditText passwordView;
    /**
     * Preferences store named "login", created in initData. It holds the phone number, public key,
     * token, session key, SE id, profile fields and app icon written by the steps, and doLogin and
     * onClick read the public key back from it.
     */
    private BitmapPrefs prefs;
    /**
     * Shown in initData and dismissed by whichever callback ends the flow, whether it succeeds or
     * fails.
     */
    private ProgressLoadingDialog loadingDialog;

    /**
     * Set only by a successful fetchPhoneNum; onClick refuses to log in while it is null or empty.
     */
    private String phoneNum;
    private String pubKey;
    private String accessToken;
    private String encryptedKey;

    /**
     * Bound in initData and then replaced by the instance passed to serviceConnected; the cleanup
     * blocks shut it down only when seChannel is non-null.
     */
    private SEService seService;
    /**
     * Opened in serviceConnected and closed there right after readSeId, but the field keeps its
     * value, so later cleanup paths still enter their close-and-shutdown branch.
     */
    private Channel seChannel;

    /**
     * Sent as is with both the login request and the app detail query.
     */
    private String appCode = "53594E4A4F4E4553";
    private String appPicUrl; //应用图标的URL地址
    private Bitmap appIcon = null;//应用图标

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so any view lookups the base activity
        // triggers during its onCreate already find these views.
        setContentView(R.layout.activity_calbenor_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // phoneNum is filled only after fetchPhoneNum succeeds, so an empty value means
                // the SIM read or number lookup did not finish, and the user is told to enable NFC
                // and restart.
                if (phoneNum != null && phoneNum.length() > 0) {
                    String serPass = passwordView.getText().toString();
                    //判断密码是否为空
                    if (serPass.length() == 0) {
                        ToastHelper.makeText(CALBENORLoginActivity.this, "请输入手机服务密码", Toast.LENGTH_LONG).show();
                    } else {
                        //获取用户输入信息后进行登录操作
                        try {
                            //使用服务公钥加密用户令牌
                            encryptedKey = RsaEncryptor.encrypt(UserSessionManager.getInstance().getToken(), prefs.getString("pubKey"));
                            AppLog.debug(logTag, encryptedKey);

                            //生成随机的会话密钥,使用服务公钥加密
                            String tempKey = RandomKeyGenerator.generate(32);
                            // Only the encrypted form is sent; the plain key is saved under
                            // "sessionKey", overwriting any key from an earlier attempt.
                            String sessionKey = RsaEncryptor.encrypt(tempKey, prefs.getString("pubKey"));
                            prefs.putString("sessionKey", tempKey);

                            // School_id comes from the app-wide PrefsHelper, not from the login
                            // prefs store.
                            submitLogin(phoneNum, encryptedKey, accessToken, sessionKey, appCode, PrefsHelper.getString("School_id"));
                        } catch (Exception e) {
                            // If encrypting or starting the submit throws, the channel is closed
                            // and nulled and the service shut down, while the loading dialog and
                            // the activity stay as they are.
                            if (seChannel != null) {
                                seChannel.close();
                                seChannel = null;
                                seService.shutdown();
                            }
                            AppLog.debug(logTag, e.toString());
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastHelper.makeText(this, "无法读取本机号码,请打开NFC开关并重启应用", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_header_back:
                // Shutdown here depends on seChannel being non-null, so a service that never
                // opened a channel is not shut down by this path.
                if (seChannel != null) {
                    seChannel.close();
                    seService.shutdown();
                }
                loadingDialog.dismiss();
                finish();
                break;
        }
    }

    /**
     * Runs automatically once fetchKeyAndToken has stored the public key, so the pubKey read from
     * prefs here is the one just fetched. It builds the same request as the login tap, but its
     * random key comes from generate(24) rather than generate(32), and it uses the phoneNum and
     * accessToken fields set by the earlier callbacks.
     */
    private void doLogin() {
        try {
            //使用服务公钥加密用户令牌
            String encrypted = RsaEncryptor.encrypt(UserSessionManager.getInstance().getToken(), prefs.getString("pubKey"));
            AppLog.debug(logTag, encrypted);

            //生成随机的会话密钥,使用服务公钥加密
            String tempKey = RandomKeyGenerator.generate(24);
            String sessionKey = RsaEncryptor.encrypt(tempKey, prefs.getString("pubKey"));
            prefs.putString("sessionKey", tempKey);
            submitLogin(phoneNum, encrypted, accessToken, sessionKey, appCode, PrefsHelper.getString("School_id"));
        } catch (Exception e) {
            if (seChannel != null) {
                seChannel.close();
                seChannel = null;
                seService.shutdown();
            }
            AppLog.debug(logTag, e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        headerBack = (TextView) findViewById(R.id.tv_header_back);
        loginButton = (TextView) findViewById(R.id.tv_login);
        phoneNumView = (TextView) findViewById(R.id.et_phone_num);
        passwordView = (EditText) findViewById(R.id.et_password_server);
    }

    @Override
    protected void bindListeners() {
        headerBack.setOnClickListener(CALBENORLoginActivity.this);
        loginButton.setOnClickListener(CALBENORLoginActivity.this);
    }

    @Override
    protected void initData() {
        //绑定SIM卡服务，用于读取SIM卡信息
        try {
            AppLog.debug(logTag, "creating SEService object");
            // The activity is passed as the callback, so serviceConnected runs once the service
            // binds. If construction throws, including a SecurityException when binding is
            // refused, seService stays unset and no SE step follows.
            seService = new SEService(this, this);
        } catch (java.lang.SecurityException e) {
            AppLog.info(logTag, "Binding not allowed, uses-permission org.simalliance.openmobileapi.SMARTCARD?");
        } catch (Exception e) {
            AppLog.info(logTag, "Exception: " + e.getMessage());
        }

        // Created after the bind request; readSeId, run from serviceConnected, writes the SE id
        // into it.
        prefs = new BitmapPrefs(this, "login");
        headerTitle.setText("登录");
        loadingDialog = new ProgressLoadingDialog(this);
        // Stays up through the whole chain of calls until a callback or the back button dismisses
        // it.
        loadingDialog.show();
    }

    /**
     * First network step, started by serviceConnected after the SE id is read. On success it puts
     * the number in the field, in prefs under "PHONE" and in the on-screen view, then asks for the
     * key and token for that number.
     */
    private void fetchPhoneNum() {
        PhoneApi.getInstance().fetchPhoneNumber(new ResultCallback() {
            @Override
            public void onResult(int type, int code, Object obj) {
                if (code == 0) {
                    try {
                        JSONObject result = (JSONObject) obj;
                        phoneNum = result.getString("phoneNum");
                        prefs.putString("PHONE", phoneNum);
                        phoneNumView.setText(phoneNum);
                        fetchKeyAndToken(phoneNum);
                    } catch (JSONException e) {
                        // A missing "phoneNum" key lands here. finish only requests that the
                        // activity close, so the channel cleanup after it still runs.
                        loadingDialog.dismiss();
                        ToastHelper.makeText(CALBENORLoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                        finish();
                        if (seChannel != null) {
                            seChannel.close();
                            seService.shutdown();
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (seChannel != null) {
                        seChannel.close();
                        seService.shutdown();
                    }
                    loadingDialog.dismiss();
                    // Any nonzero code puts obj's text in the toast, so obj must be non-null here.
                    ToastHelper.makeText(CALBENORLoginActivity.this, obj.toString(), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    /**
     * Second step: exchanges the phone number for the server's public key and an access token,
     * stores both in fields and prefs, then calls doLogin, which reads the key back from prefs.
     */
    private void fetchKeyAndToken(String phoneNum) {
        PhoneApi.getInstance().fetchAccessToken(phoneNum, new ResultCallback() {
            @Override
            public void onResult(int type, int code, Object result) {
                if (code == 0) {
                    try {
                        pubKey = ((JSONObject) result).getString("pubKey");
                        accessToken = ((JSONObject) result).getString("accessToken");
                        prefs.putString("accessToken", accessToken);
                        prefs.putString("pubKey", pubKey);
                        doLogin();
                    } catch (JSONException e) {
                        loadingDialog.dismiss();
                        ToastHelper.makeText(CALBENORLoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                        finish();
                        if (seChannel != null) {
                            seChannel.close();
                            seService.shutdown();
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (seChannel != null) {
                        seChannel.close();
                        seService.shutdown();
                    }
                    loadingDialog.dismiss();
                    ToastHelper.makeText(CALBENORLoginActivity.this, result.toString(), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    /**
     * Sends the encrypted token, the encrypted session key, the app code and the school id. On
     * success the response must hold respCode, respInfo, sno, idtype, name, idno and an "obj"
     * object with custId. getString throws for any missing key, which sends the flow to the catch.
     * The four profile fields and custId are saved before loadAppDetail runs.
     */
    private void submitLogin(String phoneNum, String encryptedKey, String accessToken, String sessionKey, String appCode, String schoolId) {
        PhoneApi.getInstance().submitTicket(encryptedKey, sessionKey, appCode, schoolId, new ResultCallback() {
            @Override
            public void onResult(int type, int code, Object obj) {

                if (code == 0) {
                    JSONObject result = (JSONObject) obj;
                    try {
                        String respCode = result.getString("respCode");
                        String respInfo = result.getString("respInfo");
                        String sno = result.getString("sno");
                        String idtype = result.getString("idtype");
                        String name = result.getString("name");
                        String idno = result.getString("idno");
                        prefs.putString("sno", sno);
                        prefs.putString("idtype", idtype);
                        prefs.putString("name", name);
                        prefs.putString("idno", idno);

                        JSONObject obj1 = result.getJSONObject("obj");
                        String custId = obj1.getString("custId");
                        prefs.putString("custid", custId);
                        AppLog.info(logTag, "111111111111111111111111");
                        loadAppDetail();
                    } catch (JSONException e) {
                        loadingDialog.dismiss();
                        ToastHelper.makeText(CALBENORLoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                        finish();
                        if (seChannel != null) {
                            seChannel.close();
                            seService.shutdown();
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (seChannel != null) {
                        seChannel.close();
                        seService.shutdown();
                    }
                    loadingDialog.dismiss();
                    Toast.makeText(CALBENORLoginActivity.this, obj.toString(), Toast.LENGTH_LONG).show();
                    finish();
                }


            }
        });
    }

    /**
     * Callback from the SEService bound in initData. It opens a channel through the base class for
     * the fixed application identifier, reads the SE id over it and closes it, then starts the
     * network chain with fetchPhoneNum. A null channel is reported to the user as a SIM without
     * NFC support, and the activity ends.
     */
    @Override
    public void serviceConnected(SEService seService) {
        try {
            this.seService = seService;

            Channel ch = super.openChannel(this.seService, "D1560001010001600000000100000000");
            if (ch == null) {
                seService.shutdown();
                loadingDialog.dismiss();
                Toast.makeText(CALBENORLoginActivity.this, "当前SIM卡不支持NFC功能", Toast.LENGTH_LONG).show();
                finish();
            } else {
                this.seChannel = ch;
                readSeId();
                seChannel.close();
                fetchPhoneNum();
            }
        } catch (Exception e) {
            // Exceptions here are only printed; the dialog stays shown and the activity stays
            // open.
            e.printStackTrace();
        }
    }

    // 读取SE标识并保存，服务未连接时等待一次后重试
    private String readSeId() {
        // Waits at most once, for 1500 ms, and blocks whichever thread delivered serviceConnected.
        // If the service is still not connected, no APDU is sent and null is saved.
        Boolean status = seService.isConnected();
        String oseId = null;
        try {
            if (!status) {
                Thread.sleep(1500);
                status = seService.isConnected();
            }

            if (status) {
                try {
                    // Sends the fixed command APDU on the open channel and turns the reply bytes
                    // into a hex string.
                    String hex = ByteUtil.bytesToHex(transmitApdu(this.seChannel, "80CA004400"));
                    // Keeps hex chars 10 to 29, which is 20 chars, the same as response bytes 5 to
                    // 14. If the reply is shorter than 30 chars, substring throws. oseId then
                    // stays null, and null is saved.
                    oseId = hex.substring(10, 30);
                } catch (Exception e) {
                    // A failed transmit closes the channel and shuts the service down here, yet
                    // serviceConnected still calls seChannel.close() and fetchPhoneNum afterwards.
                    try {
                        if (seChannel != null) {
                            seChannel.close();
                            seService.shutdown();
                        }
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        AppLog.info(logTag, "seid:--------" + oseId);
        // Saved under "seid" in every case, so a failed read overwrites an earlier id with null.
        prefs.putString("seid", oseId);
        return oseId;
    }

    @Override
    public void onBackPressed() {
        // Releases the channel and service before the default back handling finishes the activity.
        if (seChannel != null) {
            seChannel.close();
            seService.shutdown();
        }
        super.onBackPressed();
    }

    /**
     * Last step, run after submitLogin has saved the profile. On success obj is an AppDetailBean:
     * its icon URL is loaded into a Bitmap and stored in prefs, the SE resources are released, and
     * NewMainActivity is started. A failed cast, load or save falls into the catch, which ends the
     * activity like the other failure paths.
     */
    private void loadAppDetail() {
        PhoneApi.getInstance().queryAppDetail(appCode, PrefsHelper.getString("School_id"), new ResultCallback() {
            @Override
            public void onResult(int type, int code, Object obj) {
                AppLog.info(logTag, "22222222222222222222222");
                AppLog.info(logTag, String.valueOf(obj));
                // Unlike the earlier steps, a null obj with code 0 counts as failure, and
                // String.valueOf keeps the toast from failing on null.
                if (code == 0 && obj != null) {
                    AppLog.info(logTag, obj.toString());
                    try {
                        AppDetailBean res = (AppDetailBean) obj;
                        appPicUrl = res.getAppPic();
                        BitmapCodec bitmapCodec = new BitmapCodec();
                        appIcon = bitmapCodec.loadBitmap(appPicUrl);

                        prefs.putBitmap(appIcon);


                        if (seChannel != null) {
                            seChannel.close();
                            seChannel = null;
                            seService.shutdown();
                        }

                        Intent intent = new Intent();
                        intent.setClass(CALBENORLoginActivity.this, NewMainActivity.class);
                        startActivity(intent);
                        // The dialog is dismissed before finish so it does not outlive the
                        // activity's window.
                        loadingDialog.dismiss();
                        finish();
                    } catch (Exception e) {
                        loadingDialog.dismiss();
                        ToastHelper.makeText(CALBENORLoginActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                        finish();
                        if (seChannel != null) {
                            seChannel.close();
                            seChannel = null;
                            seService.shutdown();
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (seChannel != null) {
                        seChannel.close();
                        seService.shutdown();
                    }
                    loadingDialog.dismiss();
                    Toast.makeText(CALBENORLoginActivity.this, String.valueOf(obj), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }
}
