/*
 * Drives the contextual action bar shown while tracks are selected in the downloads grid. It
 * inflates the edit menu, routes delete to the adapter and clears the adapter's selection when the
 * mode ends. On each prepare it sets the title to the selected count, and shows sharing only when
 * one track is selected and that track has share data.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.util.SharingData;
import com.lanmetra.widgets.TCAShareActionProvider;

class NowPlayingDownloadsActionModeCallback implements ActionMode.Callback{
    
  private NowPlayingDownloadsAdapter adapter;
  /**
   * Counts and actions go through adapter, while the selected flags and the context are read from
   * outerAdapter; the adapter in this document passes itself for both.
   */
  final NowPlayingDownloadsAdapter outerAdapter;
  public NowPlayingDownloadsActionModeCallback(NowPlayingDownloadsAdapter outerAdapter, NowPlayingDownloadsAdapter adapter){
      this.outerAdapter = outerAdapter;
      this.adapter = adapter;
  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      boolean isHandled = false;
      switch(item.getItemId()){
          // Only delete is handled here; every other item returns false.
          case R.id.menuitem_delete:
              adapter.deleteSelected();
              isHandled = true;
              break;
      }
      return isHandled;
  }

  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      mode.getMenuInflater().inflate(R.menu.nowplaying_downloads_editmode, menu);
      return true;
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
      adapter.clearSelection();
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuItem share = menu.findItem(R.id.menuitem_share);
        int selectedCount = adapter.getSelectedCount();
        boolean currentIsValid = false;
        // Sharing is only offered when exactly one track is selected
        if(selectedCount == 1){
            // The index into selected is used to look up AudioLibrary's track list, so the flags
            // must line up with that list's order.
            for(int i = 0; i < outerAdapter.selected.length; i++)
            {
                if(!outerAdapter.selected[i])
                    continue;
                String key = AudioLibrary.getTrackKey((AudioTrack)AudioLibrary.getTracks().get(i));
                SharingData sharingData = AudioLibrary.loadSharedData(key);
                // Share stays hidden when the track has no stored share data or that data has no
                // content.
                currentIsValid = sharingData != null && sharingData.hasContent();
                if(currentIsValid)
                    TCAShareActionProvider.setupMenuItem(outerAdapter.getContext(), share, sharingData, null);
            }
        }

        share.setVisible(currentIsValid);

      // For example, three selected tracks give the title "3 Selected".
      String title = String.format("%d Selected", selectedCount);
      mode.setTitle(title);
    return true;
  }
}
