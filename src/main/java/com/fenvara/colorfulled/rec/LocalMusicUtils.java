/*
 * Loads the device's audio from the media store into a shared static list of Songs, sorted by
 * title, with each song's content Uri as its path.
 */
package com.fenvara.colorfulled.rec;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fenvara.colorfulled.recycleView.Song;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicUtils {

    /**
     * Shared by every caller and refilled in place on each load.
     */
    public static List<Song> list = new ArrayList<>();

    /**
     * Refills the list with the music in the media store; each path is the song's content Uri.
     */
    public static void getmusic(Context context) {
        list.clear();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION},
                null, null, MediaStore.Audio.Media.TITLE);
        // With no cursor the list stays empty, since it was already cleared.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString();
            list.add(new Song(cursor.getString(1), path, cursor.getInt(2)));
        }
        cursor.close();
    }
}
