/*
 * A WebView that keeps its touch stream away from the parent's interception, except that a drag
 * which starts downward while the page is scrolled to the top is released to the parent. The state
 * recorded on each down event (start Y, whether the page was at the top, whether to keep
 * consuming) steers every later move event of that gesture.
 */
package com.spark.profession.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustWebView extends WebView {
    public CustWebView(Context context) {
        this(context, null);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    boolean allowDragTop = true;
    float downY = 0;
    boolean needConsumeTouch = true;

    // Keeps touches for the web view, but hands them to the parent once the page is dragged down from the top
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
            needConsumeTouch = true;
            allowDragTop = isAtTop();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!needConsumeTouch) {
                // Once released, the gesture stays with the parent until the next down event
                // resets the flag.
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            } else if (allowDragTop && event.getRawY() - downY > 2.0f) {
                needConsumeTouch = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }

        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);

        return super.dispatchTouchEvent(event);
    }

    private boolean isAtTop() {
        return getScrollY() == 0;
    }
}
