/*
 * Click listener that passes every click on its view to the player's togglePlayback, whichever
 * view was clicked.
 */
package com.lanmetra.thechurchapp.handlers.video;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener
{
   final VideoController player;

   PlayPauseClickListener(VideoController player)
   {
      this.player = player;
   }

   /**
    * {@inheritDoc}
    *
    * @see android.view.View.OnClickListener#onClick(android.view.View)
    */
   @Override
   public void onClick(final View v)
   {
      player.togglePlayback();
   }
}
