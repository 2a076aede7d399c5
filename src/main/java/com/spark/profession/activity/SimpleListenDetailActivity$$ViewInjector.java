/*
 * Binds the vocabulary detail screen's two text views to SimpleListenDetailActivity fields on
 * inject, and nulls them on reset.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class SimpleListenDetailActivity$$ViewInjector {
  /**
   * Throws through findRequiredView if either id is absent from the activity's layout.
   */
  public static void inject(final ButterKnife.Finder finder, final com.spark.profession.activity.SimpleListenDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvWord, "field 'tvWord'");
    target.tvWord = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvMeaning, "field 'tvMeaning'");
    target.tvMeaning = (TextView) view;
  }

  public static void reset(com.spark.profession.activity.SimpleListenDetailActivity target) {
    target.tvWord = null;
    target.tvMeaning = null;
  }
}
