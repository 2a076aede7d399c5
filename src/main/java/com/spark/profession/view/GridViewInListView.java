package com.spark.profession.view;

import android.content.Context;
import android.util.AttributeSet;

import com.britetec.baselibrary.widget.NoScrollGridView;

/**
 * The same grid as NoScrollGridView (as tall as all its cells, so the list row around it does the
 * scrolling), under the name these layouts use.
 */
public class GridViewInListView extends NoScrollGridView {

    public GridViewInListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
