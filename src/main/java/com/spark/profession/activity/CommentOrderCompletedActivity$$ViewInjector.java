/*
 * Binds the views of the order-evaluation screen. inject looks up each of fifteen ids in source
 * and stores it in the matching field of the target, cast to its widget type. reset sets those
 * same fields back to null.
 */
package com.spark.profession.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class CommentOrderCompletedActivity$$ViewInjector {
  /**
   * CommentOrderCompletedActivity.onCreate calls ButterKnife.inject(this), and the library routes
   * that call to this method, so the target fields are set before setListeners runs.
   * findRequiredView fails with the quoted field description if an id is missing from the inflated
   * layout. Each cast throws ClassCastException if the layout's widget type differs from the
   * field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.CommentOrderCompletedActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.publishBtn, "field 'publishBtn'");
    target.publishBtn = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.etComment, "field 'etComment'");
    target.etComment = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.rbAttitude, "field 'rbAttitude'");
    target.rbAttitude = (android.widget.RatingBar) view;
    view = finder.findRequiredView(source, R.id.rbSpeed, "field 'rbSpeed'");
    target.rbSpeed = (android.widget.RatingBar) view;
    view = finder.findRequiredView(source, R.id.rbContent, "field 'rbContent'");
    target.rbContent = (android.widget.RatingBar) view;
    view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
    target.iv1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
    target.iv2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.iv3, "field 'iv3'");
    target.iv3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.rliv1, "field 'rliv1'");
    target.rliv1 = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rliv2, "field 'rliv2'");
    target.rliv2 = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rliv3, "field 'rliv3'");
    target.rliv3 = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ivdelete1, "field 'ivdelete1'");
    target.ivdelete1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivdelete2, "field 'ivdelete2'");
    target.ivdelete2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivdelete3, "field 'ivdelete3'");
    target.ivdelete3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.ivPivture, "field 'ivPivture'");
    target.ivPivture = (android.widget.ImageView) view;
  }

  /**
   * Nulls every field that inject assigned, in the same order. After this the target holds none of
   * these view references until inject runs again.
   */
  public static void reset(com.spark.profession.activity.CommentOrderCompletedActivity target) {
    target.publishBtn = null;
    target.etComment = null;
    target.rbAttitude = null;
    target.rbSpeed = null;
    target.rbContent = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.rliv1 = null;
    target.rliv2 = null;
    target.rliv3 = null;
    target.ivdelete1 = null;
    target.ivdelete2 = null;
    target.ivdelete3 = null;
    target.ivPivture = null;
  }
}
