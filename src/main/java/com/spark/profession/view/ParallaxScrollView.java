/*
 * Stretches a header view when the user drags down while the scroll view is already at the top,
 * then animates it back. dispatchTouchEvent watches each gesture; once a downward drag starts at
 * scroll position zero, it cancels the normal scroll handling and feeds half the finger travel
 * into setStretch. setStretch resizes the header through its layout params and tells the listener.
 * On lift or cancel, release animates the stretch back to zero and reports onRelease when it ends.
 * Nothing happens unless setParallaxImageView has been called and setOriginalHeight has been given
 * a positive value.
 */
package com.spark.profession.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose header view stretches when the content is pulled down at the top, and springs
 * back to its original height when let go.
 */
public class ParallaxScrollView extends ScrollView {
    private View parallaxView;
    private int originalHeight;
    private float lastY;
    /**
     * Extra header height in pixels over originalHeight; it stays at zero or above because moves
     * are clamped at zero and the release animation ends at zero.
     */
    private float stretch;
    /**
     * True from the first pulling move until the gesture ends; while set, events are consumed here
     * and no longer reach super.
     */
    private boolean pulling;
    private OnSizeChangeListener onSizeChangeListener;

    public interface OnSizeChangeListener {
        /** distanceY is how many pixels the header is taller than its original height. */
        void onSizeChange(float distanceY);

        void onRelease(float originalHeight);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallaxImageView(View view) {
        parallaxView = view;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        onSizeChangeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parallaxView == null || originalHeight <= 0) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Pulls only at the very top. Once the header is stretched, upward moves (negative
                // dy) are still handled here, so the header shrinks back before the content
                // scrolls. Example: moves of +40 then -20 px give a stretch of 20 then 10.
                if (getScrollY() == 0 && (dy > 0 || stretch > 0)) {
                    if (!pulling) {
                        // The children and the scroll stop following this gesture.
                        pulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // The header grows by half the finger's travel.
                    setStretch(Math.max(0f, stretch + dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                break;
        }
        return pulling || super.dispatchTouchEvent(ev);
    }

    private void setStretch(float value) {
        stretch = value;
        parallaxView.getLayoutParams().height = originalHeight + (int) value;
        parallaxView.requestLayout();
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChange(value);
        }
    }

    private void release() {
        ValueAnimator animator = ValueAnimator.ofFloat(stretch, 0f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setStretch((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onSizeChangeListener != null) {
                    onSizeChangeListener.onRelease(originalHeight);
                }
            }
        });
        animator.start();
    }
}
