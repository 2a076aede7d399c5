package com.spark.profession.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.britetec.baselibrary.widget.NoScrollListView;

/**
 * The same list as NoScrollListView (as tall as all its rows, for use inside a ScrollView), under
 * the name these layouts use.
 */
public class ScrollListView extends NoScrollListView {

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
