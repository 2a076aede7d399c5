/*
 * Binds the eight annotated view fields of CommunityCommentListActivity to the views in its layout
 * through a ButterKnife Finder, and clears those fields again.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommunityCommentListActivity$$ViewInjector {
  /**
   * Looks up each id with findRequiredView, whose last argument names the field in the failure
   * message when that id is absent, then casts the result to the field's declared type. A view of
   * a different class under the same id fails at the cast. Call this only after the layout is set,
   * so the ids can be found.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.CommunityCommentListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vBackground, "field 'vBackground'");
    target.vBackground = view;
    view = finder.findRequiredView(source, R.id.rlComment, "field 'rlComment'");
    target.rlComment = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rlBackground, "field 'rlBackground'");
    target.rlBackground = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.gvEmotion, "field 'gvEmotion'");
    target.gvEmotion = (GridView) view;
  }

  /**
   * Sets the same eight fields back to null, so the activity no longer holds references to views
   * bound by inject.
   */
  public static void reset(com.spark.profession.activity.CommunityCommentListActivity target) {
    target.vBackground = null;
    target.rlComment = null;
    target.rlBackground = null;
    target.header = null;
    target.tvPhone = null;
    target.tvTime = null;
    target.tvContent = null;
    target.gvEmotion = null;
  }
}
