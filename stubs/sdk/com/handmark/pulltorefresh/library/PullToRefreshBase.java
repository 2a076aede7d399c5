// Stand-in for handmark's Android-PullToRefresh com.handmark.pulltorefresh.library.PullToRefreshBase
// (the tree uses a locally modified copy of the library that no registry serves).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a refreshable view between a start indicator and an end indicator.
 * Pulling the view down while it shows its start (or up while it shows its end) by more than
 * RELEASE_DP and letting go starts a refresh: the indicator shows the refreshing text and the
 * listener is told, until the code calls {@link #onRefreshComplete()}. Children given in XML go
 * into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final int RELEASE_DP = 64;

    /** Which ends can be pulled: none, the start only, or both. */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    private final int releaseDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private boolean refreshing;
    private boolean dragging;
    private LoadingLayout pulled;
    private float initialY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = (int) (RELEASE_DP * getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context, "下拉刷新", "松开刷新");
        footer = new LoadingLayout(context, "上拉加载更多", "松开加载更多");
        refreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // As in the library, the refreshable view sits in a frame of its own, so views added to its
        // parent (such as a list's empty view) land beside it.
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        super.addView(wrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Creates the view that scrolls and gets refreshed; attrs are the XML attributes of this layout.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("The refreshable view can't hold children");
        }
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Ends a refresh and hides its indicator.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) {
                    header.setLastUpdatedLabel(label);
                }
                if (includeEnd) {
                    footer.setLastUpdatedLabel(label);
                }
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        float distance = Math.abs(event.getY() - initialY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(event.getY());
                }
                if (dragging) {
                    pulled.showPull(distance >= releaseDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && distance >= releaseDistance) {
                        startRefreshing(pulled == header);
                    } else {
                        pulled.setVisibility(GONE);
                    }
                }
                return true;
        }
        return false;
    }

    private void startDragIfPulled(float y) {
        float dy = y - initialY;
        if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
            pulled = header;
        } else if (dy < -touchSlop && mode == Mode.BOTH && !refreshableView.canScrollVertically(1)) {
            pulled = footer;
        } else {
            return;
        }
        dragging = true;
        pulled.showPull(false);
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        (fromStart ? header : footer).showRefreshing();
        if (refreshListener != null) {
            if (fromStart) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * The text indicator at either end: the pull or release text while dragging, the refreshing
     * text during a refresh, each followed by the last-updated label when one is set.
     */
    private static class LoadingLayout extends TextView {
        private final String pullLabel;
        private final String releaseLabel;
        private CharSequence state;
        private CharSequence lastUpdatedLabel;

        LoadingLayout(Context context, String pullLabel, String releaseLabel) {
            super(context);
            this.pullLabel = pullLabel;
            this.releaseLabel = releaseLabel;
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        void showPull(boolean release) {
            show(release ? releaseLabel : pullLabel);
        }

        void showRefreshing() {
            show("正在加载...");
        }

        void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
            if (getVisibility() == VISIBLE) {
                show(state);
            }
        }

        private void show(CharSequence text) {
            state = text;
            setText(lastUpdatedLabel == null ? text : text + "\n" + lastUpdatedLabel);
            setVisibility(VISIBLE);
        }
    }
}
