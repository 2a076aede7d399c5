/*
 * Shows the signed-in user's orders in the "not_deliver" state as a pull-to-refresh list and lets
 * the user cancel an order. NetWorkOrderListHttp loads the orders page by page, and
 * DelWorkOrderListHttp sends a cancellation; both are built with this fragment as their callback.
 * onRequestSuccess treats action 0 as a fresh list to show and action 1 as a finished
 * cancellation, whose row it drops locally. The order type is copied from the hosting parent
 * fragment in onViewCreated, which must run before onResume sends the first request. OrdersAdapter
 * draws each order as a single-product row or as a horizontal strip of product images fed by
 * TiziDetailImageAdapter.
 */
package com.spark.profession.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.MyOrderDetailActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.MyOrder;
import com.spark.profession.entity.OrderProduct;
import com.spark.profession.http.DelWorkOrderListHttp;
import com.spark.profession.http.NetWorkOrderListHttp;
import com.spark.profession.widget.CustomAlertDialog;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class WaitDeliverFragment extends BasePullFragment {

    private PullToRefreshListView pullListView;
    private NetWorkOrderListHttp netWorkOrderListHttp;
    private DelWorkOrderListHttp delWorkOrderListHttp;
    /**
     * Sent as a string with every list request; it stays 0 when none of the three known parent
     * fragments hosts this one.
     */
    private int type;
    /**
     * Null until the first successful load; OrdersAdapter.getCount treats null as an empty list.
     */
    private List<MyOrder> myOrders;
    private OrdersAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds only the image adapter most recently created in getView; each multi-product row gets
     * its own instance.
     */
    private TiziDetailImageAdapter imageAdapter;
    /**
     * Remembers which order a cancellation was sent for, so its row can be found when action 1
     * succeeds.
     */
    private MyOrder cancelingOrder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_allorders, null);
        return view;
    }

    @Override
    public void onRequestSuccess(int action) {
        super.onRequestSuccess(action);
        // Action 0 replaces the whole list with the helper's current orders, both after a first
        // request and after nextPage.
        if (action == 0) {
            myOrders = netWorkOrderListHttp.getMyOrdersNew();
            adapter.notifyDataSetChanged();
        }
        // This check runs for both actions. With 20 or more orders both pull directions are
        // enabled so pull-up can ask for the next page; a cancel that drops 20 orders to 19
        // switches back to pull-down only.
        if (myOrders != null && myOrders.size() >= 20) {
            pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // Stops the refresh spinner whichever direction started the request.
        if (pullListView != null && pullListView.isRefreshing()) {
            pullListView.onRefreshComplete();
        }
        // Hides the progress indicator that onDialogCancelClick showed when the cancellation was
        // sent.
        if (action == 1) {
            showProgress(false);
            UiUtil.showShortToast(getActivity(), "订单取消成功~");
            // This removes the row locally instead of reloading the list. The order saved at
            // request time is found by its id, since the list may have been refreshed since then.
            for (int i = 0; myOrders != null && i < myOrders.size(); i++) {
                // Comparing ids as strings works whatever type getId returns and avoids reference
                // equality on boxed numbers.
                if (String.valueOf(myOrders.get(i).getId()).equals(String.valueOf(cancelingOrder.getId()))) {
                    myOrders.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from the detail screen, reloads page one, but only
        // while a user is signed in.
        if(AppHolder.getInstance().getUser()!=null){
            netWorkOrderListHttp.firstRequest(String.valueOf(type),
                    AppHolder.getInstance().getUser().getId(), "not_deliver");
        }
        // Replaces the empty item listener set in onViewCreated. This one starts the detail screen
        // without an order id; each row's own click listener from getView passes orderId.
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                startActivity(intent);
            }
        });
        // Replaces the listener set to this fragment in onViewCreated with one that handles each
        // pull direction separately.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a user no request is sent, so the spinner has to be stopped here or it
                // would keep spinning.
                if (AppHolder.getInstance().getUser() == null) {
                    pullListView.onRefreshComplete();
                    return;
                }
                netWorkOrderListHttp.firstRequest(String.valueOf(type), AppHolder.getInstance().getUser().getId(), "not_deliver");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (AppHolder.getInstance().getUser() == null) {
                    pullListView.onRefreshComplete();
                } else if (netWorkOrderListHttp.isHasMore()) {
                    netWorkOrderListHttp.nextPage(String.valueOf(type), AppHolder.getInstance().getUser().getId(), "not_deliver");
                } else {
                    pullListView.onRefreshComplete();
                    UiUtil.showShortToast(getActivity(), "没有更多数据了");
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helpers are created here, so onResume can use them only after the view exists.
        netWorkOrderListHttp = new NetWorkOrderListHttp(getActivity(), this);
        delWorkOrderListHttp = new DelWorkOrderListHttp(getActivity(), this);
        // The three checks are independent; if none matches, type keeps its previous value.
        if (getParentFragment() instanceof MyBookOrderFragment) {
            type = ((MyBookOrderFragment) getParentFragment()).type;
        }
        if (getParentFragment() instanceof MyKyNetClassOrderFragment) {
            type = ((MyKyNetClassOrderFragment) getParentFragment()).type;
        }
        if (getParentFragment() instanceof MyNetClassOrderFragment) {
            type = ((MyNetClassOrderFragment) getParentFragment()).type;
        }
        pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        adapter = new OrdersAdapter();
        pullListView.setAdapter(adapter);
        // Starts with pull-down only; onRequestSuccess widens the mode once enough orders have
        // loaded.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Reads rows straight from myOrders by position, so getItem and getItemId return fixed
     * placeholders.
     */
    private class OrdersAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return myOrders == null ? 0 : myOrders.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            HomeListViewHolder holder;
            // A new row inflates its layout once and keeps its child views in a holder set as the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.order_item2, null);
                holder = new HomeListViewHolder();
                holder.imageRecyclerView = (RecyclerView) convertView.findViewById(R.id.imageRecyclerView);
                holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                holder.tvOrderNumber = (TextView) convertView.findViewById(R.id.tvOrderNumber);
                holder.tvOrderState = (TextView) convertView.findViewById(R.id.tvOrderState);
                holder.tvOrderName = (TextView) convertView.findViewById(R.id.tvOrderName);
                holder.tvOrderMoney = (TextView) convertView.findViewById(R.id.tvOrderMoney);
                holder.tvOrderRemark = (TextView) convertView.findViewById(R.id.tvOrderRemark);
                holder.tvOrderNum = (TextView) convertView.findViewById(R.id.tvOrderNum);
                holder.ivOrderImage = (ImageView) convertView.findViewById(R.id.ivOrderImage);
                holder.llSize2 = (LinearLayout) convertView.findViewById(R.id.llSize2);
                holder.llSize1 = (LinearLayout) convertView.findViewById(R.id.llSize1);
                holder.tvDeleleOrder = (TextView) convertView.findViewById(R.id.tvDeleleOrder);
                holder.tvCancelOrder = (TextView) convertView.findViewById(R.id.tvCancelOrder);
                holder.tvDeliver = (TextView) convertView.findViewById(R.id.tvDeliver);
                holder.tvBackMonry = (TextView) convertView.findViewById(R.id.tvBackMonry);
                holder.tvConfirmReceive = (TextView) convertView.findViewById(R.id.tvConfirmReceive);
                holder.tvTopayRightNow = (TextView) convertView.findViewById(R.id.tvTopayRightNow);
                holder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
                convertView.setTag(holder);
            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }
            final MyOrder myOrder = myOrders.get(position);
            holder.tvOrderNumber.setText("订单号:" + myOrder.getOrderCode());
            holder.tvOrderState.setText(myOrder.getOrderStateCN());
            holder.tvOrderMoney.setText("¥" + myOrder.getTotalPrice());
            if (!TextUtils.isEmpty(myOrder.getRemark())) {
                holder.tvOrderRemark.setVisibility(View.VISIBLE);
                holder.tvOrderRemark.setText("备注:" + myOrder.getRemark());
            } else {
                holder.tvOrderRemark.setVisibility(View.GONE);
            }
            // Every bind hides these action buttons first so that a recycled row keeps no
            // visibility from an earlier order.
            holder.tvComment.setVisibility(View.GONE);
            holder.tvDeleleOrder.setVisibility(View.GONE);
            holder.tvCancelOrder.setVisibility(View.GONE);
            holder.tvDeliver.setVisibility(View.GONE);
            holder.tvConfirmReceive.setVisibility(View.GONE);
            holder.tvTopayRightNow.setVisibility(View.GONE);

            if (myOrders.get(position).getProList().size() > 1) {
            }
            // The single-product layout is used only for exactly one product with quantity 1. One
            // product with quantity 2 gets the image strip with "共2件".
            if (myOrders.get(position).getProList().size() == 1 && myOrders.get(position).getProList().get(0).getNum() == 1) {
                holder.llSize2.setVisibility(View.GONE);
                holder.llSize1.setVisibility(View.VISIBLE);
                holder.tvOrderNum.setText("x1");
                if (myOrder.getProList().size() > 0) {
                    if (!TextUtils.isEmpty(myOrder.getProList().get(0).getImgPath())) {
                        Picasso.with(getContext()).load(myOrder.getProList().get(0).getImgPath()).placeholder(R.drawable.default_image_s).into(holder.ivOrderImage);
                    } else {
                        // Cancelling any pending load stops an image requested for an earlier
                        // order from landing in this recycled view.
                        Picasso.with(getContext()).cancelRequest(holder.ivOrderImage);
                        holder.ivOrderImage.setImageResource(R.drawable.default_image_s);
                    }
                    holder.tvOrderName.setText(myOrder.getProList().get(0).getName());
                }
            } else {
                holder.llSize2.setVisibility(View.VISIBLE);
                holder.llSize1.setVisibility(View.GONE);
                // Each bind gives the strip a fresh horizontal layout manager and its own adapter
                // holding this order's products.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.imageRecyclerView.setLayoutManager(layoutManager);
                imageAdapter = new TiziDetailImageAdapter(getActivity());
                holder.imageRecyclerView.setAdapter(imageAdapter);
                imageAdapter.setData(myOrder.getProList());
                // Adds up quantities across products: quantities 2 and 3 give n = 5.
                int n = 0;
                for (OrderProduct orderProduct : myOrder.getProList()) {
                    n += orderProduct.getNum();
                }
                holder.tvNum.setText("共" + n + "件");
            }
            // Set on every bind so the listener captures the order now shown in this recycled row,
            // not an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                    intent.putExtra("orderId", myOrder.getId());
                    startActivity(intent);
                }
            });
            holder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button labelled with setConfirm only closes the dialog; the one labelled
                    // with setCancel sends the cancellation.
                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity()) {
                        @Override
                        public void onDialogConfirmClick() {
                            dismiss();
                        }

                        @Override
                        public void onDialogCancelClick() {
                            // The order is saved before the request starts so that
                            // onRequestSuccess(1) can remove its row. A second cancellation
                            // started before the first returns overwrites it.
                            cancelingOrder = myOrder;
                            // The result comes back through onRequestSuccess with action 1, which
                            // hides the progress and removes the row.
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
            });
            return convertView;
        }

        class HomeListViewHolder {
            RecyclerView imageRecyclerView;
            TextView tvOrderNumber;
            TextView tvOrderState;
            ImageView ivOrderImage;
            TextView tvOrderName;
            TextView tvOrderMoney;
            TextView tvOrderRemark;
            TextView tvOrderNum;
            LinearLayout llSize1;

            TextView tvNum;

            TextView tvComment;
            TextView tvDeleleOrder;
            TextView tvCancelOrder;
            TextView tvDeliver;
            TextView tvBackMonry;
            TextView tvConfirmReceive;
            TextView tvTopayRightNow;

            LinearLayout llSize2;
        }

    }

    /**
     * Binds one image per product of an order into the horizontal strip of a multi-product row.
     */
    class TiziDetailImageAdapter extends RecyclerView.Adapter {
        private Context context;
        /**
         * Starts empty so getItemCount returns 0 before setData is called.
         */
        private List<OrderProduct> proList = new ArrayList<OrderProduct>();

        public TiziDetailImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_detail_image_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        public void setData(List<OrderProduct> tiziDetailImages) {
            // Keeps the order's own product list rather than a copy, then redraws all items.
            proList = tiziDetailImages;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
            ViewHolder holder = (ViewHolder) holder1;
            // Sets an image at once so a recycled item does not show a previous product while
            // Picasso loads.
            holder.image.setImageResource(R.drawable.test);
            if (!TextUtils.isEmpty(proList.get(position).getImgPath())) {
                Picasso.with(context).load(proList.get(position).getImgPath()).placeholder(R.drawable.default_image_s).into(holder.image);
            } else {
                // With no image path, any pending load is cancelled so it cannot overwrite the
                // default image.
                Picasso.with(context).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.default_image_s);
            }


        }

        @Override
        public int getItemCount() {
            return proList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                // The image view is looked up once per holder and reused on every bind.
                image = (ImageView) itemView.findViewById(R.id.image);
            }

        }
    }

}
