package com.spark.profession.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A ViewPager narrower than its container, whose neighbouring pages show beside it. The container
 * forwards its touches here; a tap that lands on a neighbouring page makes that page current.
 */
public class ClipViewPager extends ViewPager {
    private final int touchSlop;
    private float downX;
    private float downY;

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                && Math.abs(ev.getRawX() - downX) < touchSlop && Math.abs(ev.getRawY() - downY) < touchSlop) {
            int page = pageAt(ev.getRawX(), ev.getRawY());
            if (page >= 0 && page != getCurrentItem()) {
                setCurrentItem(page);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The page drawn under the given screen point, or -1. Pages sit one pager width (plus margin)
     * apart, so a page's position follows from its left edge.
     */
    private int pageAt(float rawX, float rawY) {
        int[] location = new int[2];
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getLocationOnScreen(location);
            float right = location[0] + child.getWidth() * child.getScaleX();
            float bottom = location[1] + child.getHeight() * child.getScaleY();
            if (pageWidth > 0 && rawX >= location[0] && rawX < right && rawY >= location[1] && rawY < bottom) {
                return Math.round((child.getLeft() - getPaddingLeft()) / (float) pageWidth);
            }
        }
        return -1;
    }
}
