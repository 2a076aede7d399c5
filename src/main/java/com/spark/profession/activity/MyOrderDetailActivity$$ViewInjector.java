/*
 * Binds the views of the order-detail layout to the matching package-visible fields of
 * MyOrderDetailActivity, one lookup per id, and clears them again. inject must run after the
 * layout has been inflated into source, because each id is looked up there. reset undoes each
 * assignment that inject makes, field for field.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;
import com.britetec.baselibrary.widget.NoScrollListView;

public class MyOrderDetailActivity$$ViewInjector {
  /**
   * Each lookup is required: ButterKnife's finder fails with the quoted field description when an
   * id is absent from source, so inject stops at the first missing view and leaves the fields
   * after it unset. Each cast assumes the layout declares that id with the matching widget type; a
   * mismatch throws ClassCastException at that assignment.
   */
  public static void inject(ButterKnife.Finder finder, final MyOrderDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvConfirmReceive, "field 'tvConfirmReceive'");
    target.tvConfirmReceive = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvCancelOrder, "field 'tvCancelOrder'");
    target.tvCancelOrder = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvDeliver, "field 'tvDeliver'");
    target.tvDeliver = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTopayRightNow, "field 'tvTopayRightNow'");
    target.tvTopayRightNow = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvBackMonry, "field 'tvBackMonry'");
    target.tvBackMonry = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvServiceAddress, "field 'tvServiceAddress'");
    target.tvServiceAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvState, "field 'tvState'");
    target.tvState = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvOrderCode, "field 'tvOrderCode'");
    target.tvOrderCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvCreateTime, "field 'tvCreateTime'");
    target.tvCreateTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivState, "field 'ivState'");
    target.ivState = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_001, "field 'rl_001'");
    target.rl_001 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_002, "field 'rl_002'");
    target.rl_002 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_003, "field 'rl_003'");
    target.rl_003 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_004, "field 'rl_004'");
    target.rl_004 = (RelativeLayout) view;
  }

  /**
   * Sets the same eighteen fields that inject assigned back to null, so the activity keeps no
   * references to those views once its layout is gone; any of them read after this call is null.
   */
  public static void reset(MyOrderDetailActivity target) {
    target.listview = null;
    target.tvComment = null;
    target.tvConfirmReceive = null;
    target.tvCancelOrder = null;
    target.tvDeliver = null;
    target.tvTopayRightNow = null;
    target.tvName = null;
    target.tvBackMonry = null;
    target.tvPhoneNumber = null;
    target.tvServiceAddress = null;
    target.tvState = null;
    target.tvOrderCode = null;
    target.tvCreateTime = null;
    target.ivState = null;
    target.rl_001 = null;
    target.rl_002 = null;
    target.rl_003 = null;
    target.rl_004 = null;
  }
}
