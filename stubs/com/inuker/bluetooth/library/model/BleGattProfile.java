/* Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only what the app calls. */
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * The services that a connected device offers.
 */
public class BleGattProfile {

    private final List<BluetoothGattService> services;

    public BleGattProfile(List<BluetoothGattService> services) {
        this.services = services;
    }

    @Override
    public String toString() {
        return "BleGattProfile" + services.size();
    }
}
