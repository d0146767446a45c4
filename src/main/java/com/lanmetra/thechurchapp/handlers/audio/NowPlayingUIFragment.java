/*
 * Drives the now playing screen from the AudioPlayer singleton. onCreateView inflates the layout,
 * sizes it for portrait or tablet landscape, fills it through refreshUi and wires the controls,
 * while the inflating flag turns animations off. Player callbacks (state, progress, buffering,
 * track set) and AudioLibrary callbacks keep the play button, seek bar, times, download indicator
 * and track list current. Taps on buttons, the popup action menu, the track list and the seek bar
 * call into the player and then refresh the affected views. The player listener is registered in
 * onResume, and both listeners are removed in onDestroyView.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.DisplayUtil;
import com.lanmetra.util.ImageCallback;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.ParseUtils;
import com.lanmetra.util.SharingData;
import com.lanmetra.util.TimeFormatter;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.widgets.PopupItem;
import com.lanmetra.widgets.PopupItemClickListener;
import com.lanmetra.widgets.PopupListWindow;

import java.util.List;

/**
 * Inner UI of the now playing screen. Retains its instance across orientation changes.
 */
public class NowPlayingUIFragment extends SherlockFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, PlayerListener, AudioListener, PopupItemClickListener {
    /**
     * Share of the usable width given to album art, track list and gaps in tablet landscape; the
     * remaining 6% is split into gaps.
     */
    private final double mainRatio = 0.94;
    /**
     * Share of the usable width given to the track list in tablet landscape.
     */
    private final double trackListRatio = 0.37;
    private final int scrubberThumbId = R.drawable.scrubber_control_selector_holo;

    /**
     * Replaced on every onCreateView; findViewById reads it, so lookups return null only before
     * the first inflation.
     */
    private View rootView = null;
    /**
     * Built lazily by showAudioActionMenu, then reused and refilled on each refresh and dropped in
     * onDestroyView; it stays null when the layout has no action button.
     */
    private PopupListWindow popupMenu;
    /**
     * Used only to switch to page 1 when the current track cannot start a download.
     */
    private NowPlayingFragment host;
    /**
     * Package-visible because AlbumArtSizer reads it. While true, visibility changes are applied
     * at once instead of animated.
     */
    boolean inflating = false;
    /**
     * True between touch start and touch stop on the seek bar; while it is true, updateProgress
     * updates the time labels but leaves the thumb where the finger put it.
     */
    private boolean scrubbing = false;
    /**
     * Set by setupLayout, and true only for a tablet whose screen is wider than tall; it selects
     * the side-by-side rules in the layout, playlist and visibility methods.
     */
    private boolean landscape = false;
    private boolean playRequested = false;

    /**
     * The instance is retained across orientation changes, so the host reference and fields such
     * as popupMenu and landscape outlive the views; onCreateView rebuilds the views each time.
     */
    public NowPlayingUIFragment(NowPlayingFragment host) {
        setRetainInstance(true);
        this.host = host;
    }

    /**
     * Returns null until onCreateView has inflated rootView, so every lookup may be null before
     * then.
     */
    View findViewById(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    /**
     * Moves the floating scrub label over the thumb. Example: seek left 20, width 400, thumb 40,
     * progress 50%: start = 20 + 360*0.5 = 200; with a 60 px label background, centre = 170 and
     * setX gets 190.
     */
    private void updateScrubIndicator(SeekBar seek) {
        View scrubIndicator = findViewById(R.id.now_playing_scrub_indicator);
        View scrubIndicatorBackground = findViewById(R.id.now_playing_scrub_indicator_background);
        // Progress over max as a fraction; once updateProgress has run, max is at least 1000, so
        // this never divides by zero.
        double fillPercent = ((double) seek.getProgress()) / seek.getMax();
        int thumbWidth = getActivity().getResources().getDrawable(R.drawable.scrubber_control_selector_holo).getIntrinsicWidth();
        int thumbStartX = (int) (seek.getLeft() + (seek.getWidth() - thumbWidth) * fillPercent);
        // Subtracting half the label background centres the label on the thumb's left edge; the
        // half-thumb shift below moves it to the thumb's centre.
        int thumbCenterX = thumbStartX - scrubIndicatorBackground.getWidth() / 2;
        // In landscape the seek bar sits inside the content margin, so that margin is added back.
        if (landscape) {
            thumbCenterX += (int) getActivity().getResources().getDimension(R.dimen.nowplaying_ui_content_margin);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            scrubIndicator.setX(thumbCenterX + thumbWidth / 2);
        } else {
            // Before API 11 there is no setX, so left padding positions the label instead, without
            // the half-thumb shift.
            scrubIndicator.setPadding(thumbCenterX, 0, 0, 0);
        }
    }

    /**
     * Sets the download popup entry's icon and title from the current track's download state; with
     * no current track the plain download entry stays.
     */
    private void updateDownloadItem(PopupItem item) {
        // default: download
        int iconResId = R.drawable.icon_audioactionmenu_download;
        int titleResId = R.string.nowplaying_button_download;
        AudioTrack currentTrack = AudioPlayer.getInstance().getCurrentTrack();
        if (currentTrack != null) {
            // A finished download takes precedence over pending or in-progress states; any other
            // state keeps the download entry.
            if (currentTrack.isDownloaded()) {
                iconResId = R.drawable.icon_audioactionmenu_downloaded;
                titleResId = R.string.nowplaying_button_downloaded;
            }
            else if (currentTrack.downloadState == DownloadState.DOWNLOAD_PENDING || currentTrack.downloadState == DownloadState.DOWNLOAD_IN_PROGRESS) {
                iconResId = R.drawable.icon_audioactionmenu_downloading;
                titleResId = R.string.nowplaying_button_downloading;
            }
        }
        item.setIconResId(iconResId);
        item.setTitleResId(titleResId);
    }

    /**
     * Toggles the all-done overlay that refreshUi shows when the player reports isSingleTrackIdle,
     * and hides the content and seek rows under it.
     */
    private void setAllDoneVisible(boolean visible) {
        // In portrait the content and seek rows are shown only while the track list is hidden;
        // landscape shows both side by side.
        boolean contentVisible = landscape || !ViewUtils.isVisible(getTrackList());
        ViewUtils.setVisible(findViewById(R.id.nowplaying_alldone), visible);
        ViewUtils.setVisible(findViewById(R.id.nowplaying_content_container), contentVisible && !visible);
        ViewUtils.setVisible(findViewById(R.id.nowplaying_seek_container), contentVisible && !visible);

        // Playback actions stay inactive while the all-done view covers the controls; missing
        // views are skipped because layouts differ.
        for (int id : new int[] { R.id.nowplaying_audioaction, R.id.nowplaying_download, R.id.nowplaying_play, R.id.nowplaying_share }) {
            View control = findViewById(id);
            if (control != null) {
                control.setEnabled(!visible);
            }
        }

        View controls = findViewById(R.id.nowplaying_controls);
        // View alpha needs API 11; older devices only get the disabled state.
        if (controls != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // At 0.2 alpha the controls look dimmed under the overlay; 1 restores them.
            controls.setAlpha(visible ? 0.2f : 1);
        }
    }

    /**
     * Update progress indicators based on the given track time.
     *
     * @param time The time of the track to visualize. Can be in-progress time.
     */
    private void updateProgress(int time) {
        // Also reached from seek-bar drags, so it may show a time other than the player's
        // position.
        if (getPlayer() == null) {
            return;
        }
        AudioTrack track = getPlayer().getCurrentTrack();
        // A null track counts as not streaming.
        boolean isStreaming = track != null && track.downloadState == DownloadState.ONLINE_STREAM;
        SeekBar progress = (SeekBar) findViewById(R.id.nowplaying_seek);
        TextView elapsedTime = (TextView) findViewById(R.id.nowplaying_elapsed);
        TextView elapsedTimeScrub = (TextView) findViewById(R.id.nowplaying_elapsed_scrub);
        TextView remainingTime = (TextView) findViewById(R.id.nowplaying_remaining);

        final AudioPlayer player = AudioPlayer.getInstance();
        boolean isPlaying = player.isPlaying();
        // Uses the same test as updatePlayButton's preparing flag, so the times dim exactly while
        // the play spinner shows.
        boolean isFadedOut = (player.getState() == PlayerState.Preparing || player.getState() == PlayerState.Seeking) && !player.isScanning();
        int duration = 0;
        if (track != null) {
            // While playing, the player reports milliseconds. Otherwise the track's stored
            // duration is multiplied by 1000; the cast applies before the multiply, so 185.6
            // becomes 185000.
            if (isPlaying) {
                duration = player.getDuration();
            }
            else {
                duration = (int) track.duration * 1000;
            }
        }
        // Computed before the clamp below, so remaining time uses the real duration.
        int remaining = duration - time;

        // if the duration is zero, than make progress really large so the user can't seek anyway
        if (duration < 1000) {
            // Example: an unknown duration of 0 gives a max of 100000 ms; the seek bar is also
            // disabled for streams in refreshUi.
            duration = 100000;
        }
        // This max also bounds updateSecondaryProgress and updateScrubIndicator, both of which
        // read getMax.
        progress.setMax(duration);
        // A stream has no meaningful position, so the bar is shown full.
        if (isStreaming) {
            progress.setProgress(duration);
        }
        else if (!scrubbing) {
            progress.setProgress(time);
        }

        // -1 marks a hidden value: both times while preparing, and the remaining time for streams.
        int shownTime = player.getState() == PlayerState.Preparing ? -1 : time;
        // Example: paused at 50000 in a 200-second track gives 200000 - 50000 = 150000 remaining;
        // a stream shows its elapsed time but -1 for the remaining time.
        int shownRemaining = player.getState() == PlayerState.Preparing || isStreaming ? -1 : remaining;
        String elapsedText = TimeFormatter.formatDuration(shownTime, true);
        elapsedTime.setText(elapsedText);
        elapsedTimeScrub.setText(elapsedText);
        remainingTime.setText(TimeFormatter.formatDuration(shownRemaining, false));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            elapsedTime.setAlpha(isFadedOut ? 0.2f : 1);
            remainingTime.setAlpha(isFadedOut ? 0.2f : 1);
        }

        // Buffer and play button are refreshed last, so the buffer is measured against the max
        // just set.
        updateSecondaryProgress();
        updatePlayButton();
    }

    /**
     * Downloaded tracks and pending or in-progress downloads each get their own icon; any other
     * state or a null track hides the indicator.
     */
    private void updateDownloadIndicator(AudioTrack track) {
        ImageView downloadIndicator = (ImageView) findViewById(R.id.nowplaying_download_indicator);
        if (track != null && track.isDownloaded()) {
            downloadIndicator.setImageResource(R.drawable.indicator_overlay_trackdownloadstate_downloaded);
            // Animated even during inflation, since this path does not check the inflating flag.
            ViewUtils.animateVisibility(downloadIndicator, true, getActivity());
        }
        else {
            if (track != null && (track.downloadState == DownloadState.DOWNLOAD_PENDING || track.downloadState == DownloadState.DOWNLOAD_IN_PROGRESS)) {
                downloadIndicator.setImageResource(R.drawable.indicator_overlay_trackdownloadstate_downloading);
                ViewUtils.animateVisibility(downloadIndicator, true, getActivity());
            }
            else {
                ViewUtils.animateVisibility(downloadIndicator, false, getActivity());
            }
        }
    }

    /**
     * Checked for any repeat mode; REPEAT_ONE swaps both icon and title, REPEAT_ALL only the
     * title, and REPEAT_NONE keeps the defaults.
     */
    private void updateRepeatItem(PopupItem item) {
        RepeatMode repeat = AudioPlayer.getInstance().getRepeatMode();
        item.setChecked(repeat != RepeatMode.REPEAT_NONE);
        int iconResId = R.drawable.nowplaying_audioaction_repeat;
        int titleResId = R.string.nowplaying_button_repeat;
        if (repeat == RepeatMode.REPEAT_ONE) {
            iconResId = R.drawable.icon_audioactionmenu_repeat_one;
            titleResId = R.string.nowplaying_button_repeat_one;
        }
        else if (repeat == RepeatMode.REPEAT_ALL) {
            titleResId = R.string.nowplaying_button_repeat_all;
        }
        item.setIconResId(iconResId);
        item.setTitleResId(titleResId);
    }

    private void updateShuffleItem(PopupItem item) {
        item.setChecked(AudioPlayer.getInstance().isShuffled());
    }

    /**
     * Sets landscape, which the other layout and visibility methods read, so it must run before
     * refreshAll in onCreateView.
     */
    private void setupLayout() {
        DisplayMetrics display = DisplayUtil.getDisplayMetrics();
        Resources resources = getActivity().getResources();
        // Example: a 1080 px wide screen with 40 px margins gives totalWidth 1000.
        int totalWidth = display.widthPixels - (int) (resources.getDimension(R.dimen.nowplaying_ui_content_margin) * 2);

        // figure out the width of the scrubber thumb
        SeekBar seek = (SeekBar) findViewById(R.id.nowplaying_seek);
        // The drawable's intrinsic width drives the thumb offset, the landscape seek width and the
        // portrait padding below.
        int thumbWidth = getActivity().getResources().getDrawable(R.drawable.scrubber_control_selector_holo).getIntrinsicWidth();
        // Half the thumb width lets the thumb reach both ends of the bar without clipping.
        seek.setThumbOffset(thumbWidth / 2);

        // figure out what we're working with here
        landscape = DisplayUtil.isTablet() && display.widthPixels > display.heightPixels;
        if (landscape) {
            // With totalWidth 1000: list 370, art (940 - 370) / 2 = 285, gap 1000 * 0.06 / 2 = 30.
            // The art box is 315 x 231 (285 * 0.8125).
            int trackListWidth = (int) (totalWidth * trackListRatio);
            int albumArtWidth = (int) ((totalWidth * mainRatio - trackListWidth) / 2);
            int gap = (int) ((totalWidth * (1 - mainRatio) / 2));
            View albumArtContainer = findViewById(R.id.nowplaying_albumart_container);
            // The container width includes the gap, and the right padding keeps that gap empty;
            // with totalWidth 1000 that is 315 wide, 285 of art and 30 of padding.
            ViewUtils.setSize(albumArtContainer, albumArtWidth + gap, (int) (albumArtWidth * 0.8125));
            albumArtContainer.setPadding(0, 0, gap, 0);

            // position controls
            ViewUtils.setSize(findViewById(R.id.nowplaying_text_rows), albumArtWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            View trackList = findViewById(R.id.nowplaying_track_list);
            // The list is as tall as the art is wide (285 in the example), and its left padding
            // carries the gap, so it is 400 wide in total.
            ViewUtils.setSize(trackList, trackListWidth + gap, albumArtWidth);
            trackList.setPadding(gap, 0, 0, 0);
            // The seek bar spans both art columns plus the gap, widened by one thumb so its ends
            // line up.
            ViewUtils.setSize(seek, albumArtWidth * 2 + gap + thumbWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else {
            // A 16:9 box; totalWidth 1000 gives 562 px of art height.
            int albumArtHeight = (int) (totalWidth * 0.5625);
            ViewGroup contentContainer = (ViewGroup) findViewById(R.id.nowplaying_content_container);
            // Not every layout has the content container, hence the null check.
            if (contentContainer != null) {
                ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
                // The container height is the fixed row height plus the art height, so the text
                // rows always fit beneath the art.
                params.height = (int) resources.getDimension(R.dimen.nowplaying_ui_content_fixed_height) + albumArtHeight;
                contentContainer.setLayoutParams(params);
            }

            // size the album art container
            ViewUtils.setSize(findViewById(R.id.nowplaying_albumart_container), totalWidth, albumArtHeight);
            int halfThumb = thumbWidth / 2;
            // Instead of widening, the portrait bar keeps its width and pads half a thumb on each
            // side, so the thumb stays inside it at both ends.
            seek.setPadding(halfThumb, 0, halfThumb, 0);
        }
    }

    private void setupClickListeners() {
        // Not every layout has every control, so missing ones are skipped.
        for (int id : new int[] { R.id.nowplaying_audioaction, R.id.nowplaying_download, R.id.nowplaying_play, R.id.nowplaying_playlist, R.id.nowplaying_repeat, R.id.nowplaying_share, R.id.nowplaying_shuffle }) {
            View control = findViewById(id);
            if (control != null) {
                control.setOnClickListener(this);
            }
        }
    }

    /**
     * Rewind and forward get touch listeners built from this fragment instead of click listeners;
     * the cast and call assume every layout has both buttons.
     */
    private void setupRewindButton() {
        ((ImageButton) findViewById(R.id.nowplaying_rewind)).setOnTouchListener(new RewindGestureListener(this, getActivity()));
    }

    private void setupForwardButton() {
        ((ImageButton) findViewById(R.id.nowplaying_forward)).setOnTouchListener(new ForwardGestureListener(this, getActivity()));
    }

    /**
     * This fragment receives the progress and touch events that drive scrubbing and seeking.
     */
    private void setupSeekBar() {
        ((SeekBar) findViewById(R.id.nowplaying_seek)).setOnSeekBarChangeListener(this);
    }

    /**
     * The adapter gets the player's playlist once; later changes reach it through
     * notifyDataSetChanged in updatePlaylist.
     */
    private void setupTrackList() {
        ListView trackList = getTrackList();
        trackList.setAdapter(new PlaylistAdapter(getActivity(), AudioPlayer.getInstance().getPlaylist()));
        trackList.setOnItemClickListener(this);
    }

    /**
     * Runs on every refreshUi, so the share and download entries track the current track. Menu
     * items exist only when the layout has the action button.
     */
    private void showAudioActionMenu() {
        // create menu
        if (findViewById(R.id.nowplaying_audioaction) != null) {
            // The existing popup is reused: it is dismissed and emptied, then refilled.
            if (popupMenu != null) {
                popupMenu.dismiss();
                popupMenu.clearItems();
            }
            else {
                Resources resources = getActivity().getResources();
                int popupWidth = (int) resources.getDimension(R.dimen.popuplist_width);
                int popupPadding = (int) resources.getDimension(R.dimen.nowplaying_ui_content_margin);
                popupMenu = new PopupListWindow(getActivity(), popupWidth, 0, popupPadding);
                // Item taps come back to onPopupItemClick.
                popupMenu.setItemClickListener(this);
            }

            // Shuffle and repeat are always listed; share and download are listed only when the
            // current sharing data and track allow them.
            popupMenu.addItem(new PopupItem(R.id.menuitem_shuffle, R.string.nowplaying_button_shuffle, R.drawable.nowplaying_audioaction_shuffle));
            // A zero icon here and on download is filled in by updateMenuItems below.
            popupMenu.addItem(new PopupItem(R.id.menuitem_repeat, R.string.nowplaying_button_repeat, 0));

            if (canShare()) {
                popupMenu.addItem(new PopupItem(R.id.menuitem_share, R.string.nowplaying_button_share, R.drawable.nowplaying_audioaction_share));
            }

            if (canDownload()) {
                popupMenu.addItem(new PopupItem(R.id.menuitem_download, R.string.nowplaying_button_download, 0));
            }

            updateMenuItems();
        }
    }

    /**
     * Offered only for a current track whose downloadable flag is set.
     */
    private boolean canDownload() {
        AudioTrack track = AudioPlayer.getInstance().getCurrentTrack();
        return track != null && track.downloadable;
    }

    /**
     * shareTrack relies on this test, because it dereferences the sharing data without a check.
     */
    private boolean canShare() {
        SharingData sharing = AudioPlayer.getInstance().getSharingData();
        return sharing != null && sharing.hasContent();
    }

    /**
     * Public entry point that delegates to refreshUi; onCreateView calls it while inflating is
     * true.
     */
    public void refreshAll() {
        refreshUi();
    }

    /**
     * Rebuilds the screen from the current track (art, texts, seek state, saved progress,
     * playlist), then the overlay, menu, share and download buttons and the download indicator.
     */
    final void refreshUi() {
        // load up album art
        ImageView albumArt = (ImageView) findViewById(R.id.nowplaying_albumart);
        AudioPlayer player = AudioPlayer.getInstance();
        AudioTrack track = player.getCurrentTrack();
        if (track != null) {
            // The view's tag is read as a String and compared with both possible art sources.
            String currentLoadedTag = (String) albumArt.getTag();
            String artUrlTag = track.getAlbumArtUrlString();
            String artFileTag = track.albumArtFilePath;
            // Reloads only when the loaded tag matches neither the art URL nor the local file
            // path, so switching between the two sources of the same art does not reload it.
            if (currentLoadedTag == null || !currentLoadedTag.equals(artUrlTag) && !currentLoadedTag.equals(artFileTag)) {
                View progress = findViewById(R.id.nowplaying_albumart_loading);
                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }
                // The image stays hidden with a spinner until AlbumArtSizer sizes and reveals it.
                albumArt.setVisibility(View.INVISIBLE);

                ImageLoader.display(albumArt, track.getAlbumArtLocation(), true, createAlbumArtCallback());
            }

            // set up track info
            ViewUtils.setText(rootView, R.id.nowplaying_title, track.title, true);
            ViewUtils.setText(rootView, R.id.nowplaying_subtitle, track.artist, true);
            ViewUtils.setText(rootView, R.id.nowplaying_alt1, track.getAlternativeRow(0), true);
            ViewUtils.setText(rootView, R.id.nowplaying_alt2, track.getAlternativeRow(1), true);
            ViewUtils.setText(rootView, R.id.nowplaying_alt3, track.getAlternativeRow(2), true);

            // Streams cannot be seeked.
            findViewById(R.id.nowplaying_seek).setEnabled(track.downloadState != DownloadState.ONLINE_STREAM);
            // Shows the track's saved position until live progress callbacks arrive.
            updateProgress(track.lastPlayedPosition);

            updatePlaylist();
        }
        // Runs even with no current track.
        setAllDoneVisible(player.isSingleTrackIdle());
        showAudioActionMenu();
        // An unavailable share button collapses with GONE, while download keeps its space with
        // INVISIBLE so neighbouring controls do not shift.
        ViewUtils.setVisibility(findViewById(R.id.nowplaying_share), canShare(), View.GONE, true);
        ViewUtils.setVisibility(findViewById(R.id.nowplaying_download), canDownload(), View.INVISIBLE, true);
        // A null track hides the indicator.
        updateDownloadIndicator(track);
    }

    /**
     * Each art load gets a new AlbumArtSizer that holds this fragment.
     */
    private ImageCallback createAlbumArtCallback() {
        return new AlbumArtSizer(this, getActivity());
    }

    private void updatePlaylist() {
        ListView trackList = getTrackList();
        // The list toggle is offered only for two or more tracks.
        boolean multipleSongs = AudioPlayer.getInstance().getPlaylist().size() > 1;
        // With several tracks, landscape always shows the list, while portrait leaves its
        // visibility to toggleTrackList.
        if (multipleSongs) {
            PlaylistAdapter adapter = (PlaylistAdapter) trackList.getAdapter();
            if (adapter != null) {
                // The adapter is null during onCreateView's refreshAll, because setupTrackList
                // runs later.
                adapter.notifyDataSetChanged();
            }
            if (landscape) {
                trackList.setVisibility(View.VISIBLE);
            }
        }
        else {
            // A single track always shows the content area, since there is no list to swap it
            // with.
            View contentContainer = findViewById(R.id.nowplaying_content_container);
            if (contentContainer != null) {
                contentContainer.setVisibility(View.VISIBLE);
            }
            if (trackList != null) {
                // Portrait keeps the list's space with INVISIBLE; landscape removes it with GONE.
                trackList.setVisibility(landscape ? View.GONE : View.INVISIBLE);
            }
        }
        View listToggle = findViewById(R.id.nowplaying_playlist);
        if (listToggle != null) {
            // During inflation the toggle is set at once, with no animation.
            if (inflating) {
                ViewUtils.setVisibility(listToggle, multipleSongs, View.INVISIBLE, false);
            }
            else {
                ViewUtils.animateVisibility(listToggle, multipleSongs, getActivity());
            }
            // Enabled state follows the same test as visibility.
            listToggle.setEnabled(multipleSongs);
        }
    }

    /**
     * Reached from updateProgress, togglePlayback and the player callbacks. Button and spinner
     * take opposite visibility, so exactly one of them shows.
     */
    final void updatePlayButton() {
        ImageButton playButton = (ImageButton) findViewById(R.id.nowplaying_play);
        PlayerState state = getPlayer().getState();
        // Scanning reuses the Seeking state but should not show the spinner.
        boolean preparing = (state == PlayerState.Preparing || state == PlayerState.Seeking) && !getPlayer().isScanning();
        playButton.setEnabled(!preparing);
        // The pause icon is also shown while preparing, since playback is already on its way.
        if (preparing || getPlayer().isPlaying()) {
            playButton.setImageResource(R.drawable.button_audio_pause);
        }
        else {
            playButton.setImageResource(R.drawable.button_audio_play);
        }

        if (inflating) {
            // During inflation both views are set directly, so a new screen starts without a fade.
            ViewUtils.setVisible(findViewById(R.id.nowplaying_play_loading), preparing);
            ViewUtils.setVisibility(playButton, !preparing, View.INVISIBLE, false);
        }
        else {
            ViewUtils.animateVisibility(findViewById(R.id.nowplaying_play_loading), preparing, getActivity());
            ViewUtils.animateVisibility(playButton, !preparing, getActivity());
        }
    }

    /**
     * Mirrors shuffle and repeat onto the checkbox controls that some layouts have; popup entries
     * are restyled separately by updateMenuItems.
     */
    private void updateToggleButtons() {
        AudioPlayer player = AudioPlayer.getInstance();
        CheckBox shuffle = (CheckBox) findViewById(R.id.nowplaying_shuffle);
        if (shuffle != null) {
            shuffle.setChecked(player.isShuffled());
        }

        CheckBox repeat = (CheckBox) findViewById(R.id.nowplaying_repeat);
        if (repeat != null) {
            RepeatMode repeatMode = player.getRepeatMode();
            repeat.setChecked(repeatMode != RepeatMode.REPEAT_NONE);
            if (repeatMode == RepeatMode.REPEAT_ONE) {
                // REPEAT_ONE gets its own drawable; REPEAT_ALL and REPEAT_NONE share the normal
                // one and differ only in checked state.
                repeat.setButtonDrawable(R.drawable.button_nowplaying_repeat_one);
            }
            else {
                repeat.setButtonDrawable(R.drawable.nowplaying_button_repeat);
            }
        }
    }

    /**
     * Measures against the bar's current max, so it follows whatever duration updateProgress last
     * set, including the 100000 fallback.
     */
    private void updateSecondaryProgress() {
        SeekBar progress = (SeekBar) findViewById(R.id.nowplaying_seek);
        int bufferedMillis = getPlayer().getBufferedMillis();
        int duration = progress.getMax();
        // Near-complete buffers snap to full. Example: max 200000, buffered 197000; the gap of
        // 3000 is under 4000 (2%), so it shows 200000.
        if (bufferedMillis > duration || duration - bufferedMillis < duration * 0.02) {
            bufferedMillis = duration;
        }
        progress.setSecondaryProgress(bufferedMillis);
    }

    /**
     * Walks every popup entry and restyles it by id; share and any other id are left as built.
     */
    private void updateMenuItems() {
        if (popupMenu != null) {
            for (int index = 0; index < popupMenu.getItemCount(); index++) {
                PopupItem item = popupMenu.getItemAt(index);
                switch (item.getItemId()) {
                case R.id.menuitem_download:
                    updateDownloadItem(item);
                    break;
                case R.id.menuitem_repeat:
                    updateRepeatItem(item);
                    break;
                case R.id.menuitem_shuffle:
                    updateShuffleItem(item);
                    break;
                }
            }
        }
    }

    final AudioPlayer getPlayer() {
        return AudioPlayer.getInstance();
    }

    private ListView getTrackList() {
        return (ListView) findViewById(R.id.nowplaying_track_list);
    }

    // //////////////////
    // button actions
    // //////////////////
    private void togglePlayback() {
        // Taps during Preparing are ignored, but the button is still refreshed.
        if (getPlayer().getState() != PlayerState.Preparing) {
            if (getPlayer().isPlaying()) {
                getPlayer().pausePlayback();
                playRequested = false;
            }
            else {
                // A prepared track starts at once; otherwise the current track is loaded again.
                if (getPlayer().hasPreparedTrack()) {
                    getPlayer().startPlayback();
                }
                else {
                    getPlayer().resumeCurrentTrack();
                }
                playRequested = true;
            }
        }
        updatePlayButton();
    }

    private void downloadCurrentTrack() {
        AudioTrack track = AudioPlayer.getInstance().getCurrentTrack();
        // Only tracks in the ONLINE_FILE state can start a download; any other state, or no track,
        // opens the host's downloads page instead.
        if (track != null && track.downloadState == DownloadState.ONLINE_FILE) {
            // Stores the track together with the current sharing data, then updates the indicator
            // at once instead of waiting for onSongReady.
            AudioLibrary.storeTrackData(track, AudioPlayer.getInstance().getSharingData());
            updateDownloadIndicator(track);
        }
        else {
            host.selectPage(1);
        }
    }

    /**
     * Swaps the list and the content area with animations; both views are dereferenced without
     * checks, so the layout must have both.
     */
    private void toggleTrackList() {
        View contentContainer = findViewById(R.id.nowplaying_content_container);
        ListView trackList = getTrackList();
        // This is the target state: the list is shown if it is now hidden.
        boolean playlistVisible = trackList.getVisibility() != View.VISIBLE;
        // Refreshes list data before the list is revealed.
        updatePlaylist();
        // Only the side being shown stays enabled.
        trackList.setEnabled(playlistVisible);
        contentContainer.setEnabled(!playlistVisible);

        ViewUtils.animateVisibility(trackList, playlistVisible, getActivity());
        ViewUtils.animateVisibility(contentContainer, !playlistVisible, getActivity());
    }

    @Override
    public void onBufferingChanged(int bufferedPercent) {
        // Recomputes from the player's buffered milliseconds and the bar's max, not from the
        // percent.
        updateSecondaryProgress();
    }

    @Override
    public void onPlaybackChanged() {
    }

    @Override
    public void onStateChanged(PlayerState newState) {
        // Preparing gets a full refresh. The other listed states change only the play button, and
        // unlisted states are ignored.
        switch (newState) {
        case Preparing:
            refreshUi();
            break;
        case Prepared:
        case Started:
        case Paused:
        case Stopped:
            updatePlayButton();
            break;
        }
    }

    @Override
    public void onSongReady(AudioTrack updatedTrack) {
        // Updates for other tracks are ignored.
        if (updatedTrack != null && updatedTrack.isSameAudio(AudioPlayer.getInstance().getCurrentTrack())) {
            updateDownloadIndicator(updatedTrack);
        }
    }

    @Override
    public void onTrackProgress(AudioTrack track, int trackPosition, int trackDuration) {
        AudioPlayer player = AudioPlayer.getInstance();
        // Positions reported during a plain seek are skipped so the bar does not jump before the
        // seek lands; scan positions are shown.
        if (player.getState() != PlayerState.Seeking || player.isScanning()) {
            updateProgress(trackPosition);
        }
    }

    @Override
    public void onTrackSet(AudioTrack track, AudioPlayer player) {
        AudioTrack currentTrack = player.getCurrentTrack();
        // Refreshes only when the set track is the current one, or when nothing is current.
        if (currentTrack == null || currentTrack.isSameAudio(track)) {
            playRequested = false;
            refreshUi();
            // refreshUi reaches updatePlayButton only through updateProgress when a track exists,
            // so this call also covers a null current track.
            updatePlayButton();
        }
    }

    @Override
    public void onPlayerUpdated(AudioPlayer player) {
        // seeking is complete
        Log.d("NowPlayingUIFragment", "onSeekComplete");
        // Clears the spinner that onStopTrackingTouch may have shown for a seek past the buffer.
        updatePlayButton();
    }

    /**
     * Landscape never collapses, because the list is a fixed column in that layout.
     */
    public boolean collapseTrackList() {
        // Returns true only when it collapsed the portrait track list, false when nothing changed.
        if (!landscape && getTrackList().getVisibility() == View.VISIBLE) {
            toggleTrackList();
            return true;
        }
        return false;
    }

    @Override
    public boolean onPopupItemClick(PopupListWindow popup, PopupItem item) {
        boolean menuUpdated = false;
        AudioPlayer player = AudioPlayer.getInstance();
        int itemId = item.getItemId();
        switch (itemId) {
        case R.id.menuitem_shuffle:
            // Shuffle changes the order, so the playlist rows are refreshed along with the menu.
            player.setShuffle(!player.isShuffled());
            updateMenuItems();
            updatePlaylist();
            menuUpdated = true;
            break;
        case R.id.menuitem_download:
            downloadCurrentTrack();
            break;
        case R.id.menuitem_share:
            shareTrack();
            break;
        case R.id.menuitem_repeat:
            // Steps to the next repeat mode; updateRepeatItem then shows it as the icon and title.
            player.cycleRepeatMode();
            menuUpdated = true;
            updateMenuItems();
            break;
        }
        // True only for shuffle and repeat, which update the menu in place.
        return menuUpdated;
    }

    public void shareTrack() {
        // Callers show share only when canShare() holds, so a sharing listener is present here.
        Intent intent = Intent.createChooser(AudioPlayer.getInstance().getSharingData().createShareIntent(),
                "Share via");
        String url = AudioPlayer.getInstance().getSharingData().getDefaultUrl();
        // Copy-link and browser entries are added to the front of the chooser only when there is a
        // URL.
        if (ParseUtils.isNotEmpty(url)) {
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Parcelable[] { AppUtils.createCopyLinkIntent(getActivity(), url),
                            AppUtils.createBrowserIntent(getActivity(), url) });
        }
        // The chooser is started from the activity, so getActivity must be non-null when this
        // runs.
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.nowplaying_playlist:
            toggleTrackList();
            break;
        case R.id.nowplaying_play:
            togglePlayback();
            break;
        case R.id.nowplaying_audioaction:
            // Refreshes entry states just before showing, because the player may have changed
            // since the menu was built.
            updateMenuItems();
            // popupMenu is never null here: this listener is attached only when the action view
            // exists, and that is exactly when showAudioActionMenu builds the popup.
            popupMenu.showAsDropDown(v);
            break;
        case R.id.nowplaying_repeat:
            // The checkbox variants refresh only the toggle buttons, while the popup variants
            // refresh menu entries.
            AudioPlayer.getInstance().cycleRepeatMode();
            updateToggleButtons();
            break;
        case R.id.nowplaying_shuffle:
            AudioPlayer.getInstance().setShuffle(!AudioPlayer.getInstance().isShuffled());
            updateToggleButtons();
            updatePlaylist();
            break;
        case R.id.nowplaying_download:
            downloadCurrentTrack();
            break;
        case R.id.nowplaying_share:
            shareTrack();
            break;
        }
    }

    // /////////////////////////
    // fragment lifecycle
    // /////////////////////////
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come first, because every findViewById call depends on rootView.
        rootView = inflater.inflate(R.layout.now_playing_ui, container, false);

        // Suppresses animations while the new views take their initial state.
        inflating = true;
        setupLayout();
        refreshAll();
        setupClickListeners();
        setupRewindButton();
        setupForwardButton();
        setupSeekBar();
        setupTrackList();
        // refreshAll already ran showAudioActionMenu, so this second call dismisses, empties and
        // refills the same popup.
        showAudioActionMenu();
        // Checkbox states are set only here and after their own taps, not in refreshUi.
        updateToggleButtons();
        inflating = false;

        // Removed in onDestroyView. The AudioPlayer listener is instead added in onResume and
        // removed in onDestroyView.
        AudioLibrary.addListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player listener registered in onResume is removed only here, so callbacks keep
        // arriving while the fragment is paused.
        AudioPlayer.unregisterListener(this);
        AudioLibrary.removeListener(this);

        // Dropping the popup makes the next onCreateView build one for the current activity.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    // /////////////////////////
    // AdapterView.OnItemClickListener
    // /////////////////////////
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<AudioTrack> playlist = AudioPlayer.getInstance().getPlaylist();
        AudioTrack currentTrack = AudioPlayer.getInstance().getCurrentTrack();
        // Positions past the end of the playlist are ignored. Tapping the current track toggles
        // play and pause; any other track starts playing.
        if (playlist.size() > position) {
            if (playlist.get(position).isSameAudio(currentTrack)) {
                togglePlayback();
            }
            else {
                AudioPlayer.getInstance().playIndex(position);
                // The rows are refreshed at once to reflect the index change.
                updatePlaylist();
            }
        }
    }

    // /////////////////////////
    // OnSeekBarChangeListener
    // /////////////////////////
    @Override
    public void onProgressChanged(SeekBar seekBar, int time, boolean fromUser) {
        // Only user drags update the text and scrub label; programmatic progress changes come from
        // updateProgress itself.
        if (fromUser) {
            updateProgress(time);
            // The label follows the thumb only for user drags, matching the elapsed text set just
            // above.
            updateScrubIndicator(seekBar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AudioPlayer.registerListener(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops updateProgress from moving the thumb while the finger is down.
        scrubbing = true;
        // Shown at once, but hidden with a fade on release.
        findViewById(R.id.now_playing_scrub_indicator).setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before the seek, so progress callbacks can move the thumb again.
        scrubbing = false;
        ViewUtils.animateVisibility(findViewById(R.id.now_playing_scrub_indicator), false, getActivity());
        // The player seeks only on release; during the drag only the bar and labels move.
        getPlayer().seekTo(seekBar.getProgress());
        // Seeking past the buffered range triggers a load, so the button switches to the loading
        // state.
        if (AudioPlayer.getInstance().getBufferedMillis() < seekBar.getProgress()) {
            updatePlayButton();
        }
    }
}
