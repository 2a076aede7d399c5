/*
 * Redeems a typed coupon code for a course. A tap on the confirm view checks that a code was
 * entered and the user is logged in, then sends the code with the user's id through
 * CouponsToClassHttp and shows a progress message. On success code 0, it shows a centered custom
 * toast naming the course and, 3.5 seconds later, opens MyNetClassActivity unless the screen has
 * been destroyed in the meantime. The isDestroy flag, set in onDestroy, is the state shared
 * between the destroy callback and the delayed task.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.http.CouponsToClassHttp;
import com.spark.profession.utils.LoginUtil;
import com.britetec.baselibrary.utils.UiUtil;

/**
 * 优惠券兑换课程界面
 *
 */
public class CouponsToClassActivity extends BaseActivity {
    /**
     * Built when the field is initialized, so it exists before onCreate runs and receives this
     * activity as both arguments.
     */
    private CouponsToClassHttp http = new CouponsToClassHttp(this, this);
    private EditText etCode;
    private TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_to_class);
        etCode = (EditText) findViewById(R.id.etCode);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The listener is registered only on tvConfirm, but the identity check keeps any other
        // view from starting a redemption.
        if (v == tvConfirm) {
            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                UiUtil.showShortToast(this, "请输入优惠券码");
            } else {
                // The user id is read only after this check passes, so redemption is never sent
                // for a logged-out user.
                boolean isLogin = LoginUtil.checkLogin(this, true);
                if (isLogin) {
                    http.couponsToClass(AppHolder.getInstance().getUser().getId(), code);
                    showProgressWithText(true, "正在兑换...");
                } else {
                    UiUtil.showShortToast(this, "您需要登录");
                }
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        switch (requestCode) {
            case 0:
                final String name = http.getName();
                // A null name becomes an empty string, so the toast text then reads with no course
                // name instead of containing "null".
                String msg = TextUtils.isEmpty(name) ? "" : name;
                showLongToast(msg);
                // The 3500 ms delay keeps the long toast on screen before the next screen opens.
                // The Runnable runs on the main thread even if the user has already left.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the launch when the activity was destroyed during the delay, so no
                        // screen opens after the user has left.
                        if (!isDestroy) {
                            Intent intent = new Intent(CouponsToClassActivity.this, MyNetClassActivity.class);
                            startActivity(intent);
                        }
                    }
                }, 3500);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("使用优惠券");
    }

    /**
     * Written only in onDestroy and read only by the delayed Runnable, both on the main thread.
     */
    private boolean isDestroy = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    /**
     * Builds a custom toast view instead of plain text, centers it and shows it for the long
     * duration through the analytics agent's showToast hook.
     */
    public void showLongToast(String name) {
        Toast toast = new Toast(this);
        View view = LayoutInflater.from(this).inflate(R.layout.toast_coupons_to_class_success_layout, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText("您已成功兑换" + name + "课程");
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        VdsAgent.showToast(toast);
    }
}
