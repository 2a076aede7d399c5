/*
 * Shows the logistics trail of a returned item. onCreate reads the id, mobile and address extras
 * and shows the phone and address at once. It then attaches an empty list adapter and, if id is
 * present, requests the trail with a progress message. onRequestSuccess with code 6 stores the
 * returned entries in items, which the inner adapter reads directly, and refreshes the list. items
 * is the only state the adapter and activity share, and it stays null until the request succeeds.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.DeliverInfoItem;
import com.spark.profession.http.GetLogisticsByOrderIdHttp;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;

import java.util.List;

/**
 * 退款查看物流
 */
public class BackMoneyLookDeliveryActivity extends BaseActivity {


    private TextView tvPhoneNumber;
    private TextView tvServiceAddress;
    private NoScrollListView listview;
    private List<DeliverInfoItem> items;
    private WuliuListAdapter adapter;
    private GetLogisticsByOrderIdHttp getLogisticsByOrderIdHttp;
    private String id;
    private String mobile;
    private String address;

    /**
     * The request helper is built at construction, so it already exists when onCreate issues the
     * request.
     */
    public BackMoneyLookDeliveryActivity() {
        getLogisticsByOrderIdHttp = new GetLogisticsByOrderIdHttp(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_money_look_delivery);

        listview = (NoScrollListView) findViewById(R.id.listview);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        tvServiceAddress = (TextView) findViewById(R.id.tvServiceAddress);

        // These extras are the ones BackMoneyDetailActivity's logistics link writes.
        id = getIntent().getStringExtra("id");
        mobile = getIntent().getStringExtra("mobile");
        address = getIntent().getStringExtra("address");

        tvPhoneNumber.setText(mobile);
        tvServiceAddress.setText(address);


        adapter = new WuliuListAdapter();
        listview.setAdapter(adapter);

        // Without an id no request is made, and the list stays empty after the toast.
        if (!TextUtils.isEmpty(id)) {
            getLogisticsByOrderIdHttp.requestBackMoneyLogistics(id);
            showProgressWithText(true, "获取物流信息");
        } else {
            UiUtil.showShortToast(this, "物流信息有误");
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 6) {
            // A missing result leaves items and the list as they were.
            if (getLogisticsByOrderIdHttp != null && getLogisticsByOrderIdHttp.getInfos() != null) {
                items = getLogisticsByOrderIdHttp.getInfos().getData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    public class WuliuListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null items count as empty, which keeps the list blank before data arrives.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Entries are not exposed through getItem; getView reads items by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reuses a recycled row's holder when there is one. Otherwise it inflates the row and
            // stores its child views in a new holder set as the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(BackMoneyLookDeliveryActivity.this).inflate(R.layout.wuliu_list_item, null);
                holder = new ViewHolder();
                holder.flag = (ImageView) convertView.findViewById(R.id.imageFlag);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.time = (TextView) convertView.findViewById(R.id.time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The first entry is highlighted with its own icon and gold text, and every other
            // entry gets the gray style. Both branches set all three properties because a recycled
            // row may still carry the other style. Example: with three entries, row 0 is gold and
            // rows 1 and 2 are gray.
            if (position == 0) {
                holder.flag.setImageResource(R.drawable.ger_botd);
                holder.content.setTextColor(getResources().getColor(R.color.text_gold_for_black_bg));
                holder.time.setTextColor(getResources().getColor(R.color.text_gold_for_black_bg));
            } else {
                holder.flag.setImageResource(R.drawable.ger_topd);
                holder.content.setTextColor(getResources().getColor(R.color.text_gray_dark));
                holder.time.setTextColor(getResources().getColor(R.color.text_gray_dark));
            }

            holder.content.setText(items.get(position).getContext());
            holder.time.setText(items.get(position).getTime());
            return convertView;
        }

        class ViewHolder {
            ImageView flag;
            TextView content;
            TextView time;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The header title is set every time the screen starts.
        setHeadTitle("查看物流");
    }
}
