package brameza.commerce.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.brameza.xuepay.ui.activity.MainActivity;
import com.brameza.xuepay.ui.fragment.HomeFragment;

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
public class FirstStartTest {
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

    /** The server's school list (its two schools) opened from intent, and its first school tapped. */
    static SchoolListActivity pickFirstSchool(Intent intent) throws Exception {
        SchoolListActivity list = Robolectric.buildActivity(SchoolListActivity.class, intent).setup().get();
        RecyclerView schools = list.findViewById(R.id.school_list_schools);
        Campus.waitFor(() -> schools.getAdapter().getItemCount() == 2);
        schools.measure(0, 0);
        schools.layout(0, 0, 480, 800);
        schools.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void aFirstStartRunsTheGuideAndTheSchoolChoiceThenOpensTheMainShell() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // the guide: the start button shows on its last page only and returns OK
        ShadowActivity.IntentForResult toGuide = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(GuidanceActivity.class.getName(), toGuide.intent.getComponent().getClassName());
        GuidanceActivity guide = Robolectric.buildActivity(GuidanceActivity.class, toGuide.intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View enter = guide.findViewById(R.id.guide_btn_old);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(4);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(guide.isFinishing());
        shadowOf(splash).receiveResult(toGuide.intent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());

        // no school yet: the school choice, its list from the server
        ShadowActivity.IntentForResult toSelect = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(SelectSchoolActivity.class.getName(), toSelect.intent.getComponent().getClassName());
        SelectSchoolActivity select = Robolectric.buildActivity(SelectSchoolActivity.class, toSelect.intent).setup().get();
        select.findViewById(R.id.select_school_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult toList = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(SchoolListActivity.class.getName(), toList.intent.getComponent().getClassName());
        // sorted by pinyin: binjiangxueyuan before shifandaxue
        SchoolListActivity list = pickFirstSchool(toList.intent);
        assertTrue(list.isFinishing());
        assertEquals("9920118", shadowOf(list).getResultIntent().getStringExtra("TAG_SCHOOL_ID"));
        shadowOf(select).receiveResult(toList.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("滨江学院", ((Button) select.findViewById(R.id.select_school_button)).getText().toString());
        // the chosen school's config comes from the server
        Campus.waitFor(() -> "9920118".equals(AppConfigManager.getInstance().schoolProfile.getSchoolId()));
        assertEquals("#2E7D32", AppConfigManager.getInstance().schoolProfile.getViewconfig().getTitle_backgroundcolor());
        select.findViewById(R.id.select_school_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(select.isFinishing());
        assertEquals("9920118", PrefsHelper.getString("School_id"));
        shadowOf(splash).receiveResult(toSelect.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // not signed in: the v2 shell, on its home tab
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity shell = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Campus.waitFor(() -> true);
        Fragment home = shell.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.main_tab_home));
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());
    }
}
