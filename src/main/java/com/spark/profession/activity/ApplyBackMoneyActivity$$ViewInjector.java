/*
 * Binds the screen's views to the activity's fields and clears them again. inject looks up each
 * view by its resource id in source through the finder, casts it to the field's declared type and
 * stores it on target. reset sets the same fields back to null. inject has to run after the layout
 * is set, because every lookup is required, and after reset the fields stay null until inject runs
 * again.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class ApplyBackMoneyActivity$$ViewInjector {
  /**
   * Makes one required lookup per field in a fixed order. The first id the finder cannot resolve
   * ends the call with an exception, so the fields after it stay unset. Every id named here has to
   * exist in the inflated layout of source.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.ApplyBackMoneyActivity target, Object source) {
    View view;
    // The last argument only names the field in the error raised when the id is missing; it has no
    // effect on a successful lookup.
    view = finder.findRequiredView(source, R.id.ivLeftIcon, "field 'ivLeftIcon'");
    target.ivLeftIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivKefu, "field 'ivKefu'");
    target.ivKefu = (ImageView) view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvBackMoneyAndProduct, "field 'tvBackMoneyAndProduct'");
    target.tvBackMoneyAndProduct = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvBackMoneyOnly, "field 'tvBackMoneyOnly'");
    target.tvBackMoneyOnly = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlApply, "field 'rlApply'");
    target.rlApply = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvBackMoneyReason, "field 'tvBackMoneyReason'");
    target.tvBackMoneyReason = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlReason, "field 'rlReason'");
    target.rlReason = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvNoReceive, "field 'tvNoReceive'");
    target.tvNoReceive = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvReceive, "field 'tvReceive'");
    target.tvReceive = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlProductState, "field 'rlProductState'");
    target.rlProductState = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvMoney, "field 'tvMoney'");
    target.tvMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlMoney, "field 'rlMoney'");
    target.rlMoney = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.llPivture, "field 'llPivture'");
    target.llPivture = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvExplain, "field 'tvExplain'");
    // The cast has to match the element type in the layout. This view is stored as an EditText,
    // and a layout element of any other type makes the cast throw ClassCastException.
    target.tvExplain = (EditText) view;
    view = finder.findRequiredView(source, R.id.rlExplain, "field 'rlExplain'");
    target.rlExplain = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvPublish, "field 'tvPublish'");
    target.tvPublish = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv5, "field 'iv5'");
    target.iv5 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivdelete1, "field 'ivdelete1'");
    target.ivdelete1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rliv1, "field 'rliv1'");
    target.rliv1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
    target.iv2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivdelete2, "field 'ivdelete2'");
    target.ivdelete2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rliv2, "field 'rliv2'");
    target.rliv2 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv3, "field 'iv3'");
    target.iv3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivdelete3, "field 'ivdelete3'");
    target.ivdelete3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rliv3, "field 'rliv3'");
    target.rliv3 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.llMenu, "field 'llMenu'");
    // This field is declared as a RelativeLayout, so the element with this id in the layout must
    // be one as well, or the cast fails.
    target.llMenu = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.ivPivture, "field 'ivPivture'");
    target.ivPivture = (ImageView) view;
    // The four check boxes are bound like the other views. The activity sets and reads their
    // checked state directly and puts no listeners on them.
    view = finder.findRequiredView(source, R.id.cbBackMoneyAndProduct, "field 'cbBackMoneyAndProduct'");
    target.cbBackMoneyAndProduct = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cbBackMoneyOnly, "field 'cbBackMoneyOnly'");
    target.cbBackMoneyOnly = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cbNoReceive, "field 'cbNoReceive'");
    target.cbNoReceive = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cbReceive, "field 'cbReceive'");
    target.cbReceive = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.llLeftContent, "field 'llLeftContent'");
    target.llLeftContent = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject set, in the same order, so the activity no longer holds
   * references to its views. A field added to inject needs a matching line here.
   */
  public static void reset(com.spark.profession.activity.ApplyBackMoneyActivity target) {
    target.ivLeftIcon = null;
    target.tvTitle = null;
    target.ivKefu = null;
    target.header = null;
    target.tvBackMoneyAndProduct = null;
    target.tvBackMoneyOnly = null;
    target.rlApply = null;
    target.tvBackMoneyReason = null;
    target.rlReason = null;
    target.tvNoReceive = null;
    target.tvReceive = null;
    target.rlProductState = null;
    target.tvMoney = null;
    target.rlMoney = null;
    target.llPivture = null;
    target.tvExplain = null;
    target.rlExplain = null;
    target.tvPublish = null;
    target.iv5 = null;
    target.ivdelete1 = null;
    target.rliv1 = null;
    target.iv2 = null;
    target.ivdelete2 = null;
    target.rliv2 = null;
    target.iv3 = null;
    target.ivdelete3 = null;
    target.rliv3 = null;
    target.llMenu = null;
    target.listview = null;
    target.ivPivture = null;
    target.cbBackMoneyAndProduct = null;
    target.cbBackMoneyOnly = null;
    target.cbNoReceive = null;
    target.cbReceive = null;
    target.llLeftContent = null;
  }
}
