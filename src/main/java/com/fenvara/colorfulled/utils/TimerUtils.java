package com.fenvara.colorfulled.utils;

import java.util.Locale;

public class TimerUtils {

    /**
     * Hour and minute as "HH:mm", both zero-padded.
     */
    public static String getTimerString(int hour, int min) {
        return String.format(Locale.US, "%02d:%02d", hour, min);
    }
}
