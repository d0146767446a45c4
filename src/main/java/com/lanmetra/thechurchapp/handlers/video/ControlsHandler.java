/*
 * Handler that fades a video player's controls out when it gets message 1. It reaches the player
 * through a weak reference, so queued messages do not keep the player from being collected.
 */
package com.lanmetra.thechurchapp.handlers.video;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ControlsHandler extends Handler
{
   private final WeakReference playerRef;

   ControlsHandler(VideoController player)
   {
      playerRef = new WeakReference<VideoController>(player);
   }

   /**
    * {@inheritDoc}
    *
    * @param msg
    *       A {@link Message Message} object
    * @see Handler#handleMessage(Message)
    */
   @Override
   public void handleMessage(final Message msg)
   {
      VideoController player = (VideoController) playerRef.get();

      // Messages for a player that has been collected, or that has no host, are dropped.
      if (player != null && player.host != null)
      {
         switch (msg.what)
         {
            case 1: // Fade the controls out.
               // The fade runs for 750 ms. The status is then hidden and a delayed hide is
               // scheduled through the player.
               player.fadeAnimation.setDuration(750);
               player.fadeOut();
               player.host.setStatusVisible(false);

               player.scheduleDelayedHide();
               break;

            default:
               break;
         }
      }
   }
}
