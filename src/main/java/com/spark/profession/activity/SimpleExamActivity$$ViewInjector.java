/*
 * Binds the exam screen's views through ButterKnife. inject looks up each required view by its
 * resource ID in the source and casts it into the matching field of the SimpleExamActivity, and
 * reset sets the same ten fields back to null. inject has to run before the activity touches any
 * of these fields, and the ButterKnife.inject call in onCreate makes it run.
 */
package com.spark.profession.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class SimpleExamActivity$$ViewInjector {
    /**
     * findRequiredView fails when an ID is missing, and the quoted description names the field
     * that lacked its view. Each cast assumes the layout declares that view with the matching
     * widget type.
     */
    public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.SimpleExamActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sectionName, "field 'tvSectionName'");
        target.tvSectionName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tvCurrTime, "field 'tvCurrTime'");
        target.tvCurrTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.sectionContent, "field 'tvSectionContent'");
        target.tvSectionContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.llJiaojuan, "field 'llJiaojuan'");
        target.llJiaojuan = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tvJiaojuan, "field 'tvJiaojuan'");
        target.tvJiaojuan = (TextView) view;
        view = finder.findRequiredView(source, R.id.testNum, "field 'testNum'");
        target.testNum = (TextView) view;
        view = finder.findRequiredView(source, R.id.seekbar, "field 'seekbar'");
        target.seekbar = (SeekBar) view;
        view = finder.findRequiredView(source, R.id.tvDuration, "field 'tvDuration'");
        target.tvDuration = (TextView) view;
        view = finder.findRequiredView(source, R.id.ivPlayAndPause, "field 'ivPlayAndPause'");
        target.ivPlayAndPause = (ImageView) view;
    }

    /**
     * Clears exactly the fields that inject set, so afterwards the activity holds no references to
     * these views. Any field added to inject needs a matching line here.
     */
    public static void reset(com.spark.profession.activity.SimpleExamActivity target) {
        target.tvSectionName = null;
        target.tvCurrTime = null;
        target.tvSectionContent = null;
        target.viewPager = null;
        target.llJiaojuan = null;
        target.tvJiaojuan = null;
        target.testNum = null;
        target.seekbar = null;
        target.tvDuration = null;
        target.ivPlayAndPause = null;
    }
}
