package com.dalnovel.self_balancingscooters_alpha.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

import com.dalnovel.self_balancingscooters_alpha.constant.BleCst;

/**
 * Bound service that holds the GATT link to the scooter's UART-style service (RX written by the app, TX
 * notified by the scooter) and reports it through global broadcasts: ACTION_GATT_CONNECTED,
 * ACTION_GATT_DISCONNECTED, ACTION_GATT_SERVICES_DISCOVERED, ACTION_DATA_AVAILABLE (bytes in
 * "BYTE_DATA") and DEVICE_DISCONNECTED (the service or its characteristics are missing).
 */
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;

    private final IBinder mBinder = new LocalBinder();

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                broadcastUpdate(BleCst.ACTION_GATT_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");
                broadcastUpdate(BleCst.ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(BleCst.ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (BleCst.TX_CHAR_UUID.equals(characteristic.getUuid())) {
                final Intent intent = new Intent(BleCst.ACTION_DATA_AVAILABLE);
                intent.putExtra(BleCst.EXTRA_DATA, characteristic.getValue());
                sendBroadcast(intent);
            }
        }
    };

    private void broadcastUpdate(final String action) {
        sendBroadcast(new Intent(action));
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Gets the Bluetooth adapter; may be called again at any time, an open GATT link is kept.
     *
     * @return false if Bluetooth is not available
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Connects to the scooter at the address; an empty or invalid address is refused.
     *
     * @return true if the connection was started
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // The same scooter reconnects through its open GATT; another one gets a new GATT.
        if (mBluetoothGatt != null) {
            if (address.equals(mBluetoothDeviceAddress)) {
                return mBluetoothGatt.connect();
            }
            close();
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.disconnect();
    }

    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * Turns on TX notifications: the scooter's frames then arrive as ACTION_DATA_AVAILABLE.
     */
    public void enableTXNotification() {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) {
            return;
        }
        BluetoothGattCharacteristic txChar = getCharacteristic(gatt, BleCst.TX_CHAR_UUID);
        if (txChar == null || txChar.getDescriptor(BleCst.CCCD_UUID) == null) {
            broadcastUpdate(BleCst.DEVICE_DISCONNECTED);
            return;
        }
        gatt.setCharacteristicNotification(txChar, true);
        BluetoothGattDescriptor descriptor = txChar.getDescriptor(BleCst.CCCD_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    /**
     * Writes the bytes to RX; also called from DeviceCommunicat's worker thread.
     *
     * @return true if the write was started
     */
    public boolean writeRXCharacteristic(byte[] value) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) {
            return false;
        }
        BluetoothGattCharacteristic rxChar = getCharacteristic(gatt, BleCst.RX_CHAR_UUID);
        if (rxChar == null) {
            broadcastUpdate(BleCst.DEVICE_DISCONNECTED);
            return false;
        }
        rxChar.setValue(value);
        return gatt.writeCharacteristic(rxChar);
    }

    private BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID uuid) {
        BluetoothGattService service = gatt.getService(BleCst.SERVICE_UUID);
        if (service == null) {
            Log.e(TAG, "UART service not found!");
            return null;
        }
        return service.getCharacteristic(uuid);
    }
}
