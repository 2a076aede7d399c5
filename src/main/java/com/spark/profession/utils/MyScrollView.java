package com.spark.profession.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same scroll view as com.spark.profession.view.MyScrollView, under the name that
 * RealExamWriteTextActivity imports.
 */
public class MyScrollView extends com.spark.profession.view.MyScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
