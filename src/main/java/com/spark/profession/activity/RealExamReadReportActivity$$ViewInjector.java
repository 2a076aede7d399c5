/*
 * Binds the report screen's views to its fields. inject looks up each of seventeen views by id
 * from source through the ButterKnife Finder and casts it into the matching field of target. reset
 * sets the same seventeen fields back to null. ButterKnife.inject in the activity's onCreate runs
 * the binding, so the fields can be used only after that call.
 */
package com.spark.profession.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.spark.profession.R;

public class RealExamReadReportActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from the layout and uses the quoted field
   * description in its error. The cast after each lookup fails if the view has another type; for
   * example, tvValue must be a TextView and circularProgress a DashedCircularProgress.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.RealExamReadReportActivity target, Object source) {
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
    view = finder.findRequiredView(source, R.id.recyclerView3, "field 'recyclerView3'");
    target.recyclerView3 = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tvLookAnalysis, "field 'tvLookAnalysis'");
    target.tvLookAnalysis = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvShare, "field 'tvShare'");
    target.tvShare = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvJixu, "field 'tvJixu'");
    target.tvJixu = (TextView) view;
  }

  /**
   * Clears only the references held by target; the views themselves are untouched, so listeners
   * set on them stay attached.
   */
  public static void reset(com.spark.profession.activity.RealExamReadReportActivity target) {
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
    target.recyclerView3 = null;
    target.tvLookAnalysis = null;
    target.tvShare = null;
    target.tvJixu = null;
  }
}
