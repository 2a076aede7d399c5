/*
 * Binds and releases the two views that ReadAnalysisFragment uses. inject looks up choiceName and
 * webView in source as required views and casts them onto the target's fields, and reset sets both
 * fields back to null.
 */
package com.spark.profession.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class ReadAnalysisFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ReadAnalysisFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choiceName, "field 'choiceName'");
    target.choiceName = (TextView) view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(ReadAnalysisFragment target) {
    target.choiceName = null;
    target.webView = null;
  }
}
