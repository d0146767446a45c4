/*
 * Turns system broadcasts into AudioPlayer calls. When audio becomes noisy (headphones unplugged),
 * it shows a toast and pauses playback if it is playing. Media-button intents, including those
 * sent by the buttons of AudioPlayerService's notification, are read as key events. Each key code
 * is mapped to play/pause, stop, play, pause, next or previous.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.Toast;

public class AudioIntentReceiver extends BroadcastReceiver {

   @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         
         if(action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
             Toast.makeText(context, "Headphones disconnected.", Toast.LENGTH_SHORT).show();
             
             // pause the music when the headphones are unplugged
             if(AudioPlayer.getInstance().isPlaying()) {
            	 AudioPlayer.getInstance().pausePlayback();
             }
         }
         else if(action.equals(Intent.ACTION_MEDIA_BUTTON)) {
        	 // Assumes a media-button intent always carries a KeyEvent extra; a missing one would
        	 // make event null.
        	 KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
             
             // Only key-down is handled, so one press acts once even though a key-up event
             // follows.
             if(event.getAction() == KeyEvent.ACTION_DOWN) {
                 switch(event.getKeyCode()) {
	                 // The headset hook button shares the play/pause toggle.
	                 case KeyEvent.KEYCODE_HEADSETHOOK:
	                 case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
	                	 if(AudioPlayer.getInstance().isPlaying()) {
	                		 AudioPlayer.getInstance().pausePlayback();
	                	 } else {
	                		 startOrResume();
	                	 }
	                	 
	                	 break;
	                 }
	                 // Hides the notification, then pauses only if something is playing; nothing
	                 // here releases the player.
	                 case KeyEvent.KEYCODE_MEDIA_STOP: {
	                	 // yes, stops the notification and the media player
	                	 AudioPlayer.getInstance().hideNotification();
	                	 
	                	 if(AudioPlayer.getInstance().isPlaying()) {
	                		 AudioPlayer.getInstance().pausePlayback();
	                	 }
	                	 
	                	 break;
	                 }
	                 case KeyEvent.KEYCODE_MEDIA_PLAY: {
	                	 startOrResume();
	                	 break;
	                 }
	                 case KeyEvent.KEYCODE_MEDIA_PAUSE: {
	                	 AudioPlayer.getInstance().pausePlayback();
	                	 break;
	                 }
	                 case KeyEvent.KEYCODE_MEDIA_NEXT: {
	                	 AudioPlayer.getInstance().playNext();
	                	 break;
	                 }
	                 case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
	                	 AudioPlayer.getInstance().playPrevious();
	                	 break;
	                 }
                 }
             }
         }
   }
   
   /**
    * Starts playback when a prepared track is waiting; otherwise asks the player to resume the
    * current track, which covers the case where nothing is prepared yet.
    */
   private void startOrResume() {
	   if(AudioPlayer.getInstance().hasPreparedTrack()) {
      	 AudioPlayer.getInstance().startPlayback();
      } else {
      	 AudioPlayer.getInstance().resumeCurrentTrack();
      }
   }
}
