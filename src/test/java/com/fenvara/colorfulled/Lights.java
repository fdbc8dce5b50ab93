package com.fenvara.colorfulled;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvara.colorfulled.activity.MainActivity;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: what the light was sent, the app's tabs, taps, and a new start of the app.
 */
public class Lights {

    /**
     * Each frame that writeByteToLight logged (a log entry a byte, tagged with its index), as
     * "b0,b1,...", oldest first.
     */
    public static List<String> frames() {
        List<String> frames = new ArrayList<>();
        StringBuilder frame = null;
        int length = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("0")) {
                if (frame != null) {
                    frames.add(frame.toString());
                }
                frame = new StringBuilder(item.msg);
                length = 1;
            } else if (frame != null && item.tag.equals(String.valueOf(length))) {
                frame.append(',').append(item.msg);
                length++;
            }
        }
        if (frame != null) {
            frames.add(frame.toString());
        }
        return frames;
    }

    public static String lastFrame() {
        List<String> frames = frames();
        return frames.get(frames.size() - 1);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * MainActivity with the tab chosen in its bottom navigation.
     */
    public static MainActivity openTab(int tabId) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(tabId);
        idle();
        return activity;
    }

    public static Fragment tab(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A finger put down and lifted at x, y of the view.
     */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * The app started again on the same data, as the host starts it.
     */
    public static MyApplication startAgain() {
        MyApplication app = new MyApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        return app;
    }
}
