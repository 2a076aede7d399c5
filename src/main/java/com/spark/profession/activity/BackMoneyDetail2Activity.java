/*
 * Shows one refund application fetched by podId and leads on to entering shipping details.
 * onCreate binds views and requests the detail. onRequestSuccess with code 0 passes the result to
 * setDataToView, which fills type, amount, reason, address, phone and notes. tvPublish opens the
 * delivery-info page with the same podId and finishes this page. ivKefu opens the customer chat
 * when logged in and the login screen otherwise.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.udesk.UdeskSDKManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.BackMoneyDetail;
import com.spark.profession.http.ApplyRefundViewHttp;
import com.spark.profession.utils.LoginUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: BackMoneyDetail2Activity
 * @Description: 退款退货申请--退款详情页面
 */
public class BackMoneyDetail2Activity extends BaseActivity {
	//header
	@InjectView(R.id.tvTitle)
	TextView tvTitle;
	@InjectView(R.id.ivKefu)
	ImageView ivKefu;
	//退款类型
	@InjectView(R.id.tvType)
	TextView tvType;
	//退款金额
	@InjectView(R.id.tvMoney)
	TextView tvMoney;
	//退款原因
	@InjectView(R.id.tvReason)
	TextView tvReason;
	//退款备注
	@InjectView(R.id.tvRemark)
	TextView tvRemark;
	
	//中部-申请状态
	@InjectView(R.id.rlApply)
	RelativeLayout rlApply;
	
	//-审核详情 原因
	@InjectView(R.id.tvBackMoneyReason)
	TextView tvBackMoneyReason;
	
	@InjectView(R.id.rlReason)
	RelativeLayout rlReason;
	
	//时间 
	@InjectView(R.id.tvTime)
	TextView tvTime;
	//地址 
	@InjectView(R.id.tvAddress)
	TextView tvAddress;
	//手机
	@InjectView(R.id.tvPhone)
	TextView tvPhone;


	// 退货说明
	@InjectView(R.id.tv_remarks)
	TextView tv_remarks;
	//底部提交按钮
	@InjectView(R.id.tvPublish)
	TextView tvPublish;
	@InjectView(R.id.llLeftContent)
	LinearLayout llLeftContent;
	@InjectView(R.id.tvTime1)
	TextView tvTime1;
	
	//退款详情
	private ApplyRefundViewHttp applyRefundViewHttp;
	private BackMoneyDetail backMoneyDetail;
	/**
	 * Order id from the launching intent, used for the detail request and passed on to the
	 * delivery page.
	 */
	private String podId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_money_detail2);
		//View Injector框架 注解
		ButterKnife.inject(this);
		applyRefundViewHttp=new ApplyRefundViewHttp(this, this);
		podId=getIntent().getStringExtra("podId");
		// The request is sent right after binding, so the views exist before the callback fills
		// them.
		applyRefundViewHttp.request(podId);
		setListener();
	}
	//设置监听
	private void setListener() {
		tvPublish.setOnClickListener(this);
		ivKefu.setOnClickListener(this);
		llLeftContent.setOnClickListener(this);
	}
	
	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		super.onClick(v);
		//发布
		if(v==tvPublish){
			// This page is finished after the hand-off; a successful delivery submit later opens
			// BackMoneyDetailActivity instead of returning here.
			Intent intent=new Intent(this,BackMoneyDeliverInfoActivity.class);
			intent.putExtra("podId", podId);
			startActivity(intent);
			finish();
		}
		if(v==llLeftContent){
			finish();
		}
		if(v==ivKefu){
			//如果已经登录
			if(LoginUtil.checkLogin()){
				// The user id doubles as the chat SDK token and is also stored in the info map
				// under sdk_token.
				String sdktoken = AppHolder.getInstance().getUser().getId();
				Map<String, String> info = new HashMap<String, String>();
				info.put("sdk_token", sdktoken);
				UdeskSDKManager.getInstance().setUserInfo(this,sdktoken,info);
				UdeskSDKManager.getInstance().entryChat(this);
			}else{//未登录，跳转至登录界面
				LoginUtil.intentToLogin(this);
			}
		}
	}

	/**
	 * 接收数据
	 */
	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		if(requestCode==0){
			//获取数据
			backMoneyDetail=applyRefundViewHttp.getBackMoneyDetail();
			// A null detail leaves every view with its layout text.
			if(backMoneyDetail!=null){
				//将数据设置到对应的View中
				setDataToView(backMoneyDetail);
			}
		}
	}

	/**
	 * 将数据设置到对应的View中
	 * @param backMoneyDetail
	 */
	private void setDataToView(BackMoneyDetail backMoneyDetail) {
		// Type 0 maps to refund only, 1 to refund and return; any other value leaves tvType
		// unchanged.
		if(backMoneyDetail.getType()==0){
			tvType.setText("退款");
		}
		if(backMoneyDetail.getType()==1){
			tvType.setText("退款退货");
		}

		// An exception part way through is only logged, and the fields after it keep their layout
		// text. For example, if getFee throws, tvMoney and the five fields after it stay unset.
		try {
			// The remaining time is placed between the two fixed text pieces as it comes from
			// getTime.
			tvTime1.setText("剩余" + backMoneyDetail.getTime() + "逾期未退货申请将自动关闭");
			tvMoney.setText(backMoneyDetail.getFee()+"元");
			tvReason.setText(backMoneyDetail.getReason());
			tvRemark.setText(backMoneyDetail.getRemark());
			tvAddress.setText(backMoneyDetail.getAddress());
			tvPhone.setText(backMoneyDetail.getPhone());

			tv_remarks.setText(backMoneyDetail.getRemarks());
		} catch (Exception e) {
			Log.i("json","退货详情信息页面,设置数据时出现错误.....");
		}

	}
}
