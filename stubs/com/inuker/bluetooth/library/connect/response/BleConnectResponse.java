/* Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only what the app calls. */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Code 0 with the services found, or a non-zero code and null once the retries are spent.
 */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
