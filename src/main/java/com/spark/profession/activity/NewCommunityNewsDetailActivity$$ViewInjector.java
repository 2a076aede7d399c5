/*
 * Copies view references from the inflated layout into the detail activity's package-visible
 * fields, and clears them again. inject asks the finder for each id with findRequiredView, casts
 * the result to the field's declared widget type and stores it. reset sets the same fields back to
 * null. Both methods cover the same fields, so a field added to one must be added to the other.
 * inject must run after the layout is set and before the activity reads any of these fields.
 */
package com.spark.profession.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.spark.profession.R;

/**
 * Holds no state. Both entry points are static and act only on the target passed in.
 */
public class NewCommunityNewsDetailActivity$$ViewInjector {
  /**
   * source is what the finder searches; here it is the activity itself, reached through
   * ButterKnife.inject(this). Every lookup is required, so a layout that lacks any of these ids
   * makes the finder fail during inject instead of leaving a null field. The description string
   * names the field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.NewCommunityNewsDetailActivity target, Object source) {
    // Reused for each lookup; only the cast and the target field change from one pair of lines to
    // the next.
    View view;
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    // The cast must match the class of the view declared in the layout, or a ClassCastException is
    // thrown here, before the activity runs any of its own setup.
    target.tvComment = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rlBackground, "field 'rlBackground'");
    target.rlBackground = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
    target.etComment = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.tvUnfavor, "field 'tvUnfavor'");
    target.tvUnfavor = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ivUnFavor, "field 'ivUnFavor'");
    target.ivUnFavor = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tvfavor, "field 'tvfavor'");
    target.tvfavor = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ivFavor, "field 'ivFavor'");
    target.ivFavor = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.lvAbout, "field 'lvAbout'");
    // The custom list and pull-to-refresh classes are cast to by full name. The layout must
    // therefore declare these exact classes or subclasses of them.
    target.lvAbout = (com.britetec.baselibrary.widget.NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    // The activity later casts this container's refreshable view to an inner scroll view class, so
    // this field must be bound first.
    target.listview = (com.handmark.pulltorefresh.library.PullToRefreshScrollView) view;
    view = finder.findRequiredView(source, R.id.llTopView, "field 'llTopView'");
    target.llTopView = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llFloat, "field 'llFloat'");
    target.llFloat = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lvComment, "field 'lvComment'");
    target.lvComment = (com.britetec.baselibrary.widget.NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.ll2, "field 'll2'");
    target.ll2 = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
    // v1 and vBackground are declared as plain View, so the found view is stored with no cast and
    // any view class in the layout is accepted.
    target.v1 = view;
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.vBackground, "field 'vBackground'");
    target.vBackground = view;
    view = finder.findRequiredView(source, R.id.rlComment, "field 'rlComment'");
    target.rlComment = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvPublish, "field 'tvPublish'");
    target.tvPublish = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvBrowse, "field 'tvBrowse'");
    target.tvBrowse = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tvCommentNum, "field 'tvCommentNum'");
    target.tvCommentNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvGuan, "field 'tvGuan'");
    target.tvGuan = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvFloatCommentNum, "field 'tvFloatCommentNum'");
    target.tvFloatCommentNum = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.ivShare, "field 'ivShare'");
    target.ivShare = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.llQQ, "field 'llQQ'");
    target.llQQ = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llWeiXin, "field 'llWeiXin'");
    target.llWeiXin = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llFriend, "field 'llFriend'");
    target.llFriend = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llQQZone, "field 'llQQZone'");
    target.llQQZone = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llWeiBo, "field 'llWeiBo'");
    target.llWeiBo = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llEmail, "field 'llEmail'");
    target.llEmail = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llCopy, "field 'llCopy'");
    target.llCopy = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llMessage, "field 'llMessage'");
    target.llMessage = (android.widget.LinearLayout) view;
  }

  /**
   * Drops every reference that inject set, so the activity stops holding its views. After this
   * call, any read of these fields in the activity sees null.
   */
  public static void reset(com.spark.profession.activity.NewCommunityNewsDetailActivity target) {
    target.tvComment = null;
    target.rlBackground = null;
    target.etComment = null;
    target.tvUnfavor = null;
    target.ivUnFavor = null;
    target.tvfavor = null;
    target.ivFavor = null;
    target.lvAbout = null;
    target.listview = null;
    target.llTopView = null;
    target.llFloat = null;
    target.lvComment = null;
    target.ll2 = null;
    target.v1 = null;
    target.tv1 = null;
    target.vBackground = null;
    target.rlComment = null;
    target.tvPublish = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvBrowse = null;
    target.image = null;
    target.tvCommentNum = null;
    target.tvGuan = null;
    target.tvFloatCommentNum = null;
    target.webview = null;
    target.ivShare = null;
    target.llQQ = null;
    target.llWeiXin = null;
    target.llFriend = null;
    target.llQQZone = null;
    target.llWeiBo = null;
    target.llEmail = null;
    target.llCopy = null;
    target.llMessage = null;
  }
}
