package com.brameza.xuepay.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brameza.xuepay.ui.LoginActivity;
import com.brameza.xuepay.ui.SignInTest;
import com.brameza.xuepay.ui.activity.MainActivity;
import com.brameza.xuepay.util.ActivityHelperImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.WebOpenBeanAppActivity;

/** The v2 shell's "me" tab for a signed-in user, against the campus server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = Campus.server().baseUrl();
        SignInTest.releasePrefs();
    }

    @After
    public void endProcess() throws Exception {
        SignInTest.releasePrefs();
    }

    @Before
    public void newProcess() throws Exception {
        new SignInTest().newProcess();
    }

    private static MainActivity meTab(String token) {
        new ActivityHelperImpl(RuntimeEnvironment.getApplication()).setToken(token);
        MainActivity shell = SignInTest.shell();
        shell.findViewById(R.id.main_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shell;
    }

    private static Intent tap(MainActivity shell, RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(shell).getNextStartedActivity();
        assertEquals(WebOpenBeanAppActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    @Test
    public void theMeTabShowsTheUserAndOpensItsPages() throws Exception {
        MainActivity shell = meTab("tok-valid-20180001");
        TextView name = shell.findViewById(R.id.username);
        RecyclerView functions = shell.findViewById(R.id.functions);
        Campus.waitFor(() -> "张三".equals(name.getText().toString()) && functions.getAdapter().getItemCount() == 2);
        assertEquals("学工号:20180001", ((TextView) shell.findViewById(R.id.sno)).getText().toString());
        Campus.waitFor(() -> (base + "img/avatar_20180001.png").equals(PrefsHelper.getString("AvaUrl")));

        Intent bills = tap(shell, functions, 0);
        assertEquals("flowid=bills&type=3&apptype=1&url=PPage/Bills&EMenuName=Bills&MenuName=%E6%88%91%E7%9A%84%E8%B4%A6%E5%8D%95",
                bills.getStringExtra("param"));
        assertEquals("", bills.getStringExtra("param1"));
        assertEquals(base, bills.getStringExtra("baseurl"));
        // type -1: the page's path on the API host
        assertEquals(base + "PPage/About", tap(shell, functions, 1).getStringExtra("baseurl"));

        name.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent info = shadowOf(shell).getNextStartedActivity();
        assertEquals(WebOpenBeanAppActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("PPage/UserInfo", info.getStringExtra("param1"));
    }

    @Test
    public void aTokenTheServerRefusesShowsNoUserAndAsksForSignIn() throws Exception {
        MainActivity shell = meTab("tok-gone");
        Campus.waitFor(() -> shadowOf(shell).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
        assertEquals("未登录", ((TextView) shell.findViewById(R.id.username)).getText().toString());
        assertEquals(0, ((RecyclerView) shell.findViewById(R.id.functions)).getAdapter().getItemCount());
    }
}
