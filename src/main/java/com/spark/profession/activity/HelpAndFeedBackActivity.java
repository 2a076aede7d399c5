/*
 * Shows the help and feedback screen with four entries: a call row that fades in a dial menu, a
 * feedback entry that needs a login, and links to a common-questions page and a community page.
 * The customer-service number comes from the init info cached in AppHolder. When that number is
 * missing, onCreate requests the init info through InitHttp, and onRequestSuccess fills in the
 * number once the cache holds it. The dial menu is an overlay: the call row shows it, and a tap on
 * the overlay itself, on dial or on cancel hides it.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.http.InitHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.SystemUtils;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;

/**
 * 帮助与反馈页面
 */
public class HelpAndFeedBackActivity extends BaseActivity {
    /**
     * rlmenu is the dial-menu overlay that showMenu and hideMenu fade in and out.
     */
    private RelativeLayout rlmenu, rlDial;//拨打电话
    private RelativeLayout rlSuggest;//意见反馈
    private RelativeLayout rlCommenQuestion;//常见问题
    private RelativeLayout rlCommunity;//上问家园社区
    private TextView tvDial, tvCancel;
    private TextView servePhone;//客服电话
    private InitHttp http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feed_back);
        rlmenu = (RelativeLayout) findViewById(R.id.rlmenu);
        rlDial = (RelativeLayout) findViewById(R.id.rlDial);
        rlSuggest = (RelativeLayout) findViewById(R.id.rlSuggest);
        rlCommenQuestion = (RelativeLayout) findViewById(R.id.rlCommenQuestion);
        rlCommunity = (RelativeLayout) findViewById(R.id.rlCommunity);
        tvDial = (TextView) findViewById(R.id.tvDial);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        servePhone = (TextView) findViewById(R.id.servePhone);
        // Any exception while reading the cache or building the request ends in a retry toast, and
        // the phone label is then left unset.
        try {
            if (AppHolder.getInstance().getInitInfo() != null
                    && !TextUtils.isEmpty(AppHolder.getInstance().getInitInfo().getPhone())) {

                servePhone.setText(AppHolder.getInstance().getInitInfo().getPhone());
            } else {

                http = new InitHttp(this, this);
                // onRequestSuccess does not look at the request code. It just rereads the cache
                // and sets the number if one is there.
                http.requestInitInfo(DeviceUtil.getDeviceIMEI(this), DeviceUtil.getDeviceIMSI(this), DeviceUtil.getLocalVersionCode(this), 0);
            }
        } catch (Exception e) {
            UiUtil.showShortToast(this, "请重试");
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (AppHolder.getInstance().getInitInfo() != null
                && !TextUtils.isEmpty(AppHolder.getInstance().getInitInfo().getPhone())) {

            servePhone.setText(AppHolder.getInstance().getInitInfo().getPhone());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        rlDial.setOnClickListener(this);//点击电话
        rlSuggest.setOnClickListener(this);//意见反馈
        rlmenu.setOnClickListener(this);
        tvDial.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        rlCommenQuestion.setOnClickListener(this);
        rlCommunity.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // BaseActivity's onClick runs first for every click, and then the view checks below run.
        super.onClick(v);
        if (v == rlDial) {//拨打电话
            showMenu();
        }
        if (v == rlmenu) {
            hideMenu();
        }
        if (v == tvDial) {
            // If reading the init info throws, the catch shows a retry toast instead. In every
            // case the menu is hidden afterwards.
            try {
                //拨号
                if (!TextUtils.isEmpty(AppHolder.getInstance().getInitInfo().getPhone())) {
                    SystemUtils.oneDial(this, AppHolder.getInstance().getInitInfo().getPhone());
                } else {
                    UiUtil.showShortToast(this, "电话号码为空");
                }
            } catch (Exception e) {
                UiUtil.showShortToast(this, "请重试");
            }
            hideMenu();
        }
        if (v == tvCancel) {
            hideMenu();
        }

        if (v == rlSuggest) {//意见反馈
            // Passes true to checkLogin. When it returns false, a toast says that feedback needs a
            // login and no screen opens.
            if (LoginUtil.checkLogin(this, true)) {

                Intent intent = new Intent(this, SuggestActivity.class);
                startActivity(intent);
            } else {

                UiUtil.showShortToast(this, "登录才能反馈");
            }
        }

        if (v == rlCommenQuestion) {//常见问题

            Intent intent = new Intent(this, CommonQuestionActivity.class);
            startActivity(intent);
        }
        if (v == rlCommunity) {//上问家园

            Intent intent = new Intent(this, HomeToCommunityActivity.class);
            startActivity(intent);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        title.setText("帮助与反馈");
    }

    /**
     * 显示拨号菜单的动画
     */
    private void showMenu() {

        // Fades rlmenu from alpha 0 to 1 with duration 300, then makes it visible.
        AnimationUtils.AlphaAnimation(rlmenu, 0f, 1f, 300);
        rlmenu.setVisibility(View.VISIBLE);
    }

    //点击取消或弹出那几个按钮的时候让隐藏
    private void hideMenu() {

        // Uses a shorter fade of 100, and sets the overlay to GONE right after starting it, so it
        // stops taking taps at once.
        AnimationUtils.AlphaAnimation(rlmenu, 1f, 0f, 100);
        rlmenu.setVisibility(View.GONE);
    }
}
