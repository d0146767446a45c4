/*
 * Fragment that shows a video through a VideoHandler, switching to the shared handler instance
 * when returning from fullscreen. onLoaded runs on every resume. It either reattaches an already
 * prepared player to the container or builds a fresh inline player with fullscreen disabled.
 * onPause pauses and detaches it again. On destroy, only a handler with fullscreen disabled gets
 * releaseResources.
 */
package com.lanmetra.thechurchapp.handlers.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.widgets.TCAShareActionProvider;

public class VideoFragment extends HandlerFragment
{

   /**
    * The handler given to the constructor. It is replaced by the shared instance when returning
    * from fullscreen, and set to null once releaseResources has run.
    */
   private VideoHandler videoHandler = null;
   
   /**
    * Lint's rule that fragments need a no-argument constructor is suppressed, because the handler
    * is passed in through this constructor.
    */
   @SuppressLint("ValidFragment")
   public VideoFragment(VideoHandler videoHandler)
   {
      super(videoHandler);
      this.videoHandler = videoHandler;      
   }
   
   @Override
   public int getLayoutId()
   {
      return R.layout.video_container;
   }

   @Override
   public int getBackgroundColorRes()
   {
      return R.drawable.background_themed;
   }
   
   @Override
   public void onLoaded()
   {
      RelativeLayout container = (RelativeLayout) findView(R.id.video_container);

      // When coming back from fullscreen, the shared instance replaces the constructor's handler.
      // It is resumed unless a pause is pending, and the flag is cleared so later loads skip this
      // branch.
      if (VideoHandler.getInstance() != null && VideoHandler.getInstance().isEnteringFullscreen())
      {
         videoHandler = VideoHandler.getInstance();

         if (!videoHandler.isPendingPause())
         {
            videoHandler.setSuspended(false);
         }

         videoHandler.setEnteringFullscreen(false);
      }
      
      setActivityTitle(videoHandler.getVideoTitle());      
      refreshMenu();
      
      // A prepared handler is only reattached, with its controls state switched on. An unprepared
      // one gets a newly inflated video layout and surface.
      if (videoHandler.isPrepared())
      {
         videoHandler.setControlsState(true);

         videoHandler.restore(getActivity(), container);
      }
      else
      {
         RelativeLayout videoLayout = (RelativeLayout) ViewUtils.inflate(R.layout.video, container, getActivity());
         videoHandler.attachToContainer(getActivity(), videoLayout);
         videoHandler.initSurface();
         // Inline playback starts with fullscreen disabled, which is the same flag onDestroy
         // checks before it releases resources.
         videoHandler.setFullscreenDisabled(true);
         videoHandler.setVideoBackground(true);
         videoHandler.setPlayButtonVisible(false);
      }
      
   }
   
   @Override
   public int getMenuId()
   {
      return 15;
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Without this call onCreateOptionsMenu is not invoked, so the share provider below would
      // never be set up.
      this.setHasOptionsMenu(true);
   }
   
   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
   {
      super.onCreateOptionsMenu(menu, inflater);

      TCAShareActionProvider.setup(getActivity(), menu, videoHandler.getSharingData(), VideoHandler.createSubMenuPreparedCallback());
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = super.onCreateView(inflater, container, savedInstanceState);
      
      setViewportBackground(this.getBackgroundColorRes());
      
      return view;      
   }
   
   @Override
   public void onDestroy()
   {
      // Resources are released, and the handler dropped, only when isFullscreenDisabled is true.
      // Otherwise they are left untouched.
      if (videoHandler.isFullscreenDisabled())
      {
         videoHandler.releaseResources();
         videoHandler = null;
      }

      super.onDestroy();
   }
   
   @Override
   public void onDestroyView()
   {
      super.onDestroyView();
      
      // onDestroyView runs before onDestroy, so the handler is still non-null here even when
      // onDestroy clears it afterwards.
      videoHandler.handleFocusChange(true);
   }
   
   @Override
   public void onPause()
   {
      super.onPause();

      // When the activity is finishing, the handler is flagged as leaving fullscreen before it is
      // paused and detached.
      if (getActivity().isFinishing())
      {
         videoHandler.setExitingFullscreen(true);
      }

      videoHandler.pause();
      videoHandler.clearContainer();
      videoHandler.handleFocusChange(false);
   }
   
   @Override
   public void onResume()
   {
      super.onResume();

      // Reloading on every resume reattaches the player that onPause detached with clearContainer.
      onLoaded();
   }

}
