/*
 * Robolectric tests of the main screen: its tabs and first panel, how a saved light comes back
 * after a restart, and how the settings menu reaches three screens that close with their back
 * button.
 */
package com.fenvara.colorfulled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ListView;

import com.fenvara.colorfulled.activity.AboutUsActivity;
import com.fenvara.colorfulled.activity.InstrucationActivity;
import com.fenvara.colorfulled.activity.MainActivity;
import com.fenvara.colorfulled.activity.ShakeActivity;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.fenvara.colorfulled.recycleView.DeviceItem;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static final String MAC = "AA:BB:CC:DD:EE:01";

    @Test
    public void startShowsTabsAndRestoresSavedLights() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = activity.findViewById(R.id.nav_view);
        // Five tabs, with the colour tab chosen at start.
        assertEquals(5, tabs.getMenu().size());
        assertEquals(R.id.navigation_color, tabs.getSelectedItemId());
        assertTrue(activity.findViewById(R.id.title_device).isShown());
        assertTrue(activity.findViewById(R.id.colorview_01).isShown());

        MyApplication app = MyApplication.getInstance();
        DeviceItem light = new DeviceItem(0, MAC, "Light");
        app.userDeviceList.add(light);
        app.addDeviceAndConnect(light);
        // A second application created on the same base context; its list must hold the light the
        // first one added.
        MyApplication again = Lights.startAgain();
        assertEquals(MAC, again.userDeviceList.get(0).getDeviceMac());
        assertTrue(again.userDeviceList.get(0).isUserDevice());
        // The test expects two GATT connections to that device after both app instances have run.
        assertEquals(2, shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().size());
    }

    @Test
    public void menuOpensAboutShakeAndInstructionsAndBackCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Order matters: item i of the popup menu must start screens[i].
        Class<?>[] screens = {AboutUsActivity.class, ShakeActivity.class, InstrucationActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Cleared each round so the next started activity is the one this click opened.
            app.clearNextStartedActivities();
            activity.findViewById(R.id.title_setting).performClick();
            // The settings button shows a popup whose content is a ListView of menu items.
            ListView menu = (ListView) app.getLatestPopupWindow().getContentView();
            menu.performItemClick(null, i, i);
            Intent started = app.getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], started).setup().get();
            screen.findViewById(R.id.button_back).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
