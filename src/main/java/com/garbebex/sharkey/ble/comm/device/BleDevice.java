package com.garbebex.sharkey.ble.comm.device;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.state.impl.AbstractState;
import com.garbebex.sharkey.ble.comm.state.impl.ConnKeepState;
import com.garbebex.sharkey.ble.comm.state.impl.ConnectingNoRetryState;
import com.garbebex.sharkey.ble.comm.state.impl.ConnectingState;
import com.garbebex.sharkey.ble.comm.state.impl.StartConnectState;
import com.garbebex.sharkey.command.CmdTransceiver;
import com.garbebex.sharkey.command.ResponseCallback;
import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.protocol.cmd.ChangeSpeedCmd;
import com.garbebex.sharkey.protocol.cmd.ChangeSpeedResp;

/**
 * The bracelet the link talks to: its parameters, the connection state it is in, its speed mode.
 */
public class BleDevice {
    private final DeviceParams params;
    private final String name;
    private final boolean retryEnabled;
    private final SpeedController speedController = new SpeedController();
    private final ConnInfo connInfo = new ConnInfo();
    private volatile AbstractState state;

    public BleDevice(DeviceParams params, String name, boolean retryEnabled) {
        this.params = params;
        this.name = name;
        this.retryEnabled = retryEnabled;
    }

    public DeviceParams getParams() {
        return params;
    }

    public String getName() {
        return name;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public boolean isConnected() {
        return SharkeyBleComm.getInstance().getLinkState() == CmdTransceiver.STATUS_CONNECTED;
    }

    /** True while the device accepts OTA-related commands only; this SDK never puts it there. */
    public boolean isReady() {
        return false;
    }

    /** A new state: the link starts over in the normal speed mode. */
    public void onStateChanged(AbstractState newState) {
        state = newState;
        speedController.mode = 0;
    }

    /** 1 connected, 2 connecting, 0 otherwise. */
    public int getLinkStatus() {
        if (isConnected()) {
            return 1;
        }
        AbstractState now = state;
        if (now instanceof StartConnectState || now instanceof ConnectingState
                || now instanceof ConnectingNoRetryState || now instanceof ConnKeepState) {
            return 2;
        }
        return 0;
    }

    public SpeedController getSpeedController() {
        return speedController;
    }

    public ConnInfo getConnInfo() {
        return connInfo;
    }

    /** The link's speed mode: 0 normal, 1 slow (the device confirmed a switch to slow). */
    public static class SpeedController {
        private volatile int mode;

        public int getMode() {
            return mode;
        }

        public void switchToSlow() {
            new ChangeSpeedCmd(ChangeSpeedCmd.SpeedMode.SLOW_SPEED).sendAsync(new ResponseCallback() {
                @Override
                public void onResponse(SharkeyCmdResp resp) {
                    if (resp instanceof ChangeSpeedResp && ((ChangeSpeedResp) resp).getResult() == ChangeSpeedResp.RESULT_OK) {
                        mode = 1;
                    }
                }
            });
        }
    }

    /** What kind of connection this is (3: a safe-mode pairing). */
    public static class ConnInfo {
        private int type;

        public void reset() {
            type = 0;
        }

        public int getType() {
            return type;
        }
    }
}
