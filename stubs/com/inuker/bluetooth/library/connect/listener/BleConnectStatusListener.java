/* Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only what the app calls. */
package com.inuker.bluetooth.library.connect.listener;

/**
 * Told of a link's changes: status 16 when connected, 32 when disconnected.
 */
public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
