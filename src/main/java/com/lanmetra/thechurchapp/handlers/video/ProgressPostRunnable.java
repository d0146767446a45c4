/*
 * Runnable that ProgressUpdater posts to the main handler every 500 ms, so the player's
 * updateProgress runs on that handler's thread.
 */
package com.lanmetra.thechurchapp.handlers.video;

class ProgressPostRunnable implements Runnable
{
   final ProgressUpdater updater;

   ProgressPostRunnable(ProgressUpdater updater)
   {
      this.updater = updater;
   }

   /**
    * {@inheritDoc}
    *
    * @see Runnable#run()
    */
   @Override
   public void run()
   {
      updater.player.updateProgress();
   }
}
