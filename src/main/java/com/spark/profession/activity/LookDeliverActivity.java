/*
 * Shows the delivery tracking of one order, named by the "id" intent extra. onCreate sends two
 * requests: one for the order's consignee, phone and address, and one for the logistics record.
 * onRequestSuccess tells the responses apart by request code and fills the header text views or
 * replaces the list of tracking entries. WuliuListAdapter reads the activity's items field
 * directly, so the list is refreshed by replacing items and calling notifyDataSetChanged. The
 * first row is drawn highlighted and the rest in gray.
 */
package com.spark.profession.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.DeliverInfo;
import com.spark.profession.entity.DeliverInfoItem;
import com.spark.profession.entity.MyOrder;
import com.spark.profession.http.GetLogisticsByOrderIdHttp;
import com.spark.profession.http.NetWorkOrderViewHttp;
import com.britetec.baselibrary.widget.NoScrollListView;

import java.util.List;

public class LookDeliverActivity extends BaseActivity {
    @InjectView(R.id.listview) NoScrollListView listview;
    @InjectView(R.id.tvFrom) TextView tvFrom; //物流名称
    @InjectView(R.id.tvNum) TextView tvNum; //物流单号
    @InjectView(R.id.tvName) TextView tvName; //收货人
    @InjectView(R.id.tvPhoneNumber) TextView tvPhoneNumber; //订单电话
    @InjectView(R.id.tvServiceAddress) TextView tvServiceAddress; //订单地址
    private WuliuListAdapter adapter;
    private DeliverInfo infos;
    /**
     * Tracking entries shown by the adapter; null until the logistics response arrives.
     */
    private List<DeliverInfoItem> items;
    private GetLogisticsByOrderIdHttp getLogisticsByOrderIdHttp;
    private String id;
    private NetWorkOrderViewHttp netWorkOrderViewHttp;
    private MyOrder myOrder;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_deliver);
        ButterKnife.inject(this);
        // The same id is passed unchanged to both requests below.
        id = getIntent().getStringExtra("id");
        netWorkOrderViewHttp = new NetWorkOrderViewHttp(this , this);
        netWorkOrderViewHttp.request(id); //请求获取订单的 联系人等信息
        getLogisticsByOrderIdHttp = new GetLogisticsByOrderIdHttp(this , this);
        getLogisticsByOrderIdHttp.request(id);///请求获取订单的 物流信息
        adapter = new WuliuListAdapter();
        // items is still null here, so the list shows no rows until the logistics response fills
        // it.
        listview.setAdapter(adapter);
    }

    @Override public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Per the existing comment, code 7 is the logistics response.
        if(requestCode == 7){ ///获取订单的 物流信息
            infos = getLogisticsByOrderIdHttp.getInfos();
            // A null result leaves the header and list as they were.
            if(infos != null){
                tvFrom.setText(infos.getLogName());
                tvNum.setText(infos.getLogCode());
                // The list is replaced, not merged, and the notify call makes the adapter read
                // getCount and the rows again.
                items = infos.getData();
                adapter.notifyDataSetChanged();
            }
        }
        // Code 0 carries the order's contact details.
        if(requestCode == 0 ){ //获取订单的 联系人等信息
            myOrder = netWorkOrderViewHttp.getMyOrder();
            if(myOrder != null){
                setData(myOrder);
            }
        }
    }

    /**显示订单的 联系人等信息**/
    private void setData(MyOrder myOrder) {
        tvName.setText(myOrder.getConsignee());
        tvPhoneNumber.setText(myOrder.getTelephone());
        // District and street address are joined with one space, for example "X" and "Y" become "X
        // Y".
        tvServiceAddress.setText(myOrder.getDistrictCn() + " " + myOrder.getAddress());
    }


    @Override protected void onStart() {
        super.onStart();
        setHeadTitle("查看物流");
        // The back icon only finishes this screen.
        setLeftIcon(R.drawable.details_menu_back , new View.OnClickListener() {
            @Override @Instrumented public void onClick(View v) {
            VdsAgent.onClick(this, v);
            finish();
            }
        });
    }

    /**物流列表**/
    public class WuliuListAdapter extends BaseAdapter{
        private Context mContext;

        @Override public int getCount() {
            // A null list counts as empty, so rows are never asked for before data arrives.
            return items == null ? 0 : items.size();
        }

        @Override public Object getItem(int i) {
            return null;
        }

        @Override public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated only when none is recycled; its child views are cached in a holder
            // kept in the row's tag.
            if(convertView == null){
            convertView = LayoutInflater.from(LookDeliverActivity.this).inflate(R.layout.wuliu_list_item, null);
                holder = new ViewHolder();
                holder.flag = (ImageView)convertView.findViewById(R.id.imageFlag);
                holder.content = (TextView)convertView.findViewById(R.id.content);
                holder.time = (TextView)convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            }else{
            holder = (ViewHolder)convertView.getTag();
            }
            // 第一条为最新物流状态，高亮显示
            if(position == 0){
                holder.flag.setImageResource(R.drawable.ger_botd);
                holder.content.setTextColor(getResources().getColor(R.color.text_gold_for_black_bg));
                holder.time.setTextColor(getResources().getColor(R.color.text_gold_for_black_bg));
            }else{
                holder.flag.setImageResource(R.drawable.ger_topd);
                holder.content.setTextColor(getResources().getColor(R.color.text_gray_dark));
                holder.time.setTextColor(getResources().getColor(R.color.text_gray_dark));
            }
            // Text and time are read straight from items at this position, which getCount keeps
            // within bounds.
            holder.content.setText(items.get(position).getContext());
            holder.time.setText(items.get(position).getTime());
            return convertView;
        }

        class ViewHolder{
            TextView content;
            TextView time;
            ImageView flag;
        }

    }

}
