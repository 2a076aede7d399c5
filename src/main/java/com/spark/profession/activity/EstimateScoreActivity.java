/*
 * Shows the score estimator's home screen and sends each tap to another screen. The by-hand entry
 * picks a CET-4 or CET-6 form from the level type held in AppHolder, and the automatic entry opens
 * a dialog screen. Views are looked up in onCreate and the title is set in onStart. Click
 * listeners are attached in onResume, with the activity itself as the listener.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

/**
 * 估分器的首页
 */
public class EstimateScoreActivity extends BaseActivity {
    private TextView tvEstimateByHand;//手动估分
    private TextView tvEstimateAuto;//自动估分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_score);
        tvEstimateByHand = (TextView) findViewById(R.id.tvEstimateByHand);//手动估分
        tvEstimateAuto = (TextView) findViewById(R.id.tvEstimateAuto);//自动估分
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("估分神器");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set again on every resume. Setting a listener replaces the previous one,
        // so repeated resumes do not stack handlers.
        tvEstimateByHand.setOnClickListener(this);//手动估分
        tvEstimateAuto.setOnClickListener(this);//自动估分
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A level type other than "01" or "02" falls through both branches, so a by-hand tap then
        // opens nothing.
        if (v == tvEstimateByHand) {//手动估分
            //判断是cet6 还是cet4
            if (AppHolder.getInstance().getLevelType().equals("01")) {// 01-cet4

                Intent intent = new Intent(this, EstimateCET4ByHandActivity.class);
                startActivity(intent);

            } else if (AppHolder.getInstance().getLevelType().equals("02")) {//02-cet6

                Intent intent = new Intent(this, EstimateCET6ByHandActivity.class);
                startActivity(intent);

            }
        }
        if (v == tvEstimateAuto) {//自动估分

            Intent intent = new Intent(this, EstimateDialogActivity.class);
            startActivity(intent);

        }
    }
}
