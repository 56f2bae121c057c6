package brameza.commerce.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.Campus;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.model.MenuItemModel;
import brameza.commerce.model.SchoolProfileModel;
import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class XuePayApplicationTest {
    private static CampusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Campus.server();
    }

    /** Waits until the start's chain of calls (school profile, then flags and menu) has answered. */
    private static void awaitStart() throws Exception {
        Campus.waitFor(() -> AppConfigManager.getInstance().getMenuItems().size() > 0
                && server.requestCount("NoBase/GetSoftAuthNew") > 0 && AppState.isAuthorized());
    }

    @Test
    public void startLoadsSchoolConfigAndFeatureFlagsFromTheServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XuePayApplication);
        awaitStart();

        SchoolProfileModel school = AppConfigManager.getInstance().schoolProfile;
        assertEquals("9910697", school.getSchoolId());
        assertTrue(school.getViewconfig().getTitle_backgroundcolor().startsWith("#"));
        // the profile's pay URLs were applied to ApiConfig
        assertEquals(server.baseUrl() + "PhonePay/MobilePayCommon", ApiConfig.getPayUrl());
        // SoftAuth "1101110": flags 1 and 4 on, 2 and 6 off
        assertTrue(AppState.isAuthorized());
        assertFalse(AppState.isAuthCodeEnabled());
        assertTrue(AppState.isPaymentEnabled());
        assertFalse(AppState.isLanguageSwitchEnabled());
        // only enabled menu entries are kept
        List<String> ids = new ArrayList<>();
        for (MenuItemModel item : AppConfigManager.getInstance().getMenuItems()) {
            ids.add(item.getMenuId());
        }
        assertTrue(ids.contains("mainpage0101"));
        assertFalse(ids.contains("mainpage0501"));
    }

    @Test
    public void failingServerLeavesTheCachedSchoolConfig() throws Exception {
        awaitStart();
        final List<Integer> schoolStatus = new ArrayList<>();
        ResultCallback listener = (type, status, data) -> {
            if (type == 6) {
                schoolStatus.add(status);
            }
        };
        AppConfigManager config = AppConfigManager.getInstance();
        config.addListener(listener);
        server.setFailing(true);
        try {
            config.loadAll("9910697");
            // answers of this Application's own start may still arrive first, with status 0
            Campus.waitFor(() -> schoolStatus.contains(2));
        } finally {
            server.setFailing(false);
            config.removeListener(listener);
        }
        assertEquals("9910697", config.schoolProfile.getSchoolId());
        assertEquals(server.baseUrl() + "PhonePay/MobilePayCommon", ApiConfig.getPayUrl());
    }

    @Test
    public void aProfilesH5UrlIsTheApiHostWhenItsSsoUrlIsAnother() throws Exception {
        awaitStart();
        // the cached profile names both: requests go to the H5 URL's server, not the sign-on one
        new SchoolProfileModel(new JSONObject().put("schoolId", "9910697").put("schoolH5Url", server.baseUrl())
                .put("schoolSsoUrl", "http://sso.campus.example/")).save();
        AppConfigManager.getInstance().loadAll("9910697");
        assertEquals(server.baseUrl(), ApiConfig.getApiBaseUrl());
        assertEquals(server.baseUrl() + "sys_config/findschoolconfig.do", ApiConfig.getApiUrl(3));
        // the server's answer puts its own profile back
        Campus.waitFor(() -> AppConfigManager.getInstance().schoolProfile.getLogo() != null);
    }

    @Test
    public void chatDisconnectOpensTheLoginOrLogoutPage() throws Exception {
        awaitStart();
        XuePayApplication app = (XuePayApplication) RuntimeEnvironment.getApplication();

        EMClient.getInstance().disconnected(EMError.USER_REMOVED);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("brameza.commerce.views.WebLoginActivity", login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("account_removed", false));

        EMClient.getInstance().disconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        Intent logout = shadowOf(app).getNextStartedActivity();
        assertEquals("brameza.commerce.views.WebMessageActivity", logout.getComponent().getClassName());
        assertEquals("Logout", logout.getStringExtra("Logout"));
        assertEquals(AppState.getLogoutUrl(), logout.getStringExtra("url"));
        assertTrue(logout.getStringExtra("url").startsWith(server.baseUrl()));
    }
}
