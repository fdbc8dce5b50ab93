/*
 * Keeps one static instance of the app that loads saved devices from LitePal at start, connects
 * each over BLE, runs a BLE scan and listens for phone shakes. Connection callbacks change the
 * connect and user-device flags in userDeviceList and post UPDATE_RECVIEW on EventBus so
 * subscribers can refresh. writeByteToLight sends a byte array to every listed device that is both
 * a user device and connected. hearShake steps through three modes and writes to the lights. A
 * Timer clears the shake flag every two seconds, which limits how often shakes act.
 */
package com.fenvara.colorfulled.applicaiton;

import android.app.Application;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.fenvara.colorfulled.eventbus.EventType;
import com.fenvara.colorfulled.eventbus.MessageEvent;
import com.fenvara.colorfulled.recycleView.DeviceItem;
import com.squareup.seismic.ShakeDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class MyApplication extends Application implements ShakeDetector.Listener {

    /**
     * Set in onCreate and returned by getInstance, so callers get null before the application has
     * been created.
     */
    private static MyApplication myApplication;
    public BluetoothClient bluetoothClient ;
    /**
     * Filled from LitePal in onCreate; connect callbacks flip each entry's connect and user-device
     * flags, and writes go only to entries that have both set.
     */
    public List<DeviceItem> userDeviceList = new ArrayList<>();
    public boolean lightIsOn = true;
    Timer timer = new Timer();
    Integer index = 0;
    /**
     * Runs at time 0 and then every 2000 ms on the Timer's own thread; clearing isShake reopens
     * hearShake, so at most one shake is acted on between ticks.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            index ++;
            isShake = false;
        }
    };
    boolean isShake = false;
    /**
     * Advanced before it is used in hearShake, so starting from 0 successive shakes give 1, 2, 0,
     * 1 and so on.
     */
    int currentShakeMode = 0;


    public static MyApplication getInstance(){
        return myApplication;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        // LitePal must be initialized before the findAll below reads the saved devices.
        LitePal.initialize(this);

        if(bluetoothClient == null){
            bluetoothClient = new BluetoothClient(this);
        }
        // Replaces the empty initial list; each saved entry is reset to disconnected until a
        // connect callback sets it again.
        userDeviceList = LitePal.findAll(DeviceItem.class);
        for(int i = 0 ; i < userDeviceList.size();i++){
            userDeviceList.get(i).setConnect(false);
            connectDevice(userDeviceList.get(i).getDeviceMac());
        }

        // BLE scan of 3000 ms per round, repeated up to 999 rounds; each result is passed to
        // searchResponse.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 999).build();
        MyApplication.getInstance().bluetoothClient.search(request, searchResponse);



        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // This class is the listener, so shakes detected through the sensor manager arrive in
        // hearShake.
        ShakeDetector sd = new ShakeDetector(MyApplication.this);
        sd.start(sensorManager);
        timer.schedule(task,0,2000);
    }

    SearchResponse searchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            Log.e("","");
        }

        @Override
        public void onDeviceFounded(SearchResult searchDevice) {
            Log.e(searchDevice.getName()+searchDevice.getName().getClass().toString(),searchDevice.getAddress()+"");
            if(searchDevice.getName().isEmpty() || searchDevice.getName() == null || searchDevice.getName().endsWith("")){
                return ;
            }
            if(searchDevice.getName().contains("")){
                connectDevice(searchDevice.getAddress());
            }else if(searchDevice.getName().contains("")){
                connectDevice(searchDevice.getAddress());
            }
        }

        @Override
        public void onSearchStopped() {
            Log.e("","");
        }

        @Override
        public void onSearchCanceled() {
            Log.e("","");
        }
    };
    /**
     * Shared by every connectDevice call: up to 3 connect retries with a 30 s timeout, and up to 3
     * service-discovery retries with a 20 s timeout.
     */
    BleConnectOptions options = new BleConnectOptions.Builder()
            .setConnectRetry(3)
            .setConnectTimeout(30000)
            .setServiceDiscoverRetry(3)
            .setServiceDiscoverTimeout(20000)
            .build();




    /**
     * Registered per MAC in connectDevice; it updates list entries whose MAC is contained in the
     * reported one, and posts a refresh even when no entry matched.
     */
    private BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.e("", "" + mac + "" + status);
            for(int i = 0; i < MyApplication.getInstance().userDeviceList.size(); i++) {
                if(mac.contains(MyApplication.getInstance().userDeviceList.get(i).getDeviceMac())) {
                    // Status 16 marks the entry connected; 32 marks it disconnected and starts a
                    // new connect to the same MAC, so a dropped device is retried again each time
                    // it drops.
                    if (status == 16) {
                        Log.e("", "" + mac + "");
                        userDeviceList.get(i).setConnect(true);

                    } else if (status == 32) {
                        Log.e("", "" + mac + "");
                        userDeviceList.get(i).setConnect(false);
                        connectDevice(mac);
                    }
                }
            }
            EventBus.getDefault().post(new MessageEvent(EventType.UPDATE_RECVIEW));
        }
    };

    /**
     * Registers the status listener before connecting so later drops are reported; on result code
     * 0 each entry with exactly this MAC is flagged connected and as a user device, and one
     * refresh is posted per match.
     */
    public void connectDevice(final String deviceMac) {

        bluetoothClient.registerConnectStatusListener(deviceMac, mBleConnectStatusListener);
        Log.e("","");
        bluetoothClient.connect(deviceMac, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                Log.e(deviceMac+code,data+"");
                if(code == 0){
                    for(int i = 0; i < MyApplication.getInstance().userDeviceList.size(); i++) {
                        if(TextUtils.equals(MyApplication.this.userDeviceList.get(i).getDeviceMac(), deviceMac)){
                            MyApplication.this.userDeviceList.get(i).setConnect(true);
                            MyApplication.this.userDeviceList.get(i).setUserDevice(true);

                            EventBus.getDefault().post(new MessageEvent(EventType.UPDATE_RECVIEW));
                        }
                    }
                }
            }
        });

    }


    /**
     * Acts only on entries already in the list with the same MAC: it flags them as user devices,
     * and saves and connects only when no LitePal row has that MAC, so repeating the call adds no
     * second row. A MAC absent from the list changes nothing.
     */
    public void addDeviceAndConnect (DeviceItem deviceItem) {
        Log.e("",deviceItem.getDeviceMac()+"");
        for (int i = 0; i < MyApplication.getInstance().userDeviceList.size(); i++) {
            if (TextUtils.equals(deviceItem.getDeviceMac(), MyApplication.getInstance().userDeviceList.get(i).getDeviceMac())) {
                MyApplication.this.userDeviceList.get(i).setUserDevice(true);
                if(!litePalIsContainDevice(deviceItem.getDeviceMac())){
                    MyApplication.this.userDeviceList.get(i).save();
                    MyApplication.this.connectDevice(deviceItem.getDeviceMac());
                }
            }
        }
    }

    /**
     * Deletes the LitePal row of each entry whose MAC contains the given one, then drops matching
     * entries from the list, disconnects that MAC and posts a refresh.
     */
    public void deleteDeviceByMac (String mac) {

        for (int i = 0; i < MyApplication.getInstance().userDeviceList.size(); i ++) {
            if (MyApplication.getInstance().userDeviceList.get(i).getDeviceMac() == mac ||
                    MyApplication.getInstance().userDeviceList.get(i).getDeviceMac().contains(mac)) {
                Log.e("","");
                MyApplication.getInstance().userDeviceList.get(i).delete();

            }
        }
        for (int i = 0; i < MyApplication.getInstance().userDeviceList.size(); i ++) {
            if (MyApplication.getInstance().userDeviceList.get(i).getDeviceMac().contains(mac)) {
                MyApplication.getInstance().userDeviceList.remove(i);
            }
        }
        MyApplication.getInstance().bluetoothClient.disconnect(mac);
        EventBus.getDefault().post(new MessageEvent(EventType.UPDATE_RECVIEW));

    }

    /**
     * Reads every saved row and compares MACs with TextUtils.equals, which treats two nulls as
     * equal; returns true if any row matches.
     */
    private boolean litePalIsContainDevice(String deviceMac){
        boolean b = false;
        List<DeviceItem> deviceItemList = LitePal.findAll(DeviceItem.class);
        for(int i = 0 ; i <deviceItemList.size(); i++ ){
            if(TextUtils.equals(deviceMac, deviceItemList.get(i).getDeviceMac())){
                b = true;
            }
        }
        return b;
    }

    /**
     * Each byte is logged with its index first; the write is then sent without response to each
     * entry that is a user device and connected, and every other entry is skipped.
     */
    public void writeByteToLight(byte[] bytes) {
        for(int i = 0 ; i< bytes.length;i++){
            Log.e("" + i , "" + bytes[i] );
        }
        for (int i = 0; i < userDeviceList.size(); i ++) {
            final DeviceItem deviceItem = userDeviceList.get(i);
            if(!deviceItem.isUserDevice() || !deviceItem.isConnect()){
                continue;
            }
            MyApplication.getInstance().bluetoothClient.writeNoRsp(deviceItem.getDeviceMac(), UUID.fromString(""), UUID.fromString(""),bytes, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code == 0) {
                        Log.e("","");
                    }
                }
            });
        }
    }

    @Override
    public void hearShake() {
        // Debounce: the Timer task clears isShake every 2 s, so further shakes inside that window
        // are ignored.
        if(isShake) {
            return;
        }
        isShake = true;
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Android vibration pattern: wait 100 ms, then vibrate 400 ms; the repeat index -1 plays
        // it once.
        long [] pattern = {100,400};
        vibrator.vibrate(pattern,-1);
        // For example, from mode 2 the increment gives 3 and % 3 gives 0, which wraps back to the
        // first case.
        currentShakeMode = (++currentShakeMode) % 3;
        switch (currentShakeMode){
            case 0:
                // Mode 0 is the only one that sets lightIsOn back to true, and it sends two writes
                // in order.
                MyApplication.getInstance().lightIsOn = true;
                Log.e("", "");
                MyApplication.getInstance().writeByteToLight(new byte[]{});
                MyApplication.getInstance().writeByteToLight(new byte[]{});
                break;
            case 1:
                Log.e("", "");
                MyApplication.getInstance().writeByteToLight(new byte[]{});
                break;
            case 2:
                Log.e("", "");
                MyApplication.getInstance().writeByteToLight(new byte[]{});
                break;
        }

    }
}
