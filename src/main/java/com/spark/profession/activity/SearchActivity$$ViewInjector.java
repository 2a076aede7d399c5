/*
 * Binds SearchActivity's history list, cancel/search label and search box to the views with
 * matching ids, and reset clears those three fields again. Every lookup is required, so a layout
 * missing any of the ids fails during binding; each view is cast to its declared field type.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;
import com.britetec.baselibrary.widget.NoScrollListView;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchHistoryListView, "field 'searchHistoryListView'");
    // The history list must be a NoScrollListView or a subclass of it in the layout, or this cast
    // fails.
    target.searchHistoryListView = (NoScrollListView) view;
    view = finder.findRequiredView(source, R.id.tvCancle, "field 'tvCancle'");
    target.tvCancle = (TextView) view;
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = (EditText) view;
  }

  public static void reset(com.spark.profession.activity.SearchActivity target) {
    target.searchHistoryListView = null;
    target.tvCancle = null;
    target.etSearch = null;
  }
}
