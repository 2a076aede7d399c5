/*
 * Lets the user choose how to request a refund for an order. The order id and amount arrive as
 * intent extras in onCreate and are passed on unchanged to ApplyBackMoneyActivity, together with a
 * state value that says which option was tapped. One onClick handles all four views, covering
 * leaving the screen and opening a chat through UdeskSDKManager, which needs a logged-in user.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.udesk.UdeskSDKManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.utils.LoginUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderBackMoneyActivity extends BaseActivity {


    @InjectView(R.id.llLeftContent)
    LinearLayout llLeftContent;
    @InjectView(R.id.ivKefu)
    ImageView ivKefu;
    @InjectView(R.id.rlBackMoneyAndProduct)
    RelativeLayout rlBackMoneyAndProduct;
    @InjectView(R.id.rlBackMoneyOnly)
    RelativeLayout rlBackMoneyOnly;

    private String podId;
    private double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_back_money);
        ButterKnife.inject(this);
        podId = getIntent().getStringExtra("podId");
        // Defaults to 0 when the extra is absent; podId is null in that case.
        money = getIntent().getDoubleExtra("money",0d);
        setListener();
    }

    private void setListener() {
        rlBackMoneyAndProduct.setOnClickListener(this);
        rlBackMoneyOnly.setOnClickListener(this);
        ivKefu.setOnClickListener(this);
        llLeftContent.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        if (view == rlBackMoneyAndProduct) {
            Intent intent = new Intent(this, ApplyBackMoneyActivity.class);
            // State 1 comes from rlBackMoneyAndProduct and state 2 from rlBackMoneyOnly; otherwise
            // the two intents are identical.
            intent.putExtra("state", 1);
            intent.putExtra("money", money);
            intent.putExtra("podId", podId);
            startActivity(intent);
        }
        if (view == rlBackMoneyOnly) {
            Intent intent = new Intent(this, ApplyBackMoneyActivity.class);
            intent.putExtra("state", 2);
            intent.putExtra("money", money);
            intent.putExtra("podId", podId);
            startActivity(intent);
        }
        if (view == llLeftContent) {
            finish();
        }
        if (view == ivKefu) {
            // The chat needs the user id, so a user who is not logged in is sent to the login
            // screen instead.
            if (LoginUtil.checkLogin()) {
                String sdktoken = AppHolder.getInstance().getUser().getId();
                Map<String, String> info = new HashMap<String, String>();
                // The same user id is given both as the token argument and under the sdk_token key
                // of the info map.
                info.put("sdk_token", sdktoken);
                UdeskSDKManager.getInstance().setUserInfo(this, sdktoken, info);
                UdeskSDKManager.getInstance().entryChat(this);
            } else {
                LoginUtil.intentToLogin(this);
            }
        }
    }
}
