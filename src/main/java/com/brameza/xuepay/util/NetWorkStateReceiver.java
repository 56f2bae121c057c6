package com.brameza.xuepay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.utils.NetworkUtils;

/**
 * Registered for CONNECTIVITY_ACTION while a web page shows: when the network is gone it posts a
 * NetworkChangedEvent, and the page shows its no-network state.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && !NetworkUtils.isNetworkAvailable(context)) {
            EventBus.getDefault().post(new NetworkChangedEvent());
        }
    }

    /** The network was lost. */
    public static class NetworkChangedEvent {
    }
}
