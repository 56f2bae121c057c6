package com.brameza.xuepay.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.entity.ApiResponse;
import com.brameza.xuepay.entity.CardAccount;
import com.brameza.xuepay.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.Campus;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/**
 * The v2 API as the Dagger graph builds it (AppModule's cookie jar, session store, OkHttp client
 * and Retrofit service, wired like AppComponentImpl) against the campus server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRepositoryTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Campus.server();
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
}
