/*
 * Confirms that the papers were activated, with a message chosen by AppHolder's level type, and a
 * finish button moves on to SettingShijuanActivity.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

/**
 * 激活完成页面
 */
public class ActiveCompleteActivity extends BaseActivity {
    private TextView tvBookName;
    private TextView tvFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_complete);

        tvBookName = (TextView) findViewById(R.id.tvBookName);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // This screen closes as it navigates, so Back from the settings screen does not
                // return here.
                Intent intent = new Intent(ActiveCompleteActivity.this, SettingShijuanActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setHeadTitle("试卷激活");
        // TextUtils.equals accepts null, so a missing level type falls through to the 六级 message
        // instead of throwing.
        if(TextUtils.equals( AppHolder.getInstance().getLevelType(),"01")){
            tvBookName.setText("您的四级配套试卷已成功激活!");
        }else {
            tvBookName.setText("您的六级配套试卷已成功激活!");
        }
    }
}
