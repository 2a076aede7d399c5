// Stand-in for handmark's Android-PullToRefresh com.handmark.pulltorefresh.library.PullToRefreshScrollView
// (the tree uses a locally modified copy of the library, with a public InternalScrollViewSDK9 that
// can show a floating view; no registry serves it).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView; the layout's XML children go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new InternalScrollViewSDK9(context, attrs);
        // The layout's own id stays with this layout only.
        scrollView.setId(View.NO_ID);
        return scrollView;
    }

    /**
     * The refreshable ScrollView. It can keep a floating view in step with a view inside it: as it
     * scrolls, the floating view shows once the top view has scrolled out of sight and hides again
     * when any part of the top view is back in sight.
     */
    public static class InternalScrollViewSDK9 extends ScrollView {
        private View topView;
        private View floatView;

        public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void listenerFlowViewScrollState(View topView, View floatView) {
            this.topView = topView;
            this.floatView = floatView;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (topView == null || floatView == null) {
                return;
            }
            // The top view's bottom edge in the scrolled content's coordinates.
            int bottom = topView.getHeight();
            View view = topView;
            while (view != this) {
                bottom += view.getTop();
                if (!(view.getParent() instanceof View)) {
                    return;
                }
                view = (View) view.getParent();
            }
            floatView.setVisibility(t >= bottom ? View.VISIBLE : View.GONE);
        }
    }
}
