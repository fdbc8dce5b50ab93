/*
 * Robolectric tests for the tabs of MainActivity. Each test opens a tab through Lights.openTab,
 * drives its widgets, and checks the labels it shows and the frames it sends. Lights.frames and
 * Lights.lastFrame give frames as comma-separated signed byte values. Music and mic tests replace
 * the media and audio sources with shadows fed fixed data, and wait in real time where the app
 * works on its own threads. The last two tests call the timer and music helpers directly without
 * an activity.
 */
package com.fenvara.colorfulled;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SeekBar;

import com.contrarywind.view.WheelView;
import com.fenvara.colorfulled.activity.MainActivity;
import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.fenvara.colorfulled.config.ColorUtils;
import com.fenvara.colorfulled.recycleView.DeviceItem;
import com.fenvara.colorfulled.ui.music;
import com.fenvara.colorfulled.ui.timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Looks the id up anywhere in the window's decor view, so labels inside the tab fragment are
     * found too.
     */
    private static String text(MainActivity activity, int id) {
        return Lights.text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void modeSlidersShowTheirValuesAndTheWheelWritesTheMode() {
        // Setting progress directly fires the bars' change listeners, which write the labels
        // checked next.
        MainActivity activity = Lights.openTab(R.id.navigation_mode);
        ((SeekBar) activity.findViewById(R.id.speed_seekbar)).setProgress(40);
        ((SeekBar) activity.findViewById(R.id.liangdu_seekbar)).setProgress(25);
        assertEquals("Speed:40", text(activity, R.id.speed_text));
        assertEquals("Brightness:25", text(activity, R.id.liangdu_text));

        WheelView wheel = activity.findViewById(R.id.wheelview);
        // Displayed values are one-based labels over zero-based indices: index 27 shows "Mode 28".
        assertEquals("Mode 28", wheel.getDisplayedValues()[27]);
        // The light must be both a user device and connected, and sit in the shared
        // userDeviceList, for the wheel's choice to lead to a write.
        DeviceItem light = new DeviceItem(0, "AA:BB:CC:DD:EE:01", "Light");
        light.setUserDevice(true);
        light.setConnect(true);
        MyApplication.getInstance().userDeviceList.add(light);
        // A write to a connected light stops at its hidden characteristic UUID: the choice got there.
        ShadowNumberPicker picker = Shadow.extract(wheel);
        // The shadow exposes the value-change listener that WheelView installs, so calling it with
        // new value 3 acts as picking index 3 on the wheel.
        assertThrows(IllegalArgumentException.class, () -> picker.getOnValueChangeListener().onValueChange(wheel, 0, 3));
    }

    /**
     * Inserts a media-store row with the title and duration and registers the same duration with
     * ShadowMediaPlayer for that URI, which the shadow needs before it will play that data source.
     */
    private static Uri song(String title, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
        return uri;
    }

    @Test
    public void musicPlaysATappedSongWrapsAroundAndTurnsSoundIntoColour() throws InterruptedException {
        // The durations are chosen for their labels: 65000 ms is 01:05, 125000 ms is 02:05 and
        // 754000 ms is 12:34.
        song("A", 65000);
        song("B", 125000);
        song("C", 754000);
        // granted when MainActivity asked at the start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Lights.openTab(R.id.navigation_music);
        music tab = (music) Lights.tab(activity);
        ListView songs = activity.findViewById(R.id.listView_music);
        // One list entry for each of the three inserted songs.
        assertEquals(3, songs.getAdapter().getCount());

        // Position 1 is song B, so the labels become B and 02:05.
        shadowOf(songs).performItemClick(1);
        // Kept so the test can later show this timer was cancelled when another song started.
        Timer progress = ReflectionHelpers.getField(tab, "timer");
        assertEquals("B", text(activity, R.id.song_info_text));
        assertEquals("02:05", text(activity, R.id.music_end_text));
        MediaPlayer player = ReflectionHelpers.getField(tab, "mMediaPlayer");
        assertTrue(player.isPlaying());
        // the player's clock runs with the main looper's; the label follows on the next tick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The progress timer is a java.util.Timer, which runs in real time on its own thread. The
        // loop therefore sleeps up to 30 times 100 ms and idles the main looper each time, to run
        // whatever update the timer posted.
        for (int i = 0; i < 30 && text(activity, R.id.music_start_text).equals("00:00"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("00:03", text(activity, R.id.music_start_text));
        activity.findViewById(R.id.music_playOrPause).performClick();
        assertFalse(player.isPlaying());

        // From B at index 1, the first press goes to A at 0 and the second wraps to the last song,
        // C at index 2.
        activity.findViewById(R.id.music_btn_last).performClick();
        activity.findViewById(R.id.music_btn_last).performClick();
        assertEquals("C", text(activity, R.id.song_info_text));
        assertEquals("12:34", text(activity, R.id.music_end_text));
        // the first song's progress timer was stopped when another song began
        assertThrows(IllegalStateException.class, () -> progress.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
        // From C, the last song, next wraps to index 0, song A with 01:05.
        activity.findViewById(R.id.music_btn_next).performClick();
        assertEquals(0, tab.currentPlaySongIndex);
        assertEquals("01:05", text(activity, R.id.music_end_text));

        // The shadow of the tab's Visualizer lets the test hand it a fixed FFT and trigger a
        // capture by hand.
        ShadowVisualizer visualizer = Shadow.extract(ReflectionHelpers.<Visualizer>getField(tab, "visualizer"));
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                fft[0] = 100;   // the strongest bin is the first: colour 0 of the table
                return Visualizer.SUCCESS;
            }
        });
        visualizer.triggerDataCapture();
        // The frame is compared as the sent bytes in decimal, with Java's signed bytes.
        assertEquals("126,7,5,3,-16,-8,-1,0,-17", Lights.lastFrame());
    }

    @Test
    public void musicTabOpensBeforeItsPermissionsAreGranted() {
        // No permissions are granted in this test, yet the song list must still be on screen.
        MainActivity activity = Lights.openTab(R.id.navigation_music);
        assertTrue(activity.findViewById(R.id.listView_music).isShown());
    }

    @Test
    public void micTurnsLoudSoundIntoColourUntilItsButtonStopsIt() throws InterruptedException {
        // Every read fills the requested span with the same amplitude, 1000, and reports all of it
        // as read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 1000);
                return sizeInShorts;
            }
        });
        MainActivity activity = Lights.openTab(R.id.navigation_mic);
        // 60 dB, weighed by the slider's 60 %, picks colour 36.
        int color = ColorUtils.COLOR_LIST_140[36];
        // Each channel is cast to byte because the frame prints signed bytes: a channel value of
        // 200 appears as -56.
        String frame = "126,7,5,3," + (byte) Color.red(color) + "," + (byte) Color.green(color) + "," + (byte) Color.blue(color) + ",0,-17";
        // The mic is read on another thread, so this waits up to 100 times 20 ms, two seconds, for
        // the expected frame.
        for (int i = 0; i < 100 && !Lights.frames().contains(frame); i++) {
            Thread.sleep(20);
        }
        assertTrue(Lights.frames().contains(frame));

        activity.findViewById(R.id.onoff_on_btn).performClick();
        // The button's background is checked by the resource it was created from; after the tap it
        // must be the mic-on drawable.
        assertEquals(R.drawable.ic_mic_on, shadowOf(activity.findViewById(R.id.onoff_on_btn).getBackground()).getCreatedFromResId());
        // Once recording has stopped, no frame may arrive in the next 300 ms.
        int sent = Lights.frames().size();
        Thread.sleep(300);
        assertEquals(sent, Lights.frames().size());
    }

    @Test
    public void timerSendsTheClockThePickedTimeAndTheWeekdays() {
        MainActivity activity = Lights.openTab(R.id.navigation_timer);
        // Opening the tab already sends a frame that starts 126,7,-125.
        assertTrue(Lights.frames().stream().anyMatch(frame -> frame.startsWith("126,7,-125,")));

        activity.findViewById(R.id.tiemr_select).performClick();
        // The button opens a TimePickerDialog; the shadow returns the most recently shown dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:05 shows as "07:05" and appears in the frame as the bytes 7 and 5.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", text(activity, R.id.time_text_open));
        assertEquals("126,8,-126,7,5,0,0,0,-17", Lights.lastFrame());

        activity.findViewById(R.id.button_13).performClick();
        // The tapped day button sets the bit worth 4 in the weekday byte, which was 0.
        assertEquals("126,8,-126,7,5,0,0,4,-17", Lights.lastFrame());
    }

    @Test
    public void weekBitsPackAndUnpack() {
        // Index i maps to bit i: indices 0, 2 and 7 give 1 + 4 + 128 = 133, 0x85, which is -123 as
        // a byte. The tapped day above, worth 4, is index 2.
        boolean[] days = {true, false, true, false, false, false, false, true};
        assertEquals((byte) 0x85, new timer().getBoolArrayByte(days));
        assertArrayEquals(days, timer.getBooleanArray((byte) 0x85));
    }

    @Test
    public void durationsShowAsMinutesAndSeconds() {
        music tab = new music();
        // Durations are cut down to whole seconds rather than rounded: 999 ms shows 00:00, and
        // 600000 ms is 600 s, 10:00.
        assertEquals("00:00", tab.getDurationString(999));
        assertEquals("10:00", tab.getDurationString(600000));
    }
}
