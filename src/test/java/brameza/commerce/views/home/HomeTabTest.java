package brameza.commerce.views.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.config.SessionCleaner;
import brameza.commerce.model.HomeContentInfo;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.views.MainActivity;
import brameza.commerce.views.MainShellTest;
import brameza.commerce.views.WebLoginActivity;
import brameza.commerce.views.WebOpenBeanAppActivity;
import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static CampusServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Campus.server();
    }

    @Before
    public void started() throws Exception {
        Campus.started();
    }

    /** The config and language singletons outlive the test: back to the school every start loads, in Chinese. */
    @After
    public void restore() throws Exception {
        server.setFailing(false);
        LanguageManager.getInstance().setLanguage("");
        AppConfigManager.getInstance().loadAll("9910697");
        Campus.waitFor(() -> "9910697".equals(AppConfigManager.getInstance().schoolProfile.getSchoolId())
                && AppState.isAuthorized() && !AppState.isAuthCodeEnabled());
    }

    private static HomeAdapter adapter(MainActivity main) {
        return (HomeAdapter) ((RecyclerView) main.findViewById(R.id.home_content)).getAdapter();
    }

    private static String menuText(MainActivity main, int id) {
        return ((TextView) main.findViewById(id).findViewById(R.id.home_menu_text)).getText().toString();
    }

    /** A finger drag up the list once it is scrolled to its end: SmartRefreshLayout's load more. */
    private static void pullUp(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.home_content);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        View refresh = main.findViewById(R.id.home_refresh);
        long t = SystemClock.uptimeMillis();
        float[] ys = {400, 380, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++)
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
    }

    @Test
    public void theHomeTabShowsTheSchoolsShortcutsAppsBannerAndPagedNews() throws Exception {
        MainShellTest.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeAdapter home = adapter(main);
        Campus.waitFor(() -> home.getAppCount() == 4 && home.getNewsCount() == 30);

        // the school's flags: no auth code, payment on (the QR code, scan and card bag), no language switch
        assertEquals(View.GONE, main.findViewById(R.id.home_menu_1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_menu_2).getVisibility());
        assertEquals(main.getString(R.string.title_qrCode), menuText(main, R.id.home_menu_2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_menu_3).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_menu_4).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_language).getVisibility());
        // the banner row, the signed-in user's three apps and "All"
        assertEquals(1 + 4, home.getHeaderCount());
        assertEquals(R.drawable.all_icon, home.apps.get(3).getImageUrlId());

        // the news pages: 30, the last 5, then no more; first the start's late answers (its menu
        // switches to the home tab again, which refreshes the news and resets the page)
        Campus.settled();
        pullUp(main);
        Campus.waitFor(() -> home.getNewsCount() == 35);
        Campus.settled();
        int asked = server.requestCount("T_Json/GetMessageByPage");
        pullUp(main);
        // the empty page's answer reaches the list: it has no more to load
        java.lang.reflect.Field noMore = main.findViewById(R.id.home_refresh).getClass().getDeclaredField("loadmoreFinished");
        noMore.setAccessible(true);
        Campus.waitFor(() -> noMore.getBoolean(main.findViewById(R.id.home_refresh)));
        assertEquals(asked + 1, server.requestCount("T_Json/GetMessageByPage"));
        assertEquals(35, home.getNewsCount());
        pullUp(main);
        assertEquals(asked + 1, server.requestCount("T_Json/GetMessageByPage"));

        // an app opens its page; "All" opens the service tab
        RecyclerView list = main.findViewById(R.id.home_content);
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(WebOpenBeanAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(main.findViewById(R.id.ivMenu1).isSelected());
        main.findViewById(R.id.ivMenu0).performClick();
    }

    @Test
    public void aNewsItemWithoutATitleOpensItsPageWithAnEmptyTitle() throws Exception {
        MainShellTest.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeAdapter home = adapter(main);
        Campus.waitFor(() -> home.getAppCount() == 4 && home.getNewsCount() == 30);
        Campus.settled();
        home.setNews(Collections.singletonList(new HomeContentInfo(new JSONObject().put("ID", "N900")
                .put("FBTIME", "2024-03-01").put("AUTHOR", "教务处"))), true);
        RecyclerView list = main.findViewById(R.id.home_content);
        list.scrollToPosition(home.getHeaderCount());
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(home.getHeaderCount()).itemView.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebOpenBeanAppActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("param"), page.getStringExtra("param").startsWith("id=N900&title=&"));
    }

    @Test
    public void aSchoolsFlagsShowTheAuthCodeAndTheLanguageSwitchWhichRestartsTheShell() throws Exception {
        // the start's own loads of the default school may still be in flight: a late answer would undo this school's
        Campus.cancel(request -> true);
        AppConfigManager.getInstance().loadAll("9920118");
        Campus.waitFor(() -> AppState.isAuthCodeEnabled() && AppState.isLanguageSwitchEnabled());
        MainShellTest.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_menu_1).getVisibility());
        assertEquals(main.getString(R.string.title_paymentCode), menuText(main, R.id.home_menu_2));
        View language = main.findViewById(R.id.home_language);
        assertEquals(View.VISIBLE, language.getVisibility());
        assertTrue(language.isSelected());

        // to English and back: each switch restarts the shell with its labels in that language
        for (String label : new String[] {"Home", "首页"}) {
            main.findViewById(R.id.home_language).performClick();
            Intent restart = shadowOf(main).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
            assertEquals(label, ((TextView) main.findViewById(R.id.ivMenu0)).getText().toString());
            assertEquals(label.equals("Home") ? "Payment Code" : "付款码", menuText(main, R.id.home_menu_2));
            assertEquals(label.equals("首页"), main.findViewById(R.id.home_language).isSelected());
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aGuestsOnlyAppAsksForTheSignInFirst() throws Exception {
        SessionCleaner.clearAll();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeAdapter home = adapter(main);
        Campus.waitFor(() -> home.getAppCount() == 2);
        assertEquals(WebLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheHomeTabShowsTheCachedAppsAndNews() throws Exception {
        MainShellTest.signIn();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        HomeAdapter seen = adapter(first.get());
        Campus.waitFor(() -> seen.getAppCount() == 4 && seen.getNewsCount() == 30);
        first.pause().stop().destroy();

        server.setFailing(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeAdapter home = adapter(main);
        Campus.waitFor(() -> home.getAppCount() == 4 && home.getNewsCount() == 30);
    }
}
