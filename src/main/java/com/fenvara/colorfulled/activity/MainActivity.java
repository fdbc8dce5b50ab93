/*
 * Hosts the main screen: a bottom navigation bar wired to the navigation host, a device button
 * that opens ActivityDeviceList, and a settings button whose popup menu leads to AboutUsActivity,
 * ShakeActivity or InstrucationActivity. On creation it requests location, audio recording and
 * storage permissions at runtime and registers a Bluetooth state listener on the shared client;
 * onDestroy unregisters it. Permission results and Bluetooth state changes are only logged.
 */
package com.fenvara.colorfulled.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.fenvara.colorfulled.R;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.yanzhenjie.permission.AndPermission;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // NavigationUI keeps the selected bottom tab in step with the destination shown in the nav
        // host, so tab taps navigate without code here.
        NavigationUI.setupWithNavController(navView, navController);
        initView();
        // Paired with the unregister call in onDestroy so the application-level client stops
        // notifying this activity once it is destroyed.
        MyApplication.getInstance().bluetoothClient.registerBluetoothStateListener(mBluetoothStateListener);
    }

    private void initView() {
        findViewById(R.id.title_device).setOnClickListener(this);
        findViewById(R.id.title_setting).setOnClickListener(this);
        requestPermission();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_device:
                startActivity(new Intent(this, ActivityDeviceList.class));
                break;
            case R.id.title_setting:
                // The tapped view is passed on so the popup menu is anchored to the settings
                // button.
                showAction(v);
                break;
        }
    }

    private void showAction(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        //设置加载menu文件
        popupMenu.getMenuInflater().inflate(R.menu.menu_01, popupMenu.getMenu());
        //设置menu项点击
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // menu1 opens AboutUsActivity, menu2 ShakeActivity and menu3 InstrucationActivity;
                // any other item does nothing. Returning false reports the click as not consumed.
                if (item.getItemId() == R.id.menu1) {
                    Intent intent = new Intent(MainActivity.this, AboutUsActivity.class);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.menu2) {
                    Intent intent = new Intent(MainActivity.this, ShakeActivity.class);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.menu3) {
                    Intent intent = new Intent(MainActivity.this, InstrucationActivity.class);
                    startActivity(intent);
                }
                return false;
            }
        });
        //显示菜单
        popupMenu.show();
    }

    /**
     * Only logs the new adapter state; nothing else in this screen reacts to Bluetooth being
     * switched on or off.
     */
    BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            Log.e("", "" + openOrClosed);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate.
        MyApplication.getInstance().bluetoothClient.unregisterBluetoothStateListener(mBluetoothStateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts four separate runtime requests one after another, one per permission, each with its
     * own granted and denied callback. Both callbacks only log, so a denial does not stop this
     * activity.
     */
    void requestPermission() {
        //请求定位权限。蓝牙连接
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(permissions -> Log.e("", ""))
                .onDenied(permissions -> Log.e("", ""))
                .start();
        //请求录音权限
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(permissions -> Log.e("", ""))
                .onDenied(permissions -> Log.e("", ""))
                .start();
        //请求读取权限
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> Log.e("", ""))
                .onDenied(permissions -> Log.e("", ""))
                .start();
        //请求写入权限
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> Log.e("", ""))
                .onDenied(permissions -> Log.e("", ""))
                .start();
    }

}
