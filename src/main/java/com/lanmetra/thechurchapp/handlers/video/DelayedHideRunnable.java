/*
 * Runnable that tells the player's host to hide the controls, and does nothing while the player
 * has no host.
 */
package com.lanmetra.thechurchapp.handlers.video;

class DelayedHideRunnable implements Runnable
{
   final VideoController player;

   DelayedHideRunnable(VideoController player)
   {
      this.player = player;
   }

   /**
    * {@inheritDoc}
    *
    * @see Runnable#run()
    */
   @Override
   public void run()
   {
      if (player.host != null) player.host.setControlsVisible(false);
   }
}
