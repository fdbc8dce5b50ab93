/*
 * Holds one Bluetooth device entry for a multi-type list and can be persisted through LitePal,
 * since it extends LitePalSupport. The constructor takes the list item type, MAC address and name.
 * getItemType hands the type back to the list adapter to pick the row layout. Setters update the
 * user-device flag, connection state, signal strength and scan image type as the device is seen or
 * connected.
 */
package com.fenvara.colorfulled.recycleView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.litepal.crud.LitePalSupport;

public class DeviceItem extends LitePalSupport implements MultiItemEntity {
    /**
     * Also returned by getItemType, so changing it changes which view type a multi-item adapter
     * uses for this entry.
     */
    private int myitemType;
    /**
     * Starts empty, but the constructor overwrites it with whatever name it receives, null
     * included.
     */
    private String deviceName = "";
    private String deviceMac;
    private int scanImageViewType;

    private boolean isUserDevice = false;
    private boolean isConnect = false;            //连接状态，false表示未连接，true表示已连接
    private int devicerssi = 0;                    //设备RSSI信号


    /**
     * Only type, MAC and name are set here; the user-device flag, connection state, RSSI and
     * scanImageViewType keep their defaults of false, false, 0 and 0.
     */
    public DeviceItem(int myitemType, String deviceMac, String deviceName) {
        this.myitemType = myitemType;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    public boolean isUserDevice() {
        return isUserDevice;
    }

    public void setUserDevice(boolean userDevice) {
        isUserDevice = userDevice;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public int getDevicerssi() {
        return devicerssi;
    }

    public void setDevicerssi(int devicerssi) {
        this.devicerssi = devicerssi;
    }

    public int getMyitemType() {
        return myitemType;
    }

    public void setMyitemType(int myitemType) {
        this.myitemType = myitemType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getScanImageViewType() {
        return scanImageViewType;
    }

    public void setScanImageViewType(int scanImageViewType) {
        this.scanImageViewType = scanImageViewType;
    }

    @Override
    public int getItemType() {
        return myitemType;
    }
}
