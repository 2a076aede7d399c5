/*
 * Builds, configures and shows a centred loading dialog in one static call, and returns it so the
 * caller can dismiss it.
 */
package com.britetec.asynchttp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.spark.profession.R;

/**
 * 加载中提示框:一个转圈的 ProgressBar 和一行提示文字
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    public void setMessage(CharSequence message) {
        // The text view is found through the content view, so this works only after
        // setContentView, as show does. A null or empty message hides the text view.
        TextView tvMessage = (TextView) findViewById(R.id.tvHudMessage);
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }
    }

    /**
     * 显示提示框
     *
     * @param message        提示文字,为空时只显示进度圈
     * @param indeterminate  进度圈是否为不确定进度
     * @param cancelable     返回键能否取消
     * @param cancelListener 取消时的回调,可为 null
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
        dialog.setContentView(R.layout.progress_hud);
        ((ProgressBar) dialog.findViewById(R.id.pbHud)).setIndeterminate(indeterminate);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Touches outside the dialog never dismiss it, whatever cancelable says; only the back key
        // can, and only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        // Gravity is set on the window's attributes before show, which is when the window takes
        // those attributes.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }
}
