/*
 * Registration screen: the user enters a nickname and phone number, requests an SMS code, then
 * confirms to go on to SetPasswordActivity. The code request goes through GetPhoneCodeHttp. Its
 * success callback starts a 60-second countdown: a single-thread scheduler decrements timeCount
 * each second and posts message codes to mHandler, which updates the button on the main thread and
 * re-enables it at zero. A text watcher keeps the code button disabled while the phone field is
 * empty or a countdown is running. Confirming compares the typed code with the one
 * GetPhoneCodeHttp holds.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.http.GetPhoneCodeHttp;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tvGetCode)
    TextView tvGetCode;
    @InjectView(R.id.cbAgreement)
    CheckBox cbAgreement;
    @InjectView(R.id.tvAgreement)
    TextView tvAgreement;
    @InjectView(R.id.llCodeHint)
    LinearLayout llCodeHint;
    @InjectView(R.id.tvCodeHint)
    TextView tvCodeHint;
    @InjectView(R.id.tvConfirm)
    TextView tvConfirm;
    @InjectView(R.id.etNickname)
    EditText etNickname;
    @InjectView(R.id.etPhoneNum)
    EditText etPhoneNum;
    @InjectView(R.id.etCode)
    EditText etCode;


    private GetPhoneCodeHttp getPhoneCodeHttp;//获取手机验证码http
    /**
     * Set only when the code button is clicked, so confirming uses the number from the last code
     * request even if the field was edited afterwards.
     */
    private String phone;//手机号码
    /**
     * Message codes for mHandler: start the countdown, show a tick, or end it.
     */
    private final int TIME_START = 0;
    private final int TIME_GOING = 1;
    private final int TIME_END = 2;
    private final int TIME_COUNT = 60;
    /**
     * Seconds left; decremented by TimeTask on the scheduler thread, and read and reset by
     * mHandler on the main thread.
     */
    private int timeCount = TIME_COUNT;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Created on the main thread with no looper argument, so its messages run on the main looper,
     * where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIME_START) {
                // A new executor for each countdown, with the first tick one second after start.
                // From 60 the button shows 60, then 59 down to 1, and TIME_END arrives on the 60th
                // tick.
                scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                scheduledExecutorService.scheduleAtFixedRate(new TimeTask(), 1, 1, TimeUnit.SECONDS);
                tvGetCode.setText(timeCount + "秒后重新获取");
            }
            if (msg.what == TIME_GOING) {
                tvGetCode.setText(timeCount + "秒后重新获取");
            }
            if (msg.what == TIME_END) {
                if (llCodeHint != null) {
                    llCodeHint.setVisibility(View.INVISIBLE);
                }
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
                timeCount = TIME_COUNT;
                // The shut-down executor is also what the text watcher checks before allowing the
                // button again.
                if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                    scheduledExecutorService.shutdown();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.inject(this);
        // Kept disabled until the text watcher sees a non-empty phone number.
        tvGetCode.setEnabled(false);
        tvCodeHint.setText("验证码已发送到您手机,如果在60秒还没有收到短信验证码,请重新获取验证码。");
        tvGetCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        etPhoneNum.addTextChangedListener(textWatcher);
        tvAgreement.setOnClickListener(this);
        getPhoneCodeHttp = new GetPhoneCodeHttp(this, this);
        cbAgreement.setChecked(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        switch (requestCode) {
            case RequestCode.CODE_GET_PHONE_CODE://短信发送成功
                showProgress(false);
                tvGetCode.setEnabled(false);
                // The countdown starts only after the request reports success, not on the click
                // itself.
                mHandler.sendEmptyMessage(TIME_START);
                llCodeHint.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 手机验证码时间任务
     */
    private class TimeTask implements Runnable {

        @Override
        public void run() {
            // Runs on the scheduler thread, so it only posts message codes and leaves view updates
            // to mHandler.
            timeCount--;
            if (timeCount > 0) {
                mHandler.sendEmptyMessage(TIME_GOING);
            } else {
                mHandler.sendEmptyMessage(TIME_END);
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enabled only when the phone field has text and no countdown executor is live;
            // editing the number during a countdown keeps the button disabled.
            if(!TextUtils.isEmpty(etPhoneNum.getText().toString())
                    && (scheduledExecutorService == null || scheduledExecutorService.isShutdown())){
                tvGetCode.setEnabled(true);
            }else{
                tvGetCode.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        title.setText("注册");
        rightText.setText("登录");
        rightText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow cancels pending ticks and clearing the handler drops messages already
        // queued, so no update reaches the views after destruction.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdownNow();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if(view==rightText){//登录
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        if (view == tvGetCode) {//获取验证码
            phone = etPhoneNum.getText().toString();
            // The number's format is checked before any request; an invalid number shows a toast
            // and sends nothing.
            boolean isValid = UiUtil.isValidMobileNo(phone);
            if (!isValid) {
                UiUtil.showLongToast(RegisterActivity.this, "手机号格式有误，请重新输入");
                return;
            }
            getPhoneCodeHttp.requestPhoneCode(phone, 0);
            // The progress indicator stays up until onRequestSuccess hides it.
            showProgress(true);
        }
        if (view == tvConfirm) {//确定及下一步
            String nickname=etNickname.getText().toString();
            String code=etCode.getText().toString();
            if(TextUtils.isEmpty(nickname)){
                UiUtil.showLongToast(RegisterActivity.this,"请输入昵称");
               return;
            }
            // Checks the stored phone, not the field, so a code must have been requested first.
            if(TextUtils.isEmpty(phone)){
                UiUtil.showLongToast(RegisterActivity.this,"请输入手机号码");
                return;
            }
            // The check is local: the typed code must equal the one GetPhoneCodeHttp returns.
            if(!code.equals(getPhoneCodeHttp.getCode())){
                UiUtil.showLongToast(RegisterActivity.this,"验证码不正确");
                return;
            }
            if(cbAgreement.isChecked()){
                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.putExtra("phone",phone);
                intent.putExtra("nickname",nickname);
                startActivity(intent);
                // finish removes this screen once the user moves on to set a password.
                finish();
            }else {
                UiUtil.showLongToast(RegisterActivity.this,"请选中用户协议");
            }

        }
        if (view == tvAgreement){
            // Opens the user agreement page in ProgressWebViewActivity, passing its title and
            // address as extras.
            Intent intent = new Intent(this, ProgressWebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "http://api.app.example/phoneMobile.do?act=instructions&type=agreement ");
            startActivity(intent);
        }
    }
}
