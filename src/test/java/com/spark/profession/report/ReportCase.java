package com.spark.profession.report;

import android.view.View;
import android.widget.AdapterView;

import com.spark.profession.BackendCase;

/**
 * Helpers of the report area's tests: a list's row by its position. The demo user ("1") is the one whose answers
 * report.json seeds.
 */
abstract class ReportCase extends BackendCase {

    /** The row the list's adapter makes at that position, as the list shows it (for a tap on it). */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position + headers(list), null, list);
    }
}
