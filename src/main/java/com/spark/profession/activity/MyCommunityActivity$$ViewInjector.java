/*
 * Binds the five view fields of MyCommunityActivity (tab strip, pager, round avatar, name label
 * and background image) to widgets found by id through the ButterKnife finder. Each view is cast
 * to its field's type, and a missing view is reported with the quoted field name. reset sets the
 * same five fields back to null.
 */
package com.spark.profession.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.spark.profession.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyCommunityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyCommunityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.ivHeader, "field 'ivHeader'");
    target.ivHeader = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivBackground, "field 'ivBackground'");
    target.ivBackground = (ImageView) view;
  }

  public static void reset(MyCommunityActivity target) {
    target.tablayout = null;
    target.viewpager = null;
    target.ivHeader = null;
    target.name = null;
    target.ivBackground = null;
  }
}
