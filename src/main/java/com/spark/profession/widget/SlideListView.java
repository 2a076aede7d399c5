package com.spark.profession.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under the finger to show a delete button. The button is the
 * last child of the row's root layout, placed past the row's right edge with a fixed width; a row
 * slides by that width. Only one row stays open at a time.
 */
public class SlideListView extends ListView {
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startScroll;
    private boolean sliding;
    private View slideRow;
    private View openRow;

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Slides the open row back, e.g. after its item was deleted.
     */
    public void backUp() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                int position = pointToPosition((int) downX, (int) downY);
                slideRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (openRow != null && openRow != slideRow) {
                    backUp();
                }
                startScroll = slideRow == null ? 0 : slideRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSliding(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startSliding(ev)) {
                    int x = (int) (startScroll + downX - ev.getX());
                    slideRow.scrollTo(Math.max(0, Math.min(x, hiddenWidth(slideRow))), 0);
                    return true;
                }
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    backUp();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // Past half of the button the row opens, otherwise it closes.
                    int width = hiddenWidth(slideRow);
                    boolean open = slideRow.getScrollX() > width / 2;
                    slideRow.scrollTo(open ? width : 0, 0);
                    openRow = open ? slideRow : null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True once the gesture is a sideways drag of a row that has a button to show. On the first
     * such move the list's own press and scroll handling is cancelled.
     */
    private boolean startSliding(MotionEvent ev) {
        if (!sliding && slideRow != null && hiddenWidth(slideRow) > 0) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                sliding = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        return sliding;
    }

    private int hiddenWidth(View row) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return 0;
    }
}
