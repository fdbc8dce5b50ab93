/*
 * Shows each Song as one text row in a list, coloured by whether that song is currently playing.
 * getView inflates the layout given to the constructor, writes the song's name, then picks the
 * playing or white colour from song.isPlaying.
 */
package com.fenvara.colorfulled.recycleView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvara.colorfulled.R;

import java.util.List;

public class SongAdapter extends ArrayAdapter<Song> {

    private int resourceId;
    /**
     * Reassigned on every getView call, so it only ever refers to the most recently built row.
     */
    TextView songName;
    Integer index;

    public SongAdapter(Context context, int textViewResourceId, List<Song> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Song song = getItem(position);
        // Each call inflates a new row and does not reuse convertView; the layout must contain
        // item_text_music, as the lookup result is used without a null check.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        songName = view.findViewById(R.id.item_text_music);
        songName.setText(song.getName());
        if (song.isPlaying) {
            songName.setTextColor(view.getResources().getColor(R.color.colorPlaying));
        } else {
            songName.setTextColor(view.getResources().getColor(R.color.colorWhite));
        }
        return view;
    }


}
