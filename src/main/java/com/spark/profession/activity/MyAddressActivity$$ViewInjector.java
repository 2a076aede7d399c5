/*
 * Binds the eight view fields of MyAddressActivity to widgets found by id, and can clear them
 * again. inject asks the ButterKnife finder for each id in source and casts the result to the
 * field's widget type. If a view is missing, the finder reports it using the quoted field name.
 * reset sets the same eight fields back to null so the activity no longer holds its views.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class MyAddressActivity$$ViewInjector {
  /**
   * Each lookup is followed by a cast, so a widget whose type differs from its field fails with a
   * ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final MyAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llPopMenu, "field 'llPopMenu'");
    target.llPopMenu = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rlMenuBackground, "field 'rlMenuBackground'");
    target.rlMenuBackground = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lvAddress, "field 'lvAddress'");
    target.lvAddress = (ListView) view;
    view = finder.findRequiredView(source, R.id.tvAddAddress, "field 'tvAddAddress'");
    target.tvAddAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'");
    target.rlBottom = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvSetAsDefaultAddress, "field 'tvSetAsDefaultAddress'");
    target.tvSetAsDefaultAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvDeleteAddress, "field 'tvDeleteAddress'");
    target.tvDeleteAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel'");
    target.tvCancel = (TextView) view;
  }

  public static void reset(MyAddressActivity target) {
    target.llPopMenu = null;
    target.rlMenuBackground = null;
    target.lvAddress = null;
    target.tvAddAddress = null;
    target.rlBottom = null;
    target.tvSetAsDefaultAddress = null;
    target.tvDeleteAddress = null;
    target.tvCancel = null;
  }
}
