/*
 * Binds downloaded and downloading tracks into grid cells and manages a multi-select mode. Each
 * cell shows album art, listen or download progress, a title, and a subtitle that switches between
 * the artist and the download size, plus selection and now-playing overlays. Long-pressing a cell
 * toggles its flag in selected, which is indexed by position in AudioLibrary's track list. The
 * first selection starts an action mode and clearing the last one ends it. Touch tracking holds
 * back data refreshes while a finger is down.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.lanmetra.thechurchapp.FullscreenFragmentActivity;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.grid.GridAdapter;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.TimeFormatter;
import com.lanmetra.util.ViewUtils;

import java.util.Arrays;
import java.util.List;

public class NowPlayingDownloadsAdapter extends GridAdapter implements View.OnLongClickListener, View.OnTouchListener{
    
  /**
   * Non-null only while the selection action mode is open; isInActionMode reports this.
   */
  private ActionMode actionMode = null;
  /**
   * One flag per track, indexed by position in AudioLibrary.getTracks(). The array is replaced
   * with an all-false one when the row count changes.
   */
  boolean[] selected;
  /**
   * True between a touch down and the following up or cancel on a cell; while it is set,
   * notifyDataSetChanged does nothing.
   */
  private boolean touchActive = false;

  public NowPlayingDownloadsAdapter(Context context, View.OnClickListener onClickListener, int rowLayoutId, List items)
  {
    super(context, onClickListener, rowLayoutId, items);
    selected = new boolean[items.size()];
  }

  /**
   * Tracks not found in the library list show as unselected. A selected track gets the highlight
   * color; other tracks get resource 0, which removes the background.
   */
  private void updateSelectionOverlay(View view, AudioTrack track){
    int idx = AudioLibrary.getTracks().indexOf(track);
    
    boolean isSelected = false;
    if(idx >= 0)
        isSelected = selected[idx];
    
    View overlay = view.findViewById(R.id.grid_item_overlay);
    if(overlay != null){
        int overlayBackground = 0;
        if(isSelected)
            overlayBackground = R.color.now_playing_downloads_item_background_selected;
        overlay.setBackgroundResource(overlayBackground);
    }
}

  /**
   * Art loads only when the track has an album-art URL, preferring the downloaded file. While
   * downloading, only the background image is shown, and the foreground image and its tag are
   * cleared. The new-item badge is updated only inside this branch.
   */
  private void bindArt(View view, AudioTrack track, boolean isDownloading){
    if (track.albumArtUrl != null) {
      final ImageView artView = (ImageView) view.findViewById(R.id.item_albumart);
      final ImageView artViewBg = (ImageView)view.findViewById(R.id.item_albumart_background);
      final boolean swapImage = true;
      String albumArtLocation = track.getAlbumArtLocation();
      ImageLoader.display(artViewBg, albumArtLocation, true, swapImage);
      if (!isDownloading) {
          ImageLoader.display(artView, track.getAlbumArtLocation(), true, swapImage);
      } else {
          artView.setImageBitmap(null);
          artView.setTag(null);
      }
      View newIndicatorView = view.findViewById(R.id.item_newitem_indicator);
      boolean newIndicHidden = !track.isNewItem();
      ViewUtils.setVisible(newIndicatorView, !newIndicHidden);
    }
  }

  private void updatePlayingIndicator(View view, AudioTrack track){
    // Shows the indicator when this track has the same audio URL as the player's current track.
    boolean playingIndicatorVisible = track != null && track.isSameAudio(AudioPlayer.getInstance().getCurrentTrack());
    view.findViewById(R.id.item_playing_indicator).setVisibility(playingIndicatorVisible ? View.VISIBLE : View.GONE);
  }

  private void bindProgress(View view, AudioTrack track, boolean isDownloading){
    final ProgressBar listenProgress = (ProgressBar)view.findViewById(R.id.item_listen_progress);
    final ProgressBar loadedProgress = (ProgressBar)view.findViewById(R.id.item_loaded_progress);

    // The listen bar appears only once a positive position is stored, and the loaded bar only
    // while the track is downloading.
    ViewUtils.setVisible(listenProgress, track.lastPlayedPosition > 0 );
    ViewUtils.setVisible(loadedProgress, isDownloading);

    // Duration is in seconds and positions in milliseconds. The cast applies before the multiply,
    // so 12.7 s becomes 12 * 1000 = 12000. A negative result clamps to 0.
    int max = Math.max((int) track.duration * 1000, 0);
    int progress = Math.max(track.lastPlayedPosition, 0);

    listenProgress.setMax(max);
    listenProgress.setProgress(progress);

    // The download bar runs from 0 to totalBytes.
    loadedProgress.setMax((int)track.totalBytes);
    loadedProgress.setProgress((int)track.loadedBytes);
  }

  private void bindText(View view, AudioTrack track, boolean isDownloading){
    ViewUtils.setText(view, R.id.item_title, track.title, false);

    String subtitleText = null;
    int subtitleColor = R.color.now_playing_downloads_item_title;

    // Same truncation as in bindProgress: whole seconds times 1000.
    int durationMillis = (int) track.duration * 1000;
    String durationText = null;
    
    if(isDownloading){
        subtitleColor = R.color.now_playing_downloads_item_alt;
        // For example, 5242880 of 10485760 bytes reads "5.0/10.0 MB".
        if(track.totalBytes > 0)
            subtitleText = String.format("%.1f/%.1f MB", track.loadedBytes/(1024.0f * 1024.0f), track.totalBytes/(1024.0f * 1024.0f));
        // The remaining text formats bytesRemaining through formatDuration. When that value is not
        // positive, a failed download shows the failure string instead; otherwise no duration text
        // is shown.
        if(track.bytesRemaining > 0)
            durationText = String.format("%s remaining", TimeFormatter.formatDuration((int)track.bytesRemaining, true));
        else if(track.downloadState == DownloadState.DOWNLOAD_FAILED)
            durationText = getContext().getResources().getString(R.string.download_failed);
    }
    else{
        // When not downloading, shows the artist (or the first alternative row) and the duration,
        // or no duration text when the duration is zero.
        subtitleText = track.getArtist();
        durationText = track.duration > 0 ? TimeFormatter.formatDuration(durationMillis, true) : null;
    }

    ViewUtils.setText(view, R.id.item_subtitle, subtitleText, true);
    ViewUtils.setText(view, R.id.item_duration, durationText, true);
      
    TextView textView = (TextView)view.findViewById(R.id.item_title);
    // The color chosen above, the alternate color while downloading, is applied to the title view.
    textView.setTextColor(getContext().getResources().getColor(subtitleColor));
    // Before Honeycomb, ellipsizing of the title is turned off.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        textView.setEllipsize(null);
  }

@Override
protected int getLayoutResource() { return R.layout.now_playing_downloads_item; }

/**
 * Art views are made square at GridAdapter's base item width, because super.getItemWidth()
 * bypasses the wider width this class reports.
 */
@Override
protected View createView(int columnIdx) {
  View view = super.createView(columnIdx);
  setViewSize(view, R.id.item_albumart, super.getItemWidth(), super.getItemWidth());
  setViewSize(view, R.id.item_albumart_background, super.getItemWidth(), super.getItemWidth());
  return view;
}

/**
 * Empty grid slots receive a null track: the overlay is hidden and the listeners are removed, so
 * these slots cannot be selected. The view's tag carries the track for toggleSelection.
 */
protected void bindItem(int itemIdx, View view, AudioTrack track) {
  view.findViewById(R.id.grid_item_overlay).setVisibility(track == null ? View.INVISIBLE : View.VISIBLE);
  view.setTag(track);
  if(track != null){
      // Any state other than DOWNLOAD_COMPLETE, including failed or unknown, is shown as
      // downloading.
      boolean isDownloading = track.downloadState != DownloadState.DOWNLOAD_COMPLETE;
      view.setOnLongClickListener(this);
      view.setOnTouchListener(this);
      
      bindArt(view, track, isDownloading);
      bindProgress(view, track, isDownloading);
      bindText(view, track, isDownloading);
      updateSelectionOverlay(view, track);
      updatePlayingIndicator(view, track);
  }
  else{
      view.setOnLongClickListener(null);
      view.setOnTouchListener(null);
  }
}

@Override
protected void bindRow(int index, View view, Object item) {
  bindItem(index, view, (AudioTrack)item);
}

/**
 * Ignores views without a track and tracks outside the selected range. After the flag flips, the
 * first selection opens the action mode and shows the action bar, but only when the context is a
 * FullscreenFragmentActivity. Later changes invalidate the mode so the count and share item
 * refresh. Reaching zero selections calls clearSelection.
 */
public void toggleSelection(View view){
  if(view == null || view.getTag() == null)
      return;
  AudioTrack track = (AudioTrack)view.getTag();
  int idx = AudioLibrary.getTracks().indexOf(track);
  if(idx < 0 || idx >= selected.length)
      return;
  selected[idx] = !selected[idx];
  
  updateSelectionOverlay(view, track);
  if(getSelectedCount() > 0){
      if(actionMode == null && getContext() instanceof FullscreenFragmentActivity){
          FullscreenFragmentActivity activity = (FullscreenFragmentActivity)getContext();
          ActionMode.Callback callback = new NowPlayingDownloadsActionModeCallback(this, this);
          actionMode = activity.startActionMode(callback);
          activity.setActionBarVisible(true);
      }
      else if(actionMode != null)
          actionMode.invalidate();
  }
  else{
      clearSelection();
  }
}

/**
 * The height is the widened item width plus a fixed dimension for the text rows below the art.
 */
@Override
protected int getItemHeight() { return getItemWidth() + getDimensionSize(R.dimen.nowplaying_downloads_item_fixed_height); }

@Override
protected int getItemWidth() {
  // The content margin is added on both sides; for example, a 100 px base width with an 8 px
  // margin gives 116.
  int extraContentMargins = super.getDimensionSize(R.dimen.nowplaying_downloads_item_content_margin) * 2;
  return super.getItemWidth() + extraContentMargins;
}

@Override
protected int getColumnWidth() { return super.getDimensionSize(R.dimen.nowplaying_downloads_item_width_max); }

@Override
protected double getContentRatio() { return getIntegerRatio(R.integer.nowplaying_downloads_content_ratio); }

public int getSelectedCount(){
    int count = 0;
    for(boolean b : selected)
        if(b)
            count++;
    return count;
}

/**
 * Marks every selected track DELETED and lets AudioLibrary.cleanupDeleted act on them. It then
 * toasts the title for one deletion or the count for several, and shows nothing when none were
 * selected. selected must be at least as long as the library list.
 */
public void deleteSelected(){
    List trackList = AudioLibrary.getTracks();

    int selectedCount = 0;
    AudioTrack selectedTrack = null;

    for(int i = 0; i < trackList.size(); i++)
    {
        if(selected[i])
        {
            selectedCount++;
            selectedTrack = (AudioTrack)trackList.get(i);
            selectedTrack.downloadState = DownloadState.DELETED;
        }
    }
    AudioLibrary.cleanupDeleted();
    Resources res = getContext().getResources();
    String toastMessage = null;
    if(selectedCount == 1)
        toastMessage = String.format(res.getString(R.string.nowplaying_downloads_delete_one), selectedTrack.title);
    else if(selectedCount > 1)
        toastMessage = String.format(res.getString(R.string.nowplaying_downloads_delete_multiple), selectedCount);
    if(toastMessage != null)
        Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
}

public void clearSelection(){
    if(actionMode != null){
        // actionMode is nulled before finish because finishing calls onDestroyActionMode, which
        // calls clearSelection again; the null check then stops the recursion.
        ActionMode mode = actionMode;
        actionMode = null;
        mode.finish();
        if(getContext() instanceof FullscreenFragmentActivity)
            ((FullscreenFragmentActivity)getContext()).setActionBarVisible(false);
    }
    touchActive = false;
    // The grid is refreshed only when some flag was set, so the call made from
    // notifyDataSetChanged after a resize does not recurse.
    if(getSelectedCount() > 0){
        Arrays.fill(selected, false);
        notifyDataSetChanged();
    }
}

public boolean isInActionMode() { return actionMode != null; }

@Override
public void notifyDataSetChanged(){
  // Refreshes are dropped, not queued, while a touch is active.
  if(!touchActive){
      // A change in row count discards the selection, since the indexes would no longer match the
      // tracks.
      if(selected.length != rows.size()) {
          selected = new boolean[rows.size()];
          clearSelection();
      }
      super.notifyDataSetChanged();
  }
}

@Override
public boolean onLongClick(View view) {
  toggleSelection(view);
  return true;
}

@Override
public boolean onTouch(View v, MotionEvent event) {
  if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
      touchActive = true;
  else if(event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
      touchActive = false;
  // Returns false so the touch still reaches click and long-click handling.
  return false;
}

}
