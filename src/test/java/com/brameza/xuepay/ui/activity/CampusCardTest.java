package com.brameza.xuepay.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tmall.ultraviewpager.UltraViewPager;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.Campus;
import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.LoginController;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.WebOpenBeanAppActivity;

/** The campus card screen (registered in the manifest; nothing in the app starts it) for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CampusCardTest {

    /** Signs the user in as the SSO page hands them over (brameza2m?json=...), then waits for the user id. */
    static void signIn(String sno) throws Exception {
        String baseUrl = Campus.server().baseUrl();
        Campus.waitFor(() -> AppConfigManager.getInstance().schoolProfile != null);
        try (InputStream in = new URL(baseUrl + "NoBase/GetInfoByToken?token=tok-valid-" + sno).openStream()) {
            JSONObject user = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("Obj");
            LoginController.getInstance().handleLoginUrl(baseUrl + "brameza2m?json="
                    + URLEncoder.encode(URLEncoder.encode(user.toString(), "UTF-8"), "UTF-8"));
        }
        Campus.waitFor(() -> !PrefsHelper.getString("uid").isEmpty());
    }

    private CampusCardActivity activity;

    @Before
    public void open() throws Exception {
        signIn("20180001");
        activity = Robolectric.buildActivity(CampusCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CampusCardActivity.class)).setup().get();
    }

    /** The balance pages the account pager shows now (their money texts). */
    private List<View> pages(String money) {
        List<View> out = new ArrayList<>();
        ViewPager pager = activity.findViewById(R.id.cards_account_vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.card_money);
            if (text != null && text.getText().toString().equals(money)) {
                out.add(pager.getChildAt(i));
            }
        }
        return out;
    }

    @Test
    public void showsTheCardsBalancesAndAppsAndChargeOpensTheAccountsRechargePage() throws Exception {
        RecyclerView apps = activity.findViewById(R.id.campus_apps);
        // total = e-account 35 + card 120
        Campus.waitFor(() -> !pages("155 元").isEmpty() && !pages("35 元").isEmpty()
                && apps.getAdapter().getItemCount() > 0);
        assertEquals(2, ((UltraViewPager) activity.findViewById(R.id.card_view_pager)).getAdapter().getCount());

        pages("35 元").get(0).findViewById(R.id.card_charge_btn).performClick();
        Intent charge = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebOpenBeanAppActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals("account=100001", charge.getStringExtra("param"));
        assertEquals("PPage/Recharge", charge.getStringExtra("param1"));
    }

    @Test
    public void aCardWithDecimalBalancesShowsThemAndTheirSum() throws Exception {
        Campus.waitFor(() -> !pages("155 元").isEmpty());
        ((UltraViewPager) activity.findViewById(R.id.card_view_pager)).setCurrentItem(1);
        // e-account 3.25 + card 12.50
        Campus.waitFor(() -> !pages("15.75 元").isEmpty() && !pages("3.25 元").isEmpty());
    }
}
