/*
 * Callback interface that receives the index of a selected wheel item.
 */
package com.spark.profession.widget.WheelView.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
