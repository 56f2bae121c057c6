package brameza.commerce.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.select_school.SchoolListActivity;
import brameza.commerce.views.select_school.SelectSchoolActivity;

@RunWith(RobolectricTestRunner.class)
public class SchoolChoiceTest {
    @BeforeClass
    public static void startServer() throws Exception {
        Campus.server();
    }

    /** The config singleton outlives the test: back to the school every start loads. */
    @After
    public void restoreSchool() throws Exception {
        AppConfigManager.getInstance().loadAll("9910697");
        Campus.waitFor(() -> "9910697".equals(AppConfigManager.getInstance().schoolProfile.getSchoolId())
                && !AppState.isAuthCodeEnabled());
    }

    @Test
    public void choosingASchoolFromTheServersListLoadsItsConfigAndReturnsToLogin() throws Exception {
        SelectSchoolActivity select = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
        select.findViewById(R.id.select_school_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult opened = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(SchoolListActivity.class.getName(), opened.intent.getComponent().getClassName());

        SchoolListActivity list = Robolectric.buildActivity(SchoolListActivity.class, opened.intent).setup().get();
        RecyclerView schools = list.findViewById(R.id.school_list_schools);
        Campus.waitFor(() -> schools.getAdapter().getItemCount() == 2);
        schools.measure(0, 0);
        schools.layout(0, 0, 480, 800);
        // sorted by pinyin: binjiangxueyuan before shifandaxue
        schools.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
        assertEquals("9920118", shadowOf(list).getResultIntent().getStringExtra("TAG_SCHOOL_ID"));

        shadowOf(select).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("滨江学院", ((Button) select.findViewById(R.id.select_school_button)).getText().toString());
        Campus.waitFor(() -> "9920118".equals(AppConfigManager.getInstance().schoolProfile.getSchoolId()));
        assertEquals("#2E7D32", AppConfigManager.getInstance().schoolProfile.getViewconfig().getTitle_backgroundcolor());

        select.findViewById(R.id.select_school_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(shadowOf(select).getResultIntent().getBooleanExtra("web", false));
        assertEquals("9920118", PrefsHelper.getString("School_id"));
    }
}
