/*
 * Binds each view field of CommunityNewsDetailActivity to the layout view with the same id, and
 * can clear those fields again. inject looks up every id through the finder and casts the result
 * to the field's type. reset sets the same 35 fields back to null, so each view that inject finds
 * stays held by the activity until reset runs. The activity calls this through ButterKnife.inject
 * right after setContentView, so every id must already exist in the inflated layout.
 */
package com.spark.profession.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.spark.profession.R;
import com.britetec.baselibrary.widget.NoScrollListView;

public class CommunityNewsDetailActivity$$ViewInjector {
  /**
   * Looks up the views one at a time in field order, reusing the single local view.
   * findRequiredView stops the whole binding by throwing when an id is absent from source, and its
   * description string names the field in that error. A view whose class differs from the field's
   * type fails at the cast with ClassCastException, so a layout change that swaps a widget type
   * must be matched in the field declaration.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.CommunityNewsDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlBackground, "field 'rlBackground'");
    target.rlBackground = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
    target.etComment = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvUnfavor, "field 'tvUnfavor'");
    target.tvUnfavor = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivUnFavor, "field 'ivUnFavor'");
    target.ivUnFavor = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tvfavor, "field 'tvfavor'");
    target.tvfavor = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivFavor, "field 'ivFavor'");
    target.ivFavor = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lvAbout, "field 'lvAbout'");
    // The cast needs lvAbout, and lvComment below, to be NoScrollListView or a subclass in the
    // layout; a plain ListView would fail here.
    target.lvAbout = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    // Binds the pull-to-refresh wrapper; the activity later reaches the inner scroll view through
    // its getRefreshableView.
    target.listview = (PullToRefreshScrollView) view;
    view = finder.findRequiredView(source, R.id.llTopView, "field 'llTopView'");
    target.llTopView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llFloat, "field 'llFloat'");
    target.llFloat = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lvComment, "field 'lvComment'");
    target.lvComment = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.ll2, "field 'll2'");
    target.ll2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
    // v1 and vBackground are kept as plain View, so any widget type in the layout is accepted for
    // these two ids.
    target.v1 = view;
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.vBackground, "field 'vBackground'");
    target.vBackground = view;
    view = finder.findRequiredView(source, R.id.rlComment, "field 'rlComment'");
    target.rlComment = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvPublish, "field 'tvPublish'");
    target.tvPublish = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvBrowse, "field 'tvBrowse'");
    target.tvBrowse = (TextView) view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tvCommentNum, "field 'tvCommentNum'");
    target.tvCommentNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvGuan, "field 'tvGuan'");
    target.tvGuan = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvFloatCommentNum, "field 'tvFloatCommentNum'");
    target.tvFloatCommentNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = (WebView) view;
    view = finder.findRequiredView(source, R.id.ivShare, "field 'ivShare'");
    target.ivShare = (ImageView) view;
    view = finder.findRequiredView(source, R.id.llQQ, "field 'llQQ'");
    target.llQQ = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llWeiXin, "field 'llWeiXin'");
    target.llWeiXin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llFriend, "field 'llFriend'");
    target.llFriend = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llQQZone, "field 'llQQZone'");
    target.llQQZone = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llWeiBo, "field 'llWeiBo'");
    target.llWeiBo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llEmail, "field 'llEmail'");
    target.llEmail = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llCopy, "field 'llCopy'");
    target.llCopy = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.llMessage, "field 'llMessage'");
    target.llMessage = (LinearLayout) view;
  }

  /**
   * Clears the fields in the same order inject filled them. It touches only the activity's
   * references, not the views themselves, and before inject has run it just writes nulls over
   * fields that are already null.
   */
  public static void reset(com.spark.profession.activity.CommunityNewsDetailActivity target) {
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
