/*
 * Binds the nickname row and nickname label of the personal settings screen: inject looks up each
 * view by id as a required view and casts it into the activity's field, and reset sets both fields
 * back to null.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class PersonalSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.PersonalSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlNickName, "field 'rlNickName'");
    target.rlNickName = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = (TextView) view;
  }

  public static void reset(com.spark.profession.activity.PersonalSettingActivity target) {
    target.rlNickName = null;
    target.tvNickName = null;
  }
}
