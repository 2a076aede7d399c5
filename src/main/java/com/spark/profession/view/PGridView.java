package com.spark.profession.view;

import android.content.Context;
import android.util.AttributeSet;

import com.britetec.baselibrary.widget.NoScrollGridView;

/**
 * The picture grid of a comment row: the same grid as NoScrollGridView, under the name the row
 * layout uses.
 */
public class PGridView extends NoScrollGridView {

    public PGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
