/*
 * Stand-in for the self-balancing scooter, the Bluetooth LE device the app drives. It is not the
 * real device: a plain model on Robolectric's Bluetooth shadows for the start and the tests. It
 * advertises to the app's LE scan, accepts the GATT connection, offers a UART-style service (RX
 * written by the app, TX notifying, CCCD), applies the app's command frames (FA cmd 06 val XOR AF,
 * colours FA cmd 08 G R B XOR AF) to its state, sends the 20-byte status frames A1, A2 and A3
 * (FA type 14 payload XOR AF; every 500 ms, the settings screens only listen), and answers the
 * firmware upgrade exchange.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class StandInScooter {
    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Time between two rounds of A1, A2 and A3 frames, in ms of the main looper's clock. */
    public static final int PERIOD = 500;

    /*
     * The scooter's state as its frames carry it. Read it freely; change it through the setters,
     * or change a field and call update() (A1 fields go out with the next A1 frame anyway).
     * state: 0 sleep, 1 on, 2 riding, 3 locked, 4 warning, 5 calibrating, 7 assistance.
     * flags (A1 byte 12): bit0 charging, 1 speed limit, 2 turn enable, 3 light effect,
     * 4 sliding start, 5 calibration done, 6 custom colours, 7 polarity balance.
     */
    public int state = 1, battery = 80, flags, maxSpeed, pitch, steering, autoOff, lightMode, headLight;
    public int model = 0x41, firmware = 0x65, load = 65, minLoad, maxLoad, unit;
    public int alarmA, alarmB, exceptionA, exceptionB;
    public double speed, tripKm, totalKm = 300;
    public long rideMs;
    /** When set, a calibration (09 01, 19) ends with alarm bit "calibration failed" (A2 byte 15 bit 2). */
    public boolean calibrationFails;
    /** Colours 1 to 4, each as G, R, B. */
    public final int[][] colours = new int[4][3];

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final String name;
    private boolean on = true, connected, notifying, upgrading, otaFail;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic tx;
    private BluetoothGattCallback app;
    private long last;
    private final ByteArrayOutputStream otaIn = new ByteArrayOutputStream();
    private final ByteArrayOutputStream pages = new ByteArrayOutputStream();
    private int fileSize = -1;

    /**
     * Makes the scooter at this address (the device that BluetoothAdapter.getRemoteDevice(address)
     * gives the app) and names it. Make it after Robolectric has set up the test, before the app
     * connects: the app's connectGatt on that device then reaches this scooter.
     */
    public StandInScooter(String address, String name) {
        this.name = name;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
        defaults();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** Delivers one advertisement to every running LE scan; nothing while the scooter is off. */
    public void advertise() {
        if (!on) return;
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[n.length + 2];
        record[0] = (byte) (n.length + 1);
        record[1] = 0x09; // complete local name
        System.arraycopy(n, 0, record, 2, n.length);
        for (BluetoothAdapter.LeScanCallback cb
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            cb.onLeScan(device, -50, record);
        }
    }

    /** Off: drops the link; it is not found by a scan and does not accept a connection until on again. */
    public void setOn(boolean on) {
        this.on = on;
        if (!on) dropLink();
    }

    public boolean isOn() {
        return on;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isUpgrading() {
        return upgrading;
    }

    /** Drops the link as a scooter going out of range does; the app may connect again. */
    public void dropLink() {
        stop();
        if (gatt != null && connected) shadowOf(gatt).notifyDisconnection(device.getAddress());
        connected = false;
        notifying = false;
    }

    /** Model code of A2 byte 8, e.g. 0x11 (type 1), 0x21 (type 2), 0x41 (type 3). */
    public void setModel(int code) {
        model = code;
        update();
    }

    /** Speed in km/h; a speed above 0 makes a scooter that is on ride (state 2), 0 stops it (state 1). */
    public void setSpeed(double kmh) {
        speed = kmh;
        if (state == 1 || state == 2) state = kmh > 0 ? 2 : 1;
    }

    public void setBattery(int percent) {
        battery = percent;
    }

    /** Alarm bits, A2 bytes 14 and 15. */
    public void setAlarms(int a, int b) {
        alarmA = a;
        alarmB = b;
        update();
    }

    /** Exception bits, A2 bytes 16 and 17. */
    public void setExceptions(int a, int b) {
        exceptionA = a;
        exceptionB = b;
        update();
    }

    /** Sends A2 and A3 now (when the app listens and no upgrade runs). */
    public void update() {
        if (notifying && !upgrading) {
            send(a2());
            send(a3());
        }
    }

    /** While set, the upgrade exchange answers 18 18 (CAN CAN) instead of its next answer. */
    public void setOtaFail(boolean fail) {
        otaFail = fail;
    }

    /** The firmware received by the last upgrade: its data pages, cut to the size given in block 0. */
    public byte[] getReceivedFirmware() {
        byte[] p = pages.toByteArray();
        return Arrays.copyOf(p, fileSize < 0 ? p.length : Math.min(fileSize, p.length));
    }

    private void defaults() {
        flags &= 0x01;
        maxSpeed = 0x11;
        pitch = 5;
        steering = 5;
        autoOff = 5;
        lightMode = 1;
        headLight = 0;
        minLoad = 30;
        maxLoad = 100;
        int[][] c = {{0, 255, 0}, {255, 0, 0}, {0, 0, 255}, {255, 255, 255}};
        for (int i = 0; i < 4; i++) System.arraycopy(c[i], 0, colours[i], 0, 3);
    }

    // ---- GATT ----

    private void attach(BluetoothGatt g) {
        stop();
        gatt = g;
        connected = false;
        notifying = false;
        upgrading = false;
        otaIn.reset();
        BluetoothGattService svc = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        svc.addCharacteristic(rx);
        svc.addCharacteristic(tx);
        shadowOf(g).addDiscoverableService(svc);
        shadowOf(g).allowCharacteristicNotification(tx);
        app = shadowOf(g).getGattCallback();
        shadowOf(g).setGattCallback(new Link(g, app));
        // After connectGatt has returned its gatt to the app; an off scooter does not answer.
        handler.post(() -> {
            if (on && gatt == g && !shadowOf(g).isClosed()) shadowOf(g).notifyConnection(device.getAddress());
        });
    }

    /** Passes every callback on to the app's, and sees connection, CCCD and RX writes on the way. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGatt g;
        private final BluetoothGattCallback app;

        Link(BluetoothGatt g, BluetoothGattCallback app) {
            this.g = g;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gt, int status, int newState) {
            // The shadow's BluetoothGatt.connect() connects by itself: not to a scooter that is off.
            if (newState == BluetoothProfile.STATE_CONNECTED && !on) return;
            if (g == gatt) {
                connected = newState == BluetoothProfile.STATE_CONNECTED;
                if (!connected) {
                    notifying = false;
                    stop();
                }
            }
            app.onConnectionStateChange(gt, status, newState);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gt, BluetoothGattDescriptor d, int status) {
            if (g == gatt && CCCD.equals(d.getUuid())) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (notifying) start(); else stop();
            }
            app.onDescriptorWrite(gt, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gt, BluetoothGattCharacteristic c, int status) {
            if (g == gatt && RX.equals(c.getUuid())) {
                // OTA chunks come from the app's worker thread, which reuses its buffer.
                byte[] v = c.getValue().clone();
                handler.post(() -> receive(v));
            }
            app.onCharacteristicWrite(gt, c, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gt, int status) {
            app.onServicesDiscovered(gt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gt, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(gt, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gt, BluetoothGattCharacteristic c, byte[] v, int status) {
            app.onCharacteristicRead(gt, c, v, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gt, BluetoothGattDescriptor d, int status) {
            app.onDescriptorRead(gt, d, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gt, int rssi, int status) {
            app.onReadRemoteRssi(gt, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gt, int mtu, int status) {
            app.onMtuChanged(gt, mtu, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gt, int status) {
            app.onReliableWriteCompleted(gt, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gt, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(gt, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt gt, int txPhy, int rxPhy, int status) {
            app.onPhyRead(gt, txPhy, rxPhy, status);
        }
    }

    /** One notification on TX, posted to the main looper; dropped if the app no longer listens. */
    private void send(byte[] v) {
        handler.post(() -> {
            if (gatt == null || !connected || !notifying || shadowOf(gatt).isClosed()) return;
            tx.setValue(v);
            if (Build.VERSION.SDK_INT >= 33) app.onCharacteristicChanged(gatt, tx, v);
            else app.onCharacteristicChanged(gatt, tx);
        });
    }

    // ---- status frames ----

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (state == 2) {
                rideMs += now - last;
                double km = speed * (now - last) / 3600000.0;
                tripKm += km;
                totalKm += km;
            }
            last = now;
            send(a1());
            send(a2());
            send(a3());
            handler.postDelayed(this, PERIOD);
        }
    };

    private void start() {
        stop();
        if (!notifying || upgrading) return;
        send(a2());
        send(a3());
        last = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    private void stop() {
        handler.removeCallbacks(tick);
    }

    private byte[] a1() {
        int spd = (int) Math.round(speed * 10), total = (int) totalKm, trip = (int) (tripKm * 10);
        int ride = (int) (rideMs / 1000);
        return frame(0xA1, state, battery, spd, total >> 8, total, trip >> 8, trip, ride >> 8, ride,
                flags, maxSpeed, pitch, steering, autoOff, lightMode);
    }

    private byte[] a2() {
        // Motor and battery temperatures 25 °C (+40), current 1.5 A, hardware 1.0, software 1.2,
        // capacity 4.4 Ah, 36 V.
        return frame(0xA2, 65, 65, 65, 15, load, model, 10, 12, 44, 36, firmware,
                alarmA, alarmB, exceptionA, exceptionB);
    }

    private byte[] a3() {
        int[][] c = colours;
        return frame(0xA3, minLoad, maxLoad, c[0][0], c[0][1], c[0][2], c[1][0], c[1][1], c[1][2],
                c[2][0], c[2][1], c[2][2], c[3][0], c[3][1], c[3][2], 0);
    }

    /** FA type 14, 15 payload bytes, XOR of bytes 0..17, AF. */
    private static byte[] frame(int type, int... payload) {
        byte[] f = new byte[20];
        f[0] = (byte) 0xFA;
        f[1] = (byte) type;
        f[2] = 0x14;
        for (int i = 0; i < payload.length; i++) f[3 + i] = (byte) payload[i];
        f[18] = xor(f, 18);
        f[19] = (byte) 0xAF;
        return f;
    }

    private static byte xor(byte[] b, int n) {
        byte x = 0;
        for (int i = 0; i < n; i++) x ^= b[i];
        return x;
    }

    // ---- commands ----

    private void receive(byte[] v) {
        if (upgrading) ota(v);
        else command(v);
    }

    private final Runnable uncalibrated = () -> flags &= ~0x20;

    private void calibrated() {
        if (calibrationFails) {
            alarmB |= 0x04;
            update();
            return;
        }
        flags |= 0x20;
        handler.removeCallbacks(uncalibrated);
        handler.postDelayed(uncalibrated, 1000);
    }

    private void flag(int bit, boolean set) {
        flags = set ? flags | 1 << bit : flags & ~(1 << bit);
    }

    /** Applies one command frame; false if it is none. */
    private boolean command(byte[] v) {
        int n = v.length;
        if ((n != 6 && n != 8) || v[0] != (byte) 0xFA || v[n - 1] != (byte) 0xAF || v[n - 2] != xor(v, n - 2)) {
            return false;
        }
        int val = v[3] & 0xFF;
        switch (v[1]) {
            case 0x01: break; // query: answered by the A2 and A3 below
            case 0x02: state = val == 1 ? 1 : 0; break;
            case 0x03: flag(val >> 4 == 1 ? 7 : val >> 4 == 2 ? 2 : 1, (val & 1) == 1); break;
            case 0x04: headLight = val; break;
            case 0x05: lightMode = val; break;
            case 0x06: maxSpeed = val; break;
            case 0x07: steering = val; break;
            case 0x08: pitch = val; break;
            case 0x09:
                if (val == 1) {
                    state = 5;
                    handler.postDelayed(() -> {
                        state = 1;
                        calibrated();
                    }, 1000);
                }
                break;
            case 0x0A: state = val == 1 ? 7 : 1; break;
            case 0x0B: flag(3, val == 1); break;
            case 0x0C: flag(4, val == 1); break;
            case 0x0F:
                upgrading = val == 1;
                otaIn.reset();
                if (upgrading) stop(); else start();
                break;
            case 0x10: autoOff = val; break;
            case 0x11: state = val == 1 ? 3 : 1; break;
            case 0x12: if (val == 1) state = 0; break; // remote power-off
            case 0x14: if (val == 1) defaults(); break;
            case 0x17: minLoad = val; break;
            case 0x18: maxLoad = val; break;
            case 0x19: load = val; calibrated(); break;
            case 0x1A: unit = val; break;
            case 0x20: flag(6, val == 1); break;
            case 0x21: case 0x22: case 0x23: case 0x24:
                if (n == 8) {
                    int[] c = colours[v[1] - 0x21];
                    c[0] = val;
                    c[1] = v[4] & 0xFF;
                    c[2] = v[5] & 0xFF;
                }
                break;
            default: break;
        }
        update();
        return true;
    }

    // ---- firmware upgrade (YMODEM-like: '1' -> 'C', blocks -> ACK, EOT -> ACK, null block -> 55 55) ----

    private void ota(byte[] v) {
        if (otaIn.size() == 0 && v.length > 0 && v[0] == (byte) 0xFA && command(v)) return;
        otaIn.write(v, 0, v.length);
        byte[] b = otaIn.toByteArray();
        int type = b[0], need = type == 1 ? 133 : type == 2 ? 1029 : 1;
        if (b.length < need) return;
        otaIn.reset();
        if (type == 0x33) { // the app's stop command
            leave();
            return;
        }
        if (type != 0x31 && type != 0x04 && type != 1 && type != 2) return;
        if (otaFail || need > 1 && crc16(b, 3, need - 5) != ((b[need - 2] & 0xFF) << 8 | (b[need - 1] & 0xFF))) {
            send(new byte[]{0x18, 0x18});
            leave();
        } else if (type == 0x31) {
            send(new byte[]{0x43});
        } else if (type == 0x04) {
            send(new byte[]{0x06});
        } else if (type == 2) {
            pages.write(b, 3, 1024);
            send(new byte[]{0x06});
        } else if (b[3] != 0) { // block 0: name 00 size
            int i = 3;
            while (b[i] != 0) i++;
            int j = ++i;
            while (j < 131 && b[j] != 0) j++;
            fileSize = Integer.parseInt(new String(b, i, j - i, StandardCharsets.US_ASCII));
            pages.reset();
            send(new byte[]{0x06});
        } else { // null block: the end
            send(new byte[]{0x55, 0x55});
            leave();
        }
    }

    private void leave() {
        upgrading = false;
        otaIn.reset();
        start();
    }

    /** CRC-16/XMODEM (poly 0x1021, init 0). */
    private static int crc16(byte[] b, int off, int len) {
        int crc = 0;
        for (int i = off; i < off + len; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) crc = (crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
        }
        return crc & 0xFFFF;
    }
}
