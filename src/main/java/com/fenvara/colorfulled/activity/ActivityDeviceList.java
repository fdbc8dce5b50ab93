/*
 * Scans for Bluetooth LE devices and lists them together with the user's saved devices, all kept
 * in the application-wide userDeviceList that the adapter displays. scanOnce first drops every
 * entry not flagged as a user device, then starts a search. Each found device that passes the name
 * checks and whose address is not yet listed is appended, connected through MyApplication and
 * shown. The connect button in each row either deletes a connected device or connects an
 * unconnected one. EventBus messages received between onStart and onStop refresh the list, and the
 * search is stopped when the activity is destroyed.
 */
package com.fenvara.colorfulled.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.fenvara.colorfulled.config.DeviceType;
import com.fenvara.colorfulled.eventbus.MessageEvent;
import com.fenvara.colorfulled.recycleView.DeviceItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityDeviceList extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    DeviceListAdapter adapter;
    /**
     * Built once and reused by every scanOnce call.
     */
    SearchRequest request;

    public ActivityDeviceList() {
        // Building the request needs no Context or view, so it can be done at construction time,
        // before onCreate.
        request = new SearchRequest.Builder().searchBluetoothLeDevice(999, 3000).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so MessageEvents posted while the screen is
        // stopped are not delivered and the list is only refreshed while visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running search so searchResponse stops receiving results and updating the
        // adapter after the screen is destroyed.
        MyApplication.getInstance().bluetoothClient.stopSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Set and cleared by the searchResponse callbacks; scanOnce reads it to ignore refresh taps
     * while a search is running.
     */
    private boolean isScanning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        initView();

    }

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycleview_device);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is built from the same application-wide list that the scan and row clicks
        // change, and the code here calls notifyDataSetChanged after changing it.
        adapter = new DeviceListAdapter(MyApplication.getInstance().userDeviceList);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(5);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("DIANJI1", MyApplication.getInstance().userDeviceList.get(position).getDeviceMac());
            }
        });
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("DIANJI2", "");
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("DIANJI3", "");
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("DIANJI4", "");
                // position indexes userDeviceList directly, which matches the rows because the
                // adapter was built from that list. A connected item is deleted by its MAC; any
                // other item is connected and added.
                DeviceItem deviceItem = MyApplication.getInstance().userDeviceList.get(position);
                if (deviceItem.isConnect()) {
                    Log.e("", "");
                    //取消连接，将其从用户设备列表中删除
                    MyApplication.getInstance().deleteDeviceByMac(deviceItem.getDeviceMac());
                } else {
                    Log.e("", "");
                    //连接此设备并将其添加到用户设备列表中
                    MyApplication.getInstance().addDeviceAndConnect(deviceItem);
                }

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e("DIANJI5", "");
            }
        });

        // An initial scan runs as soon as the view is set up; the refresh button repeats it, and
        // taps during a running search return early in scanOnce.
        scanOnce();
        findViewById(R.id.update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanOnce();
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Callbacks for each search started by scanOnce: start sets isScanning, and both stop and
     * cancel clear it, so a new scan is allowed after either.
     */
    SearchResponse searchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            Log.e("", "");
            isScanning = true;
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            Log.e(device.getName() + device.getName().getClass().toString(), "" + device.getAddress());
            // Devices whose advertised name is empty or ends with NULL are ignored.
            if (!device.getName().isEmpty() && device.getName() != null && !device.getName().endsWith("NULL")) {
                if (device.getName().contains("BLEDOM") || device.getName().contains("")) {
                    //全局列表中无此项，则添加上去
                    boolean isContinue = false;
                    // A found device counts as known if its address contains the MAC of any listed
                    // item. For example, once a device at address AA:BB:CC:DD:EE:FF has been
                    // appended, a later advertisement from that address sets isContinue and is
                    // skipped.
                    for (int i = 0; i < MyApplication.getInstance().userDeviceList.size(); i++) {
                        if (device.getAddress().contains(MyApplication.getInstance().userDeviceList.get(i).getDeviceMac()))
                            isContinue = true;
                    }
                    Log.e("全局列表存在" + device.getAddress(), "" + isContinue);
                    if (isContinue) {
                        Log.e("全局列表存在", "");
                    } else {
                        // New devices become DEVICE_SCAN rows carrying the icon type from
                        // DeviceType and the signal strength, and a connection is started at once.
                        int type = DeviceType.getDeviceType(device);
                        DeviceItem item = new DeviceItem(DeviceType.DEVICE_SCAN, device.getAddress(), device.getName());
                        item.setScanImageViewType(type);
                        item.setDevicerssi(device.rssi);
                        MyApplication.getInstance().userDeviceList.add(item);
                        MyApplication.getInstance().addDeviceAndConnect(item);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        }

        @Override
        public void onSearchStopped() {
            Log.e("", "");
            isScanning = false;
        }

        @Override
        public void onSearchCanceled() {
            Log.e("", "");
            isScanning = false;
        }
    };

    /**
     * Does nothing while a search runs. Otherwise it walks the list from the end removing every
     * item that is not a user device, which keeps the indexes still to visit valid: with [user,
     * scan, scan] it removes index 2, then 1, and keeps 0. It then starts a search with the shared
     * request.
     */
    void scanOnce() {
        //prepare
        if (this.isScanning)
            return;
        for(int i=MyApplication.getInstance().userDeviceList.size()-1;i>=0;i--){
            DeviceItem deviceItem = MyApplication.getInstance().userDeviceList.get(i);
            if(!deviceItem.isUserDevice()){
                Log.e("","");
                MyApplication.getInstance().userDeviceList.remove(deviceItem);
            }
        }
        Log.e("", MyApplication.getInstance().userDeviceList.toString());
        MyApplication.getInstance().bluetoothClient.search(request, searchResponse);
    }

    @Override
    public void onClick(View v) {
        // Only title_back is handled here; clicks from any other view passed to this listener do
        // nothing.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
