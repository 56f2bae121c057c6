package com.brameza.synjonessportsbracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brameza.synjonessportsbracelet.local.SportBraceletHandler;
import com.brameza.synjonessportsbracelet.module.home.HomeActivity;
import com.brameza.synjonessportsbracelet.module.login.SetHeightActivity;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.Campus;

/** The web container's call: the host token is exchanged for the module's session. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Before
    public void setUp() throws Exception {
        Sports.setUp();
    }

    @Test
    public void submittedProfileOpensHomeAndNewProfileOpensSetHeight() throws Exception {
        Intent home = Sports.enter(Sports.BOUND_USER);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("20180001", UserInfoData.userId);
        assertEquals(Sports.MAC, UserInfoData.mySharkeyMAC);
        assertEquals(8000, UserInfoData.stepsTarget);

        Intent setup = Sports.enter(Sports.NEW_USER);
        assertEquals(SetHeightActivity.class.getName(), setup.getComponent().getClassName());
    }

    @Test
    public void tokenTheServerRefusesOpensNothing() throws Exception {
        Activity web = Sports.open(Activity.class, new Intent());
        SportBraceletHandler.setOtherAppTokenAndData("tok-expired-20180001", Campus.server().baseUrl(),
                Campus.server().baseUrl() + "xzxin_server/", "9910697", web);
        // an earlier screen's repeating toast may still show: wait for this one
        Sports.waitFor(() -> ShadowToast.showedToast("失败, 请重试：token无效"));
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
