/*
 * Scales ViewPager pages by their distance from the centred position. A page at offset 0 gets
 * MAX_SCALE, a page one or more pages away gets MIN_SCALE, and offsets in between are interpolated
 * linearly.
 */
package com.spark.profession.widget;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public ScalePageTransformer() {
    }

    public static final float MAX_SCALE = 1.2f;
    public static final float MIN_SCALE = 0.6f;

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        // For example, position -0.25 gives tempScale 0.75 and a scale of 0.6 + 0.75 × 0.6 = 1.05.
        float tempScale = position < 0 ? 1 + position : 1 - position;

        float slope = (MAX_SCALE - MIN_SCALE);
        float scaleValue = MIN_SCALE + tempScale * slope;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        // Below API 19 the parent is asked to lay out again after the scale changes.
        if (Build.VERSION.SDK_INT < 19) {
            view.getParent().requestLayout();
        }
    }

}
