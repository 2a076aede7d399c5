/*
 * Shows a change-password form and submits it. onCreate inflates the layout, binds the views
 * through ButterKnife and creates the request helper with this activity as its callback. A tap on
 * the confirm text reads the three inputs, validates them with checkInput and only then sends the
 * old and new password. When request code 0 succeeds, onRequestSuccess shows a toast and closes
 * the screen. The forget-password text opens a separate activity.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.http.ChangePasswordHttp;
import com.britetec.baselibrary.utils.UiUtil;

public class ChangePasswordActivity extends BaseActivity {
    @InjectView(R.id.tvOriginalPassword0)
    TextView tvOriginalPassword0;
    @InjectView(R.id.etOriginalPassword)
    EditText etOriginalPassword;
    @InjectView(R.id.tvNewPassword0)
    TextView tvNewPassword0;
    @InjectView(R.id.etNewPassword)
    EditText etNewPassword;
    @InjectView(R.id.tvReNewPassword0)
    TextView tvReNewPassword0;
    @InjectView(R.id.etReNewPassword)
    EditText etReNewPassword;
    @InjectView(R.id.tvForgetPasword)
    TextView tvForgetPasword;
    @InjectView(R.id.tvConfirm)
    TextView tvConfirm;
    private ChangePasswordHttp http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.inject(this);
        // Passing this twice makes the activity both the context and the result listener, which is
        // how onRequestSuccess gets called for this request.
        http = new ChangePasswordHttp(this, this);

        tvConfirm.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // title comes from BaseActivity; setting it on every start puts the header back whenever
        // the activity returns to the foreground.
        title.setText("修改密码");
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvForgetPasword.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);

        // Only request code 0 is treated as a finished password change; other codes get just the
        // base class handling.
        if (requestCode == 0) {
            UiUtil.showLongToast(this, "密码修改成功");
            finish();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears.
     * Example: old "a", new "b", repeat "c" passes both emptiness checks and fails on the
     * mismatch. An empty repeat with a non-empty new password also fails as a mismatch. By the
     * time equals is called, newPassword is non-empty and so non-null.
     */
    private boolean checkInput(String oldPassword, String newPassword, String rePassword) {
        boolean checkResult = true;

        if (TextUtils.isEmpty(oldPassword)) {
            checkResult = false;
            UiUtil.showLongToast(this, "旧密码不能为空");
        } else if (TextUtils.isEmpty(newPassword)) {
            checkResult = false;
            UiUtil.showLongToast(this, "新密码不能为空");
        } else if (!newPassword.equals(rePassword)) {
            checkResult = false;
            UiUtil.showLongToast(this, "两次密码不一致");
        }

        return checkResult;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO analytics agent before handling it.
        VdsAgent.onClick(this, v);
        if (v == tvConfirm) {
            String original = etOriginalPassword.getText().toString();
            String newP = etNewPassword.getText().toString();
            String renewP = etReNewPassword.getText().toString();
            if (checkInput(original, newP, renewP)) {
                // The request is sent only when checkInput returns true. The repeated entry serves
                // only the local check and is not sent.
                http.request(original, newP);
                showProgressWithText(true, "正在提交");
            }
        }
        if (v == tvForgetPasword) {
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            startActivity(intent);
        }
    }
}
