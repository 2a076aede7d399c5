/*
 * Shows the user's coupons in a pull-to-refresh scroll view, loads them a page at a time through
 * CouponsHttp, and opens a popup for redeeming a code. Each request carries an id (0 for the first
 * load, 1 for refresh, 2 for load more), and onRequestSuccess switches on that id. It then reads
 * the latest page from couponsHttp and appends it to couponsList, the list the adapter draws. Id 8
 * reads the received coupons instead. The isUsed flag picks which list is requested ("0" when
 * true, "1" when false) and how each row is styled. A page with fewer than 10 entries is treated
 * as the last one.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Coupons;
import com.spark.profession.http.CouponsHttp;
import com.spark.profession.view.GaincouponsWindow;
import com.spark.profession.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshScrollView scrollView;
    private TextView checkused;
    private ScrollListView lv_mycoupons;
    /**
     * One-based page number: refresh resets it to 1 and loadMore advances it before each request.
     */
    private int currentPage = 1;
    private CouponsAdapter adapter;
    /**
     * Every CouponsAdapter built here wraps this same list object, so clearing or appending to it
     * changes what the list view shows after a notify or a new setAdapter.
     */
    private List<Coupons> couponsList;
    private CouponsHttp couponsHttp;
    private GaincouponsWindow gaincouponsWindow;
    /**
     * Toggled by the checkused label; read both when building the request and in getView to pick
     * the grey or red row style.
     */
    private boolean isUsed = false;
    /**
     * Footer shown once the last page has been reached, and hidden again when a full first page
     * arrives.
     */
    private LinearLayout nomore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoupons);
        initView();
        initData();
    }

    private void initView() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        // Starts with both pull directions; initList and the load-more branch narrow it to
        // pull-down only when no further page is expected.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(this);
        title = (TextView) findViewById(R.id.tvTitle);
        rightText = (TextView) findViewById(R.id.tvRightText);
        leftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
        lv_mycoupons = (ScrollListView) findViewById(R.id.lv_mycoupons);
        checkused = (TextView) findViewById(R.id.checkused);
        nomore = (LinearLayout) findViewById(R.id.nomore);

        title.setText("我的优惠券");
        rightText.setText("兑换");

        checkused.setOnClickListener(this);
        rightText.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
    }

    private void initData() {

        couponsList = new ArrayList<>();
        adapter = new CouponsAdapter(couponsList);
        lv_mycoupons.setAdapter(adapter);
        couponsHttp = new CouponsHttp(this, this);
        // The third argument is the id that comes back in onRequestSuccess; 0 there appends the
        // page without clearing.
        couponsHttp.requestMyCouponList(isUsed ?  "0" : "1", currentPage, 0);
        gaincouponsWindow = new GaincouponsWindow(this);
        gaincouponsWindow.setOnCommitListener(new GaincouponsWindow.OnCommitListener() {
            @Override
            public void onCommit(String num) {
                couponsHttp.gainCoupons("4", num, null);
            }
        });
    }

    /**
     * Going back to page 1 with id 1 makes onRequestSuccess clear the old rows before adding the
     * new page, so rows are not duplicated.
     */
    private void refresh() {
        currentPage = 1;
        couponsHttp.requestMyCouponList(isUsed ?  "0" : "1", currentPage, 1);
    }

    private void loadMore() {
        currentPage++;
        couponsHttp.requestMyCouponList(isUsed ?  "0" : "1", currentPage, 2);
    }


    @Override
    public void onRequestSuccess(int id) {
        super.onRequestSuccess(id);
        // Ends the pull indicator for every response id before the id-specific handling.
        scrollView.onRefreshComplete();
        switch (id){
            case 0:
                initList();
                break;
            case 1:
                couponsList.clear();
                initList();
                break;
            case 2:
                List<Coupons> list  = couponsHttp.getMyCouponsList();
                // An empty page or a short one, for example 7 rows, is taken as the end. Pull-up
                // is switched off, a toast is shown and the footer appears, and any rows that came
                // back are still appended below.
                if (list.size() == 0){
                    scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    VdsAgent.showToast(Toast.makeText(this,"没有更多了~",Toast.LENGTH_SHORT));
                    nomore.setVisibility(View.VISIBLE);
                }else if (list.size() < 10){
                    scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    VdsAgent.showToast(Toast.makeText(this,"已经是最后一页了~",Toast.LENGTH_SHORT));
                    nomore.setVisibility(View.VISIBLE);
                }
                couponsList.addAll(list);
                adapter.notifyDataSetChanged();
                break;
            case 8:
                // The cast to ArrayList selects the Serializable overload of putExtra when the
                // list is passed to NewCouponsActivity.
                ArrayList<Coupons> list1 = (ArrayList<Coupons>) couponsHttp.getReceivedCoupons();
                if (list1 != null && list1.size()>0) {
                    gaincouponsWindow.dismiss();
                    // Request code 200 is what onActivityResult matches to reload the list when
                    // that screen returns.
                    startActivityForResult(new Intent(this, NewCouponsActivity.class).putExtra("coupons", list1), 200);
                }else {
                   // With no coupons in the result, the popup stays open and the server's message
                   // from getSucInfo is shown instead.
                   VdsAgent.showToast(Toast.makeText(this,couponsHttp.getSucInfo(),Toast.LENGTH_SHORT));
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 200:
                // Refreshes for any result code, so the list reloads however NewCouponsActivity
                // was closed.
                refresh();
                break;
        }
    }

    private void initList() {
        // A first page of 10 or more rows re-enables pull-up, since an earlier short page or
        // load-more may have turned it off. Fewer rows, such as 3, keep pull-down only and show
        // the footer.
        if (couponsHttp.getMyCouponsList().size() < 10){
            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            nomore.setVisibility(View.VISIBLE);
        }else {
            scrollView.setMode(PullToRefreshBase.Mode.BOTH);
            nomore.setVisibility(View.GONE);
        }
        couponsList.addAll(couponsHttp.getMyCouponsList());
        // Builds a fresh adapter over the same shared list and rebinds it rather than calling
        // notifyDataSetChanged.
        adapter = new CouponsAdapter(couponsList);
        lv_mycoupons.setAdapter(adapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()){
            case R.id.ivLeftIcon:
                finish();
                break;
            case R.id.tvRightText:
                gaincouponsWindow.showWindow(rightText);
                break;
            case R.id.checkused:
                // Flips between the two lists; the label is set to name the list the user can
                // switch to next.
                if(isUsed) {
                    isUsed = false;
                    checkused.setText("|  查看无效券》");
                }
                else {
                    isUsed = true;
                    checkused.setText("|  我的优惠券》");

                }
                // Reloads from page 1 so the rows shown match the new isUsed value.
                refresh();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadMore();
    }

    class  CouponsAdapter extends BaseAdapter{
        List<Coupons> couponsList;
        public CouponsAdapter(List<Coupons> couponsList){
            this.couponsList = couponsList;
        }

        @Override
        public int getCount() {
            return couponsList.size();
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
            Coupons coupons = couponsList.get(position);
            CouponsHolder holder;
            if (convertView == null){
                convertView  = getLayoutInflater().inflate(R.layout.item_mycoupons, null);
                holder = new CouponsHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (CouponsHolder) convertView.getTag();
            }

            // Both branches set the background, both text colours and the flag, because a recycled
            // row may still carry the other style.
            if (isUsed){
                holder.right_layout.setBackgroundResource(R.drawable.right_short);
                holder.tv_price.setTextColor(getResources().getColor(R.color.text_dark_date_and_time));
                holder.icon.setTextColor(getResources().getColor(R.color.text_dark_date_and_time));
                holder.flag_used.setVisibility(View.VISIBLE);
            }else {
                holder.right_layout.setBackgroundResource(R.drawable.right_short_red);
                holder.tv_price.setTextColor(getResources().getColor(R.color.text_dark_red));
                holder.icon.setTextColor(getResources().getColor(R.color.text_dark_red));
                holder.flag_used.setVisibility(View.GONE);
            }

            holder.coupons_type.setText(coupons.getName());

            // The expiry label is the fixed prefix followed by getInvalidTime as returned, with no
            // date formatting.
            holder.coupons_limit.setText("有效期至：" +coupons.getInvalidTime());

            holder.tv_price.setText(coupons.getDiscountMoney()+"");
            // The minimum-spend condition is built from getMinMoney between the two fixed Chinese
            // fragments.
            holder.tv_model.setText("满"+coupons.getMinMoney()+"元可用");
            return convertView;
        }
    }

    /**
     * Caches the row's child views once, at inflation, so getView does not search for them again
     * on every bind.
     */
    class CouponsHolder{
        TextView coupons_type;
        TextView coupons_limit;
        TextView tv_price;
        TextView tv_model;
        TextView icon;
        ImageView flag_used;
        RelativeLayout left_layout;
        LinearLayout right_layout;
        CouponsHolder(View converview){
            coupons_type = (TextView) converview.findViewById(R.id.coupons_type);
            coupons_limit = (TextView) converview.findViewById(R.id.coupons_limit);
            tv_price = (TextView) converview.findViewById(R.id.tv_price);
            tv_model = (TextView) converview.findViewById(R.id.tv_model);
            icon = (TextView) converview.findViewById(R.id.icon);
            flag_used = (ImageView) converview.findViewById(R.id.flag_used);
            left_layout = (RelativeLayout) converview.findViewById(R.id.left_layout);
            right_layout = (LinearLayout) converview.findViewById(R.id.right_layout);
        }
    }
}
