/*
 * Resets a forgotten password in two steps. A tap on the get-code button checks the phone number,
 * starts a 60-second resend countdown and requests an SMS code. A tap on confirm compares the
 * typed code with the one held by GetPhoneCodeHttp, then sends the phone, new password and code
 * through ForgetPasswordHttp. The countdown task runs on a single-thread scheduler and only
 * changes the counter and posts messages; the main-thread Handler updates the button. A success
 * callback with request code 0 shows a toast and closes the screen.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.spark.profession.http.ForgetPasswordHttp;
import com.spark.profession.http.GetPhoneCodeHttp;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.tvGetCode)
    TextView tvGetCode;//获取验证码
    @InjectView(R.id.etPhoneNum)
    EditText etPhoneNum;
    @InjectView(R.id.etCode)
    EditText etCode;
    @InjectView(R.id.etNewPassword)
    EditText etNewPassword;
    @InjectView(R.id.tvConfirm)
    TextView tvConfirm;//确认重置

    private GetPhoneCodeHttp getPhoneCodeHttp;
    private ForgetPasswordHttp forgetPasswordHttp;

    /**
     * Captured when a code is requested and reused on confirm, so the reset goes to the number the
     * code was sent to, even if the field was edited afterwards.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.inject(this);

        tvGetCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        getPhoneCodeHttp = new GetPhoneCodeHttp(this, this);
        forgetPasswordHttp = new ForgetPasswordHttp(this, this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);

        if (requestCode == 0) {
            UiUtil.showLongToast(this, "密码修改成功");
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        title.setText("忘记密码");

    }

    @Override
    protected void onDestroy() {
        // Stopping the scheduler first keeps TimeTask from posting to the handler after the screen
        // is gone. Removing callbacks then drops any countdown messages already queued.
        if (scheduledExecutorService != null
                && !scheduledExecutorService.isShutdown())
            scheduledExecutorService.shutdownNow();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == tvGetCode) {//获取验证码
            phone = etPhoneNum.getText().toString();

            if (!UiUtil.isValidMobileNo(phone)) {//判断是否是手机号
                UiUtil.showLongToast(this, "手机号格式有误，请重新输入");
                return;
            }
            // Disabling the button before the countdown keeps a second tap from starting another
            // scheduler while one is running. The TIME_END branch enables it again.
            tvGetCode.setEnabled(false);
            mHandler.sendEmptyMessage(TIME_START);
            getPhoneCodeHttp.requestPhoneCode(phone, 1);

        }

        if (v == tvConfirm) {//确认修改
            String code = etCode.getText().toString();
            String newPassword = etNewPassword.getText().toString();

            // The typed code is checked locally against the code GetPhoneCodeHttp holds. The new
            // password is checked for emptiness only once the code matches, so only one toast
            // shows per tap.
            if (!code.equals(getPhoneCodeHttp.getCode())) {
                UiUtil.showLongToast(this, "验证码不正确");
            } else if (TextUtils.isEmpty(newPassword)) {
                UiUtil.showLongToast(this, "新密码不能为空");
            } else {
                forgetPasswordHttp.request(phone, newPassword, code);
                showProgress(true);
            }

        }
    }

    //更新验证码
    private ScheduledExecutorService scheduledExecutorService;
    private final int TIME_START = 0;
    private final int TIME_GOING = 1;
    private final int TIME_END = 2;
    private final int TIME_COUNT = 60;
    /**
     * Seconds left before a new code can be requested. TimeTask on the scheduler thread decrements
     * it, and the handler reads and resets it.
     */
    private int timeCount = TIME_COUNT;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == TIME_START) {
                // A fresh scheduler is made for each countdown because the previous one is shut
                // down at TIME_END. The first tick comes one second after the start, so the label
                // reads 60 at once and 59 a second later.
                scheduledExecutorService = Executors
                        .newSingleThreadScheduledExecutor();
                scheduledExecutorService.scheduleAtFixedRate(new TimeTask(), 1, 1,
                        TimeUnit.SECONDS);
                tvGetCode.setText(timeCount + "秒后重新获取");
            }

            if (msg.what == TIME_GOING) {
                tvGetCode.setText(timeCount + "秒后重新获取");
            }

            if (msg.what == TIME_END) {
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
                // Resetting the count here lets the next request count down from 60 again.
                timeCount = TIME_COUNT;
                if (scheduledExecutorService != null
                        && !scheduledExecutorService.isShutdown())
                    scheduledExecutorService.shutdown();
            }
        }

    };

    private class TimeTask implements Runnable {

        @Override
        public void run() {

            // Changes only the counter and leaves all view changes to the handler. With TIME_COUNT
            // at 60, ticks 1 to 59 leave 59 down to 1 and send TIME_GOING, and tick 60 leaves 0
            // and sends TIME_END.
            timeCount--;

            if (timeCount > 0)

                mHandler.sendEmptyMessage(TIME_GOING);
            else
                mHandler.sendEmptyMessage(TIME_END);
        }
    }
}
