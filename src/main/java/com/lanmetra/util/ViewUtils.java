/*
 * Static helpers that take a view that may be null and act on it in place. The visibility setters
 * all end in setVisibility, the size helpers rewrite LayoutParams, and fit does the aspect-keeping
 * scaling for scaleToParent and scaleToScreen. crossfadeBackground pairs two stacked ImageViews
 * with CrossfadeListener, which moves the drawable down to the bottom view when the fade ends.
 */
package com.lanmetra.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Helpers for inflating, sizing, showing and hiding views. Null views are ignored.
 */
public class ViewUtils
{
  /**
   * Inflates the layout. With a root the new views are added to it and the root is returned, as
   * LayoutInflater does; without one the layout's own top view is returned.
   */
  public static View inflate(int layoutId, ViewGroup root, Context context)
  {
    return LayoutInflater.from(context).inflate(layoutId, root);
  }

  /**
   * Sets the text of the TextView with the given id under parent. When hideIfEmpty is set, a null
   * or empty text hides the view (GONE) and other text shows it.
   */
  public static void setText(View parent, int id, String text, boolean hideIfEmpty)
  {
    if (parent == null)
      return;

    // The cast throws ClassCastException if the id names a view that is not a TextView.
    TextView view = (TextView) parent.findViewById(id);
    if (view == null)
      return;

    // Null text is shown as empty, but hideIfEmpty still tests the original value.
    view.setText(text == null ? "" : text);
    if (hideIfEmpty)
      setVisible(view, text != null && text.length() > 0);
  }

  /**
   * Forwards unchanged to setText.
   */
  public static void setViewText(View parent, int id, String text, boolean hideIfEmpty)
  {
    setText(parent, id, text, hideIfEmpty);
  }

  /**
   * VISIBLE or GONE.
   */
  public static void setVisible(View view, boolean visible)
  {
    // Never fades.
    setVisibility(view, visible, View.GONE, false);
  }

  /**
   * VISIBLE or GONE, with a fade.
   */
  public static void setVisible(View view, boolean visible, Context context)
  {
    animateVisibility(view, visible, context);
  }

  public static boolean isVisible(View view)
  {
    return view != null && view.getVisibility() == View.VISIBLE;
  }

  /**
   * Shows the view, or hides it with hiddenVisibility (GONE or INVISIBLE). With animate, a
   * change of state fades in or out; a view already in the wanted state is left alone.
   */
  public static void setVisibility(View view, boolean visible, int hiddenVisibility, boolean animate)
  {
    if (view == null)
      return;

    int visibility = visible ? View.VISIBLE : hiddenVisibility;
    // Returning early keeps a repeated call from restarting the fade on a view already in that
    // state.
    if (view.getVisibility() == visibility)
      return;

    if (animate)
    {
      Animation fade = AnimationUtils.loadAnimation(view.getContext(),
          visible ? android.R.anim.fade_in : android.R.anim.fade_out);
      view.startAnimation(fade);
    }
    view.setVisibility(visibility);
  }

  /**
   * Fades the view in (VISIBLE) or out (GONE).
   */
  public static void animateVisibility(View view, boolean visible, Context context)
  {
    // The context only switches the fade on or off: null means no fade, and the animation itself
    // is loaded from the view's own context.
    setVisibility(view, visible, View.GONE, context != null);
  }

  public static void setSize(View view, int width, int height)
  {
    if (view == null)
      return;

    // Existing params are changed in place, so a subclass such as margin params keeps its other
    // fields; plain ViewGroup params are made only when the view has none.
    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (params == null)
    {
      params = new ViewGroup.LayoutParams(width, height);
    }
    else
    {
      params.width = width;
      params.height = height;
    }
    view.setLayoutParams(params);
  }

  private static DisplayMetrics getMetrics()
  {
    // System resources are used, so no context is needed.
    return Resources.getSystem().getDisplayMetrics();
  }

  /**
   * Density-independent pixels to pixels, rounded.
   */
  public static int dpToPx(double dp)
  {
    // For example, 10 dp at density 1.5 gives 15 px.
    return (int) Math.round(dp * getMetrics().density);
  }

  /**
   * A dimension resource in scaled pixels (sp), for TextView.setTextSize(COMPLEX_UNIT_SP, ...).
   */
  public static float getDimension(Context context, int dimenId)
  {
    Resources resources = context.getResources();
    // Dividing the pixel size by scaledDensity turns it back into sp: a 24 px dimension at
    // scaledDensity 1.5 gives 16.
    return resources.getDimension(dimenId) / resources.getDisplayMetrics().scaledDensity;
  }

  /**
   * Lets go of the images held by the view and its children, so their bitmaps can be freed
   * once the view is gone.
   */
  public static void releaseView(View view)
  {
    if (view == null)
      return;

    // Clearing the callback drops the drawable's link back to the view.
    if (view.getBackground() != null)
      view.getBackground().setCallback(null);
    if (view instanceof ImageView)
      ((ImageView) view).setImageDrawable(null);

    // AdapterView children belong to its adapter, so the walk does not go into them.
    if (view instanceof ViewGroup && !(view instanceof AdapterView))
    {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++)
        releaseView(group.getChildAt(i));
    }
  }

  /**
   * The largest size of the same aspect as params that fits in the given bounds.
   */
  private static ViewGroup.LayoutParams fit(ViewGroup.LayoutParams params, int maxWidth, int maxHeight)
  {
    // Zero or negative sizes, which include MATCH_PARENT and WRAP_CONTENT, carry no aspect, so the
    // bounds are used as they are.
    if (params.width <= 0 || params.height <= 0)
    {
      params.width = maxWidth;
      params.height = maxHeight;
      return params;
    }

    // The smaller ratio keeps both sides within bounds: 640x360 in 1080x1920 gives a scale of
    // 1.6875 and a size of 1080x607, with the cast cutting 607.5 down.
    float scale = Math.min((float) maxWidth / params.width, (float) maxHeight / params.height);
    // Both sides are changed on the passed params itself, which is also the object returned.
    params.width = (int) (params.width * scale);
    params.height = (int) (params.height * scale);
    return params;
  }

  /**
   * Scales params, keeping its aspect, to fit the parent's laid-out size.
   */
  public static ViewGroup.LayoutParams scaleToParent(ViewGroup parent, ViewGroup.LayoutParams params)
  {
    ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
    // Before layout, getWidth and getHeight are 0, so the parent's requested size is used instead.
    int width = parent.getWidth() > 0 ? parent.getWidth() : parentParams.width;
    int height = parent.getHeight() > 0 ? parent.getHeight() : parentParams.height;
    // With no height known, the width alone sets the scale.
    if (height <= 0)
      height = Integer.MAX_VALUE;
    return fit(params, width, height);
  }

  /**
   * Scales params, keeping its aspect, to fit the screen.
   */
  public static ViewGroup.LayoutParams scaleToScreen(ViewGroup.LayoutParams params)
  {
    DisplayMetrics metrics = DisplayUtil.getDisplayMetrics();
    return fit(params, metrics.widthPixels, metrics.heightPixels);
  }

  /**
   * Fades the new drawable in on the top view, over the bottom view. When the fade ends the
   * bottom view takes the drawable, the top view is hidden and the listener hears the end.
   */
  public static void crossfadeBackground(ImageView top, ImageView bottom, Drawable drawable,
      Animation.AnimationListener listener, Context context)
  {
    // The top view is shown with the new image before the fade starts, so the fade runs on it over
    // the old image below.
    top.setImageDrawable(drawable);
    top.setVisibility(View.VISIBLE);

    Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
    fadeIn.setAnimationListener(new CrossfadeListener(top, bottom, drawable, listener));
    top.startAnimation(fadeIn);
  }

  private static class CrossfadeListener implements Animation.AnimationListener
  {
    private final ImageView top;
    private final ImageView bottom;
    private final Drawable drawable;
    private final Animation.AnimationListener listener;

    CrossfadeListener(ImageView top, ImageView bottom, Drawable drawable, Animation.AnimationListener listener)
    {
      this.top = top;
      this.bottom = bottom;
      this.drawable = drawable;
      this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
      if (listener != null)
        listener.onAnimationStart(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
      if (listener != null)
        listener.onAnimationRepeat(animation);
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
      // The bottom view takes the image before the top one is hidden, so the picture does not
      // blank between them.
      bottom.setImageDrawable(drawable);
      top.setVisibility(View.INVISIBLE);
      // Dropping the top view's reference leaves the bottom view as the one showing the image.
      top.setImageDrawable(null);
      if (listener != null)
        listener.onAnimationEnd(animation);
    }
  }
}
