/*
 * Listener that brings the video controls back, then schedules their hide, when the navigation bar
 * reappears.
 */
package com.lanmetra.thechurchapp.handlers.video;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener
{
   final VideoController player;

   SystemUiVisibilityListener(VideoController player)
   {
      this.player = player;
   }

   /**
    * {@inheritDoc}
    *
    * @see android.view.View.OnSystemUiVisibilityChangeListener#onSystemUiVisibilityChange(int)
    */
   @Override
   public void onSystemUiVisibilityChange(int visibility)
   {
      // XOR gives the flags that changed since the last call. With HIDE_NAVIGATION set before and
      // 0 now, diff holds HIDE_NAVIGATION and the branch below runs.
      int diff = player.lastSystemUiVisibility ^ visibility;
      player.lastSystemUiVisibility = visibility;

      // The navigation bar has just become visible again.
      if ((diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
      {
         player.showControls();
         player.scheduleHide();
      }
   }
}
