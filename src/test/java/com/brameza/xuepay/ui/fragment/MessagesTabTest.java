package com.brameza.xuepay.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.brameza.xuepay.ui.activity.MainActivity;
import com.brameza.xuepay.ui.adapter.MessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.utils.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Campus.server();
    }

    private static void pullUp(SmartRefreshLayout refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    @Test
    public void messagesShowTheCategoriesThenAPagePerCategoryAndPageOnFromPageTwo() throws Exception {
        HomeTabTest.signIn("20180001", "123456");
        // a first page cached by an earlier run
        PrefsHelper.putString("msg1", "{\"success\":true,\"title\":\"通知公告\",\"messages\":[{\"ID\":\"old\",\"TITLE\":\"旧\"}]}");
        MainActivity main = HomeTabTest.start();
        main.showMessageTab();
        ViewPager pager = main.findViewById(R.id.message_pager);
        Campus.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("通知公告", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("学术讲座", pager.getAdapter().getPageTitle(1).toString());

        HomeTabTest.layout(pager);
        Fragment page = HomeTabTest.tab(main, R.id.main_tab_message).getChildFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.message_page_messages);
        MessageAdapter messages = (MessageAdapter) list.getAdapter();
        Campus.waitFor(() -> messages.getItemCount() == 20);
        assertEquals("N001", messages.getMessages().get(0).getId());

        pullUp(page.getView().findViewById(R.id.message_page_refresh_layout));
        Campus.waitFor(() -> messages.getItemCount() == 35);
        assertEquals("N021", messages.getMessages().get(20).getId());
    }
}
