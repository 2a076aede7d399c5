/*
 * A plain LinearLayout subclass that only passes the inflating context and XML attributes to its
 * parent.
 */
package com.spark.profession.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 写作翻译页可拖动的分隔条(布局里用到的 LinearLayout)
 */
public class MyLinearLayoutView extends LinearLayout {

    public MyLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
