/*
 * Runs identity face verification through a motion liveness check. takePhoto starts the liveness
 * activity, and onActivityResult shows the first captured frame. It then sends the liveness ID,
 * with any stored avatar image ID, to a vision endpoint, which returns a verification score. A
 * score at or above passThreshold sets livenessPassed, and nextStep then uploads the identity
 * record and fetches student info before opening the main screen.
 */
package brameza.commerce.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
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
import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.sensetime.liveness.motion.MotionLivenessImageHolder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.model.IDCard;
import brameza.commerce.model.IDFaceModel;
import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.CryptoUtils;
import brameza.commerce.utils.FileUtils;
import brameza.commerce.utils.ParamSigner;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.widget.CircleImageView;

public class IDFaceVerificationActivity extends BaseActivity {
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
    private IDFaceModel faceModel;
    private Context context;
    private String schoolId;
    private String userSno;
    private String idNo;
    private String imei;
    /**
     * Replaced only when the liveness holder supplies a non-null ID, so an ID from an earlier
     * capture can remain.
     */
    private String livenessId;
    private boolean livenessPassed;
    /**
     * Set from the score that checkLiveness passes back; 0.65 is below the 0.7 threshold and
     * fails.
     */
    private double verificationScore = 0.0;
    //合格值
    private double passThreshold = 0.7;
    //上传图片情况
    private boolean uploadSucceeded = false;
    /**
     * Holds the most recent parsed vision response.
     */
    private IDCard idCard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_face_verification);
        // The network callbacks use this field for toasts and intents.
        context = this;
        XuePayApplication.addActivity(this);
        ButterKnife.bind(this);
        initTitle();
        loadUserInfo();
    }

    /**
     * Needs a user in the session; getUser is dereferenced directly.
     */
    private void loadUserInfo() {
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
        // The extras set the difficulty, turn on voice prompts and pass the motion sequence as
        // four ints; the values are passed through unchanged.
        Intent intent = new Intent(context, com.sensetime.liveness.motion.MotionLivenessActivity.class);
        intent.putExtra("extra_difficulty", 256);
        intent.putExtra("extra_voice", true);
        intent.putExtra("extra_sequences", new int[]{0, 1, 2, 3});
        // Request code 0 is the one onActivityResult accepts.
        startActivityForResult(intent, 0);
    }

    /**
     * Runs the same two-step chain as the other verification screen, and every failing branch here
     * shows a toast.
     */
    @OnClick
    void nextStep() {
        if (livenessPassed) {
            uploadIdFace(userSno, idNo, imei, new ResultCallback() {
                @Override
                public void onResult(int type, int code, Object response) {
                    if (code == 0) {
                        Gson gson = new Gson();
                        faceModel = gson.fromJson(response.toString(), IDFaceModel.class);
                        if (faceModel.getIsSucceed().equals("true")) {
                            uploadSucceeded = true;
                            fetchStudentInfo(userSno, schoolId, new ResultCallback() {
                                @Override
                                public void onResult(int type, int code, Object response) {
                                    if (code == 0) {
                                        Gson gson1 = new Gson();
                                        faceModel = gson1.fromJson(response.toString(), IDFaceModel.class);
                                        if (faceModel.getRetcode().equals("0")) {
                                            uploadSucceeded = true;
                                            if (uploadSucceeded) {
                                                FileUtils.deleteFile(new File(Environment.getExternalStorageDirectory() + "/xuepay/"));
                                                startActivity(new Intent(context, MainActivity.class));
                                                XuePayApplication.finishAllActivities(context);
                                            } else {
                                                Toast.makeText(context, "上传信息失败，请使返回重新验证", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(context, "上传信息失败，请使返回重新验证", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, "上传信息失败，请使返回重新验证", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        } else {
                            Toast.makeText(context, "上传信息失败，请使返回重新验证", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "上传信息失败，请使返回重新验证", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(context, "检测不通过，请使返回重新验证！", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful liveness result is processed; cancelled or failed runs are ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            List<byte[]> dataList = null;

            if (MotionLivenessImageHolder.getImageData() != null) {

                // The list is copied before releaseImageData is called on the holder.
                dataList = new ArrayList<>(MotionLivenessImageHolder.getImageData());
            }
            if (MotionLivenessImageHolder.getLiveID() != null) {
                livenessId = MotionLivenessImageHolder.getLiveID();
            }

            MotionLivenessImageHolder.releaseImageData();

            // With no captured frames it returns before the image is shown, so the placeholder
            // stays visible and livenessPassed is unchanged.
            if (dataList == null || dataList.size() < 1) {
                return;
            }

            byte[] image = dataList.get(0);

            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            ivIdFace.setImageBitmap(bitmap);
            // The score check runs only for a non-empty liveness ID; otherwise the frame is shown
            // but the check stays failed.
            if (livenessId != null && !livenessId.equals("")) {
                //根据活体ID获取验证分数
                checkLiveness(livenessId, new ResultCallback() {
                    @Override
                    public void onResult(int type, int code, Object response) {
                        if (code == 0) {
                            // For code 0, checkLiveness passes a boxed double, so this cast holds.
                            verificationScore = (double) response;
                            if (verificationScore < passThreshold) {
                                livenessPassed = false;
                                Toast.makeText(context, "检测不通过，请使重新验证！", Toast.LENGTH_SHORT).show();
                            } else {
                                livenessPassed = true;
                                Toast.makeText(context, "检测成功！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

            // The placeholder is hidden at once, even while the score request is still pending.
            llIdFace.setVisibility(View.GONE);
        }
    }

    /**
     * Sends liveness_id, plus image_id when an avatarImageID preference exists. The callback is
     * invoked for code 1000 with the score, or with code 2 on a network error.
     */
    public void checkLiveness(String livenessId, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("liveness_id", livenessId);
        String avatarImageID = PrefsHelper.getString("avatarImageID");
        if (avatarImageID != null) {
            params.put("image_id", avatarImageID);
        }


        ApiRequest.requestVision(1, ApiConfig.getVisionUrl(75), params, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Re-encoding the text as ISO-8859-1 bytes and decoding them as UTF-8 restores
                    // UTF-8 text that had been read as Latin-1.
                    String utfStr = new String(response.toString().getBytes("iso8859-1"), "utf-8");
                    Gson gson = new Gson();
                    idCard = gson.fromJson(utfStr, IDCard.class);
                    // Codes 1002 and 4000 only show a message and never call the callback, and any
                    // other code does nothing, so livenessPassed keeps its previous value.
                    switch (idCard.getCode()) {
                        case 1002:
                            Toast.makeText(context, R.string.rate_limit_exceeded, Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case 1000:
                            // This local variable shadows the field; the field is set only in the
                            // caller's callback.
                            double verificationScore = idCard.getVerification_score();
                            callback.onResult(0, 0, verificationScore);
                            break;
                        case 4000:
                            Toast.makeText(context, R.string.detection_failed,
                                    Toast.LENGTH_SHORT).show();
                            break;

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The caller acts only on code 0, so this toast is the only visible result of a
                // network error.
                Toast.makeText(context, R.string.detection_failed, Toast.LENGTH_SHORT).show();
                callback.onResult(0, 2, error);
            }
        });

    }

    /**
     * Builds the same encrypted "jsondata" parameter as the other verification screen, with null
     * put in its place if encryption throws.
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
}
