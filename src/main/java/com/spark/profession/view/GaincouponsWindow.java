/*
 * Shows a full-screen popup whose bottom panel collects a coupon code. The panel slides up from
 * below when shown and slides back down before the window is dismissed. Cancel and clicks on the
 * backdrop close it. Commit hands the trimmed, non-blank code to the registered OnCommitListener
 * and leaves the window open, so closing it after a commit is up to the caller.
 */
package com.spark.profession.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.utils.SystemUtils;

/**
 * 输入优惠券代码
 */
public class GaincouponsWindow extends PopupWindow implements View.OnClickListener {

    private TextView cancel;
    private TextView commit;
    private EditText edittext;
    private LinearLayout content;
    private Context context;
    private OnCommitListener onCommitListener;

    public GaincouponsWindow(Context context) {
        this.context = context;
        View contentview = LayoutInflater.from(context).inflate(R.layout.popup_gaincoupons,
                null);
        // A click that reaches the root view, not one consumed by a child, closes the panel with
        // the slide-out.
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeAnimator();
            }
        });
        initAttribute(contentview);
        initViews(contentview);
        initData();
    }

    /**
     * 设置窗口的相关属性
     */
    private void initAttribute(View contentview) {
        setContentView(contentview);
        // With a non-null background, a PopupWindow can be dismissed by outside touches and the
        // back key on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setHeight(SystemUtils.windowHeight);
        this.setWidth(SystemUtils.windowWidth);
        this.setFocusable(true);
        // Lets the window extend past the screen bounds to cover the full SystemUtils size.
        this.setClippingEnabled(false);
    }

    /**
     * 初始化控件
     */
    private void initViews(View contentview) {
        content = (LinearLayout) contentview.findViewById(R.id.content);
        edittext = (EditText) contentview.findViewById(R.id.edittext);
        cancel = (TextView) contentview.findViewById(R.id.cancel);
        commit = (TextView) contentview.findViewById(R.id.commit);
        cancel.setOnClickListener(this);
        commit.setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * A second call while the window is showing is ignored. The slide-in animation starts before
     * the window is placed at the bottom of the given view's window.
     */
    public void showWindow(View view) {
        if (!isShowing()) {
            startAnimator();
            if (!(this instanceof PopupWindow)) {
                showAtLocation(view, Gravity.BOTTOM, 0, 0);
            } else {
                VdsAgent.showAtLocation(this, view, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * 动画
     */
    private void startAnimator() {
        // Slides in over 300 ms, a little slower than the 200 ms slide-out.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(content, "translationY",
                new float[]{SystemUtils.windowHeight, 0});
        fadeAnim.setDuration(300);
        fadeAnim.start();
    }

    public void closeAnimator() {
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(content, "translationY",
                new float[]{0, content.getBottom() + content.getHeight()});
        fadeAnim.setDuration(200);
        fadeAnim.start();
        fadeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.cancel:
                closeAnimator();
                break;
            case R.id.commit:
                // The listener gets nothing if the trimmed code is empty or no listener is set,
                // and the window is not closed in any case.
                String code = edittext.getText().toString().trim();
                if (onCommitListener != null && code.length() > 0) {
                    onCommitListener.onCommit(code);
                }
                break;
        }
    }

    public void setOnCommitListener(OnCommitListener listener) {
        onCommitListener = listener;
    }

    /**
     * Receives the trimmed, non-empty code entered by the user.
     */
    public interface OnCommitListener {
        public void onCommit(String code);
    }

}
