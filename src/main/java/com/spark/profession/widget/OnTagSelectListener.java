/*
 * Callback giving the positions currently selected in a FlowTagLayout.
 */
package com.spark.profession.widget;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
