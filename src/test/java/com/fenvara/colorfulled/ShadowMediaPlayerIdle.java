package com.fenvara.colorfulled;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's MediaPlayer shadow, but start() on a player that holds no song yet (IDLE) is
 * ignored, as on a device, instead of starting it and failing.
 */
@Implements(MediaPlayer.class)
public class ShadowMediaPlayerIdle extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void start() {
        if (getState() != State.IDLE) {
            super.start();
        }
    }
}
