/*
 * Binds DealSuccessfulActivity's four annotated fields to views found by id in the given source.
 * inject must run after the layout is set. findRequiredView fails when an id is absent, with the
 * quoted field name as its message. reset clears the same fields again.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.spark.profession.R;
import com.britetec.baselibrary.widget.NoScrollGridView;

public class DealSuccessfulActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DealSuccessfulActivity target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the view cannot be found.
    view = finder.findRequiredView(source, R.id.girdview, "field 'girdview'");
    target.girdview = (NoScrollGridView) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.btnComment, "field 'btnComment'");
    target.btnComment = (Button) view;
    view = finder.findRequiredView(source, R.id.btnLook, "field 'btnLook'");
    target.btnLook = (Button) view;
  }

  /**
   * Sets each bound field back to null so the target no longer refers to the views.
   */
  public static void reset(DealSuccessfulActivity target) {
    target.girdview = null;
    target.scrollView = null;
    target.btnComment = null;
    target.btnLook = null;
  }
}
