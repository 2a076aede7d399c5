/*
 * Binds the report activity's views from a ButterKnife finder into its package-visible fields and
 * clears them again. inject looks up each id with findRequiredView and casts the result to the
 * field's declared type; reset sets the same seventeen fields back to null. inject must run after
 * the layout holding these ids has been set, as the activity's onCreate does.
 */
package com.spark.profession.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class RealExamListenReportActivity$$ViewInjector {
  /**
   * source is what the finder searches, here the activity; the quoted text names the field in the
   * error ButterKnife reports when an id is not found, so a missing view fails at once instead of
   * leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.RealExamListenReportActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvValue, "field 'tvValue'");
    target.tvValue = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.circularProgress, "field 'circularProgress'");
    // The cast is unchecked at compile time; a layout element of another type with this id fails
    // with ClassCastException here.
    target.circularProgress = (com.github.glomadrian.dashedcircularprogress.DashedCircularProgress) view;
    view = finder.findRequiredView(source, R.id.tvName1, "field 'tvName1'");
    target.tvName1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvNum1, "field 'tvNum1'");
    target.tvNum1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvRate1, "field 'tvRate1'");
    target.tvRate1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView1, "field 'recyclerView1'");
    target.recyclerView1 = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tvName2, "field 'tvName2'");
    target.tvName2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvNum2, "field 'tvNum2'");
    target.tvNum2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvRate2, "field 'tvRate2'");
    target.tvRate2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView2, "field 'recyclerView2'");
    target.recyclerView2 = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tvName3, "field 'tvName3'");
    target.tvName3 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvNum3, "field 'tvNum3'");
    target.tvNum3 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvRate3, "field 'tvRate3'");
    target.tvRate3 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvLookAnalysis, "field 'tvLookAnalysis'");
    target.tvLookAnalysis = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvShare, "field 'tvShare'");
    target.tvShare = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvJixu, "field 'tvJixu'");
    target.tvJixu = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.recyclerView3, "field 'recyclerView3'");
    target.recyclerView3 = (android.support.v7.widget.RecyclerView) view;
  }

  /**
   * Drops the view references once the target is done with them; it does no lookups and needs no
   * finder.
   */
  public static void reset(com.spark.profession.activity.RealExamListenReportActivity target) {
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
    target.tvShare = null;
    target.tvJixu = null;
    target.recyclerView3 = null;
  }
}
