/*
 * Binds the views of the refund-detail layout to the matching fields of BackMoneyDetail2Activity
 * and clears them again. inject runs after the content view exists, and each lookup is by required
 * id, so every id below must be present in that layout. reset undoes the binding field by field,
 * for all sixteen fields, so the two methods must list the same members.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class BackMoneyDetail2Activity$$ViewInjector {
  /**
   * A missing id raises an error that names the field, and each cast has to match the declared
   * type. rlApply and rlReason are RelativeLayout, llLeftContent is LinearLayout, and tvPhone here
   * is a plain TextView, unlike the EditText with the same id on the delivery page.
   */
  public static void inject(ButterKnife.Finder finder, final BackMoneyDetail2Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivKefu, "field 'ivKefu'");
    target.ivKefu = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvMoney, "field 'tvMoney'");
    target.tvMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvReason, "field 'tvReason'");
    target.tvReason = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
    target.tvRemark = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlApply, "field 'rlApply'");
    target.rlApply = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvBackMoneyReason, "field 'tvBackMoneyReason'");
    target.tvBackMoneyReason = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlReason, "field 'rlReason'");
    target.rlReason = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPublish, "field 'tvPublish'");
    target.tvPublish = (TextView) view;
    view = finder.findRequiredView(source, R.id.llLeftContent, "field 'llLeftContent'");
    target.llLeftContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvTime1, "field 'tvTime1'");
    target.tvTime1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'tv_remarks'");
    target.tv_remarks = (TextView) view;
  }


  /**
   * Nulls every view reference set by inject; adding a binding above means adding its null here
   * too.
   */
  public static void reset(BackMoneyDetail2Activity target) {
    target.tvTitle = null;
    target.ivKefu = null;
    target.tvType = null;
    target.tvMoney = null;
    target.tvReason = null;
    target.tvRemark = null;
    target.rlApply = null;
    target.tvBackMoneyReason = null;
    target.rlReason = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.tvPublish = null;
    target.llLeftContent = null;
    target.tvTime1 = null;
    target.tv_remarks = null;
  }
}
