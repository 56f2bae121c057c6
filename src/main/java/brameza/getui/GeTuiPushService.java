package brameza.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service that the GeTui SDK is started with.
 */
public class GeTuiPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
