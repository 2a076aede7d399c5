// Stand-in for glomadrian's DashedCircularProgress view
// com.github.glomadrian.dashedcircularprogress.DashedCircularProgress (not served by any registry).
package com.github.glomadrian.dashedcircularprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows value out of max as an arc over a grey track, starting at the top.
 * setValue redraws and then, from the main thread's queue, tells the listener the new value, so a
 * listener set right after setValue hears about it too.
 */
public class DashedCircularProgress extends View {
    private static final int DEFAULT_MAX = 100;

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float max = DEFAULT_MAX;
    private float value;
    private OnValueChangeListener onValueChangeListener;

    public DashedCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onValueChangeListener != null) {
                    onValueChangeListener.onValueChange(DashedCircularProgress.this.value);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = (Math.min(width, height) - trackPaint.getStrokeWidth()) / 2;
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        float part = max > 0 ? Math.max(0, Math.min(1, value / max)) : 0;
        canvas.drawArc(bounds, -90, 360 * part, false, arcPaint);
    }
}
