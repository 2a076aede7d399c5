package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;

import com.spark.profession.base.BaseActivity;

/**
 * 社区入口 (帮助与反馈): opens the community tab (2) of HomeActivity, bringing back the HomeActivity
 * already under this screen when there is one, and closes itself.
 */
public class HomeToCommunityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivity.homeIndex = 2;
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
