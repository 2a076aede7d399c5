/*
 * Binds OrderActivity's views. inject looks up each required id in source through the ButterKnife
 * finder and assigns the view, cast to the field's type, to the matching field of target. reset
 * sets the same six fields back to null. The string argument names the field for the case where
 * the id is not found.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class OrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.OrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvNetOrder, "field 'tvNetOrder'");
    target.tvNetOrder = (TextView) view;
    view = finder.findRequiredView(source, R.id.vNetOrder, "field 'vNetOrder'");
    // vNetOrder is declared as a plain View, so no cast is needed.
    target.vNetOrder = view;
    view = finder.findRequiredView(source, R.id.tvBookOrder, "field 'tvBookOrder'");
    target.tvBookOrder = (TextView) view;
    view = finder.findRequiredView(source, R.id.vBookOrder, "field 'vBookOrder'");
    target.vBookOrder = view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivBack = (ImageView) view;
  }

  public static void reset(com.spark.profession.activity.OrderActivity target) {
    target.tvNetOrder = null;
    target.vNetOrder = null;
    target.tvBookOrder = null;
    target.vBookOrder = null;
    target.container = null;
    target.ivBack = null;
  }
}
