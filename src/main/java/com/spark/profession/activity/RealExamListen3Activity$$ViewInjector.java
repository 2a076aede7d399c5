/*
 * Binds the listening-exam activity's view fields to the views of its layout, and clears them
 * again. inject finds each required view by its resource id through the ButterKnife finder and
 * casts it to the field's widget type, so source must already hold the inflated layout. reset sets
 * the same thirteen fields back to null.
 */
package com.spark.profession.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class RealExamListen3Activity$$ViewInjector {
  /**
   * Each lookup passes a text naming the target field, which the finder uses in the error it
   * raises when source has no view with that id. The cast assumes the layout declares the id with
   * the matching widget class; otherwise a ClassCastException follows. Field and id names differ
   * in two places: R.id.sectionName fills tvSectionName and R.id.sectionContent fills
   * tvSectionContent.
   */
  public static void inject(ButterKnife.Finder finder, RealExamListen3Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sectionName, "field 'tvSectionName'");
    target.tvSectionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvCurrTime, "field 'tvCurrTime'");
    target.tvCurrTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.sectionContent, "field 'tvSectionContent'");
    target.tvSectionContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.llJiaojuan, "field 'llJiaojuan'");
    target.llJiaojuan = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvJiaojuan, "field 'tvJiaojuan'");
    target.tvJiaojuan = (TextView) view;
    view = finder.findRequiredView(source, R.id.testNum, "field 'testNum'");
    target.testNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
    target.seekbar = (SeekBar) view;
    view = finder.findRequiredView(source, R.id.tvDuration, "field 'tvDuration'");
    target.tvDuration = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivPlayAndPause, "field 'ivPlayAndPause'");
    target.ivPlayAndPause = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rlClockHint, "field 'rlClockHint'");
    target.rlClockHint = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ivClock, "field 'ivClock'");
    target.ivClock = (ImageView) view;
    view = finder.findRequiredView(source, R.id.llRightContent, "field 'llRightContent'");
    target.llRightContent = (LinearLayout) view;
  }

  /**
   * Sets every field that inject filled back to null, so the target no longer holds the views. It
   * only writes the fields and looks nothing up.
   */
  public static void reset(RealExamListen3Activity target) {
    target.tvSectionName = null;
    target.tvCurrTime = null;
    target.tvSectionContent = null;
    target.viewPager = null;
    target.llJiaojuan = null;
    target.tvJiaojuan = null;
    target.testNum = null;
    target.seekbar = null;
    target.tvDuration = null;
    target.ivPlayAndPause = null;
    target.rlClockHint = null;
    target.ivClock = null;
    target.llRightContent = null;
  }
}
