/*
 * Shows an alert dialog with a single confirm button over its layout as soon as it is created.
 * Pressing the confirm button closes the dialog and finishes the activity. Cancelling the dialog
 * also finishes the activity, so neither of these paths leaves the empty screen behind.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

public class EstimateDialogActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_dialog);
        // The dialog is owned by this activity and is shown from onCreate, before onStart runs.
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setMessage("电子评估功能将于9月1日正式上线,敬请期待");
        dlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                EstimateDialogActivity.this.finish();
            }
        });
        // The dialog is shown through the VdsAgent hook instead of calling dlg.show() directly.
        VdsAgent.showDialog(dlg);
        // Cancelling, for example with the back key, bypasses the confirm button, so it needs its
        // own finish call.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EstimateDialogActivity.this.finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the header title on each start, behind the dialog.
        setHeadTitle("自动估分");
    }
}
