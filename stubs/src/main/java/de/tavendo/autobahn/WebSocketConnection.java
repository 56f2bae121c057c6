/*
 * Stand-in for AutobahnAndroid 0.5's WebSocketConnection (de.tavendo:autobahn-android is not
 * served; its successor io.crossbar.autobahn renames the package and the calls). A text WebSocket
 * client on OkHttp 3 (served): the handler's events are posted to the main thread.
 */
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketConnection {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private WebSocket socket;
    private volatile boolean connected;

    public void connect(String wsUri, final WebSocketHandler handler) throws WebSocketException {
        Request request;
        try {
            request = new Request.Builder().url(wsUri).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException("invalid WebSocket URI: " + wsUri, e);
        }
        socket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                connected = true;
                mainThread.post(handler::onOpen);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                mainThread.post(() -> handler.onTextMessage(text));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                connected = false;
                mainThread.post(() -> handler.onClose(code, reason));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                int code = connected ? 3 : 2;
                connected = false;
                mainThread.post(() -> handler.onClose(code, String.valueOf(t.getMessage())));
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendTextMessage(String payload) {
        if (socket != null) {
            socket.send(payload);
        }
    }

    public void disconnect() {
        if (socket != null) {
            socket.close(1000, null);
        }
        connected = false;
    }
}
