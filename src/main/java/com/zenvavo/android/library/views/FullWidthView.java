package com.zenvavo.android.library.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class FullWidthView extends View {

	private Drawable background;

	public FullWidthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FullWidthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullWidthView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The background is read again on every measure pass. For example, a 400x100 background at
		// width 800 gives height 200.
		background = getBackground();
		// Without a background there is no ratio to keep; the view measures as a plain View.
		if (background == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int width = View.MeasureSpec.getSize(widthMeasureSpec);

		// keep the background's aspect ratio at full width
		int height = background.getIntrinsicHeight() * width / background.getIntrinsicWidth();
		
		setMeasuredDimension(width, height);

	}



}
