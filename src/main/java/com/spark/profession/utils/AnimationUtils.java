package com.spark.profession.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 视图动画
 */
public class AnimationUtils {

    /**
     * Fades the view from one alpha to another over duration milliseconds.
     */
    public static void AlphaAnimation(View view, float fromAlpha, float toAlpha, long duration) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Moves the view by pixel offsets from (fromX, fromY) to (toX, toY) over duration milliseconds.
     */
    public static void TranslateAnimation(View view, float fromX, float toX, float fromY, float toY, long duration) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Shakes the view sideways a few times, each swing lasting duration milliseconds, and leaves it
     * where it was.
     */
    public static void TranslateAnimation1(View view, long duration) {
        TranslateAnimation animation = new TranslateAnimation(-5, 5, 0, 0);
        animation.setDuration(duration);
        animation.setRepeatCount(5);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
