/*
 * Shows a three-wheel province, city and area picker as an overlay inside the activity's content
 * view. The constructor inflates the panel once and wires the submit button, the cancel button and
 * the backdrop to onClick. The wheels themselves are driven by WheelOptions, to which setPicker,
 * setSelectOptions and setCyclic pass through. show adds the overlay and slides the panel in. A
 * click on submit, cancel or the backdrop dismisses it, and submit first reports the wheels'
 * current indexes.
 */
package com.spark.profession.widget.WheelView.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.entity.Province;
import com.spark.profession.widget.WheelView.utils.PickerViewAnimateUtil;

import java.util.ArrayList;

/**
 * Province / city / area picker that slides up over the bottom of the activity. "确定" hands the
 * three wheel positions to the OnOptionsSelectListener; "取消" or a tap outside the panel closes it.
 */
public class OptionsPickerView<T> implements View.OnClickListener {
    private final Context context;
    private final ViewGroup decorView;
    private final View rootView;
    private final View contentContainer;
    private final TextView tvTitle;
    private final View btnSubmit;
    private final WheelOptions<T> wheelOptions;
    private OnOptionsSelectListener optionsSelectListener;
    private boolean dismissing;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        this.context = context;
        // The context must be an Activity; the overlay goes into its content frame rather than a
        // separate window.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated against decorView for its layout params, but not attached until show.
        rootView = LayoutInflater.from(context).inflate(R.layout.pickerview_options, decorView, false);
        contentContainer = rootView.findViewById(R.id.content_container);
        tvTitle = (TextView) rootView.findViewById(R.id.picker_title);
        btnSubmit = rootView.findViewById(R.id.picker_submit);
        btnSubmit.setOnClickListener(this);
        rootView.findViewById(R.id.picker_cancel).setOnClickListener(this);
        rootView.setOnClickListener(this);
        wheelOptions = new WheelOptions<T>(rootView.findViewById(R.id.optionspicker));
    }

    public void setPicker(ArrayList<Province> options1Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, linkage);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheelOptions.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        optionsSelectListener = listener;
    }

    /**
     * A panel still sliding out counts as hidden, so dismiss does not start a second removal.
     */
    private boolean isShowing() {
        return rootView.getParent() != null && !dismissing;
    }

    public void show() {
        // Checks the parent rather than isShowing, so show does nothing while a dismissal is
        // pending; the view is only removed when the delayed removal runs.
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        contentContainer.startAnimation(out);
        // Removed once the slide-out has had its time, whether or not it was drawn.
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                // Cleared only here, after removal, so calls made in between see the picker as
                // neither showing nor ready to show again.
                dismissing = false;
            }
        }, out.getDuration());
    }

    @Override
    public void onClick(View v) {
        // Only the submit button reports; the listener gets the three indexes in the order
        // WheelOptions returns them.
        if (v == btnSubmit && optionsSelectListener != null) {
            int[] items = wheelOptions.getCurrentItems();
            optionsSelectListener.onOptionsSelect(items[0], items[1], items[2]);
        }
        dismiss();
    }
}
