package calbenor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import calbenor.util.AppLog;
import calbenor.util.BitmapCodec;
import calbenor.util.ByteUtil;
import calbenor.util.CloseEvent;
import calbenor.util.CryptoUtil;

import calbenor.net.CardPayApi;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.SEService;

import brameza.commerce.R;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.component.ProgressLoadingDialog;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.utils.BitmapPrefs;
import brameza.commerce.utils.PrefsHelper;

public class AccountRechargeConfirmActivity extends SuperNfcActivity
        implements View.OnClickListener {

    private TextView tvHeaderTitle;
    private TextView tvHeaderBack;
    private TextView tvMerchantName; //消费商户
    private TextView tvMoneyToPay; //消费金额
    private TextView tvConfirmPay; //确认支付

    private BitmapPrefs preferences = new BitmapPrefs(XuePayApplication.getInstance(), "login");
    private SEService seService;
    private Channel channel;

    private String encryptedInitData;
    private String encryptedPayData;

    // 初始化时读取的1101、1102文件内容
    private String initialFile1101Data;
    private String initialFile1102Data;

    private String statusWord;
    private String responseData;

    /**
     * Overwritten in initData from the AMOUNT extra sent by AccountRechargeActivity.
     */
    private String amount = "0.01";
    private int apduCount;
    private String appletAid = "53594E4A4F4E4553";
    private boolean requestSent = false;
    /**
     * One-shot for both the header back and confirm taps, and also checked by onBackPressed; after
     * any of them fires, none responds again.
     */
    private boolean clickable = true;
    private ProgressLoadingDialog loadingDialog;

    //读公共文件的指令
    public static String CMD_READ_FILE_07 = "00B0870020";
    public static String CMD_READ_FILE_1101 = "00B2018C00";
    public static String CMD_READ_FILE_1102 = "00B2028C00";
    //获取4字节随机数
    public static byte[] CMD_GET_CHALLENGE = new byte[]{(byte) 0x00, (byte) 0x84, (byte) 0x00, (byte) 0x00, (byte) 0x04};

    /**
     * 加载布局
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge_confirm);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        tvHeaderBack = (TextView) findViewById(R.id.tv_header_back);
        tvMerchantName = (TextView) findViewById(R.id.tv_merchant_name);
        tvMoneyToPay = (TextView) findViewById(R.id.tv_money_to_pay);
        tvConfirmPay = (TextView) findViewById(R.id.tv_confirm_pay);
    }

    @Override
    protected void bindListeners() {
        tvHeaderBack.setOnClickListener(this);
        tvConfirmPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadingDialog = new ProgressLoadingDialog(this);
        try {
            seService = NewMainActivity.seService;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Runs before the amount is read: it opens the channel and builds encryptedInitData, which
        // startRecharge later sends to the server.
        initSecureChannel();

        tvHeaderTitle.setText("钱包支付");

        amount = getIntent().getStringExtra("AMOUNT");

        SpannableStringBuilder builder = new SpannableStringBuilder(amount + "  元");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        // For "10  元" (length 5) the black span covers indices 0–4 and the red span only the final
        // "元".
        builder.setSpan(foregroundColorSpan, 0, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.RED);
        builder.setSpan(foregroundColorSpan1, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMoneyToPay.setText(builder);

        tvMerchantName.setText(PrefsHelper.getString("schoolName"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_back:
                if (clickable) {
                    clickable = false;
                    AppLog.info("acc", "111");
                    if (channel != null) {
                        AppLog.info("acc", "222");
                        channel.close();
                        AppLog.info("acc", "333");
                        channel = null;
                        AppLog.info("acc", "444");
                        AppLog.info("acc", "555");
                    }
                    AppLog.info("acc", "666");
                    EventBus.getDefault().post(new CloseEvent(""));
                    AppLog.info("acc", "777");
                    finish();
                    AppLog.info("acc", "888");
                }
                break;
            case R.id.tv_confirm_pay:

                if (clickable) {
                    clickable = false;
                    loadingDialog.show();
                    // startRecharge runs at most once for this screen; once requestSent is set,
                    // onBackPressed skips closing the screen.
                    if (!requestSent) {
                        requestSent = true;
                        startRecharge();
                    }
                }
                break;
        }
    }

    private void startRecharge() {
        if (encryptedInitData == null) {
            showRechargeFail("充值失败");
            return;
        }
        CardPayApi.getInstance().uploadPayment(amount, encryptedInitData, new ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Object obj) {
                if (resultCode == 0 && obj != null) {
                    try {
                        AppLog.info("mylog", "用户认证 接口返回的数据" + obj.toString());
                        JSONObject rsp = (JSONObject) obj;
                        rsp = rsp.getJSONObject("obj");
                        JSONArray apduList = rsp.getJSONArray("apduList");
                        for (int i = 0; i < apduList.length(); i++) {
                            // Each list entry is decoded with BitmapCodec, then decrypted with the
                            // sessionKey bytes; the resulting bytes become the APDU string, which
                            // is sent in list order.
                            byte[] apduBytes = CryptoUtil.decrypt(BitmapCodec.decode(
                                    apduList.get(i).toString()), preferences.getString(
                                    "sessionKey").toString().getBytes());
                            String s = new String(apduBytes);
                            transmitApdu(s);
                        }
                        // The files are read again only after all server APDUs are sent. They go
                        // in alongside the prefile1101/prefile1102 values captured in
                        // initSecureChannel before any APDU ran.
                        String file07Data = readFile07();
                        String file1101Data = readFile1101();
                        String file1102Data = readFile1102();
                        if (file1101Data == null) {
                            throw new Exception("file 1101 unavailable");
                        }
                        encryptedPayData = "ats=&file07="
                                + file07Data + "&file1101=" + file1101Data + "&file1102=" + file1102Data + "&prefile1101="
                                + initialFile1101Data + "&prefile1102=" + initialFile1102Data + "";
                        try {
                            encryptedPayData = BitmapCodec.encode(CryptoUtil.encrypt(encryptedPayData
                                    .getBytes(), preferences.getString("sessionKey").getBytes()));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            throw e1;
                        }
                        String tranAmt = rsp.getString("tranAmt");
                        submitRecharge(tranAmt);
                    } catch (Exception e1) {
                        loadingDialog.dismiss();
                        AppLog.info("mylog", e1.toString());
                        e1.printStackTrace();
                        showRechargeFail("充值失败");
                    }
                } else {
                    if (channel != null) {
                        channel.close();
                    }
                    Intent intent = new Intent();
                    intent.setClass(AccountRechargeConfirmActivity.this, RechargeFailActivity.class);
                    intent.putExtra("Recharge_fail_hint", obj.toString());
                    startActivity(intent);
                    loadingDialog.dismiss();
                    finish();
                }
            }
        });
    }

    private void submitRecharge(String timeTemp) {
        // statusWord holds the status of the last transmitApdu call, which is the 1102 read just
        // above, not one of the server APDUs.
        CardPayApi.getInstance().uploadPaymentWithApdu(timeTemp, statusWord, encryptedPayData, new ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Object obj) {
                if (resultCode == 0 && obj != null) {
                    if (channel != null) {
                        channel.close();
                    }
                    Intent intent = new Intent();
                    intent.setClass(AccountRechargeConfirmActivity.this, RechargeSucActivity.class);
                    intent.putExtra("Recharge_balance", amount);
                    loadingDialog.dismiss();
                    startActivity(intent);
                    finish();
                } else {
                    if (channel != null) {
                        channel.close();
                    }
                    Intent intent = new Intent();
                    intent.setClass(AccountRechargeConfirmActivity.this, RechargeFailActivity.class);
                    intent.putExtra("Recharge_fail_hint", obj.toString());
                    loadingDialog.dismiss();
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 传输APDU指令，未打开通道时只打开通道
     */
    private String transmitApdu(String apdu) {
        String temp = "";
        try {
            Boolean flag = seService.isConnected();
            if (!flag && Looper.myLooper() != Looper.getMainLooper()) {
                // Off the main thread, waits once for 1.5 s for the service to connect. If it still is not connected,
                // nothing is sent and temp stays "".
                Thread.sleep(1500L);
                flag = seService.isConnected();
            }
            if (flag) {
                try {
                    if (null == channel) {
                        channel = openChannel(seService, appletAid);
                    } else {
                        String transmit = sendApdu(channel, apdu);
                        apduCount++;
                        AppLog.info("mylog", apduCount + "；；；apdu；；；" + apdu);
                        temp = apduCount + "；；；result；；；" + transmit;
                        AppLog.info("mylog", temp);
                        temp = transmit;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e1) {
            AppLog.info("mylog", e1.toString());
            e1.printStackTrace();
        }
        // The last four characters are taken as the status word and the rest as data; "ABCD1234"
        // gives statusWord "0x1234" and responseData "ABCD".
        statusWord = "0x" + temp.substring(temp.length() - 4, temp.length());
        responseData = temp.substring(0, temp.length() - 4);
        return temp;
    }

    /**
     * 打开卡片通道；
     * 读取校园卡公共文件；
     * 获取卡片随机数；
     */
    private void initSecureChannel() {
        // Opened here directly so that the following transmitApdu calls send their commands
        // instead of only opening the channel.
        channel = openChannel(seService, appletAid);
        String file07Data = readFile07();
        initialFile1101Data = readFile1101();
        initialFile1102Data = readFile1102();
        // Read after the three files, over the already open channel.
        String randomNumber = getRandomNumber();
        encryptedInitData = "ats=&file07="
                + file07Data + "&file1101=" + initialFile1101Data + "&file1102=" + initialFile1102Data + "&randnum="
                + randomNumber + "";
        try {
            if (initialFile1101Data == null || randomNumber == null) {
                throw new Exception("card data unavailable");
            }
            encryptedInitData = BitmapCodec.encode(CryptoUtil.encrypt(encryptedInitData
                    .getBytes(), preferences.getString("sessionKey").getBytes()));
        } catch (Exception e1) {
            encryptedInitData = null;
            e1.printStackTrace();
        }
    }

    /**
     * 读取公共文件07
     */
    private String readFile07() {
        String temp = null;
        try {
            String transmit = transmitApdu(AccountRechargeConfirmActivity.CMD_READ_FILE_07);
            // Drops the trailing four status characters, as transmitApdu does for responseData; on
            // any exception null is returned.
            temp = transmit.substring(0, transmit.length() - 4);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return temp;
    }

    private String readFile1101() {
        String temp = null;
        try {
            String transmit = transmitApdu(AccountRechargeConfirmActivity.CMD_READ_FILE_1101);
            temp = transmit.substring(0, transmit.length() - 4);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return temp;
    }

    private String readFile1102() {
        String temp = null;
        try {
            String transmit = transmitApdu(AccountRechargeConfirmActivity.CMD_READ_FILE_1102);
            temp = transmit.substring(0, transmit.length() - 4);
        } catch (Exception e1) {
        }
        return temp;
    }

    private String getRandomNumber() {
        String temp = null;
        try {
            // Sent straight over the channel, bypassing transmitApdu, so statusWord, responseData
            // and apduCount are left untouched.
            byte[] transmit = channel.transmit(CMD_GET_CHALLENGE);
            ByteUtil.dump(transmit);
            transmit = ByteUtil.subBytes(transmit, 0, 4);
            transmit = ByteUtil.concat(transmit, new byte[]{0, 0, 0, 0});
            // Four zero bytes are appended and then cut off again, so the result is the hex of the
            // first four response bytes: 12 34 56 78 gives "12345678".
            temp = ByteUtil.bytesToHex(transmit).substring(0, 8);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return temp;
    }

    private void showRechargeFail(String hint) {
        if (channel != null) {
            channel.close();
        }
        Intent intent = new Intent();
        intent.setClass(AccountRechargeConfirmActivity.this, RechargeFailActivity.class);
        intent.putExtra("Recharge_fail_hint", hint);
        loadingDialog.dismiss();
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (clickable) {
            // clickable is cleared before the requestSent check, so once the recharge request is
            // sent, this and every later back press does nothing.
            clickable = false;
            if (!requestSent) {   // 如果提交了卡数据,则不响应back事件
                loadingDialog.dismiss();
                if (channel != null) {
                    channel.close();
                }
                EventBus.getDefault().post(new CloseEvent(""));
                super.onBackPressed();
            }
        }
    }
}
