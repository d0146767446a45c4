/*
 * TextView that applies a typeface loaded from the asset path in its fontPath XML attribute. The
 * path is read during construction. The typeface is built in loadAttributes when getText() is
 * non-null, or otherwise on the first text change that has characters. fontPath is then cleared,
 * so later text changes do not load the font again.
 */
package com.lanmetra.thechurchapp.widgets;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;

public class TypefaceTextView extends TextView
{
	// =========================================================================
	// Members
	// =========================================================================
	String fontPath = null;

	// =========================================================================
	// Constructors
	// =========================================================================
	public TypefaceTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// loadAttributes must come after super: the field initializer runs only once super
		// returns, and would otherwise wipe the path it reads.
		loadAttributes(context, attrs, defStyle);
	}

	public TypefaceTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadAttributes(context, attrs, 0);
	}

	public TypefaceTextView(Context context)
	{
		super(context);
		loadAttributes(context, null, 0);
	}

	// =========================================================================
	// Private Implementation
	// =========================================================================

	private void applyTypeface()
	{
		if (fontPath != null)
		{
			// Typeface.createFromAsset opens the font from the app's assets each time it is
			// called, which is why the path is cleared after one use.
			AssetManager assets = getContext().getAssets();
			setTypeface(Typeface.createFromAsset(assets, fontPath));
			fontPath = null;
		}
	}

	private void loadAttributes(Context context, AttributeSet attrs, int defStyle)
	{
		// In the layout editor, or when there are no XML attributes, no font is loaded.
		if (!isInEditMode() && attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView, defStyle, 0);
			fontPath = a.getString(R.styleable.TypefaceTextView_fontPath);
			if (getText() != null) applyTypeface();
			a.recycle();
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		// Only text with characters triggers loading, and only while a path is still pending.
		if (lengthAfter > 0) applyTypeface();
	}
}
