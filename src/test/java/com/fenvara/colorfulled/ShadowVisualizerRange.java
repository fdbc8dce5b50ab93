package com.fenvara.colorfulled;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Robolectric's Visualizer shadow with the capture size range that a device reports, which the
 * host leaves unanswered.
 */
@Implements(Visualizer.class)
public class ShadowVisualizerRange extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }
}
