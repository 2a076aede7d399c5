/*
 * Binds ChangeNickNameActivity's confirm button and name field from its layout through the Finder,
 * casting each to its widget type; reset nulls both again.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class ChangeNickNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChangeNickNameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnConfrim, "field 'btnConfrim'");
    target.btnConfrim = (TextView) view;
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = (EditText) view;
  }

  public static void reset(ChangeNickNameActivity target) {
    target.btnConfrim = null;
    target.etName = null;
  }
}
