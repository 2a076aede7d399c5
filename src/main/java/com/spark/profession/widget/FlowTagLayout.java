/*
 * Builds one child view per adapter item and arranges the children in rows, wrapping when the next
 * tag would not fit, with an 8 dp gap between tags and between rows. setAdapter registers a data
 * observer, so any data change rebuilds all children through reloadData, which also forgets which
 * tags were checked. Tap handling depends on the mode: none ignores taps, single clears every
 * other selection first, and any other mode value toggles tags independently. onMeasure and
 * onLayout apply the same wrapping rule, so the measured size and the placement agree.
 */
package com.spark.profession.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's tag views out left to right, wrapping to a new row when a row is full. When
 * tags are checkable, a tap on a tag toggles it (with only one checked at a time in single mode)
 * and reports the checked positions to the OnTagSelectListener.
 */
public class FlowTagLayout extends ViewGroup {
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;

    private final int gap;
    private ListAdapter adapter;
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    private OnTagSelectListener onTagSelectListener;
    /**
     * Checked adapter positions in tap order; the listener receives a copy, so later taps do not
     * change the list it was given.
     */
    private final List<Integer> checkedPositions = new ArrayList<Integer>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setTagCheckedMode(int mode) {
        tagCheckMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        onTagSelectListener = listener;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        checkedPositions.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // Each tag is a fresh view built with no convertView. The click listener is set after
            // getView, so it replaces any listener the adapter put on that view.
            final View tag = adapter.getView(i, null, this);
            addView(tag);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(tag, position);
                }
            });
        }
    }

    private void onTagTapped(View tag, int position) {
        if (tagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        // Tapping a checked tag unchecks it. In single mode every child is deselected first, so
        // tapping the one checked tag leaves nothing checked.
        boolean check = !checkedPositions.contains(position);
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            checkedPositions.clear();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        if (check) {
            checkedPositions.add(position);
        } else {
            checkedPositions.remove(Integer.valueOf(position));
        }
        tag.setSelected(check);
        if (onTagSelectListener != null) {
            onTagSelectListener.onItemSelect(this, new ArrayList<Integer>(checkedPositions));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows wrap at the given width minus padding; an unspecified width means one unbroken row.
        int maxLine = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A tag starts a new row only if the current row already holds something, so a tag
            // wider than the row sits alone instead of leaving an empty row. Example: with maxLine
            // 200, gap 8 and widths 90, 90, 50, the sum 90 + 8 + 90 = 188 fits, but 188 + 8 + 50 =
            // 246 does not, so the third tag starts row two.
            if (lineWidth > 0 && lineWidth + gap + w > maxLine) {
                height += lineHeight + gap;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? gap : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            width = Math.max(width, lineWidth);
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // Mirrors the wrap test in onMeasure; here x already includes the gap after the
            // previous tag.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
