package brameza.commerce;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;

import java.io.IOException;
import java.lang.reflect.Field;

import brameza.commerce.config.AppConfigManager;
import brameza.commerce.model.AuthModel;
import brameza.commerce.network.VolleyQueue;
import stubs.server.CampusServer;

/**
 * The campus server stand-in for tests and the start command, started once on the loopback port
 * the build reserved (campus.port); the build's campus.server setting points every Application of
 * the test run at it, whichever test comes first.
 */
public final class Campus {
    private static CampusServer server;

    public static synchronized CampusServer server() throws IOException {
        if (server == null) {
            server = CampusServer.start(Integer.getInteger("campus.port", 0));
            if (System.getProperty("campus.server") == null) {
                System.setProperty("campus.server", server.baseUrl());
            }
        }
        // each Robolectric sandbox has its own Campus and server: the setting names this one's
        System.setProperty("campus.server", server.baseUrl());
        return server;
    }

    /** Runs the main looper (where Volley delivers replies) until done holds, at most 10 s. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the server's answers");
    }

    /**
     * Drops the news pages and token checks an earlier test's home tab still waits for (their
     * answers would reach this test's screens, or that tab once it is gone), then waits for what the
     * Application's start loads: the school's profile and the app's authorisation, and every other
     * answer to the start (a late one would reach the test's screens: the signed-out app list).
     */
    public static void started() throws Exception {
        watch();
        eventBusIdle();
        cancel(request -> request.getUrl().contains("T_Json/GetMessageByPage") || request.getUrl().contains("NoBase/GetInfoByToken"));
        waitFor(() -> AppConfigManager.getInstance().schoolProfile != null && !AuthModel.load().strAuth.isEmpty());
        settled();
    }

    /**
     * EventBus's main-thread poster counts itself active from the message it posts to the main
     * looper until that message runs; a message an earlier test's looper still held was cleared
     * with it, and the poster would post no other: it is set idle again.
     */
    public static void eventBusIdle() throws Exception {
        Field poster = org.greenrobot.eventbus.EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        Field active = org.greenrobot.eventbus.HandlerPoster.class.getDeclaredField("handlerActive");
        active.setAccessible(true);
        active.setBoolean(poster.get(org.greenrobot.eventbus.EventBus.getDefault()), false);
    }

    /**
     * Runs the main looper until the app's queue has no request in flight but cancelled ones (the
     * answers, and what they started, delivered). An answered request still in flight once the
     * looper ran had its answer posted to an earlier test's looper, which Robolectric cleared: it
     * never finishes, and is not waited for.
     */
    public static void settled() throws Exception {
        Field queue = VolleyQueue.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        watch();
        java.util.concurrent.Callable<Boolean> done = () -> {
            for (Object request : (java.util.Set<?>) current.get(queue.get(null)))
                if (!((com.android.volley.Request<?>) request).isCanceled() && !answered.contains(request)) return false;
            return true;
        };
        // an answer is posted before its request counts as answered: one more run of the looper delivers it
        waitFor(() -> queue.get(null) == null || done.call() && idled() && done.call());
    }

    private static boolean idled() {
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The requests the network has answered (their answers posted to the main looper). */
    private static final java.util.Set<Object> answered = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private static RequestQueue watched;

    private static void watch() throws Exception {
        Field queue = VolleyQueue.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        RequestQueue app = (RequestQueue) queue.get(null);
        if (app == null || app == watched) return;
        app.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) answered.add(request);
            else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) answered.remove(request);
        });
        watched = app;
    }

    /** Cancels the app's pending requests that filter takes, on its queue as it runs (initRequestQueue would restart it). */
    public static void cancel(RequestQueue.RequestFilter filter) throws Exception {
        Field queue = VolleyQueue.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) ((RequestQueue) queue.get(null)).cancelAll(filter);
    }
}
