/*
 * Sizes an ImageView to the full width its parent offers and derives the height from the current
 * drawable's intrinsic aspect ratio. With no drawable set, measuring falls back to the normal
 * ImageView behaviour.
 */
package com.zenvavo.android.library.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class FullWidthImageView extends ImageView {

    public FullWidthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FullWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullWidthImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getDrawable();

        if(d!=null){

            // Only the size of the width spec is read, not its mode. A 200 by 100 drawable offered
            // 1080 px gives a height of 100 * 1080 / 200 = 540, with any remainder dropped by
            // integer division.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);

            // keep the drawable's aspect ratio at full width
            int height = d.getIntrinsicHeight() * width / d.getIntrinsicWidth();


            setMeasuredDimension(width, height);

        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
