/* Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only what the app calls. */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Bluetooth LE over android.bluetooth: an LE search, connections with retries and timeouts, writes
 * and reads of a characteristic, and Bluetooth being turned on or off. Answers come on the main
 * thread; code 0 is success.
 */
public class BluetoothClient {

    private static final int STATUS_CONNECTED = 16;
    private static final int STATUS_DISCONNECTED = 32;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final Map<String, BleReadResponse> reads = new HashMap<>();
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private ScanCallback scanCallback;
    private SearchResponse searchResponse;
    private final Runnable searchTimeUp = () -> finishSearch(false);

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    finishSearch(true);
                }
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    for (BluetoothStateListener listener : new ArrayList<>(stateListeners)) {
                        listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                    }
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.add(listener);
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.computeIfAbsent(mac, k -> new ArrayList<>());
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Scans for the request's time; a new search, or Bluetooth being off, cancels the running one.
     */
    public void search(SearchRequest request, final SearchResponse response) {
        finishSearch(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            response.onSearchCanceled();
            return;
        }
        searchResponse = response;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                response.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi()));
            }
        };
        adapter.getBluetoothLeScanner().startScan(scanCallback);
        response.onSearchStarted();
        handler.postDelayed(searchTimeUp, request.duration);
    }

    public void stopSearch() {
        finishSearch(true);
    }

    private void finishSearch(boolean canceled) {
        if (scanCallback == null) {
            return;
        }
        handler.removeCallbacks(searchTimeUp);
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
        SearchResponse response = searchResponse;
        searchResponse = null;
        if (canceled) {
            response.onSearchCanceled();
        } else {
            response.onSearchStopped();
        }
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        connect(mac, options, response, options.connectRetry);
    }

    private void connect(String mac, BleConnectOptions options, BleConnectResponse response, int retries) {
        BluetoothGatt old = gatts.remove(mac);
        if (old != null) {
            old.close();
        }
        GattCallback callback = new GattCallback(mac, options, response, retries);
        callback.gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).connectGatt(context, false, callback);
        gatts.put(mac, callback.gatt);
        handler.postDelayed(callback.timeout, options.connectTimeout);
    }

    public void disconnect(String mac) {
        BluetoothGatt gatt = gatts.remove(mac);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        BluetoothGattCharacteristic characteristic = characteristic(mac, service, character);
        boolean written = false;
        if (characteristic != null) {
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            characteristic.setValue(value);
            written = gatts.get(mac).writeCharacteristic(characteristic);
        }
        // This answer comes at once on the calling thread and says only whether Android accepted
        // the write; BluetoothKit delivers its answers on the main thread.
        response.onResponse(written ? 0 : -1);
    }

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        BluetoothGattCharacteristic characteristic = characteristic(mac, service, character);
        if (characteristic != null && gatts.get(mac).readCharacteristic(characteristic)) {
            reads.put(mac, response);
        } else {
            response.onResponse(-1, null);
        }
    }

    private BluetoothGattCharacteristic characteristic(String mac, UUID service, UUID character) {
        BluetoothGatt gatt = gatts.get(mac);
        BluetoothGattService gattService = gatt == null ? null : gatt.getService(service);
        return gattService == null ? null : gattService.getCharacteristic(character);
    }

    private void notifyStatus(String mac, int status) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    /**
     * One connection attempt: connect, then find the services; a timeout or a link lost before the
     * services are found spends a retry.
     */
    private class GattCallback extends BluetoothGattCallback {
        final String mac;
        final BleConnectOptions options;
        final BleConnectResponse response;
        final int retries;
        final Runnable timeout = this::fail;
        BluetoothGatt gatt;
        int discoverRetries;
        boolean connected;
        boolean answered;

        GattCallback(String mac, BleConnectOptions options, BleConnectResponse response, int retries) {
            this.mac = mac;
            this.options = options;
            this.response = response;
            this.retries = retries;
            discoverRetries = options.serviceDiscoverRetry;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && !connected) {
                    connected = true;
                    notifyStatus(mac, STATUS_CONNECTED);
                    handler.removeCallbacks(timeout);
                    handler.postDelayed(timeout, options.serviceDiscoverTimeout);
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        connected = false;
                        notifyStatus(mac, STATUS_DISCONNECTED);
                    }
                    fail();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (answered) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    answered = true;
                    handler.removeCallbacks(timeout);
                    response.onResponse(0, new BleGattProfile(g.getServices()));
                } else if (discoverRetries-- > 0) {
                    g.discoverServices();
                } else {
                    fail();
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            handler.post(() -> {
                BleReadResponse read = reads.remove(mac);
                if (read != null) {
                    read.onResponse(status == BluetoothGatt.GATT_SUCCESS ? 0 : -1, value);
                }
            });
        }

        void fail() {
            handler.removeCallbacks(timeout);
            if (answered || gatts.get(mac) != gatt) {
                return;
            }
            answered = true;
            gatts.remove(mac);
            gatt.close();
            if (retries > 0) {
                connect(mac, options, response, retries - 1);
            } else {
                response.onResponse(-1, null);
            }
        }
    }
}
