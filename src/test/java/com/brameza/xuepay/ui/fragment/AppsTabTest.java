package com.brameza.xuepay.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.brameza.xuepay.ui.activity.MainActivity;
import com.brameza.xuepay.ui.activity.ManageAppsActivity;
import com.brameza.xuepay.ui.adapter.AppAdapter;
import com.brameza.xuepay.ui.adapter.AppListAdapter;
import com.brameza.xuepay.ui.viewholder.AppCategoryViewHolder;
import com.brameza.xuepay.ui.viewholder.AppItemViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import brameza.commerce.Campus;
import brameza.commerce.R;

@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Campus.server();
    }

    /** Signs 20190002 in with "my apps" 校园卡, 校历 (other tests save theirs on the shared server). */
    private static void signIn() throws Exception {
        String token = HomeTabTest.signIn("20190002", "654321");
        HomeTabTest.post("AppApi/UpdateMyApps", "token=" + token + "&ids=1,3");
    }

    private static List<String> names(AppListAdapter apps) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < apps.getItemCount(); i++) {
            names.add((apps.getItem(i).isApp ? "" : "#") + apps.getItem(i).item.getName());
        }
        return names;
    }

    private static List<String> names(AppAdapter apps) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < apps.getItemCount(); i++) {
            names.add(apps.getItem(i).isApp() ? apps.getItem(i).getApp().getName() : "#");
        }
        return names;
    }

    private static AppListAdapter appsTab(MainActivity main) {
        main.showAppsTab();
        return (AppListAdapter) ((RecyclerView) main.findViewById(R.id.apps_rv_group)).getAdapter();
    }

    @Test
    public void signedInTheAppsTabShowsMyAppsThenTheGroupsEachUnderItsHeader() throws Exception {
        signIn();
        MainActivity main = HomeTabTest.start();
        AppListAdapter apps = appsTab(main);
        Campus.waitFor(() -> apps.getItemCount() == 10);
        assertEquals("[#我的应用, 校园卡, 校历, #校园服务, 校园卡, 缴费, 校历, #生活服务, 图书馆, 校车]", names(apps).toString());

        RecyclerView grid = main.findViewById(R.id.apps_rv_group);
        HomeTabTest.layout(grid);
        assertTrue(grid.findViewHolderForAdapterPosition(0) instanceof AppCategoryViewHolder);
        assertTrue(grid.findViewHolderForAdapterPosition(1) instanceof AppItemViewHolder);
    }

    @Test
    public void withoutASignInTheAppsTabShowsAllApps() throws Exception {
        AppListAdapter apps = appsTab(HomeTabTest.start());
        Campus.waitFor(() -> apps.getItemCount() == 7);
        assertEquals("[#校园服务, 校园卡, 缴费, 校历, #生活服务, 图书馆, 校车]", names(apps).toString());
    }

    @Test
    public void managingMyAppsSavesTheAddedAndRemovedInOrderAndTheTabShowsThem() throws Exception {
        signIn();
        MainActivity main = HomeTabTest.start();
        AppListAdapter tab = appsTab(main);
        main.findViewById(R.id.apps_manage_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ManageAppsActivity.class.getName(), opened.intent.getComponent().getClassName());
        ManageAppsActivity manage = Robolectric.buildActivity(ManageAppsActivity.class, opened.intent).setup().get();
        RecyclerView mine = manage.findViewById(R.id.manage_apps_my_apps);
        RecyclerView all = manage.findViewById(R.id.manage_apps_all_apps);
        Campus.waitFor(() -> mine.getAdapter().getItemCount() == 3 && all.getAdapter().getItemCount() == 7);

        // add 校车, then 图书馆; remove 校园卡
        HomeTabTest.layout(all);
        all.findViewHolderForAdapterPosition(6).itemView.performClick();
        all.findViewHolderForAdapterPosition(5).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeTabTest.layout(mine);
        mine.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[#, 校历, 校车, 图书馆]", names((AppAdapter) mine.getAdapter()).toString());

        manage.findViewById(R.id.manage_apps_finish).performClick();
        Campus.waitFor(manage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        Campus.waitFor(() -> tab.getItemCount() == 11 && "图书馆".equals(tab.getItem(3).item.getName()));
        assertEquals("[#我的应用, 校历, 校车, 图书馆]", names(tab).subList(0, 4).toString());

        ManageAppsActivity again = Robolectric.buildActivity(ManageAppsActivity.class, opened.intent).setup().get();
        AppAdapter saved = (AppAdapter) ((RecyclerView) again.findViewById(R.id.manage_apps_my_apps)).getAdapter();
        Campus.waitFor(() -> saved.getItemCount() == 4);
        assertEquals("[#, 校历, 校车, 图书馆]", names(saved).toString());
    }
}
