/*
 * Binds the sixteen views of the estimate result screen to fields of the activity, and clears them
 * again. inject resolves each id through the finder and casts the view into its field. reset nulls
 * exactly the same fields. The two lists must stay in step when the layout gains or loses a view.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.spark.profession.R;

public class EstimateCET6ResultActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, EstimateCET6ResultActivity target, Object source) {
        View view;
        // Text view that shows the total score; EstimateCET6ResultActivity writes it from the
        // progress listener.
        view = finder.findRequiredView(source, R.id.tvValue, "field 'tvValue'");
        target.tvValue = (TextView) view;
        // Cast to the DashedCircularProgress library view, so the layout element with this id must
        // be that widget or a subclass of it.
        view = finder.findRequiredView(source, R.id.circularProgress, "field 'circularProgress'");
        target.circularProgress = (DashedCircularProgress) view;
        // From here on, each section binds a pair of views: one for the count of correct answers
        // and one for the percentage correct.
        view = finder.findRequiredView(source, R.id.jianghuaRightNum, "field 'jianghuaRightNum'");
        target.jianghuaRightNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.jianghuaRightRate, "field 'jianghuaRightRate'");
        target.jianghuaRightRate = (TextView) view;
        view = finder.findRequiredView(source, R.id.changduihuaRightNum, "field 'changduihuaRightNum'");
        target.changduihuaRightNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.changduihuaRightRate, "field 'changduihuaRightRate'");
        target.changduihuaRightRate = (TextView) view;
        view = finder.findRequiredView(source, R.id.tinglipianzhangRightNum, "field 'tinglipianzhangRightNum'");
        target.tinglipianzhangRightNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.tinglipianzhangRightRate, "field 'tinglipianzhangRightRate'");
        target.tinglipianzhangRightRate = (TextView) view;
        view = finder.findRequiredView(source, R.id.cihuilijieRightNum, "field 'cihuilijieRightNum'");
        target.cihuilijieRightNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.cihuilijieRightRate, "field 'cihuilijieRightRate'");
        target.cihuilijieRightRate = (TextView) view;
        view = finder.findRequiredView(source, R.id.changpianyueduRightNum, "field 'changpianyueduRightNum'");
        target.changpianyueduRightNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.changpianyueduRightRate, "field 'changpianyueduRightRate'");
        target.changpianyueduRightRate = (TextView) view;
        view = finder.findRequiredView(source, R.id.zixiyueduRightNum, "field 'zixiyueduRightNum'");
        target.zixiyueduRightNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.zixiyueduRightRate, "field 'zixiyueduRightRate'");
        target.zixiyueduRightRate = (TextView) view;
        // The two score sections have a single text view each, with no percentage.
        view = finder.findRequiredView(source, R.id.tvFanyiScore, "field 'tvFanyiScore'");
        target.tvFanyiScore = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvXiezuoScore, "field 'tvXiezuoScore'");
        target.tvXiezuoScore = (TextView) view;
    }

    /**
     * Nulls every reference set by inject, leaving the activity with no bound views.
     */
    public static void reset(EstimateCET6ResultActivity target) {
        target.tvValue = null;
        target.circularProgress = null;
        target.jianghuaRightNum = null;
        target.jianghuaRightRate = null;
        target.changduihuaRightNum = null;
        target.changduihuaRightRate = null;
        target.tinglipianzhangRightNum = null;
        target.tinglipianzhangRightRate = null;
        target.cihuilijieRightNum = null;
        target.cihuilijieRightRate = null;
        target.changpianyueduRightNum = null;
        target.changpianyueduRightRate = null;
        target.zixiyueduRightNum = null;
        target.zixiyueduRightRate = null;
        target.tvFanyiScore = null;
        target.tvXiezuoScore = null;
    }
}
