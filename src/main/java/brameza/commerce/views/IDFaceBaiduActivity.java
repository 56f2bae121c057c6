/*
 * Runs identity face verification against a stored avatar. On creation it requests a face-API
 * access token asynchronously. The user then takes a photo through an offline liveness activity,
 * and that photo is compared with the avatar by the remote face match service. A passing score
 * sets livenessPassed, which lets nextStep upload the identity record and then fetch student info
 * before switching to the main screen. The token callback and the match callback share
 * accessToken, tokenMissing and livenessPassed, so the token must arrive before a photo result is
 * compared, or only a toast is shown.
 */
package brameza.commerce.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import app.logging.AppLogger;
import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.baiduai.FaceAuthManager;
import brameza.commerce.baiduai.FaceTokenListener;
import brameza.commerce.baiduai.OfflineFaceLivenessActivity;
import brameza.commerce.baiduai.model.FaceMatchResult;
import brameza.commerce.baiduai.model.FaceTokenResult;
import brameza.commerce.baiduai.utils.Base64Util;
import brameza.commerce.baiduai.utils.IdCardImageFiles;
import brameza.commerce.baiduai.exception.FaceException;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.model.IDFaceModel;
import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.CryptoUtils;
import brameza.commerce.utils.FileUtils;
import brameza.commerce.utils.ParamSigner;
import brameza.commerce.views.widget.CircleImageView;

public class IDFaceBaiduActivity extends BaseActivity {
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_header_back)
    TextView tvHeaderBack;
    @BindView(R.id.iv_id_face)
    CircleImageView ivIdFace;
    @BindView(R.id.ll_id_face)
    LinearLayout llIdFace;
    @BindView(R.id.tv_notification)
    TextView tvNotification;
    @BindView(R.id.btn_camera_face)
    Button btnCameraFace;
    @BindView(R.id.btn_id_face_next)
    Button btnIdFaceNext;
    /**
     * Holds the parsed upload response and is then overwritten by the student-info response in the
     * nested callback.
     */
    private IDFaceModel faceModel;
    private Context activityContext;
    private String schoolId;
    private String userSno;
    private String idNo;
    private String imei;
    private double faceScore = 0.0;
    //合格值
    private double passThreshold = 0.7;
    //上传图片情况
    private boolean uploadSucceeded = false;
    //百度人脸token
    private String accessToken = "";
    /**
     * False until a face match response with one result scores at or above passThreshold; nextStep
     * refuses to upload while it is false.
     */
    private boolean livenessPassed;
    private String bestImagePath;
    //用于标记accesstoken 是否获取失败，true 为未获取到
    private boolean tokenMissing = true;
    private FaceMatchResult faceResult;
    private double score;
    //用于接收传入的名字和身份证号
    private String idName;
    /**
     * Read from the "id_no" extra; stays null when the intent lacks it.
     */
    private String idCardNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_face_verification);
        // Kept so the network callbacks can show toasts and start activities with this activity as
        // context.
        activityContext = this;
        // Registering here lets XuePayApplication.finishAllActivities close this screen once
        // verification completes.
        XuePayApplication.addActivity(this);
        // Binding has to come before initTitle, because tvHeaderTitle is null until ButterKnife
        // injects it.
        ButterKnife.bind(this);
        initTitle();
        loadIntentData();
        // Returns at once; the token is stored later by the listener, and tokenMissing stays true
        // until then.
        fetchAccessToken();
    }

    /**
     * Reads the name and ID extras when an intent is present, then fills the upload fields from
     * the session user and the device ID.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        //intent 不为空接收姓名、身份证号等信息
        if (intent != null) {
            idName = intent.getStringExtra("id_name");
            idCardNo = intent.getStringExtra("id_no");
        }
        //读取本地用户信息
        userSno = UserSessionManager.getInstance().getUser().getUserSno();
        idNo = UserSessionManager.getInstance().getUser().getIdno();
        imei = AppUtils.getDeviceId();
        schoolId = "9910697";
    }

    private void initTitle() {
        tvHeaderTitle.setText(R.string.id_face_title);
    }

    @OnClick
    void close() {
        finish();
    }

    @OnClick
    void takePhoto() {
        //启动离线活体检测
        Intent intent = new Intent(this, OfflineFaceLivenessActivity.class);
        // Request code 100 is the one onActivityResult checks for the liveness photo path.
        startActivityForResult(intent, 100);
    }

    /**
     * Chains two requests: uploadIdFace first, and only after its success fetchStudentInfo. Only
     * when both succeed are the cached images deleted and the main screen opened.
     */
    @OnClick
    void nextStep() {
        if (livenessPassed) {
            // Code 0 means the request succeeded and the response is the JSON string; code 2
            // carries the VolleyError.
            uploadIdFace(userSno, idNo, imei, (type, code, response) -> {
                if (code == 0) {
                    Gson gson = new Gson();
                    faceModel = gson.fromJson(response.toString(), IDFaceModel.class);
                    // The flag is compared as a string, so only the exact value "true" continues
                    // the chain.
                    if (faceModel.getIsSucceed().equals("true")) {
                        uploadSucceeded = true;
                        fetchStudentInfo(userSno, schoolId, ((type1, code1, response1) -> {
                            if (code1 == 0) {
                                Gson gson1 = new Gson();
                                faceModel = gson1.fromJson(response1.toString(), IDFaceModel.class);
                                // A retcode of exactly "0" counts as success for the student-info
                                // request.
                                if (faceModel.getRetcode().equals("0")) {
                                    uploadSucceeded = true;
                                    if (uploadSucceeded) {
                                        // Removes the xuepay folder on external storage, which
                                        // also holds the ServerAvatarImage.jpg that matchFace
                                        // reads.
                                        FileUtils.deleteFile(new File(Environment.getExternalStorageDirectory() + "/xuepay/"));
                                        startActivity(new Intent(activityContext, MainActivity.class));
                                        // MainActivity is started before the registered activities
                                        // are finished, so the app keeps a screen open.
                                        XuePayApplication.finishAllActivities(activityContext);
                                    } else {
                                        Toast.makeText(activityContext, "上传信息失败，请使返回重新验证", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(activityContext, "上传信息失败，请使返回重新验证", Toast.LENGTH_SHORT).show();
                            }
                        }));
                    }
                } else {
                    Toast.makeText(activityContext, "上传信息失败，请使返回重新验证", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activityContext, "检测不通过，请使返回重新验证！", Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchAccessToken() {
        // 获取百度人脸 access token
        FaceAuthManager.getInstance().init(getApplicationContext());
        FaceAuthManager.getInstance().getAccessToken(new FaceTokenListener<FaceTokenResult>() {
                                                         @Override
                                                         public void onResult(FaceTokenResult result) {

                                                             // A null result and an empty token both count as
                                                             // failure and show the same notice; setTextOnUi
                                                             // posts it to the main thread, so the listener may
                                                             // run on any thread.
                                                             if (result == null || TextUtils.isEmpty(result.getAccessToken())) {

                                                                 if (result != null) {

                                                                     setTextOnUi(tvNotification, "在线活体token获取失败");

                                                                 } else {

                                                                     setTextOnUi(tvNotification, "在线活体token获取失败");
                                                                 }
                                                             } else {
                                                                 // The flag is cleared only together with storing a
                                                                 // non-empty token.
                                                                 tokenMissing = false;
                                                                 accessToken = result.getAccessToken();
                                                             }
                                                         }

                                                         @Override
                                                         public void onError(FaceException error) {

                                                             setTextOnUi(tvNotification, "在线活体token获取失败");
                                                         }
                                                     }
                , "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }

    /**
     * Reads the stored avatar and the live photo as bytes, Base64-encodes and URL-encodes each
     * one, and sends them comma-joined in that order to compareFace.
     */
    private void matchFace(String bestPath) {
        // 客户端需要输入两张图片的(两张都是post的)base64
        try {
            // 第一张图片为服务器保存的头像
            byte[] data1 = IdCardImageFiles.readBytes(new File(Environment.getExternalStorageDirectory() + "/xuepay/ServerAvatarImage.jpg").getAbsolutePath());
            // 第二张图片为现场获取的人脸图片
            byte[] data2 = IdCardImageFiles.readBytes(bestPath);

            // URL-encoding is needed because Base64 output contains '+', '/' and '=', which a form
            // body would otherwise change.
            String image1 = URLEncoder.encode(Base64Util.encode(data1), "UTF-8");
            String image2 = URLEncoder.encode(Base64Util.encode(data2), "UTF-8");
            String imgParam = image1 + "," + image2;
            if (!tokenMissing) {
                compareFace(accessToken, imgParam, (type, code, response) -> {
                    if (code == 0) {
                        AppLogger.error("百度人脸对比------>%s", response.toString());
                        Gson gson = new Gson();
                        faceResult = gson.fromJson(response.toString(), FaceMatchResult.class);
                        // The score is read only when exactly one comparison comes back; any other
                        // count leaves livenessPassed and the notice unchanged.
                        if (faceResult.getResultNum() == 1) {
                            score = faceResult.getScores().get(0).getScore();
                            livenessPassed = score >= passThreshold;
                            tvNotification.setText("验证分数：" + score);
                        }
                    }
                });
            } else {
                Toast.makeText(activityContext, "accessToken获取失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked here; any result carrying data for request 100 is
        // handled.
        if (requestCode == 100 && data != null) {

            bestImagePath = data.getStringExtra("bestimage_path");

            // Without a photo path the screen closes, because there is nothing to compare.
            if (TextUtils.isEmpty(bestImagePath)) {

                Toast.makeText(this, "离线活体图片没找到", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            //转换Bitmap,进行人脸对比
            Bitmap image = BitmapFactory.decodeFile(bestImagePath);
            ivIdFace.setImageBitmap(image);
            // Hides the placeholder layout once the photo is shown.
            llIdFace.setVisibility(View.GONE);
            matchFace(bestImagePath);
        }
    }

    /**
     * 人脸对比
     */
    private void compareFace(String accessToken, String imgParam, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("images", imgParam);
        String url = "https://aip.baidubce.com/rest/2.0/face/v2/match?access_token=" + accessToken;
        ApiRequest.requestExternal(1, url, params, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onResult(0, 0, response.toString());
            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult(0, 2, error);
            }
        });
    }

    /**
     * 上传身份核验结果
     */
    private void uploadIdFace(String userSno, String idNo, String imei, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        final JsonObject json = new JsonObject();
        json.addProperty("sno", userSno);
        json.addProperty("idno", idNo);
        json.addProperty("imei", imei);
        String jsonData = null;
        try {
            jsonData = URLEncoder.encode(CryptoUtils.encrypt("YOUR_KEY", json.toString()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("jsondata", jsonData);

        ApiRequest.request(1, ApiConfig.getApiUrl(72), params, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onResult(0, 0, response.toString());
            }

            @Override
            public void onError(VolleyError error) {
                callback.onResult(0, 2, error);
            }
        });
    }

    /**
     * 获取学生信息
     */
    private void fetchStudentInfo(String userSno, String schoolId, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userSno);
        params.put("user_school_id", schoolId);

        HashMap<String, String> signedParams = ParamSigner.sign(params);
        // 联网请求
        ApiRequest.request(1, ApiConfig.getServerUrl(71),
                signedParams, new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        callback.onResult(0, 0, response.toString());
                    }

                    @Override
                    public void onError(VolleyError error) {
                        callback.onResult(0, 2, error);
                    }
                });
    }

    /**
     * 改变UI组件
     */
    private void setTextOnUi(final TextView tv, final String text) {

        // Posting to the main thread lets callers from background listeners update views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The null check skips the update when no view was bound.
                if (tv != null) {

                    tv.setText(text);
                }
            }
        });

    }
}
