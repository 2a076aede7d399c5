/*
 * Logs a user in with a phone number and an SMS verification code. Tapping the get-code text
 * validates the number, disables that text, starts a countdown and requests a code. Tapping
 * confirm checks the typed code against the one held by GetPhoneCodeHttp and only then sends the
 * login request; a successful login response closes the screen. The countdown runs on a
 * single-thread scheduled executor whose task decrements timeCount and posts messages to mHandler,
 * which updates the button text on the thread that created the handler. The end message resets the
 * counter and shuts the executor down.
 */
package com.spark.profession.activity;

import android.content.Intent;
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
import com.spark.profession.http.GetPhoneCodeHttp;
import com.spark.profession.http.LoginHttp;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoginBySmsCodeActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.etPhoneNum) EditText etPhoneNum;
    @InjectView(R.id.etCode) EditText etCode;
    @InjectView(R.id.tvGetCode) TextView tvGetCode;
    @InjectView(R.id.tvReturnLogin) TextView tvReturnLogin;
    @InjectView(R.id.tvConfirm) TextView tvConfirm;

    /**
     * The three message codes the timer task and onClick send to mHandler; each what value picks
     * one branch in handleMessage.
     */
    private final int TIME_START = 0;//倒计时开始
    private final int TIME_GOING = 1;//倒计时中
    private final int TIME_END = 2;//倒计时结束
    private final int TIME_COUNT = 60;//60秒倒计时
    /**
     * Shared counter, written by the executor thread and read by the handler, restored to
     * TIME_COUNT when the countdown ends.
     */
    private int timeCount = 60;//倒计时
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Saved only when a code is requested, so login uses the number the code was sent to, not
     * whatever the field holds at confirm time.
     */
    private String phone;
    private GetPhoneCodeHttp getPhoneCodeHttp;
    private LoginHttp loginHttp;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_sms_code);
        ButterKnife.inject(this);
        tvReturnLogin.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        getPhoneCodeHttp = new GetPhoneCodeHttp(this , this);
        loginHttp = new LoginHttp(this , this);
    }

    @Override public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only the login response closes the screen; other successful requests, such as the code
        // request, leave it open.
        if(requestCode == RequestCode.CODE_LOGIN) finish();
    }

    @Override protected void onStart() {
        super.onStart();
        title.setText("短信验证登录");
    }

    @Override protected void onDestroy() {
        // The executor is stopped first so no task posts new messages after the queue is cleared
        // below.
        if(scheduledExecutorService != null && !scheduledExecutorService.isShutdown()){
            scheduledExecutorService.shutdownNow();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if(view == tvReturnLogin){
            // Opens the password login screen without finishing this one.
            startActivity(new Intent(this , LoginActivity.class));
        }
        if(view == tvGetCode){//获取验证码
            phone = etPhoneNum.getText().toString();
            // An invalid number returns before the button is disabled, so no countdown starts.
            if(!UiUtil.isValidMobileNo(phone)){
                UiUtil.showLongToast(this, "手机号格式有误，请重新输入");
                return;
            }
            // Keeps a second tap from starting another executor while one is running; it is
            // enabled again on TIME_END.
            tvGetCode.setEnabled(false);
            mHandler.sendEmptyMessage(TIME_START);//倒计时开始
            getPhoneCodeHttp.requestPhoneCode(phone , 2);
        }
        if(view == tvConfirm){
            String code= etCode.getText().toString();
            if(TextUtils.isEmpty(code)){
                UiUtil.showLongToast(this, "验证码不能为空");
            }else if(!code.equals(getPhoneCodeHttp.getCode())){
                UiUtil.showLongToast(this, "验证码错误");
            }else{ //登录！
                loginHttp.loginByPhoneCode(phone , code);
                showProgressWithText(true , "正在登录");
            }
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Example with timeCount at 60: the button shows 60 at once, the first tick comes
            // after one second and shows 59, the 59th tick shows 1, and the 60th tick brings the
            // count to 0 and sends TIME_END.
            if(msg.what == TIME_START){
                //启动定时器执行重复任务
                scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                scheduledExecutorService.scheduleAtFixedRate(new TimeTask() , 1 , 1 , TimeUnit.SECONDS);
                tvGetCode.setText(timeCount + "秒后重新获取");
            }
            if(msg.what == TIME_GOING){
                tvGetCode.setText(timeCount+"秒后重新获取");
            }
            if(msg.what == TIME_END){
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
                //重新赋初始值
                timeCount = TIME_COUNT;
                //关闭线程池
                if(scheduledExecutorService != null && !scheduledExecutorService.isShutdown()){
                    // shutdown cancels further runs of the fixed-rate task; the check skips an
                    // executor that onDestroy already stopped.
                    scheduledExecutorService.shutdown();
                }
            }
        };
    };

    /**
     * 定时器任务
     */
    private class TimeTask implements Runnable{
        /**
         * Runs on the executor thread, so it only changes the count and posts a message rather
         * than touching views.
         */
        @Override public void run() {
            timeCount--;
            if(timeCount > 0){
                mHandler.sendEmptyMessage(TIME_GOING);
            }else{
                mHandler.sendEmptyMessage(TIME_END);
            }
        }
    }
}
