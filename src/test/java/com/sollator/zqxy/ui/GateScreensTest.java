package com.sollator.zqxy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollator.mylibrary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.Campus;
import stubs.server.GateServer;

/** The gate screens as the router opens them, against the gate server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class GateScreensTest {
    private GateServer gate;

    @Before
    public void startServers() throws Exception {
        Campus.server();
        gate = GateServer.start(0);
    }

    @After
    public void stopGate() {
        gate.stop();
    }

    /** The screen opened with the extras BaseWebActivity gives, once its lists hold rows. */
    private <T extends Activity> T open(Class<T> screen, String tellPhone, final int... lists) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("tellPhone", tellPhone)
                .putExtra("app_url", gate.baseUrl());
        if (screen == MainAdminActivity.class) {
            intent.putExtra("", "0");
        } else {
            intent.putExtra("", "22").putExtra("businesses_id", "");
        }
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Campus.waitFor(() -> {
            for (int list : lists) {
                if (((ListView) activity.findViewById(list)).getChildCount() == 0) return false;
            }
            return true;
        });
        return activity;
    }

    private static String text(Activity activity, int list, int row, int id) {
        return ((TextView) ((ListView) activity.findViewById(list)).getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void adminScreenShowsTheAdminsProjects() throws Exception {
        Activity admin = open(MainAdminActivity.class, "20190001", R.id.financial_list, R.id.exception_list, R.id.message_list);
        assertEquals("东区宿舍道闸", text(admin, R.id.financial_list, 0, R.id.project_name_txt));
        assertEquals("2", text(admin, R.id.financial_list, 0, R.id.device_count_txt));
        assertEquals("50.0", text(admin, R.id.financial_list, 0, R.id.recharge_count_txt));
        assertEquals("5.0", text(admin, R.id.financial_list, 0, R.id.consume_count_txt));
        assertEquals("1", text(admin, R.id.exception_list, 1, R.id.exception_count_txt));
        assertEquals("道闸系统将于周六凌晨维护", text(admin, R.id.message_list, 0, R.id.message_content_txt));
    }

    @Test
    public void anAreaPickedShowsOnlyItsProjects() throws Exception {
        Activity admin = open(MainAdminActivity.class, "20190001", R.id.financial_list);
        final ListView projects = (ListView) admin.findViewById(R.id.financial_list);
        assertEquals(2, projects.getChildCount());

        ((Spinner) admin.findViewById(R.id.area_spinner)).setSelection(2);
        Campus.waitFor(() -> projects.getChildCount() == 1);
        assertEquals("西区停车场", text(admin, R.id.financial_list, 0, R.id.project_name_txt));
    }

    @Test
    public void aProjectsErrorRowListsItsDeviceErrors() throws Exception {
        Activity admin = open(MainAdminActivity.class, "20190001", R.id.exception_list);
        ListView exceptions = (ListView) admin.findViewById(R.id.exception_list);
        exceptions.performItemClick(exceptions.getChildAt(0), 0, 0);
        Campus.waitFor(() -> ((ListView) admin.findViewById(R.id.exception_detail_list)).getChildCount() > 0);
        assertEquals("东门出口闸", text(admin, R.id.exception_detail_list, 0, R.id.exception_device_address_txt));
        assertEquals("2024-03-01 09:15", text(admin, R.id.exception_detail_list, 0, R.id.exception_time_txt));
        assertEquals("离线", text(admin, R.id.exception_detail_list, 0, R.id.exception_reason_txt));
    }

    @Test
    public void userScreenShowsTheUsersBillsAndDevices() throws Exception {
        Activity user = open(MainUserActivity.class, "20240001", R.id.bill_list, R.id.device_list);
        assertEquals("+50.00元", text(user, R.id.bill_list, 0, R.id.money_txt));
        assertEquals("-5.00元", text(user, R.id.bill_list, 1, R.id.money_txt));
        assertEquals("东门进口闸", text(user, R.id.device_list, 0, R.id.name_txt));
        // a device of another project can't be bound by a user in a project
        assertFalse(((ListView) user.findViewById(R.id.device_list)).getChildAt(1).findViewById(R.id.bind_btn).isEnabled());
        // a tapped package stays chosen after the grid's next layout
        GridView packages = (GridView) user.findViewById(R.id.package_grid);
        packages.performItemClick(packages.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(packages.getChildAt(0).findViewById(R.id.current_package_layout).isSelected());
    }

    @Test
    public void aPhoneTheGateServerRefusesGetsItsMessage() throws Exception {
        Activity user = open(MainUserActivity.class, "13800000000");
        // an earlier screen's repeating toast may show after it: wait for this one among those shown
        Campus.waitFor(() -> ShadowToast.showedToast("unknown user: 13800000000"));
        assertNull(((ListView) user.findViewById(R.id.bill_list)).getAdapter());
    }

    @Test
    public void bindFromTheDeviceListReachesTheGateServer() throws Exception {
        final Activity user = open(MainUserActivity.class, "20240002", R.id.device_list);
        final ListView devices = (ListView) user.findViewById(R.id.device_list);
        assertTrue(devices.getChildAt(0).findViewById(R.id.bind_btn).isEnabled());

        devices.getChildAt(1).findViewById(R.id.bind_btn).performClick();
        Campus.waitFor(() -> gate.bound("20240002").contains("A4:C1:38:00:00:03")
                && !devices.getChildAt(0).findViewById(R.id.bind_btn).isEnabled());
    }
}
