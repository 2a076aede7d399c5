/*
 * Binds OrderBackMoneyActivity's four views: inject finds each required id in source through the
 * ButterKnife finder and casts it into the matching field of target, and reset sets those fields
 * back to null.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class OrderBackMoneyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.OrderBackMoneyActivity target, Object source) {
    View view;
    // The activity finishes when this layout is tapped.
    view = finder.findRequiredView(source, R.id.llLeftContent, "field 'llLeftContent'");
    target.llLeftContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ivKefu, "field 'ivKefu'");
    target.ivKefu = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rlBackMoneyAndProduct, "field 'rlBackMoneyAndProduct'");
    target.rlBackMoneyAndProduct = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rlBackMoneyOnly, "field 'rlBackMoneyOnly'");
    target.rlBackMoneyOnly = (RelativeLayout) view;
  }

  public static void reset(com.spark.profession.activity.OrderBackMoneyActivity target) {
    target.llLeftContent = null;
    target.ivKefu = null;
    target.rlBackMoneyAndProduct = null;
    target.rlBackMoneyOnly = null;
  }
}
