/*
 * Starts a connection attempt: it clears the device's connection info, refuses to go on if
 * SharkeyBleComm holds no key, and otherwise starts comm and moves to a connecting state chosen by
 * the device's retry flag. A nested static throttle keeps one shared timestamp to space attempts
 * at least 4000 ms apart.
 */
package com.garbebex.sharkey.ble.comm.state.impl;

import android.os.SystemClock;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;
import com.garbebex.sharkey.event.ble.ConnectStartEvent;
import com.garbebex.sharkey.event.ble.KeyMissingEvent;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartConnectState extends AbstractState {

    private static final Logger LOG = LoggerFactory
            .getLogger(StartConnectState.class.getSimpleName());

    @Override
    public void onEnter(SharkeyBleComm comm, BleDevice bleDevice) {

        // Reset comes before the key check, so even an attempt refused for a missing key leaves
        // the connection info cleared.
        bleDevice.getConnInfo().reset();

        // 判断密钥是否有效
        if (ArrayUtils.isEmpty(SharkeyBleComm.getKeyBytes())) {
            LOG.warn("key is null, cannot connect!");
            // Both a null and a zero-length key array count as empty; the state moves to
            // ManualDisconnectState before KeyMissingEvent is posted, and the early return skips
            // comm.start().
            comm.setConnState(new ManualDisconnectState());
            EventBus.getDefault().post(new KeyMissingEvent());
            return;
        }

        // 启动连接
        comm.start();

        EventBus.getDefault().post(new ConnectStartEvent());

        // With retry enabled the next state is ConnectingState, otherwise ConnectingNoRetryState;
        // both are entered only after comm.start() and ConnectStartEvent.
        if (bleDevice.isRetryEnabled()) {
            comm.setConnState(new ConnectingState());
        } else {
            comm.setConnState(new ConnectingNoRetryState());
        }
    }

    @Override
    public String getName() {
        return "StartConnectState";
    }

    // 连接频率限制：距上次尝试不足 INTERVAL_MS 时返回 true，并记录还需等待的时间
    public static class ConnectThrottle {

        private static final int INTERVAL_MS = 4000;
        private static final Object LOCK = new Object();
        /**
         * Starts at 0, so the very first call is throttled only while elapsedRealtime is still
         * under 4000 ms after boot.
         */
        private static long lastAttemptMs = 0;
        private static long waitMs = 0;

        public static boolean isThrottled() {
            synchronized (LOCK) {
                long now = SystemClock.elapsedRealtime();
                long delta = now - lastAttemptMs;
                // Example: last attempt at 10000, now 12500, so delta is 2500 and waitMs becomes
                // 1500; lastAttemptMs is not moved, so throttled calls never extend the window.
                if (delta < INTERVAL_MS) {
                    waitMs = INTERVAL_MS - delta;
                    return true;
                }
                lastAttemptMs = now;
                return false;
            }
        }

        /**
         * Read without the lock; it keeps the value from the latest throttled call and is not
         * cleared when a later call passes.
         */
        public static long getWaitMs() {
            return waitMs;
        }
    }
}
