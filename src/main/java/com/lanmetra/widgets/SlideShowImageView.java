/*
 * Cross-fades between images held in an observed BitmapList using an ImageSwitcher with two
 * CENTER_CROP ImageViews that take turns: the next bitmap is loaded into the hidden view, then the
 * switcher fades it in over 1100 ms. Changes reported by the list call refreshViews, which fills
 * the views when the list holds one or two bitmaps. advance steps through the list in either
 * direction with wrap-around.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanmetra.util.BitmapList;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * This class extends RelativeLayout and fades between two images at a time to perform a slide show.
 * An image can either automatically fade it self, or manually be set by the developer by calling 'advance'.
 * 
 */
public class SlideShowImageView extends RelativeLayout implements Observer {
	
	// -- FIELDS ----------------------------------------------------------------
	
	private final int fadeDurationMs = 1100;
	final int intervalMs = 10000;
	private final boolean loop = true;
	
	private int currentIndex = 0;
	boolean autoPlay = true;
	
	private ImageSwitcher switcher;
	private ImageView viewFirst;
	private ImageView viewSecond;
	
	/**
	 * Created in the constructor with this view as its observer; callers reach it through
	 * getBitmapCollection.
	 */
	private final BitmapList bitmaps;
	
	  // -- TIMER ----------------------------------------------------------
	
	Handler handler = new Handler();
	private Runnable advanceTask = new AdvanceTask(this);
	
	// -- CONSTRUCTORS ----------------------------------------------------------
	
	public SlideShowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final Animation in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		in.setDuration(fadeDurationMs);
		final Animation out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		out.setDuration(fadeDurationMs);
		
		switcher = new ImageSwitcher(context);
		switcher.setInAnimation(in);
		switcher.setOutAnimation(out);
		
		bitmaps = new BitmapList();
		bitmaps.addObserver(this);
		
		viewFirst = new ImageView(context);
		viewFirst.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		viewSecond = new ImageView(context);
		viewSecond.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); 
		switcher.addView(viewFirst, 0, p);
		switcher.addView(viewSecond, 1, p);
		// Starts with viewFirst shown, so viewSecond is the first off-screen view.
		switcher.setDisplayedChild(0);
		this.addView(switcher, p);
	}
	
	private void refreshViews() {
		if(bitmaps.size() == 1) {
			this.getDisplayedView().setImageBitmap(bitmaps.get(0));
		}
		
		if(bitmaps.size() == 2) {
			this.getOffScreenView().setImageBitmap(bitmaps.get(1));
			// On reaching two bitmaps, the second is preloaded into the hidden view and the
			// advance task is run at once on the calling thread.
			this.advanceTask.run();
		}
	} 
	
	private ImageView getDisplayedView() {
		if(switcher.getCurrentView() == viewFirst)
			return viewFirst;
		else
			return viewSecond;
	}
	
	private ImageView getOffScreenView() {
		if(switcher.getCurrentView() == viewFirst)
			return viewSecond;
		else
			return viewFirst;
	}
	
	public void advance(boolean forward) {
		// With fewer than two bitmaps there is nothing to switch to, so only the index is reset.
		if(bitmaps.size() < 2) {
			currentIndex = 0;
		} else {
			currentIndex = forward ? currentIndex + 1 : currentIndex - 1;
			// Wraps around: with three bitmaps, forward from index 2 goes to 3 and back to 0,
			// backward from 0 goes to -1 and on to 2.
			if(currentIndex < 0) {
				currentIndex = bitmaps.size() - 1;
			} else if(currentIndex >= bitmaps.size()) {
				currentIndex = 0;
			}
			
			// With exactly two children, showNext and showPrevious each bring in the view just
			// loaded.
			if(switcher.getCurrentView() == viewFirst) {
				viewSecond.setImageBitmap(bitmaps.get(currentIndex));
				switcher.showNext();
			}
			else {
				viewFirst.setImageBitmap(bitmaps.get(currentIndex));
				switcher.showPrevious();
			}
		}
	}
	
	public List getBitmapCollection() {
		return bitmaps;
	}

	@Override
	public void update(Observable observable, Object data) {
		this.refreshViews();
	}
}
