/*
 * Draws a scrollable column of item texts and keeps a fractional position saying which item sits
 * at the centre. Touch moves change position directly, while a fling or a release hands the motion
 * to a Scroller that works in pixels (position times itemHeight). computeScroll converts the
 * scroller's value back into position on each frame. When the scroller finishes, position snaps to
 * a whole index and the listener is told. wrap maps any index onto the adapter, modulo the count
 * when cyclic and clamped otherwise, so in cyclic mode position itself may run past the ends.
 */
package com.spark.profession.widget.WheelView.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.spark.profession.R;
import com.spark.profession.entity.Area;
import com.spark.profession.entity.City;
import com.spark.profession.entity.Province;
import com.spark.profession.widget.WheelView.adapter.WheelAdapter;
import com.spark.profession.widget.WheelView.listener.OnItemSelectedListener;

/**
 * A vertical wheel of texts. Dragging or flinging turns it; it always comes to rest with one item
 * between the two lines in the middle, and then reports that item's index to the
 * OnItemSelectedListener. Setting the adapter or the current item from code reports nothing.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final TextPaint outerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private String label;
    private boolean cyclic;
    private int itemHeight;
    /** Position of the wheel in items: the item at the centre when this is whole. */
    private float position;
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                fling(velocityY);
                return true;
            }
        });
        outerPaint.setColor(getResources().getColor(R.color.wheel_text_outer));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(getResources().getColor(R.color.wheel_text_center));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(getResources().getColor(R.color.wheel_divider));
        setTextSize(16);
    }

    /**
     * Size in sp.
     */
    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        // Each row is twice the text size in pixels, so the view's preferred height is 14 text
        // sizes. For 16 sp at scaled density 2, itemHeight is 64 px and the wheel asks for 448 px.
        itemHeight = (int) (px * 2);
        requestLayout();
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        // Keeps the old index, clamped or wrapped to the new adapter's size; with an empty
        // adapter, position becomes 0.
        position = getCurrentItem();
        invalidate();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        position = wrap(index);
        invalidate();
    }

    /**
     * Index of the item nearest the centre; 0 when the wheel is empty.
     */
    public int getCurrentItem() {
        return wrap(Math.round(position));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setCurrentItem(getCurrentItem());
    }

    /**
     * Unit shown after the centre item, e.g. "省".
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int wrap(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        // Cyclic example with 5 items: -1 becomes (-1 % 5 + 5) % 5 = 4, and 7 becomes 2. Without
        // cycling, the index is clamped to 0..count-1.
        return cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (count == 0) {
            return false;
        }
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps parents such as a scroll view from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up by one itemHeight moves one item forward; without cycling,
                // the position stops at the first and last item.
                position += (lastY - event.getY()) / itemHeight;
                if (!cyclic) {
                    position = Math.max(0, Math.min(position, count - 1));
                }
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a fling, the scroller is already heading for a whole item. Otherwise a 200
                // ms scroll moves from the current pixel offset to the nearest whole item.
                if (!flung) {
                    int start = Math.round(position * itemHeight);
                    scroller.startScroll(0, start, 0, Math.round(position) * itemHeight - start, 200);
                    invalidate();
                }
                break;
        }
        return true;
    }

    private void fling(float velocityY) {
        int start = Math.round(position * itemHeight);
        // Cyclic wheels get bounds of half the int range, so the fling is practically unbounded.
        // The velocity is negated because a downward fling (positive velocity) must decrease the
        // position.
        int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
        int max = cyclic ? Integer.MAX_VALUE / 2 : (count() - 1) * itemHeight;
        scroller.fling(0, start, 0, (int) -velocityY, 0, 0, min, max);
        // The fling ends on a whole item.
        scroller.setFinalY(Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // While scrolling, position follows the scroller. On the last frame it snaps to the
            // nearest index, wrapped into range, so a cyclic wheel's position returns to
            // 0..count-1 and the listener gets that index.
            position = scroller.getCurrY() / (float) itemHeight;
            if (scroller.isFinished()) {
                position = getCurrentItem();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int count = count();
        if (count == 0) {
            return;
        }
        int centre = Math.round(position);
        // Draws one item beyond the visible seven on each side, so rows sliding in at the edges
        // are already painted: with the centre at 10, that is indices 6 to 14.
        for (int i = centre - VISIBLE_ITEMS / 2 - 1; i <= centre + VISIBLE_ITEMS / 2 + 1; i++) {
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            TextPaint paint = i == centre ? centerPaint : outerPaint;
            String text = textOf(adapter.getItem(wrap(i)));
            if (i == centre && label != null) {
                text += label;
            }
            // The text, label included, is cut with an ellipsis to the view's width.
            text = TextUtils.ellipsize(text, paint, getWidth(), TextUtils.TruncateAt.END).toString();
            // Each row sits (i - position) item heights from the centre; subtracting half of
            // descent plus ascent centres the text vertically on that line.
            float y = centerY + (i - position) * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }

    /**
     * The name shown for an item: places show their names, anything else its string form.
     */
    private static String textOf(Object item) {
        if (item instanceof Province) {
            return String.valueOf(((Province) item).getPickerViewText());
        }
        if (item instanceof City) {
            return String.valueOf(((City) item).getNAME());
        }
        if (item instanceof Area) {
            return String.valueOf(((Area) item).getNAME());
        }
        return item == null ? "" : item.toString();
    }
}
