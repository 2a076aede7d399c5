/*
 * Binds the views of RealExamListen3WrongActivity's layout to its fields and clears them again.
 * inject fills fifteen fields from resource ids, and reset sets the same fifteen fields back to
 * null, so any field added to one method must be added to the other.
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

public class RealExamListen3WrongActivity$$ViewInjector {
  /**
   * Each view is looked up in source through the finder. findRequiredView fails with the quoted
   * field description when the id is absent, and each cast throws ClassCastException if the found
   * view has another type. The activity's fields must therefore be non-private and declared with
   * these exact view types.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.RealExamListen3WrongActivity target, Object source) {
    View view;
    // Resource ids and field names differ here: sectionName feeds tvSectionName and sectionContent
    // feeds tvSectionContent. Renaming either side needs both updated.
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
    view = finder.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious'");
    target.ivPrevious = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivPlayAndPause, "field 'ivPlayAndPause'");
    target.ivPlayAndPause = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivNext, "field 'ivNext'");
    target.ivNext = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rlClockHint, "field 'rlClockHint'");
    target.rlClockHint = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ivClock, "field 'ivClock'");
    target.ivClock = (ImageView) view;
    view = finder.findRequiredView(source, R.id.llRightContent, "field 'llRightContent'");
    target.llRightContent = (LinearLayout) view;
  }

  /**
   * Drops every view reference that inject set, so the activity no longer holds its views; after
   * this, any use of these fields meets null.
   */
  public static void reset(com.spark.profession.activity.RealExamListen3WrongActivity target) {
    target.tvSectionName = null;
    target.tvCurrTime = null;
    target.tvSectionContent = null;
    target.viewPager = null;
    target.llJiaojuan = null;
    target.tvJiaojuan = null;
    target.testNum = null;
    target.seekbar = null;
    target.tvDuration = null;
    target.ivPrevious = null;
    target.ivPlayAndPause = null;
    target.ivNext = null;
    target.rlClockHint = null;
    target.ivClock = null;
    target.llRightContent = null;
  }
}
