/*
 * Robolectric tests of the colour tab: touching a panel shows the colour, saves it, paints a
 * preset and sends a frame to the light; the panel button cycles through four panels; and
 * ShareData keeps its keys and defaults.
 */
package com.fenvara.colorfulled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvara.colorfulled.activity.MainActivity;
import com.fenvara.colorfulled.utils.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColorTest {

    /**
     * The three number labels of the colour tip joined as "r,g,b".
     */
    private static String tip(View root) {
        return Lights.text(root, R.id.btn_r2) + "," + Lights.text(root, R.id.button_g2) + "," + Lights.text(root, R.id.button_b2);
    }

    @Test
    public void touchShowsSavesPaintsAndSendsTheColourAndPresetsSendTheirs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At 0,0 the full-colour panel gives hue 0 and saturation 1, so red 255, 0, 0.
        Lights.tap(activity.findViewById(R.id.colorview_01), 0, 0);
        assertEquals("255,0,0", tip(activity.findViewById(R.id.color_tip)));
        assertArrayEquals(new int[]{255, 0, 0}, ShareData.getColorByIndex(activity, 1));
        View preset = activity.findViewById(R.id.button_11).findViewById(R.id.container);
        assertEquals(Color.RED, ((ColorDrawable) preset.getBackground()).getColor());
        // Frames are logged as signed bytes, so a channel of 255 reads -1.
        assertEquals("126,7,5,3,-1,0,0,0,-17", Lights.lastFrame());

        activity.findViewById(R.id.button_13).performClick();
        assertEquals("126,7,5,3,0,-1,-1,0,-17", Lights.lastFrame());
    }

    @Test
    public void backToTheColourTabSendsOneFrameATickWhileTouched() {
        MainActivity activity = Lights.openTab(R.id.navigation_mode);
        // Going back from the mode tab returns to the colour tab, which is then touched without
        // lifting.
        activity.onBackPressed();
        Lights.idle();
        int sent = Lights.frames().size();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the finger stays down for the whole second idled below.
        activity.findViewById(R.id.colorview_01).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(11, Lights.frames().size() - sent);
    }

    @Test
    public void panelButtonCyclesPanelsAndEachTurnsItsPointIntoColour() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View change = activity.findViewById(R.id.chang_mode);
        change.performClick();
        Lights.idle();
        View warmCold = activity.findViewById(R.id.colorview_02);
        assertTrue(warmCold.isShown());
        // x 0 on the warm-cold panel is its left end, 255, 140, 0, saved at index 5.
        Lights.tap(warmCold, 0, 0);
        assertArrayEquals(new int[]{255, 140, 0}, ShareData.getColorByIndex(activity, 5));

        change.performClick();
        Lights.idle();
        View blackWhite = activity.findViewById(R.id.colorview_03);
        assertFalse(warmCold.isShown());
        // A tap at the full width clamps x to 1, the right end of the black-white panel.
        Lights.tap(blackWhite, blackWhite.getWidth(), 0);
        assertEquals("126,7,5,3,100,100,100,100,-17", Lights.lastFrame());

        change.performClick();
        Lights.idle();
        View wheel = activity.findViewById(R.id.colorview_04);
        // At the centre dx and dy are 0, so saturation is 0 and the colour is white whatever the
        // hue.
        Lights.tap(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f);
        assertEquals("255,255,255", tip(activity.findViewById(R.id.color_tip)));
        // At the right edge dx is half the width, at least the radius, so saturation clamps to 1
        // and the angle 0 gives red.
        Lights.tap(wheel, wheel.getWidth(), wheel.getHeight() / 2f);
        assertEquals("126,7,5,3,-1,0,0,0,-17", Lights.lastFrame());

        // The fourth press wraps back to the full-colour panel.
        change.performClick();
        Lights.idle();
        assertTrue(activity.findViewById(R.id.colorview_01).isShown());
    }

    @Test
    public void shareDataKeysDefaultsAndFirstLoad() {
        Context context = RuntimeEnvironment.getApplication();
        // An index with nothing saved reads as red.
        assertArrayEquals(new int[]{255, 0, 0}, ShareData.getColorByIndex(context, 9));
        ShareData.setColorByIndex(context, 3, 1, 2, 3);
        // Each channel is stored under the index followed by a letter, here "3g" in the "data"
        // preferences.
        assertEquals(2, context.getSharedPreferences("data", 0).getInt("3g", -1));
        assertArrayEquals(new int[]{1, 2, 3}, ShareData.getColorByIndex(context, 3));
        assertEquals(0, ShareData.getColorTypeByIndex(context, 3));
        ShareData.setColorTypeByIndex(context, 3, 1);
        assertEquals(1, ShareData.getColorTypeByIndex(context, 3));
        // isFirstLoad reports true only on its first call.
        assertTrue(ShareData.isFirstLoad(context));
        assertFalse(ShareData.isFirstLoad(context));
    }
}
