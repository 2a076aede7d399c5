/*
 * Binds the five views of the SMS-code login screen to the activity's fields and clears them
 * again, so the activity can use them directly after inject runs.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class LoginBySmsCodeActivity$$ViewInjector {
  /**
   * Each view is looked up by resource id and cast to the field's type; findRequiredView fails
   * with the given field description if the id is absent, so no field is left null after a
   * successful run.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.LoginBySmsCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etPhoneNum, "field 'etPhoneNum'");
    target.etPhoneNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.etCode, "field 'etCode'");
    target.etCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode'");
    target.tvGetCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvReturnLogin, "field 'tvReturnLogin'");
    target.tvReturnLogin = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = (TextView) view;
  }

  /**
   * Nulls the same five fields that inject set, dropping the activity's references to its views.
   */
  public static void reset(com.spark.profession.activity.LoginBySmsCodeActivity target) {
    target.etPhoneNum = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvReturnLogin = null;
    target.tvConfirm = null;
  }
}
