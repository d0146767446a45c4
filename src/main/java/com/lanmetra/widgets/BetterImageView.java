/*
 * An ImageView that, once a positive corner radius is set, passes each bitmap given to
 * setImageBitmap through BitmapUtils.roundCorners before showing it.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanmetra.util.BitmapUtils;

public class BetterImageView extends ImageView {

	private double cornerRadius = 0.0;

	// -- CONSTRUCTORS ----------------------------------------------------------

	public BetterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BetterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BetterImageView(Context context) {
		super(context);
	}

	// -- PUBLIC METHODS --------------------------------------------------------

	public double getCornerRadius() {
		return cornerRadius;
	}

	public void setCornerRadius(double cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (cornerRadius > 0) {
			this.setBackgroundColor(Color.TRANSPARENT);
			// Sizes come from the view's current width and height, both zero before the first
			// layout pass; a zero or negative radius skips this call and the background reset
			// entirely.
			bm = BitmapUtils.roundCorners(bm, getWidth(), getHeight(), cornerRadius);
		}

		super.setImageBitmap(bm);
	}
}
