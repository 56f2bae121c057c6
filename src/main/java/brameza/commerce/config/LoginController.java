/*
 * Drives the login session through one shared controller. handleLoginUrl turns a login redirect
 * URL carrying user JSON into a switched session plus push registration. doIMLogin fetches chat
 * credentials from the server and then signs in to the chat SDK. logout tears down push tags, the
 * session, home and pay-code caches and the chat connection. checkToken, loadSchoolList and
 * verifyPassword are one-shot server calls that answer through ResultCallback.onResult, always
 * with 0 as the first argument and a per-method status code as the second. Five flags keyed "0" to
 * "4" are armed by resetAllFlags on login and logout, and consumeFlag lets a caller see an armed
 * flag once.
 */
package brameza.commerce.config;

import android.net.Uri;
import android.support.v4.util.Pair;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.logging.AppLogger;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.ActivityHelperImpl;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.model.SelectSchoolListInfo;
import brameza.commerce.model.UserIMInfo;
import brameza.commerce.model.UserMe;
import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.CryptoUtils;
import brameza.commerce.utils.ParamSigner;
import brameza.commerce.utils.PrefsHelper;

/**
 * Public: 登录相关业务逻辑
 */
public class LoginController {

    /**
     * Built eagerly when the class is first used, so the application instance passed to cache
     * below is read at that moment.
     */
    private static LoginController instance = new LoginController();
    private boolean imLoggedIn = false;
    /**
     * Java runs the initializers of cache and loginFlags, declared further down, before this body,
     * so loginFlags is already a map here; every flag starts disarmed at "0".
     */
    private LoginController(){
        loginFlags.put("0", "0");
        loginFlags.put("1", "0");
        loginFlags.put("2", "0");
        loginFlags.put("3", "0");
        loginFlags.put("4", "0");
    }

    public static LoginController getInstance()
    {
        return  instance;
    }

    // MAIN LOGIN FUNCTIONS

    // 返回值：0 成功，1 用户取消，2 解码失败，3 用户数据解析失败
    public int handleLoginUrl(final String url)
    {
        // The cancel marker is tested first, then the json marker; a URL containing neither falls
        // through and returns 0 without touching any state.
        if ( url.contains("brameza2m/login_cancled") )
        {
            return 1;
        }
        else if ( url.contains("brameza2m?json=") )
        {
            // The logged-in preference, the session wipe and the flag reset all happen before
            // parsing, so they stay in effect even when 2 or 3 is returned.
            PrefsHelper.putInt("userloggedin",1);

            // 登录前也要清除数据
            SessionCleaner.clearAll();
            resetAllFlags();

            Uri uri = Uri.parse(url);
            String json = uri.getQueryParameter("json");
            String jsonUtf8 = null;
            try {
                // The value from getQueryParameter is passed through URLDecoder as UTF-8, and an
                // UnsupportedEncodingException maps to code 2.
                jsonUtf8 = URLDecoder.decode(json,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                return 2;
            }
            try {
                // A JSONException from parsing or from building UserMe maps to 3 and skips both
                // push registration and switchUser; on success the push alias is registered before
                // the session switches to the new user.
                JSONObject obj = new JSONObject(jsonUtf8);

                UserMe user = new UserMe(obj);

                //注册极光推送别名
                registerPushAlias(user);

                UserSessionManager.getInstance().switchUser( user );
            }
            catch (JSONException e){
                return 3;
            }
        }
        return 0;
    }



    /**
     * Registers the push alias and tags for the user's student number, which doubles as the
     * sequence number for both calls and for deleteAlias and cleanTags in logout; Integer.valueOf
     * therefore throws NumberFormatException for a non-numeric number. Each tag is the fixed
     * prefix, an underscore and a profile field, trimmed. A getter returning null yields the text
     * "null" after the underscore, and the HashSet keeps only one copy of equal tags.
     */
    public void registerPushAlias(UserMe user){
        Set<String> tags = null;

        String alias = "9910697_" + user.getUserSno();
        int sequence = Integer.valueOf(user.getUserSno());
        AppLogger.error("极光推送Alias------>%s",alias);
        tags = new HashSet<>();
        // 这里就是将 设置Tag的对象加入到 标签集合中。
        tags.add("9910697".trim()); //该用户所在学校
        tags.add(("9910697_"+user.getUserSno()).trim()); //该用户的学号
        tags.add(("9910697_"+user.getUserName()).trim()); //该用户的姓名
        tags.add(("9910697_"+user.getDepartmentCode()).trim()); //该用户的院系编号
        tags.add(("9910697_"+user.getDepartmentName()).trim()); //该用户的院系名
        tags.add(("9910697_"+user.getClasscode()).trim());//该用户的班级编号
        tags.add(("9910697_"+user.getClassname()).trim());//该用户的班级名
        tags.add(("9910697_"+user.getHostelName()).trim());//该用户的宿舍
        tags.add(("9910697_"+user.getIdno()).trim());//该用户的身份证号
        tags.add(("9910697_"+user.getAccount()).trim());//该用户的缴费卡号

        JPushInterface.setAlias(XuePayApplication.getInstance(),sequence,user.getUserSno());
        JPushInterface.setTags(XuePayApplication.getInstance(), sequence, tags);
    }

    /**
     * Asks the server for chat credentials with a signed POST carrying the school id, an empty IM
     * password and the student number, then chains into analytics sign-in and chat login. Nothing
     * is reported to the caller: failures are only logged, and success shows only through
     * imLoggedIn later turning true.
     */
    void doIMLogin(final UserMe user) {


        HashMap<String,String> params = new HashMap<>();
        params.put("user_school_id", AppConfigManager.getInstance().schoolProfile.getSchoolId());
        params.put("user_impassword","");
        params.put("user_sno",user.getUserSno());
        // Signing runs after every field is in the map, and the map it returns is the one sent.
        params = ParamSigner.sign(params);
        ApiRequest.send(Request.Method.POST, ApiConfig.getServerUrl(1), params, new ApiCallback() {
            @Override
            public void onSuccess(final JSONObject json) {

                if (json != null && json.has("retcode")) {
                    AppLogger.debug("doIMLogin retcode:%s",json.optString("retcode"));
                    try {
                        String retcode = json.getString("retcode");
                        // Only retcode "0" with a data object goes on; saveImInfo must return
                        // true, and the following steps read the user and imInfo back from
                        // UserSessionManager rather than from the reply. "-1" is only logged, and
                        // other codes do nothing.
                        if (retcode.equals("0")) {
                            if (!json.has("data")) return;
                            if (UserSessionManager.getInstance().saveImInfo(json.getJSONObject(
                                    "data"))) {

                                // 友盟统计，标识用户登录
                                MobclickAgent.onProfileSignIn("9910697", UserSessionManager
                                        .getInstance().getUser().getUserSno());

                                // 环信登录
                                loginHuanXin(UserSessionManager.getInstance().imInfo);


                            }

                        } else if (retcode.equals("-1")) {
                            AppLogger.debug("LoginController:%s", "请求出错");
                        }

                    } catch (JSONException e) {
                        AppLogger.error("doIMLogin failed : %s", e.getMessage());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                AppLogger.error("doIMLogin failed : %s", error.getMessage());
            }
        });
    }


    // 登录环信
    private void loginHuanXin(final UserIMInfo info)
    {

        // On success, groups and conversations are loaded into memory before imLoggedIn is set; a
        // failure is only logged and leaves the flag as it was.
        EMClient.getInstance().login(info.strIMId, info.strIMPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.i("loginHuanXin", "登录聊天服务器成功！");

                imLoggedIn = true;

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.e("loginHuanXin", "登录聊天服务器失败！");
            }
        });
    }


    // 结果码：0 有效，1 请求失败，2 token 已过期
    public void checkToken(final ResultCallback callback)
    {
        // Codes are 0 valid, 1 failed, 2 expired. A stored token of "0" means no session and gives
        // 1 without a request. Example: the reply {"IsSucceed":false} gives 2. A null body, a
        // reply without IsSucceed, or an IsSucceed that getBoolean cannot read all give 1.
        HashMap<String,String> params = new HashMap<>();

        if ( UserSessionManager.getInstance().getToken().equals("0") ){
            callback.onResult( 0 ,1, null);
            return;
        }
        params.put("token", UserSessionManager.getInstance().getToken() );
        ApiRequest.send(Request.Method.POST, ApiConfig.getApiUrl(30), params, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                if ( json == null || !json.has("IsSucceed"))
                {
                    callback.onResult( 0 ,1, "checkToken failed");
                    return;
                }
                try {
                    if (json.getBoolean("IsSucceed")) {
                        callback.onResult( 0 ,0, null);
                    } else {
                        callback.onResult( 0 ,2, "token expired");
                    }
                } catch (JSONException e) {
                    callback.onResult( 0 ,1, "checkToken failed : "+e.getMessage());
                    return;
                }

            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult( 0 ,1, "checkToken failed : "+error.getMessage());
            }
        });
    }

    public void logout(){

        // The student number is read before clearSession runs below and serves as the same
        // sequence number registerPushAlias used; an empty number skips push cleanup.
        if (!AppUtils.isEmpty(UserSessionManager.getInstance().getUser().getUserSno())) {
            JPushInterface.deleteAlias(XuePayApplication.getInstance(), Integer.valueOf(UserSessionManager.getInstance().getUser().getUserSno()));
            JPushInterface.cleanTags(XuePayApplication.getInstance(), Integer.valueOf(UserSessionManager.getInstance().getUser().getUserSno()));
        }

        imLoggedIn = false;

        // Flags are armed again so that screens reload after the next login. cache is cleared
        // before the session, home data and pay-code stores.
        resetAllFlags();

        cache.clear();


        // 清除用户缓存的信息
        UserSessionManager.getInstance().clearSession();

        // 清除home资讯数据
        HomeDataRepository.getInstance().clear();

        // 清除Pay码缓存的数据
        PayCodeController.getInstance().clearBarCodes();

        sortConversations();

        // 环信退出登录
        EMClient.getInstance().logout(true,new EMCallBack() {

            @Override
            public void onSuccess() {

                 Log.i("LoginController", "退出聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.i("LoginController", "退出聊天服务器失败！");

            }
        });

    }

    /**
     * Fetches the school list with a signed, otherwise empty parameter map. A null body, or a
     * "data" that is missing or not an array, gives code 1. Otherwise the result is code 0 with
     * one SelectSchoolListInfo per element, an empty list for an empty array. A network error
     * gives 1 with a fixed message.
     */
    public void loadSchoolList(final ResultCallback callback){
        HashMap<String,String> params = new HashMap<>();
        params = ParamSigner.sign(params);
        ApiRequest.send(Request.Method.POST, ApiConfig.getServerUrl(62), params,new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {

                if (json != null){
                    List<SelectSchoolListInfo> infos = new ArrayList<SelectSchoolListInfo>();
                    try {
                        JSONArray classArrys = json.getJSONArray("data");
                        if (classArrys != null) {
                            for (int i = 0; i < classArrys.length(); i++) {
                                JSONObject jsonObject = classArrys.getJSONObject(i);
                                SelectSchoolListInfo info = new SelectSchoolListInfo(jsonObject);
                                infos.add(info);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(0, 1, "request error");
                        return;
                    }
                    callback.onResult(0, 0, infos);
                }else
                    callback.onResult(0, 1,"request error");
            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult(0,1,"网络异常");
            }
        });
    }




    /**
     * Pairs each conversation that has messages with its last message time and skips empty ones;
     * the loop holds the map's monitor while iterating the SDK's conversation map.
     */
    private static void sortConversations() {

        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        /**
         * lastMsgTime 将该会话的最后一条消息的时间作为最后一条消息的时间
         */
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }

        for (Pair<Long, EMConversation> sortItem : sortList) {
            EMConversation conversation = sortItem.second;
        }


    }

    /**
     * Cleared in logout.
     */
    private final ActivityHelper cache = new ActivityHelperImpl(XuePayApplication.getInstance());

    private HashMap<String,String> loginFlags = new HashMap<>(); // 标记是否已经刷新过
    /**
     * Arms every flag; called from handleLoginUrl on login and from logout.
     */
    public void resetAllFlags(){
        loginFlags.put("0", "1");
        loginFlags.put("1", "1");
        loginFlags.put("2", "1");
        loginFlags.put("3", "1");
        loginFlags.put("4", "1");

    }
    public void setFlag(String code) {
        loginFlags.put(code,"1");
    }
    /**
     * Read-and-clear: returns true once after resetAllFlags or setFlag armed the code, then false
     * until it is armed again. The code must be "0" to "4" or have been passed to setFlag before;
     * otherwise get returns null and equals throws NullPointerException.
     */
    public boolean consumeFlag(String code) {

        if ( loginFlags.get(code).equals("1") ) {
            loginFlags.put(code, "0");
            return true;
        }
        return false;
    }

    /**
     * Encrypts the password with CryptoUtils and posts it with the student number and the session
     * token. If encryption throws, the request still goes out with an empty passwd. Both IsSucceed
     * outcomes report code 0, so callers tell them apart by the message "succeed" or "false". A
     * JSON error gives 1 with text, and a network error gives 1 with the VolleyError object itself
     * as the third argument.
     */
    public void verifyPassword(final String password,final ResultCallback callback){
        String encryptedPassword ="";
        try {
            encryptedPassword = CryptoUtils.encrypt("CHANGEME", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String,String> params = new HashMap<>();
        params.put("sno", UserSessionManager.getInstance().getUser().getUserSno());
        params.put("passwd",encryptedPassword);
        params.put("cometicket", UserSessionManager.getInstance().getToken());

        ApiRequest.send(Request.Method.POST, ApiConfig.getApiUrl(33), params, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    if(json.getBoolean("IsSucceed")){
                        callback.onResult(0, 0,"succeed");
                    }else {
                        callback.onResult(0, 0,"false");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onResult(0, 1, "verifyPassword failed : " + e.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult(0,1,error);
            }
        });
    }

}
