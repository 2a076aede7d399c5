/*
 * Confirms a finished payment by showing the order code passed in the intent. The confirm action
 * opens MyOrderDetailActivity for the passed order id and closes this screen, while the return
 * action only closes it.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

public class PayResultActivity extends BaseActivity {

	private TextView tvOrderCode, tvConfirm,tvReturnHome;
	private String orderCode,orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);

		tvOrderCode = (TextView) findViewById(R.id.tvOrderCode);
		tvConfirm = (TextView) findViewById(R.id.tvConfirm);
		tvReturnHome = (TextView)findViewById(R.id.tvReturnHome);
		Intent intent = getIntent();
		orderCode = intent.getStringExtra("orderCode");
		orderId = intent.getStringExtra("orderId");
		// A missing extra prints as "null" after the label.
		tvOrderCode.setText("订单号: " + orderCode);
		setListener();
	}

	private void setListener() {
		tvConfirm.setOnClickListener(this);
		tvReturnHome.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("支付订单");
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		super.onClick(v);
		if (v == tvConfirm) {
			// Only the order id is handed to the detail screen; the order code is used here just
			// for display.
			Intent intent = new Intent(this, MyOrderDetailActivity.class);
			intent.putExtra("orderId",orderId);
			startActivity(intent);
			finish();
		}
		if (v == tvReturnHome){
			finish();
		}
	}
}
