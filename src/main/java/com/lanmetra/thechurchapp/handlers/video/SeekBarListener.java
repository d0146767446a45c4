/*
 * Seek-bar listener that turns a drag into a single seek on release. Touching marks the user as
 * seeking and shows the controls. Each user move recomputes the target and previews its time, and
 * letting go seeks the host and schedules the controls to hide.
 */
package com.lanmetra.thechurchapp.handlers.video;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
   private long seekPosition;
   final VideoController  player;

   SeekBarListener(VideoController player)
   {
      this.player = player;
      seekPosition = 0;
   }

   @Override
   public void onProgressChanged(final SeekBar seekBar, final int incrementProgress, final boolean fromUser)
   {
      if (player.host != null && fromUser)
      {
         // Progress is treated as thousandths of the duration, e.g. 120000 * 250 / 1000 = 30000.
         // The long cast keeps the product from overflowing int.
         seekPosition = (long) player.host.getDuration() * incrementProgress / 1000;

         // Controls might be gone. So check if the view exists.
         if (null != player.currentTimeView)
         {
            player.currentTimeView.setText(player.formatTime((int) seekPosition));
         }
      }
   }

   @Override
   public void onStartTrackingTouch(final SeekBar seekBar)
   {
      player.host.setCompleted(false);

      player.showControls();
      player.updateAll();

      player.userSeeking = true;
   }

   @Override
   public void onStopTrackingTouch(final SeekBar seekBar) // Called when the user lets go.
   {
      player.host.seekTo((int) seekPosition);

      player.userSeeking = false;
      player.updateAll();
      player.scheduleHide();
   }
}
