/*
 * Binds MyOrderActivity's three view fields to the views with the matching ids through
 * ButterKnife's Finder, and reset sets those fields back to null.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class MyOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.MyOrderActivity target, Object source) {
    View view;
    // Each lookup uses findRequiredView, whose quoted field description is used in the error
    // raised when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tvNetOrder, "field 'tvNetOrder'");
    target.tvNetOrder = (TextView) view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivBack = (ImageView) view;
  }

  /**
   * Clearing the fields releases the activity's references to the views.
   */
  public static void reset(com.spark.profession.activity.MyOrderActivity target) {
    target.tvNetOrder = null;
    target.container = null;
    target.ivBack = null;
  }
}
