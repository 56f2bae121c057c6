package brameza.commerce;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import brameza.commerce.api.ApiConfig;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;

/**
 * The start command (README): the Application the manifest declares, against the campus server
 * stand-in, then the launcher activity if the manifest has one; a PNG of each screen it shows goes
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
        if (launchers.isEmpty()) {
            System.out.println("no launcher activity in the manifest yet: no screens to show");
            return;
        }
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        Campus.waitFor(() -> true);
        screenshot(activity);
    }

    static void screenshot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getName() + " -> " + png);
    }
}
