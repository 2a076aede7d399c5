/*
 * Binds the exam report screen's fifteen views to their fields on SimpleExamReportActivity and
 * clears them again. ButterKnife calls inject when the activity runs ButterKnife.inject(this).
 * reset sets the same fields back to null, so the views can be released once the screen is gone.
 */
package com.spark.profession.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.spark.profession.R;

public class SimpleExamReportActivity$$ViewInjector {
  /**
   * Each field is looked up by its id in the activity's content view. findRequiredView throws if
   * the id is missing from the layout, and the description string names the field in that error. A
   * cast fails if the layout gives the id a different view type. setContentView must therefore run
   * before ButterKnife.inject.
   */
  public static void inject(final ButterKnife.Finder finder, final com.spark.profession.activity.SimpleExamReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvValue, "field 'tvValue'");
    target.tvValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.circularProgress, "field 'circularProgress'");
    target.circularProgress = (DashedCircularProgress) view;
    view = finder.findRequiredView(source, R.id.tvName1, "field 'tvName1'");
    target.tvName1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvNum1, "field 'tvNum1'");
    target.tvNum1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvRate1, "field 'tvRate1'");
    target.tvRate1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView1, "field 'recyclerView1'");
    target.recyclerView1 = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tvName2, "field 'tvName2'");
    target.tvName2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvNum2, "field 'tvNum2'");
    target.tvNum2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvRate2, "field 'tvRate2'");
    target.tvRate2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView2, "field 'recyclerView2'");
    target.recyclerView2 = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tvName3, "field 'tvName3'");
    target.tvName3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvNum3, "field 'tvNum3'");
    target.tvNum3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvRate3, "field 'tvRate3'");
    target.tvRate3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvLookAnalysis, "field 'tvLookAnalysis'");
    target.tvLookAnalysis = (TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView3, "field 'recyclerView3'");
    target.recyclerView3 = (RecyclerView) view;
  }

  /**
   * Sets every field that inject filled back to null, including the three RecyclerViews and the
   * circular progress.
   */
  public static void reset(com.spark.profession.activity.SimpleExamReportActivity target) {
    target.tvValue = null;
    target.circularProgress = null;
    target.tvName1 = null;
    target.tvNum1 = null;
    target.tvRate1 = null;
    target.recyclerView1 = null;
    target.tvName2 = null;
    target.tvNum2 = null;
    target.tvRate2 = null;
    target.recyclerView2 = null;
    target.tvName3 = null;
    target.tvNum3 = null;
    target.tvRate3 = null;
    target.tvLookAnalysis = null;
    target.recyclerView3 = null;
  }
}
