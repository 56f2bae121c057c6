/*
 * Stand-in for the Hyphenate IM SDK (see EMCallBack): the connection listener.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
