/*
 * Shows a static coupon instructions screen: onCreate inflates the layout, binds the inherited
 * title, right-text and left-icon views from it, and then sets the header title text.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

public class CouponsDirectionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupondirection);
		title = (TextView) findViewById(R.id.tvTitle);
		rightText = (TextView) findViewById(R.id.tvRightText);
		leftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
		title.setText("使用说明");
	}

}
