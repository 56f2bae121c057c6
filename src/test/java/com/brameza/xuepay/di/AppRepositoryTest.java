package com.brameza.xuepay.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.entity.ApiResponse;
import com.brameza.xuepay.entity.BalanceResponse;
import com.brameza.xuepay.entity.CardAccount;
import com.brameza.xuepay.entity.CardInfo;
import com.brameza.xuepay.entity.CardListResponse;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.JsonUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.Campus;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.UserSessionManager;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/**
 * The v2 API as the Dagger graph builds it (AppModule's cookie jar, session store, OkHttp client
 * and Retrofit service, wired like AppComponentImpl) against the campus server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {
    private static String baseUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        baseUrl = Campus.server().baseUrl();
    }

    private static AppRepository repository() {
        AppModule module = new AppModule();
        Provider<Application> app = InstanceFactory.create(RuntimeEnvironment.getApplication());
        return ApiServiceFactory.create(module,
                OkHttpClientFactory.create(module, app, CookieJarFactory.create(module, app),
                        StorageHelperFactory.create(module, app)),
                MoshiFactory.create(module)).get();
    }

    private static List<String> appIds(ApiResponse response) {
        List<String> ids = new ArrayList<>();
        for (CardAccount app : JsonUtil.parseList(response.getData(), CardAccount.class)) {
            ids.add(app.getId());
        }
        return ids;
    }

    @Test
    public void signInCountsWrongPasswordsAndGivesTheTokenForTheRightOne() {
        AppRepository api = repository();
        ApiResponse wrong = api.login("0", "20190002", "bad", "device", "").blockingFirst();
        assertFalse(wrong.isSuccess());
        assertEquals(1, wrong.getData().getAsInt());
        assertEquals(2, api.login("0", "20190002", "bad", "device", "").blockingFirst().getData().getAsInt());

        ApiResponse right = api.login("0", "20190002", "654321", "device", "").blockingFirst();
        assertTrue(right.isSuccess());
        assertEquals("tok-valid-20190002", right.getData().getAsString());
    }

    @Test
    public void myAppsSavedAreReturnedNextTimeInTheirOrder() {
        AppRepository api = repository();
        String token = api.login("0", "20180001", "123456", "device", "").blockingFirst().getData().getAsString();
        assertEquals("[1, 3]", appIds(api.getMyApps(token).blockingFirst()).toString());

        assertTrue(api.updateMyApps(token, "4,1").blockingFirst().isSuccess());
        assertEquals("[4, 1]", appIds(api.getMyApps(token).blockingFirst()).toString());
        assertTrue(api.updateMyApps(token, "-1").blockingFirst().isSuccess());
        assertEquals("[]", appIds(api.getMyApps(token).blockingFirst()).toString());

        assertFalse(api.getMyApps("tok-expired-20180001").blockingFirst().isSuccess());
    }

    @Test
    public void aWebSignInGivesTheSessionStoreTheTokenAndUserIdTheCardCallsUse() throws Exception {
        Campus.waitFor(() -> AppConfigManager.getInstance().schoolProfile != null);
        // the SSO page hands the user over as brameza2m?json=...; the server's user record is that JSON
        try (InputStream in = new URL(baseUrl + "NoBase/GetInfoByToken?token=tok-valid-20180001").openStream()) {
            JSONObject user = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("Obj");
            LoginController.getInstance().handleLoginUrl(baseUrl + "brameza2m?json="
                    + URLEncoder.encode(URLEncoder.encode(user.toString(), "UTF-8"), "UTF-8"));
        }
        // the session store the sign-in wrote to (bound to the Application the class first saw)
        Field store = UserSessionManager.class.getDeclaredField("requestHelper");
        store.setAccessible(true);
        ActivityHelper session = (ActivityHelper) store.get(UserSessionManager.getInstance());
        Campus.waitFor(() -> !session.getUserId().isEmpty());
        assertTrue(session.hasToken());
        assertEquals("tok-valid-20180001", session.getToken());

        AppRepository api = repository();
        ApiResponse cards = api.queryCards(session.getUserId(), "21130").blockingFirst();
        CardInfo card = JsonUtil.fromJson(cards.getData().getAsString(), CardListResponse.class).getContent().getCards().get(0);
        assertEquals("20180001", card.getSno());
        ApiResponse balance = api.queryBalance(session.getUserId(), card.getCardId()).blockingFirst();
        assertEquals("35", JsonUtil.fromJson(balance.getData().getAsString(), BalanceResponse.class)
                .getContent().getBalances().get(0).getBalance());
        assertFalse(api.queryCards("no-such-user", "21130").blockingFirst().isSuccess());
    }
}
