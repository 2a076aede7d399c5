/*
 * Assigns BookListActivity's list, back icon, header and title fields from the views of its
 * layout, and clears them in reset.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class BookListActivity$$ViewInjector {
  /**
   * Each id is looked up in source through the Finder and cast to the field's type. The quoted
   * text names the field in ButterKnife's error if the id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final BookListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.ivLeftIcon, "field 'ivLeftIcon'");
    target.ivLeftIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(BookListActivity target) {
    target.listview = null;
    target.ivLeftIcon = null;
    target.header = null;
    target.tvTitle = null;
  }
}
