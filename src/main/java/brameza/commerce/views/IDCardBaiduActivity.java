/*
 * Checks that an identity card belongs to the signed-in user by photographing both sides and
 * running OCR on each. onCreate loads the user from UserSessionManager and starts an asynchronous
 * OCR token fetch. Each photo button opens the OCR camera screen with request code 202, and
 * onActivityResult passes the returned image to recognizeIdCard for the side named in the
 * "contentType" extra. The front result sets recognizedName, recognizedIdNumber and nameMismatch,
 * while the back result sets backRecognized. next() reads these fields and opens
 * IDFaceBaiduActivity with the name and number only when both sides passed.
 */
package brameza.commerce.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import app.logging.AppLogger;
import brameza.commerce.R;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.application.XuePayApplication;
import brameza.commerce.baiduai.utils.IdCardImageFiles;

/**
 * 身份证验证界面
 */
public class IDCardBaiduActivity extends BaseActivity{

    @BindView(R.id.top_title_iv_back)
    Button btnCameraFront;
    /**
     * Clicking this view closes the activity through close().
     */
    @BindView(R.id.btn_iv_back)
    Button btnCameraBack;
    @BindView(R.id.btn_id_card_next) Button btnIdCardNext;

    @BindView(R.id.iv_id_card_front) ImageView ivIdCardFront;

    @BindView(R.id.ll_front_uploading) LinearLayout llFrontUploading;
    @BindView(R.id.ll_id_card_front) LinearLayout llIdCardFront;
    @BindView(R.id.iv_id_card_back) ImageView ivIdCardBack;
    @BindView(R.id.tv_header_back) TextView tvHeaderBack;
    @BindView(R.id.ll_back_uploading) LinearLayout llBackUploading;
    @BindView(R.id.ll_id_card_back) LinearLayout llIdCardBack;



    private Context  activityContext;
    /**
     * Set to true only by a back-side result that has all three fields; a later incomplete back
     * result resets it to false.
     */
    private boolean backRecognized = false;
    private String userName;
    private String userSno;
    private String userIdNo;
    private String unitCode;
    private String recognizedName;
    private String recognizedIdNumber;
    private String issueAuthority;
    private String validPeriod;
    /**
     * True when the OCR name differs from the session user's name; recomputed on every front
     * result.
     */
    private boolean nameMismatch;
    private boolean invalidIdCard;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_verification);
        activityContext = this;
        XuePayApplication.addActivity(this);
        // Must follow setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);

        loadUserInfo();
        // The token arrives asynchronously; the photo buttons check for it and start a new fetch
        // if it is still missing.
        initOcrToken();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                .CAMERA) == PackageManager.PERMISSION_DENIED) {
            // Asks for camera access only when it is currently denied, using request code 800.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 800);
        }

    }



    @OnClick(R.id.btn_iv_back)
    void  close(){
       finish();
    }
    @OnClick(R.id.iv_id_card_front)
    void frontPhoto(){
        // Without a non-empty token no camera is opened: a new fetch starts and the user is asked
        // to try again.
        AccessToken accessToken = OCR.getInstance().getAccessToken();
        if (accessToken == null || TextUtils.isEmpty(accessToken.getAccessToken())) {
            initOcrToken();
            Toast.makeText(this, "OCR token 正在拉取，请稍后再试 ", Toast.LENGTH_SHORT).show();
            return;
        }
        // The camera screen writes to outputFilePath, uses the OCR license as nativeToken, and
        // receives contentType so its result can say which side was shot.
        Intent intent = new Intent(IDCardBaiduActivity.this, CameraActivity.class);
        // 设置临时保存图片的文件路径
        intent.putExtra("outputFilePath",
                IdCardImageFiles.getFrontImageFile(getApplication()).getAbsolutePath());
        intent.putExtra("nativeToken", OCR.getInstance().getLicense());
        intent.putExtra("contentType",
                "IDCardFront");
        intent.putExtra("nativeEnable",
                true);
        // Both sides use request code 202; onActivityResult tells them apart by the "contentType"
        // extra in the returned data.
        startActivityForResult(intent, 202);

    }

    @OnClick(R.id.iv_id_card_back)
    void backPhoto(){
        AccessToken accessToken = OCR.getInstance().getAccessToken();
        if (accessToken == null || TextUtils.isEmpty(accessToken.getAccessToken())) {
            initOcrToken();
            Toast.makeText(this, "OCR token 正在拉取，请稍后再试 ", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent reVerifyIntent = new Intent(IDCardBaiduActivity.this, CameraActivity.class);
        // 设置临时保存图片的文件路径
        reVerifyIntent.putExtra("outputFilePath",
                IdCardImageFiles.getBackImageFile(getApplication()).getAbsolutePath());
        reVerifyIntent.putExtra("nativeToken", OCR.getInstance().getLicense());
        reVerifyIntent.putExtra("contentType",
                "IDCardBack");
        reVerifyIntent.putExtra("nativeEnable",
                true);
        startActivityForResult(reVerifyIntent,  202);

    }


    @OnClick(R.id.btn_id_card_next)
    void next(){
        // All three conditions must hold: a name was read, it matched the user, and the back side
        // succeeded. E.g. a matched front with a failed back leaves backRecognized false, so the
        // toast shows instead. The id number is not checked and can be null if the front result
        // had none.
        invalidIdCard = recognizedName == null || nameMismatch || !backRecognized;
        if(! invalidIdCard){
            Intent idCardCheckedIntent = new Intent(IDCardBaiduActivity.this, IDFaceBaiduActivity.class);
            idCardCheckedIntent.putExtra("id_name",recognizedName );
            idCardCheckedIntent.putExtra("id_no", recognizedIdNumber );
            startActivity(idCardCheckedIntent);
        }else {
            Toast.makeText(activityContext,"请上传本人正确身份证信息！",Toast.LENGTH_SHORT).show();
        };
    }


    private void loadUserInfo(){
        // userName is the value that front-side OCR names are compared against.
        userName = UserSessionManager.getInstance().getUser().getUserName();
        userIdNo = UserSessionManager.getInstance().getUser().getIdno();
        userSno = UserSessionManager.getInstance().getUser().getUserSno();
        unitCode = "9910697";
    }

    private void initOcrToken(){
        // onResult casts the untyped result to AccessToken; frontPhoto and backPhoto later read
        // the token back through OCR.getInstance().
        OCR.getInstance().initAccessToken(new OnResultListener() {
            @Override
            public void onResult(Object result) {
                handleToken((AccessToken)result);
            }
            @Override
            public void onError(OCRError error) {
                // An error only shows a toast; the next photo-button tap that finds no token
                // starts another fetch.
                Toast.makeText(activityContext, "OCRError: " + error.getMessage() , Toast.LENGTH_SHORT).show();
            }
            public void handleToken ( AccessToken token ) {
                token.getAccessToken();
            }
        },getApplicationContext());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 识别身份证
        if (requestCode ==202 && resultCode == RESULT_OK && data != null) {
            String contentType=data.getStringExtra("contentType");
            // A missing or empty contentType, or any value other than the two sides, leaves all
            // state unchanged.
            if(!TextUtils.isEmpty(contentType)) {
                // The front image is read from a fixed file under external storage.
                File expertIdcardImageSuccessFile = new File(Environment.getExternalStorageDirectory() + "/xuepay/id_baidu_front.jpg");
                String imagePath = expertIdcardImageSuccessFile.getAbsolutePath();
                if ("IDCardFront".equals(contentType)) {
                    recognizeIdCard("front", imagePath);
                } else if ("IDCardBack".equals(contentType)) {
                    File expertSuccessFile = new File(Environment.getExternalStorageDirectory() + "/xuepay/id_baidu_back.jpg");
                    String pth = expertSuccessFile.getAbsolutePath();
                    recognizeIdCard("back", pth);
                }
            }

        }
    }

    private void recognizeIdCard(final String side, final String imagePath){
        IDCardParams idCardParams  = new IDCardParams();
        File imageFile  = new File(imagePath);
        idCardParams.setImageFile( imageFile );
        // The same "front" or "back" string sets the OCR card side and picks the branch in
        // handleResult.
        idCardParams.setIdCardSide(side);
        // 设置方向检测
        idCardParams.setDetectDirection(true);

        // The listener runs when recognition completes; on error it shows a toast and leaves every
        // field unchanged.
        OCR.getInstance().recognizeIDCard(idCardParams, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                handleResult(result);
            }

            @Override
            public void onError(OCRError error) {
                Toast.makeText(activityContext, "OCRError: " + error.getMessage() , Toast.LENGTH_SHORT).show();
            }

            public void handleResult(IDCardResult result) {
                // A null result returns without touching any field, so next() still sees the
                // previous state.
                if (result == null)  return ;
                if(side.equals("front")) {
                    // Caching is off because each shot of a side reuses the same file path; a
                    // cached copy would show the previous photo.
                    Glide.with(activityContext)
                            .load( imagePath )
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into( ivIdCardFront );
                    AppLogger.error("front img------>%s",imagePath);
                    Word idNumberWord = result.getIdNumber();
                    Word nameWord = result.getName();
                    // Each field is replaced only when OCR returned it, so a missing word keeps
                    // the value from an earlier scan.
                    if( idNumberWord != null ) recognizedIdNumber = idNumberWord.getWords();
                    if( nameWord != null ) recognizedName = nameWord.getWords();
                    // TextUtils.equals treats two nulls as equal, so with no name read and no
                    // session name this is false; next() covers that case by also testing
                    // recognizedName for null.
                    nameMismatch = !TextUtils.equals(recognizedName, userName);
                    if(! nameMismatch ){
                        // A match hides the front upload prompt and shows the name and number that
                        // were read.
                        llIdCardFront.setVisibility( View.GONE );
                        Toast.makeText(activityContext, "识别结果: " +
                                recognizedName + "\n" + recognizedIdNumber, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(activityContext, "非用户本人身份证，请重试！", Toast.LENGTH_SHORT).show();
                    }

                }else if(side.equals("back") ){
                    Glide.with(activityContext)
                            .load( imagePath )
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into( ivIdCardBack );
                    AppLogger.error("back img path------>%s",imagePath);
                    Word authorityWord = result.getIssueAuthority();
                    Word signDateWord = result.getSignDate();
                    Word expiryDateWord = result.getExpiryDate();
                    // All three words are needed; e.g. a sign date "A" and an expiry "B" give
                    // validPeriod "A-B".
                    if( authorityWord != null && signDateWord != null && expiryDateWord != null ){
                        issueAuthority = authorityWord.getWords();
                        validPeriod = signDateWord.getWords() + "-" + expiryDateWord.getWords();
                        backRecognized = true;
                        Toast.makeText(activityContext, "识别结果: " +
                                issueAuthority + "\n" + validPeriod , Toast.LENGTH_SHORT).show();
                        llIdCardBack.setVisibility( View.GONE );
                    }else {
                        // An incomplete back read clears any earlier success, so the user has to
                        // rescan the back.
                        backRecognized = false;
                        Toast.makeText(activityContext,"retry please!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }


}
