/*
 * Animation listener that hides the player's controls view when the animation ends. Start and
 * repeat events are ignored.
 */
package com.lanmetra.thechurchapp.handlers.video;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener
{
   final VideoController player;

   HideAnimationListener(VideoController player)
   {
      this.player = player;
   }

   /**
    * {@inheritDoc}
    *
    * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
    */
   @Override
   public void onAnimationStart(final Animation animation)
   {
      // Leave this empty.
   }

   /**
    * {@inheritDoc}
    *
    * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
    */
   @Override
   public void onAnimationEnd(final Animation animation)
   {
      // INVISIBLE rather than GONE keeps the controls' space in the layout. Setting it at the end
      // keeps the faded view hidden once the animation stops drawing it.
      player.controlsView.setVisibility(View.INVISIBLE);
   }

   /**
    * {@inheritDoc}
    *
    * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
    */
   @Override
   public void onAnimationRepeat(final Animation animation)
   {
      // Leave this empty.
   }
}
