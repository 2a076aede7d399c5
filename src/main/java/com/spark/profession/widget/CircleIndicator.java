/*
 * Draws one dot per adapter page, centred in the view, with the current page's dot in the selected
 * colour. setViewPager connects it to a pager and listens for both page selection and adapter data
 * changes. Each of these only triggers a redraw, and onDraw reads the page count and the current
 * item afresh.
 */
package com.spark.profession.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.spark.profession.R;

/**
 * A centred row of dots under a ViewPager, one per page; the dot of the page in view is filled
 * with the selected colour.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The dot radius is 3 dp and the centre-to-centre spacing is 10 dp, converted to pixels
        // once here; at density 2 that is 6 px and 20 px.
        radius = 3 * density;
        spacing = 10 * density;
    }

    /**
     * Follows the pager and the adapter it holds now. Callers set a new adapter first and then
     * call this again, so the previous pager and adapter are let go here.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        viewPager = pager;
        adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for exactly one dot diameter plus vertical padding; the width takes
        // whatever the parent offers.
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no adapter or no pages nothing is drawn, so viewPager is only read when an adapter
        // was set.
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // Centre of the left dot, chosen so the row is centred. With 5 dots, 20 px spacing and a
        // 300 px wide view, x starts at (300 - 80) / 2 = 110.
        float x = (getWidth() - (count - 1) * spacing) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(getResources().getColor(i == current ? R.color.indicator_selected : R.color.indicator_normal));
            canvas.drawCircle(x + i * spacing, y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
