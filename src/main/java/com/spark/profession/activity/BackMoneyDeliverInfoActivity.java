/*
 * Collects return-shipping details for a refund order and submits them. onCreate binds views and
 * starts the courier-company request. onRequestSuccess with code 1 loads that list into the
 * adapter shown in the fading llMenu panel, where tapping an item stores eCode and eName. The
 * order number is typed or filled from a QR scan returned through onActivityResult. tvPublish
 * validates phone, order number and company before sending podId with those values, and code 0
 * opens the refund detail page and closes this one.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.hugo.android.scanner.CaptureActivity;
import cn.udesk.UdeskSDKManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.BackMoneyDeliverInfo;
import com.spark.profession.http.CompanyListHttp;
import com.spark.profession.http.UpdateApplyRefundHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.LoginUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 选择物流信息页面
 */
public class BackMoneyDeliverInfoActivity extends BaseActivity{

	@InjectView(R.id.tvTitle)
	TextView tvTitle;
	@InjectView(R.id.tvCompany)
	TextView tvCompany;
	@InjectView(R.id.tvOrderCode)
	EditText tvOrderCode;
	@InjectView(R.id.tvPhone)
	EditText tvPhone;
	@InjectView(R.id.tvExplain)
	EditText tvExplain;
	@InjectView(R.id.tvPublish)
	TextView tvPublish;
	@InjectView(R.id.llMenu)
	RelativeLayout llMenu;
	@InjectView(R.id.llLeftContent)
	LinearLayout llLeftContent;

	//物流公司
	@InjectView(R.id.listview)
	ListView listview;
	/**
	 * Courier companies from companyListHttp; null until the code 1 callback arrives, which the
	 * adapter treats as zero rows.
	 */
	private List<BackMoneyDeliverInfo> infos;
	private DiliverAdapter adapter;
	private CompanyListHttp companyListHttp;

	//在线客服
	@InjectView(R.id.ivKefu)
	ImageView ivKefu;
	//提交物流接口请求对象
	private UpdateApplyRefundHttp http;
	
	/**
	 * eName and eCode are set only by tapping a list item and are sent together on submit.
	 */
	public String eName,podId;
	private  String eCode;
	@InjectView(R.id.ivScanCode)
	ImageView ivScanCode;
	/**
	 * 扫描二维码请求码
	 */
	private static final int INTENTE_SCAN_CODE = 2222;
	/**
	 * Last scan text, kept so checkScanResult can copy it into the order-number field.
	 */
	private String result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_money_deliver_info);
		//View Injector框架,注解
		ButterKnife.inject(this);
		// The adapter is created before setAdapter; it reads infos lazily, so attaching it before
		// the list arrives is fine.
		adapter = new DiliverAdapter();
		companyListHttp=new CompanyListHttp(this, this);
		companyListHttp.request();
		http=new UpdateApplyRefundHttp(this, this);
		listview.setAdapter(adapter);
		podId=getIntent().getStringExtra("podId");
		setListener();
	}
	//设置监听
	private void setListener() {
		tvCompany.setOnClickListener(this);
		tvOrderCode.setOnClickListener(this);
		tvPhone.setOnClickListener(this);
		tvPublish.setOnClickListener(this);
		ivKefu.setOnClickListener(this);
		llLeftContent.setOnClickListener(this);
		tvExplain.setOnClickListener(this);
		ivScanCode.setOnClickListener(this);
		// The position indexes infos directly, matching getView's row order; the chosen name
		// replaces the placeholder text that submit checks for.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Instrumented
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				eCode=infos.get(position).geteCode();
				eName=infos.get(position).geteName();
				tvCompany.setText(eName);
				hiedeMenu();
			}
		});
		
	}

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		super.onClick(v);
		//选择物流公司
		if(v==tvCompany){
			// Opens the menu only when it is hidden; tapping any of the text fields hides it
			// again.
			if(llMenu.getVisibility()==View.GONE){
				showMenu();
			}
		}
		if(v==tvOrderCode){
			hiedeMenu();
		}
		if(v==llLeftContent){
			finish();
		}
		if(v==ivKefu){
			//如果已经登录
			if(LoginUtil.checkLogin()){
				String sdktoken = AppHolder.getInstance().getUser().getId();
				Map<String, String> info = new HashMap<String, String>();
				info.put("sdk_token", sdktoken);
				UdeskSDKManager.getInstance().setUserInfo(this,sdktoken,info);
				UdeskSDKManager.getInstance().entryChat(this);
			}else{//未登录，跳转至登录界面
				LoginUtil.intentToLogin(this);
			}
		}
		if(v==tvPhone){
			hiedeMenu();
		}
		if(v==tvExplain){
			hiedeMenu();
		}
		if(v==tvPublish){
			//判断物流单号，电话号码不能为空
			if(TextUtils.isEmpty(tvPhone.getText().toString())){
				UiUtil.showShortToast(this, "联系电话不能为空");
				return;
			}
			if(TextUtils.isEmpty(tvOrderCode.getText().toString())){
				UiUtil.showShortToast(this, "物流单号不能为空");
				return;
			}
			//判断是否选择物流公司
			if("请选择物流公司".equals(tvCompany.getText().toString())){
				UiUtil.showShortToast(this, "请选择物流公司");
				return;
			}
			//提交数据到服务器
			http.request(podId,tvOrderCode.getText().toString(), eCode,tvPhone.getText().toString(),eName);
			showProgressWithText(true,"正在提交...");
		}
		/**
		 * 扫描二维码
		 */
		if (v == ivScanCode) {
			Intent intent = new Intent(BackMoneyDeliverInfoActivity.this, CaptureActivity.class);
			startActivityForResult(intent, INTENTE_SCAN_CODE);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//返回数据
		if(resultCode == RESULT_OK){//ok状态码
			/**
			 * 扫描二维码成功后返回
			 * 获取扫描的二维码数据
			 * 返回到本页面
			 */
			if(requestCode == INTENTE_SCAN_CODE){
				result = data.getStringExtra("scan_result");
				if(TextUtils.isEmpty(result)){//扫描数据为空
					UiUtil.showShortToast(this, "扫描数据为空");
				}else{//有扫描数据
					Log.i("json","result = "+result);
					//将二维码扫描结果设置给物流单号的EditText
					checkScanResult();
				}
			}
		}

	}

	private void checkScanResult() {
		tvOrderCode.setText(result);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		//物流公司集合数据
		if(requestCode==1){
			infos=companyListHttp.getInfos();
			adapter.notifyDataSetChanged();
		}
		//提交成功
		if(requestCode==0){
			Intent intent=new Intent(this,BackMoneyDetailActivity.class);
			intent.putExtra("status", "refunded_received");
			intent.putExtra("podId", podId);
			startActivity(intent);
			finish();
		}
	}
	//显示菜单
	private void showMenu(){
		// 300 ms fade-in, then made visible.
		AnimationUtils.AlphaAnimation(llMenu, 0.0f, 1.0f, 300);
		llMenu.setVisibility(View.VISIBLE);
	}
	//隐藏菜单
	private void hiedeMenu(){
		// 100 ms fade-out, then the panel is set to GONE.
		AnimationUtils.AlphaAnimation(llMenu, 1.0f, 0.0f, 100);
		llMenu.setVisibility(View.GONE);
	}

	class DiliverAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero rows until the company list has loaded.
			return infos==null?0:infos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BookTypeViewHolder holder;  
            // Rows are reused via the tag holder, so only new rows inflate the layout and look up
            // tvReason.
            if (convertView == null) {
    			holder = new BookTypeViewHolder();
                convertView = View.inflate(BackMoneyDeliverInfoActivity.this, R.layout.item_reson_backmoney, null);
                holder.textview=(TextView)convertView.findViewById(R.id.tvReason);
                convertView.setTag(holder);  
            } else {  
                holder = (BookTypeViewHolder) convertView.getTag();  
            }  
            holder.textview.setText(infos.get(position).geteName());
			return convertView;
		}
		
		class BookTypeViewHolder {  
			TextView textview;
		} 
	}
}
