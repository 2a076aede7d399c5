/*
 * Binds the detail activity's eight share-menu LinearLayouts to their layout ids, and clears them
 * again. inject looks up each id through the ButterKnife Finder in the given source and casts the
 * result into the matching target field. reset sets those same fields back to null. inject has to
 * run after the layout that holds these views is in place, because a required lookup fails when
 * its view is missing.
 */
package com.spark.profession.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.spark.profession.R;

public class NewCommunityTiziDetailActivity$$ViewInjector {
    /**
     * The string passed with each id only names the field in the error that a failed required
     * lookup reports.
     */
    public static void inject(ButterKnife.Finder finder, final com.spark.profession.activity.NewCommunityTiziDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.llQQ, "field 'llQQ'");
        target.llQQ = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.llWeiXin, "field 'llWeiXin'");
        target.llWeiXin = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.llFriend, "field 'llFriend'");
        target.llFriend = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.llQQZone, "field 'llQQZone'");
        target.llQQZone = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.llWeiBo, "field 'llWeiBo'");
        target.llWeiBo = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.llEmail, "field 'llEmail'");
        target.llEmail = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.llCopy, "field 'llCopy'");
        target.llCopy = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.llMessage, "field 'llMessage'");
        target.llMessage = (LinearLayout) view;
    }

    /**
     * Nulls every field that inject set, so the target no longer holds the share-menu views.
     */
    public static void reset(com.spark.profession.activity.NewCommunityTiziDetailActivity target) {
        target.llQQ = null;
        target.llWeiXin = null;
        target.llFriend = null;
        target.llQQZone = null;
        target.llWeiBo = null;
        target.llEmail = null;
        target.llCopy = null;
        target.llMessage = null;
    }
}
