/*
 * Array adapter for the playlist: each row shows the track's 1-based number and title, and a
 * playing indicator appears on the row whose position equals the player's current index.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.ViewUtils;

import java.util.List;

public class PlaylistAdapter extends ArrayAdapter {

    public PlaylistAdapter(Context context, List items) {
        super(context, R.layout.now_playing_playlist_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioTrack item = (AudioTrack) this.getItem(position);

        // A recycled row is reused, and a new one is inflated only when there is none.
        if (convertView == null) {
            convertView = ViewUtils.inflate(R.layout.now_playing_playlist_row, null, getContext());
        }

        int currentIndex = AudioPlayer.getInstance().getCurrentIndex();

        // Positions start at 0, so position 0 shows "1".
        ViewUtils.setText(convertView, R.id.row_track_number, Integer.toString(position + 1), false);
        ViewUtils.setText(convertView, R.id.row_track_title, item.title, false);
        // List positions are compared directly with the player's index, so the list must be in the
        // player's order for the indicator to mark the right row.
        ViewUtils.setVisible(convertView.findViewById(R.id.row_playing_indicator), position == currentIndex);

        return convertView;
    }

}
