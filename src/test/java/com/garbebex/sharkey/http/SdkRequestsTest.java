package com.garbebex.sharkey.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.garbebex.sharkey.common.AppEnv;
import com.garbebex.sharkey.http.business.sdk.request.BindDeviceRequest;
import com.garbebex.sharkey.http.business.sdk.request.CheckDeviceValidityRequest;
import com.garbebex.sharkey.http.business.sdk.request.DeviceInfoUploadRequest;
import com.garbebex.sharkey.http.business.sdk.request.SdkAuthRequest;
import com.garbebex.sharkey.http.business.sdk.request.UnbindDeviceRequest;
import com.garbebex.sharkey.http.exception.SdkException;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.SdkServer;

/** The SDK's HTTP requests through BaseHttpRequest, against the SDK server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SdkRequestsTest {
    private static SdkServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start(0);
        System.setProperty("sharkey.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sharkey.server");
    }

    @Before
    public void setUp() {
        AppEnv.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sdkAuthChecksTheClient() throws Throwable {
        assertEquals("0000", SdkAuthRequest.sdkAuth(SdkServer.CLIENT_ID, SdkServer.CLIENT_SECRET, "n-1"));
        assertEquals("1001", SdkAuthRequest.sdkAuth(SdkServer.CLIENT_ID, "guess", "n-2"));
    }

    @Test
    public void boundDeviceIsValidUntilUnbound() throws Throwable {
        assertEquals("2002", CheckDeviceValidityRequest.checkDeviceValidity("tok", "u1", "SN-A", "1", "Sharkey"));
        assertEquals("0000", BindDeviceRequest.bindDevice("tok", "u1", "0000", "SN-A", "1", "Sharkey"));
        assertEquals("0000", CheckDeviceValidityRequest.checkDeviceValidity("tok", "u1", "SN-A", "1", "Sharkey"));
        assertEquals("2001", BindDeviceRequest.bindDevice("tok", "u2", "0000", "SN-A", "1", "Sharkey"));
        assertEquals("0000", UnbindDeviceRequest.unbindDevice("tok", "u1", "SN-A", "1", "Sharkey"));
        assertEquals("2002", CheckDeviceValidityRequest.checkDeviceValidity("tok", "u1", "SN-A", "1", "Sharkey"));
        assertNull(server.device("SN-A"));
    }

    @Test
    public void deviceInfoIsUploadedToTheBoundDevice() throws Throwable {
        BindDeviceRequest.bindDevice("tok", "u3", "0000", "SN-B", "1", "Sharkey");
        assertEquals("0000", DeviceInfoUploadRequest.deviceInfoUpload("tok", "u3", "SN-B", "1", "Sharkey", "V1.0.3",
                "C0:FF:EE:00:00:03"));
        JSONObject device = server.device("SN-B");
        assertEquals("V1.0.3", device.getString("firmwareVersion"));
        assertEquals("C0:FF:EE:00:00:03", device.getString("deviceMac"));
    }

    @Test
    public void blankResultCodeRaisesSdkException() throws Throwable {
        try {
            BindDeviceRequest.bindDevice("tok", "u4", "0000", null, "1", "Sharkey");
            fail("no SdkException");
        } catch (SdkException e) {
            assertEquals("sdk auth head null or no resultCode!", e.getMessage());
        }
    }
}
