/*
 * Keeps the signed-in user's session in one eagerly created instance: the UserMe, the server user
 * id and code, verify codes and IM info. switchUser drives login: it clears stored identity when
 * the student number changes, installs the token, then fetches the avatar and posts the profile,
 * or reuses the cached id. The two asynchronous outcomes add 2 and 1 to loginStep in
 * advanceLoginStep. Reaching 3 uploads the local HeadImage.jpg and copies the id, code, names and
 * avatar into UserInfoStore. Results reach ResultCallback as (0, flag, obj), where flag 0 is
 * success and 1 is failure.
 */
package brameza.commerce.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.logging.AppLogger;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.ActivityHelperImpl;
import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.domian.UserInfoStore;
import brameza.commerce.model.ChatUserBase;
import brameza.commerce.model.UserIMInfo;
import brameza.commerce.model.UserMe;
import brameza.commerce.model.UserVerifyCode;
import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;
import brameza.commerce.utils.BitmapSaver;
import brameza.commerce.utils.ParamSigner;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.codec.Base64Codec;

/**
 * 由UserSessionManager管理用户信息和会话。
 */
public class UserSessionManager {
    /**
     * Built during class initialization, so the constructor's UserMe.load and UserVerifyCode.load
     * run before any caller sees the instance.
     */
    private static UserSessionManager instance = new UserSessionManager();
    /**
     * Receives the current token in switchUser before any request there is started.
     */
    private final ActivityHelper requestHelper = new ActivityHelperImpl(
            XuePayApplication.getInstance());
    Context appContext = XuePayApplication.getInstance();
    public boolean initialized = false;

    UserMe user = null;
    /**
     * 即时通讯账号信息
     */
    UserIMInfo imInfo = null;
    /**
     * Server-assigned id and code. They stay empty until read from the PrefsHelper keys "uid" and
     * "usercode" or set from the profile response, and finishLogin does nothing while userId is
     * empty.
     */
    String userId = "";
    String userCode = "";

    private List<UserVerifyCode> verifyCodes = new ArrayList<>();

    // 登录进度，累计到3时上传头像
    private int loginStep = 0;
    /**
     * Weights added by the two login branches: the avatar fetch adds 2 and the IM login path adds
     * 1, so together they make the 3 that advanceLoginStep waits for.
     */
    private int stepUserInfo = 2;
    private int stepVerify = 1;

    private UserSessionManager() {
        user = UserMe.load();

        // The list starts with the one locally saved code; a successful loadVerifyCodes replaces
        // it.
        verifyCodes.add(UserVerifyCode.load());
    }

    private Bitmap decodeBitmap(byte[] bytes) {
        // Decodes the whole array; BitmapFactory returns null when the bytes are not a supported
        // image, and BitmapSaver then receives that null.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 获取单例
     */
    public static UserSessionManager getInstance() {
        return instance;
    }

    void refreshCurrentUser() {
        // Re-runs switchUser with the same UserMe only when a student number is stored, so the
        // identity-clearing branch there is skipped.
        if (!instance.user.getUserSno().equals(""))
            instance.switchUser(instance.user);
    }

    /**
     * 切换用户，并根据需要重新获取头像、用户资料和二维码信息
     */
    void switchUser(UserMe u) {
        // Reset first so progress from an earlier login can't combine with this login's steps.
        loginStep = 0;

        // Compared against the old user before user is replaced below. A different student number
        // wipes the stored identity, the bar codes and the login state.
        if (!u.getUserSno().equals(user.getUserSno())) {
            // user changed
            UserInfoStore.setUserId(""); // mUserId
            UserInfoStore.setUserCode(""); // mUserCode
            UserInfoStore.setUserName(""); // userName
            UserInfoStore.setNickName(""); // userNickName
            UserInfoStore.setAvatarUrl(""); // avatarUrl
            PayCodeController.getInstance().clearBarCodes();

            LoginController.getInstance().logout();
        }

        String token = u.getToken();

        requestHelper.setToken(token);

        // Ids cached by an earlier loadUserProfile; below they decide whether the profile must be
        // posted again.
        userId = PrefsHelper.getString("uid");
        userCode = PrefsHelper.getString("usercode");

        // A blank current user, a different user, or one that bNeedsUpdate reports as changed
        // takes the full path: the avatar fetch (weight 2) and the profile post (weight 1 via
        // finishLogin). Otherwise no avatar fetch is started, and the profile is posted only when
        // no id is cached.
        if (user.getUserSno().equals("") || !user.equals(u)
                || user.bNeedsUpdate(u)) {
            user = u;
            fetchAvatar(user.getUserSno());
            loadUserProfile();

        } else {
            if (userId.equals(""))
                loadUserProfile();
            else
                finishLogin();
        }

        // Saved right after the requests are started, not after they answer, so the stored user
        // reflects u even if they fail.
        user.save();
        AppConfigManager.getInstance().loadAppList();

        // The result is ignored; the list and the saved first code are updated inside
        // loadVerifyCodes itself.
        loadVerifyCodes(new ResultCallback() {
            @Override
            public void onResult(int errorCode, int flag, Object obj) {
            }
        });
    }

    boolean saveImInfo(JSONObject data) {
        // A null object leaves imInfo unchanged and returns false.
        if (data != null) {
            imInfo = new UserIMInfo(data);
            imInfo.save();
            return true;
        }
        return false;
    }

    private void finishLogin() {
        // Runs the IM login and counts the verify step only once a server id is known.
        if (userId.length() != 0) {
            LoginController.getInstance().doIMLogin(user);
            advanceLoginStep(stepVerify);
        }
    }

    /**
     * 上报用户资料，并获取 user_id 和 user_code
     */
    private void loadUserProfile() {
        HashMap<String, String> ps = new HashMap<>();
        ps.put("user_sno", user.getUserSno());
        // UTF-8 is always available in Java, so the catch is not expected; if it did fire, the
        // encoded fields after the failing one would be missing from the request.
        try {
            ps.put("user_name", user.getUserName());
            ps.put("user_nickname",
                    URLEncoder.encode(user.getUserNickName(), "UTF-8"));
            ps.put("univName",
                    URLEncoder.encode(user.getUnivName(), "UTF-8"));
            ps.put("department",
                    URLEncoder.encode(user.getDepartmentCode(), "UTF-8"));
            ps.put("hostelName",
                    URLEncoder.encode(user.getHostelName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // These fields are sent unencoded, unlike the four above.
        ps.put("user_phonenumber", user.getPhoneNumber());
        ps.put("user_password", user.getUserPassword());
        ps.put("grade", user.getGrade());
        ps.put("user_school_id", AppConfigManager.getInstance().schoolProfile
                .getSchoolId());
        ps.put("wallet_id", "");
        ps.put("wallet_pass", "");
        ps.put("gender", user.getGender());
        // The map returned by ParamSigner.sign is what gets sent, not ps.
        HashMap<String, String> params = ParamSigner.sign(ps);
        String url = ApiConfig.getServerUrl(0);
        ApiRequest.send(Request.Method.POST, url,
                params, new ApiCallback() {

                    @Override
                    public void onSuccess(JSONObject json) {
                        if (json != null && json.has("retcode")) {
                            AppLogger.debug("LoginController json:%s",
                                    json.toString());
                            try {
                                if (json.getString("retcode").equals("0")
                                        && json.has("data")) {
                                    JSONObject data = json
                                            .getJSONObject("data");
                                    userId = data.getString("user_id");
                                    userCode = data.getString("user_code");
                                    // Cached under "uid" and "usercode" so that a later switchUser
                                    // for the same user can skip this request.
                                    PrefsHelper.putString(
                                            "uid",
                                            userId);
                                    PrefsHelper.putString(
                                            "usercode",
                                            userCode);
                                    finishLogin();
                                }
                            } catch (JSONException e) {
                                AppLogger.error(
                                        "load user profile failed : %s",
                                        e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        AppLogger.error(
                                "load user profile failed :%s ",
                                error.getMessage());
                    }
                });
    }

    /**
     * 获取头像并保存到本地文件
     *
     * @param sno 学号
     */
    public void fetchAvatar(String sno) {

        requestAvatarUrl(sno,new ResultCallback() {
            @Override
            public void onResult(int errorCode, int flag, Object obj) {
                // With flag 0, obj is the Base64 text from the server. With flag 1, no file is
                // written and the weight of 2 is never added.
                if (flag == 0) {
                    String avaUrl = (String) obj;
                    // The file write and step 2 happen whether or not the userId is already known.
                    saveAvatarFile(Base64Codec
                            .decode(avaUrl));
                    advanceLoginStep(stepUserInfo);
                }
            }
        });
    }

    /**
     * 向服务器请求头像数据
     *
     * @param sno      学号
     * @param callback 结果回调
     */
    public void requestAvatarUrl(String sno,
                                  final ResultCallback  callback) {
        HashMap<String, String> ps = new HashMap<>();
        ps.put("sno", sno);
        // user must be non-null here, because getToken is called on it directly rather than
        // through the null-checking getToken of this class.
        ps.put("accesstype", user.getToken());

        String url = ApiConfig.getApiUrl(27);

        ApiRequest.send(Request.Method.POST, url,
                ps, new ApiCallback() {

                    @Override
                    public void onSuccess(JSONObject json) {
                        if (json != null) {
                            try {
                                // getBoolean throws when IsSucceed is missing, and the catch below
                                // turns that into a flag 1 result.
                                boolean succeed = json.getBoolean("IsSucceed");
                                if (succeed) {
                                    // Obj holds Base64 image data. The same text is stored as
                                    // AvaUrl, decoded into a Bitmap saved as ServerAvatarImage,
                                    // and passed to the callback, where fetchAvatar decodes it
                                    // again for the file.
                                    String avataUrl = json.getString("Obj");
                                    PrefsHelper.putString(
                                            "AvaUrl",
                                            avataUrl);
                                    // 保存服务器返回的头像
                                    Bitmap bitmap = decodeBitmap(Base64Codec
                                            .decode(avataUrl));
                                    BitmapSaver.save(bitmap,
                                            "ServerAvatarImage");
                                    callback.onResult(0, 0, avataUrl);
                                } else {
                                    callback.onResult(0, 1, appContext.getString(R.string.error_getUserPhoto)
                                            + " : " + json.toString());
                                }
                            } catch (JSONException e) {
                                callback.onResult(
                                        0,
                                        1,
                                        appContext.getString(R.string.error_getUserPhoto)
                                                + " : " + e.getMessage());
                            }
                        } else {
                            // A null JSON body is reported as failure with only the resource
                            // message.
                            callback.onResult(0, 1, appContext.getString(R.string.error_getUserPhoto));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                                callback.onResult(
                                        0,
                                        1,
                                        appContext.getString(R.string.error_getUserPhoto)
                                                + " : " + error.getMessage());
                    }
                });
    }

    /**
     * synchronized so the read, add and compare of loginStep all happen under the instance lock.
     */
    private synchronized void advanceLoginStep(int step) {
        // Weights are added only while the total is not exactly 3. For example, 0 + 1 (verify) =
        // 1, then + 2 (avatar) = 3, which starts the upload. Once at 3, each further call adds
        // nothing but starts the upload again.
        if (loginStep != 0x3) {
            loginStep += step;
        }
        if (loginStep == 0x3) {
            uploadAvatar(new ResultCallback() {
                @Override
                public void onResult(int errorCode, int flag, Object obj) {
                    // On success the server's img value becomes the avatar URL; it is null when
                    // data has no img.
                    if (flag == 0) {
                        String avaUrl = (String) obj;
                        UserInfoStore.setUserId(userId); // mUserId
                        UserInfoStore.setUserCode(userCode); // mUserCode
                        UserInfoStore.setUserName(user.getUserName()); // userName
                        UserInfoStore.setNickName(user
                                .getUserNickName()); // userNickName
                        UserInfoStore.setAvatarUrl(avaUrl); // avatarUrl

                        ChatUserBase self = new ChatUserBase();
                        self.setAvatarUrl(avaUrl);
                        self.setCode(userCode);
                        self.setId(userId);
                        self.setName(user.getUserName());
                        self.setNickName(user.getUserNickName());

                    }
                }
            });
        }
    }

    /**
     * 上传本地头像文件 HeadImage.jpg
     */
    public void uploadAvatar(final ResultCallback callback) {
        // Uploads the file saveAvatarFile writes, choosing the storage in the same way. The path
        // must match the one used there.
        HashMap parms = new HashMap();
        parms.put("user_id", userId);

        File imgPath = new File((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory() : Environment.getDownloadCacheDirectory())
                .toString() + File.separator + "HeadImage"+".jpg");


        Log.i("上传头像",ApiConfig.getServerUrl(29)+"");

        ApiRequest.send(Request.Method.POST,ApiConfig.getServerUrl(29)+"", parms, new ApiCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.i("setAvatar1",jsonObject.toString());
                // Without data, or on a JSONException or a network error, the callback is never
                // called, so UserInfoStore is not updated.
                if(jsonObject.has("data")){

                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String img = null;
                        if(data.has("img")){
                            img = data.getString("img");
                        }
                        callback.onResult(0,0,img);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void onError(VolleyError error) {
                Log.i("setAvatar2",error.toString());
            }
        },imgPath);
    }

    /**
     * 获取用户的 UserVerifyCode 列表
     */
    public void loadVerifyCodes(final ResultCallback callback) {
        HashMap<String, String> ps = new HashMap<>();
        // Calls getUser() directly, so this needs a non-null user, unlike getToken, which returns
        // "0" when user is null.
        ps.put("sno", getInstance().getUser().getUserSno());
        ps.put("accesstype", getInstance().getToken());

        String url = ApiConfig
                .getApiUrl(20);
        ApiRequest.send(Request.Method.POST, url, ps,
                new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        if (json != null) {
                            try {
                                boolean retcode = json.getBoolean("IsSucceed");
                                if (retcode) {
                                    // The old list is cleared only after IsSucceed is true. A
                                    // JSONException partway through the array leaves the list
                                    // holding the items parsed so far.
                                    verifyCodes.clear();
                                    JSONArray ary = json.getJSONArray("Obj");
                                    for (int i = 0; i < ary.length(); ++i) {
                                        JSONObject item = ary.getJSONObject(i);
                                        UserVerifyCode verifyCode = new UserVerifyCode(item);
                                        verifyCodes.add(verifyCode);
                                    }

                                    // 只保存第一个
                                    if (!verifyCodes.isEmpty()) {
                                        verifyCodes.get(0).save();
                                    }
                                    // obj is the verifyCodes list itself, so a later load changes
                                    // the contents the caller holds.
                                    callback.onResult(0, 0, verifyCodes);
                                } else {
                                    callback.onResult(
                                            0,
                                            1,
                                            appContext.getString(R.string.error_getuser) + " : " + json.toString()
                                           );
                                }
                            } catch (JSONException e) {
                                callback.onResult(0, 1,
                                        appContext.getString(R.string.error_getuser)+" : " + e.getMessage());
                            }
                        } else {
                            callback.onResult(0, 1, appContext.getString(R.string.error_getuser));
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        callback.onResult(0, 1, appContext.getString(R.string.error_getuser) + " : " + error.getMessage());
                    }
                });
    }

    /**
     * 把头像数据保存到本地文件
     *
     * @param data 二进制头像文件
     */
    private static void saveAvatarFile(byte[] data) {
        //判断是否存在sd卡
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        String filePath;
        // Uses the same storage choice as uploadAvatar; the two paths must stay identical, or the
        // upload sends a missing or stale file.
        if (sdCardExist) {
            //文件路径
            filePath = Environment.getExternalStorageDirectory().toString() + File.separator + "HeadImage" + ".jpg";

            Log.i("filePath1", filePath.toString());

        } else {
            filePath = Environment.getDownloadCacheDirectory().toString() + File.separator + "HeadImage" + ".jpg";

        }

        Log.i("filePath2", filePath.toString());

        try {
            File file = new File(filePath);

            //文件不存在创建文件夹和文件
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }

            // 创建输出流
            FileOutputStream fos = new FileOutputStream(file);

            //写入数据
            try {
                fos.write(data);
            } finally {
                // Closed in finally so the stream is released even when the write fails; any
                // exception is then only printed.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public String getToken() {
        if (user == null) {
            return "0";
        }
        return user.getToken();
    }

    public UserMe getUser() {
        return user;
    }

    /**
     * Removes the saved user, cached ids, favorites, avatar text and verify code. The in-memory
     * state is then replaced with empty objects rather than null, so user stays non-null after
     * clearing.
     */
    void clearSession() {
        UserMe.remove();
        PrefsHelper.remove("uid");
        PrefsHelper.remove("usercode");
        PrefsHelper.remove("FavoriteList");
        PrefsHelper.remove("AvaUrl");
        UserVerifyCode.remove();
        user = new UserMe(new JSONObject());
        imInfo = new UserIMInfo();
        userId = "";
        userCode = "";
        verifyCodes.clear();
        loginStep = 0;
    }
}
