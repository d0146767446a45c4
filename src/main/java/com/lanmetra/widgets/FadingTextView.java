/*
 * Draws a text view whose first line fades to transparent across its last fadeWidth pixels when
 * that line is wider than the view, by installing a horizontal gradient shader on the text paint
 * before the normal draw.
 */
package com.lanmetra.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;

/**
 * This TextView fades out the trailing words if the text is too large to fit on a single line.
 * 
 */
public class FadingTextView extends TextView {

	private int fadeWidth = 0;

	public FadingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadFadeWidth();
	}

	public FadingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadFadeWidth();
	}

	public FadingTextView(Context context) {
		super(context);
		loadFadeWidth();
	}

	// -- PRIVATE HELPER METHODS ------------------------------------------------

	private void loadFadeWidth() {
		fadeWidth = this.getResources().getDimensionPixelSize(R.dimen.action_bar_title_fadingedge_width);
	}

	@Override
	public void onDraw(Canvas canvas) {
		final int width = this.getMeasuredWidth();
		final Layout layout = this.getLayout();
		final int lineNo = 0;
		final float lineWidth = layout.getLineWidth(lineNo);

		if (lineWidth > width) {
			final int textColor = this.getCurrentTextColor();

			// Fraction of the width where the fade begins: a 300 px view with a 30 px fade gives
			// 0.9, so text is solid up to 270 px and reaches color 0, fully transparent, at 300
			// px.
			final float startFade = (float) (width - fadeWidth) / width;

			final int colors[] = new int[3];
			colors[0] = textColor;
			colors[1] = textColor;
			colors[2] = 0;

			final float positions[] = new float[3];
			positions[0] = 0.0f;
			positions[1] = startFade;
			positions[2] = 1.0f;

			final LinearGradient gradient = new LinearGradient(0.0f, 0.0f, width, 0.0f, colors, positions, Shader.TileMode.CLAMP);
			this.getPaint().setShader(gradient);
		} else {
			// The shader stays on the paint across draws, so it is cleared once the text fits
			// again.
			this.getPaint().setShader(null);
		}

		super.onDraw(canvas);
	}
}
