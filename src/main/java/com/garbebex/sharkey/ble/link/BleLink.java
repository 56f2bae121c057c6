package com.garbebex.sharkey.ble.link;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.garbebex.sharkey.ble.callback.BleConnectionCallback;
import com.garbebex.sharkey.ble.callback.BleDataCallback;
import com.garbebex.sharkey.ble.comm.device.DeviceParams;
import com.garbebex.sharkey.common.AppEnv;
import com.garbebex.sharkey.event.ble.BleConnectedEvent;
import com.garbebex.sharkey.event.ble.BleStateChangeEvent;

import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * The GATT client of the bracelet: connects, finds the write and notify characteristics, turns
 * notifications on, writes packets and hands on every notification. State 3 means ready.
 */
public class BleLink {
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_DISCOVERING = 2;
    public static final int STATE_READY = 3;

    private final BleConnectionCallback connectionCallback;
    private BleDataCallback dataCallback;
    private String macAddress;
    private String pairingCode;
    private UUID[] serviceUuids;
    private UUID writeUuid;
    private String deviceName;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChar;
    private volatile int state = STATE_IDLE;

    public BleLink(BleConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    public void setDataCallback(BleDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setPairingCode(String pairingCode) {
        this.pairingCode = pairingCode;
    }

    public void setServiceUuids(UUID[] serviceUuids) {
        this.serviceUuids = serviceUuids;
    }

    public void setWriteUuid(UUID writeUuid) {
        this.writeUuid = writeUuid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getState() {
        return state;
    }

    public synchronized void connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || macAddress == null) {
            connectionCallback.onConnectFailed();
            return;
        }
        state = STATE_CONNECTING;
        gatt = adapter.getRemoteDevice(macAddress).connectGatt(AppEnv.getContext(), false, gattCallback);
    }

    public synchronized void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public synchronized void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        writeChar = null;
        if (state != STATE_IDLE) {
            state = STATE_IDLE;
            EventBus.getDefault().post(new BleStateChangeEvent());
        }
    }

    /** Writes one packet of at most 20 bytes. */
    public boolean write(byte[] packet, int timeout) {
        BluetoothGatt link = gatt;
        BluetoothGattCharacteristic characteristic = writeChar;
        if (state != STATE_READY || link == null || characteristic == null) {
            return false;
        }
        characteristic.setValue(packet);
        return link.writeCharacteristic(characteristic);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                state = STATE_DISCOVERING;
                if (!g.discoverServices()) {
                    state = STATE_IDLE;
                    connectionCallback.onConnectFailed();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasReady = state == STATE_READY;
                state = STATE_IDLE;
                writeChar = null;
                if (wasReady) {
                    connectionCallback.onDisconnected();
                } else {
                    connectionCallback.onConnectFailed();
                }
                EventBus.getDefault().post(new BleStateChangeEvent());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = null;
            if (status == BluetoothGatt.GATT_SUCCESS && serviceUuids != null) {
                for (UUID uuid : serviceUuids) {
                    service = service != null ? service : g.getService(uuid);
                }
            }
            BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(DeviceParams.NOTIFY_UUID);
            writeChar = service == null ? null : service.getCharacteristic(writeUuid);
            if (notify == null || writeChar == null || !g.setCharacteristicNotification(notify, true)) {
                state = STATE_IDLE;
                connectionCallback.onConnectFailed();
                return;
            }
            BluetoothGattDescriptor ccc = notify.getDescriptor(DeviceParams.CCC_UUID);
            if (ccc != null) {
                ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(ccc);
            }
            state = STATE_READY;
            connectionCallback.onConnected();
            EventBus.getDefault().post(new BleConnectedEvent());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (dataCallback != null && DeviceParams.NOTIFY_UUID.equals(characteristic.getUuid())) {
                dataCallback.onResponse(value);
            }
        }
    };
}
