/*
 * Shows an order that is ready to pay and pays it through Alipay or WeChat Pay. onCreate copies
 * the products, total, address and order identifiers from the launching intent into fields, fills
 * the header views and lists the products through the inner adapter. Tapping the pay button opens
 * a menu whose two method checkboxes are kept mutually exclusive. Confirming starts either the
 * Alipay SDK, whose outcome returns on the handler field, or a server request for WeChat
 * parameters that onRequestSuccess then hands to WeChat. Both success paths open PayResultActivity
 * with the order code and id and close this screen.
 */
package com.spark.profession.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.alipay.AlipayUtil;
import com.spark.profession.alipay.PayResult;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.MyAddress;
import com.spark.profession.entity.ProPackage;
import com.spark.profession.entity.Product;
import com.spark.profession.http.InitHttp;
import com.spark.profession.http.MyAddressListHttp;
import com.spark.profession.http.WeixinPayHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.wxapi.WXPayEntryActivity;
import com.spark.profession.wxapi.WXPayResultListener;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付订单
 */

public class PayOrderActivity extends BaseActivity implements WXPayResultListener {

    private ProductOrderAdapter adapter;
    private NoScrollListView lvProInfo;
    private List<Product> productList;
    private double proTotalMoney;
    private TextView tvButton3, tvButton4, tvConfirm;
    private LinearLayout payMenu;
    private RelativeLayout payBackround;
    private CheckBox cbAli, cbWeixin;
    private TextView tvPostType, tvServiceName1, tvPhoneNumber, tvServiceAddress;
    private List<MyAddress> addresses;
    private ArrayList<String> pscIds;
    private MyAddressListHttp myAddressListHttp;
    private String districtCn, address, consignee, telephone, addressId, remark, orderCode, orderId;

    private RelativeLayout rlAli, rlWeixin;
    private TextView tvMessage;

    private double deliver;

    private IWXAPI msgApi;
    /**
     * Its reply is handled in onRequestSuccess under request code 105, after which getReq holds
     * the built payment request or null.
     */
    private WeixinPayHttp weixinPayHttp = new WeixinPayHttp(this, this);

    private InitHttp initHttp = new InitHttp(this,this);

    /**
     * Alipay outcomes arrive on this handler as a message whose obj is the raw result string;
     * PayResult parses it, and only the status code decides what the user sees.
     */
    private AlipayUtil alipayUtil = new AlipayUtil(this, new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayResult payResult = new PayResult((String) msg.obj);
            Log.e("payresult---->", payResult.getResult());
            String resultStatus = payResult.getResultStatus();
            Log.e("payresultStatue---->", resultStatus);
            // 判断resultStatus 为“9000”则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                UiUtil.showShortToast(getApplicationContext(), "支付成功");
                // On success the order code and id are forwarded so the result screen can show the
                // order and open its details.
                Intent intent = new Intent(PayOrderActivity.this, PayResultActivity.class);
                intent.putExtra("orderCode", orderCode);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // “8000”代表支付结果还在等待确认

                UiUtil.showShortToast(getApplicationContext(), "支付结果确认中");
            } else {
                // 其他值就可以判断为支付失败
                UiUtil.showShortToast(getApplicationContext(), "支付失败,请重新支付！");
            }
        }
    });
    /**
     * Evaluated when the activity object is constructed, before onCreate runs, so it holds the
     * user present at that moment.
     */
    private String userId = AppHolder.getInstance().getUser().getId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        lvProInfo = (NoScrollListView) findViewById(R.id.lvProInfo);
        payMenu = (LinearLayout) findViewById(R.id.payMenu);
        payBackround = (RelativeLayout) findViewById(R.id.payBackround);
        tvPostType = (TextView) findViewById(R.id.tvPostType);
        tvServiceName1 = (TextView) findViewById(R.id.tvServiceName1);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        tvServiceAddress = (TextView) findViewById(R.id.tvServiceAddress);
        tvButton3 = (TextView) findViewById(R.id.tvButton3);
        tvButton4 = (TextView) findViewById(R.id.tvButton4);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        rlAli = (RelativeLayout) findViewById(R.id.rlAli);
        rlWeixin = (RelativeLayout) findViewById(R.id.rlWeixin);
        cbAli = (CheckBox) findViewById(R.id.cbAli);
        cbWeixin = (CheckBox) findViewById(R.id.cbWeixin);

        // Every value shown on this screen comes from the launching intent; missing doubles
        // default to 0 and missing strings are null, which the string concatenation below prints
        // as "null".
        Intent i = getIntent();
        productList = (List<Product>) i.getSerializableExtra("productList");
        deliver = i.getDoubleExtra("deliver", 0);
        proTotalMoney = i.getDoubleExtra("proTotalMoney", 0);
        districtCn = i.getStringExtra("districtCn");
        address = i.getStringExtra("address");
        consignee = i.getStringExtra("consignee");
        telephone = i.getStringExtra("telephone");
        remark = i.getStringExtra("remark");
        orderCode = i.getStringExtra("orderCode");
        orderId = i.getStringExtra("orderId");

        // The total is concatenated as a double, so 12.5 displays as ¥12.5 and 10 as ¥10.0.
        tvButton3.setText("¥" + proTotalMoney);
        if (!TextUtils.isEmpty(remark)) {
            tvMessage.setText(remark);
        } else {
            tvMessage.setText("暂无留言");
        }
        tvServiceName1.setText(consignee);
        tvServiceAddress.setText(districtCn + " " + address);
        tvPhoneNumber.setText(telephone);
        // The adapter is attached only after productList is read, since getCount and getView both
        // read that field.
        adapter = new ProductOrderAdapter();
        lvProInfo.setAdapter(adapter);

        setListeners();
        // Created and registered here so that onRequestSuccess can later send the payment request
        // through it.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WEIXIN_APP_ID");
        // Issued once per creation, with the device IMEI, IMSI and local version code.
        initHttp.requestInitInfo(DeviceUtil.getDeviceIMEI(this), DeviceUtil.getDeviceIMSI(this), DeviceUtil.getLocalVersionCode(this),0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("订单支付");
        // The back icon only closes the screen; no result is returned to the caller.
        setLeftIcon(R.drawable.details_menu_back, new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // 105: 微信支付参数请求
        if (requestCode == 105) {
            // A null request means none could be built from the reply, so the user is asked to try
            // again instead of calling WeChat.
            PayReq req = weixinPayHttp.getReq();
            if (req != null)
                msgApi.sendReq(req);
            else
                UiUtil.showShortToast(this, "微信支付错误,请重试");
        }
    }

    private void setListeners() {
        // All clicks route to the single onClick below, which tells the views apart by identity.
        tvButton4.setOnClickListener(this);
        payBackround.setOnClickListener(this);
        rlAli.setOnClickListener(this);
        rlWeixin.setOnClickListener(this);
        cbAli.setOnClickListener(this);
        cbWeixin.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // Registers this screen so onWXPayResult receives WeChat's result code for the payment
        // started here.
        WXPayEntryActivity.setPayResultListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Each check is a separate if, so a click acts only on the branch for its own view;
        // tapping either a method's row or its checkbox selects that method and clears the other.
        if (v == tvButton4) {// 立即支付
            showPayMenu();
        }
        if (v == payBackround) {
            hidePayMenu();
        }
        if (v == rlAli || v == cbAli) {
            cbAli.setChecked(true);
            cbWeixin.setChecked(false);
        }
        if (v == rlWeixin || v == cbWeixin) {
            cbWeixin.setChecked(true);
            cbAli.setChecked(false);
        }
        if (v == tvConfirm) {
            // With neither method ticked the menu stays open and a toast asks for a choice;
            // otherwise the menu closes and Alipay is used when its box is ticked, WeChat in every
            // other case.
            if (!cbWeixin.isChecked() && !cbAli.isChecked()) {
                UiUtil.showShortToast(this, "请选择支付方式");
            } else {
                hidePayMenu();
                if (cbAli.isChecked())
                    executeAliPay();
                else
                    executeWeixinPay();
            }
        }
    }

    private void showPayMenu() {
        // Shows the menu and the backdrop, fading the backdrop from alpha 0 to 1 with duration
        // 300; tapping the backdrop later hides both.
        UiUtil.show_menu(this, payMenu);
        payMenu.setVisibility(View.VISIBLE);
        AnimationUtils.AlphaAnimation(payBackround, 0, 1, 300);
        payBackround.setVisibility(View.VISIBLE);
    }

    private void hidePayMenu() {
        // Both views start a fade from 1 to 0 with duration 100 and are set GONE straight after,
        // within the same call.
        AnimationUtils.AlphaAnimation(payBackround, 1, 0, 100);
        AnimationUtils.AlphaAnimation(payMenu, 1, 0, 100);
        payBackround.setVisibility(View.GONE);
        payMenu.setVisibility(View.GONE);
    }

    private void executeAliPay() {
        // Joins every product name followed by a plus, so products A and B give "A+B+"; a null or
        // empty list gives an empty string.
        StringBuffer sb = new StringBuffer();
        if (productList != null && productList.size() > 0) {
            for (Product product : productList) {
                sb = sb.append(product.getpName() + "+");
            }
        }
        String goodsName = sb.toString();
        if (goodsName.endsWith(",")) {
            goodsName.substring(0, goodsName.length() - 1);
        }
        Log.e("alipay:", "pay");
        // Sends the order code, fixed subject and body text, the total as a decimal string such as
        // "12.5", and the server notify address; the outcome comes back on the handler field.
        alipayUtil.pay(orderCode,
                "示例商城订单结算",
                "示例商城订单结算",
                proTotalMoney+"",
                "http://pay.notify.example/phoneMobile.do?act=notifyReceiver");
    }

    private void executeWeixinPay() {
        // Only asks the server for WeChat payment parameters; the WeChat call itself happens in
        // onRequestSuccess once request 105 succeeds. The user id is read from AppHolder at click
        // time, not from the userId field.
        weixinPayHttp.requestWeixinReq(AppHolder.getInstance().getUser().getId(), orderCode);
        showProgressWithText(true, "获取支付信息...");
    }

    @Override
    public void onWXPayResult(int errCode) {
        // Only errCode 0 is acted on; any other code leaves this screen open without a message, so
        // the user can choose to pay again.
        if (errCode==0){
            UiUtil.showShortToast(this,"支付成功");
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("orderCode", orderCode);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Lists productList in its given order, one item_product row per product, reusing rows through
     * a holder kept in the view tag.
     */
    class ProductOrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null product list is shown as empty rather than failing.
            return productList == null ? 0 : productList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductViewHolder productViewHolder;
            // Child views are looked up only when a row is first inflated; recycled rows get their
            // holder back from the tag.
            if (convertView == null) {
                productViewHolder = new ProductViewHolder();
                convertView = View.inflate(PayOrderActivity.this, R.layout.item_product,
                        null);
                productViewHolder.ivbookImage = (ImageView) convertView.findViewById(R.id.ivbookImage);
                productViewHolder.tvBookName = (TextView) convertView.findViewById(R.id.tvBookName);
                productViewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                productViewHolder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                productViewHolder.rlPackage = (RelativeLayout) convertView.findViewById(R.id.rlPackage);
                productViewHolder.tvPackageList = (TextView) convertView.findViewById(R.id.tvPackageList);
                convertView.setTag(productViewHolder);
            } else {
                productViewHolder = (ProductViewHolder) convertView.getTag();
            }

            // There are two product shapes. An item with a pName uses the p* name, price and image
            // fields. Otherwise the network* fields and getPresentPrice are used.
            if (!TextUtils.isEmpty(productList.get(position).getpName())) {
                productViewHolder.tvBookName.setText(productList.get(position).getpName());
                productViewHolder.tvMoney.setText("¥" + productList.get(position).getpPresentPrice());
                productViewHolder.tvNum.setText("x" + productList.get(position).getNum());

                // A null or empty image URL skips loading and cancels any Picasso load still aimed
                // at this recycled ImageView.
                if (productList.get(position).getpListImg() != null && !TextUtils.isEmpty(productList.get(position).getpListImg()))
                    Picasso.with(PayOrderActivity.this).load(productList.get(position).getpListImg()).placeholder(R.drawable.default_image_s).into(productViewHolder.ivbookImage);
                else
                    Picasso.with(PayOrderActivity.this).cancelRequest(productViewHolder.ivbookImage);
                    productViewHolder.ivbookImage.setImageResource(R.drawable.default_image_s);

            } else {
                productViewHolder.tvBookName.setText(productList.get(position).getNetworkName());
                productViewHolder.tvMoney.setText("¥" + productList.get(position).getPresentPrice());
                productViewHolder.tvNum.setText("x" + productList.get(position).getNum());
                if (productList.get(position).getNetworkImgpath() != null && !TextUtils.isEmpty(productList.get(position).getNetworkImgpath()))
                    Picasso.with(PayOrderActivity.this).load(productList.get(position).getNetworkImgpath()).placeholder(R.drawable.default_image_s).into(productViewHolder.ivbookImage);
                else
                    Picasso.with(PayOrderActivity.this).cancelRequest(productViewHolder.ivbookImage);
                    productViewHolder.ivbookImage.setImageResource(R.drawable.default_image_s);
            }

            // Package names are joined with line breaks and no trailing one, so A, B, C become
            // "A\nB\nC"; with no packages the area is hidden, so a recycled row does not keep an
            // earlier product's list.
            if (productList.get(position).getPackages() != null && productList.get(position).getPackages().size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < productList.get(position).getPackages().size(); i++) {
                    sb.append(productList.get(position).getPackages().get(i).getProductName());

                    if (i < productList.get(position).getPackages().size() - 1) {
                        sb.append("\n");
                    }
                }
                productViewHolder.rlPackage.setVisibility(View.VISIBLE);
                productViewHolder.tvPackageList.setText(sb);
            } else {
                productViewHolder.rlPackage.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ProductViewHolder {
            ImageView ivbookImage;
            TextView tvBookName, tvNum, tvMoney, tvPackageList;
            RelativeLayout rlPackage;
        }

    }
}
