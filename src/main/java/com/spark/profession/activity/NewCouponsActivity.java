/*
 * Shows the coupons passed in through the launching Intent under the "coupons" extra, one row per
 * coupon. Each row's use-now button either closes this screen or opens HomeActivity on a tab
 * chosen by the coupon's product type. onCreate inflates the layout, binds the header views
 * inherited from BaseActivity, then builds the adapter from the Intent data. The inner adapter
 * reads the activity's needback flag only when a button is tapped, so it makes no difference that
 * initData reads the flag after attaching the adapter.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Coupons;

import java.util.ArrayList;

public class NewCouponsActivity extends BaseActivity {

    private ListView lv_newCoupons;
    /**
     * When true, tapping a use-now button finishes this activity and returns to the caller; when
     * false it opens HomeActivity. Stays false when the Intent has no "needback" extra.
     */
    private boolean needback=false;

    private ArrayList<Coupons> couponsList;
    private NewCouponsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcoupons);
        initView();
        initData();
    }

    /**
     * Binds the header fields declared in BaseActivity and the list view, and sets the header to
     * the claim-success text; must run before initData, which attaches the adapter to
     * lv_newCoupons.
     */
    private void initView() {
        title = ((TextView) findViewById(R.id.tvTitle));
        title.setText("领取成功");
        rightText = (TextView) findViewById(R.id.tvRightText);
        leftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
        lv_newCoupons = (ListView) findViewById(R.id.lv_newCoupons);
    }

    private void initData() {
        // Unchecked cast: the caller must put an ArrayList of Coupons under "coupons", and this
        // same list instance becomes the adapter's data for every row.
        couponsList = (ArrayList<Coupons>) getIntent().getSerializableExtra("coupons");
        adapter = new NewCouponsAdapter(couponsList);
        lv_newCoupons.setAdapter(adapter);
        needback=getIntent().getBooleanExtra("needback",false);
    }

    /**
     * getItem and getItemId return constants, so only getCount and getView read the coupon list.
     */
    class NewCouponsAdapter extends BaseAdapter {
        ArrayList<Coupons> couponsArrayList;

        NewCouponsAdapter(ArrayList<Coupons> couponsArrayList) {
            this.couponsArrayList = couponsArrayList;
        }

        @Override
        public int getCount() {
            return couponsArrayList.size();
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
            final Coupons coupons = couponsArrayList.get(position);
            NewCouponsHolder newCouponsHolder;
            // With no recycled row, a new one is inflated and its holder stored in the tag; a
            // recycled row reuses the holder from its tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_newcoupons, null);
                newCouponsHolder = new NewCouponsHolder(convertView);
                convertView.setTag(newCouponsHolder);
            } else {
                newCouponsHolder = (NewCouponsHolder) convertView.getTag();
            }

            // For example, a discount of 10 and a minimum of 100 render as "10元" and "订单满100元可用",
            // meaning usable on orders of 100 yuan or more.
            newCouponsHolder.coupons_price.setText(coupons.getDiscountMoney() + "元");
            newCouponsHolder.coupons_limit.setText("订单满" + coupons.getMinMoney() + "元可用");
            // Product type "1" gets the books-only text; every other value gets the online-course
            // text, and both append the invalid time as the expiry.
            if (coupons.getProductType().equals("1")) {
                newCouponsHolder.coupons_time.setText("仅在购买图书时可用 有效期至" + coupons.getInvalidTime());
            } else {
                newCouponsHolder.coupons_time.setText("仅在购买网课时可用 有效期至" + coupons.getInvalidTime());
            }

            // A new listener is set on every bind, replacing the recycled row's listener so the
            // click refers to the coupon at this position.
            newCouponsHolder.use_now.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO analytics agent before handling it.
                    VdsAgent.onClick(this, v);
                    if(needback==true){
                        finish();
                    }
                    else {
                        // The static tab index is set before launch: 3 for book coupons, 1
                        // otherwise. This activity is not finished on this path, so it stays on
                        // the back stack.
                        HomeActivity.homeIndex = coupons.getProductType().equals("1") ? 3 : 1;
                        startActivity(new Intent(NewCouponsActivity.this, HomeActivity.class));
                    }

                }
            });

            return convertView;
        }

        /**
         * Caches the four child views of an item_newcoupons row so that rebinding only sets text
         * and the listener.
         */
        class NewCouponsHolder {
            private TextView coupons_price;
            private TextView coupons_limit;
            private TextView coupons_time;
            private TextView use_now;

            NewCouponsHolder(View view) {
                coupons_price = (TextView) view.findViewById(R.id.coupons_price);
                coupons_limit = (TextView) view.findViewById(R.id.coupons_limit);
                coupons_time = (TextView) view.findViewById(R.id.coupons_time);
                use_now = (TextView) view.findViewById(R.id.use_now);
            }
        }
    }

}
