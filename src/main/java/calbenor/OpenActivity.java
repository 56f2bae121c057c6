/*
 * Installs or deletes a card applet on the phone's secure element. A background thread opens a
 * logical channel by AID, then starts a chain of server calls: user authentication,
 * operation-result notification, personalization and status query. Each server call returns
 * encrypted APDU lists that are decoded, decrypted with the stored session key and sent over the
 * channel, and each callback starts the next call. The channel, sessionId, hostChallenge,
 * statusWord, responseData, cardInfo and apduCounter are shared fields that transmitApdu and the
 * callbacks overwrite and then pass into the next request. Outcomes are posted on EventBus as
 * OpenSuccessEvent when source is "auth", otherwise as CloseEvent or DelAppEvent, after which the
 * activity usually finishes.
 */
package calbenor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import calbenor.util.AppLog;
import calbenor.util.BitmapCodec;
import calbenor.util.ByteUtil;
import calbenor.util.CloseEvent;
import calbenor.util.CryptoUtil;
import calbenor.util.DelAppEvent;
import calbenor.util.HexUtil;
import calbenor.util.OpenSuccessEvent;
import calbenor.net.CardApi;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.SEService;

import brameza.commerce.R;
import brameza.commerce.component.ProgressLoadingDialog;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.utils.BitmapPrefs;
import brameza.commerce.utils.PrefsHelper;

/**
 * Screen that runs the card operation chosen by the "addOrDel" intent extra and reports the result
 * to the screen that launched it.
 */
public class OpenActivity extends SuperNfcActivity implements View.OnClickListener{

    /**
     * Logical channel currently open to the secure element, opened for either appAid or
     * securityDomainAid; the code closes the previous one before opening another.
     */
    private Channel channel;
    private ImageView pictureView;
    private ImageView serPictureView;
    private TextView headerTitle;
    private TextView backView;
    private TextView titleView;
    private Button installButton;
    private Button uninstallButton;
    /**
     * Host challenge returned by the authentication call and echoed back in every later
     * notification and personalization request.
     */
    private String hostChallenge;
    /**
     * Response of the last sent APDU without its trailing four hex characters, which form the
     * status word.
     */
    private String responseData;
    private String userName;
    private String certNo;
    /**
     * Last decrypted APDU from the authentication response, the only one of that list that is
     * actually sent to the card.
     */
    private String lastResponse;
    /**
     * Session id from the authentication response, reused by every later server call in the same
     * chain.
     */
    private String sessionId;
    /**
     * Status word of the last response with a "0x" prefix, for example "0x9000".
     */
    private String statusWord;
    /**
     * Card response data, encrypted with the session key and then encoded, that is sent to the
     * server as card info.
     */
    private String cardInfo;
    private ProgressLoadingDialog progressDialog;

    private BitmapPrefs localStore;
    /**
     * Number of APDUs actually sent over the channel in this activity; it is passed to the server
     * as a decimal string.
     */
    private int apduCounter = 0;
    private SEService seService;
    final void hook(String mm){};
    /**
     * AID of the applet channel, used for deletion, authentication, SEID reads and as the fallback
     * in transmitApdu.
     */
    private String appAid = "D1560001010001600000000100000000";
    /**
     * AID of the security domain, opened first when installing and also sent for status query and
     * personalization.
     */
    private String securityDomainAid = "53594E4A4F4E4553";
    /**
     * "del" selects deletion; any other value selects installation.
     */
    private String operation;
    /**
     * "auth" selects AuthUserActivity's SE service and the OpenSuccessEvent result; any other
     * value selects NewMainActivity's and CloseEvent.
     */
    private String source;
    private String cardId;
    private ProgressBar progressBar;
    /**
     * Set when the notification call returns code 8020; the deletion that follows then posts
     * DelAppEvent instead of finishing, and that event triggers a new install.
     */
    private boolean deleteRequested = false;
    /**
     * Lets the header back action run only once, so the channel is closed and the result event
     * posted a single time.
     */
    private boolean backEnabled = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.activity_open);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        pictureView = (ImageView) findViewById(R.id.xyk_picture);
        serPictureView = (ImageView) findViewById(R.id.xyk_picture_ser);
        headerTitle = (TextView) findViewById(R.id.header_title);
        backView = (TextView) findViewById(R.id.tv_header_back);
        titleView = (TextView) findViewById(R.id.tv_header_title);
        // The header back view is hidden, so it receives no clicks even though initListeners gives
        // it a listener.
        backView.setVisibility(View.INVISIBLE);
        installButton = (Button) findViewById(R.id.btn_install);
        uninstallButton = (Button) findViewById(R.id.btn_uninstall);
        installButton.setOnClickListener(this);
        uninstallButton.setOnClickListener(this);
        progressBar = (ProgressBar)findViewById(R.id.open_Progress_bar);
    }

    @Override
    protected void initListeners() {
        pictureView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registration is needed for onEventMainThread to receive DelAppEvent; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        progressDialog = new ProgressLoadingDialog(this);
        // Preference store named "login" that this screen reads sessionKey from and writes seid,
        // cardid, iccid and CARDINFO to.
        localStore = new BitmapPrefs(this, "login");
        try {
            // A stored bitmap replaces the default card picture; without one the default picture
            // stays visible.
            if(localStore.getBitmap()!=null){
                pictureView.setVisibility(View.GONE);
                serPictureView.setVisibility(View.VISIBLE);
                serPictureView.setImageBitmap(localStore.getBitmap());
            }else{
                pictureView.setVisibility(View.VISIBLE);
                serPictureView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // obtain the shared SEService object
        try {
            AppLog.debug("mylog","creating SEService object");
            Intent intent = getIntent();
            //获取用户名和身份证号
            userName = intent.getStringExtra("userName");
            certNo = intent.getStringExtra("certNo");
            operation = intent.getStringExtra("addOrDel");
            //判断是那个界面跳过来的
            source = intent.getStringExtra("source");
            // The SE service is not bound here but taken from a static field of the launching
            // screen, so that screen must have connected it first.
            if(source.equalsIgnoreCase("auth")){
                seService = AuthUserActivity.seService;
            }else {
                seService = NewMainActivity.seService;
            }

        } catch (SecurityException ex) {
            AppLog.info("mylog","Binding not allowed, uses-permission org.simalliance.openmobileapi.SMARTCARD?");
        } catch (Exception ex) {
            AppLog.info("mylog","Exception: "+ex.getMessage());
        }
        // Warning toast kept on screen for about 8 seconds when deleting and about 15 seconds when
        // installing.
        if(operation.equalsIgnoreCase("del")){
            titleView.setText("正在删除");
            showRepeatingToast(Toast.makeText(this,"删除需要10秒钟时间，为保证删除成功，请勿对手机进行操作！",Toast.LENGTH_LONG),8000);
        }else{
            titleView.setText("正在开通");
            showRepeatingToast(Toast.makeText(this,"制卡预计需要一分钟时间，为保证制卡成功，请勿对手机进行操作！",Toast.LENGTH_LONG),15000);
        }

        //获取卡的ICCID号
       readSimSerial();

            // The card work runs off the main thread because channel calls and the 1.5 second
            // waits for the service block.
            WorkerThread workerThread = new WorkerThread();
            workerThread.start();

    }

    @Override
    public void onClick(View v) {
        // Tapping the default picture repeats the operation chosen by the intent; the two buttons
        // force install or delete regardless of it.
        switch (v.getId()){
            case R.id.xyk_picture:
                if(operation.equalsIgnoreCase("del")){
                    deleteApplet();
                }else{
                    installApplet();
                }
                break;
            case R.id.btn_install:
                installApplet();
                break;
            case R.id.btn_uninstall:
                deleteApplet();
                break;
            case R.id.tv_header_back:
                // Closes the channel and posts the same result event the failure paths use before
                // leaving.
                if(backEnabled){
                    backEnabled = false;
                    if (channel != null){
                        channel.close();
                        channel = null;
                    }
                    if(source.equalsIgnoreCase("auth")){
                        EventBus.getDefault().post(new OpenSuccessEvent("NFC开卡成功，默认密码为身份证后6位(X用0代替)，请先登录学付宝再使用"));
                    }else{
                        EventBus.getDefault().post(new CloseEvent("finish"));
                    }
                    finish();
                }
                break;
        }
    }

        /**
         * 删除卡上的应用
         */
        private synchronized void deleteApplet() {
            seService.isConnected();
            if (channel != null) {
                channel.close();
            }
            // Opens the applet channel. If that fails, it waits once for 1.5 seconds for the
            // service to connect and tries one more time.
            channel = openChannel(seService, appAid);
            if (channel == null) {
                Boolean result = seService.isConnected();
                try {
                    if (!result) {
                        Thread.sleep(1500);
                        result = seService.isConnected();
                    }
                    if (result) {
                        channel = openChannel(seService, appAid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The SEID is read only when none is stored yet; fetchSeid needs a non-null channel to
            // send its command.
            if(localStore.getString("seid") == null){
                fetchSeid();
            }
            // Operation code "02" starts the deletion chain, and submitOperation's end branch for
            // "02" completes it.
            authenticateUser("02", userName, certNo);

        }


        /**
         * Runs the same install or delete choice as the picture click, off the main thread.
         */
        private class WorkerThread extends Thread {
            @Override
            public void run() {
                if(operation.equalsIgnoreCase("del")){
                    deleteApplet();
                }else{
                    installApplet();
                }
            }
        }

    /**
     * 安装应用
     */
    private synchronized void installApplet() {

        // Closing first keeps only one logical channel open before the security domain is
        // selected.
        if (channel != null) {
            channel.close();
        }
        // If the security domain opens, installation goes through card id and status query;
        // otherwise it falls back to the applet channel and authenticates directly.
        channel = openChannel(seService, securityDomainAid);
        if (channel == null){
            try {
                if (channel != null) {
                    channel.close();
                }
                channel = openChannel(seService, appAid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(localStore.getString("seid") == null){
                fetchSeid();
            }
            // When neither AID could be opened, the result event is posted and the screen closes
            // without contacting the server.
            if(channel==null){
                if(source.equalsIgnoreCase("auth")){
                    EventBus.getDefault().post(new OpenSuccessEvent("NFC开卡成功，默认密码为身份证后6位(X用0代替)，请先登录学付宝再使用"));
                }else{
                    EventBus.getDefault().post(new CloseEvent("逻辑通道打开失败，请重启手机"));
                }
                finish();
            }else{
                // Operation code "01" starts installation; when that chain ends, submitOperation's
                // default branch moves on to personalization.
                authenticateUser("01", userName, certNo);
            }
        } else {
             // The card id is read over the security domain channel that was just opened.
             cardId = readCardId();
            if (localStore.getString("seid") == null) {
                fetchSeid();
            }
                // Status "0" from this query means the applet is not installed, and the install
                // chain starts from there.
                queryAppStatus(securityDomainAid);
        }
    }



    /********************APDU的处理***********************************/
    /********************************************************************/
    /**
     * 此函数会调用transmitApdu
     */
    private void submitOperation(
            final String appInstId, String resultState, String resultDetail,
            String sessionId, String hostChallenge, String apduSeq,
            String cmac, String apduResult, String apduCounter) {
        // Reports the last card result and receives the next batch of APDUs, recursing until the
        // server sets endFlag to 1. The final branch depends on appInstId: "02" ends deletion,
        // "07" ends personalization, and any other code, such as "01", continues to
        // personalization.
        AppLog.info("mylog","操作结果通知接口："+1);
        CardApi.getInstance().notifyOperationResult(appInstId, resultState, resultDetail, sessionId,
                hostChallenge, apduSeq, cmac, apduResult, apduCounter, new ResultCallback() {
                    @Override
                    public void onResult(int id, int code, Object obj) {
                        if (code == 0) {
                            try {
                                JSONObject obj1 = (JSONObject) obj;
                                JSONObject object = obj1.getJSONObject("obj");
                                AppLog.info("mylog"," 操作结果通知  接口返回的数据"+obj.toString());
                                int endFlag = object.getInt("endFlag");
                                String apduSeq = "" + object.getInt("apduSeq");
                                String cmac = object.getString("cmac");
                                AppLog.info("mylog"," endFlag----" + endFlag);
                                // While endFlag is not 1, this round's APDUs are sent and the
                                // method calls itself with the new card results.
                                if(endFlag != 1){  //endFlag = 1 表明是最后了
                                    JSONArray apduList = object.getJSONArray("apduList");
                                    AppLog.info("mylog", "返回的apdu个数" + apduList.length());
                                    //返回的并没有解码所以得先解码
                                    for (int i = 0; i < apduList.length(); i++) {
                                        String apdu = apduList.get(i).toString();
                                        // Each APDU arrives encoded and encrypted; it is decoded,
                                        // then decrypted with the stored session key's bytes,
                                        // giving the command as text.
                                        byte[] apduBytes = BitmapCodec.decode(apdu);
                                        String apduStr = localStore.getString("sessionKey").toString();
                                        byte[] textBytes = apduStr.getBytes();
                                        byte[] decodeBytes = CryptoUtil.decrypt(apduBytes, textBytes);
                                        apdu = new String(decodeBytes);
                                        String result = transmitApdu(apdu);
                                        // A four-character result is a bare status word. For
                                        // example "6A82" stops the batch while "9000" continues
                                        // it; results that also carry data never stop the loop.
                                        if(result.length() == 4 && !result.equalsIgnoreCase("9000")){
                                            break;
                                        }
                                    }
                                    // The next round sends the responseData and statusWord left by
                                    // the last transmitApdu, together with the apduSeq and cmac
                                    // just received.
                                    submitOperation(appInstId, responseData,
                                            cardInfo, OpenActivity.this.sessionId, OpenActivity.this.hostChallenge, apduSeq, cmac,
                                            statusWord, "" + OpenActivity.this.apduCounter);
                                }else {
                                    // The deletion chain has ended.
                                    if(appInstId.equalsIgnoreCase("02")){
                                        progressDialog.dismiss();
                                        // A deletion forced by code 8020 keeps the screen open and
                                        // posts DelAppEvent, which this activity receives to run
                                        // installApplet again.
                                        if(deleteRequested){
                                            if(source.equalsIgnoreCase("auth")){
                                                EventBus.getDefault().post(new DelAppEvent("应用删除成功"));
                                            }else{
                                                EventBus.getDefault().post(new DelAppEvent("应用删除成功"));
                                            }
                                        }else {
                                            if (channel != null){
                                                channel.close();
                                            }
                                            if(source.equalsIgnoreCase("auth")){
                                                EventBus.getDefault().post(new OpenSuccessEvent("NFC开卡成功，默认密码为身份证后6位(X用0代替)，请先登录学付宝再使用"));
                                            }else{
                                                EventBus.getDefault().post(new CloseEvent("应用删除成功"));
                                            }
                                            finish();
                                        }
                                    }else if(appInstId.equalsIgnoreCase("07")){
                                        progressDialog.dismiss();
                                        if (channel != null){
                                            channel.close();
                                        }
                                        //在此处加一句保存sharepreference，记录开卡时学生的学号
                                        PrefsHelper.putString("saveSno", certNo);
                                        if(source.equalsIgnoreCase("auth")){
                                            EventBus.getDefault().post(new OpenSuccessEvent("NFC开卡成功，默认密码为身份证后6位(X用0代替)，请先登录学付宝再使用"));
                                        }else{
                                            EventBus.getDefault().post(new CloseEvent("开卡成功,默认密码为身份证后6位(X用0代替),请及时修改!"));
                                        }
                                        finish();
                                    }else{
                                        // Applet installation has ended: the security domain
                                        // channel is reopened, after one 1.5 second wait if the
                                        // service is not yet connected, so the card id can be
                                        // read.
                                        Boolean result = seService.isConnected();
                                        try {
                                            if (!result) {
                                                Thread.sleep(1500);
                                                result = seService.isConnected();
                                            }
                                            if (result) {
                                                if (channel != null){
                                                    channel.close();
                                                }
                                                //打开安全域的通道
                                                channel = openChannel(seService, securityDomainAid);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //读卡号
                                        cardId = readCardId();
                                        // Without a card id, personalization cannot be requested,
                                        // so the operation is reported as failed.
                                        if(cardId != null){
                                            //应用个人化
                                            submitPersonalize(responseData, securityDomainAid, cardId, OpenActivity.this.sessionId,
                                                    OpenActivity.this.hostChallenge, cardInfo, apduSeq, cmac, statusWord,
                                                    "" + OpenActivity.this.apduCounter);
                                        }else{
                                            if (channel != null){
                                                channel.close();
                                            }
                                            if(source.equalsIgnoreCase("auth")){
                                                EventBus.getDefault().post(new OpenSuccessEvent("NFC开卡成功，默认密码为身份证后6位(X用0代替)，请先登录学付宝再使用"));
                                            }else{
                                                EventBus.getDefault().post(new CloseEvent("CAP包不完整，请删除重新下载"));
                                            }
                                            finish();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if(code == 8020){
                            // Code 8020 makes the screen delete the applet first; installation is
                            // retried later through DelAppEvent.
                            deleteRequested = true;
                            if (channel != null) {
                                channel.close();
                            }
                            deleteApplet();
                        }else{
                            // Any other error code posts the server's message, or OpenSuccessEvent
                            // for the "auth" source, and closes the screen.
                            if (channel != null){
                                channel.close();
                            }
                            if(source.equalsIgnoreCase("auth")){
                                EventBus.getDefault().post(new OpenSuccessEvent("NFC开卡成功，默认密码为身份证后6位(X用0代替)，请先登录学付宝再使用"));
                            }else{
                                EventBus.getDefault().post(new CloseEvent(obj.toString()));
                            }
                            finish();
                        }
                    }
                });
    }

    /**
 * 应用个人化，完成后调用操作结果通知
 */
private void submitPersonalize(final String respData, final String aid,
                               String cardId, String sessionId, String hostChallenge,
                               String cardInfo, String apduSeq, String cmac, String preStatus,
                               String apduCounter) {
    // Sends the card data needed for personalization and runs every returned APDU without checking
    // their status words. It then reports with code "07", so the chain ends in submitOperation's
    // "07" branch.
    AppLog.info("mylog","应用个人化 接口："+1);
    CardApi.getInstance().personalizeApp(respData, aid, cardId, sessionId,
            hostChallenge, cardInfo, apduSeq, cmac, preStatus, apduCounter,
            new ResultCallback() {
                @Override
                public void onResult(int id, int code, Object obj) {
                    if (code == 0) {
                        try {


                            AppLog.info("mylog","应用个人化 返回的 数据"+obj.toString());
                            JSONObject obj1 = (JSONObject) obj;
                            JSONObject object = obj1.getJSONObject("obj");
                            JSONArray apduList = object.getJSONArray("apduList");
                            AppLog.info("mylog", "返回的apdu个数" + apduList.length());
                            //返回的并没有解码所以得先解码,传输指令
                            for (int i = 0; i < apduList.length(); i++) {//在此处获取返回的apdu列表，然后发送给到安全域
                                String apdu = apduList.get(i).toString();
                                byte[] apduBytes = BitmapCodec.decode(apdu);
                                String apduStr = localStore.getString("sessionKey").toString();
                                byte[] textBytes = apduStr.getBytes();
                                byte[] decodeBytes = CryptoUtil.decrypt(apduBytes, textBytes);
                                apdu = new String(decodeBytes);
                                transmitApdu(apdu);
                            }
                            // apduSeq and cmac come from this response and are carried into the
                            // "07" notification.
                            String apduSeq = "" + object.getInt("apduSeq");
                            String cmac = object.getString("cmac");

                            //在此处显示下一步操作，即操作结果的通知。
                            submitOperation("07", responseData,
                                    OpenActivity.this.cardInfo, OpenActivity.this.sessionId, OpenActivity.this.hostChallenge, apduSeq, cmac,
                                    statusWord, "" + OpenActivity.this.apduCounter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (channel != null){
                            channel.close();
                        }
                        if(source.equalsIgnoreCase("auth")){
                            EventBus.getDefault().post(new OpenSuccessEvent("NFC开卡成功，默认密码为身份证后6位(X用0代替)，请先登录学付宝再使用"));
                        }else{
                            EventBus.getDefault().post(new CloseEvent(obj.toString()));
                        }
                        finish();

                    }
                }
            });
}

/**
 * Authenticates the user for the given operation code. Every returned APDU is decrypted in place,
 * but only the last one is sent. The card's reply to it supplies the card info, status word and
 * response data for the first notification.
 */
private void authenticateUser(final String operation, final String userName,
                              final String certNo) {
    AppLog.info("mylog","用户认证接口："+1);
    CardApi.getInstance().authenticateUser(operation, userName, certNo,
            new ResultCallback() {
                @Override
                public void onResult(int id, int code, Object obj) {
                    if (code == 0 && obj != null) {
                            try {
                                AppLog.info("mylog", "用户认证 接口返回的数据" + obj.toString());
                                JSONObject obj1 = (JSONObject) obj;
                                JSONObject object = obj1.getJSONObject("obj");
                                JSONArray apduList = object.getJSONArray("apduList");
                                for (int i = 0; i < apduList.length(); i++) {
                                    String apdu = apduList.get(i).toString();
                                    byte[] apduBytes = BitmapCodec.decode(apdu);
                                    String apduStr = localStore.getString("sessionKey").toString();
                                    byte[] textBytes = apduStr.getBytes();
                                    byte[] decodeBytes = CryptoUtil.decrypt(apduBytes, textBytes);
                                    apdu = new String(decodeBytes);
                                    apduList.put(i, apdu);
                                }
                                //最后一个apdu需要传输到安全域那边，获取cardid 和cardinfo等一系列参数,
                                lastResponse = apduList.get(apduList.length() - 1).toString();
                                String cmac = object.getString("cmac");
                                //hostChallenge
                                hostChallenge = object.getString("hostChallenge");
                                sessionId = object.getString("sessionId");
                                String apduSeq = object.getString("apduSeq");
                                //将接收到的SessionID和HostChallenge当做上传参数
                                if (lastResponse.length() > 0) {
                                    String result = transmitApdu(lastResponse);
                                    //发送数据，并将结果进行接收
                                    if (result == null || result.length() < 4) {
                                        Toast.makeText(OpenActivity.this, "安全模块未连接", Toast.LENGTH_LONG).show();
                                        throw new Exception("安全模块未连接");
                                    }
                                    String localCardInfo = localStore.getString("sessionKey");
                                    // CARDINFO is stored with the whole reply, status word
                                    // included, while cardInfo is recomputed below from the data
                                    // part only.
                                    cardInfo = BitmapCodec.encode(CryptoUtil.encrypt(result.getBytes(), localCardInfo.getBytes()));
                                    localStore.putString("CARDINFO", cardInfo);
                                    // Example: a reply "A1B29000" gives statusWord "0x9000" and
                                    // responseData "A1B2".
                                    statusWord = "0x" + result.substring(result.length() - 4, result.length());
                                    responseData = result.substring(0, result.length() - 4);
                                    cardInfo = BitmapCodec.encode(CryptoUtil.encrypt(responseData.getBytes(), localStore.getString("sessionKey").getBytes()));
                                    //调用操作结果接口
                                    submitOperation(operation, responseData,
                                            cardInfo, sessionId, hostChallenge, apduSeq, cmac,
                                            statusWord, "" + apduCounter);
                                }

                            } catch (Exception e) {
                                AppLog.info("mylog", e.toString());
                                e.printStackTrace();
                                progressDialog.dismiss();
                                if (channel != null){
                                    channel.close();
                                }
                                if(source.equalsIgnoreCase("auth")){
                                    EventBus.getDefault().post(new OpenSuccessEvent("NFC开卡成功，默认密码为身份证后6位(X用0代替)，请先登录学付宝再使用"));
                                }else{
                                    EventBus.getDefault().post(new CloseEvent(e.toString()));
                                }
                                finish();
                            }
                    } else {
                        // A non-zero code or null payload ends the flow like any other failure.
                        progressDialog.dismiss();
                        if (channel != null){
                            channel.close();
                        }
                        if(source.equalsIgnoreCase("auth")){
                            EventBus.getDefault().post(new OpenSuccessEvent("NFC开卡成功，默认密码为身份证后6位(X用0代替)，请先登录学付宝再使用"));
                        }else{
                            EventBus.getDefault().post(new CloseEvent(obj.toString()));
                        }
                            finish();
                    }
                }
            });
}

/**
 * 查询应用状态，未安装时开始安装
 */
private void queryAppStatus(final String appInstId) {
    // Asks the server for the applet's status on the given AID. Status "0" reopens the applet
    // channel, reads the SEID and starts authentication with "01"; any other status only shows a
    // toast.
    AppLog.info("mylog","应用状态查询接口："+1);
    CardApi.getInstance().queryAppStatus(appInstId, new ResultCallback() {
        @Override
        public void onResult(int id, int code, Object obj) {
            if (code == 0 && obj != null) {
                    try {
                        AppLog.info("mylog", "应用状态查询 接口返回的数据" + obj.toString());
                        JSONObject obj1 = (JSONObject) obj;
                        JSONObject object = obj1.getJSONObject("obj");
                        String state = object.getString("status");
                        if(state.equalsIgnoreCase("0")){//安装应用
                            if (channel != null){
                                channel.close();
                            }
                            channel = openChannel(seService, appAid);
                            // The SEID is fetched here even when one is already stored.
                            fetchSeid();
                            authenticateUser("01",userName,certNo);
                        }else {
                            Toast.makeText(OpenActivity.this,"应用已经安装",Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        AppLog.info("mylog", e.toString());
                        e.printStackTrace();
                    }
            } else {
                Toast.makeText(OpenActivity.this,obj.toString(),Toast.LENGTH_LONG).show();
            }
        }
    });
}

    /********************************************************************/
    /********************************************************************/
    private String transmitApdu(String capdu) {
        // Sends one text APDU on the current channel and returns the reply as text, or "" when
        // nothing was sent. It also updates statusWord and responseData from the reply.
        String rapdu = "";
        Boolean result = false;
        String tag;
        try {
            result = seService.isConnected();
            // When the service is not yet connected, the method waits once for 1.5 seconds before
            // giving up.
            if(!result){
                Thread.sleep(1500);
                result = seService.isConnected();
            }
            if(result){
                try {
                    // A null channel is opened on the applet AID, but this command is not sent, so
                    // "" is returned and the counter is unchanged.
                    if (channel == null) {
                        channel = openChannel(seService, appAid);
                    } else {
                        rapdu = sendApdu(channel, capdu);
                        // Counted only after sendApdu returns, so the count matches the commands
                        // actually sent.
                        apduCounter++;
                        if (rapdu != null) {
                            tag = "；；；apdu；；；";
                            AppLog.info("mylog", apduCounter + tag + capdu);
                            tag = "；；；result；；；";
                            AppLog.info("mylog", apduCounter + tag + rapdu);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            AppLog.info("mylog", e.toString());
            e.printStackTrace();
        }
        // Only a non-empty reply overwrites the shared fields; an empty reply leaves the previous
        // values in place.
        if(rapdu != null && rapdu.length() > 0){
            statusWord = "0x" + rapdu.substring(rapdu.length() - 4, rapdu.length());
            responseData = rapdu.substring(0, rapdu.length() - 4);
        }

        return rapdu;
    }

    /**
     * Reads the secure element id over a freshly reopened applet channel. It keeps hex characters
     * 10 through 29 of the reply, that is bytes 5 to 14, and stores the result even when it is
     * null.
     */
    private String fetchSeid() {
        String seid = null;
        Boolean result = seService.isConnected();
        try {
            if (!result) {
                Thread.sleep(1500);
                result = seService.isConnected();
            }
            if (result) {
                byte[] bSeid = null;
                // With no channel open, no command is sent and null is stored as the SEID.
                if (channel != null) {
                    channel.close();
                    channel = openChannel(seService, appAid);
                    bSeid = transmitApdu(channel, "80CA004400");
                    //截取返回数据中的SEID部分
                    seid = ByteUtil.bytesToHex(bSeid).substring(10, 30);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.info("mylog","seid:--------" + seid);
        localStore.putString("seid",seid);
        return seid;
    }

    /**
     * Sends a fixed command on the current channel and reverses the first four reply bytes. For
     * example, reply 04 03 02 01 90 00 becomes hex "010203049000", then "01020304" once the status
     * word is removed, and that is converted to decimal. Replies shorter than four bytes throw,
     * and the method returns null.
     */
    private String readCardId() {
        String cardId = null;
        try {
            byte[] response = transmitApdu(channel, "80F6000000");
            byte i = response[0];
            response[0] = response[3];
            response[3] = i;
            i = response[1];
            response[1] = response[2];
            response[2] = i;
            String temp = ByteUtil.bytesToHex(response);
            //去除末尾的状态字
            temp = temp.substring(0, temp.length()-4);
            cardId = ""+ HexUtil.hexToDecimal(temp);
            localStore.putString("cardid", cardId);
        } catch (Exception e) {
           e.printStackTrace();
        }
        return cardId;
    }

    /**
 * 此函数用于获取Sim 卡的ICCID号
 */
private String readSimSerial(){
        TelephonyManager tManager = (TelephonyManager) getApplicationContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        String iccid = tManager.getSimSerialNumber();
        localStore.putString("iccid", iccid);
        return iccid;
        }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData so that no events are delivered after the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

        /**
         * 禁止返回键
         */
        @Override
        public void onBackPressed () {
            // The back key only shows a warning, so the channel is never left open by navigating
            // away mid-operation.
            Toast.makeText(OpenActivity.this, "对卡操作中请勿返回", Toast.LENGTH_SHORT).show();
        }

    /**
     * 显示一个不断弹出的toast
     * @param t    传入的Toast
     * @param d    Toast显示时间
     */
    public void showRepeatingToast(final Toast t, final int d) {
        // The first timer shows the toast at once and then every 3.5 seconds; the second cancels
        // both after d milliseconds. For example, d = 15000 shows it at 0, 3.5, 7, 10.5 and 14
        // seconds.
        final Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run(){
                t.show();
            }
        }, 0, 3500);

        //指定时间提前取消Toast
        new Timer().schedule(new TimerTask(){
            @Override
            public void run() {
                t.cancel();
                timer.cancel();
            }
        }, d);
    }

    /**
     * Any DelAppEvent posted while this screen is registered starts a new install on the main
     * thread, which is how the reinstall after a forced deletion begins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
     public void onEventMainThread(DelAppEvent event){
        Log.e("mylog","DelAppEvent 回调成功-------"+event.getMessage());
        installApplet();

    }
}
