/*
 * Defers setting a fixed drawable resource on an ImageView until run is called; since run changes
 * a view, it is meant to run on the UI thread.
 */
package com.zenvavo.android.library.utils.image.setters;

import android.widget.ImageView;

public class DefaultResourceRunnable implements Runnable {

    private ImageView view;
    private int drawableRes;

    public DefaultResourceRunnable(ImageView view, int drawableRes) {
        this.view = view;
        this.drawableRes = drawableRes;
    }

    @Override
    public void run() {
        view.setImageResource(drawableRes);
    }
}
