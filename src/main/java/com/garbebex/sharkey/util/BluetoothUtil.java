package com.garbebex.sharkey.util;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtil {
    public static boolean isEnabled(BluetoothAdapter adapter) {
        return adapter != null && adapter.isEnabled();
    }
}
