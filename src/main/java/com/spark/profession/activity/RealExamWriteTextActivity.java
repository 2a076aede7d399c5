/*
 * Lets the user drag a handle to resize two stacked panes: a top scroll view and a bottom panel
 * that ends just above a fixed bar. A touch listener on the handle moves both panes with each move
 * event's vertical delta by calling layout() directly. The new position is clamped between the
 * title's bottom edge and a minimum panel height. The pixel heights this relies on are read in
 * onWindowFocusChanged, so a drag before the window first gains focus uses zero for the screen and
 * bar heights. A gesture listener holds a second resizing path that changes layout params instead
 * of calling layout().
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.utils.DeviceUtil;
import com.spark.profession.utils.MyLinearLayoutView;
import com.spark.profession.utils.MyRelativeLayoutView;
import com.spark.profession.utils.MyScrollView;

public class RealExamWriteTextActivity extends BaseActivity {
    private GestureDetector detector;
    private LinearLayout llChangeSubject;
    /**
     * Pixel heights filled in onWindowFocusChanged; screenHeight minus bottomHeight is the fixed
     * bottom edge given to the dragged panel on every move.
     */
    private int contentHeight, bottomHeight, bottomHeights, screenHeight;
    private TextView tvContent;
    private MyLinearLayoutView llGuide;
    private MyScrollView svBottom;
    private ScrollView  svTop;
    private MyRelativeLayoutView rlBottom;
    private TextView tvTitle;
    /**
     * Captured once in onCreate and changed in place by onScroll, so each view keeps the same
     * params object.
     */
    private RelativeLayout.LayoutParams paramsBottom;
    private RelativeLayout.LayoutParams paramsTop;
    private float downY, upY;
    private RelativeLayout rlRootView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_text_exam_write);
        llGuide = (MyLinearLayoutView) findViewById(R.id.llGuide);
        llChangeSubject = (LinearLayout) findViewById(R.id.llChangeSubject);
        rlBottom = (MyRelativeLayoutView) findViewById(R.id.rlBottom);
        rlRootView = (RelativeLayout)findViewById(R.id.rlRootView);
        svTop = (ScrollView) findViewById(R.id.svTop);
        svBottom = (MyScrollView) findViewById(R.id.svBottom);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        paramsBottom = (RelativeLayout.LayoutParams) rlBottom.getLayoutParams();
        paramsTop = (RelativeLayout.LayoutParams) svTop.getLayoutParams();
        detector = new GestureDetector(this, new GestureListener());
        llGuide.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen Y of the last processed event, so each move applies only the movement
            // since the previous one.
            float startY = 0;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Stops ancestors, such as an enclosing scroll view, from taking over the
                        // touch stream once the drag starts moving.
                        llGuide.requestDisallowInterceptTouchEvent(true);
                        float newY = event.getRawY();
                        float dY = newY - startY;
                        // Shifts the panel's top by the delta and pins its bottom above the bar; a
                        // finger moving from raw Y 800 to 780 raises the top by 20 px.
                        rlBottom.layout(rlBottom.getLeft(),
                                (int) (rlBottom.getTop() + dY),
                                rlBottom.getRight(),
                                screenHeight - bottomHeight);
                        // Re-baselines so the next move adds only new movement, not the total
                        // since touch down.
                        startY = event.getRawY();
                        // When dragging up past the top pane, the top pane shrinks by the same
                        // negative delta and the panel's top snaps to its new bottom, so the two
                        // never overlap.
                        if (rlBottom.getTop() < svTop.getBottom()) {
                            svTop.layout(svTop.getLeft(),
                                    svTop.getTop(),
                                    svTop.getRight(),
                                    (int) (svTop.getBottom() + dY));
                            rlBottom.layout(rlBottom.getLeft(),
                                    svTop.getBottom(),
                                    rlBottom.getRight(),
                                    screenHeight - bottomHeight);
                        }
                        // When dragging down, the top pane grows by the delta and the panel is
                        // snapped under it, so both edges move together.
                        if (dY > 0) {
                            svTop.layout(svTop.getLeft(),
                                    svTop.getTop(),
                                    svTop.getRight(),
                                    (int) (svTop.getBottom() + dY));
                            rlBottom.layout(rlBottom.getLeft(),
                                    svTop.getBottom(),
                                    rlBottom.getRight(),
                                    screenHeight - bottomHeight);
                        }
                        // Upper clamp: the panel never rises above the title's bottom edge.
                        if (rlBottom.getTop() < tvTitle.getBottom()) {
                            rlBottom.layout(rlBottom.getLeft(),
                                    tvTitle.getBottom(),
                                    rlBottom.getRight(),
                                    screenHeight - bottomHeight);
                        }
                        // Lower clamp: with bottomHeight 100 px at density 2, any panel height up
                        // to 148 px resets its top to screenHeight minus 240, leaving a 140 px
                        // panel.
                        if ((rlBottom.getBottom() - rlBottom.getTop()) <= bottomHeight + DeviceUtil.dp2px(RealExamWriteTextActivity.this, 24)) {
                            rlBottom.layout(rlBottom.getLeft(),
                                    (int) (DeviceUtil.getDeviceHeight(RealExamWriteTextActivity.this) - bottomHeight - DeviceUtil.dp2px(RealExamWriteTextActivity.this, 70)),
                                    rlBottom.getRight(),
                                    screenHeight - bottomHeight);
                        }
                        if ((rlBottom.getBottom() - rlBottom.getTop()) <= contentHeight) {

                        }
                        break;
                    default:
                        break;
                }
                // Returning true keeps later move events coming here; positions set by layout()
                // are not stored in layout params, so the parent's next layout pass can replace
                // them.
                return true;
            }
        });


    }

    /**
     * Resizes both panes through their layout params during a scroll, adding the same vertical
     * delta to each height.
     */
    private class GestureListener implements GestureDetector.OnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            downY = e.getRawY();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float bottomNewHeight = paramsBottom.height;
            // The delta is measured from the gesture's first event, not the previous callback, and
            // is added to a height that already holds earlier deltas: callbacks at +10 and then
            // +20 grow each height by 30 px.
            float dY = e2.getY() - e1.getY();
            paramsBottom.height = (int) (bottomNewHeight + dY);
            rlBottom.setLayoutParams(paramsBottom);
            float topNewHeight = paramsTop.height;
            Log.d("ccxxccxx", topNewHeight + "topNewHeight");
            paramsTop.height = (int) (topNewHeight + dY);
            Log.d("ccxxccxx", paramsTop.height + "height");
            svTop.setLayoutParams(paramsTop);



            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Heights are read only on gaining focus, when the views have been laid out and getHeight
        // no longer returns 0; this runs again whenever focus returns.
        if (hasFocus) {
            contentHeight = tvContent.getHeight();
            screenHeight = DeviceUtil.getDeviceHeight(this);
            bottomHeight = llChangeSubject.getHeight();
            bottomHeights = svBottom.getHeight();
            Log.d("cccccc", bottomHeights + "");
            Log.d("cccccc", bottomHeight + "");
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the header title through BaseActivity each time the screen starts.
        setHeadTitle("翻译") ;

    }
}
