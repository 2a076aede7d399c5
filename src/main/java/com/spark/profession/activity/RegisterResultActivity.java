/*
 * Shows the registration success screen, whose only action is a confirm button that closes it.
 * onCreate inflates the layout and wires the button by hand, and onStart sets the header title
 * each time the screen becomes visible.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

/**
 * Description:注册成功页面
 */
public class RegisterResultActivity extends BaseActivity {
    private TextView tvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_result);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to the instrumentation agent before the screen closes.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        title.setText("注册成功");
    }
}
