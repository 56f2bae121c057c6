package com.brameza.xuepay.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brameza.xuepay.ui.adapter.SearchResultAdapter;
import com.brameza.xuepay.ui.fragment.HomeTabTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.views.WebOpenBeanAppActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Campus.server();
    }

    private static SearchResultAdapter search(SearchActivity search, String keyword, int found) throws Exception {
        EditText field = search.findViewById(R.id.et_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView results = search.findViewById(R.id.search_result);
        SearchResultAdapter adapter = (SearchResultAdapter) results.getAdapter();
        Campus.waitFor(() -> adapter.getData().size() == found
                && search.findViewById(R.id.search_none).getVisibility() == (found == 0 ? View.VISIBLE : View.GONE));
        return adapter;
    }

    @Test
    public void searchFromTheAppsTabListsTheAppsFoundAndSaysWhenNoneAre() throws Exception {
        MainActivity main = HomeTabTest.start();
        main.showAppsTab();
        main.findViewById(R.id.apps_search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();

        search(search, "没有这个", 0);
        SearchResultAdapter adapter = search(search, "校", 3);
        assertEquals("校园卡", adapter.getItem(0).getName());
        assertEquals("校车", adapter.getItem(2).getName());

        RecyclerView results = search.findViewById(R.id.search_result);
        HomeTabTest.layout(results);
        results.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(WebOpenBeanAppActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("appid=5", page.getStringExtra("param"));
        assertEquals("App/Bus", page.getStringExtra("param1"));
    }
}
