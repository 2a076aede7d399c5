/*
 * Binds the eight EditText inputs and the submit TextView of EstimateCET4ByHandActivity to that
 * activity's fields. inject looks each id up in the given source and stores the view, cast to the
 * field's type, in the target. reset clears those same fields. inject has to run after the layout
 * is set and before the activity touches any of the fields; reset undoes it when unbinding.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class EstimateCET4ByHandActivity$$ViewInjector {
    /**
     * findRequiredView searches source for the id and fails, with the quoted field description in
     * its message, when the layout lacks it. The cast then requires the found view to match the
     * field's type, so changing a widget's type in the layout breaks here.
     */
    public static void inject(ButterKnife.Finder finder, final EstimateCET4ByHandActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.etDuanpianxinwen, "field 'etDuanpianxinwen'");
        target.etDuanpianxinwen = (EditText) view;
        view = finder.findRequiredView(source, R.id.etChangduihua, "field 'etChangduihua'");
        target.etChangduihua = (EditText) view;
        view = finder.findRequiredView(source, R.id.etTinglipianzhang, "field 'etTinglipianzhang'");
        target.etTinglipianzhang = (EditText) view;
        view = finder.findRequiredView(source, R.id.etCihuilijie, "field 'etCihuilijie'");
        target.etCihuilijie = (EditText) view;
        view = finder.findRequiredView(source, R.id.etChangpianyuedu, "field 'etChangpianyuedu'");
        target.etChangpianyuedu = (EditText) view;
        view = finder.findRequiredView(source, R.id.etZixiyuedu, "field 'etZixiyuedu'");
        target.etZixiyuedu = (EditText) view;
        view = finder.findRequiredView(source, R.id.etFanyiScore, "field 'etFanyiScore'");
        target.etFanyiScore = (EditText) view;
        view = finder.findRequiredView(source, R.id.etXiezuoScore, "field 'etXiezuoScore'");
        target.etXiezuoScore = (EditText) view;
        view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'");
        target.submitBtn = (TextView) view;
    }

    /**
     * Nulls every field that inject sets, the same nine, so the activity keeps no view references
     * after unbinding. Any field added to inject needs a matching line here.
     */
    public static void reset(EstimateCET4ByHandActivity target) {
        target.etDuanpianxinwen = null;
        target.etChangduihua = null;
        target.etTinglipianzhang = null;
        target.etCihuilijie = null;
        target.etChangpianyuedu = null;
        target.etZixiyuedu = null;
        target.etFanyiScore = null;
        target.etXiezuoScore = null;
        target.submitBtn = null;
    }
}
