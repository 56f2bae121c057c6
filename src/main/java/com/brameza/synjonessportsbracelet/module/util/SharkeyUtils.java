package com.brameza.synjonessportsbracelet.module.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;
import com.garbebex.sharkey.ble.comm.device.DeviceParams;
import com.garbebex.sharkey.ble.comm.state.impl.IdleState;
import com.garbebex.sharkey.ble.comm.state.impl.ManualDisconnectState;
import com.garbebex.sharkey.command.CmdTransceiver;
import com.garbebex.sharkey.common.AppEnv;
import com.garbebex.sharkey.event.ble.ConnStatusEvent;
import com.garbebex.sharkey.protocol.cmd.AlarmCmd;
import com.garbebex.sharkey.protocol.cmd.AlarmResp;
import com.garbebex.sharkey.protocol.cmd.ByteResp;
import com.garbebex.sharkey.protocol.cmd.ConfirmCmd;
import com.garbebex.sharkey.protocol.cmd.ConfirmResp;
import com.garbebex.sharkey.protocol.cmd.EmptyCmd;
import com.garbebex.sharkey.protocol.cmd.HelloCmd;
import com.garbebex.sharkey.protocol.cmd.PedoCmdResp;
import com.garbebex.sharkey.protocol.cmd.PedoTypeCmd;
import com.garbebex.sharkey.protocol.cmd.QuerySnCmd;
import com.garbebex.sharkey.protocol.cmd.QueryVersionCmd;
import com.garbebex.sharkey.protocol.cmd.SafePairCmd;
import com.garbebex.sharkey.protocol.cmd.SafePairSuccCmd;
import com.garbebex.sharkey.protocol.cmd.SetModeCmd;
import com.garbebex.sharkey.protocol.cmd.SleepConfigCmd;
import com.garbebex.sharkey.protocol.cmd.SleepDataResp;
import com.garbebex.sharkey.protocol.cmd.SnResp;
import com.garbebex.sharkey.protocol.cmd.TimeSyncCmd;
import com.garbebex.sharkey.protocol.cmd.VersionResp;
import com.garbebex.sharkey.sdk.Sharkey;
import com.garbebex.sharkey.sdk.api.comm.bean.AlarmBean;
import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;
import com.garbebex.sharkey.sdk.api.conn.IScanListener;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnListener;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyPairListener;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;

/**
 * What the sports screens ask of the bracelet, through the Sharkey SDK: scan, connect, pair, and
 * the commands for clock, steps, sleep, alarms, battery and firmware. Calls that return a value
 * wait for the bracelet's reply, so they must not run on the main thread.
 */
public class SharkeyUtils {
    private static final long SCAN_MS = 10000;
    private volatile ISharkeyConnListener connListener;

    public SharkeyUtils(Context context) {
        AppEnv.setContext(context);
        EventBus.getDefault().register(this);
    }

    /** Reports each bracelet found (not in exceptMac) with state 1, then state 0 when the scan ends. */
    public void scan(final IScanListener listener) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            listener.onScan(null, -1);
            return;
        }
        final Set<String> reported = new HashSet<>();
        final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                List<String> except = listener.exceptMac();
                String mac = device.getAddress();
                if ((except == null || !except.contains(mac)) && reported.add(mac)) {
                    Sharkey sharkey = new Sharkey(mac, device.getName());
                    // the manufacturer data (0xFF) it advertises: type, pairing type, the type's name
                    for (int i = 0; scanRecord != null && i + 1 < scanRecord.length && scanRecord[i] > 0; i += scanRecord[i] + 1) {
                        if (scanRecord[i + 1] == (byte) 0xFF && scanRecord[i] >= 3 && i + scanRecord[i] < scanRecord.length) {
                            sharkey.setModel(scanRecord[i + 2] & 0xFF, scanRecord[i + 3] & 0xFF, new String(scanRecord, i + 4, scanRecord[i] - 3, Charset.forName("US-ASCII")));
                        }
                    }
                    listener.onScan(sharkey, 1);
                }
            }
        };
        if (!adapter.startLeScan(callback)) {
            listener.onScan(null, -1);
            return;
        }
        listener.onScan(null, 1);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                adapter.stopLeScan(callback);
                listener.onScan(null, 0);
            }
        }, SCAN_MS);
    }

    /** Connects the bracelet; the listener then gets every change of the link status. */
    public void conn(Sharkey sharkey, ISharkeyConnListener listener) {
        connListener = listener;
        CmdTransceiver.getInstance();
        SharkeyBleComm comm = SharkeyBleComm.getInstance();
        if (!(comm.getConnState() instanceof IdleState)) {
            comm.stop();
            comm.resetToIdle();
        }
        comm.setDevice(new BleDevice(new DeviceParams(sharkey.getMac(), null), sharkey.getName(), true));
    }

    public void disConn(ISharkeyConnListener listener) {
        connListener = listener;
        if (SharkeyBleComm.getDevice() == null) {
            listener.connStatus(0);
            return;
        }
        SharkeyBleComm.getInstance().setConnState(new ManualDisconnectState());
    }

    public int getConnStatus() {
        BleDevice device = SharkeyBleComm.getDevice();
        return device == null ? 0 : device.getLinkStatus();
    }

    /** Link status changes from the SDK's bus. */
    public void onEvent(ConnStatusEvent event) {
        ISharkeyConnListener listener = connListener;
        if (listener != null) {
            listener.connStatus(event.getConnStatus());
        }
    }

    /**
     * Pairs a connected bracelet: the handshake, its serial number and firmware, then in normal mode a confirm and the user's press
     * on the bracelet, in safe mode the key and its check.
     */
    public void pair(final Sharkey sharkey, final ISharkeyPairListener pairListener,
                     final OnSharkeyPairResultListener result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                pairListener.onPairStatus(1);
                boolean paired = false;
                if (!connectAndWait(sharkey) || new HelloCmd().sendAndWait() == null) {
                    result.handShakeFail();
                } else {
                    SnResp sn = new QuerySnCmd().sendAndWait();
                    sharkey.setDetails(sn == null ? null : sn.getSn(), getFirmwareVer());
                    paired = sharkey.getPairType() == 1 ? pairSafe(result) : pairNormal(result);
                    if (!paired) {
                        result.pairFail();
                    }
                }
                pairListener.onPairRes(paired ? 0 : 1);
            }
        }).start();
    }

    /** Pairing talks to the bracelet: it is connected first when it is not (at most 15 s). */
    private boolean connectAndWait(Sharkey sharkey) {
        if (getConnStatus() != 1) {
            conn(sharkey, connListener);
        }
        for (int i = 0; i < 150 && getConnStatus() != 1; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return getConnStatus() == 1;
    }

    private boolean pairNormal(OnSharkeyPairResultListener result) {
        result.normalModeNumcodeSucc();
        ConfirmResp confirm = new ConfirmCmd().sendAndWait();
        if (confirm == null || !confirm.isConfirmed()) {
            result.normalModePairConfirmFail();
            return false;
        }
        result.normalModePairConfirmSucc();
        result.normalModeClick();
        ConfirmResp click = new SetModeCmd().sendAndWait();
        if (click == null || !click.isConfirmed()) {
            result.normalModeClickFail();
            return false;
        }
        result.normalModeClickSucc();
        return true;
    }

    private boolean pairSafe(OnSharkeyPairResultListener result) {
        SafePairCmd key = new SafePairCmd(SharkeyBleComm.getKeyBytes());
        key.sendAndWait();
        if (key.getResult() == null || !key.getResult().isSuccess()) {
            result.safeModeNumcodeFail();
            return false;
        }
        result.safeModeNumcodeSucc();
        result.safeModePairConfirmSucc();
        result.safeModeClick();
        SafePairSuccCmd check = new SafePairSuccCmd();
        check.sendAndWait();
        if (check.getResult() == null || !"0000".equals(check.getResult().getPairedCode())) {
            result.safeModeClickFail();
            return false;
        }
        result.safeModeClickSucc();
        return true;
    }

    /** Sets the bracelet's clock to the phone's. */
    public void setTime() {
        new TimeSyncCmd().sendAsync(null);
    }

    /** The steps of the last days, index 0 today; null when the bracelet did not answer. */
    public List<PedoData> getPedo(int days) {
        List<PedoData> list = new ArrayList<>();
        PedoCmdResp resp = new PedoTypeCmd(days, PedoTypeCmd.TYPE_RAW).sendAndWait();
        if (resp != null && resp.isValid()) {
            for (PedoCmdResp.PedoStep step : resp.getSteps()) {
                list.add(new PedoData(step.getCount()));
            }
        }
        return resp == null || !resp.isValid() ? null : list;
    }

    /** Last night, 20:00 to 08:00; null when the bracelet did not answer. */
    public SleepDataBean getSleepData() {
        SleepDataResp resp = new SleepConfigCmd(SleepConfigCmd.MODE_0, (short) (20 * 60), (short) (12 * 60)).sendAndWait();
        return resp == null || resp.getDetail() == null ? null : new SleepDataBean(resp.getDetail());
    }

    /** Distance (km) from the step length (0.415 × height) and energy (kcal) from the weight. */
    public PedoAnalysis analysisPedoData(PedoData data, int heightCm, int weightKg) {
        float distance = data.getWalkNumData() * heightCm * 0.415f / 100000f;
        return new PedoAnalysis(distance, weightKg * distance * 1.036f);
    }

    /** Minutes asleep (light or deep) and minutes of deep sleep. */
    public SleepAnalysis analysisSleepData(SleepDataBean data) {
        int total = 0;
        int deep = 0;
        for (byte minute : data.getDetail()) {
            if (minute > 0) {
                total++;
            }
            if (minute == 2) {
                deep++;
            }
        }
        return new SleepAnalysis(total, deep);
    }

    public boolean setAlarm(List<AlarmBean> alarms) {
        List<int[]> values = new ArrayList<>();
        for (AlarmBean alarm : alarms) {
            values.add(new int[]{alarm.getHours(), alarm.getMinutes(), alarm.getRepeatMode(), alarm.getEnabled()});
        }
        AlarmResp resp = new AlarmCmd(values).sendAndWait();
        return resp != null && resp.isStored();
    }

    /** Battery level 0 to 4, or -1 when the bracelet did not answer. */
    public int queryElecQuantity() {
        ByteResp resp = new EmptyCmd().sendAndWait();
        return resp == null ? -1 : resp.getValue();
    }

    /** The firmware version, or "" when the bracelet did not answer. */
    public String getFirmwareVer() {
        VersionResp resp = new QueryVersionCmd().sendAndWait();
        return resp == null ? "" : resp.getVersion();
    }

    public static class PedoAnalysis {
        private final float distance;
        private final float kCal;

        PedoAnalysis(float distance, float kCal) {
            this.distance = distance;
            this.kCal = kCal;
        }

        public float getDistance() {
            return distance;
        }

        public float getkCal() {
            return kCal;
        }
    }

    public static class SleepAnalysis {
        private final int total;
        private final int deep;

        SleepAnalysis(int total, int deep) {
            this.total = total;
            this.deep = deep;
        }

        public int getSleep_time_total() {
            return total;
        }

        public int getSleep_time_deep() {
            return deep;
        }
    }

    public interface OnSharkeyPairResultListener {
        void normalModeNumcodeSucc();

        void normalModeNumcodeFail();

        void normalModePairConfirmSucc();

        void normalModePairConfirmFail();

        void normalModeClick();

        void normalModeClickSucc();

        void normalModeClickFail();

        void safeModeNumcodeSucc();

        void safeModeNumcodeFail();

        void safeModePairConfirmSucc();

        void safeModePairConfirmFail();

        void safeModeClick();

        void safeModeClickSucc();

        void safeModeClickFail();

        void handShakeFail();

        void pairFail();
    }
}
