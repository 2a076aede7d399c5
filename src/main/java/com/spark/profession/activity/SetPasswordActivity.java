/*
 * Sets a password for a phone number received in the intent, registers it, then logs in with it
 * and saves the login name and password. onClick reads and checks the password and sends the
 * register request. onRequestSuccess starts the login after a request code 0 reply and, on the
 * login reply, stores the credentials in shared preferences and closes the screen. The header's
 * right text opens LoginActivity instead.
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
import com.spark.profession.http.LoginHttp;
import com.spark.profession.http.RegisterHttp;
import com.spark.profession.utils.SharedPrefsUtil;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.UiUtil;

/**
 * Description:设置密码
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.tvConfirm)
    TextView tvConfirm;
    @InjectView(R.id.phoneNum)
    TextView phoneNum;
    @InjectView(R.id.etPassword)
    EditText etPassword;
    private String phone;
    private String nickname;
    private LoginHttp loginHttp;
    /**
     * password keeps the value read at confirm time, so the login and the saved preference use the
     * same string even if the box changes later.
     */
    private RegisterHttp registerHttp;private String password;
    public static final String PASSWORD_KEY="password_key";
    public static final String LOGINNAME_KEY="loginName_key";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.inject(this);
        loginHttp=new LoginHttp(this,this);
        phone=getIntent().getStringExtra("phone");
        nickname=getIntent().getStringExtra("nickname");
        tvConfirm.setOnClickListener(this);
        phoneNum.setText(phone);
        registerHttp=new RegisterHttp(this,this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        title.setText("设置密码");
        rightText.setText("登录");
        // onStart runs on every return to the screen, so the header texts and the click listeners
        // are applied again each time.
        rightText.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 is handled as the register reply: login starts with the stored phone and
        // password, and the progress text changes to the logging-in message.
        if (requestCode == 0) {
            loginHttp.login(phone, password);
            showProgressWithText(true, "注册成功,正在登录");
        }
        if (requestCode == RequestCode.CODE_LOGIN) {
            SharedPrefsUtil.putValue(this, LOGINNAME_KEY, phone);
            SharedPrefsUtil.putValue(this, PASSWORD_KEY, password);
            finish();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v==tvConfirm){
            password=etPassword.getText().toString();
            // Only emptiness is checked; any non-empty password, including spaces only, is sent as
            // typed.
            if (!TextUtils.isEmpty(password)){
                registerHttp.register(phone,password,nickname);
                showProgressWithText(true, "正在注册");

            }else {
                UiUtil.showLongToast(SetPasswordActivity.this, "密码不能为空");
            }
        }
        // A click matches at most one of the two views, so the second check does not run a second
        // action for the confirm button.
        if (v==rightText){
            Intent intent=new Intent(SetPasswordActivity.this,LoginActivity.class);
            startActivity(intent);
        }
    }
}
