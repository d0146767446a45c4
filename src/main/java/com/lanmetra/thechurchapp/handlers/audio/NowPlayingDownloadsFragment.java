/*
 * A grid page listing the tracks from AudioLibrary, shown as a page of NowPlayingFragment's pager.
 * onCreateView builds the view, fills the adapter and subscribes to library changes; onResume
 * subscribes to player events, and onDestroyView drops both subscriptions. Library and player
 * events redraw the rows and update the empty-state background. A tap either toggles a row's
 * selection in action mode or starts playing the tapped track.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.table.GridTableFragment;
import com.lanmetra.util.ViewUtils;

import java.util.List;

public class NowPlayingDownloadsFragment extends GridTableFragment implements PlayerListener, AudioListener {
    /**
     * Created by setupAdapter during onCreateView; the handlers that use it without a null check
     * expect the view to exist already.
     */
    private NowPlayingDownloadsAdapter adapter;
    /**
     * Time in milliseconds of the last accepted tap; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.now_playing_downloads_grid;
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.transparent;
    }

    @Override
    public void onLoaded() {
        // The header spacer is added before setupAdapter calls setAdapter.
        addHeader();
        setupAdapter();
        showContent();
    }

    @Override
    public int getRowLayoutId() {
        return R.layout.grid_item_container;
    }

    @Override
    public int getTopPadding() {
        return (int) getResources().getDimension(R.dimen.nowplaying_downloads_padding_top);
    }

    @Override
    protected void addHeader() {
        // The count check keeps a second spacer from being added if onLoaded runs again on the
        // same list.
        if (getListView().getHeaderViewsCount() <= 0) {
            View v = new View(getActivity());
            // The spacer's height is the top-padding dimension from getTopPadding, so the first
            // row starts below that padding.
            v.setMinimumHeight(getTopPadding());
            // Passing null data and false makes the spacer unselectable, so taps on it do nothing.
            getListView().addHeaderView(v, null, false);
        }
    }

    @Override
    protected void setupAdapter() {
        List<AudioTrack> downloads = AudioLibrary.getTracks();
        Log.d("NowPlayingDownloadsFragment", "Setting up adapter with " + downloads.size() + "tracks");
        // The adapter receives this fragment and the row layout from getRowLayoutId.
        adapter = new NowPlayingDownloadsAdapter(getActivity(), this, getRowLayoutId(), downloads);
        setAdapter(adapter);
        // The empty-state background shows only when the library holds zero tracks.
        ViewUtils.setVisible(findView(R.id.downloads_background), AudioLibrary.getTracks().size() == 0);
    }

    /**
     * Only hiding does anything: false clears the adapter's selection, and true leaves it alone.
     * NowPlayingFragment.onPageSelected passes true only for page index 1.
     */
    public void setAllDoneVisible(boolean isVisible) {
        if (!isVisible) {
            adapter.clearSelection();
        }
    }

    @Override
    public void onPlaybackChanged() {
        // Checks the empty state again and redraws every row, because the playing state shown in
        // the rows may have changed.
        ViewUtils.setVisible(findView(R.id.downloads_background), AudioLibrary.getTracks().size() == 0, getActivity());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // In action mode a tap only toggles selection and never starts playback.
        if (adapter.isInActionMode()) {
            adapter.toggleSelection(v);
            return;
        }

        // Views without a tag carry no track, so tapping them is ignored.
        if (v.getTag() == null) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // A tap is accepted only more than 1500 ms after the last accepted one; for example, with
        // an accepted tap at 10000 ms, a tap at 11200 ms is dropped and one at 11600 ms plays.
        if (currentTime > lastClickTime + 1500L) { // prevent double-click
            lastClickTime = System.currentTimeMillis();
            AudioTrack track = (AudioTrack) v.getTag();
            if (track != null) {
                AudioPlayer.getInstance().playTrack(track);
            }
        }
    }

    /**************************************************************************************
     * FRAGMENT LIFECYCLE METHODS
     **************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the view first, so onLoaded can find the list; the library
        // listener is attached only after the adapter exists.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        onLoaded();
        AudioLibrary.addListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Both listeners are removed before the view is torn down, so no event reaches a dead
        // adapter.
        AudioLibrary.removeListener(this);
        AudioPlayer.unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player listener is registered on every resume; onDestroyView is where it is removed.
        AudioPlayer.registerListener(this);
    }

    /**************************************************************************************
     * PLAYER EVENTS
     **************************************************************************************/
    @Override
    public void onStateChanged(PlayerState state) {
        // Only the Prepared state triggers a redraw; other states are ignored.
        if (state == PlayerState.Prepared) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSongReady(AudioTrack file) {
        // Guards against a track becoming ready before onCreateView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Buffering, track-set and player-updated events need no change on this page.
     */
    @Override
    public void onBufferingChanged(int bufferedPercent) {
    }

    @Override
    public void onTrackProgress(AudioTrack track, int progressMSec, int durationMSec) {
        // Progress for a null or streamed track is ignored; for a downloaded track, every progress
        // tick redraws all rows.
        if ((track == null) || (!track.isDownloaded())) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTrackSet(AudioTrack track, AudioPlayer audioPlayer) {
    }

    @Override
    public void onPlayerUpdated(AudioPlayer audioPlayer) {
    }
}
