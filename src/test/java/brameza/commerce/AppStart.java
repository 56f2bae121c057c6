package brameza.commerce;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.robolectric.Shadows.shadowOf;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import brameza.commerce.api.ApiConfig;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.views.GuidanceActivity;
import brameza.commerce.views.select_school.SchoolListActivity;
import brameza.commerce.views.select_school.SelectSchoolActivity;

/**
 * The start command (README): the Application the manifest declares, against the campus server
 * stand-in, then the launcher activity through a first start (guide, school choice, main shell and its tabs); a PNG of each screen it shows goes
 * to target/screenshots/. Left out of the test suite; run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("campus server stand-in: " + Campus.server().baseUrl());
    }

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        AppConfigManager config = AppConfigManager.getInstance();
        Campus.waitFor(() -> config.getMenuItems().size() > 0);
        Thread.sleep(500);
        Campus.waitFor(() -> true);
        System.out.println("school: " + config.schoolProfile.getSchoolId() + ", logo " + config.getSchoolLogo()
                + ", title colour " + config.schoolProfile.getViewconfig().getTitle_backgroundcolor());
        System.out.println("pay URL: " + ApiConfig.getPayUrl() + ", socket: " + ApiConfig.getSocketUrl());
        System.out.println("feature flags 1/2/4/6: " + AppState.isAuthorized() + " " + AppState.isAuthCodeEnabled()
                + " " + AppState.isPaymentEnabled() + " " + AppState.isLanguageSwitchEnabled());
        System.out.println("menu items: " + config.getMenuItems().size() + ", third-party apps: " + config.getApps().size());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity splash = show(launcher, main);

        // a first start: the guide to its last page and its start button
        ShadowActivity.IntentForResult toGuide = shadowOf(splash).getNextStartedActivityForResult();
        Activity guide = Robolectric.buildActivity(GuidanceActivity.class, toGuide.intent).setup().get();
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(guide);
        guide.findViewById(R.id.guide_btn_old).performClick();
        shadowOf(splash).receiveResult(toGuide.intent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());

        // the school choice: the server's list, its first school
        ShadowActivity.IntentForResult toSelect = shadowOf(splash).getNextStartedActivityForResult();
        Activity select = show(SelectSchoolActivity.class, toSelect.intent);
        select.findViewById(R.id.select_school_button).performClick();
        Campus.waitFor(() -> true);
        ShadowActivity.IntentForResult toList = shadowOf(select).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(SchoolListActivity.class, toList.intent).setup().get();
        RecyclerView schools = list.findViewById(R.id.school_list_schools);
        Campus.waitFor(() -> schools.getAdapter().getItemCount() > 0);
        schools.measure(0, 0);
        schools.layout(0, 0, 480, 800);
        screenshot(list);
        schools.findViewHolderForAdapterPosition(0).itemView.performClick();
        Campus.waitFor(() -> true);
        shadowOf(select).receiveResult(toList.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        Campus.waitFor(() -> true);
        select.findViewById(R.id.select_school_login).performClick();
        Campus.waitFor(() -> true);
        shadowOf(splash).receiveResult(toSelect.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // the main shell and its tabs (Me asks for a sign-in first)
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        Activity shell = show(Class.forName(toMain.getComponent().getClassName()).asSubclass(Activity.class), toMain);
        for (int tab : new int[] {R.id.main_tab_apps, R.id.main_tab_message}) {
            shell.findViewById(tab).performClick();
            long settled = System.currentTimeMillis() + 1500;
            Campus.waitFor(() -> System.currentTimeMillis() > settled);
            screenshot(shell, "MainActivity-" + shell.getResources().getResourceEntryName(tab));
        }
        shell.findViewById(R.id.main_tab_personal).performClick();
        Campus.waitFor(() -> true);
        Intent toLogin = shadowOf(shell).getNextStartedActivity();
        show(Class.forName(toLogin.getComponent().getClassName()).asSubclass(Activity.class), toLogin);
    }

    /** Opens a screen as the host would, lets the stand-in's answers arrive and saves its PNG. */
    static Activity show(Class<? extends Activity> screen, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        long settled = System.currentTimeMillis() + 1500;
        Campus.waitFor(() -> System.currentTimeMillis() > settled);
        activity.getWindow().getDecorView().measure(0, 0);
        screenshot(activity);
        return activity;
    }

    static void screenshot(Activity activity) throws Exception {
        screenshot(activity, activity.getClass().getSimpleName());
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getName() + " -> " + png);
    }
}
