/*
 * Robolectric tests of the device list screen with a shadow Bluetooth adapter: scan results become
 * rows only for named devices, a found light is saved and connected, its row button deletes it,
 * lights are matched by the text of their MAC rather than String identity, and the device type is
 * chosen from the advertised name.
 */
package com.fenvara.colorfulled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvara.colorfulled.activity.ActivityDeviceList;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.fenvara.colorfulled.config.DeviceType;
import com.fenvara.colorfulled.recycleView.DeviceItem;
import com.inuker.bluetooth.library.search.SearchResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private BluetoothAdapter adapter;
    private ActivityController<ActivityDeviceList> controller;
    private ActivityDeviceList screen;
    private RecyclerView rows;

    /**
     * Each test starts with Bluetooth enabled and the list screen created, so its scan has
     * registered its callbacks.
     */
    @Before
    public void openDeviceList() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        controller = Robolectric.buildActivity(ActivityDeviceList.class).setup();
        screen = controller.get();
        rows = screen.findViewById(R.id.recycleview_device);
    }

    /**
     * A remote device from the shadow adapter with the given name; a null name makes it nameless.
     */
    private BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Hands the device to every registered LE scan callback as a match with RSSI -60, then runs
     * the main looper briefly so the screen handles it.
     */
    private void found(BluetoothDevice device) {
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -60, 0L));
        }
        Lights.idle();
    }

    @Test
    public void scanListsNamedLightsOnlyAndScansAgainOnRequest() {
        found(device(MAC, "LED light"));
        found(device("AA:BB:CC:DD:EE:02", null));
        // Only the named device gets a row.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("LED light", Lights.text(rows.getChildAt(0), R.id.device_name));
        assertEquals(MAC, Lights.text(rows.getChildAt(0), R.id.device_mac));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(50));   // the scan's time is over
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        // the light never answered: every try timed out
        assertEquals("Connect:false", Lights.text(rows.getChildAt(0), R.id.device_rssi2));
        // The refresh button starts a new scan with exactly one callback.
        screen.findViewById(R.id.update_btn).performClick();
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
        // Destroying the screen must stop the scan it holds.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void lightsAreFoundByTheTextOfTheirMac() {
        MyApplication app = MyApplication.getInstance();
        DeviceItem light = new DeviceItem(0, new String(MAC), "LED light");   // read back, not the same String
        app.userDeviceList.add(light);
        // A different DeviceItem with an equal MAC is added and connected, and it is saved.
        app.addDeviceAndConnect(new DeviceItem(0, MAC, "LED light"));
        assertEquals(MAC, LitePal.findAll(DeviceItem.class).get(0).getDeviceMac());

        // Cleared so the assertion at the end shows the connection set it again.
        light.setUserDevice(false);
        app.connectDevice(new String(MAC));
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        // The second GATT on the device gets a service so that service discovery after connecting
        // finds one.
        shadowOf(shadowOf(device).getBluetoothGatts().get(1)).addDiscoverableService(new BluetoothGattService(UUID.randomUUID(), 0));
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Lights.idle();
        // The light held in the list, found only by its MAC's text, is marked a user device again.
        assertTrue(light.isUserDevice());
    }

    @Test
    public void foundLightIsSavedAndConnectedAndItsRowButtonDeletesIt() {
        BluetoothDevice light = device(MAC, "LED light");
        found(light);
        // A found light is saved at once and one GATT connection is opened to it.
        assertEquals(MAC, LitePal.findAll(DeviceItem.class).get(0).getDeviceMac());
        assertEquals(1, shadowOf(light).getBluetoothGatts().size());
        Button button = rows.getChildAt(0).findViewById(R.id.connect_btn);
        assertEquals("Connect", button.getText().toString());
        assertEquals(Color.WHITE, button.getCurrentTextColor());

        // Simulating a connection turns the row's button into a red Delete.
        shadowOf(light).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        Lights.idle();
        button = rows.getChildAt(0).findViewById(R.id.connect_btn);
        assertEquals("Connect:true", Lights.text(rows.getChildAt(0), R.id.device_rssi2));
        assertEquals("Delete", button.getText().toString());
        assertEquals(Color.RED, button.getCurrentTextColor());

        int[] at = new int[2];
        int[] list = new int[2];
        button.getLocationInWindow(at);
        rows.getLocationInWindow(list);
        // The tap goes to the RecyclerView at the button's centre, found by subtracting the list's
        // window position from the button's, so the touch passes through the list's own dispatch.
        Lights.tap(rows, at[0] - list[0] + button.getWidth() / 2f, at[1] - list[1] + button.getHeight() / 2f);
        // Deleting removes the light from memory and the database, closes its GATT and empties the
        // list.
        assertTrue(MyApplication.getInstance().userDeviceList.isEmpty());
        assertTrue(LitePal.findAll(DeviceItem.class).isEmpty());
        assertTrue(shadowOf(shadowOf(light).getBluetoothGatts().get(0)).isClosed());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void deviceTypeFollowsTheName() {
        // The type follows the advertised name; other names, and no name, give DEVICE_SCAN.
        assertEquals(DeviceType.FDQ, DeviceType.getDeviceType(new SearchResult(device(MAC, "iTAG 1"), 0)));
        assertEquals(DeviceType.TWJ, DeviceType.getDeviceType(new SearchResult(device(MAC, "NokeLock"), 0)));
        assertEquals(DeviceType.DEVICE_SCAN, DeviceType.getDeviceType(new SearchResult(device(MAC, "LED"), 0)));
        assertEquals(DeviceType.DEVICE_SCAN, DeviceType.getDeviceType(new SearchResult(device(MAC, null), 0)));
    }
}
