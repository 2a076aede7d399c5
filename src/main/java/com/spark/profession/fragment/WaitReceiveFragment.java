/*
 * Shows the current user's orders in the "not_received" state as a pull-to-refresh list, where
 * each order can be confirmed as received or have its delivery viewed. The fragment copies an
 * order type from whichever of three order fragments hosts it. On every resume it asks
 * netWorkOrderListHttp for the first page, passing that type, the user id and "not_received". Both
 * HTTP helpers report back through onRequestSuccess. Code 0 swaps in the loaded list and redraws
 * OrdersAdapter. Code 2 opens DealSuccessfulActivity for the order recorded in currentPosition.
 * Pulling up asks for further pages while the helper says more exist.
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
import com.spark.profession.activity.DealSuccessfulActivity;
import com.spark.profession.activity.LookDeliverActivity;
import com.spark.profession.activity.MyOrderDetailActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.MyOrder;
import com.spark.profession.entity.OrderProduct;
import com.spark.profession.http.NetWorkOrderListHttp;
import com.spark.profession.http.ReceivedOrderHttp;
import com.spark.profession.widget.CustomAlertDialog;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:待哦收货界面
 */

public class WaitReceiveFragment extends BasePullFragment {
    /**
     * Replaced as a whole by each code-0 callback rather than appended to. It is null until the
     * first load, and OrdersAdapter.getCount treats null as an empty list.
     */
    private List<MyOrder> myOrders;
    private PullToRefreshListView pullListView;
    private NetWorkOrderListHttp netWorkOrderListHttp;
    private OrdersAdapter adapter;
    /**
     * Order category copied from the parent fragment and sent as a string with every list request.
     * It stays 0 when the parent is none of the three known fragment types.
     */
    private int type;
    private TiziDetailImageAdapter imageAdapter;
    private LinearLayoutManager layoutManager;
    private ReceivedOrderHttp receivedOrderHttp;
    /**
     * Index into myOrders of the order whose receipt confirmation is in flight. onRequestSuccess
     * reads it when code 2 arrives, against whatever myOrders holds at that moment.
     */
    private int currentPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root element's layout_ attributes are not resolved
        // against container.
        View view = View.inflate(getActivity(), R.layout.fragment_allorders, null);
        return view;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0: the order list helper has finished loading, so its list replaces myOrders before
        // the adapter redraws.
        if (requestCode == 0) {
            myOrders = netWorkOrderListHttp.getMyOrdersNew();
            adapter.notifyDataSetChanged();
            // The size decides whether pull-up paging is offered. With 20 or more rows the mode is
            // BOTH. With 19 rows, or with a null list, only pull-down stays enabled.
            if (myOrders != null && myOrders.size() >= 20) {
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // The spinner is ended only when a pull gesture started this load. A load started by
            // onResume is not in the refreshing state.
            if (pullListView != null && pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
        }
        // Code 2: receipt was confirmed. The progress shown from the dialog is hidden, and the
        // success screen gets the id of the order at currentPosition.
        if (requestCode == 2) {
            showProgress(false);
            Intent intent = new Intent(getActivity(), DealSuccessfulActivity.class);
            intent.putExtra("orderId", myOrders.get(currentPosition).getId());
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        netWorkOrderListHttp = new NetWorkOrderListHttp(getActivity(), this);
        receivedOrderHttp = new ReceivedOrderHttp(getActivity(), this);
        // Exactly one of these checks can match a given parent. That parent's public type field
        // becomes this fragment's request type.
        if (getParentFragment() instanceof MyBookOrderFragment) {
            type = ((MyBookOrderFragment) getParentFragment()).type;
        }
        if (getParentFragment() instanceof MyKyNetClassOrderFragment) {
            type = ((MyKyNetClassOrderFragment) getParentFragment()).type;
        }
        if (getParentFragment() instanceof MyNetClassOrderFragment) {
            type = ((MyNetClassOrderFragment) getParentFragment()).type;
        }
        adapter = new OrdersAdapter();
        pullListView.setAdapter(adapter);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The fragment itself is registered here, but onResume later installs its own
        // OnRefreshListener2 in its place.
        pullListView.setOnRefreshListener(this);
        // This handler opens the detail screen with no order id. getView also gives each row view
        // its own click listener that passes "orderId".
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is requested only for a logged-in user. Otherwise the previously loaded rows,
        // if any, stay on screen.
        if (AppHolder.getInstance().getUser() != null) {
            netWorkOrderListHttp.firstRequest(String.valueOf(type), AppHolder.getInstance().getUser().getId(),
                    "not_received");
        }
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                startActivity(intent);
            }
        });
        // Pull-down reloads the first page and pull-up asks for the next page, both with the same
        // type, user and "not_received" state.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a user the spinner is stopped at once so the list does not stay stuck in
                // the refreshing state.
                if (AppHolder.getInstance().getUser() == null) {
                    pullListView.onRefreshComplete();
                    return;
                }
                netWorkOrderListHttp.firstRequest(String.valueOf(type), AppHolder.getInstance().getUser().getId(),
                        "not_received");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (AppHolder.getInstance().getUser() == null) {
                    pullListView.onRefreshComplete();
                    return;
                }
                // isHasMore decides whether another page is fetched. If not, the spinner is ended
                // and a "no more data" toast is shown.
                if (netWorkOrderListHttp.isHasMore()) {
                    netWorkOrderListHttp.nextPage(String.valueOf(type), AppHolder.getInstance().getUser().getId(),
                            "not_received");
                } else {
                    pullListView.onRefreshComplete();
                    UiUtil.showShortToast(getActivity(), "没有更多数据了");
                }
            }
        });
    }

    /**
     * Horizontal strip of product thumbnails shown inside an order row, one item per OrderProduct
     * in the list given to setData.
     */
    class TiziDetailImageAdapter extends RecyclerView.Adapter {
        private Context context;

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
            }
        }

        /**
         * Starts empty so getItemCount returns 0 before setData. setData stores the caller's list
         * reference rather than a copy.
         */
        private List<OrderProduct> proList = new ArrayList<>();

        public TiziDetailImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.shop_detail_image_item, parent, false);
            return new TiziDetailImageAdapter.ViewHolder(view);
        }

        public void setData(List<OrderProduct> tiziDetailImages) {
            this.proList = tiziDetailImages;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The recycled image is reset first so a previous product's picture does not linger.
            // When a path exists, Picasso shows default_image_s until its load completes.
            viewHolder.image.setImageResource(R.drawable.test);
            if (!TextUtils.isEmpty(proList.get(position).getImgPath())) {
                Picasso.with(context).load(proList.get(position).getImgPath())
                        .placeholder(R.drawable.default_image_s).into(viewHolder.image);
            } else {
                viewHolder.image.setImageResource(R.drawable.default_image_s);
            }

        }

        @Override
        public int getItemCount() {
            return proList.size();
        }

    }

    /**
     * Reads the fragment's myOrders field directly, so each swap in onRequestSuccess must be
     * followed by notifyDataSetChanged, as it is there.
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
            // Child views are looked up once per inflated row and cached in the tag. Recycled rows
            // reuse them.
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
            // The action buttons are reset on every bind because rows are recycled. For this state
            // only "view delivery" and "confirm receipt" are visible.
            holder.tvComment.setVisibility(View.GONE);
            holder.tvDeleleOrder.setVisibility(View.GONE);
            holder.tvCancelOrder.setVisibility(View.GONE);
            holder.tvDeliver.setVisibility(View.VISIBLE);
            holder.tvConfirmReceive.setVisibility(View.VISIBLE);
            holder.tvTopayRightNow.setVisibility(View.GONE);
            if ((myOrders.get(position).getProList().size() > 1)) {
            }
            // The single-product layout is used only for exactly one product with quantity 1. One
            // product with num 3, or two products, goes to the strip layout with a total count
            // instead.
            if (myOrders.get(position).getProList().size() == 1 && myOrders.get(position).getProList().get(0).getNum() == 1) {
                holder.llSize2.setVisibility(View.GONE);
                holder.llSize1.setVisibility(View.VISIBLE);
                holder.tvOrderNum.setText("x" + 1);
                if (myOrder.getProList().size() > 0) {
                    if (!TextUtils.isEmpty(myOrder.getProList().get(0).getImgPath())) {
                        Picasso.with(getContext()).load(myOrder.getProList().get(0).getImgPath())
                                .placeholder(R.drawable.default_image_s).into(holder.ivOrderImage);
                    } else {
                        holder.ivOrderImage.setImageResource(R.drawable.default_image_s);
                    }
                    holder.tvOrderName.setText(myOrder.getProList().get(0).getName());
                }
            } else {
                holder.llSize2.setVisibility(View.VISIBLE);
                holder.llSize1.setVisibility(View.GONE);
                // A new layout manager and adapter are built for each bind, so the imageAdapter
                // field ends up holding the adapter of the row bound last.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.imageRecyclerView.setLayoutManager(layoutManager);
                imageAdapter = new TiziDetailImageAdapter(getActivity());
                holder.imageRecyclerView.setAdapter(imageAdapter);
                imageAdapter.setData(myOrder.getProList());
                // Adds up the quantities of all products. Products with nums 2 and 3 give "共5件".
                int num = 0;
                for (OrderProduct orderProduct : myOrder.getProList()) {
                    num += orderProduct.getNum();
                }
                holder.tvNum.setText("共" + num + "件");
            }
            // position and myOrder are captured as finals, so the dialog acts on the order this
            // row showed when it was bound.
            holder.tvConfirmReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity()) {

                        @Override
                        public void onDialogConfirmClick() {
                            dismiss();
                        }

                        // the "确定" label sits on the cancel button, so this confirms receipt
                        @Override
                        public void onDialogCancelClick() {
                            // The index is stored before the request so the code-2 callback can
                            // find the order id. The progress shown here is hidden by that
                            // callback.
                            currentPosition = position;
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
            });

            // The delivery screen receives the order id under the key "id", not "orderId".
            holder.tvDeliver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LookDeliverActivity.class);
                    intent.putExtra("id", myOrder.getId());
                    startActivity(intent);
                }
            });

            // Set again on every bind so a recycled row view opens the order it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                    intent.putExtra("orderId", myOrder.getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds one row's child views. Both the single-product layout (llSize1) and the
         * multi-product layout (llSize2) live in the same row and are toggled by visibility.
         */
        class HomeListViewHolder {
            RecyclerView imageRecyclerView;
            TextView tvDeleleOrder, tvCancelOrder, tvDeliver, tvConfirmReceive, tvTopayRightNow, tvComment,
                    tvOrderNumber, tvOrderState, tvOrderMoney, tvOrderNum, tvOrderName, tvOrderRemark, tvNum;
            ImageView ivOrderImage;
            LinearLayout llSize2, llSize1;
        }
    }
}
