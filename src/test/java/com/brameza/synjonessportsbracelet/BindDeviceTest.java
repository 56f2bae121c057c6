package com.brameza.synjonessportsbracelet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brameza.synjonessportsbracelet.module.login.BindDeviceActivity;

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
    public void scannedBraceletIsPairedBoundAndGetsTheAlarms() throws Exception {
        Sports.setUp();
        final Bracelet bracelet = new Bracelet(NEW_MAC, "Sharkey-02").install();
        bracelet.pressAfter(1000);
        scanAndTap(bracelet);
        Sports.waitFor(() -> NEW_MAC.equals(Sports.server().profile("20190002").optString("mac")));
        assertTrue(MyApplication.getInstance().getSpUtils().getBoolean("submit_binding_information_success", false));
        assertTrue(MyApplication.getInstance().getSpUtils().getString("json_my_sharkey").contains(NEW_MAC));
        // no alarms set yet: one disabled 08:10 alarm
        Sports.waitFor(() -> bracelet.getAlarms().size() == 1);
        assertArrayEquals(new int[]{8, 10, 0, 0}, bracelet.getAlarms().get(0));
    }
}
