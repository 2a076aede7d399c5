/*
 * Binds the eight labels, password inputs and action texts of ChangePasswordActivity from a view
 * source, and clears them again. inject looks up each view by its resource id and casts it to the
 * field's declared type. reset sets the same fields back to null, so the activity holds no view
 * references after teardown. inject must run after the layout is in place, because every lookup is
 * required.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class ChangePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.ChangePasswordActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and its message uses the quoted
    // field description, so a layout missing any of these ids fails here instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.tvOriginalPassword0, "field 'tvOriginalPassword0'");
    target.tvOriginalPassword0 = (TextView) view;
    view = finder.findRequiredView(source, R.id.etOriginalPassword, "field 'etOriginalPassword'");
    target.etOriginalPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvNewPassword0, "field 'tvNewPassword0'");
    target.tvNewPassword0 = (TextView) view;
    view = finder.findRequiredView(source, R.id.etNewPassword, "field 'etNewPassword'");
    target.etNewPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvReNewPassword0, "field 'tvReNewPassword0'");
    target.tvReNewPassword0 = (TextView) view;
    view = finder.findRequiredView(source, R.id.etReNewPassword, "field 'etReNewPassword'");
    target.etReNewPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvForgetPasword, "field 'tvForgetPasword'");
    target.tvForgetPasword = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, so a field added to inject needs a matching line
   * here.
   */
  public static void reset(com.spark.profession.activity.ChangePasswordActivity target) {
    target.tvOriginalPassword0 = null;
    target.etOriginalPassword = null;
    target.tvNewPassword0 = null;
    target.etNewPassword = null;
    target.tvReNewPassword0 = null;
    target.etReNewPassword = null;
    target.tvForgetPasword = null;
    target.tvConfirm = null;
  }
}
