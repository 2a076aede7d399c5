/*
 * Opens a screen that only sets the activity_simple_video_player layout and does no further setup.
 */
package com.spark.profession.activity;

import android.os.Bundle;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

public class SimpleVideoPlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_video_player);

    }
}
