/*
 * Binds the five views of ChooseStudySectionActivity (three section labels, an entry label and the
 * list) by resource id, casting each one to its field type. reset nulls the same five fields. Each
 * lookup is required, so a layout that lacks one of these ids fails during inject instead of
 * leaving a field null.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class ChooseStudySectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.ChooseStudySectionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCet4, "field 'tvCet4'");
    target.tvCet4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvCet6, "field 'tvCet6'");
    target.tvCet6 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvEnterXinghuo, "field 'tvEnterXinghuo'");
    target.tvEnterXinghuo = (TextView) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.tvKaoYan, "field 'tvKaoYan'");
    target.tvKaoYan = (TextView) view;
  }

  public static void reset(com.spark.profession.activity.ChooseStudySectionActivity target) {
    target.tvCet4 = null;
    target.tvCet6 = null;
    target.tvEnterXinghuo = null;
    target.listView = null;
    target.tvKaoYan = null;
  }
}
