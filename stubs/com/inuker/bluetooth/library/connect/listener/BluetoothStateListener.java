/* Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only what the app calls. */
package com.inuker.bluetooth.library.connect.listener;

public interface BluetoothStateListener {
    void onBluetoothStateChanged(boolean openOrClosed);
}
