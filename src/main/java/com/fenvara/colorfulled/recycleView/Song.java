/*
 * Holds a song's name, playback path and duration, fixed at construction, plus a playing flag that
 * is public and also set through setPlaying; it starts false.
 */
package com.fenvara.colorfulled.recycleView;

public class Song {
    private String name;
    private String path;                //设备播放地址（content:// Uri）
    private int duration;               //时长，毫秒
    public boolean isPlaying = false;

    public Song(String name, String path, int duration) {
        this.name = name;
        this.path = path;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
