/*
 * Abstract two-button dialog built from the dialog1 layout, where subclasses decide what confirm
 * and cancel do. Texts are kept in fields and copied into the views in onCreate, so setters called
 * before the dialog first shows take effect then. Showing the dialog also sizes its window from
 * the device width.
 */
package com.spark.profession.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.utils.DeviceUtil;

public abstract class CustomAlertDialog1 extends AlertDialog implements android.view.View.OnClickListener {
    private Activity context;
    private String title = "提示";
    private String confirm = "确定";
    private String cancel = "取消";
    private String message = "提示信息...";
    private String dongtai=" ";
    private TextView tv_title;
    private TextView tv_confirm;
    private TextView tv_cancel;
    private TextView tv_message;
    private TextView tv_dongtai;
    //dialog是否在显示
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    protected CustomAlertDialog1(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog1);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_dongtai = (TextView) findViewById(R.id.tv_dongtai);
        tv_title.setText(title);
        tv_confirm.setText(confirm);
        tv_cancel.setText(cancel);
        tv_message.setText(message);
        tv_dongtai.setText(dongtai);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }

    /**
     * Only stores the value, so a call after onCreate does not change the visible title
     * (setMessage behaves the same way).
     */
    public void setTitle(String title) {
        this.title = title;

    }

    /**
     * Updates the view directly when it already exists, so this works both before and after the
     * dialog is created.
     */
    public void setConfirm(String confirm) {
        this.confirm = confirm;
        if (tv_confirm != null) {
            tv_confirm.setText(confirm);
        }
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
        if (tv_cancel != null) {
            tv_cancel.setText(cancel);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public void setDongtai(String dongtai){
        this.dongtai = dongtai;
        if (tv_dongtai != null) {
            this.tv_dongtai.setText(dongtai);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Clicks are dispatched by view identity, and the dialog does not dismiss itself, so
        // subclasses must do that in their handlers if they need it.
        VdsAgent.onClick(this, v);
        if (v == tv_confirm) {
            this.onDialogConfirmClick();
        }
        if (v == tv_cancel) {
            this.onDialogCancelClick();
        }

    }

    public abstract void onDialogConfirmClick();

    public abstract void onDialogCancelClick();

    /**
     * Values are pixel sizes written into the window's layout parameters, replacing the size given
     * by the layout.
     */
    public void setDialogSize(int width, int heigth) {
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = width;
        p.height = heigth;
        this.getWindow().setAttributes(p);
    }
    @Override
    public void show(){
        super.show();
        // The size is applied after super.show(). For a device width of 1080 the window becomes
        // 864 by 648.
        int w= DeviceUtil.getDeviceWidth(context);
        setDialogSize(w*4/5,w*3/5);
    }
}
