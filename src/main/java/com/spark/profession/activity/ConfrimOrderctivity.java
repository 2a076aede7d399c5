/*
 * Confirms an order for books and online courses, then collects payment through Alipay or WeChat.
 * Products, delivery option IDs and the total arrive as intent extras, and the activity fetches
 * the user's addresses and the coupons that fit those products. Each HTTP helper reports back
 * through onRequestSuccess with a request code, and that method fills the address, coupon, order
 * and WeChat-request fields. Tapping submit creates a pending order on the server once; after
 * orderCode is set, later taps only reopen the payment menu. Alipay and WeChat results both lead
 * to PayResultActivity with the order code and order record ID.
 */
package com.spark.profession.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.alipay.AlipayUtil;
import com.spark.profession.alipay.PayResult;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Coupons;
import com.spark.profession.entity.MyAddress;
import com.spark.profession.entity.Product;
import com.spark.profession.http.CouponsHttp;
import com.spark.profession.http.InitHttp;
import com.spark.profession.http.MyAddressListHttp;
import com.spark.profession.http.PreOrderHttp;
import com.spark.profession.http.WeixinPayHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.view.CouponsChooseWindow;
import com.spark.profession.wxapi.WXPayEntryActivity;
import com.spark.profession.wxapi.WXPayResultListener;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 */
public class ConfrimOrderctivity extends BaseActivity implements WXPayResultListener {

	private NoScrollListView lvProInfo;
	private RelativeLayout rlUserInfo;
	private RelativeLayout payBackround;
	private LinearLayout payMenu;
	private TextView tvPostType;
	private TextView tvServiceName1;
	private TextView tvServiceAddress;
	private TextView tvButton3;
	private TextView tvButton4;
	private TextView tvConfirm;
	private EditText etMessage;
	private RelativeLayout rlAli;
	private RelativeLayout rlWeixin;
	private CheckBox cbAli;
	private CheckBox cbWeixin;
	/**
	 * Filled by the request-code-0 response; only its default entry is shown automatically.
	 */
	private List<MyAddress> addresses;

	private MyAddressListHttp myAddressListHttp;
	private List<Product> productList;
	private double deliver;// 运费
	/**
	 * The goods total; when a per-task quantity is passed it is multiplied once in onCreate, and
	 * it is the amount sent for both the coupon query and order creation.
	 */
	private double proTotalMoney;// 购买商品的总金额
	/**
	 * Stays null until a default address arrives or the user picks one; both order methods refuse
	 * to submit while it is null.
	 */
	private String addressId;
	/**
	 * Empty until the server creates the order; once set, submitting reopens the pay menu instead
	 * of creating a second order. The code-113 response overwrites it.
	 */
	private String orderCode;
	private String id;
	private ArrayList<String> pscIds;// 购买图书时选择的配送方式的ID（下单选中的）
	private ProductOrderAdapter adapter;
	private int from;// 为2时按网课包月下单
	/**
	 * Evaluated when the instance is constructed, before onCreate runs, so the holder must already
	 * have a user.
	 */
	private String userId = AppHolder.getInstance().getUser().getId();
	private PreOrderHttp preOrderHttp = new PreOrderHttp(this, this);// 生成订单号
	private String pcIds;// 网课包月下单时选择的套餐Id
	private int productFtype;// 网课类型，是任务还是包月等，网课时候下单需要用到
	/**
	 * -1 when the "productSum" extra is absent, and that value selects the unmultiplied display
	 * paths.
	 */
	private int sum;// 单次任务购买数量
	private InitHttp initHttp = new InitHttp(this, this);// 初始化信息
	private WeixinPayHttp weixinPayHttp = new WeixinPayHttp(this, this);// 微信获取订单号
	/**
	 * Amount returned by the server for the created order; Alipay is charged this, not the total
	 * shown on screen.
	 */
	private double sumMouny;//实际支付金额
	
	private CouponsHttp couponsHttp = new CouponsHttp(this, this);
	private String productId;//商品ID
	/**
	 * Stays null when no coupon is available or chosen, and is passed as-is to order creation.
	 */
	private String choosedCouId;//点击确认订单时提交的优惠券id
	private TextView discountmouney;
	private TextView couponsmodel;
	/**
	 * Created only when the coupon response arrives, so it is null before that.
	 */
	private CouponsChooseWindow couponsChooseWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confrim_orderctivity);

		// Views must be bound first because tvButton3 is written a few lines below.
		findView();
		Intent intent = getIntent();
		// Must be non-null and non-empty: the loop below and the coupon request index into it.
		productList = (List<Product>) intent.getSerializableExtra("productList");
		pscIds = (ArrayList<String>) intent.getSerializableExtra("pscIds");
		deliver = intent.getDoubleExtra("deliver", 0);
		proTotalMoney = intent.getDoubleExtra("proTotalMoney", 0);

		from = intent.getIntExtra("from", -1);
		pcIds = intent.getStringExtra("pcIds");
		productFtype = intent.getIntExtra("productFtype", 0);
		sum = intent.getIntExtra("productSum", -1);
		// Example: proTotalMoney 20 with productSum 3 becomes 60 and shows "¥60.0"; without
		// productSum it shows "¥20.0".
		if (sum == -1) {
			tvButton3.setText("¥" + proTotalMoney);
		} else {
			proTotalMoney = proTotalMoney * sum;
			tvButton3.setText("¥" + proTotalMoney);
		}

		adapter = new ProductOrderAdapter();
		lvProInfo.setAdapter(adapter);

		myAddressListHttp = new MyAddressListHttp(this, this);
		// The result is handled in the request-code-0 branch of onRequestSuccess.
		myAddressListHttp.request();

		setListeners();
		//微信调起支付
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		//请求初始化信息
		initHttp.requestInitInfo(DeviceUtil.getDeviceIMEI(this), DeviceUtil.getDeviceIMSI(this),
				DeviceUtil.getLocalVersionCode(this), 0);
		//通配商品当成一个字符串,(书id）@（网课id） 以@做分隔符
		StringBuffer stringBuffer=new StringBuffer();
		// A product with a pName is a book and contributes getId, otherwise a course contributes
		// getNvId; e.g. a book "a" and a course "b" give "a@b" after the trailing "@" is cut.
		for(Product product:productList ){
			if(product.getpName()!=null){
				stringBuffer.append(product.getId() + "@");
			}else{
				stringBuffer.append(product.getNvId() + "@");
			}
		}
		productId = stringBuffer.substring(0, stringBuffer.length()-1).toString();
		// The first product alone decides the type: "2" when it has no pName, otherwise "1". The
		// result returns as request code 7.
		couponsHttp.requestAvailableCoupons(TextUtils.isEmpty(productList.get(0).getpName())? "2" : "1", productId, ""+ proTotalMoney);
	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("确认订单");
		setLeftIcon(R.drawable.details_menu_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConfrimOrderctivity.this.finish();
			}
		});
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		if (requestCode == 0) {
			addresses = myAddressListHttp.getAddresses();
			// If several addresses are marked default the last one wins; if none is, addressId
			// stays null and the user must pick one.
			if (addresses.size() != 0) {
				for (int i = 0; i < addresses.size(); i++) {
					if (addresses.get(i).getIsDef().equals("1")) {
						tvServiceName1.setText(addresses.get(i).getRealname());
						tvServiceAddress.setText(addresses.get(i).getDistrictCn() + addresses.get(i).getDetailAddress());
						addressId = addresses.get(i).getId();

					}
				}
			}
		}
		// Codes 1 and 110 both open the payment menu and store the new order's code, record ID and
		// amount, but read them from different getters of preOrderHttp.
		if (requestCode == 1) {//任务下单使用
			showPayMenu();
			orderCode = preOrderHttp.getOrderCode(); // 支付用的订单号
			id = preOrderHttp.getId();// 待支付订单记录ID
			sumMouny = preOrderHttp.getSumMoney();
		}
		if (requestCode == 110) {//包月下单使用
			showPayMenu();
			orderCode = preOrderHttp.getOrderCode2();
			id = preOrderHttp.getId2();
			sumMouny = preOrderHttp.getSumMoney2();
		}
		// The prepared request goes to the WeChat app; its outcome comes back through
		// onWXPayResult.
		if (requestCode == 105) {// 微信支付请求
			PayReq req = weixinPayHttp.getReq();
			if (req != null) {
				msgApi.sendReq(req);
			} else {
				UiUtil.showShortToast(this, "微信支付错误,请重试");
			}
		}
		if(requestCode==7){//可用优惠券信息获取成功
			List<Coupons> couponsList = couponsHttp.getAvailableCouponsList();
			if(couponsList.size()>0){//有可用优惠券
				// The first available coupon is preselected, so an order can carry a coupon
				// without the user opening the window.
				choosedCouId = couponsList.get(0).getId();
				discountmouney.setText("-￥" + couponsList.get(0).getDiscountMoney());
				couponsmodel.setText("满" + couponsList.get(0).getMinMoney() + "元减" + couponsList.get(0).getDiscountMoney() + "元");
				if (sum == -1) {
					// Only the label is discounted; e.g. 100 with a 10 discount shows "¥90.0"
					// while proTotalMoney stays 100. With a quantity the difference is cast to
					// float before display.
					tvButton3.setText("¥" + (proTotalMoney - couponsList.get(0).getDiscountMoney()));
				} else {
					float totalMoney= (float) (proTotalMoney-couponsList.get(0).getDiscountMoney());
					tvButton3.setText("¥"+  totalMoney);
				}
			}else{//暂无可用优惠券
				discountmouney.setText("暂无可用优惠券");
			}
			// A new window is built on every coupon response, holding the same list and query
			// arguments.
			couponsChooseWindow = new CouponsChooseWindow
					(this, couponsList, TextUtils.isEmpty(productList.get(0).getpName())? "2" : "1", productId, ""+ proTotalMoney);
			couponsChooseWindow.setConfirmListener(new CouponsChooseWindow.OnConfirmListener() {
				@Override
				public void onConfirm(int checkedPosition) {
					// -1 (nothing checked) leaves the previous choice, including the auto-picked
					// one, unchanged.
					if(checkedPosition>=0){//选择其中一个优惠券
						Coupons coupons = couponsChooseWindow.getDataList().get(checkedPosition);
						discountmouney.setText("-￥" + coupons.getDiscountMoney());
						couponsmodel.setText("满" + coupons.getMinMoney() + "元减" + coupons.getDiscountMoney() + "元");
						choosedCouId=coupons.getId();
						if (sum == -1) {
							tvButton3.setText("¥" + (proTotalMoney - coupons.getDiscountMoney()));
						} else {
							float totalMoney= (float) (proTotalMoney-coupons.getDiscountMoney());
							tvButton3.setText("¥"+  totalMoney);
						}
					}
				}
			});
		}
		if(requestCode==113){//微信支付下单
			// Replaces the stored order code, then asks again for WeChat payment data with it.
			orderCode=weixinPayHttp.getOrderCode();
			executeWeixinPay();
		}
	}

	@Override
	public void onRequestError(int requestCode, String errorCode, String errorInfo) {
		// Every failed request, whatever its code, ends in this one toast.
		Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
	}

	private void findView() {
		lvProInfo = (NoScrollListView) findViewById(R.id.lvProInfo);
		rlUserInfo = (RelativeLayout) findViewById(R.id.rlUserInfo);
		payMenu = (LinearLayout) findViewById(R.id.payMenu);
		payBackround = (RelativeLayout) findViewById(R.id.payBackround);
		tvPostType = (TextView) findViewById(R.id.tvPostType);
		tvServiceName1 = (TextView) findViewById(R.id.tvServiceName1);
		tvServiceAddress = (TextView) findViewById(R.id.tvServiceAddress);
		tvButton3 = (TextView) findViewById(R.id.tvButton3);
		tvButton4 = (TextView) findViewById(R.id.tvButton4);
		tvConfirm = (TextView) findViewById(R.id.tvConfirm);
		etMessage = (EditText) findViewById(R.id.etMessage);
		rlAli = (RelativeLayout) findViewById(R.id.rlAli);
		rlWeixin = (RelativeLayout) findViewById(R.id.rlWeixin);
		cbAli = (CheckBox) findViewById(R.id.cbAli);
		cbWeixin = (CheckBox) findViewById(R.id.cbWeixin);
		discountmouney=(TextView)findViewById(R.id.discountmouney);
		couponsmodel=(TextView)findViewById(R.id.couponsmodel);
	}

	private void setListeners() {
		rlUserInfo.setOnClickListener(this);
		tvButton4.setOnClickListener(this);
		payBackround.setOnClickListener(this);
		rlAli.setOnClickListener(this);
		rlWeixin.setOnClickListener(this);
		cbAli.setOnClickListener(this);
		cbWeixin.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);

		// Static registration so the WeChat callback activity can deliver its result to
		// onWXPayResult.
		WXPayEntryActivity.setPayResultListener(this);// wxapi
	}

	@Override
	public void onClick(View v) {
		// The checks below are separate ifs, not else-ifs, so each one tests the same view
		// independently.
		super.onClick(v);
		if (v == rlUserInfo) {//点击地址
			Intent intent = new Intent(this, MyAddressActivity.class);
			intent.putExtra("type", "1");
			// Request code 1 is matched in onActivityResult to take the chosen address.
			startActivityForResult(intent, 1);
		}
		if (v == tvButton4) {//提交订单
			// from == 2 means a monthly course subscription; every other value goes to the product
			// and single-task path.
			if (2 == from) {//处理网课包月下单
				prePayOrder2();
			} else {
				prePayOrder();//处理商品下单以及网课单次任务下单
			}
		}
		if (v == payBackround) {//点击弹窗背景
			hidePayMenu();
		}
		if (v == rlAli || v == cbAli) {//点击支付宝支付
			// The two boxes act like radio buttons: selecting one always clears the other.
			cbAli.setChecked(true);
			cbWeixin.setChecked(false);

		}
		if (v == rlWeixin || v == cbWeixin) {//点击微信支付
			cbWeixin.setChecked(true);
			cbAli.setChecked(false);
		}
		if (v == tvConfirm) {//确认支付
			// With neither box checked the menu stays open and nothing is sent.
			if (!cbWeixin.isChecked() && !cbAli.isChecked()) {
				UiUtil.showShortToast(this, "请选择支付方式");
				return;
			}
			hidePayMenu();

			if (cbAli.isChecked()) {
				// 支付宝支付

				executeAliPay();
			} else {
				// 微信支付

				if (umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {// 判断是否安装了微信
					executeWeixinPay();
				} else {
					UiUtil.showLongToast(this, "您尚未安装微信客户端");

				}
			}
		}
		//点击选择优惠券
		if(v.getId() == R.id.choose_coupons){
			// Relies on the window having been built by the coupon response.
			couponsChooseWindow.showWindow(rlUserInfo);
		}
	}

	/**
	 * 支付宝支付
	 */
	private void executeAliPay() {
		
		StringBuffer sb = new StringBuffer();
		if(productList != null && productList.size() > 0){
			for(Product pro : productList){
				sb = sb.append(pro.getpName() + "+");
			}
		}
		String goodsName = sb.toString();
		if(goodsName.endsWith(",")){
			goodsName.substring(0, goodsName.length()-1);
		}
		
		// The order code and server-side amount come from the order created earlier; the outcome
		// arrives in the handler passed to alipayUtil.
		alipayUtil.pay(orderCode, "示例商城订单结算", "示例商城订单结算", sumMouny + "",
				"http://pay.example/phoneMobile.do?act=notifyReceiver");
	}

	/**微信支付
	 *  
	 */
	private void executeWeixinPay() {
		// The response comes back as request code 105, which hands the prepared request to the
		// WeChat app.
		weixinPayHttp.requestWeixinReq(userId, orderCode);
		showProgressWithText(true, "获取支付信息...");
	}

	/**
	 * 显示底部菜单
	 */
	private void showPayMenu() {
		// The background fades in over 300 ms while the menu is shown.
		UiUtil.show_menu(this, payMenu);
		payMenu.setVisibility(View.VISIBLE);
		AnimationUtils.AlphaAnimation(payBackround, 0, 1, 300);
		payBackround.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏底部菜单
	 */
	private void hidePayMenu() {
		// The views are set to GONE right after the 100 ms fades start.
		AnimationUtils.AlphaAnimation(payBackround, 1, 0, 100);
		AnimationUtils.AlphaAnimation(payMenu, 1, 0, 100);
		payBackround.setVisibility(View.GONE);
		payMenu.setVisibility(View.GONE);
	}

	/**
	 * 生成订单
	 */
	private void prePayOrder() {
		if (addressId == null) {
			UiUtil.showShortToast(this, "请选择地址");
		} else {
			// pscIdSize is the product count and pscCountList holds each product's quantity in
			// list order; e.g. quantities 1 and 2 give size 2 and [1, 2].
			int pscIdSize = 0;
			ArrayList<Integer> pscCountList = new ArrayList<>();
			if (productList != null && productList.size() > 0) {
				pscIdSize = productList.size();
				for (int i = 0; i < productList.size(); i++) {
					Product product = productList.get(i);
					int pCount = product.getNum();
					pscCountList.add(pCount);
				}
			}
			// An empty message field sends this default text instead.
			String message = "未留言";
			if (!TextUtils.isEmpty(etMessage.getText().toString())) {// 获得买家留言
 
				message = etMessage.getText().toString();
			}
		
			// Prevents a second order for the same confirmation; once an order exists, only
			// payment remains.
			if (TextUtils.isEmpty(orderCode)) {//如果没有订单号，把下单需要的参数传递给服务器
				preOrderHttp.preOrder(userId, pscIdSize, pscIds, pscCountList, addressId, proTotalMoney, message, 0,
						"version",choosedCouId);
				showProgressWithText(true, "生成订单号...");
			} else {
				showPayMenu();
			}
		}
	}

	/**
	 * 网课包月下单
	 */
	private void prePayOrder2() {
		if (productList == null || productList.size() == 0) {
			UiUtil.showShortToast(this, "商品信息有误,请重试");
		} else {
			if (addressId == null) {
				UiUtil.showShortToast(this, "请选择地址");
			} else {
				String message = "未留言";
				if (!TextUtils.isEmpty(etMessage.getText().toString())) {
					message = etMessage.getText().toString();
				}
				if (TextUtils.isEmpty(orderCode)) {
					// Only the first product is ordered: type 0 sends its getId, any other type
					// sends its getNvId.
					if (productFtype == 0) {
						preOrderHttp.preOrder2(userId, productList.get(0).getNum(), pcIds, addressId, message,
								productFtype, productList.get(0).getId(), "version",choosedCouId);
					} else {
						preOrderHttp.preOrder2(userId, productList.get(0).getNum(), pcIds, addressId, message,
								productFtype, productList.get(0).getNvId(), "version",choosedCouId);
					}
					showProgressWithText(true, "生成订单号...");
				} else {
					showPayMenu();
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With RESULT_OK the returned intent must carry an "address" extra, which replaces the
		// default address.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			MyAddress address = (MyAddress) data.getSerializableExtra("address");
			tvServiceName1.setText(address.getRealname());
			tvServiceAddress.setText(address.getDistrictCn() + address.getDetailAddress());
			addressId = address.getId();
		}
	}

	/**
	 * ListView对应的Adapter
	 */
	class ProductOrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null productList gives an empty list.
			return productList == null ? 0 : productList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProductViewHolder holder;
			// Rows are recycled; a new row is inflated and its holder cached in the tag only when
			// no recycled view is given.
			if (convertView == null) {
				holder = new ProductViewHolder();
				convertView = View.inflate(ConfrimOrderctivity.this, R.layout.item_product, null);
				holder.ivbookImage = (ImageView) convertView.findViewById(R.id.ivbookImage);
				holder.tvBookName = (TextView) convertView.findViewById(R.id.tvBookName);
				holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
				holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
				holder.tvProType = (TextView) convertView.findViewById(R.id.tvProType);
				holder.rlPackage = (RelativeLayout) convertView.findViewById(R.id.rlPackage);// 包含套餐信息的布局
				holder.tvPackageList = (TextView) convertView.findViewById(R.id.tvPackageList);// 套餐信息
				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder) convertView.getTag();
			}
			// An empty pName marks an online course, whose name, price and image come from the
			// network fields.
			if (TextUtils.isEmpty(productList.get(position).getpName())) {// 网课
				holder.tvBookName.setText(productList.get(position).getNetworkName());
				holder.tvMoney.setText("¥" + productList.get(position).getNetworkMoney());
				holder.tvNum.setText("x" + productList.get(position).getNum());
				holder.tvProType.setText("网课");
				// A null or empty image path uses the default image instead of a Picasso load.
				if (productList.get(position).getNetworkImgpath() != null
						&& !TextUtils.isEmpty(productList.get(position).getNetworkImgpath())) {
					Picasso.with(ConfrimOrderctivity.this).load(productList.get(position).getNetworkImgpath())
							.placeholder(R.drawable.default_image_s).into(holder.ivbookImage);
				} else {
					holder.ivbookImage.setImageResource(R.drawable.default_image_s);
				}
			} else {// 图书
				holder.tvBookName.setText(productList.get(position).getpName());
				holder.tvMoney.setText("¥" + productList.get(position).getpPresentPrice());
				holder.tvNum.setText("x" + productList.get(position).getNum());
				holder.tvProType.setText("图书");
				if (productList.get(position).getpListImg() != null
						&& !TextUtils.isEmpty(productList.get(position).getpListImg())) {
					Picasso.with(ConfrimOrderctivity.this).load(productList.get(position).getpListImg())
							.placeholder(R.drawable.default_image_s).into(holder.ivbookImage);
				} else {
					holder.ivbookImage.setImageResource(R.drawable.default_image_s);
				}
			}
			// Package names are joined by newlines with none after the last, e.g. three packages
			// give "A\nB\nC"; rows without packages hide the block.
			if (productList.get(position).getPackages() != null && productList.get(position).getPackages().size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < productList.get(position).getPackages().size(); i++) {
					sb.append(productList.get(position).getPackages().get(i).getProductName());
					if (i < productList.get(position).getPackages().size() - 1) {
						sb.append("\n");
					}
				}
				holder.rlPackage.setVisibility(View.VISIBLE);
				holder.tvPackageList.setText(sb);
			} else {
				holder.rlPackage.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ProductViewHolder {
			ImageView ivbookImage;
			TextView tvBookName;
			TextView tvMoney;
			TextView tvNum;
			TextView tvProType;
			RelativeLayout rlPackage;
			TextView tvPackageList;
		}
	}

	@Override
	public void onWXPayResult(int errCode) {
		// Only errCode 0 acts; any other code is ignored, and unlike the Alipay path this activity
		// stays open.
		if(errCode==0){
			Log.d("weixinpayresult", "onWXPayResult");
			UiUtil.showShortToast(this, "支付成功");
			Intent intent = new Intent(this, PayResultActivity.class);
			intent.putExtra("orderCode", orderCode);
			intent.putExtra("orderId", id);
			startActivity(intent);
		}
	}

	private IWXAPI msgApi; // 微信
	/**
	 * Used only to check whether the WeChat client is installed before paying.
	 */
	private UMShareAPI umShareAPI = UMShareAPI.get(this);

	private Handler wxHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				
				break;
			}

		};

	};

	/**
	 * 支付宝支付结果返回
	 */
	private AlipayUtil alipayUtil = new AlipayUtil(this, new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.obj must be the raw result string that PayResult parses.
			PayResult payResult = new PayResult((String) msg.obj);
			/**
			 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
			 */
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
				UiUtil.showShortToast(getApplicationContext(), "支付成功");
				
				// 跳转到支付结果界面
				Intent intent = new Intent(ConfrimOrderctivity.this, PayResultActivity.class);
				intent.putExtra("orderCode", orderCode);
				intent.putExtra("orderId", id);
				startActivity(intent);
				// Closing after success means the back key does not return to an already paid
				// order.
				finish();
			} else {
				// 判断resultStatus 为非"9000"则代表可能支付失败
				// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				if (TextUtils.equals(resultStatus, "8000")) {
					UiUtil.showShortToast(getApplicationContext(), "支付结果确认中");
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					UiUtil.showShortToast(getApplicationContext(), "支付失败,请重新支付");
				}
			}
		};
	});

}
