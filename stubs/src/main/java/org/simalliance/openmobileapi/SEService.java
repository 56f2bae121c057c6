/*
 * Stand-in for the SIMalliance Open Mobile API (the device firmware's add-on, not served by any
 * registry): the service connects at once and reports it on the main looper, like the real
 * asynchronous bind; its one reader is the SIM in the phone (stubs.se.SimCard).
 */
package org.simalliance.openmobileapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SEService {

    public interface CallBack {
        void serviceConnected(SEService service);
    }

    private volatile boolean connected;

    public SEService(Context context, final CallBack listener) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (connected && listener != null) {
                    listener.serviceConnected(SEService.this);
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public Reader[] getReaders() {
        if (!connected) {
            throw new IllegalStateException("service not connected to system");
        }
        return new Reader[]{new Reader("SIM1")};
    }

    public void shutdown() {
        connected = false;
    }
}
