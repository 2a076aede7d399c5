/*
 * Shows one order, fetched by its id, and lets the user act on it according to the order's state.
 * onResume requests the order each time the screen comes to the front, and onRequestSuccess
 * dispatches on the request code. Code 0 copies the order into fields, sets the state-dependent
 * buttons and rebuilds productList for ProductOrderAdapter; codes 1 to 3 react to a cancellation,
 * a receipt confirmation or a refund application. The adapter and the click handlers read
 * productList, orderState, myOrder and currentPosition, which a code-0 response fills in. Actions
 * go either through confirmation dialogs whose cancel callback carries the action, or through
 * intents that open other screens.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.MyOrder;
import com.spark.profession.entity.OrderPackage;
import com.spark.profession.entity.OrderProduct;
import com.spark.profession.entity.ProPackage;
import com.spark.profession.entity.Product;
import com.spark.profession.http.ApplyRefundHttp;
import com.spark.profession.http.ApplyRefundViewHttp;
import com.spark.profession.http.DelWorkOrderListHttp;
import com.spark.profession.http.NetWorkOrderViewHttp;
import com.spark.profession.http.ReceivedOrderHttp;
import com.spark.profession.widget.CustomAlertDialog;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailActivity extends BaseActivity {
	/**
	 * Looked up by hand in onCreate rather than injected; this is the list that shows productList
	 * through adapter, separate from the injected listview.
	 */
	private NoScrollListView lvProInfo;
	@InjectView(R.id.tvName)
	TextView tvName;
	@InjectView(R.id.tvBackMonry)
	TextView tvBackMonry;
	@InjectView(R.id.tvPhoneNumber)
	TextView tvPhoneNumber;
	@InjectView(R.id.tvServiceAddress)
	TextView tvServiceAddress;
	@InjectView(R.id.listview)
	NoScrollListView listview;
	private LinearLayout llComment;

	@InjectView(R.id.tvComment)
	TextView tvComment;
	@InjectView(R.id.tvConfirmReceive)
	TextView tvConfirmReceive;
	@InjectView(R.id.tvCancelOrder)
	TextView tvCancelOrder;
	@InjectView(R.id.tvDeliver)
	TextView tvDeliver;
	@InjectView(R.id.tvTopayRightNow)
	TextView tvTopayRightNow;
	@InjectView(R.id.tvState)
	TextView tvState;
	@InjectView(R.id.tvOrderCode)
	TextView tvOrderCode;
	@InjectView(R.id.tvCreateTime)
	TextView tvCreateTime;
	@InjectView(R.id.ivState)
	ImageView ivState;
	@InjectView(R.id.rl_001)
	RelativeLayout rl_001;
	@InjectView(R.id.rl_002)
	RelativeLayout rl_002;
	@InjectView(R.id.rl_003)
	RelativeLayout rl_003;
	@InjectView(R.id.rl_004)
	RelativeLayout rl_004;
	/**
	 * Rebuilt from scratch on every code-0 response and null until the first one arrives, which
	 * getCount treats as an empty list. It is also passed whole to the payment screen and indexed
	 * by currentPosition on a refund response.
	 */
	private ArrayList<Product> productList;
	private double proTotalMoney;
	private String districtCn;
	private String address;
	private String consignee;
	private String telephone;
	private String remark;
	private String orderId;// 订单id
	private String orderCode;// 订单编号
	/**
	 * Copied in setOptions. getView and the refund click handler call equals on it, so it must be
	 * set before the adapter draws any row.
	 */
	private String orderState;// 订单状态
	private MyOrder myOrder;
	private OrderProduct order;
	private NetWorkOrderViewHttp netWorkOrderViewHttp;
	private DelWorkOrderListHttp delWorkOrderListHttp;
	private ApplyRefundHttp applyRefundHttp;
	private ReceivedOrderHttp receivedOrderHttp;
	private ApplyRefundViewHttp applyRefundViewHttp;
	/**
	 * Row index of the refund that was requested last. The code-3 response uses it to pick that
	 * product's detail id, so it is written before each refund request.
	 */
	private int currentPosition;
	private ProductOrderAdapter adapter;

	/**
	 * The order of steps matters here. The layout is set before ButterKnife.inject so that the
	 * injector can find every id, and setListeners runs after injection because it dereferences
	 * injected fields. The order id comes from the launching intent; if that extra is absent it
	 * stays null and is still passed to the request in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_detail2);
		ButterKnife.inject(this);
		applyRefundViewHttp = new ApplyRefundViewHttp(this, this);
		netWorkOrderViewHttp = new NetWorkOrderViewHttp(this, this);
		delWorkOrderListHttp = new DelWorkOrderListHttp(this, this);
		applyRefundHttp = new ApplyRefundHttp(this, this);
		receivedOrderHttp = new ReceivedOrderHttp(this, this);
		lvProInfo = (NoScrollListView) findViewById(R.id.lvProInfo);
		llComment = (LinearLayout) findViewById(R.id.llComment);
		orderId = getIntent().getStringExtra("orderId");
		adapter = new ProductOrderAdapter();
		lvProInfo.setAdapter(adapter);
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the order every time the screen returns to
		// the front, for example after the payment or refund screens, so the state and the buttons
		// follow the latest server data.
		netWorkOrderViewHttp.request(orderId);
	}

	/**
	 * The four checks are independent ifs. The shown code handles codes 0 to 3, and any other code
	 * does nothing beyond the base class call. Codes 1 to 3 read myOrder, which only a code-0
	 * response assigns.
	 */
	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		if (requestCode == 0) {// 网络获取成功
			// A null order leaves every view and field as it was.
			myOrder = netWorkOrderViewHttp.getMyOrder();
			if (myOrder != null) {
				initParams(myOrder);
				// setOptions stores orderState, which getView reads, before notifyDataSetChanged
				// below redraws the rows.
				setOptions(myOrder);
				setData(myOrder);
				tvOrderCode.setText("订单编号:" + myOrder.getOrderCode());
				tvCreateTime.setText("创建时间:" + myOrder.getCreatetime());
				// Each OrderProduct becomes a Product, so the adapter and the payment screen work
				// with one type. Example: an item with pType 1 fills networkName and
				// networkImgpath, while any other pType, such as 2, fills pName and pListImg
				// instead; getView reads back whichever pair matches pType.
				productList = new ArrayList<Product>();
				for (int i = 0; i < myOrder.getProList().size(); i++) {
					Product product = new Product();
					order = myOrder.getProList().get(i);
					product.setId(order.getProductId());
					product.setoId(order.getoId());
					product.setpType(order.getpType());
					product.setNum(order.getNum());
					product.setStatus(order.getStatus());
					// 如果pType为1，则表示为网课
					if (order.getpType() == 1) {
						product.setNetworkName(order.getName());
						product.setpPresentPrice(order.getPresentPrice());
						product.setNetworkImgpath(order.getImgPath());
					} else {
						product.setpName(order.getName());
						product.setpPresentPrice(order.getPresentPrice());
						product.setpListImg(order.getImgPath());
					}
					// Bundle contents are copied only when collMap has entries. Products without a
					// bundle keep packages unset, and getView hides their package row.
					if (order.getCollMap() != null && order.getCollMap().size() > 0) {
						List<ProPackage> proPackageList = new ArrayList<ProPackage>();
						for (int j = 0; j < order.getCollMap().size(); j++) {
							OrderPackage orderPackage = order.getCollMap().get(j);
							ProPackage proPackage = new ProPackage();
							proPackage.setProductId(orderPackage.getpFId());
							// The package type arrives as a string and is parsed here. A
							// non-numeric value throws NumberFormatException out of this method
							// before the adapter is notified.
							proPackage.setProductType(Integer.parseInt(orderPackage.getpFType()));
							proPackage.setProductName(orderPackage.getpFName());
							proPackage.setMoney(orderPackage.getPresentPrice());
							proPackageList.add(proPackage);
						}
						product.setPackages(proPackageList);
					}
					productList.add(product);
				}
				adapter.notifyDataSetChanged();
			}
		}
		// Updates the screen in place instead of refetching: the cancel button is hidden and the
		// state label is set to cancelled, while orderState keeps its old value until the next
		// fetch.
		if (requestCode == 1) {// 取消订单成功
			showProgress(false);
			UiUtil.showShortToast(this, "订单取消成功~");
			tvCancelOrder.setVisibility(View.GONE);
			if (myOrder.getOrderState().equals("not_deliver")) {
			}
			tvState.setText("已取消");
			adapter.notifyDataSetChanged();
		}
		// After a confirmed receipt, the screen hands the order id to the success screen and
		// finishes, which removes this detail screen from the back stack.
		if (requestCode == 2) {// 确认收货成功
			showProgress(false);
			Intent intent = new Intent(this, DealSuccessfulActivity.class);
			intent.putExtra("orderId", myOrder.getId());
			startActivity(intent);
			finish();
		}
		// Uses the row saved in currentPosition to pass that product's detail id, together with a
		// fixed not-shipped status, to the refund detail screen, then closes this screen.
		if (requestCode == 3) {// 申请退款成功
			Intent intent = new Intent(this, BackMoneyDetailActivity.class);
			intent.putExtra("podId", productList.get(currentPosition).getoId());// 订单明细表总id
			intent.putExtra("status", "weifahuo");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Caches the address, contact details, remark, order code and total so that the pay-now click
	 * can forward them as separate extras.
	 */
	private void initParams(MyOrder myOrder) {
		districtCn = myOrder.getDistrictCn();
		address = myOrder.getAddress();
		consignee = myOrder.getConsignee();
		telephone = myOrder.getTelephone();
		remark = myOrder.getRemark();
		orderCode = myOrder.getOrderCode();
		proTotalMoney = myOrder.getTotalPrice();
	}

	private void setData(MyOrder myOrder) {
		tvName.setText(myOrder.getConsignee());
		tvPhoneNumber.setText(myOrder.getTelephone());
		tvServiceAddress.setText(myOrder.getDistrictCn() + " " + myOrder.getAddress());
	}

	/**
	 * Maps orderState to the state label, the icon and the five action buttons. Example:
	 * not_received shows the logistics and confirm-receipt buttons and reveals rl_004, while
	 * not_deliver hides all five buttons and reveals rl_003. Any string other than the five listed
	 * falls to the completed branch. Only the not_deliver and not_received branches touch rl_001
	 * to rl_004; the other branches leave those rows as the layout or an earlier call set them.
	 * orderState must be non-null because equals is called on it.
	 */
	private void setOptions(MyOrder myOrder) {
		orderState = myOrder.getOrderState();
		if (orderState.equals("not_paid")) {
			tvState.setText("待付款");
			ivState.setImageResource(R.drawable.daifukuan);
			tvTopayRightNow.setVisibility(View.VISIBLE);
			tvCancelOrder.setVisibility(View.VISIBLE);
			tvDeliver.setVisibility(View.GONE);
			tvComment.setVisibility(View.GONE);
			tvConfirmReceive.setVisibility(View.GONE);
		} else if (orderState.equals("not_deliver")) {
			tvState.setText("待发货");
			ivState.setImageResource(R.drawable.fahuo);
			tvTopayRightNow.setVisibility(View.GONE);
			tvCancelOrder.setVisibility(View.GONE);
			tvDeliver.setVisibility(View.GONE);
			tvComment.setVisibility(View.GONE);
			tvConfirmReceive.setVisibility(View.GONE);
			rl_001.setBackgroundColor(0xff17c8ce);
			rl_002.setVisibility(View.GONE);
			rl_003.setVisibility(View.VISIBLE);
		} else if (orderState.equals("not_received")) {
			tvState.setText("待收货");
			ivState.setImageResource(R.drawable.yifahuo);
			tvTopayRightNow.setVisibility(View.GONE);
			tvCancelOrder.setVisibility(View.GONE);
			tvDeliver.setVisibility(View.VISIBLE);
			tvComment.setVisibility(View.GONE);
			tvConfirmReceive.setVisibility(View.VISIBLE);
			rl_001.setBackgroundColor(0xff17c8ce);
			rl_002.setVisibility(View.GONE);
			rl_004.setVisibility(View.VISIBLE);
		} else if (orderState.equals("not_comment")) {
			ivState.setImageResource(R.drawable.cgong);
			tvState.setText("交易成功");
			tvTopayRightNow.setVisibility(View.GONE);
			tvCancelOrder.setVisibility(View.GONE);
			tvDeliver.setVisibility(View.GONE);
			tvComment.setVisibility(View.VISIBLE);
			tvConfirmReceive.setVisibility(View.GONE);
		} else if (orderState.equals("been_canceled")) {// 已取消
			tvState.setText("已取消");
			ivState.setImageResource(R.drawable.orderclosed);
			tvTopayRightNow.setVisibility(View.GONE);
			tvCancelOrder.setVisibility(View.GONE);
			tvDeliver.setVisibility(View.GONE);
			tvComment.setVisibility(View.GONE);
			tvConfirmReceive.setVisibility(View.GONE);
		} else {
			tvState.setText("订单已完成");
			ivState.setImageResource(R.drawable.wancheng);
			tvTopayRightNow.setVisibility(View.GONE);
			tvCancelOrder.setVisibility(View.GONE);
			tvDeliver.setVisibility(View.GONE);
			tvComment.setVisibility(View.GONE);
			tvConfirmReceive.setVisibility(View.GONE);
		}
	}

	/**
	 * The activity listens to all five buttons, and onClick tells them apart by identity. This
	 * must run after injection, because these fields are null before it.
	 */
	private void setListeners() {
		tvComment.setOnClickListener(this);
		tvConfirmReceive.setOnClickListener(this);
		tvCancelOrder.setOnClickListener(this);
		tvTopayRightNow.setOnClickListener(this);
		tvDeliver.setOnClickListener(this);
	}

	/**
	 * Renders productList. getItem returns null, so callers index productList directly, and a
	 * row's position serves as its item id.
	 */
	class ProductOrderAdapter extends BaseAdapter {
		public int getCount() {
			return productList == null ? 0 : productList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the holder stored as the view tag. Views are overwritten for
		 * each position rather than reset, so anything a branch leaves unset keeps what the
		 * recycled row showed before.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ProductViewHolder holder;
			if (convertView == null) {
				holder = new ProductViewHolder();
				convertView = View.inflate(MyOrderDetailActivity.this, R.layout.item_product, null);
				holder.ivbookImage = (ImageView) convertView.findViewById(R.id.ivbookImage);
				holder.tvBookName = (TextView) convertView.findViewById(R.id.tvBookName);
				holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
				holder.tvProType = (TextView) convertView.findViewById(R.id.tvProType);
				holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);

				holder.rlPackage = (RelativeLayout) convertView.findViewById(R.id.rlPackage);
				holder.tvPackageList = (TextView) convertView.findViewById(R.id.tvPackageList);
				holder.tvllBack = (TextView) convertView.findViewById(R.id.tvllBack);
				holder.llBack = (LinearLayout) convertView.findViewById(R.id.llBack);
				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder) convertView.getTag();
			}
			// pType 1 reads the online-course fields and any other value reads the book fields,
			// matching how onRequestSuccess filled them. A null or empty image path shows the
			// default image instead of loading one through Picasso.
			if (productList.get(position).getpType() == 1) {
				holder.tvProType.setText("网课");
				holder.tvBookName.setText(productList.get(position).getNetworkName());
				holder.tvMoney.setText("¥" + productList.get(position).getPresentPrice());
				holder.tvNum.setText("x" + productList.get(position).getNum());
				if (productList.get(position).getNetworkImgpath() == null
						|| TextUtils.isEmpty(productList.get(position).getNetworkImgpath())) {
					holder.ivbookImage.setImageResource(R.drawable.default_image_s);
				} else {
					Picasso.with(MyOrderDetailActivity.this).load(productList.get(position).getNetworkImgpath())
							.placeholder(R.drawable.default_image_s).into(holder.ivbookImage);
				}
			} else {
				holder.tvProType.setText("图书");
				holder.tvBookName.setText(productList.get(position).getpName());
				holder.tvMoney.setText("¥" + productList.get(position).getPresentPrice());
				holder.tvNum.setText("x" + productList.get(position).getNum());
				if (productList.get(position).getpListImg() == null
						|| TextUtils.isEmpty(productList.get(position).getpListImg())) {
					holder.ivbookImage.setImageResource(R.drawable.default_image_s);
				} else {
					Picasso.with(MyOrderDetailActivity.this).load(productList.get(position).getpListImg())
							.placeholder(R.drawable.default_image_s).into(holder.ivbookImage);
				}
			}
			// Puts line breaks between the bundle item names but not after the last one. Example:
			// names A, B and C give A, a break, B, a break, C, with no trailing break.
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
			// The refund control is shown only while the order is not_deliver or not_received. It
			// is re-enabled on every bind because refunded_del disables it. Status labels: null or
			// really offers a refund; refund_audit reads refunded when the order is not shipped
			// and in progress when it awaits receipt; refund, refunded_received and
			// refunded_refuse read in progress; refunded_completed reads refunded; refunded_del
			// reads refund cancelled and disables the control.
			if (orderState.equals("not_deliver") || orderState.equals("not_received")) {
				holder.llBack.setVisibility(View.VISIBLE);
				holder.tvllBack.setVisibility(View.VISIBLE);
				holder.tvllBack.setEnabled(true);
				if (productList.get(position).getStatus() == null) {
					holder.tvllBack.setText("退款");// 未退款
				} else if (productList.get(position).getStatus().equals("really")) {// 未退款
					holder.tvllBack.setText("退款");// 未退款
				} else if (productList.get(position).getStatus().equals("refund_audit")
						&& orderState.equals("not_deliver")) {
					holder.tvllBack.setText("已退款");
				} else if (productList.get(position).getStatus().equals("refund_audit")
						&& orderState.equals("not_received")) {
					holder.tvllBack.setText("退款中");
				} else if (productList.get(position).getStatus().equals("refund")) {// 退款中
					holder.tvllBack.setText("退款中");// 退款中
				} else if (productList.get(position).getStatus().equals("refunded_completed")) {
					holder.tvllBack.setText("已退款");
				} else if (productList.get(position).getStatus().equals("refunded_del")) {
					holder.tvllBack.setText("退款取消");
					holder.tvllBack.setEnabled(false);
				} else if (productList.get(position).getStatus().equals("refunded_received")) {
					holder.tvllBack.setText("退款中");
				} else if (productList.get(position).getStatus().equals("refunded_refuse")) {
					holder.tvllBack.setText("退款中");
				}
			} else {
				holder.llBack.setVisibility(View.GONE);
			}
			// A new listener is attached on each bind so that it captures this row's position. For
			// a not_deliver order whose item is unrefunded (status null or really), a refund is
			// applied for directly once the dialog is confirmed. Otherwise the status chooses
			// between the refund form and the refund detail screen, and either one receives the
			// product detail id.
			holder.tvllBack.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (orderState.equals("not_deliver") && (productList.get(position).getStatus() == null
							|| productList.get(position).getStatus().equals("really"))) {
						// The labels are swapped relative to the callbacks: the confirm button
						// shows cancel and only dismisses, while the cancel button shows OK and
						// sends the refund request. The action therefore lives in
						// onDialogCancelClick.
						CustomAlertDialog alertDialog = new CustomAlertDialog(MyOrderDetailActivity.this) {
							public void onDialogConfirmClick() {
								dismiss();
							}

							public void onDialogCancelClick() {
								currentPosition = position;
								applyRefundHttp.request(productList.get(position).getoId(), null, null, 2, null);
								dismiss();
							}
						};
						alertDialog.setTitle("提示");
						alertDialog.setConfirm("取消");
						alertDialog.setCancel("确定");
						alertDialog.setMessage("您确定要退款?");
						alertDialog.show();
					} else if (productList.get(position).getStatus() == null) {// 未退款
						Intent intent = new Intent(MyOrderDetailActivity.this, OrderBackMoneyActivity.class);
						intent.putExtra("podId", productList.get(position).getoId());
						intent.putExtra("money", productList.get(position).getpPresentPrice());
						startActivity(intent);
					} else if (productList.get(position).getStatus().equals("really")) {// 未退款
						Intent intent = new Intent(MyOrderDetailActivity.this, OrderBackMoneyActivity.class);
						intent.putExtra("money", productList.get(position).getpPresentPrice());
						intent.putExtra("podId", productList.get(position).getoId());
						startActivity(intent);
					} else if (productList.get(position).getStatus().equals("refund_audit")) {
						Intent intent = new Intent(MyOrderDetailActivity.this, BackMoneyDetailActivity.class);
						intent.putExtra("status", "refund_audit");
						intent.putExtra("podId", productList.get(position).getoId());
						startActivity(intent);
					} else if (productList.get(position).getStatus().equals("refund")) {// 退款中
						Intent intent = new Intent(MyOrderDetailActivity.this, BackMoneyDetailActivity.class);
						intent.putExtra("status", "refund");
						intent.putExtra("podId", productList.get(position).getoId());
						startActivity(intent);
					} else if (productList.get(position).getStatus().equals("refunded_completed")) {// 退款完成
						Intent intent = new Intent(MyOrderDetailActivity.this, BackMoneyDetailActivity.class);
						intent.putExtra("status", "refunded_completed");
						intent.putExtra("podId", productList.get(position).getoId());
						startActivity(intent);
					} else if (productList.get(position).getStatus().equals("refunded_del")) {// 退款取消
						// For a not-shipped order, a cancelled refund is applied for again
						// directly, without a dialog. In other states the user goes to the refund
						// form with the item's price.
						if (orderState.equals("not_deliver")) {
							currentPosition = position;
							applyRefundHttp.request(productList.get(position).getoId(), null, null, 2, null);
						} else {
							Intent intent = new Intent(MyOrderDetailActivity.this, OrderBackMoneyActivity.class);
							intent.putExtra("money", productList.get(position).getpPresentPrice());
							intent.putExtra("podId", productList.get(position).getoId());
							startActivity(intent);
						}
					} else if (productList.get(position).getStatus().equals("refunded_refuse")) {// 已拒绝
						Intent intent = new Intent(MyOrderDetailActivity.this, BackMoneyDetailActivity.class);
						intent.putExtra("status", "refunded_refuse");
						intent.putExtra("podId", productList.get(position).getoId());
						startActivity(intent);
					} else if (productList.get(position).getStatus().equals("refunded_received")) {
						Intent intent = new Intent(MyOrderDetailActivity.this, BackMoneyDetailActivity.class);
						intent.putExtra("status", "refunded_received");
						intent.putExtra("podId", productList.get(position).getoId());
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

		class ProductViewHolder {
			ImageView ivbookImage;
			TextView tvBookName;
			TextView tvMoney;
			TextView tvProType;
			TextView tvNum;
			TextView tvPackageList;
			RelativeLayout rlPackage;
			TextView tvllBack;
			LinearLayout llBack;
		}
	}

	/**
	 * Reports five rows and inflates item_order_deliver_detail without filling any holder field,
	 * so each row shows the layout's default content.
	 */
	private class OrderdetailAdapter extends BaseAdapter {
		public int getCount() {
			return 5;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(MyOrderDetailActivity.this, R.layout.item_order_deliver_detail, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

		class ViewHolder {
			ImageView ivBookIcon;
			TextView tvBookName;
			TextView tvPublish;
			TextView tvPrice;
			ImageView ivStar;
			TextView tvComment;
		}

	}

	/**
	 * Sets the title and the back icon on every start; the back icon just finishes this screen.
	 */
	protected void onStart() {
		super.onStart();
		setHeadTitle("订单详情");
		setLeftIcon(R.drawable.details_menu_back, new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}

	/**
	 * Handles the five action buttons by identity after the base class has seen the click. Each
	 * branch reads myOrder or the cached fields, which a code-0 response fills in.
	 */
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		super.onClick(v);
		if (v == tvComment) {
			// With several products, the comment list opens for the whole order. With exactly one
			// product, the comment form opens for it, with its detail id. An empty product list
			// does nothing.
			if (myOrder.getProList().size() > 1) {
				Intent intent = new Intent(this, CommentListActivity.class);
				intent.putExtra("orderId", myOrder.getId());
				startActivity(intent);
			} else if (myOrder.getProList().size() == 1) {// 如果商品数目是1个
				Intent intent = new Intent(this, CommentOrderCompletedActivity.class);
				intent.putExtra("productId", myOrder.getProList().get(0).getProductId());
				intent.putExtra("podId", myOrder.getProList().get(0).getoId());
				startActivity(intent);
			}
		}
		if (v == tvConfirmReceive) {// 确认收货
			// As in the refund dialog, the OK label sits on the cancel callback. That callback
			// sends the receipt request and shows progress until the code-2 response hides it.
			CustomAlertDialog alertDialog = new CustomAlertDialog(this) {
				public void onDialogConfirmClick() {
					dismiss();
				}

				public void onDialogCancelClick() {
					receivedOrderHttp.request(myOrder.getId());
					showProgress(true);
					dismiss();
				}

			};
			alertDialog.setTitle("温馨提示");
			alertDialog.setConfirm("取消");
			alertDialog.setCancel("确定");
			alertDialog.setMessage("您确定已收到商品?");
			alertDialog.show();

		}
		if (v == tvCancelOrder) {// 取消订单
			// The cancel callback, labelled OK, sends the cancellation and shows progress until
			// the code-1 response hides it.
			CustomAlertDialog alertDialog = new CustomAlertDialog(this) {
				public void onDialogConfirmClick() {
					dismiss();
				}

				public void onDialogCancelClick() {
					delWorkOrderListHttp.request(myOrder.getId());
					showProgress(true);
					dismiss();
				}

			};
			alertDialog.setTitle("温馨提示");
			alertDialog.setConfirm("取消");
			alertDialog.setCancel("确定");
			alertDialog.setMessage("您确定要取消此订单吗?");
			alertDialog.show();
		}
		if (v == tvTopayRightNow) {// 立即付款
			// Forwards the cached order data so the payment screen can show the order without
			// fetching it again. productList is sent as a Serializable extra, so each Product must
			// be serializable for the intent to be delivered.
			Intent intent = new Intent(this, PayOrderActivity.class);
			intent.putExtra("productList", productList);// 商品列表
			intent.putExtra("proTotalMoney", proTotalMoney);// 网课，图书金额总和
			intent.putExtra("districtCn", districtCn);// 地区
			intent.putExtra("address", address);// 街道地址
			intent.putExtra("consignee", consignee);// 收货人
			intent.putExtra("telephone", telephone);// 收货人手机号
			intent.putExtra("remark", remark);// 备注
			intent.putExtra("orderCode", orderCode);// 订单编号
			intent.putExtra("orderId", orderId);// 订单id
			startActivity(intent);
		}
		if (v == tvDeliver) {// 查看物流
			// Opens the logistics screen for this order and finishes the detail screen, so
			// returning here takes a new launch.
			Intent intent = new Intent(this, LookDeliverActivity.class);
			intent.putExtra("id", myOrder.getId());
			startActivity(intent);
			finish();
		}
	}
}
