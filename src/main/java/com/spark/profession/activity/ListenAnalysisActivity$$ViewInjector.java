/*
 * Copies five views from the layout of ListenAnalysisActivity into its package-visible fields, and
 * clears them again. inject looks each one up by resource id through the ButterKnife finder and
 * casts it to the field's type. reset sets the same five fields back to null so the activity stops
 * holding the views.
 */
package com.spark.profession.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.spark.profession.R;

public class ListenAnalysisActivity$$ViewInjector {
  /**
   * The third argument of findRequiredView names the field in the error raised when the id cannot
   * be found in source.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.ListenAnalysisActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sectionName, "field 'sectionName'");
    target.sectionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.sectionContent, "field 'sectionContent'");
    target.sectionContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.testNum, "field 'testNum'");
    target.testNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.slidingUpPanelLayout, "field 'slidingUpPanelLayout'");
    target.slidingUpPanelLayout = (SlidingUpPanelLayout) view;
  }

  public static void reset(com.spark.profession.activity.ListenAnalysisActivity target) {
    target.sectionName = null;
    target.sectionContent = null;
    target.testNum = null;
    target.viewPager = null;
    target.slidingUpPanelLayout = null;
  }
}
