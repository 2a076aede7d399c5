/*
 * Connects BindPhoneActivity's fields to the views of its layout and disconnects them again.
 * inject asks the Finder for each view id within source and casts the result to the field's widget
 * type. reset sets the same eight fields back to null.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class BindPhoneActivity$$ViewInjector {
  /**
   * The quoted text names the field in the error ButterKnife raises when the id is absent from
   * source. If a view of another type sits under the id, the cast fails instead.
   */
  public static void inject(ButterKnife.Finder finder, final BindPhoneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode'");
    target.tvGetCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.cbAgreement, "field 'cbAgreement'");
    target.cbAgreement = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement'");
    target.tvAgreement = (TextView) view;
    view = finder.findRequiredView(source, R.id.llCodeHint, "field 'llCodeHint'");
    target.llCodeHint = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tvCodeHint, "field 'tvCodeHint'");
    target.tvCodeHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = (TextView) view;
    view = finder.findRequiredView(source, R.id.etPhoneNum, "field 'etPhoneNum'");
    target.etPhoneNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.etCode, "field 'etCode'");
    target.etCode = (EditText) view;
  }

  /**
   * Clears exactly the fields that inject assigned, so the activity must not use them again until
   * inject runs again.
   */
  public static void reset(BindPhoneActivity target) {
    target.tvGetCode = null;
    target.cbAgreement = null;
    target.tvAgreement = null;
    target.llCodeHint = null;
    target.tvCodeHint = null;
    target.tvConfirm = null;
    target.etPhoneNum = null;
    target.etCode = null;
  }
}
