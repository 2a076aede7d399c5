/*
 * Binds the logistics list and the five text views of the delivery screen to the activity's fields
 * and clears them again, so the activity and its adapter can use them directly.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;
import com.britetec.baselibrary.widget.NoScrollListView;

public class LookDeliverActivity$$ViewInjector {
  /**
   * Each view is found by resource id and cast to its field type, the list to NoScrollListView;
   * findRequiredView fails with the field description if an id is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.LookDeliverActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.tvFrom, "field 'tvFrom'");
    target.tvFrom = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'");
    target.tvNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvServiceAddress, "field 'tvServiceAddress'");
    target.tvServiceAddress = (TextView) view;
  }

  /**
   * Nulls the same six fields that inject assigned, releasing the activity's references to its
   * views.
   */
  public static void reset(com.spark.profession.activity.LookDeliverActivity target) {
    target.listview = null;
    target.tvFrom = null;
    target.tvNum = null;
    target.tvName = null;
    target.tvPhoneNumber = null;
    target.tvServiceAddress = null;
  }
}
