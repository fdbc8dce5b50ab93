/*
 * Robolectric tests that check accelerometer shakes reach the app's shake handling. Before each
 * test, a fake accelerometer is added to the shadow SensorManager. shake() pushes a burst of
 * strong readings to every listener registered there, and each test then checks the shadow
 * Vibrator and the state left behind. One test starts the application through Lights.startAgain
 * and reads its currentShakeMode field. The other shows ShakeActivity, shakes, pauses the activity
 * and checks its detector is no longer registered.
 */
package com.fenvara.colorfulled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.fenvara.colorfulled.activity.ShakeActivity;
import com.fenvara.colorfulled.applicaiton.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ShadowSensorManager sensors;

    @Before
    public void addAccelerometer() {
        // Only listeners registered on this application's SensorManager receive the events that
        // shake() sends through its shadow.
        sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
        sensors.addSensor(accelerometer);
    }

    /**
     * Half a second of strong acceleration, a reading every 20 ms.
     */
    private void shake() {
        // Timestamps are in nanoseconds, so 20_000_000 is 20 ms and the 25 readings span 0 to 480
        // ms. Each axis reads 30 m/s², a magnitude of about 52, roughly 5.3 g.
        for (int i = 0; i < 25; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(i * 20_000_000L).setValues(new float[]{30, 30, 30}).build());
        }
    }

    private boolean vibrating() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).isVibrating();
    }

    @Test
    public void shakingAnywhereVibratesAndCyclesTheLightMode() {
        MyApplication app = Lights.startAgain();
        shake();
        assertTrue(vibrating());
        // One burst must leave the mode at 1; the field is read by reflection rather than through
        // the application's API.
        assertEquals(1, (int) ReflectionHelpers.getField(app, "currentShakeMode"));
    }

    @Test
    public void shakeScreenListensWhileShown() {
        ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class).setup();
        shake();
        assertTrue(vibrating());
        // After pause the activity's shakeDetector object must be unregistered; hasListener looks
        // for that exact object.
        screen.pause();
        assertFalse(sensors.hasListener(ReflectionHelpers.getField(screen.get(), "shakeDetector")));
    }
}
