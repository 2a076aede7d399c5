/*
 * Shows a fixed layout with no input or state of its own: onCreate sets the layout, and onStart
 * titles the header and installs a back icon.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

/**
 * 评价成功是跳转的页面
 */
public class CommentSuccessfulActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_successful);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("评价成功");
        // The listener is created anew on each start; tapping the icon only finishes this
        // activity.
        setLeftIcon(R.drawable.details_menu_back, new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CommentSuccessfulActivity.this.finish();

            }
        });
    }
}
