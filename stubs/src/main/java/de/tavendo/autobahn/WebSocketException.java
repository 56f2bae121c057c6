/*
 * Stand-in for AutobahnAndroid 0.5's WebSocketException (de.tavendo:autobahn-android, not served;
 * see WebSocketConnection): a connection that can't be started.
 */
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message, Throwable cause) {
        super(message, cause);
    }
}
