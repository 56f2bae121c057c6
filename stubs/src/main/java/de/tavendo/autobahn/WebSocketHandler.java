/*
 * Stand-in for AutobahnAndroid 0.5's WebSocketHandler (de.tavendo:autobahn-android, not served;
 * see WebSocketConnection): the connection's events, on the main thread; each does nothing
 * unless overridden.
 */
package de.tavendo.autobahn;

public class WebSocketHandler {
    public void onOpen() {
    }

    public void onTextMessage(String payload) {
    }

    /** code 2: could not connect; 3: connection lost; otherwise the close frame's code. */
    public void onClose(int code, String reason) {
    }
}
