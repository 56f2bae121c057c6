package com.brameza.synjonessportsbracelet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brameza.synjonessportsbracelet.local.SportBraceletHandler;
import com.brameza.synjonessportsbracelet.module.login.UserInfoData;
import com.brameza.synjonessportsbracelet.module.util.SharkeyUtils;
import com.brameza.synjonessportsbracelet.module.util.Tools;
import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.sdk.Sharkey;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.Campus;
import stubs.bracelet.Bracelet;
import stubs.server.SportServer;

/**
 * The phone as the web router leaves it for the sports module: the campus server stand-in (its
 * sports data as in campus-data.json), the bracelet stand-in in reach, and the steps through the
 * module's screens.
 */
public final class Sports {
    public static final String MAC = "C0:FF:EE:00:00:01";
    /** campus-data.json: 20180001 has a profile and this bracelet bound; 20190002 is new. */
    public static final String[] BOUND_USER = {"tok-valid-20180001", "9910697"};
    public static final String[] NEW_USER = {"tok-valid-20190002", "9920118"};
    private static final List<Activity> screens = new ArrayList<>();

    private Sports() {
    }

    /** Earlier tests' screens leave the EventBus and the module's session is empty, as in a new process. */
    public static Bracelet setUp() throws Exception {
        Campus.server().sports().reset();
        Campus.eventBusIdle();
        for (Activity screen : screens) {
            if (EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
        screens.clear();
        UserInfoData.mySharkey = null;
        UserInfoData.mySharkeyMAC = null;
        UserInfoData.isConnectDevice = false;
        UserInfoData.firmwareVersion = "0";
        java.lang.reflect.Field lastClick = Tools.class.getDeclaredField("lastClick");   // the double-tap guard
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        return new Bracelet(MAC, "Sharkey-01").install();
    }

    public static void tearDown() throws Exception {
        final SharkeyUtils utils = MyApplication.getInstance().getSharkeyUtils();
        if (utils.getConnStatus() != 0) {
            utils.disConn(status -> { });
            Campus.waitFor(() -> utils.getConnStatus() == 0);
        }
        dropTakenIn();
    }

    /**
     * The SDK reports a link change against the status it last took in: the next test's link is
     * reported only once this drop is taken in.
     */
    public static void dropTakenIn() throws Exception {
        final java.lang.reflect.Field taken = SharkeyBleComm.class.getDeclaredField("connStatus");
        taken.setAccessible(true);
        Campus.waitFor(() -> taken.getInt(null) == 0);
    }

    public static SportServer server() throws Exception {
        return Campus.server().sports();
    }

    /** What a finished bind leaves in the module's preferences. */
    public static void bound() {
        MyApplication.getInstance().getSpUtils().put("json_my_sharkey", new Gson().toJson(new Sharkey(MAC, "Sharkey-01")));
    }

    /** The web container's call for a "Brameza.sports.bracelet" page; returns the screen it opens. */
    public static Intent enter(String[] user) throws Exception {
        Activity web = open(Activity.class, new Intent());
        String page = Campus.server().baseUrl() + "Brameza.sports.bracelet/index.html";
        SportBraceletHandler.setOtherAppTokenAndData(user[0], page.split("/Brameza")[0],
                Campus.server().baseUrl() + "xzxin_server/", user[1], web);
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        return shadowOf(web).getNextStartedActivity();
    }

    /** Runs the main looper until done holds, at most 30 s (a bracelet connection takes a few). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the bracelet or the server");
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next screen activity starts, once it has started one. */
    public static Intent started(final Activity activity, final Class<?> screen) throws Exception {
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {     // a system request (permissions, Bluetooth)
                shadowOf(activity).getNextStartedActivity();
                return false;
            }
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        screens.add(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
