/*
 * Runs the identity-card step that comes before face verification. Each card side goes through a
 * picker screen: the picker either asks for a live camera capture, which first needs runtime
 * permissions, or returns a gallery image that is uploaded to a vision endpoint. On either path
 * the recognized name and number are compared with the logged-in account to set frontVerified, and
 * backCaptured is set once the back side is accepted. captureSide, imagePath, cardName, cardNumber
 * and idCard are shared fields that each capture or upload overwrites, and next() opens face
 * verification only after both flags have been set.
 */
package brameza.commerce.views;

import android.Manifest;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sensetime.sample.commonid.CardInfoHolder;
import com.sensetime.sample.commonid.IdCardActivity;
import com.sensetime.senseid.sdk.card.id.IdCardInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.model.IDCard;
import brameza.commerce.network.ApiCallback;
import brameza.commerce.network.ApiRequest;
import brameza.commerce.utils.BitmapSaver;
import brameza.commerce.utils.PrefsHelper;

public class IDCardVerificationActivity extends BaseActivity {

    /**
     * Holds the activity itself, so toasts, Glide and intents started from the asynchronous upload
     * callbacks can use it.
     */
    private Context context;

    @BindView(R.id.tv_header_back)
    TextView tvHeaderBack;
    @BindView(R.id.ll_id_card_next)
    Button btnIdCardNext;
    @BindView(R.id.ll_id_card_front)
    LinearLayout llIdCardFront;
    @BindView(R.id.ll_id_card_back)
    LinearLayout llIdCardBack;
    @BindView(R.id.btn_camera_front)
    Button btnCameraFront;
    @BindView(R.id.btn_camera_back)
    Button btnCameraBack;
    @BindView(R.id.ll_front_uploading)
    LinearLayout llFrontUploading;
    @BindView(R.id.ll_back_uploading)
    LinearLayout llBackUploading;
    @BindView(R.id.iv_id_card_front)
    ImageView ivIdCardFront;
    @BindView(R.id.iv_id_card_back)
    ImageView ivIdCardBack;

    /**
     * imagePath is written by getImagePath and read by the uploads and the Glide previews. The
     * account fields come from loadUserInfo, and cardName and cardNumber hold the most recent
     * recognized values.
     */
    private String imagePath, userName, idNumber, userSno, schoolId, cardName, cardNumber;
    private IDCard idCard;
    /**
     * All three start false. Nothing in this class clears them, so a side that has passed stays
     * passed even if a later retry fails.
     */
    private boolean idCardVerified, frontVerified, backCaptured = false;
    /**
     * Set before the picker opens and read when the camera capture returns, because the capture
     * result handled below does not say which side it was for.
     */
    private int captureSide = 0;    // 1：身份证正面； 2：身份证反面

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_verification);
        context = this;
        XuePayApplication.addActivity(this);
        // Binding has to come after setContentView, because the bound views are looked up in the
        // layout inflated there.
        ButterKnife.bind(this);

        // The account name and ID number are read once here, and every later match check compares
        // against these cached copies.
        loadUserInfo();
    }

    @OnClick
    void close() {
        finish();
    }

    @OnClick
    void frontPhoto() {
        // Recorded first so that a camera capture started from the picker result is later treated
        // as the front.
        captureSide = 1;

        Intent intent = new Intent(IDCardVerificationActivity.this, SelectPicActivity.class);
        // The picker is told which side it serves through extra 105 (back uses 106). Its reply
        // comes back under request code 104.
        intent.putExtra("type", 105);
        IDCardVerificationActivity.this.startActivityForResult(intent, 104);
    }

    @OnClick
    void backPhoto() {
        captureSide = 2;

        Intent intent = new Intent(IDCardVerificationActivity.this, SelectPicActivity.class);
        intent.putExtra("type", 106);
        IDCardVerificationActivity.this.startActivityForResult(intent, 104);
    }

    @OnClick
    void next() {
        // Both sides must have passed. Once idCardVerified is true it stays true for the life of
        // this activity.
        if (frontVerified && backCaptured) idCardVerified = true;

        if (idCardVerified) {
            startActivity(new Intent(context, IDFaceVerificationActivity.class));
        } else {
            Toast.makeText(context, "请上传本人正确身份证信息！", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadUserInfo() {
        userName = UserSessionManager.getInstance().getUser().getUserName();    // 姓名
        idNumber = UserSessionManager.getInstance().getUser().getIdno();    // 身份证号
        userSno = UserSessionManager.getInstance().getUser().getUserSno();    // 学号
        // A fixed value, later sent by uploadIdCardInfo as user_school_id.
        schoolId = "9910697";    // 学校ID
    }

    /**
     * Two independent stages run in sequence: picker replies under request code 104, then
     * camera-capture replies under any request code except 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择图片页面的返回结果
        if (requestCode == 104) {
            // Picker result codes: 107 and 108 start camera capture for side 1 or 2 once
            // permissions allow; 109 and 110 mean a gallery image for the front or back is in
            // data.
            switch (resultCode) {
                case 107:
                    requestCapturePermissions(1);
                    break;
                case 108:
                    requestCapturePermissions(2);
                    break;
                case 109:
                    // The spinner is hidden again by uploadIdCard when the server answers with a
                    // known code or the request fails.
                    llFrontUploading.setVisibility(View.VISIBLE);
                    // Called for its side effect of filling imagePath, which the upload and Glide
                    // calls below read.
                    getImagePath(data);
                    // Type 1 sends the image to the card endpoint, and status 0 requires a front
                    // side whose name and number match the account. Only then does the callback
                    // fire with resultCode 0.
                    uploadIdCard("image_file", 1, 0, imagePath, new ResultCallback() {
                        @Override
                        public void onResult(int requestCode, int resultCode, Object obj) {
                            if (resultCode == 0) {    // 返回验证结果
                                // After the front matches, the same file is sent again as type 0
                                // with status 2. Type 0 stores the returned id under
                                // avatarImageID, and status 2 skips every side check.
                                uploadIdCard("data", 0, 2, imagePath, new ResultCallback() {
                                    @Override
                                    public void onResult(int requestCode, int resultCode, Object obj) {
                                    }
                                });
                                Toast.makeText(context, obj.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The preview and hiding the placeholder happen right away, before the server
                    // answers. Failure replies make the placeholder visible again.
                    Glide.with(context).load(Uri.fromFile(new File(imagePath))).into(ivIdCardFront);
                    llIdCardFront.setVisibility(View.GONE);
                    break;
                case 110:
                    llBackUploading.setVisibility(View.VISIBLE);
                    getImagePath(data);
                    // Status 1 accepts only a response whose side is back. In that case the
                    // callback fires with resultCode 1.
                    uploadIdCard("image_file", 1, 1, imagePath, new ResultCallback() {
                        @Override
                        public void onResult(int requestCode, int resultCode, Object obj) {
                            if (resultCode == 1) {    // 返回反面识别信息
                                Toast.makeText(context, obj.toString(), Toast.LENGTH_SHORT).show();
                                backCaptured = true;
                            }
                        }
                    });
                    Glide.with(context).load(Uri.fromFile(new File(imagePath))).into(ivIdCardBack);
                    llIdCardBack.setVisibility(View.GONE);
                    break;
            }
        }

        // The picker branch above does not return, so its resultCode also reaches the switch
        // below. For example, a picker reply of RESULT_CANCELED (0) shows the canceled toast
        // there.
        if (requestCode == 1) {
            return;
        }

        // Handles results from IdCardActivity (request code 2). RESULT_OK carries a recognized
        // card; the small integers are mapped to error messages.
        switch (resultCode) {
            case RESULT_OK:
                // The recognized card is read from a static holder, not from the intent extras.
                IdCardInfo cardInfo = CardInfoHolder.getCardInfo();
                if (cardInfo != null) {
                    if (captureSide == 1) {
                        int[] frontImage = cardInfo.getFrontImage();
                        if (frontImage != null && frontImage.length > 0) {
                            // 正面图片，frontImage是图片的像素数组
                            int width = 1280;
                            int height = 800;
                            // The pixel array must hold at least 1280 × 800 = 1,024,000 ints, or
                            // Bitmap.createBitmap throws.
                            Bitmap bitmap = Bitmap.createBitmap(frontImage, width, height, Bitmap.Config.ARGB_8888);
                            ivIdCardFront.setImageBitmap(bitmap);

                            cardName = cardInfo.getName();
                            cardNumber = cardInfo.getNumber();
                            // Both the name and the number must equal the account values. A
                            // partial match takes the retry branch.
                            if (userName.equals(cardName) && idNumber.equals(cardNumber)) {
                                // 保存身份证正面到本地
                                BitmapSaver.save(bitmap, "IDCardFront");
                                File file = new File(Environment.getExternalStorageDirectory() + "/xuepay/" + "IDCardFront" + ".jpg");

                                // Recognized fields sent with the saved front image.
                                // uploadIdCardInfo adds the student number and school id to this
                                // same map.
                                HashMap<String, String> params = new HashMap<>();
                                params.put("name", cardInfo.getName());
                                params.put("gender", cardInfo.getSex());
                                params.put("nation", cardInfo.getNation());
                                params.put("birth", cardInfo.getBirthday());
                                params.put("address", cardInfo.getAddress());
                                params.put("number", cardInfo.getNumber());
                                uploadIdCardInfo(file.getAbsolutePath(), params, new ResultCallback() {
                                    @Override
                                    public void onResult(int requestCode, int resultCode, Object obj) {
                                    }
                                });

                                // 截取身份证头像保存到本地并上传到服务端
                                Bitmap iconBitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 8 * 5, bitmap.getHeight() / 7, bitmap.getWidth() / 3, bitmap.getHeight() / 5 * 3);
                                BitmapSaver.save(iconBitmap, "IDAvatar");
                                File file2 = new File(Environment.getExternalStorageDirectory() + "/xuepay/" + "IDAvatar" + ".jpg");
                                // Type 0 stores the id returned for this crop under avatarImageID.
                                uploadIdCard("data", 0, 2, file2.getAbsolutePath(), new ResultCallback() {
                                    @Override
                                    public void onResult(int requestCode, int resultCode, Object obj) {
                                    }
                                });

                                llIdCardFront.setVisibility(View.GONE);
                                // Set as soon as the local match succeeds, without waiting for
                                // either upload to answer.
                                frontVerified = true;
                            } else {
                                Toast.makeText(IDCardVerificationActivity.this, "账户信息与身份证不符，请重新上传!", Toast.LENGTH_SHORT).show();
                                // Shows the placeholder again so the front can be captured anew.
                                llIdCardFront.setVisibility(View.VISIBLE);
                            }

                            // Shown whether or not the match succeeded, so the user can see what
                            // was recognized.
                            Toast.makeText(IDCardVerificationActivity.this, "姓名：" + cardInfo.getName() + "\n" +
                                    "身份证号：" + cardInfo.getNumber(), Toast.LENGTH_SHORT).show();
                        }
                    } else if (captureSide == 2) {
                        int[] backImage = cardInfo.getBackImage();
                        if (backImage != null && backImage.length > 0) {
                            // 反面图片，backImage是图片的像素数组
                            int width = 1280;
                            int height = 800;
                            Bitmap bitmap = Bitmap.createBitmap(backImage, width, height, Bitmap.Config.ARGB_8888);
                            ivIdCardBack.setImageBitmap(bitmap);
                            // The back side gets no identity check: any non-empty image counts as
                            // captured.
                            llIdCardBack.setVisibility(View.GONE);
                            backCaptured = true;

                            Toast.makeText(IDCardVerificationActivity.this,
                                    "签发机关：" + cardInfo.getAuthority() + "\n" +
                                            "有效期限：" + cardInfo.getTimeLimit(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            // SDK error result codes, each mapped to a string resource. Codes 2 and 3 share the
            // camera message, and 5 and 13 share the wrong-state message.
            case 4:
                Toast.makeText(context, R.string.license_file_not_found, Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(context, R.string.license_invalid, Toast.LENGTH_SHORT).show();
                break;
            case 6:
                Toast.makeText(context, R.string.license_expire, Toast.LENGTH_SHORT).show();
                break;
            case 10:
                Toast.makeText(context, R.string.model_fail, Toast.LENGTH_SHORT).show();
                break;
            case 11:
                Toast.makeText(context, R.string.model_not_found, Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(context, R.string.error_package_name, Toast.LENGTH_SHORT).show();
                break;
            case 2:
            case 3:
                Toast.makeText(context, R.string.error_camera, Toast.LENGTH_SHORT).show();
                break;
            case 12:
                Toast.makeText(context, R.string.error_api_key_secret, Toast.LENGTH_SHORT).show();
                break;
            case 5:
            case 13:
                Toast.makeText(context, R.string.error_wrong_state, Toast.LENGTH_SHORT).show();
                break;
            case 9:
                Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT).show();
                break;
            case 14:
                Toast.makeText(context, R.string.error_server, Toast.LENGTH_SHORT).show();
                break;
            case RESULT_CANCELED:
                Toast.makeText(context, R.string.canceled, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Below API 23 permissions are granted at install, so capture starts directly. From API 23 on,
     * only the missing permissions are requested, and the side is used as the request code so
     * onRequestPermissionsResult can resume the same side.
     */
    private void requestCapturePermissions(int side) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stays null while nothing is missing, and null means capture can start at once.
            List<String> permissionList = null;
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.CAMERA);
            }

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (permissionList == null) {
                    permissionList = new ArrayList<>();
                }
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionList != null) {
                String[] permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);
                // The side doubles as the permission request code, so it must stay within 0–3 to
                // pass the filter in onRequestPermissionsResult.
                requestPermissions(permissions, side);
            } else {
                dispatchCapture(side);
            }
        } else {
            dispatchCapture(side);
        }
    }

    // 0、1、2 为身份证面，3 为只识别姓名和号码
    private void dispatchCapture(int side) {
        // Any value outside 0–3 does nothing. Callers in this class pass 1 or 2, from the picker
        // codes or from a permission reply.
        switch (side) {
            case 0:
                startIdCardCapture(side);
                break;
            case 1:
                startIdCardCapture(side);
                break;
            case 2:
                startIdCardCapture(side);
                break;
            case 3:
                startNameNumberCapture();
        }
    }


    private void startIdCardCapture(int side) {
        Intent intent = new Intent(this, IdCardActivity.class);
        intent.putExtra("extra_card_side", side);
        // Request code 2 sends the result past the picker branch to the capture switch in
        // onActivityResult.
        startActivityForResult(intent, 2);
    }

    private void startNameNumberCapture() {
        Intent intent = new Intent(this, IdCardActivity.class);
        // Name-and-number-only mode always scans side 1, whatever side was asked for.
        intent.putExtra("extra_card_side", 1);
        intent.putExtra("extra_ony_name_number", true);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request codes 0–3, which are the sides used by requestCapturePermissions, resume
        // capture. The super call runs for every code.
        if (requestCode == 1
                || requestCode == 2
                || requestCode == 0
                || requestCode == 3) {
            handlePermissionResult(requestCode, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void handlePermissionResult(int requestCode, int[] grantResults) {
        // An empty grantResults array leaves granted true, because the loop never runs, so capture
        // proceeds.
        boolean granted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            // The request code is the side, so capture resumes for the side that asked for
            // permission.
            dispatchCapture(requestCode);
        } else {
            Toast.makeText(IDCardVerificationActivity.this, R.string.error_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column, reading the first
     * row. loadInBackground is called directly, so the query runs on the calling thread.
     */
    private String getImagePath(Intent data) {
        Uri uri = data.getData();
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(this, uri, proj, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        imagePath = cursor.getString(column_index);
        cursor.close();
        return imagePath;
    }

    /**
     * type picks the endpoint: 0 uses vision URL 73, 1 uses 74, and anything else leaves the URL
     * empty. status picks the check: 0 expects a matching front, 1 expects a back, anything else
     * skips both. Callbacks use (2, 0, id) for type 0, (0, 0, msg) for a matching front and (0, 1,
     * msg) for a back.
     */
    public void uploadIdCard(String key, final int type, final int status, String path, final ResultCallback callback) {
        String urlString = "";
        if (type == 0) {
            // 上传身份证人像图片
            urlString = ApiConfig.getVisionUrl(73);
        } else if (type == 1) {
            // 上传身份证图片
            urlString = ApiConfig.getVisionUrl(74);
        }

        File file = new File(path);
        ApiRequest.uploadFile(key, 1, urlString, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    try {
                        // Under ISO-8859-1 each char maps back to one byte, so UTF-8 bytes that
                        // were read as Latin-1 chars decode correctly again. For example, the two
                        // chars "Ã©" become "é".
                        String responseUTF8 = new String(response.toString().getBytes("iso8859-1"), "utf-8");    // 按 utf-8 重新解码

                        Gson gson = new Gson();
                        // A shared field replaced by every response. The front flow's two uploads
                        // both write it, so each branch reads it right away.
                        idCard = gson.fromJson(responseUTF8, IDCard.class);
                        String side;
                        int code = idCard.getCode();
                        // Codes 2003–2006, 4001 and 1002 hide both spinners, show a message and
                        // show both placeholders again. 1000 is success, and any other code
                        // changes nothing on screen.
                        switch (code) {
                            case 2005:
                                llFrontUploading.setVisibility(View.GONE);
                                llBackUploading.setVisibility(View.GONE);
                                Toast.makeText(context, R.string.invalid_image_type, Toast.LENGTH_SHORT).show();
                                llIdCardFront.setVisibility(View.VISIBLE);
                                llIdCardBack.setVisibility(View.VISIBLE);
                                break;
                            case 2006:
                                llFrontUploading.setVisibility(View.GONE);
                                llBackUploading.setVisibility(View.GONE);
                                Toast.makeText(context, R.string.corrupted_image_error, Toast.LENGTH_SHORT).show();
                                llIdCardFront.setVisibility(View.VISIBLE);
                                llIdCardBack.setVisibility(View.VISIBLE);
                                break;
                            case 2004:
                                llFrontUploading.setVisibility(View.GONE);
                                llBackUploading.setVisibility(View.GONE);
                                Toast.makeText(context, R.string.invalid_content_length, Toast.LENGTH_SHORT).show();
                                llIdCardFront.setVisibility(View.VISIBLE);
                                llIdCardBack.setVisibility(View.VISIBLE);
                                break;
                            case 2003:
                                llFrontUploading.setVisibility(View.GONE);
                                llBackUploading.setVisibility(View.GONE);
                                Toast.makeText(context, R.string.invalid_image_size, Toast.LENGTH_SHORT).show();
                                llIdCardFront.setVisibility(View.VISIBLE);
                                llIdCardBack.setVisibility(View.VISIBLE);
                                break;
                            case 4001:
                                llFrontUploading.setVisibility(View.GONE);
                                llBackUploading.setVisibility(View.GONE);
                                Toast.makeText(context, R.string.detection_failed, Toast.LENGTH_SHORT).show();
                                llIdCardFront.setVisibility(View.VISIBLE);
                                llIdCardBack.setVisibility(View.VISIBLE);
                                break;
                            case 1002:
                                llFrontUploading.setVisibility(View.GONE);
                                llBackUploading.setVisibility(View.GONE);
                                Toast.makeText(context, R.string.rate_limit_exceeded, Toast.LENGTH_SHORT).show();
                                llIdCardFront.setVisibility(View.VISIBLE);
                                llIdCardBack.setVisibility(View.VISIBLE);
                                break;
                            case 1000:
                                llFrontUploading.setVisibility(View.GONE);
                                llBackUploading.setVisibility(View.GONE);
                                side = idCard.getSide();
                                if (type == 0) {
                                    // The id is stored in preferences and read back, and the
                                    // read-back value is what the callback receives.
                                    PrefsHelper.putString("avatarImageID", idCard.getId());
                                    String uuid = PrefsHelper.getString("avatarImageID");
                                    callback.onResult(2, 0, uuid);
                                }
                                if (status == 0) {
                                    if (side.equals("front")) {
                                        String msg = idCard.getInfo().getName() + "\n" + idCard.getInfo().getGender() + "\n" + idCard.getInfo().getNumber();
                                        cardName = idCard.getInfo().getName();
                                        cardNumber = idCard.getInfo().getNumber();
                                        // On a mismatch the callback is never called, so the
                                        // caller's toast and second upload do not happen.
                                        if (cardName.equals(userName) && cardNumber.equals(idNumber)) {
                                            frontVerified = true;
                                            callback.onResult(0, 0, msg);
                                        } else {
                                            llIdCardFront.setVisibility(View.VISIBLE);
                                            Toast.makeText(context, "账户信息与身份证不符，请重新上传!", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, "请上传本人正面身份证照片！", Toast.LENGTH_SHORT).show();
                                        llIdCardFront.setVisibility(View.VISIBLE);
                                    }
                                } else if (status == 1) {
                                    if (side.equals("back")) {
                                        // The back message is built from the issuing authority and
                                        // the validity period; no account check applies here.
                                        String msg = idCard.getInfo().getAuthority() + "\n" + idCard.getInfo().getTimelimit();
                                        callback.onResult(0, 1, msg);
                                    } else {
                                        Toast.makeText(context, "请上传本人反面身份证照片！", Toast.LENGTH_SHORT).show();
                                        llIdCardBack.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network or HTTP failure resets both sides, not only the one being uploaded.
                llFrontUploading.setVisibility(View.GONE);
                llBackUploading.setVisibility(View.GONE);
                Toast.makeText(context, "照片不合规，请重新上传正确身份证照片", Toast.LENGTH_SHORT).show();
                llIdCardFront.setVisibility(View.VISIBLE);
                llIdCardBack.setVisibility(View.VISIBLE);
            }
        }, file);
    }

    /**
     * Adds the student number and school id to the caller's map, then posts those fields together
     * with the image file to server endpoint 71.
     */
    private void uploadIdCardInfo(String imagePath, HashMap<String, String> params, final ResultCallback callback) {
        params.put("user_sno", userSno);
        params.put("user_school_id", schoolId);

        File file = new File(imagePath);
        ApiRequest.uploadFileWithParams(1, ApiConfig.getServerUrl(71), params, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onResult(0, 0, response.toString());
            }

            @Override
            public void onError(VolleyError error) {
                // Failure is reported as resultCode 2 with the text "error"; success passes the
                // raw JSON text with resultCode 0.
                if (callback != null) callback.onResult(0, 2, "error");
            }
        }, file);
    }
}
