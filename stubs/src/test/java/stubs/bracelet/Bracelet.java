/*
 * Stand-in for the Sharkey bracelet device (there is no radio here). It sits behind Robolectric's
 * Bluetooth shadows: it advertises its name and model to the adapter's LE scan callbacks, takes every GATT connection
 * to its MAC, puts the phone's 20-byte writes back into frames and speaks the frame protocol
 * (type, id, sub, dir, length, payload), answering each command from its own state: name, pairing,
 * clock, steps, sleep, firmware, battery, alarms; serial number, step goal, city code, reminders, a
 * secure element behind the 0x08/0x14 channel, firmware updates (0x77) and a factory reset. Replies go out as notifications of at most 20
 * bytes, 30 ms after the frame, from the stand-in's own "bracelet" thread (never the main looper,
 * which the app may block while it waits). Connection and disconnection events run on that thread
 * too; advertise() calls the scan callbacks on the caller's thread.
 */
package stubs.bracelet;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import static org.robolectric.Shadows.shadowOf;

@SuppressWarnings("deprecation")
public class Bracelet {
    private static final UUID SERVICE_UUID = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** HelloCmd's payload, byte for byte. */
    private static final byte[] HELLO = {
            0x77, 0x61, 0x74, 0x63, 0x68, 0x64, 0x61, 0x74, 0x61, 0x2d, 0x74, 0x68, 0x72, 0x65,
            0x73, 0x68, 0x65, 0x72, 0x2d, 0x68, 0x61, 0x6e, 0x64, 0x73, 0x68, 0x61, 0x6b, 0x65};
    private static final byte[] UNKNOWN = {0x01, 0x00};
    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** The secure element: channel markers, the applet it holds, status words. */
    private static final byte[] SE_OPEN = {(byte) 0xFB, (byte) 0xFB, (byte) 0xF5, (byte) 0xF5};
    private static final byte[] SE_CLOSE = {(byte) 0xFB, (byte) 0xFB, (byte) 0xF5, (byte) 0xF6};
    private static final byte[] SE_AID = {(byte) 0xA0, 0x00, 0x00, 0x03, 0x33, 0x01, 0x01};
    private static final byte[] BAD_IMAGE = {0x77, 0x01};
    private static final long REPLY_MS = 30;

    private final String mac;
    private final ThreadPoolExecutor radio = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "bracelet");
                t.setDaemon(true);
                return t;
            });
    private final int[] counts = new int[256];
    private final Map<Integer, byte[]> failures = new HashMap<>();
    private BluetoothDevice device;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile BluetoothGattCharacteristic notifyChar;
    private byte[] buffer = new byte[0];

    private String deviceName;
    private byte[] key;
    private Calendar clock;
    private int[] steps = {6512, 8034, 4210, 10327, 7788, 3056, 9141};
    private int sleepStart = 22 * 60 + 30;
    private byte[] sleep = new byte[7 * 60];
    private String firmware = "V1.0.3";
    private int battery = 3;
    private final List<int[]> alarms = new ArrayList<>();
    private final String sn;
    /** Its model, advertised as manufacturer data: type, pairing type (0 normal, 1 safe), name. */
    private final int type = 1;
    private int pairType = 0;
    private final String product = "Sharkey";
    private int goal = 8000;
    private byte[] cityCode;
    private final List<String> reminders = new ArrayList<>();
    private boolean seOpen;
    private boolean seSelected;
    private int seBalance = 2580;
    private byte[] image;
    private int imageSize = -1;
    private int imageCrc;
    private volatile long pressMillis;

    public Bracelet(String mac, String name) {
        this.mac = mac;
        this.deviceName = name;
        this.sn = "SK" + mac.replace(":", "");
        radio.allowCoreThreadTimeOut(true);
        // a night: a few minutes awake at both ends, 90-minute cycles of light, deep, light
        for (int i = 0; i < sleep.length; i++) {
            int m = i % 90;
            sleep[i] = (byte) (i < 15 || i >= sleep.length - 10 ? 0 : m >= 30 && m < 70 ? 2 : 1);
        }
    }

    /** Turns Bluetooth on and makes every connectGatt to this MAC reach this bracelet. */
    public Bracelet install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(deviceName);
        shadow.setGattConnectionInterceptor(this::accept);
        return this;
    }

    /** Shows the bracelet, under its current name, to every running LE scan, on the caller's thread. */
    public void advertise(int rssi) {
        // flags, the 16-bit service UUID, the complete local name, the model
        byte[] n;
        synchronized (this) {
            n = deviceName.getBytes(ASCII);
        }
        byte[] m = product.getBytes(ASCII);
        byte[] record = Arrays.copyOf(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xE9, (byte) 0xFE, (byte) (n.length + 1), 0x09}, 13 + n.length + m.length);
        System.arraycopy(n, 0, record, 9, n.length);
        System.arraycopy(new byte[]{(byte) (m.length + 3), (byte) 0xFF, (byte) type, (byte) pairType}, 0, record, 9 + n.length, 4);
        System.arraycopy(m, 0, record, 13 + n.length, m.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(device, rssi, record.clone());
        }
    }

    /** The bracelet drops the link: the app gets STATE_DISCONNECTED, on the bracelet thread; returns when delivered. */
    public void disconnect() {
        try {
            radio.submit(() -> {
                BluetoothGatt g = gatt;
                if (g != null) {
                    shadowOf(g).notifyDisconnection(mac);
                }
            }).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int received(int type) {
        return counts[type & 0xFF];
    }

    /** The next frame of this type gets an error frame with this code. */
    public synchronized void failNext(int type, byte[] errorCode) {
        failures.put(type & 0xFF, errorCode.clone());
    }

    public synchronized Calendar getClock() {
        return clock == null ? null : (Calendar) clock.clone();
    }

    public synchronized List<int[]> getAlarms() {
        return new ArrayList<>(alarms);
    }

    /** Steps per day, index 0 today. */
    public synchronized void setSteps(int... perDay) {
        steps = perDay.clone();
    }

    /** The night: its first minute of the day and one byte a minute (0 awake, 1 light, 2 deep). */
    public synchronized void setSleep(int startMinute, byte[] detail) {
        sleepStart = startMinute;
        sleep = detail.clone();
    }

    public synchronized void setFirmware(String version) {
        firmware = version;
    }

    /** 1: advertises safe pairing (a key, then the press); 0: normal pairing. */
    public synchronized void setPairType(int type) {
        pairType = type;
    }

    public synchronized byte[] getKey() {
        return key == null ? null : key.clone();
    }

    /** The wearer presses the button this long after the pairing request (the reply waits for it). */
    public void pressAfter(long millis) {
        pressMillis = millis;
    }

    private void pressButton() {
        try {
            Thread.sleep(pressMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void setBattery(int level) {
        battery = level;
    }

    public synchronized String getName() {
        return deviceName;
    }

    public synchronized String getSn() {
        return sn;
    }

    public synchronized void setGoal(int steps) {
        goal = steps;
    }

    public synchronized byte[] getCityCode() {
        return cityCode == null ? null : cityCode.clone();
    }

    /** The call and SMS reminders shown, in order: "HH:MM/interval text" for a call, the text for an SMS. */
    public synchronized List<String> getReminders() {
        return new ArrayList<>(reminders);
    }

    public synchronized String getFirmware() {
        return firmware;
    }

    /** A new GATT client: offer the service, listen to its writes, then connect it from the bracelet thread. */
    private synchronized void accept(final BluetoothGatt g) {
        final ShadowBluetoothGatt shadow = shadowOf(g);
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyChar = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notifyChar.addDescriptor(new BluetoothGattDescriptor(CCC_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyChar);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notifyChar);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Forwarder(app));
        gatt = g;
        buffer = new byte[0];
        radio.execute(() -> {
            if (gatt == g) {
                shadow.notifyConnection(mac);
            }
        });
    }

    /** One written packet: frames are put back together by their length byte. */
    private synchronized void onPacket(final BluetoothGatt g, byte[] packet) {
        if (g != gatt || packet == null) {
            return;
        }
        byte[] buf = Arrays.copyOf(buffer, buffer.length + packet.length);
        System.arraycopy(packet, 0, buf, buffer.length, packet.length);
        buffer = buf;
        if (buf.length < 5 || (buf[4] == (byte) 0xFF && buf.length < 7)) {
            return;
        }
        int header = buf[4] == (byte) 0xFF ? 7 : 5;
        int length = header == 7 ? (buf[5] & 0xFF) | (buf[6] & 0xFF) << 8 : buf[4] & 0xFF;
        if (buf.length >= header + length) {
            buffer = new byte[0];
            final byte[] reply = answer(buf[0] & 0xFF, buf[1], buf[3], Arrays.copyOfRange(buf, header, header + length));
            radio.execute(() -> notifyApp(g, reply));
        }
    }

    /** The reply frame to one command, from the bracelet's state. */
    private byte[] answer(int type, byte id, byte dir, byte[] p) {
        counts[type]++;
        byte[] code = failures.remove(type);
        if (code != null) {
            return error(id, code);
        }
        if (dir != 0) {
            return error(id, UNKNOWN);
        }
        switch (type) {
            case 0x0A:
                return Arrays.equals(p, HELLO) ? frame(type, id, text("1.0;" + mac), false) : error(id, UNKNOWN);
            case 0x16:
                int sub = p.length > 0 ? p[0] : -1;
                if (sub == 0) {
                    deviceName = new String(p, 1, p.length - 1, ASCII);
                    shadowOf(device).setName(deviceName);
                }
                if (sub == 2) {
                    pressButton();
                }
                if (sub >= 0 && sub <= 2) {
                    return frame(type, id, 1);
                } else if (sub == 3 && p.length == 9) {
                    key = Arrays.copyOfRange(p, 1, 9);
                    return frame(type, id, 3, 1);
                } else if (sub == 4) {
                    pressButton();
                    return frame(type, id, 4, 0, key == null ? 1 : 0);
                }
                break;
            case 0x06:
                if (p.length == 12) {
                    int offset = (p[8] == 0 ? -1 : 1) * ((p[9] & 0xFF) * 60 + (p[10] & 0xFF)) * 60000;
                    clock = Calendar.getInstance(new SimpleTimeZone(offset, "bracelet"));
                    clock.clear();
                    clock.set((p[0] & 0xFF) << 8 | (p[1] & 0xFF), p[2] - 1, p[3], p[4], p[5], p[6]);
                    return frame(type, id);
                }
                break;
            case 0x03:
                byte[] records = new byte[7 * 7];
                for (int i = 0; i < 7; i++) {
                    records[i * 7] = (byte) (i + 1);
                    putInt(records, i * 7 + 3, i < steps.length ? steps[i] : 0);
                }
                return frame(type, id, records, false);
            case 0x17:
                if (p.length == 5) {
                    return frame(type, id, night((p[1] & 0xFF) | (p[2] & 0xFF) << 8, (p[3] & 0xFF) | (p[4] & 0xFF) << 8), true);
                }
                break;
            case 0x1A:
                return frame(type, id, text(firmware), false);
            case 0x1D:
                return frame(type, id, battery);
            case 0x21:
                if (p.length > 0 && p.length == 1 + 4 * (p[0] & 0xFF)) {
                    alarms.clear();
                    for (int i = 1; i < p.length; i += 4) {
                        alarms.add(new int[]{p[i] & 0xFF, p[i + 1] & 0xFF, p[i + 2] & 0xFF, p[i + 3] & 0xFF});
                    }
                    return frame(type, id, 0);
                }
                break;
            case 0x57:
                return frame(type, id, 0);
            case 0x00:
                if (p.length >= 3) {
                    reminders.add(String.format("%02d:%02d/%d %s", p[0], p[1], p[2], new String(p, 3, p.length - 3, UTF8)));
                    return frame(type, id, 0);
                }
                break;
            case 0x01:
                if (p.length >= 3 && p[0] == 1 && p[1] == 1 && p[2] == 1) {
                    reminders.add(new String(p, 3, p.length - 3, UTF8));
                    return frame(type, id, 0);
                }
                break;
            case 0x1B:
                deviceName = new String(p, UTF8);
                shadowOf(device).setName(deviceName);
                return frame(type, id, 0);
            case 0x19:
                return frame(type, id, text(sn), false);
            case 0x25:
                // features: steps, sleep, alarms, the secure element, OTA (one bit each)
                return p.length == 2 && p[0] == 2 && p[1] == 1 ? frame(type, id, 2, 1, 0x1F) : error(id, UNKNOWN);
            case 0x1E:
                if (p.length == 4 && p[0] == 0x7F && p[1] == 0) {
                    cityCode = new byte[]{p[3], p[2]};
                    return frame(type, id);
                } else if (p.length == 2 && p[0] == 0x7F && p[1] == 1) {
                    return frame(type, id, 0x7F, 1, goal, goal >> 8);
                }
                break;
            case 0x08:
            case 0x14:
                return frame(type, id, secureElement(p), false);
            case 0x05:
                // back to the factory: the user's goal, city, alarms, reminders and steps go
                goal = 8000;
                cityCode = null;
                alarms.clear();
                reminders.clear();
                steps = new int[7];
                return frame(type, id);
            case 0x77:
                byte[] r = ota(p);
                return r == null ? error(id, BAD_IMAGE) : frame(type, id, r, false);
            default:
                break;
        }
        return error(id, UNKNOWN);
    }

    /** An APDU or channel marker to the secure element: the answer ends in its status word. */
    private byte[] secureElement(byte[] p) {
        if (Arrays.equals(p, SE_OPEN) || Arrays.equals(p, SE_CLOSE)) {
            seOpen = p[3] == (byte) 0xF5;
            seSelected = false;
            return new byte[]{(byte) 0x90, 0};
        } else if (!seOpen) {
            return new byte[]{0x69, (byte) 0x85};
        } else if (p.length >= 5 && p[1] == (byte) 0xA4) {
            seSelected = Arrays.equals(Arrays.copyOfRange(p, 5, p.length), SE_AID);
            return seSelected ? new byte[]{(byte) 0x90, 0} : new byte[]{0x6A, (byte) 0x82};
        } else if (seSelected && p.length >= 4 && p[0] == (byte) 0x80 && p[1] == 0x5C) {
            return new byte[]{0, 0, (byte) (seBalance >> 8), (byte) seBalance, (byte) 0x90, 0};
        }
        return new byte[]{0x6D, 0};
    }

    /**
     * A firmware update step: 01 start, 02 size + CRC32 + flags (LE), 03 offset (LE32) + length
     * (LE16) + chunk, 04 check and install (the image starts with its version text), 05 device
     * info. Null when a step is out of order or the image fails its check.
     */
    private byte[] ota(byte[] p) {
        int action = p.length > 0 ? p[0] : -1;
        if (action == 1) {
            image = new byte[0];
            imageSize = -1;
        } else if (action == 2 && image != null && p.length == 13) {
            imageSize = getInt(p, 1);
            imageCrc = getInt(p, 5);
        } else if (action == 3 && image != null && p.length >= 7 && getInt(p, 1) == image.length
                && ((p[5] & 0xFF) | (p[6] & 0xFF) << 8) == p.length - 7) {
            image = Arrays.copyOf(image, image.length + p.length - 7);
            System.arraycopy(p, 7, image, image.length - (p.length - 7), p.length - 7);
        } else if (action == 4 && image != null && image.length == imageSize) {
            CRC32 crc = new CRC32();
            crc.update(image);
            if ((int) crc.getValue() != imageCrc) {
                return null;
            }
            int end = 0;
            while (end < image.length && image[end] != 0) {
                end++;
            }
            firmware = new String(image, 0, end, ASCII);
            image = null;
        } else if (action == 5) {
            byte[] info = text(product + ";H1.0;" + firmware + ";" + sn);
            byte[] out = new byte[info.length + 1];
            out[0] = 5;
            System.arraycopy(info, 0, out, 1, info.length);
            return out;
        } else {
            return null;
        }
        return new byte[]{(byte) action, 0};
    }

    /** The stored night cut to the asked window (start minute of the day, length in minutes). */
    private byte[] night(int from, int minutes) {
        int start = sleepStart + (sleepStart + sleep.length <= from ? 24 * 60 : 0);
        int lo = Math.max(start, from);
        int hi = Math.max(lo, Math.min(start + sleep.length, from + minutes));
        byte[] out = new byte[6 + hi - lo];
        putInt(out, 0, lo % (24 * 60));
        out[4] = (byte) (hi - lo);
        out[5] = (byte) ((hi - lo) >> 8);
        System.arraycopy(sleep, lo - start, out, 6, hi - lo);
        return out;
    }

    /** Sends a frame as notifications of at most 20 bytes, on the bracelet thread. */
    private void notifyApp(BluetoothGatt link, byte[] frame) {
        try {
            Thread.sleep(REPLY_MS);
        } catch (InterruptedException e) {
            return;
        }
        for (int i = 0; i < frame.length; i += 20) {
            BluetoothGattCallback cb = app;
            if (link != gatt || shadowOf(link).isClosed() || !shadowOf(link).isConnected() || cb == null) {
                return;
            }
            byte[] value = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20));
            notifyChar.setValue(value);
            cb.onCharacteristicChanged(link, notifyChar, value);
        }
    }

    private static byte[] frame(int type, byte id, int... payload) {
        byte[] b = new byte[payload.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) payload[i];
        }
        return frame(type, id, b, false);
    }

    private static byte[] error(byte id, byte[] code) {
        return frame(0x88, id, code, false);
    }

    /** [type][id][0][dir=1][L][payload]; L = 0xFF then a 16-bit LE length for long payloads or on request. */
    private static byte[] frame(int type, byte id, byte[] payload, boolean extended) {
        boolean ext = extended || payload.length >= 255;
        byte[] head = ext
                ? new byte[]{(byte) type, id, 0, 1, (byte) 0xFF, (byte) payload.length, (byte) (payload.length >> 8)}
                : new byte[]{(byte) type, id, 0, 1, (byte) payload.length};
        byte[] out = Arrays.copyOf(head, head.length + payload.length);
        System.arraycopy(payload, 0, out, head.length, payload.length);
        return out;
    }

    private static byte[] text(String s) {
        byte[] b = s.getBytes(ASCII);
        return Arrays.copyOf(b, b.length + 1);
    }

    private static int getInt(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    /** Hands every GATT event on to the app's callback; each write also reaches the bracelet. */
    private class Forwarder extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Forwarder(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] written = shadowOf(g).getLatestWrittenBytes();
            if (WRITE_UUID.equals(c.getUuid()) && written != null) {
                onPacket(g, written.clone());
            }
            to.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (Bracelet.this) {
                    buffer = new byte[0];
                }
            }
            to.onConnectionStateChange(g, status, newState);
        }

        @Override public void onPhyUpdate(BluetoothGatt g, int tx, int rx, int status) { to.onPhyUpdate(g, tx, rx, status); }
        @Override public void onPhyRead(BluetoothGatt g, int tx, int rx, int status) { to.onPhyRead(g, tx, rx, status); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int status) { to.onServicesDiscovered(g, status); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) { to.onCharacteristicRead(g, c, status); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int status) { to.onCharacteristicRead(g, c, v, status); }
        @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) { to.onCharacteristicChanged(g, c); }
        @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v) { to.onCharacteristicChanged(g, c, v); }
        @Override public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) { to.onDescriptorRead(g, d, status); }
        @Override public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] v) { to.onDescriptorRead(g, d, status, v); }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { to.onDescriptorWrite(g, d, status); }
        @Override public void onReliableWriteCompleted(BluetoothGatt g, int status) { to.onReliableWriteCompleted(g, status); }
        @Override public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) { to.onReadRemoteRssi(g, rssi, status); }
        @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { to.onMtuChanged(g, mtu, status); }
        @Override public void onServiceChanged(BluetoothGatt g) { to.onServiceChanged(g); }
    }
}
