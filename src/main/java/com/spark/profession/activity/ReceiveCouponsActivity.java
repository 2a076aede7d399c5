/*
 * Shows a web page and a list of coupon templates for a banner, and lets the user claim a coupon.
 * onCreate binds the views, points the WebView at a fixed page and asks CouponsHttp for the
 * templates of the bannerId passed in the intent. CouponsHttp reports back through
 * onRequestSuccess by request code. The template result fills the list through the inner adapter,
 * and the other handled code opens NewCouponsActivity with the received coupons. Each unclaimed
 * row's button sends a claim request for its own template.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.CouponTemplate;
import com.spark.profession.entity.Coupons;
import com.spark.profession.http.CouponsHttp;
import com.spark.profession.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

//领取优惠券的界面
public class ReceiveCouponsActivity extends BaseActivity {

    private ScrollListView lv_coupons;
    private List<CouponTemplate> templateList;
    private WebView webView;
    private CouponsHttp couponsHttp;
    /**
     * Banner id from the launching intent, used both for the template request and for each claim.
     */
    String bannerId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivecoupons);
        initViews();
        initValus();
    }
    private void initViews() {
        // title, rightText and leftIcon are fields inherited from BaseActivity.
        title= (TextView) findViewById(R.id.tvTitle);
        rightText= (TextView) findViewById(R.id.tvRightText);
        leftIcon= (ImageView) findViewById(R.id.ivLeftIcon);
        lv_coupons= (ScrollListView) findViewById(R.id.lv_coupons);
        webView= (WebView) findViewById(R.id.webView);
    }
    private void initValus() {
        title.setText("换新书，过新年");
        webView.getSettings().setJavaScriptEnabled(true);
        // Loading the URL and returning true keeps every link the page follows inside this WebView
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("https://www.baidu.com/");
        // Request results come back to this activity's onRequestSuccess, keyed by request code.
        couponsHttp=new CouponsHttp(this,this);
        // getStringExtra gives null when the intent has no bannerId extra, and that null is passed
        // on to the request.
        bannerId=getIntent().getStringExtra("bannerId");
        couponsHttp.couponTemplateList(bannerId);
    }


    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only codes 4 and 8 are handled; any other code only reaches the super call.
        switch (requestCode){
            //获取优惠券模板
            case 4:
                templateList=couponsHttp.getBannerTemplates();
                lv_coupons.setAdapter(new ReceiveCouponsAdapter(templateList));
                break;
            case 8:
                // The cast to ArrayList selects putExtra's Serializable overload; it throws
                // ClassCastException if the returned list is another List type.
                ArrayList<Coupons> receivedCoupons= (ArrayList<Coupons>) couponsHttp.getReceivedCoupons();
                startActivity(new Intent(this,NewCouponsActivity.class).putExtra("coupons",receivedCoupons));
                break;

        }
    }


    /**
     * Binds each CouponTemplate to a row. getItem always returns null and getItemId always returns
     * 0, so row data comes only from templateList by position.
     */
    class ReceiveCouponsAdapter extends BaseAdapter {
        List<CouponTemplate> templateList;
        ReceiveCouponsAdapter(List<CouponTemplate> templateList){
            this.templateList=templateList;
        }
        @Override
        public int getCount() {
            return templateList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecriveHolder holder;
            if(convertView==null){
                // Inflating with a null parent drops the item root's layout params; the holder is
                // kept in the tag so recycled rows skip the findViewById calls.
                convertView=getLayoutInflater().inflate(R.layout.item_receivecoupons,null);
                holder=new RecriveHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder=(RecriveHolder )convertView.getTag();
            }
            final CouponTemplate couponTemplate=templateList.get(position);
            holder.coupons_price.setText(""+couponTemplate.getDiscountMoney());
            holder.coupons_limit.setText("网课优惠券 满"+couponTemplate.getMinMoney()+"元可用"+"\n"+"有效期至："+couponTemplate.getInvalidTime());
            // A picked value of "1" marks a claimed template: its button is greyed and disabled. A
            // recycled row may keep an earlier row's click listener, but the disabled state stops
            // it from firing.
            if(couponTemplate.getPicked().equals("1")){
                holder.btn_receive.setEnabled(false);
                holder.btn_receive.setBackgroundResource(R.drawable.shape_gray_graycorner);
            }else {
                holder.btn_receive.setEnabled(true);
                holder.btn_receive.setBackgroundResource(R.drawable.shape_green_corner);
                // A fresh listener is set on every bind and captures this row's template, so a
                // recycled view claims the template it now shows.
                holder.btn_receive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Sends the claim with the fixed "5", the banner id and this template's
                        // id.
                        couponsHttp.gainCoupons("5",bannerId,couponTemplate.getId());
                    }
                });
            }
            return convertView;
        }
            class RecriveHolder{
                TextView coupons_price;
                TextView coupons_limit;
                TextView btn_receive;
            RecriveHolder(View view){
                coupons_price=(TextView)view.findViewById(R.id.coupons_price);
                coupons_limit=(TextView)view.findViewById(R.id.coupons_limit);
                btn_receive=(TextView)view.findViewById(R.id.btn_receive);
            }
        }
    }
}
