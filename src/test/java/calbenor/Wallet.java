package calbenor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import calbenor.net.CardApi;
import calbenor.net.CardPayApi;
import calbenor.net.PhoneApi;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import brameza.commerce.Campus;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.model.UserMe;
import stubs.se.SimCard;

/** The phone as the web router leaves it for the card wallet, and steps through its screens. */
final class Wallet {
    /** Screens of earlier tests stay subscribed to the process-wide EventBus: dropped at the next set-up. */
    private static final List<Activity> screens = new ArrayList<>();

    /** The SIM of campus-data.json's opened card: card 10000123, account 100001, 50.00 yuan. */
    static SimCard issuedSim() {
        return SimCard.issued("0A1B2C3D4E5F60718293", 10000123, 100001, 5000);
    }

    /** A SIM the card server has not seen yet. */
    static String newSeid() {
        byte[] seid = new byte[10];
        new SecureRandom().nextBytes(seid);
        return SimCard.hex(seid);
    }

    static SimCard blankSim() {
        return new SimCard(newSeid());
    }

    /** SIM in (IMSI of campus-data's phone 13800000001), phone-state permission, user 20180001 logged in or, as after a fresh start, none. */
    static void setUp(SimCard sim, boolean loggedIn) throws Exception {
        Campus.server();
        for (Activity screen : screens) {
            if (EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
        screens.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setSubscriberId("460001234567890");
        shadowOf(phone).setSimSerialNumber("89860012345678901234");
        SimCard.insert(sim);
        // the card API singletons keep the "login" prefs of the Application they were first used
        // with; each test has a new Application, as a new process would
        for (Class<?> api : new Class<?>[]{CardApi.class, CardPayApi.class, PhoneApi.class}) {
            Field instance = api.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, api.getDeclaredConstructor().newInstance());
        }
        if (loggedIn) {
            Field user = UserSessionManager.class.getDeclaredField("user");
            user.setAccessible(true);
            user.set(UserSessionManager.getInstance(), new UserMe(new JSONObject()
                    .put("user_sno", "20180001").put("user_name", "张三").put("sourcetype", "tok-valid-20180001")
                    .put("user_account", "100001").put("user_acclist", new JSONArray().put(new JSONObject().put("ACCOUNT", "100001")))));
        }
    }

    /** The wallet login the router opens for a logged-in user, up to the main screen it starts. */
    static Intent login() throws Exception {
        return started(open(CALBENORLoginActivity.class, new Intent()), NewMainActivity.class);
    }

    /** The next screen activity starts, once it has started one of that class. */
    static Intent started(final Activity activity, final Class<?> screen) throws Exception {
        Campus.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        screens.add(activity);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
