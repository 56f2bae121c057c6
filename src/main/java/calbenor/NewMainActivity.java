/*
 * Runs the campus card screen, which reads a card applet on the SIM through the Open Mobile API
 * and shows either an add-card prompt or the bound card. initData hides every card view and binds
 * an SEService; its serviceConnected callback runs refreshCard. refreshCard reads the SIM serial
 * and the wallet account number, opens the wallet applet to read the SEID once, closes its
 * channels, then asks the server for the app status. The server reply picks showCardAdded or
 * showCardBound; the latter reopens seChannel on the service applet to read card number and
 * balance. The click handlers close seChannel before leaving, and a CloseEvent from EventBus runs
 * refreshCard again.
 */
package calbenor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import calbenor.util.AppLog;
import calbenor.util.ByteUtil;
import calbenor.util.CloseEvent;
import calbenor.util.HexUtil;
import calbenor.core.ListConfig;
import calbenor.net.CardApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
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
 * Implements SEService.CallBack so that the service connection, not onCreate, starts the first
 * card read.
 */
public class NewMainActivity extends SuperNfcActivity
        implements View.OnClickListener, SEService.CallBack {
    private TextView headerTitle;
    private TextView addCardButton, hintText;
    private String cardId;
    private RelativeLayout cardLayout;
    private TextView backButton, cardIdText, nameText, snoText, transferRechargeButton, balanceText;
    private boolean cardBound;
    private RelativeLayout nameLayout, snoLayout, cardIdLayout, balanceLayout;
    /**
     * Static, so every instance shares it, and each initData replaces it with a new service bound
     * to the newest activity.
     */
    public static SEService seService;
    private Bitmap photo = null;
    private ImageView mainCardIcon, serverCardIcon;
    private String accountNo;

    private Channel seChannel;// SE 信道对象，用于读取 SEID、卡号和余额
    /**
     * The service applet is opened for the account, card number and balance reads; the wallet
     * applet is opened only around the SEID read in refreshCard.
     */
    private String walletAid = "D1560001010001600000000100000000";
    private String serviceAid = "53594E4A4F4E4553";
    /**
     * Preferences named "login": name, sno and the photo are read from here, and seid, cardid,
     * iccid and BALANCE are written by the read methods below.
     */
    private BitmapPrefs sessionStore;
    /**
     * Cleared on the first back action so that the channel and service are released once, by
     * whichever back path runs first.
     */
    private boolean backEnabled = true;
    private ProgressLoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views exist if the superclass runs the
        // init hooks during its own onCreate.
        setContentView(R.layout.activity_newmain);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        addCardButton = (TextView) findViewById(R.id.tv_add_card);
        hintText = (TextView) findViewById(R.id.hint);
        cardLayout = (RelativeLayout) findViewById(R.id.xyk_card);
        backButton = (TextView) findViewById(R.id.tv_header_back);
        cardIdText = (TextView) findViewById(R.id.tv_cardID);
        transferRechargeButton = (TextView) findViewById(R.id.tv_transfer_recharge);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name_opened);
        snoLayout = (RelativeLayout) findViewById(R.id.rl_sno_opened);
        cardIdLayout = (RelativeLayout) findViewById(R.id.rl_cardid_opened);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        nameText = (TextView) findViewById(R.id.tv_name);
        snoText = (TextView) findViewById(R.id.tv_sno);
        mainCardIcon = (ImageView) findViewById(R.id.iv_card_icon_main);
        serverCardIcon = (ImageView) findViewById(R.id.iv_card_icon_server);
    }

    @Override
    protected void initListeners() {
        addCardButton.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        transferRechargeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Needed for onEventMainThread to receive CloseEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        sessionStore = new BitmapPrefs(this, "login");
        headerTitle.setText("校园卡");
        // Every card view stays hidden until the server status picks which of the two layouts to
        // show.
        cardLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        snoLayout.setVisibility(View.GONE);
        cardIdLayout.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        transferRechargeButton.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        addCardButton.setVisibility(View.GONE);

        // 对seservice服务监听。
        try {
            AppLog.debug("mylog", "creating SEService object");
            // The activity is passed as the callback, so serviceConnected fires once binding
            // completes. If construction throws, seService keeps its earlier static value.
            seService = new SEService(this, this);
        } catch (SecurityException e) {
            AppLog.info("mylog", "Binding not allowed, uses-permission org.simalliance.openmobileapi.SMARTCARD?");
        } catch (Exception e) {
            AppLog.info("mylog", "Exception: " + e.getMessage());
        }
        // Shown only by onEventMainThread and dismissed by the status callback or the no-applet
        // branch of refreshCard.
        loadingDialog = new ProgressLoadingDialog(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_add_card:
                // cardBound decides whether AddXykActivity is asked to add or delete; it is true
                // only after a bound card was shown.
                if (cardBound) {
                    intent.putExtra("addOrDel", "del");
                } else {
                    intent.putExtra("addOrDel", "add");
                }
                // Closing the channel before another screen starts keeps it from staying open
                // while that screen talks to the card.
                if (seChannel != null) {
                    seChannel.close();
                    seChannel = null;
                }
                intent.setClass(NewMainActivity.this, AddXykActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_transfer_recharge:
                if (seChannel != null) {
                    seChannel.close();
                    seChannel = null;
                }
                intent = new Intent();
                intent.setClass(NewMainActivity.this, AccountRechargeActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_header_back:
                // The first tap releases the channel and service and finishes; later taps, while
                // the activity is still closing, only log and wait.
                if (backEnabled) {
                    AppLog.info("newmain", "11111111  backBUtton  true");
                    backEnabled = false;
                    if (seChannel != null) {
                        seChannel.close();
                        seChannel = null;
                    }
                    if (seService.isConnected()) {
                        seService.shutdown();
                        AppLog.info("newmain", "33333333   seserver  shutdowm");
                    }
                    this.finish();
                } else {
                    AppLog.info("newmain", "22222222  backBUtton  false");
                    try {
                        // This sleep blocks the main thread for one second.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 查询应用状态接口。当用户登录的时候调用方法
     */

    private void queryAppStatus(final String aid) {
        Log.e("mylog", "应用状态查询接口：" + 1);
        // The result arrives through ResultCallback. Only the success branch dismisses
        // loadingDialog.
        CardApi.getInstance().queryAppStatus(aid, new ResultCallback() {

            @Override
            public void onResult(int id, int code, Object obj) {

                // The callback dismisses the loading dialog when code is 0 and obj is set. On
                // failure it shows obj as a toast when obj is non-null.
                if (code == 0 && obj != null) {
                    try {
                        Log.e("mylog", "应用状态查询 接口返回的数据" + obj.toString());
                        JSONObject objj = ((JSONObject) obj).getJSONObject("obj");
                        // A status of "0", compared case-insensitively, means no card is opened;
                        // any other value shows the bound card. A missing "obj" or "status"
                        // throws, and the catch only dismisses the dialog, so both card layouts
                        // stay hidden.
                        if (objj.getString("status").equalsIgnoreCase("0")) {
                            // 显示默认卡
                            showCardAdded();
                        } else {
                            // 显示具体卡
                            showCardBound();
                        }
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        Log.e("mylog", e.toString());
                        e.printStackTrace();
                        loadingDialog.dismiss();
                    }
                } else if (obj != null) {
                    Toast.makeText(NewMainActivity.this, obj.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 显示未开通状态（添加卡片）
     */
    private void showCardAdded() {
        // Resets the flag so the add button sends "add" rather than "del".
        cardBound = false;
        cardLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        snoLayout.setVisibility(View.GONE);
        cardIdLayout.setVisibility(View.GONE);
        balanceLayout.setVisibility(View.GONE);
        transferRechargeButton.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
        addCardButton.setVisibility(View.VISIBLE);
        addCardButton.setText("添加卡片");
    }

    /**
     * 显示绑定的卡
     */
    private void showCardBound() {
        // 当前登录学工号与初始开卡学工号不一致且账号不在列表中时，提示并关闭页面
        try {
            // The page closes only when both checks fail. For example, with saveSno "A1" and
            // logged-in sno "B2", the card is still shown if accountNo appears in ACCOUNTLIST.
            if (!PrefsHelper.getString("saveSno").toString()
                    .equalsIgnoreCase(UserSessionManager.getInstance().getUser().getUserSno()) && !isAccountInList()) {
                if (seChannel != null) {
                    seChannel.close();
                    seChannel = null;
                }
                if (seService.isConnected()) {
                    seService.shutdown();
                }
                Toast.makeText(this, "当前登录学工号不是初始开卡账号，请登录初始开卡学工号再试！", Toast.LENGTH_LONG).show();
                // The card of another student is not shown: the screen closes here.
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (seService.isConnected()) {
                seService.shutdown();
            }
            finish();
            return;
        }

        cardBound = true;
        cardLayout.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.VISIBLE);
        snoLayout.setVisibility(View.VISIBLE);
        cardIdLayout.setVisibility(View.VISIBLE);
        balanceLayout.setVisibility(View.VISIBLE);
        transferRechargeButton.setVisibility(View.VISIBLE);
        // Name and student number come from the login preferences, not from the card.
        nameText.setText(sessionStore.getString("name"));
        snoText.setText(sessionStore.getString("sno"));
        hintText.setVisibility(View.GONE);
        addCardButton.setVisibility(View.VISIBLE);
        addCardButton.setText("删除卡片");
        // 显示服务器的证件照
        try {

            // When no photo is stored, the default icon is shown instead of the server photo.
            if (sessionStore.getBitmap() != null) {
                mainCardIcon.setVisibility(View.GONE);
                serverCardIcon.setVisibility(View.VISIBLE);
                serverCardIcon.setImageBitmap(sessionStore.getBitmap());
            } else {
                mainCardIcon.setVisibility(View.VISIBLE);
                serverCardIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 重新打开服务信道，读取卡号和余额
        if (seChannel != null) {
            // seChannel is normally already null here, because refreshCard closes it before
            // starting the status query.
            seChannel = null;
        }
        Boolean connected = seService.isConnected();
        try {
            if (!connected) {
                // Waits once for 1.5 seconds for a late connection; if the service is still not
                // connected, no channel is opened and the reads below return null.
                Thread.sleep(1500);
                connected = seService.isConnected();
            }
            if (connected) {
                // Both reads below use this channel, so opening it must come before readCardId and
                // readBalance.
                seChannel = openChannel(seService, serviceAid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cardId = readCardId();
        cardIdText.setText(cardId);
        String balance = readBalance();
        // An empty balance means the card read failed, and the page closes. The service is shut
        // down here only when a channel had been opened.
        if (balance == null || balance.length() <= 0) {
            if (seChannel != null) {
                seChannel.close();
                seChannel = null;
                seService.shutdown();
            }
            finish();
            return;
        }
        // For example, a raw value of 123456 is shown as "1,234.56 元".
        balanceText.setText(balance + " 元");
    }

    @Override
    public void serviceConnected(SEService service) {

        // The return value is ignored; refreshCard does its own connection checks.
        service.isConnected();
        refreshCard();
    }

    /**
     * 读取 SEID 并保存
     */

    private String readSeid() {

        // Uses seChannel, which refreshCard has just opened on the wallet applet.
        Boolean connected = seService.isConnected();
        String seidd = null;
        try {
            if (!connected) {
                Thread.sleep(1500);
                connected = seService.isConnected();
            }
            if (connected) {
                // Keeps hex characters 10..29 of the reply, that is bytes 5..14 (ten bytes). A
                // reply shorter than 15 bytes throws, the exception is caught, and null is stored
                // as the seid.
                seidd = ByteUtil.bytesToHex(transmitApdu(seChannel, "80CA004400")).substring(10, 30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("mylog", "seid:--------" + seidd);
        // Stored even when null, so refreshCard tries the read again on its next run.
        sessionStore.putString("seid", seidd);
        return seidd;
    }

    /**
     * 读取卡号
     *
     * @return
     */
    private String readCardId() {
        String readCardId = null;
        try {
            // The first four reply bytes are reversed in place and the last four hex characters,
            // that is the two-byte status word, are dropped. For example, 12 34 56 78 90 00
            // becomes 78 56 34 12 90 00, and "78563412" is passed to HexUtil.hexToDecimal. A reply
            // shorter than four bytes throws, and null is returned.
            byte[] cardNo = transmitApdu(seChannel, "80F6000000");
            byte head = cardNo[0];
            cardNo[0] = cardNo[3];
            cardNo[3] = head;
            head = cardNo[1];
            cardNo[1] = cardNo[2];
            cardNo[2] = head;
            String tmp = ByteUtil.bytesToHex(cardNo);
            readCardId = "" + HexUtil.hexToDecimal(tmp.substring(0, tmp.length() - 4));
            sessionStore.putString("cardid", readCardId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readCardId;
    }

    /**
     * 读取sim卡序列号
     */

    private String readSimSerial() {

        TelephonyManager telephonyManager =
                (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String simSerialNumber = telephonyManager.getSimSerialNumber();
        sessionStore.putString("iccid", simSerialNumber);
        return simSerialNumber;
    }

    /**
     * 读取当前余额
     *
     * @return
     */
    private String readBalance() {
        String mbalance = null;
        try {
            // Uses the same reversal as readCardId, but only the first eight hex characters (four
            // bytes) are converted. formatAmount then puts the last two digits after the decimal
            // point.
            byte[] balanceByte = transmitApdu(seChannel, "00B2018C00");
            byte head = balanceByte[0];
            balanceByte[0] = balanceByte[3];
            balanceByte[3] = head;
            head = balanceByte[1];
            balanceByte[1] = balanceByte[2];
            balanceByte[2] = head;
            String tmpBalance = ByteUtil.bytesToHex(balanceByte);
            mbalance = formatAmount(Long.valueOf(HexUtil.hexToDecimal(tmpBalance.substring(0, 8))));
            sessionStore.putString("BALANCE", mbalance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mbalance;
    }

    /**
     * 读取钱包当前账号
     *
     */
    private String readAccountNo(Channel seChannel) {
        String s = null;
        try {
            // Byte 0 is skipped, and bytes 1 to 4 are reversed and kept. For example, 00 11 22 33
            // 44 … becomes 00 44 33 22 11 …, and hex characters 2..9 give "44332211". Any failure,
            // including a null channel, returns null.
            byte[] rd = transmitApdu(seChannel, "00B0870020");

            byte head = rd[1];
            rd[1] = rd[4];
            rd[4] = head;
            head = rd[2];
            rd[2] = rd[3];
            rd[3] = head;
            String tmpBytesHex = ByteUtil.bytesToHex(rd);
            s = "" + HexUtil.hexToDecimal(tmpBytesHex.substring(2, 10));
        } catch (Exception e) {
            e.printStackTrace();
            s = null;
        }
        return s;
    }

    /**
     * Treats the value as hundredths and adds a comma every three integer digits. Examples: 5
     * gives "0.05", 42 gives "0.42", -150 gives "-1.50", and 1234567 gives "12,345.67".
     */
    public static String formatAmount(Long amount) throws Exception {

        String amountStr = amount.toString();
        if (!amountStr.matches("\\-?[0-9]+")) {
            throw new Exception("金额格式有误");
        }
        boolean mark = false;
        // The sign is removed before formatting and added back at the end, so the lengths tested
        // below count digits only.
        if (amountStr.charAt(0) == '-') {
            amountStr = amountStr.substring(1);
            mark = true;
        }
        int i = 0;
        String formatStr = "0.00";
        StringBuffer sb = new StringBuffer();
        if (amountStr.length() == 1) {
            // 如果长度为1
            sb.append(formatStr.substring(0, 3));
            sb.append(amountStr);
        } else {
            if (amountStr.length() == 2) {
                sb.append(formatStr.substring(0, 2));
                sb.append(amountStr);
            } else {
                // The integer digits are all but the last two. For 1234567 they are "12345".
                String interceptNum =
                        amountStr.substring(0, amountStr.length() - 2);
                for (i = 1; i <= interceptNum.length(); i++) {
                    // 判断是否增加分隔符‘，’
                    if ((i - 1) % 3 == 0 && i != 1) {
                        sb.append(",");
                    }
                    sb.append(interceptNum.substring(interceptNum.length() - i,
                            interceptNum.length() - i + 1));
                }
                // Only the integer part is reversed before the two decimal digits are appended, so
                // those decimals keep their order.
                sb.reverse().append(".")
                        .append(amountStr.substring(amountStr.length() - 2));

            }
        }
        if (mark) {
            return "-" + sb.toString();
        } else {
            return sb.toString();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("mylog", "onresume" + 0);
    }

    /**
     * 最初的卡的刷新，只用来查询
     */

    private void refreshCard() {
        // Runs from serviceConnected and from CloseEvent, both times on the thread that delivers
        // them, and may sleep for 1.5 seconds twice.
        readSimSerial();
        Channel serviceChannel = null;
        try {
            Boolean connected = seService.isConnected();
            try {
                if (!connected) {
                    Thread.sleep(1500);
                    connected = seService.isConnected();
                }
                if (connected) {
                    serviceChannel = openChannel(seService,
                            serviceAid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No service channel means the applet could not be opened, so the add-card view is
            // shown with no server query.
            if (serviceChannel == null) {
                // 没有添加卡应用
                loadingDialog.dismiss();
                cardBound = false;
                showCardAdded();

            } else {
                // 读取钱包账号

                accountNo = readAccountNo(serviceChannel);
                serviceChannel.close();
                Boolean connected2 =
                        seService.isConnected();
                try {
                    if (!connected2) {
                        Thread.sleep(1500);
                        connected2 = seService.isConnected();
                    }
                    if (connected2) {
                        seChannel = openChannel(seService, walletAid);
                        // The SEID is read only when none is stored, so a stored value is never
                        // refreshed here.
                        if (null == sessionStore.getString("seid")) {
                            readSeid();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set before the server replies; showCardAdded clears it again if the status is
                // "0".
                cardBound = true;
                if (seChannel != null) {
                    // The wallet channel is closed before the query so that showCardBound can open
                    // seChannel fresh on the service applet.
                    seChannel.close();
                    seChannel = null;
                }
                // 应用状态查询接口接口
                queryAppStatus(serviceAid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注解方式开启eventbus @Subscribe 支持多个方法
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        // The dialog stays up until refreshCard or its status callback dismisses it. It also stays
        // up if the server call fails.
        loadingDialog.show();
        String message = event.getMessage();
        if (message == null || message.length() <= 0) {
        } else {
            Toast.makeText(NewMainActivity.this, message,
                    Toast.LENGTH_LONG).show();
        }
        AppLog.info("acc", "==========AccountRechargeConfirmActivity.java:442");
        Log.e("mylog", "eventbus 回调成功-------" + message);
        refreshCard();
        Log.e("mylog", "状态获取 运行成功   ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers a SEService constructor that threw in initData.
        if (seService != null && seService.isConnected()) {
            seService.shutdown();
        }
    }

    @Override
    public void onBackPressed() {
        // The channel and service are released only on the first back press.
        if (backEnabled) {
            backEnabled = false;
            // super.onBackPressed finishes the activity before the channel and service are
            // released.
            super.onBackPressed();
            if (seChannel != null) {
                seChannel.close();
                seChannel = null;
            }
            if (seService.isConnected()) {
                seService.shutdown();
            }
        }
    }

    // 检查钱包账号是否在账号列表中
    private boolean isAccountInList() {
        Boolean flag = false;
        // The list comes from ListConfig under "ACCOUNTLIST". The loop does not stop at a match,
        // and comparison ignores case.
        List<String> acountList = ListConfig.getList("ACCOUNTLIST");
        for (int i = 0; i < acountList.size(); i++) {
            // Throws if accountNo is null, for example when the account read failed. showCardBound
            // catches this and closes the page.
            if (accountNo.equalsIgnoreCase(acountList.get(i))) {
                flag = true;
            }
        }
        return flag;
    }
}
