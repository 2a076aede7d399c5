/*
 * Shows the signed-in user's orders that are waiting for a comment in a pull-to-refresh list, and
 * lets the user open an order, comment on it or delete it. onViewCreated creates the list and
 * delete HTTP helpers with this fragment as their callback, takes type from the parent fragment
 * and attaches OrdersAdapter. onResume requests the first page filtered by "not_comment" and
 * installs pull-down and pull-up listeners for reloading and paging. Results arrive in
 * onRequestSuccess, which either replaces myOrders (code 0) or removes the deleted order (code 3)
 * and then refreshes the adapter. OrdersAdapter reads myOrders directly, and the delete dialog
 * hands its order to the callback through deletingOrder.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.CommentListActivity;
import com.spark.profession.activity.CommentOrderCompletedActivity;
import com.spark.profession.activity.MyOrderDetailActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.MyOrder;
import com.spark.profession.entity.OrderProduct;
import com.spark.profession.http.DelWorkOrderHttp;
import com.spark.profession.http.NetWorkOrderListHttp;
import com.spark.profession.widget.CustomAlertDialog;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评论Fragment
 */
public class WaitCommentFragment extends BasePullFragment {

    private PullToRefreshListView listView;

    /**
     * Rows shown by OrdersAdapter. It is null until the first load, which getCount treats as an
     * empty list. Code 0 replaces it with whatever the list helper returns, and code 3 removes one
     * entry from it.
     */
    private List<MyOrder> myOrders;
    private OrdersAdapter adapter;
    private NetWorkOrderListHttp netWorkOrderListHttp;
    private DelWorkOrderHttp delWorkOrderHttp;
    /**
     * Order whose delete request is in flight. The confirm dialog sets it just before the request
     * is sent, and onRequestSuccess with code 3 matches it by id.
     */
    private MyOrder deletingOrder;
    private LinearLayoutManager layoutManager;
    /**
     * Each multi-product row builds its own new strip adapter in getView, so this field refers
     * only to the one created by the most recent bind.
     */
    private TiziDetailImageAdapter imageAdapter;
    /**
     * Order category sent as the first argument of every list request. It is copied from the
     * parent fragment in onViewCreated and keeps its default of 0 if the parent is none of the
     * three known types.
     */
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, and its list is looked up later in
        // onViewCreated.
        View view = View.inflate(getActivity(), R.layout.fragment_allorders, null);

        return view;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        // One callback serves both HTTP helpers, and requestCode tells them apart.
        super.onRequestSuccess(requestCode);
        // 0: order list loaded
        if (requestCode == 0) {
            myOrders = netWorkOrderListHttp.getMyOrdersNew();
            adapter.notifyDataSetChanged();
        }
        // The pull mode is chosen from the row count after every request code, the delete
        // included. For example, 20 orders gives BOTH, which allows a pull up for the next page,
        // while 19 gives PULL_FROM_START. So deleting one of 20 orders turns paging off.
        if (myOrders != null && myOrders.size() >= 20) {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // Stops the spinner for whichever pull direction started the request.
        if (listView != null && listView.isRefreshing()) {
            listView.onRefreshComplete();
        }

        // 3: order deleted
        if (requestCode == 3) {
            showProgress(false);
            // deletingOrder was stored when the delete was confirmed. The order is found by its id,
            // since the list may have been refreshed since then.
            for (int i = 0; myOrders != null && i < myOrders.size(); i++) {
                // Ids are compared through their string forms. Only the first match is removed,
                // and the adapter is then told that the list changed.
                if (String.valueOf(myOrders.get(i).getId()).equals(String.valueOf(deletingOrder.getId()))) {
                    myOrders.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both helpers receive this fragment as their listener, which is why their results come
        // back through onRequestSuccess.
        netWorkOrderListHttp = new NetWorkOrderListHttp(getActivity(), this);
        delWorkOrderHttp = new DelWorkOrderHttp(getActivity(), this);
        // The three parent checks are independent. If none of them matches, type stays 0 and that
        // value is sent with every request.
        if (getParentFragment() instanceof MyBookOrderFragment) {
            type = ((MyBookOrderFragment) getParentFragment()).type;
        }
        if (getParentFragment() instanceof MyKyNetClassOrderFragment) {
            type = ((MyKyNetClassOrderFragment) getParentFragment()).type;
        }
        if (getParentFragment() instanceof MyNetClassOrderFragment) {
            type = ((MyNetClassOrderFragment) getParentFragment()).type;
        }
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        adapter = new OrdersAdapter();
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // onResume replaces this listener with its own OnRefreshListener2, so this one applies
        // only until the first resume.
        listView.setOnRefreshListener(this);
        // This item click opens the detail screen without an order id. getView also sets a click
        // listener on every row view that does add the "orderId" extra.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the GrowingIO analytics agent before handling it.
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page is requested again on each resume, for example after returning from a
        // comment screen. With no signed-in user no request is made, and the list keeps its
        // current rows.
        if (AppHolder.getInstance().getUser() != null) {
            // The arguments are the category as a string, the user id and the status filter
            // "not_comment". The same three values are used for paging.
            netWorkOrderListHttp.firstRequest(String.valueOf(type), AppHolder.getInstance().getUser().getId(), "not_comment");
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                startActivity(intent);
            }
        });
        // OnRefreshListener2 keeps the two gestures apart: a pull down reloads the first page and
        // a pull up asks for the next one.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a user no request is sent, so the refresh is completed here to stop the
                // spinner.
                if (AppHolder.getInstance().getUser() == null) {
                    listView.onRefreshComplete();
                    return;
                }
                netWorkOrderListHttp.firstRequest(String.valueOf(type), AppHolder.getInstance().getUser().getId(), "not_comment");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (AppHolder.getInstance().getUser() == null) {
                    listView.onRefreshComplete();
                    return;
                }
                // The list helper decides whether more pages exist. When none do, the spinner is
                // stopped and a toast says there is no more data.
                if (netWorkOrderListHttp.isHasMore()) {
                    netWorkOrderListHttp.nextPage(String.valueOf(type), AppHolder.getInstance().getUser().getId(), "not_comment");
                } else {
                    listView.onRefreshComplete();
                    UiUtil.showShortToast(getActivity(), "没有更多数据了");
                }
            }
        });

    }

    /**
     * Adapter for the horizontal strip of product thumbnails shown in a row whose order has more
     * than one item in total.
     */
    class TiziDetailImageAdapter extends RecyclerView.Adapter {
        private List<OrderProduct> proList = new ArrayList<>();

        private Context context;

        public TiziDetailImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_detail_image_item
                    , parent, false);
            return new ViewHolder(view);
        }

        public void setData(List<OrderProduct> tiziDetailImages) {
            // The given list replaces the current one by reference, and the whole strip is
            // redrawn.
            proList = tiziDetailImages;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // A product with an image path loads through Picasso with a placeholder shown until it
            // arrives. A product with an empty path gets the default image directly.
            viewHolder.image.setImageResource(R.drawable.test);
            if (!TextUtils.isEmpty(proList.get(position).getImgPath())) {
                Picasso.with(context).load(proList.get(position)
                        .getImgPath()).placeholder(R.drawable.default_image_s).into(viewHolder.image);
            } else {
                viewHolder.image.setImageResource(R.drawable.default_image_s);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
            }
        }

        @Override
        public int getItemCount() {
            return proList.size();
        }
    }

    /**
     * Binds myOrders by position. getItem and getItemId return fixed values, so every lookup goes
     * through the position instead.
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
            // A new row inflates its layout and stores the looked-up views in its tag. A recycled
            // row reuses the cached holder, which avoids repeated findViewById calls.
            HomeListViewHolder holder = null;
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
            // The button set is fixed for this tab: comment and delete are shown and the rest are
            // hidden. This must be set on every bind because recycled rows may carry another
            // state.
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.tvDeleleOrder.setVisibility(View.VISIBLE);
            holder.tvCancelOrder.setVisibility(View.GONE);
            holder.tvDeliver.setVisibility(View.GONE);
            holder.tvConfirmReceive.setVisibility(View.GONE);
            holder.tvTopayRightNow.setVisibility(View.GONE);

            if (myOrders.get(position).getProList().size() > 1) {        //一个商品和多个商品两种，不同样式的详情

            }
            // The single-item layout is used only for exactly one product with a quantity of 1.
            // For example, one product with quantity 3 takes the multi-item branch and shows
            // "共3件".
            if (myOrders.get(position).getProList().size() == 1
                    && myOrders.get(position).getProList().get(0).getNum() == 1) {
                holder.llSize2.setVisibility(View.GONE);
                holder.llSize1.setVisibility(View.VISIBLE);
                holder.tvOrderNum.setText("x1");
                if (myOrder.getProList().size() > 0) {
                    if (!TextUtils.isEmpty(myOrder.getProList().get(0).getImgPath())) {
                        Picasso.with(WaitCommentFragment.this.getContext()).load(myOrder.getProList().get(0).getImgPath()).placeholder(R.drawable.default_image_s).into(holder.ivOrderImage);
                    } else {
                        // Cancels any Picasso load still pending for this recycled image view, so
                        // it cannot overwrite the default image after the new order is bound.
                        Picasso.with(WaitCommentFragment.this.getContext()).cancelRequest(holder.ivOrderImage);
                        holder.ivOrderImage.setImageResource(R.drawable.default_image_s);
                    }
                    holder.tvOrderName.setText(myOrder.getProList().get(0).getName());
                }
            } else {                                        //多个商品    显示为 x2  这种多件
                holder.llSize2.setVisibility(View.VISIBLE);
                holder.llSize1.setVisibility(View.GONE);
                // A new layout manager and strip adapter are attached on every bind, recycled rows
                // included.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.imageRecyclerView.setLayoutManager(layoutManager);
                imageAdapter = new TiziDetailImageAdapter(getActivity());
                holder.imageRecyclerView.setAdapter(imageAdapter);
                imageAdapter.setData(myOrder.getProList());
                // The count sums product quantities, not product entries. For example, quantities
                // of 2 and 1 display "共3件".
                int count = 0;
                for (OrderProduct product : myOrder.getProList()) {
                    count += product.getNum();
                }
                holder.tvNum.setText("共" + count + "件");

            }
            // A tap on the row opens the order detail and passes the order id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                    intent.putExtra("orderId", myOrder.getId());
                    startActivity(intent);

                }
            });
            holder.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The comment target depends on the number of products. More than one opens
                    // the comment list for the whole order. Exactly one opens the single-product
                    // comment screen with that product's id and its "podId". An empty product list
                    // does nothing.
                    if (myOrder.getProList().size() > 1) {
                        Intent intent = new Intent(getActivity(), CommentListActivity.class);
                        intent.putExtra("orderId", myOrder.getId());
                        startActivity(intent);
                    } else if (myOrder.getProList().size() == 1) {
                        Intent intent = new Intent(getActivity(), CommentOrderCompletedActivity.class);
                        intent.putExtra("productId", myOrder.getProList().get(0).getProductId());
                        intent.putExtra("podId", myOrder.getProList().get(0).getoId());
                        startActivity(intent);
                    }


                }
            });

            holder.tvDeleleOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity()) {
                        @Override
                        public void onDialogConfirmClick() {
                            // The confirm slot is labelled "取消" at setConfirm, so this button only
                            // closes the dialog.
                            dismiss();
                        }

                        // the "cancel" button is labelled as confirm and performs the deletion
                        @Override
                        public void onDialogCancelClick() {
                            // The order is stored so that the success callback for code 3 knows
                            // which order to remove.
                            deletingOrder = myOrder;
                            // The delete request is sent with the order id. The progress indicator
                            // stays up until the code 3 success callback hides it.
                            delWorkOrderHttp.request(myOrder.getId());
                            showProgress(true);
                            dismiss();
                        }
                    };

                    alertDialog.setTitle("温馨提示");
                    alertDialog.setConfirm("取消");
                    alertDialog.setCancel("确定");
                    alertDialog.setMessage("您确定要删除此订单吗?");
                    alertDialog.show();
                }
            });
            return convertView;
        }

        /**
         * Views of one order row, looked up once and kept in the row's tag for reuse.
         */
        class HomeListViewHolder {
            TextView tvOrderNumber, tvOrderState, tvOrderMoney, tvOrderName, tvOrderRemark, tvOrderNum,
                    tvDeleleOrder, tvCancelOrder, tvDeliver, tvConfirmReceive, tvTopayRightNow,
                    tvComment, tvNum;
            ImageView ivOrderImage;
            RecyclerView imageRecyclerView;
            LinearLayout llSize2, llSize1;
        }
    }
}
