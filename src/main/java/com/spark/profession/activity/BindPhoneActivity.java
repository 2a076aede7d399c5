/*
 * Lets the user attach a phone number, verified by an SMS code, to the account given by openId,
 * then either binds and logs in or moves on to registration. onCreate reads the account type,
 * level, nickname and openId from the intent. Tapping get-code requests a code; on success a
 * 60-second countdown starts, driven by a scheduled executor that posts messages to mHandler on
 * the main thread. Confirm checks the typed code against the one GetPhoneCodeHttp holds, then
 * either binds the known user id or hands off to RegisterBindActivity. The text watcher and the
 * countdown together decide when the get-code button is enabled.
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
import com.spark.profession.http.BindAccountHttp;
import com.spark.profession.http.GetPhoneCodeHttp;
import com.spark.profession.http.LoginHttp;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BindPhoneActivity extends BaseActivity {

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
    @InjectView(R.id.etPhoneNum)
    EditText etPhoneNum;
    @InjectView(R.id.etCode)
    EditText etCode;
    /**
     * Set only when get-code is tapped, so confirm uses the number from the last code request, not
     * what the field holds now.
     */
    private String phone;
    /**
     * If this is still empty after a code request, confirm sends the user to RegisterBindActivity
     * instead of binding.
     */
    private String userId;
    private int currentType = -1; // type of the third-party account being bound (1, 2 or 3)
    private GetPhoneCodeHttp getPhoneCodeHttp;
    private BindAccountHttp bindAccountHttp;
    private LoginHttp http;
    /**
     * Message codes for mHandler: start a countdown, show one tick, end it.
     */
    private final int TIME_START = 0;
    private final int TIME_GOING = 1;
    private final int TIME_END = 2;
    /**
     * Countdown length in seconds; timeCount runs down from it and is reset to it at start and at
     * end.
     */
    private final int TIME_COUNT = 60;
    private int timeCount = TIME_COUNT;
    private String levelType;
    /**
     * Non-null and not shut down only while a countdown runs; the text watcher relies on this to
     * keep get-code disabled meanwhile.
     */
    private ScheduledExecutorService scheduledExecutorService;
    String nickname;
    private String openId;
    public static final String LOGINNAME_KEY = "loginName_key";
    public static final String PASSWORD_KEY = "password_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.inject(this);
        // Starts disabled until the phone field has text; the text watcher enables it.
        tvGetCode.setEnabled(false);
        tvCodeHint.setText("验证码已发送到您手机,如果在60秒还没有收到短信验证码,请重新获取验证码。");
        tvGetCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        etPhoneNum.addTextChangedListener(textWatcher);
        tvAgreement.setOnClickListener(this);
        getPhoneCodeHttp = new GetPhoneCodeHttp(this, this);
        bindAccountHttp = new BindAccountHttp(this, this);
        cbAgreement.setChecked(true);
        http = new LoginHttp(this, this);
        // Defaults to -1 when the extra is absent, which matches none of the 1–3 branches, so
        // binding and login then send nothing.
        currentType = getIntent().getIntExtra("type", -1);
        levelType = getIntent().getStringExtra("level");
        nickname = getIntent().getStringExtra("nickname");
        openId = getIntent().getStringExtra("openId");
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // The code request succeeded: keep the button disabled, keep the user id from the
        // response, start the countdown and show the hint about the 60-second wait.
        if (requestCode == RequestCode.CODE_GET_PHONE_CODE) {
            showProgress(false);
            tvGetCode.setEnabled(false);
            userId = getPhoneCodeHttp.getUserId();
            mHandler.sendEmptyMessage(TIME_START);
            llCodeHint.setVisibility(View.VISIBLE);
        }

        // A successful login closes this screen.
        if (requestCode == RequestCode.CODE_LOGIN) {
            finish();
        }

        // Request code 0 leads to a login with the same account type and openId; any type outside
        // 1–3 falls through with no login.
        if (requestCode == 0) {
            if (currentType == 1) {
                http.login(1, openId);
            } else if (currentType == 2) {
                http.login(2, openId);
            } else if (currentType == 3) {
                http.login(3, openId);
            }
        }


    }

    /**
     * Runs on the executor's thread once a second, so it only changes the counter and posts a
     * message; mHandler touches the views. Starting from 60, it posts TIME_GOING for 59 down to 1
     * and TIME_END when the count reaches 0, about 60 seconds after the start.
     */
    private class TimeTask implements Runnable {
        @Override
        public void run() {
            timeCount = timeCount - 1;
            if (timeCount > 0) {
                mHandler.sendEmptyMessage(TIME_GOING);
            } else {
                mHandler.sendEmptyMessage(TIME_END);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("绑定手机号");
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks if a countdown is still running.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdownNow();
        }
        // Drops timer messages already queued, so handleMessage does not update views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == tvGetCode) {
            phone = etPhoneNum.getText().toString();
            if (UiUtil.isValidMobileNo(phone)) {
                // With an openId the code request uses type 3, otherwise type 0.
                if (!TextUtils.isEmpty(openId)) {
                    getPhoneCodeHttp.requestPhoneCode(phone, 3); // 此时传的参数为绑定手机时的参数
                } else {
                    getPhoneCodeHttp.requestPhoneCode(phone, 0);
                }
                showProgress(true);
            } else {
                UiUtil.showLongToast(this, "手机号格式有误，请重新输入");
            }
        }
        if (v == tvConfirm) {
            String code = etCode.getText().toString();
            // phone stays empty until get-code has been tapped, so confirming first only shows
            // this toast.
            if (TextUtils.isEmpty(phone)) {
                UiUtil.showLongToast(this, "请输入手机号码");
            } else if (!code.equals(getPhoneCodeHttp.getCode())) {
                UiUtil.showLongToast(this, "验证码不正确");
            } else if (!TextUtils.isEmpty(userId)) {
                if (currentType == 1) {
                    bindAccountHttp.requestBind(userId, 1, openId);
                } else if (currentType == 2) {
                    bindAccountHttp.requestBind(userId, 2, openId);
                } else if (currentType == 3) {
                    bindAccountHttp.requestBind(userId, 3, openId);
                }

            } else {
                // With no user id, the phone and the intent's values go on to RegisterBindActivity
                // and this screen closes. The keys differ from those read in onCreate (levelType,
                // nickName), and currentType is forwarded only when it is 1, 2 or 3.
                Intent intent = new Intent(this, RegisterBindActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("levelType", levelType);
                intent.putExtra("nickName", nickname);
                intent.putExtra("openId", openId);
                if (currentType == 1) {
                    intent.putExtra("currentType", 1);
                } else if (currentType == 2) {
                    intent.putExtra("currentType", 2);
                } else if (currentType == 3) {
                    intent.putExtra("currentType", 3);
                }
                startActivity(intent);
                finish();
            }

        }
    }


    // 定时器
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. TIME_START replaces any running executor, resets the count
            // to 60 and ticks every second after a one-second delay, so the label reads 60 first,
            // then 59, and so on.
            if (msg.what == TIME_START) {
                if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                    scheduledExecutorService.shutdownNow();
                }
                timeCount = TIME_COUNT;
                scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                scheduledExecutorService.scheduleAtFixedRate(new TimeTask(), 1, 1, TimeUnit.SECONDS);
                tvGetCode.setText(timeCount + "秒后重新获取");
            }
            if (msg.what == TIME_GOING) {
                tvGetCode.setText(timeCount + "秒后重新获取");
            }
            // After the last tick: hide the hint, restore the label, re-enable the button and shut
            // the executor down, so that isShutdown turns true for the text watcher.
            if (msg.what == TIME_END) {
                if (null != llCodeHint) {
                    llCodeHint.setVisibility(View.INVISIBLE);
                }
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
                timeCount = TIME_COUNT;
                if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                    scheduledExecutorService.shutdown();
                }
            }
        }

    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enables get-code only when the phone field has text and no countdown is running, so
            // typing during a countdown keeps it disabled. Only emptiness is checked here; the
            // number's format is checked on click.
            if (!TextUtils.isEmpty(etPhoneNum.getText().toString())
                    && (scheduledExecutorService == null || scheduledExecutorService.isShutdown())) {
                tvGetCode.setEnabled(true);
            } else {
                tvGetCode.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
