/*
 * Binds the sixteen views of EstimateCET4ResultActivity: the score label, the
 * DashedCircularProgress ring, a count and a rate TextView for each of six sections, and two score
 * TextViews. inject looks each id up in source and stores the cast view in the target's field.
 * reset sets the same sixteen fields back to null. inject must run after setContentView so the ids
 * can be found.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.spark.profession.R;

public class EstimateCET4ResultActivity$$ViewInjector {
    /**
     * findRequiredView fails, with the quoted field description in its message, when an id is
     * missing from the layout, so every one of these views has to exist. Each cast must match the
     * field's declared type.
     */
    public static void inject(ButterKnife.Finder finder, final EstimateCET4ResultActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvValue, "field 'tvValue'");
        target.tvValue = (TextView) view;
        // The progress ring is the only view here that is not a TextView, so this cast depends on
        // the layout declaring that exact custom view class.
        view = finder.findRequiredView(source, R.id.circularProgress, "field 'circularProgress'");
        target.circularProgress = (DashedCircularProgress) view;
        // From here the views come in pairs per section, count first and then rate, in the same
        // order the activity fills them.
        view = finder.findRequiredView(source, R.id.duanpianxinwenRightNum, "field 'duanpianxinwenRightNum'");
        target.duanpianxinwenRightNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.duanpianxinwenRightRate, "field 'duanpianxinwenRightRate'");
        target.duanpianxinwenRightRate = (TextView) view;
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
        view = finder.findRequiredView(source, R.id.tvFanyiScore, "field 'tvFanyiScore'");
        target.tvFanyiScore = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvXiezuoScore, "field 'tvXiezuoScore'");
        target.tvXiezuoScore = (TextView) view;
    }

    /**
     * Clears each reference that inject set, so the activity holds no views after unbinding. It
     * must list the same fields as inject.
     */
    public static void reset(EstimateCET4ResultActivity target) {
        target.tvValue = null;
        target.circularProgress = null;
        target.duanpianxinwenRightNum = null;
        target.duanpianxinwenRightRate = null;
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
