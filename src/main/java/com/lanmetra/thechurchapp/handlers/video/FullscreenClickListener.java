/*
 * Toggles fullscreen on the VideoController's host when clicked; host and surfaceView are read at
 * click time, so later changes to those fields take effect.
 */
package com.lanmetra.thechurchapp.handlers.video;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener
{
   final VideoController player;

   FullscreenClickListener(VideoController player)
   {
      this.player = player;
   }

   @Override
   public void onClick(View view)
   {
      // Clicks are ignored until both a host and a surface view exist; then they flip the host's
      // fullscreen state.
      if (player.host != null && player.surfaceView != null)
      {
         player.host.setFullscreen(!player.host.isFullscreen());
      }
   }
}
