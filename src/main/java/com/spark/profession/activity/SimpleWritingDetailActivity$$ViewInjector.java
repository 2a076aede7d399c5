/*
 * Connects the ten layout views of SimpleWritingDetailActivity to its annotated fields. inject
 * runs after the layout is set, and reset clears the same fields.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class SimpleWritingDetailActivity$$ViewInjector {
  /**
   * Each view is looked up by id with findRequiredView, then cast to its field's type. The quoted
   * text names the field, so a missing view can be reported. The order of lookups does not matter,
   * because each field is set on its own.
   */
  public static void inject(final ButterKnife.Finder finder, final SimpleWritingDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
    target.seekbar = (SeekBar) view;

    view = finder.findRequiredView(source, R.id.tvDuration, "field 'tvDuration'");
    target.tvDuration = (TextView) view;

    view = finder.findRequiredView(source, R.id.llSeekBar, "field 'llSeekBar'");
    target.llSeekBar = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.tvPre, "field 'tvPre'");
    target.tvPre = (TextView) view;

    view = finder.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious'");
    target.ivPrevious = (ImageView) view;

    view = finder.findRequiredView(source, R.id.ivPlayAndPause, "field 'ivPlayAndPause'");
    target.ivPlayAndPause = (ImageView) view;

    view = finder.findRequiredView(source, R.id.ivNext, "field 'ivNext'");
    target.ivNext = (ImageView) view;

    view = finder.findRequiredView(source, R.id.tvNext, "field 'tvNext'");
    target.tvNext = (TextView) view;

    view = finder.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'");
    target.rlBottom = (RelativeLayout) view;

    view = finder.findRequiredView(source, R.id.tvCurrTime, "field 'tvCurrTime'");
    target.tvCurrTime = (TextView) view;

  }

  /**
   * Sets all ten injected fields back to null, so the activity no longer holds on to its views.
   */
  public static void reset(SimpleWritingDetailActivity target) {
    target.seekbar = null;
    target.tvDuration = null;
    target.llSeekBar = null;
    target.tvPre = null;
    target.ivPrevious = null;
    target.ivPlayAndPause = null;
    target.ivNext = null;
    target.tvNext = null;
    target.rlBottom = null;
    target.tvCurrTime = null;
  }
}
