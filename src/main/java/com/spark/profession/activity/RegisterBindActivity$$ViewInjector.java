/*
 * Binds the three RegisterBindActivity view fields to the views with matching ids, and clears them
 * again in reset. inject resolves each id through the finder against source and casts the result
 * to the field's type; reset nulls the same three fields.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class RegisterBindActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing one of these ids fails here rather than leaving a
   * null field, and each cast must match the view type used in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.RegisterBindActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = (TextView) view;
    view = finder.findRequiredView(source, R.id.etPasswordAgin, "field 'etPasswordAgin'");
    target.etPasswordAgin = (EditText) view;
  }

  public static void reset(com.spark.profession.activity.RegisterBindActivity target) {
    target.etPassword = null;
    target.tvConfirm = null;
    target.etPasswordAgin = null;
  }
}
