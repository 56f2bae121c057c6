package com.brameza.synjonessportsbracelet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brameza.synjonessportsbracelet.module.home.HomeActivity;
import com.brameza.synjonessportsbracelet.module.login.SetStepsTargetActivity;
import com.brameza.synjonessportsbracelet.module.login.SetWeightActivity;
import com.wx.wheelview.widget.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First-time profile: height, weight and step target picked on the wheels, submitted, then home. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSetupTest {

    @Before
    public void setUp() throws Exception {
        Sports.setUp();
    }

    /** Turns the wheel to index, then taps the screen's next button. */
    static void pickAndNext(Activity screen, int wheel, int index, int next) throws Exception {
        ((WheelView<?>) screen.findViewById(wheel)).setSelection(index);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(next).performClick();
    }

    @Test
    public void pickedProfileIsSubmittedAndHomeOpens() throws Exception {
        Activity height = Sports.open(Sports.enter(Sports.NEW_USER));
        pickAndNext(height, R.id.wheel_view_height, 78, R.id.tv_next_ash);                     // 178 cm
        Activity weight = Sports.open(Sports.started(height, SetWeightActivity.class));
        pickAndNext(weight, R.id.wheel_view_weight, 41, R.id.tv_next_asw);                     // 71 kg
        Activity target = Sports.open(Sports.started(weight, SetStepsTargetActivity.class));
        pickAndNext(target, R.id.wheel_view_steps, 5, R.id.tv_next_asst);                      // 10000 steps
        Sports.started(target, HomeActivity.class);

        JSONObject profile = Sports.server().profile("20190002");
        assertEquals(178, profile.getInt("height"));
        assertEquals(71, profile.getInt("weight"));
        assertEquals(10000, profile.getInt("targetStep"));
        assertTrue(profile.getBoolean("submitUserInfo"));
    }
}
