package brameza.commerce.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.PayCodeController;
import brameza.commerce.model.SchoolProfileModel;
import brameza.commerce.model.ViewConfig;
import brameza.commerce.utils.ApkUpdater;
import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private static CampusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Campus.server();
    }

    /** The update's download needs the SD card, as on a device. */
    @Before
    public void sdCardMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the start's soft-auth answer is kept (before it, home warns of an off-campus network)
        Campus.started();
    }

    /** The config singleton outlives the test: back to the school every start loads. */
    @After
    public void restoreSchool() throws Exception {
        AppConfigManager.getInstance().loadAll("9910697");
        Campus.waitFor(() -> "9910697".equals(AppConfigManager.getInstance().schoolProfile.getSchoolId())
                && AppState.isAuthorized() && !AppState.isAuthCodeEnabled());
    }

    /** The web login page hands the server's user over as brameza2m?json=... */
    public static void signIn() throws Exception {
        CampusServer server = Campus.server();
        try (InputStream in = new URL(server.baseUrl() + "NoBase/GetInfoByToken?token=tok-valid-20180001").openStream()) {
            JSONObject user = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("Obj");
            LoginController.getInstance().handleLoginUrl(server.baseUrl() + "brameza2m?json="
                    + URLEncoder.encode(URLEncoder.encode(user.toString(), "UTF-8"), "UTF-8"));
        }
    }

    private static TextView tab(MainActivity main, int i) {
        int[] ids = {R.id.ivMenu0, R.id.ivMenu1, R.id.ivMenu2, R.id.ivMenu3, R.id.ivMenu4};
        return main.findViewById(ids[i]);
    }

    private static Dialog dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        return null;
    }

    private static Dialog updateDialog() {
        return dialogWith(R.id.btn_update_Ok);
    }

    @Test
    public void theShellShowsTheSchoolsTabsPromptsForAGestureAndDownloadsTheOfferedUpdate() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the school's enabled menus, in its colours; the home tab first
        assertEquals("首页", tab(main, 0).getText().toString());
        assertEquals("服务", tab(main, 1).getText().toString());
        assertEquals("消息", tab(main, 2).getText().toString());
        assertEquals("我的", tab(main, 3).getText().toString());
        assertEquals(View.GONE, tab(main, 4).getVisibility());
        assertEquals(Color.parseColor("#1565C0"), tab(main, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#808080"), tab(main, 1).getCurrentTextColor());

        // no gesture yet: the prompt's "set it up" opens the gesture creation for its result
        Dialog prompt = dialogWith(android.R.id.message);
        assertEquals(main.getString(R.string.setting_gesture_dialog),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(CreateGestureActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the school's app list arrives (it threw ClassCastException in the shell); another tab opens
        Campus.waitFor(() -> updateDialog() != null && server.requestCount("NoBase/TPGetAppList") > 0);
        tab(main, 1).performClick();
        assertTrue(tab(main, 1).isSelected());
        assertFalse(tab(main, 0).isSelected());

        // the offered update: its notes, then the download into the progress popup
        Dialog update = updateDialog();
        LinearLayout notes = update.findViewById(R.id.ll_update_des_container);
        assertEquals("1.修复登录问题", ((TextView) notes.getChildAt(0)).getText().toString());
        update.findViewById(R.id.btn_update_Ok).performClick();
        assertFalse(update.isShowing());
        PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(progress.isShowing());
        // the stand-in's file is no APK signed like the app: the popup closes, nothing is installed, the file goes
        // (the download thread reports the end before it checks and deletes the file)
        File apk = new File(ApkUpdater.getInstance().getApkDirectory(), "xuepay-12.apk");
        Campus.waitFor(() -> server.requestCount("download/xuepay-12.apk") == 1 && !progress.isShowing() && !apk.exists());
        assertNull(shadowOf(main).getNextStartedActivity());

        // back twice within 2 s leaves the app
        tab(main, 0).performClick();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSchoolWithASingleButtonColourGetsItsTabsInThatColourAndTheOthersGrey() throws Exception {
        Campus.waitFor(() -> AppConfigManager.getInstance().getMenuItems().size() > 0);
        SchoolProfileModel school = AppConfigManager.getInstance().schoolProfile;
        ViewConfig look = school.viewconfig;
        school.viewconfig = new ViewConfig("{\"button_color\": \"#2E7D32\"}");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(Color.parseColor("#2E7D32"), tab(main, 0).getCurrentTextColor());
            assertEquals(Color.parseColor("#808080"), tab(main, 1).getCurrentTextColor());
        } finally {
            school.viewconfig = look;
        }
    }

    @Test
    public void aSchoolWithoutAuthorizationGetsTheFirstTabOnlyAndItsForcedUpdateStaysOpen() throws Exception {
        // the start's own load of the default school may still be in flight: a late answer would undo this school's
        Campus.cancel(request -> true);
        AppConfigManager.getInstance().loadAll("9930305");
        Campus.waitFor(() -> "9930305".equals(AppConfigManager.getInstance().schoolProfile.getSchoolId())
                && !AppState.isAuthorized());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        tab(main, 1).performClick();
        assertEquals(main.getString(R.string.err_unauthed), ShadowToast.getTextOfLatestToast());
        assertTrue(tab(main, 0).isSelected());
        assertFalse(tab(main, 1).isSelected());

        Campus.waitFor(() -> updateDialog() != null);
        Dialog update = updateDialog();
        update.findViewById(R.id.img_close2).performClick();
        update.findViewById(R.id.btn_update_Cancel).performClick();
        assertTrue(update.isShowing());
    }

    @Test
    public void theShellsExitKeepsOnlyThePayCodesNotYetShownForOfflineUse() throws Exception {
        signIn();
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> fetched = new ArrayList<>();
        PayCodeController.getInstance().loadPayTypes("HOME",
                (type, status, data) -> fetched.addAll(PayCodeController.getInstance().loadCachedBarCodes()));
        Campus.waitFor(() -> !fetched.isEmpty());
        PayCodeController.getInstance().removeFirstBarCode();          // the pay code screen showed the first
        shell.pause().stop().destroy();
        assertEquals(fetched.subList(1, fetched.size()), PayCodeController.getInstance().loadCachedBarCodes());
    }

    @Test
    public void aSecondPayListReplacesTheCodesKeptForOfflineUse() throws Exception {
        signIn();
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> first = new ArrayList<>();
        PayCodeController.getInstance().loadPayTypes("HOME",
                (type, status, data) -> first.addAll(PayCodeController.getInstance().loadCachedBarCodes()));
        Campus.waitFor(() -> !first.isEmpty());
        List<Integer> second = new ArrayList<>();                    // the pay code screen opened again
        PayCodeController.getInstance().loadPayTypes("HOME", (type, status, data) -> second.add(status));
        Campus.waitFor(() -> !second.isEmpty());
        shell.pause().stop().destroy();
        List<String> kept = PayCodeController.getInstance().loadCachedBarCodes();
        assertEquals(first.size(), kept.size());
        for (String code : first) assertFalse(code, kept.contains(code));
    }
}
