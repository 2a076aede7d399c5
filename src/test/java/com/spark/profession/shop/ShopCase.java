package com.spark.profession.shop;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.spark.profession.BackendCase;

/**
 * Helpers for the shop tests: a press, a list's row laid out for its clicks, a finger's drag.
 */
public abstract class ShopCase extends BackendCase {

    /**
     * Clicks without waiting for the replies to what the click sent, unlike BackendCase's click: the shop tests wait
     * for what they look for themselves.
     */
    protected static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Row `position` of a list as the adapter makes it, laid out in the list so that its clicks work. */
    protected static View row(AdapterView<?> list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        return list.getChildAt(position + headers(list) - list.getFirstVisiblePosition());
    }

    /** Drags the view by dy pixels (negative: up) and lets go, as a finger would, slowly. */
    protected static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
