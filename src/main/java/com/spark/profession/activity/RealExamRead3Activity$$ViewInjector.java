/*
 * Binds the six view fields of RealExamRead3Activity: each id is looked up in source through the
 * ButterKnife finder and cast to the field's declared type, and reset sets them all back to null.
 * inject needs the layout holding these ids already set on source, and the quoted field name is
 * the text the finder reports when a required view is missing.
 */
package com.spark.profession.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class RealExamRead3Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RealExamRead3Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sectionName, "field 'tvSectionName'");
    target.tvSectionName = (TextView) view;
    view = finder.findRequiredView(source, R.id.sectionContent, "field 'tvSectionContent'");
    target.tvSectionContent = (WebView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.testTitle, "field 'testTitle'");
    target.testTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvJiaojuan, "field 'tvJiaojuan'");
    target.tvJiaojuan = (TextView) view;
    view = finder.findRequiredView(source, R.id.llJiaojuan, "field 'llJiaojuan'");
    target.llJiaojuan = (LinearLayout) view;
  }

  /**
   * Drops the activity's references to its views, so any access to them before another inject
   * finds null.
   */
  public static void reset(RealExamRead3Activity target) {
    target.tvSectionName = null;
    target.tvSectionContent = null;
    target.viewPager = null;
    target.testTitle = null;
    target.tvJiaojuan = null;
    target.llJiaojuan = null;
  }
}
