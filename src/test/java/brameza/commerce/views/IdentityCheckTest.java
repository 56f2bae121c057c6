package brameza.commerce.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.model.UserMe;
import stubs.server.CampusServer;
import stubs.server.IdentityServer;

/** The identity check, ID card then face, on both vendor paths, against the stand-ins on loopback. */
@RunWith(RobolectricTestRunner.class)
public class IdentityCheckTest {
    private static final String OWN_CARD = "110101200001010011";    // 张三's, the session user
    private static final String OTHER_CARD = "110101199902020022";  // 王五's
    private static final String REGISTER = "xzxin_server/user_identity/registerUserIdentity.do";
    private CampusServer server;

    @Before
    public void signIn() throws Exception {
        server = Campus.server();
        // the FileProvider keeps the folders of the Application it first mapped; each test has new
        // ones, as a new process would
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Field user = UserSessionManager.class.getDeclaredField("user");
        user.setAccessible(true);
        user.set(UserSessionManager.getInstance(), new UserMe(new JSONObject().put("user_sno", "20180001")
                .put("user_name", "张三").put("idno", OWN_CARD).put("sourcetype", "tok-valid-20180001")
                .put("user_account", "100001").put("user_acclist", new JSONArray().put(new JSONObject().put("ACCOUNT", "100001")))));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen from started last, for a result. */
    private static IntentForResult started(Activity from) {
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** Opens the capture screen from started, answers its camera with the picture, hands its result back. */
    private static void shoot(Activity from, byte[] picture) throws Exception {
        IntentForResult sdk = started(from);
        Class<? extends Activity> screenClass = Class.forName(sdk.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, sdk.intent).setup().get();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // lent to the camera app as the app's content Uri: from Android 7 a file:// one is refused at the start
        assertEquals("content", out.getScheme());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        try (OutputStream file = screen.getContentResolver().openOutputStream(out)) {
            file.write(picture);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Campus.waitFor(screen::isFinishing);
        shadowOf(from).receiveResult(sdk.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** SenseTime: the side's button, the chooser's "take photo", then the card capture. */
    private static void captureCard(Activity card, int button, byte[] picture) throws Exception {
        click(card, button);
        IntentForResult select = started(card);
        SelectPicActivity chooser = Robolectric.buildActivity(SelectPicActivity.class, select.intent).setup().get();
        click(chooser, R.id.btn_take_photo);
        shadowOf(card).receiveResult(select.intent, shadowOf(chooser).getResultCode(), null);
        shoot(card, picture);
    }

    /** The Baidu face token the screen fetched at its start; a picture taken before it arrives isn't matched. */
    private static String faceToken(IDFaceBaiduActivity face) throws Exception {
        Field token = IDFaceBaiduActivity.class.getDeclaredField("accessToken");
        token.setAccessible(true);
        return (String) token.get(face);
    }

    private static File xuepay(String name) {
        return new File(Environment.getExternalStorageDirectory(), "xuepay/" + name);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void assertVerifiedAndMainOpened(Activity face) throws Exception {
        click(face, R.id.btn_idFace_next);
        Campus.waitFor(() -> {
            Intent main = shadowOf(face).peekNextStartedActivity();
            return main != null && main.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        assertTrue(server.identity().isFlagged("20180001"));
    }

    @Test
    public void senseTimeCardThenLivenessMatchingTheCardPhotoVerifiesTheUser() throws Exception {
        IDCardVerificationActivity card = Robolectric.buildActivity(IDCardVerificationActivity.class).setup().get();
        captureCard(card, R.id.btn_camera_front, IdentityServer.cardPicture(OWN_CARD, "front"));
        Campus.waitFor(() -> server.identity().identity("20180001") != null && xuepay("IDAvatar.jpg").exists()
                && server.requestCount("resource/image/file") > 0 && ShadowToast.showedToast("姓名：张三\n身份证号：" + OWN_CARD));
        captureCard(card, R.id.btn_camera_back, IdentityServer.cardPicture(OWN_CARD, "back"));
        click(card, R.id.btn_idCard_next);

        IDFaceVerificationActivity face = next(card, IDFaceVerificationActivity.class);
        click(face, R.id.btn_camera_face);
        shoot(face, Files.readAllBytes(xuepay("IDAvatar.jpg").toPath()));
        Campus.waitFor(() -> ShadowToast.showedToast("检测成功！"));
        assertEquals("张三", server.identity().identity("20180001").getString("name"));
        assertVerifiedAndMainOpened(face);
    }

    @Test
    public void baiduCardThenLivenessMatchingTheServerAvatarVerifiesTheUser() throws Exception {
        UserSessionManager.getInstance().fetchAvatar("20180001");
        Campus.waitFor(() -> xuepay("ServerAvatarImage.jpg").length() > 0);
        IDCardBaiduActivity card = Robolectric.buildActivity(IDCardBaiduActivity.class).setup().get();
        Campus.waitFor(() -> com.baidu.ocr.sdk.OCR.getInstance().getAccessToken() != null);
        click(card, R.id.btn_camera_front);
        shoot(card, IdentityServer.cardPicture(OWN_CARD, "front"));
        Campus.waitFor(() -> ShadowToast.showedToast("识别结果: 张三\n" + OWN_CARD));
        click(card, R.id.btn_camera_back);
        shoot(card, IdentityServer.cardPicture(OWN_CARD, "back"));
        Campus.waitFor(() -> ShadowToast.showedToast("识别结果: 北京市公安局东城分局\n20180101-20380101"));
        click(card, R.id.btn_idCard_next);

        IDFaceBaiduActivity face = next(card, IDFaceBaiduActivity.class);
        Campus.waitFor(() -> !faceToken(face).isEmpty());
        click(face, R.id.btn_camera_face);
        shoot(face, Files.readAllBytes(xuepay("ServerAvatarImage.jpg").toPath()));
        TextView notice = face.findViewById(R.id.tv_notification);
        Campus.waitFor(() -> notice.getText().toString().equals("验证分数：1.0"));
        assertVerifiedAndMainOpened(face);
    }

    @Test
    public void aCardNamingSomeoneElseIsRefusedOnBothPaths() throws Exception {
        int registrations = server.requestCount(REGISTER);
        IDCardBaiduActivity baidu = Robolectric.buildActivity(IDCardBaiduActivity.class).setup().get();
        Campus.waitFor(() -> com.baidu.ocr.sdk.OCR.getInstance().getAccessToken() != null);
        click(baidu, R.id.btn_camera_front);
        shoot(baidu, IdentityServer.cardPicture(OTHER_CARD, "front"));
        Campus.waitFor(() -> ShadowToast.showedToast("非用户本人身份证，请重试！"));
        click(baidu, R.id.btn_camera_back);
        shoot(baidu, IdentityServer.cardPicture(OTHER_CARD, "back"));
        Campus.waitFor(() -> ShadowToast.showedToast("识别结果: 北京市公安局西城分局\n20170202-20370202"));
        click(baidu, R.id.btn_idCard_next);
        assertTrue(ShadowToast.showedToast("请上传本人正确身份证信息！"));
        assertNull(shadowOf(baidu).getNextStartedActivity());

        IDCardVerificationActivity senseTime = Robolectric.buildActivity(IDCardVerificationActivity.class).setup().get();
        captureCard(senseTime, R.id.btn_camera_front, IdentityServer.cardPicture(OTHER_CARD, "front"));
        assertTrue(ShadowToast.showedToast("账户信息与身份证不符，请重新上传!"));
        captureCard(senseTime, R.id.btn_camera_back, IdentityServer.cardPicture(OTHER_CARD, "back"));
        click(senseTime, R.id.btn_idCard_next);
        assertNull(shadowOf(senseTime).getNextStartedActivity());
        assertEquals(registrations, server.requestCount(REGISTER));
    }

    @Test
    public void aFaceUnlikeTheServerAvatarFailsTheBaiduCheckAndSendsNothing() throws Exception {
        UserSessionManager.getInstance().fetchAvatar("20180001");
        Campus.waitFor(() -> xuepay("ServerAvatarImage.jpg").length() > 0);
        int flags = server.requestCount("common/UpAuthenticationFlag");
        IDFaceBaiduActivity face = Robolectric.buildActivity(IDFaceBaiduActivity.class).setup().get();
        Campus.waitFor(() -> !faceToken(face).isEmpty());
        click(face, R.id.btn_camera_face);
        shoot(face, IdentityServer.cardPicture(OWN_CARD, "front"));
        TextView notice = face.findViewById(R.id.tv_notification);
        Campus.waitFor(() -> notice.getText().toString().equals("验证分数：0.0"));
        click(face, R.id.btn_idFace_next);
        assertTrue(ShadowToast.showedToast("检测不通过，请使返回重新验证！"));
        assertNull(shadowOf(face).getNextStartedActivity());
        assertEquals(flags, server.requestCount("common/UpAuthenticationFlag"));
    }

    @Test
    public void withoutTheBaiduFaceTokenTheFaceIsNotSentForMatching() throws Exception {
        UserSessionManager.getInstance().fetchAvatar("20180001");
        Campus.waitFor(() -> xuepay("ServerAvatarImage.jpg").length() > 0);
        IDFaceBaiduActivity face;
        TextView notice;
        server.setFailing(true);
        try {
            face = Robolectric.buildActivity(IDFaceBaiduActivity.class).setup().get();
            notice = face.findViewById(R.id.tv_notification);
            Campus.waitFor(() -> notice.getText().toString().equals("在线活体token获取失败"));
        } finally {
            server.setFailing(false);
        }
        int matches = server.requestCount("rest/2.0/face/v2/match");
        click(face, R.id.btn_camera_face);
        shoot(face, Files.readAllBytes(xuepay("ServerAvatarImage.jpg").toPath()));
        assertTrue(ShadowToast.showedToast("accessToken获取失败！"));
        assertEquals(matches, server.requestCount("rest/2.0/face/v2/match"));
    }
}
