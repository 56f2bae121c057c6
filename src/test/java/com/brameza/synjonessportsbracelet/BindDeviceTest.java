package com.brameza.synjonessportsbracelet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brameza.synjonessportsbracelet.module.device.DeviceMainFragment;
import com.brameza.synjonessportsbracelet.module.home.HomeActivity;
import com.brameza.synjonessportsbracelet.module.login.BindDeviceActivity;
import com.brameza.synjonessportsbracelet.module.login.DeviceInfoActivity;
import com.garbebex.sharkey.ble.SharkeyBleComm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.bracelet.Bracelet;

/** Binding a bracelet from the device tab's 手环管理 row: scan, verify, pair, submit, alarms. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {
    private static final String NEW_MAC = "C0:FF:EE:00:00:02";

    @After
    public void tearDown() throws Exception {
        Sports.tearDown();
    }

    /** The new user opens 手环管理; the bracelet in reach is tapped in the scan list. */
    private static BindDeviceActivity scanAndTap(final Bracelet bracelet) throws Exception {
        Sports.enter(Sports.NEW_USER);
        final BindDeviceActivity bind = Sports.open(BindDeviceActivity.class, new Intent());
        bracelet.advertise(-50);
        final RecyclerView found = (RecyclerView) bind.findViewById(R.id.rlv_device);
        Sports.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        found.measure(0, 0);
        found.layout(0, 0, 1000, 1000);
        found.getChildAt(0).performClick();
        return bind;
    }

    @Test
    public void braceletBoundToAnotherUserIsRefused() throws Exception {
        Sports.setUp();
        Bracelet taken = new Bracelet("C0:FF:EE:00:00:99", "Sharkey-99").install();
        scanAndTap(taken);
        // an earlier screen's repeating toast may still show: wait for this one
        Sports.waitFor(() -> ShadowToast.showedToast("已被其他设备绑定,别人解绑后你才可以绑定"));
        assertEquals("", Sports.server().profile("20190002").optString("mac"));
        assertNull(MyApplication.getInstance().getSpUtils().getString("json_my_sharkey"));
        assertEquals(0, taken.received(0x0A));
    }
    @Test
    public void ownBraceletIsUnboundAfterARefusedTap() throws Exception {
        Sports.setUp();
        Sports.bound();
        Bracelet taken = new Bracelet("C0:FF:EE:00:00:99", "Sharkey-99").install();
        Sports.enter(Sports.BOUND_USER);
        final BindDeviceActivity bind = Sports.open(BindDeviceActivity.class, new Intent());
        final RecyclerView mine = (RecyclerView) bind.findViewById(R.id.rlv_my_device);
        Sports.waitFor(() -> {
            mine.measure(0, 0);
            mine.layout(0, 0, 1000, 1000);
            return mine.getChildCount() == 1 && Sports.text(mine.getChildAt(0), R.id.tv_my_sharkey_state).equals("已连接");
        });
        taken.advertise(-50);
        final RecyclerView found = (RecyclerView) bind.findViewById(R.id.rlv_device);
        Sports.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        found.measure(0, 0);
        found.layout(0, 0, 1000, 1000);
        found.getChildAt(0).performClick();
        Sports.waitFor(() -> ShadowToast.showedToast("已被其他设备绑定,别人解绑后你才可以绑定"));
        mine.getChildAt(0).findViewById(R.id.tv_my_sharkey_delete).performClick();
        Sports.waitFor(() -> {
            mine.layout(0, 0, 1000, 1000);
            return Sports.text(mine.getChildAt(0), R.id.tv_my_sharkey_state).equals("未连接");
        });
        mine.getChildAt(0).findViewById(R.id.tv_my_sharkey_delete).performClick();
        Sports.waitFor(() -> Sports.server().profile("20180001").optString("mac").isEmpty());
    }

    @Test
    public void scannedBraceletIsPairedBoundAndGetsTheAlarms() throws Exception {
        Sports.setUp();
        final Bracelet bracelet = new Bracelet(NEW_MAC, "Sharkey-02").install();
        bracelet.pressAfter(1000);
        scanAndTap(bracelet);
        Sports.waitFor(() -> NEW_MAC.equals(Sports.server().profile("20190002").optString("mac")));
        // the server has bound it; its answer reaches the app on the main looper
        Sports.waitFor(() -> MyApplication.getInstance().getSpUtils().getBoolean("submit_binding_information_success", false));
        assertTrue(MyApplication.getInstance().getSpUtils().getString("json_my_sharkey").contains(NEW_MAC));
        // no alarms set yet: one disabled 08:10 alarm
        Sports.waitFor(() -> bracelet.getAlarms().size() == 1);
        assertArrayEquals(new int[]{8, 10, 0, 0}, bracelet.getAlarms().get(0));
    }

    @Test
    public void braceletAdvertisingSafePairingIsBoundOnTheFirstTap() throws Exception {
        Sports.setUp();
        final Bracelet bracelet = new Bracelet(NEW_MAC, "Sharkey-02").install();
        bracelet.setPairType(1);
        bracelet.pressAfter(1000);
        scanAndTap(bracelet);
        Sports.waitFor(() -> NEW_MAC.equals(Sports.server().profile("20190002").optString("mac")));
        assertArrayEquals(SharkeyBleComm.getKeyBytes(), bracelet.getKey());
        assertEquals(bracelet.getSn(), Sports.server().profile("20190002").optString("deviceSN"));
    }

    @Test
    public void boundBraceletsSerialTypeAndFirmwareReachTheServerAndDeviceInfo() throws Exception {
        Sports.setUp();
        final Bracelet bracelet = new Bracelet(NEW_MAC, "Sharkey-02").install();
        bracelet.setFirmware("V2.0.4");
        bracelet.pressAfter(1000);
        scanAndTap(bracelet);
        Sports.waitFor(() -> NEW_MAC.equals(Sports.server().profile("20190002").optString("mac")));
        assertEquals(bracelet.getSn(), Sports.server().profile("20190002").optString("deviceSN"));
        assertEquals("1", Sports.server().profile("20190002").optString("deviceType"));
        // the device tab's image opens device info for the bracelet just bound
        HomeActivity home = Sports.open(HomeActivity.class, new Intent());
        ((ViewGroup) home.findViewById(R.id.bottom_nav_sb)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceMainFragment) {
                f.getView().findViewById(R.id.iv_uimage).performClick();
            }
        }
        DeviceInfoActivity info = Sports.open(Sports.started(home, DeviceInfoActivity.class));
        assertEquals(bracelet.getSn(), Sports.text(info, R.id.tv_device_serial_number));
        assertEquals("Sharkey", Sports.text(info, R.id.tv_device_type));
        assertEquals("2.0.4", Sports.text(info, R.id.tv_device_version_number));
    }
}
