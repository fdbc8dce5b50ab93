package com.fenvara.colorfulled.rec;

import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fenvara.colorfulled.applicaiton.MyApplication;
import com.fenvara.colorfulled.config.ColorUtils;
import com.fenvara.colorfulled.utils.ShareData;

/**
 * Listens to the microphone while open: ten times a second a buffer is read on a background thread,
 * its level in dB, weighed by the mic slider, picks a colour and the light is sent that colour.
 */
public class VoiceDBModule {

    private static final int SAMPLE_RATE = 8000;
    private static VoiceDBModule instance;

    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean isOpen = false;

    public static synchronized VoiceDBModule getInstance() {
        if (instance == null) {
            instance = new VoiceDBModule();
        }
        return instance;
    }

    public synchronized void openVoiceDB() {
        if (isOpen) {
            return;
        }
        final int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        record.startRecording();
        audioRecord = record;
        isOpen = true;
        thread = new Thread(() -> {
            short[] buffer = new short[size];
            while (isOpen) {
                int read = record.read(buffer, 0, size);
                if (read > 0) {
                    sendLevel(buffer, read);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        thread.start();
    }

    public synchronized void closeVoiceDB() {
        if (!isOpen) {
            return;
        }
        isOpen = false;
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

    /**
     * The level is 10 * log10 of the mean square sample, as the music tab computes it; silence gives
     * -Infinity and sends nothing.
     */
    private void sendLevel(short[] buffer, int length) {
        long v = 0;
        for (int i = 0; i < length; i++) {
            v += buffer[i] * buffer[i];
        }
        double volume = 10 * Math.log10(v / (double) length);
        int index = (int) (volume * ShareData.micSeekbarValue / 100);
        if (index < 0) {
            return;
        }
        int color = ColorUtils.COLOR_LIST_140[index % 140];
        MyApplication.getInstance().writeByteToLight(new byte[]{0x7E, 0x07, 0x05, 0x03,
                (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color), 0x00, (byte) 0xEF});
    }
}
