/*
 * Callback for a click on one tag in a FlowTagLayout, with its position.
 */
package com.spark.profession.widget;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
