package brameza.commerce.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.select_school.SchoolListActivity;
import stubs.server.CampusServer;

/** The deprecated school choice screens: nothing in the app starts them; the host starts them (manifest). */
@RunWith(RobolectricTestRunner.class)
public class OlderEntryScreensTest {
    private static CampusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Campus.server();
    }

    private String chosen;
    private ActivityController<LoginActivity> opened;

    /** The old login, as the host starts it; closed after the test (it listens to the config singleton). */
    private LoginActivity openLogin() {
        opened = Robolectric.buildActivity(LoginActivity.class).setup();
        return opened.get();
    }

    @Before
    public void keepChosenSchool() {
        chosen = PrefsHelper.contains("School_id") ? PrefsHelper.getString("School_id") : null;
    }

    /** The config singleton and the prefs outlive the test: back to the school every start loads, as chosen before. */
    @After
    public void restoreSchool() throws Exception {
        if (opened != null) opened.pause().stop().destroy();
        server.setFailing(false);
        if (chosen == null) PrefsHelper.remove("School_id");
        else PrefsHelper.putString("School_id", chosen);
        AppConfigManager.getInstance().loadAll("9910697");
        Campus.waitFor(() -> "9910697".equals(AppConfigManager.getInstance().schoolProfile.getSchoolId())
                && AppState.isAuthorized() && !AppState.isAuthCodeEnabled());
    }

    @Test
    public void theOldLoginPicksASchoolFromTheListLoadsItsConfigAndReturnsOk() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.et_school).performClick();
        ShadowActivity.IntentForResult toList = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SchoolListActivity.class.getName(), toList.intent.getComponent().getClassName());
        assertEquals(100, toList.requestCode);
        SchoolListActivity list = FirstStartTest.pickFirstSchool(toList.intent);
        shadowOf(login).receiveResult(toList.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        // the school's config loads behind the progress dialog, which its answer closes
        assertEquals("滨江学院", ((EditText) login.findViewById(R.id.et_school)).getText().toString());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Campus.waitFor(() -> !progress.isShowing());
        assertEquals("9920118", AppConfigManager.getInstance().schoolProfile.getSchoolId());

        login.findViewById(R.id.btn_login).performClick();
        assertTrue(login.isFinishing());
        assertEquals("9920118", PrefsHelper.getString("School_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("web", false));
    }

    @Test
    public void theOldLoginClosesItsProgressWhenTheSchoolsConfigCannotLoad() throws Exception {
        LoginActivity login = openLogin();
        server.setFailing(true);
        // the school list's answer for a school (its extras as SchoolListActivity returns them)
        Intent picked = new Intent().putExtra("schoolname", "滨江学院").putExtra("schoolId", "9920118");
        login.findViewById(R.id.et_school).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, picked);
        Dialog progress = ShadowDialog.getLatestDialog();
        Campus.waitFor(() -> login.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void theOldSchoolListFiltersByNameOrPinyinAndReturnsThePick() throws Exception {
        SchoolSelectActivity select = Robolectric.buildActivity(SchoolSelectActivity.class, new Intent()).setup().get();
        ListView schools = select.findViewById(R.id.lv_schoollist);
        Campus.waitFor(() -> schools.getAdapter() != null);
        assertEquals(2, schools.getAdapter().getCount());

        // by pinyin; a deleted letter widens the result again
        EditText filter = select.findViewById(R.id.filter_edit);
        filter.setText("s");
        assertEquals(1, schools.getAdapter().getCount());
        filter.setText("sx");
        assertEquals(0, schools.getAdapter().getCount());
        filter.setText("s");
        assertEquals(1, schools.getAdapter().getCount());
        filter.setText("滨江");
        assertEquals(1, schools.getAdapter().getCount());

        schools.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("滨江学院", result.getStringExtra("schoolname"));
        assertEquals("9920118", result.getStringExtra("schoolId"));
        assertEquals("9920118", PrefsHelper.getString("select_school_id"));
        assertEquals("滨江学院", PrefsHelper.getString("select_school_name"));
    }
}
