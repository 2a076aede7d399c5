package com.spark.profession.widget;

import android.app.Activity;

/**
 * The same dialog as CustomAlertDialog1 (title, message, confirm and cancel texts, size), under
 * the name most screens import.
 */
public abstract class CustomAlertDialog extends CustomAlertDialog1 {

    protected CustomAlertDialog(Activity context) {
        super(context);
    }
}
