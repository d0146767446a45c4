/*
 * Hosts the now-playing screen: a two-page ViewPager with a tab strip, over a blurred album-art
 * background. Player events call refreshBackground, which picks the current track's art URL and
 * loads it through ImageLoader into artworkList; onImageReady then hands the first bitmap to
 * BackgroundBlurTask. Blurred results reach applyBackground, which keeps at most one pending
 * drawable and schedules a delayed crossfade. The animating flag and BackgroundAnimationListener
 * chain any drawable that arrives during a fade. Page fragments are created on first request and
 * cached for NowPlayingPagerAdapter.
 */
package com.lanmetra.thechurchapp.handlers.audio;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.util.BitmapUtils;
import com.lanmetra.util.ImageCallback;
import com.lanmetra.util.ImageLoader;
import com.lanmetra.util.ViewUtils;
import com.lanmetra.widgets.PagerTabWidget;

import java.util.ArrayList;

public class NowPlayingFragment extends HandlerFragment implements
        ViewPager.OnPageChangeListener, PlayerListener, ImageCallback {
    /**
     * Supplied at construction; its shuffle flag decides the starting page in onLoaded.
     */
    private AudioHandler audioHandler = null;
    /**
     * Both page fragments are null until getPageFragment first builds them, and are reused
     * afterwards.
     */
    private NowPlayingDownloadsFragment downloadsFragment = null;
    private NowPlayingUIFragment nowPlayingFragment = null;
    /**
     * Holds at most one drawable waiting to be crossfaded; a newer one replaces it, so only the
     * latest is shown.
     */
    private Drawable pendingBackground = null;
    /**
     * True while a crossfade runs; applyPendingBackground sets it and BackgroundAnimationListener
     * clears it.
     */
    boolean animating = false;
    /**
     * True until the first background has been set directly without a fade; onCreateView resets it
     * for each new view.
     */
    boolean firstImage = true;
    /**
     * Filled through ImageLoader.displayList. onImageReady reads only its first element, and it is
     * cleared before each new load.
     */
    private ArrayList artworkList;

    @SuppressLint("ValidFragment")
    public NowPlayingFragment(AudioHandler audioHandler) {
        super(audioHandler);
        this.audioHandler = audioHandler;
        artworkList = new ArrayList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.now_playing;
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.now_playing_background;
    }

    @Override
    public void onLoaded() {
        showContent();

        if (audioHandler.shuffle) {
            ViewPager viewPager = (ViewPager) findView(R.id.viewPager);
            if (viewPager != null) {
                // Index 1 is the downloads page in getPageFragment.
                viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Shrinks, blurs and centre-crops the art. It runs on BackgroundBlurTask's worker thread.
     */
    Bitmap blurBitmap(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int maxSize = 128;

        // Only an image larger than 128 on either side goes through scaleBitmap with a 128x128
        // bound; smaller ones are blurred as they are.
        Bitmap sourceImage = ((width > maxSize) || (height > maxSize)) ? BitmapUtils.scaleBitmap(image, maxSize, maxSize, true) : image;

        // blur it
        final int radius = 7;
        Bitmap newImage = BitmapUtils.blur(sourceImage, radius);

        // crop it
        Bitmap scaledBackground = Bitmap.createBitmap(newImage,
                (int) (newImage.getWidth() * 0.125),
                (int) (newImage.getHeight() * 0.125),
                (int) (newImage.getWidth() * 0.75),
                (int) (newImage.getHeight() * 0.75));

        // The crop keeps the middle 75% on each axis from a 12.5% offset, trimming the edges. For
        // example, a 128x128 blur gives x=16, y=16, 96x96, and a 100x60 blur gives x=12, y=7,
        // 75x45.
        return scaledBackground;
    }

    void applyBackground(Drawable background) {
        // Worked out before pendingBackground is overwritten. A delayed apply is scheduled only
        // when nothing is pending and no fade runs; otherwise the already-posted runnable or the
        // running fade's end listener picks up the new drawable.
        boolean applyNow = (pendingBackground == null) && !animating;

        pendingBackground = background;

        if (applyNow) {
            // new Handler() binds to the calling thread's looper; here the callers are
            // onPostExecute and refreshBackground on the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new DelayedBackgroundRunnable(this), 500);
        }
    }

    final void applyPendingBackground() {
        // Returns while a fade runs, because the end listener calls back here, and when nothing is
        // queued.
        if (animating || (pendingBackground == null)) {
            return;
        }

        // Set before the fade starts, so applyBackground calls made during it only queue.
        animating = true;

        ImageView top = (ImageView) findView(R.id.nowplaying_background_loading);
        ImageView bottom = (ImageView) findView(R.id.nowplaying_background);

        Animation.AnimationListener listener = new BackgroundAnimationListener(this, this);
        ViewUtils.crossfadeBackground(top, bottom, pendingBackground, listener, getActivity());

        // Cleared after being handed to the crossfade, so anything queued during the fade is a
        // newer drawable.
        pendingBackground = null;
    }

    /**************************************************************************************
     * VIEW PAGER METHODS
     **************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // load main content
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Integer.MIN_VALUE is 0x80000000, so its alpha is 128 and the viewport gets
        // half-transparent black.
        setViewportBackgroundColor(Color.argb(Color.alpha(Integer.MIN_VALUE), 0, 0, 0));

        // init view pager
        ViewPager viewPager = (ViewPager) findView(R.id.viewPager);
        PagerTabWidget mIndicator = (PagerTabWidget) findView(R.id.tabs);

        // The adapter calls back into this fragment for page fragments and titles.
        final NowPlayingPagerAdapter adapter = new NowPlayingPagerAdapter(this, this);
        viewPager.setAdapter(adapter);
        mIndicator.setViewPager(viewPager);
        // Set after mIndicator.setViewPager, so page changes reach this fragment and
        // onPageSelected forwards them to the tab widget.
        viewPager.setOnPageChangeListener(this);
        // Each new view starts with firstImage set, so the first blurred art is placed directly
        // rather than crossfaded.
        firstImage = true;

        // Runs after the pager is set up, so the background matches the current track as soon as
        // the view exists.
        refreshBackground();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        AudioPlayer.getInstance();
        AudioPlayer.unregisterListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        PagerTabWidget mIndicator = (PagerTabWidget) findView(R.id.tabs);
        // The tab widget is told of the selection here because the pager's change listener is this
        // fragment.
        mIndicator.onPageSelected(index);

        // toggle "downloads complete" rows if downloads tab is selected
        if (downloadsFragment != null) {
            // Leaving the downloads page, at any index other than 1, clears its row selection
            // through setAllDoneVisible.
            downloadsFragment.setAllDoneVisible(index == 1);
        }
    }

    private void refreshBackground() {
        AudioPlayer player = AudioPlayer.getInstance();
        AudioTrack track = player.getCurrentTrack();
        String artUrl = (track != null) ? track.getAlbumArtLocation() : null;

        // When the player reports a single idle track, the URL is dropped so the default art is
        // shown.
        if (player.isSingleTrackIdle()) {
            artUrl = null;
        }

        ImageView background = (ImageView) findView(R.id.nowplaying_background);
        // The view's tag holds the URL most recently requested.
        String currentUrl = (background != null) ? (String) background.getTag() : null;

        // if this is a different URL than we're currently showing, reset...
        if ((artUrl != null) && artUrl.equals(currentUrl)) {
            // Only a repeated non-null URL returns early; a null URL always goes on to reset the
            // background to the default.
            return;
        }

        Log.d("NowPlayingFragment", "Refreshing background image for url " + artUrl);
        // Stale bitmaps are removed so onImageReady cannot blur the previous track's art.
        artworkList.clear();
        background.setTag(artUrl);

        // reset blur effect
        if (!firstImage) {
            // After the first image, the default drawable is crossfaded in through the pending
            // queue.
            applyBackground(getActivity().getResources().getDrawable(R.drawable.nowplaying_default));
        } else if (player.isSingleTrackIdle()) {
            // Before any image, an idle single track gets the default set directly, which uses up
            // the first-image slot so later art crossfades.
            background.setImageResource(R.drawable.nowplaying_default);
            firstImage = false;
        }

        // set background art
        if (artUrl != null) {
            // This fragment is the ImageCallback, so onImageReady runs once loading completes.
            ImageLoader.displayList(artworkList, artUrl, true, this);
        }
    }

    @Override
    public void onImageReady(ImageView image) {
        // An empty list means nothing was loaded, and no blur runs.
        if (artworkList.size() > 0) {
            BackgroundBlurTask blurTask = new BackgroundBlurTask(this);
            Bitmap bitmap = (Bitmap) artworkList.get(0);

            // use parallelism for versions >= 3.x
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                blurTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
            } else {
                // Before Honeycomb, execute already ran tasks on a thread pool.
                blurTask.execute(bitmap);
            }
        }
    }

    /**************************************************************************************
     * PLAYER EVENTS
     **************************************************************************************/

    @Override
    public void onStateChanged(PlayerState state) {
        // Only Preparing refreshes, so the art changes as a new track starts loading.
        if (state == PlayerState.Preparing) {
            refreshBackground();
        }
    }

    @Override
    public void onBufferingChanged(int bufferedPercent) {
    }

    @Override
    public void onTrackProgress(AudioTrack track, int progressMSec, int durationMSec) {
    }

    @Override
    public void onTrackSet(AudioTrack track, AudioPlayer audioPlayer) {
        // Refreshes only when the player has no current track, which sends the background back to
        // the default.
        if (audioPlayer.getCurrentTrack() == null) {
            refreshBackground();
        }
    }

    @Override
    public void onPlayerUpdated(AudioPlayer audioPlayer) {
    }

    @Override
    public boolean isLoadingDisabled() {
        ViewPager vp = (ViewPager) findView(R.id.viewPager);
        // Short-circuit evaluation calls collapseTrackList only when page 0 is showing and the UI
        // fragment exists; its result then decides.
        boolean disabled = vp.getCurrentItem() == 0 && nowPlayingFragment != null && nowPlayingFragment.collapseTrackList();
        return disabled;
    }

    /**************************************************************************************
     * FRAGMENT LIFECYCLE METHODS
     **************************************************************************************/
    public void selectPage(final int index) {
        ViewPager vp = (ViewPager) findView(R.id.viewPager);
        // Only 0 and 1, the adapter's two pages, are accepted; other indexes are ignored.
        if ((index >= 0) && (index < 2)) {
            vp.setCurrentItem(index);
        }
    }

    final Fragment getPageFragment(int position) {
        // Position 0 is the player UI, and every other position gets the downloads page; the
        // cached instance is returned on later calls.
        if (position == 0) {
            if (nowPlayingFragment == null) {
                nowPlayingFragment = new NowPlayingUIFragment(this);
            }
            return nowPlayingFragment;
        } else {
            if (downloadsFragment == null) {
                downloadsFragment = new NowPlayingDownloadsFragment();
            }
            return downloadsFragment;
        }
    }

    final CharSequence getPageTitle(int position) {
        Resources resources = getActivity().getResources();
        // Uses the same 0-versus-other split as getPageFragment; for example, position 1 yields
        // the downloads tab string in upper case.
        int resource = (position == 0) ? R.string.nowplaying_tab_nowplaying : R.string.nowplaying_tab_downloads;
        return resources.getString(resource).toUpperCase();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing calls AudioPlayer.release, and onResume registers this fragment as a player
        // listener again.
        AudioPlayer.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        AudioPlayer.registerListener(this);
    }
}
