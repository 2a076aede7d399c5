/*
 * Lets the user claim one coupon whose id arrives in the launching Intent. Clicking the receive
 * button sends a claim request through CouponsHttp. When that request reports success with code 8,
 * the screen reads the claimed coupons, forwards them to NewCouponsActivity and closes. The
 * directions button opens the instructions screen.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Coupons;
import com.spark.profession.http.CouponsHttp;

import java.util.ArrayList;

//领取优惠券
public class CouponsReceiveActivity extends BaseActivity {
	private CouponsHttp couponsHttp;
	private String cpId; // 优惠券id
	private ArrayList<Coupons> couponTemplates; // 领取或兑换的优惠券

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couponsreceive);
		title = (TextView) findViewById(R.id.tvTitle);
		rightText = (TextView) findViewById(R.id.tvRightText);
		leftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
		title.setText("领取优惠券");

		// If the launcher supplied no "cpId" extra, this is null and the null id is passed to the
		// claim request unchanged.
		cpId = getIntent().getStringExtra("cpId");

		couponsHttp = new CouponsHttp(this, this);
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		switch (requestCode) {
		// Code 8 is the only code this screen acts on; success callbacks with any other code fall
		// to default and do nothing.
		case 8: // 领取优惠券返回
			// 领取或兑换的优惠券
			couponTemplates = (ArrayList<Coupons>) couponsHttp
					.getReceivedCoupons();
			// The list goes in under the "coupons" key, so NewCouponsActivity must read the same
			// key.
			startActivity(new Intent(CouponsReceiveActivity.this,
					NewCouponsActivity.class).putExtra("coupons",
					couponTemplates));
			// Closing here keeps the back button from returning to a coupon that has already been
			// claimed.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		super.onClick(view);
		switch (view.getId()) {

		case R.id.directions:
			startActivity(new Intent(CouponsReceiveActivity.this,
					CouponsDirectionActivity.class));
			break;

		case R.id.receive: // 点击领取按钮-领取优惠券
			couponsHttp.gainCoupons("1", cpId, null);
			break;

		default:
			break;
		}
	}
}
