/*
 * A plain RelativeLayout subclass whose only constructor is the two-argument one that XML
 * inflation calls.
 */
package com.spark.profession.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 写作翻译页下半部分,随分隔条拖动改变位置(布局里用到的 RelativeLayout)
 */
public class MyRelativeLayoutView extends RelativeLayout {

    public MyRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
