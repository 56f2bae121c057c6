package brameza.commerce.views.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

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
import brameza.commerce.config.LoginController;
import brameza.commerce.views.MainActivity;
import brameza.commerce.views.MainShellTest;
import stubs.server.CampusServer;

/** The v1 shell's message tab: news columns from the server, one web page each. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
    private static CampusServer server;
    private ActivityController<MainActivity> shell;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Campus.server();
    }

    @Before
    public void started() throws Exception {
        Campus.started();
        Campus.waitFor(() -> AppState.isAuthorized() && AppConfigManager.getInstance().getMenuItems().size() == 4);
    }

    @After
    public void restore() {
        server.setFailing(false);
        closeShell();
    }

    private void closeShell() {
        if (shell != null) shell.pause().stop().destroy();
        shell = null;
    }

    /** A new shell on its message tab. */
    private MessageFragment openMessages() {
        shell = Robolectric.buildActivity(MainActivity.class).setup();
        shell.get().findViewById(R.id.ivMenu2).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : shell.get().getSupportFragmentManager().getFragments())
            if (f instanceof MessageFragment) return (MessageFragment) f;
        throw new AssertionError("no message tab");
    }

    private static Fragment shown(MessageFragment tab, String tag) {
        return tab.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static WebView column(MessagePagerFragment pager, int i) {
        ViewPager view = pager.getView().findViewById(R.id.message_pager);
        FragmentManager pages = pager.getChildFragmentManager();
        return (WebView) pages.findFragmentByTag("android:switcher:" + view.getId() + ":" + i).getView();
    }

    @Test
    public void theMessageTabShowsTheSchoolsNewsColumnsEachAsItsPageForTheSession() throws Exception {
        MainShellTest.signIn();
        MessageFragment tab = openMessages();
        Campus.waitFor(() -> shown(tab, "TAG_FRAGMENT_MESSAGE_PAGER") != null);
        MessagePagerFragment pager = (MessagePagerFragment) shown(tab, "TAG_FRAGMENT_MESSAGE_PAGER");

        TabLayout tabs = pager.getView().findViewById(R.id.message_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("校园新闻", tabs.getTabAt(0).getText().toString());
        assertEquals("学术讲座", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ViewPager view = pager.getView().findViewById(R.id.message_pager);
        assertEquals(1, view.getCurrentItem());
        for (int i = 0; i < 2; i++) {
            String url = shadowOf(column(pager, i)).getLastLoadedUrl();
            assertTrue(url, url.startsWith(server.baseUrl() + "news/" + (i == 0 ? "campus" : "lectures")
                    + "?sourcetype=tok-valid-20180001&IMEI="));
        }
    }

    @Test
    public void theColumnsOnceLoadedShowWithTheServerDownUntilASignOutThenRetryLoadsThem() throws Exception {
        MessageFragment tab = openMessages();
        Campus.waitFor(() -> shown(tab, "TAG_FRAGMENT_MESSAGE_PAGER") != null);
        closeShell();

        // the server down: the kept columns show without asking it
        server.setFailing(true);
        int asked = server.requestCount("NoBase/GetAppIntefaceProgramList");
        MessageFragment again = openMessages();
        Campus.waitFor(() -> shown(again, "TAG_FRAGMENT_MESSAGE_PAGER") != null);
        assertEquals(asked, server.requestCount("NoBase/GetAppIntefaceProgramList"));
        closeShell();

        // a sign-out drops them: the retry screen, whose button loads them once the server is back
        LoginController.getInstance().logout();
        MessageFragment fresh = openMessages();
        Campus.waitFor(() -> shown(fresh, "TAG_FRAGMENT_RETRY") != null);
        server.setFailing(false);
        fresh.getView().findViewById(R.id.message_retry).performClick();
        Campus.waitFor(() -> shown(fresh, "TAG_FRAGMENT_MESSAGE_PAGER") != null);
        MessagePagerFragment pager = (MessagePagerFragment) shown(fresh, "TAG_FRAGMENT_MESSAGE_PAGER");
        assertEquals(2, ((TabLayout) pager.getView().findViewById(R.id.message_tabs)).getTabCount());
    }
}
