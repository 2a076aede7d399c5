/*
 * Binds the comment screen's view fields to views in its layout and clears them again. inject
 * visits each field in turn: it looks the id up in source and casts the view to the field's
 * declared widget type, so a missing id or a mismatched type fails at that field. reset sets the
 * same eighteen fields back to null. inject must run after the layout is set, which is why
 * CommunityCommentActivity.onCreate calls ButterKnife.inject only after setContentView.
 */
package com.spark.profession.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.spark.profession.R;

// Generated code from Butter Knife. Do not modify!
public class CommunityCommentActivity$$ViewInjector {
  /**
   * source is the object searched for each id. The quoted text appears only in the error raised
   * when a required id is absent, so that error names the field that could not be bound.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.CommunityCommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
    target.etComment = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.ivPivture, "field 'ivPivture'");
    target.ivPivture = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tvCancle, "field 'tvCancle'");
    target.tvCancle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvSend, "field 'tvSend'");
    target.tvSend = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
    target.iv1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
    target.iv2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv3, "field 'iv3'");
    target.iv3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.rliv1, "field 'rliv1'");
    target.rliv1 = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rliv2, "field 'rliv2'");
    target.rliv2 = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rliv3, "field 'rliv3'");
    target.rliv3 = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.llImage, "field 'llImage'");
    target.llImage = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ivdelete1, "field 'ivdelete1'");
    target.ivdelete1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivdelete2, "field 'ivdelete2'");
    target.ivdelete2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivdelete3, "field 'ivdelete3'");
    target.ivdelete3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivFace, "field 'ivFace'");
    target.ivFace = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.gvEmotion, "field 'gvEmotion'");
    target.gvEmotion = (android.widget.GridView) view;
    // The root_layout id is bound to the field named activityRootView, so here the field name and
    // the id differ.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'activityRootView'");
    target.activityRootView = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.gv_picture02, "field 'gv_picture02'");
    target.gv_picture02 = (android.widget.GridView) view;
  }

  /**
   * Drops every reference inject assigned, so target's view fields are null afterwards and any
   * code reading them then sees null.
   */
  public static void reset(com.spark.profession.activity.CommunityCommentActivity target) {
    target.etComment = null;
    target.ivPivture = null;
    target.tvCancle = null;
    target.tvSend = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.rliv1 = null;
    target.rliv2 = null;
    target.rliv3 = null;
    target.llImage = null;
    target.ivdelete1 = null;
    target.ivdelete2 = null;
    target.ivdelete3 = null;
    target.ivFace = null;
    target.gvEmotion = null;
    target.activityRootView = null;
    target.gv_picture02 = null;
  }
}
