/*
 * Copies views from a layout source into the translate screen's fields and clears them again.
 * inject looks up each of the five ids through the finder and casts the result to the field's
 * type. reset sets the same five fields to null, so they must not be used again until inject runs.
 */
package com.spark.profession.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;
import com.spark.profession.widget.CircleIndicator;

public class RealExamTranslateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.RealExamTranslateActivity target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is missing from source, so
    // every id looked up here must exist in the layout.
    view = finder.findRequiredView(source, R.id.webViewTitle, "field 'webViewTitle'");
    target.webViewTitle = (WebView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.ivYan, "field 'ivYan'");
    target.ivYan = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.vpIndicator, "field 'vpIndicator'");
    target.vpIndicator = (CircleIndicator) view;
  }

  public static void reset(com.spark.profession.activity.RealExamTranslateActivity target) {
    target.webViewTitle = null;
    target.viewPager = null;
    target.ivYan = null;
    target.tvName = null;
    target.vpIndicator = null;
  }
}
