/*
 * Collects a password twice for an account whose phone and identity arrive in the launching
 * intent, sends it in a bind request, then logs in and saves the credentials. onCreate reads
 * phone, openId, nickName, levelType and currentType from the intent and wires the confirm button.
 * onClick validates the two entries and sends the bind request. onRequestSuccess starts the login
 * after a request code 0 reply and, on the login reply, stores phone and password in shared
 * preferences and closes the screen.
 */
package com.spark.profession.activity;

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
import com.spark.profession.http.BindAccountHttp;
import com.spark.profession.http.LoginHttp;
import com.spark.profession.http.RegisterHttp;
import com.spark.profession.utils.SharedPrefsUtil;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.UiUtil;

/**
 * Description:注册绑定页面
 */
public class RegisterBindActivity extends BaseActivity{
    @InjectView(R.id.etPassword)
    EditText etPassword;
    @InjectView(R.id.tvConfirm)
    TextView tvConfirm;
    @InjectView(R.id.etPasswordAgin)
    EditText etPasswordAgin;
    private String phone;
    private String openId;
    private String nickName;
    private String levelType;
    /**
     * Defaults to -1 when the intent carries no "currentType" extra, and is passed unchanged to
     * both the bind and the login requests.
     */
    private int currentType;
    private RegisterHttp registerHttp;
    private LoginHttp loginHttp;
    private BindAccountHttp bindAccountHttp;
    public static final String PASSWORD_KEY = "password_key";
    public static final String LOGINNAME_KEY = "loginName_key";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_bind);
        // Has to run after setContentView, because the annotated views are looked up in the layout
        // that call inflates.
        ButterKnife.inject(this);
        registerHttp=new RegisterHttp(this,this);
        loginHttp=new LoginHttp(this,this);
        bindAccountHttp=new BindAccountHttp(this,this);
        phone=getIntent().getStringExtra("phone");
        levelType=getIntent().getStringExtra("levelType");
        nickName=getIntent().getStringExtra("nickName");
        openId=getIntent().getStringExtra("openId");
        currentType=getIntent().getIntExtra("currentType",-1);
        setListner();
    }

    private void setListner() {
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 is handled as the bind reply here; the login that follows uses currentType and
        // openId, not the password.
        if (requestCode == 0) {
            loginHttp.login(currentType,openId);
        }
        if (requestCode == RequestCode.CODE_LOGIN) {
            // The password is read back from etPassword at this point, so it stores whatever the
            // field holds when the login reply arrives.
            SharedPrefsUtil.putValue(this, LOGINNAME_KEY, phone);
            SharedPrefsUtil.putValue(this, PASSWORD_KEY, etPassword.getText().toString());
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("注册");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v==tvConfirm){
            // Only the repeat field is checked for emptiness; an empty first field with a filled
            // repeat reaches the equality check instead, e.g. "" against "abc" shows the mismatch
            // toast.
            if (TextUtils.isEmpty(etPasswordAgin.getText().toString())){
                UiUtil.showShortToast(RegisterBindActivity.this,"密码不能为空");
            }else if (!etPassword.getText().toString().equals(etPasswordAgin.getText().toString())){
                UiUtil.showShortToast(RegisterBindActivity.this,"两次输入密码不一致");
            }else {
                // Sends the first password together with the identity fields from the intent; the
                // first argument is always an empty string.
                bindAccountHttp.requestNoBind("",currentType,openId,nickName,levelType,etPassword.getText().toString(),phone);
            }
        }
    }
}
