// Stand-in for umano's com.sothree.slidinguppanel.SlidingUpPanelLayout (the served AAR reads its own
// R, which this build does not generate). The tree calls none of its methods; the panel does not
// slide here.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the main content (first child) above the panel (second child); the two share the height
 * equally, so both stay in sight.
 */
public class SlidingUpPanelLayout extends LinearLayout {

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.height = 0;
            params.weight = 1;
            child.setLayoutParams(params);
        }
    }
}
