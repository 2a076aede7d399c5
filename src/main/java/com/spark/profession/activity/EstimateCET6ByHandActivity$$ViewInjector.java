/*
 * Binds the nine views of the hand-entry estimate screen to fields of the activity, and clears
 * them again. inject looks up each view in the source by its resource id through the finder, then
 * casts it into the matching field. reset nulls the same fields. The two methods list the same
 * fields, so a field added to one must also be added to the other.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class EstimateCET6ByHandActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, EstimateCET6ByHandActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the description string
        // names the field in that failure. The cast that follows throws ClassCastException if the
        // layout uses an incompatible widget type.
        view = finder.findRequiredView(source, R.id.etJianghua, "field 'etJianghua'");
        target.etJianghua = (EditText) view;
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
        // The submit control is bound as a plain TextView, so the layout may use any TextView
        // subclass for it.
        view = finder.findRequiredView(source, R.id.submitBtn, "field 'submitBtn'");
        target.submitBtn = (TextView) view;
    }

    /**
     * Drops every view reference that inject set, leaving each field null until the next inject.
     */
    public static void reset(EstimateCET6ByHandActivity target) {
        target.etJianghua = null;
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
