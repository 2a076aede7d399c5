/*
 * Binds the views of the delivery-info layout to the matching fields of
 * BackMoneyDeliverInfoActivity, and clears them again. inject has to run after the activity's
 * content view is set, because each lookup searches the source for a required id. reset nulls
 * every field that inject set.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class BackMoneyDeliverInfoActivity$$ViewInjector {
  /**
   * Each required lookup fails with an error naming the field when the id is absent. Each cast
   * must match the field's declared type, so tvOrderCode, tvPhone and tvExplain must be EditText
   * views in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final BackMoneyDeliverInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvCompany, "field 'tvCompany'");
    target.tvCompany = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvOrderCode, "field 'tvOrderCode'");
    target.tvOrderCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvExplain, "field 'tvExplain'");
    target.tvExplain = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvPublish, "field 'tvPublish'");
    target.tvPublish = (TextView) view;
    view = finder.findRequiredView(source, R.id.llMenu, "field 'llMenu'");
    target.llMenu = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.llLeftContent, "field 'llLeftContent'");
    target.llLeftContent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.ivKefu, "field 'ivKefu'");
    target.ivKefu = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivScanCode, "field 'ivScanCode'");
    target.ivScanCode = (ImageView) view;
  }


  /**
   * Releases all eleven view references bound by inject so the activity no longer holds them.
   */
  public static void reset(BackMoneyDeliverInfoActivity target) {
    target.tvTitle = null;
    target.tvCompany = null;
    target.tvOrderCode = null;
    target.tvPhone = null;
    target.tvExplain = null;
    target.tvPublish = null;
    target.llMenu = null;
    target.llLeftContent = null;
    target.listview = null;
    target.ivKefu = null;
    target.ivScanCode = null;
  }
}
