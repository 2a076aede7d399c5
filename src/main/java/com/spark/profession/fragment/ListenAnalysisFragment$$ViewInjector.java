/*
 * Binds the choiceName text view and the webView of a ListenAnalysisFragment by resource id in
 * inject, failing when a required view is missing, and clears both fields in reset.
 */
package com.spark.profession.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class ListenAnalysisFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.spark.profession.fragment.ListenAnalysisFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choiceName, "field 'choiceName'");
    target.choiceName = (TextView) view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) view;
  }

  /**
   * Called from ButterKnife.reset in onDestroyView so the fragment no longer holds views that have
   * been destroyed.
   */
  public static void reset(com.spark.profession.fragment.ListenAnalysisFragment target) {
    target.choiceName = null;
    target.webView = null;
  }
}
