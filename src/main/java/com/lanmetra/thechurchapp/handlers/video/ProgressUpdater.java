package com.lanmetra.thechurchapp.handlers.video;

import android.util.Log;

/**
 * Background loop that asks the UI thread to refresh progress every 500 ms for as long as the
 * controller reports playing.
 */
class ProgressUpdater implements Runnable
{
   final VideoController   player;

   ProgressUpdater(VideoController player)
   {
      this.player = player;
   }

   /**
    * {@inheritDoc}
    *
    * @see Thread#run()
    */
   @Override
   public void run()
   {
      while (player.isPlaying()) // Do this in a background loop.
      {
         player.mainHandler.post(new ProgressPostRunnable(this)); // Update on the UI thread.
         try
         {
            Thread.sleep(500);
         }
         catch (InterruptedException ex)
         {
            // An interrupt is only logged, and the loop keeps going while playback continues.
            Log.d(VideoController.TAG, "progress updater interrupted");
         }

      }
   }
}
