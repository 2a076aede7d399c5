/*
 * Binds the views of BackMoneyDetailActivity's layout to its annotated fields, and clears those
 * fields again. inject looks up each id in source through the ButterKnife finder and casts the
 * result to the field's widget type. reset sets the same seventeen fields to null. inject needs
 * the layout to already be in place in source. Both methods must cover exactly the fields the
 * activity declares.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class BackMoneyDetailActivity$$ViewInjector {
  /**
   * Every lookup here is required. The description string names the field, so a missing id fails
   * with a message that points at it. If an id belongs to a different widget class, the cast fails
   * with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.BackMoneyDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPublish, "field 'tvPublish'");
    target.tvPublish = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvSuccess, "field 'tvSuccess'");
    target.tvSuccess = (TextView) view;
    view = finder.findRequiredView(source, R.id.llCreate, "field 'llCreate'");
    target.llCreate = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvRightContent, "field 'tvRightContent'");
    target.tvRightContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.llWait, "field 'llWait'");
    target.llWait = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvRefuse, "field 'tvRefuse'");
    target.tvRefuse = (TextView) view;
    view = finder.findRequiredView(source, R.id.llRefuse, "field 'llRefuse'");
    target.llRefuse = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvAgree, "field 'tvAgree'");
    target.tvAgree = (TextView) view;
    view = finder.findRequiredView(source, R.id.llAgree, "field 'llAgree'");
    target.llAgree = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llSuccess, "field 'llSuccess'");
    target.llSuccess = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llWaitDeliver, "field 'llWaitDeliver'");
    target.llWaitDeliver = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llLeftContent, "field 'llLeftContent'");
    target.llLeftContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ivKefu, "field 'ivKefu'");
    target.ivKefu = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tvLeftContent, "field 'tvLeftContent'");
    target.tvLeftContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvWaitDeliver, "field 'tvWaitDeliver'");
    target.tvWaitDeliver = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_check_logistics, "field 'tv_check_logistics'");
    target.tv_check_logistics = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_check_logistics, "field 'rl_check_logistics'");
    target.rl_check_logistics = (RelativeLayout) view;
  }

  /**
   * Drops every view reference from target so it no longer points into the old view tree.
   * Afterwards the fields are null and must be injected again before use.
   */
  public static void reset(com.spark.profession.activity.BackMoneyDetailActivity target) {
    target.tvPublish = null;
    target.tvSuccess = null;
    target.llCreate = null;
    target.tvRightContent = null;
    target.llWait = null;
    target.tvRefuse = null;
    target.llRefuse = null;
    target.tvAgree = null;
    target.llAgree = null;
    target.llSuccess = null;
    target.llWaitDeliver = null;
    target.llLeftContent = null;
    target.ivKefu = null;
    target.tvLeftContent = null;
    target.tvWaitDeliver = null;
    target.tv_check_logistics = null;
    target.rl_check_logistics = null;
  }
}
