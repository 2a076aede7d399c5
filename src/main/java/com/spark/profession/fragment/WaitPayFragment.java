/*
 * Shows the signed-in user's unpaid orders in a pull-to-refresh list and lets the user cancel an
 * order or go on to pay for it. onViewCreated sets up the two HTTP helpers, the list and its
 * adapter, and reads `type` from the parent fragment. onResume then asks for the first page,
 * filtered by "not_paid", and sets the refresh listeners, which ask for the first or the next
 * page. Both helpers call back into onRequestSuccess, which either takes in the fetched list or
 * removes the cancelled order from `myOrders`. OrdersAdapter draws every row from `myOrders`, and
 * TiziDetailImageAdapter shows a horizontal strip of product images for orders with more than one
 * item.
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
import com.spark.profession.activity.MyOrderDetailActivity;
import com.spark.profession.activity.PayOrderActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.MyOrder;
import com.spark.profession.entity.OrderPackage;
import com.spark.profession.entity.OrderProduct;
import com.spark.profession.entity.ProPackage;
import com.spark.profession.entity.Product;
import com.spark.profession.http.DelWorkOrderListHttp;
import com.spark.profession.http.NetWorkOrderListHttp;
import com.spark.profession.widget.CustomAlertDialog;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class WaitPayFragment extends BasePullFragment {

    private PullToRefreshListView pullListView;
    private OrdersAdapter adapter;
    /**
     * Copied from whichever of the three known parent fragments hosts this one. It stays 0 under
     * any other parent, and it is sent as a string to every list request.
     */
    private int type;
    /**
     * Null until the first list response arrives, then replaced by each one. The adapter reads
     * this field directly, so assigning it and calling notifyDataSetChanged is enough to redraw
     * the list.
     */
    private List<MyOrder> myOrders;
    private NetWorkOrderListHttp netWorkOrderListHttp;
    private DelWorkOrderListHttp delWorkOrderListHttp;
    /**
     * Set when a cancel button is tapped and read when the cancel request succeeds, so that the
     * matching row can be removed.
     */
    private MyOrder cancelingOrder;
    /**
     * Reassigned on every bind of a multi-item row, so it only ever refers to the adapter of the
     * row bound most recently.
     */
    private TiziDetailImageAdapter imageAdapter;
    private int isWaitDeliver;
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Lookups and wiring wait for onViewCreated, which runs before
        // onResume uses them.
        View view = View.inflate(getActivity(), R.layout.fragment_allorders, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page is requested only when a user is signed in. Otherwise the list keeps
        // whatever it last showed.
        if (AppHolder.getInstance().getUser()!=null){
            netWorkOrderListHttp.firstRequest(String.valueOf(type), AppHolder.getInstance().getUser().getId(), "not_paid");

        }

        // Listeners set here replace the ones installed in onViewCreated each time the fragment
        // resumes. This includes the refresh listener that was set there to this fragment.
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // This intent carries no orderId. The row click handler set in getView is the one
                // that adds the id.
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                startActivity(intent);

            }
        });
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a user there is nothing to load, but the refresh spinner must still be
                // stopped or it keeps spinning.
                if (AppHolder.getInstance().getUser() == null) {
                    pullListView.onRefreshComplete();
                    return;
                }
                netWorkOrderListHttp.firstRequest(String.valueOf(type), AppHolder.getInstance().getUser().getId(), "not_paid");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (AppHolder.getInstance().getUser() == null) {
                    pullListView.onRefreshComplete();
                } else if (netWorkOrderListHttp.isHasMore()) {
                    netWorkOrderListHttp.nextPage(String.valueOf(type), AppHolder.getInstance().getUser().getId(), "not_paid");
                } else {
                    pullListView.onRefreshComplete();
                    UiUtil.showShortToast(getActivity(), "没有更多数据了");
                }

            }
        });
    }


    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 is the list response from netWorkOrderListHttp, and code 1 is the cancel
        // response.
        if (requestCode == 0) {
            myOrders = netWorkOrderListHttp.getMyOrdersNew();
            adapter.notifyDataSetChanged();
            // Pull-up loading is offered only when at least 20 orders came back. For example, 25
            // orders give Mode.BOTH, while 15 orders allow only pull-down.
            if (myOrders != null && myOrders.size() >= 20) {
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // Closes the spinner whether the request came from a pull-down, a pull-up or onResume.
            if (pullListView != null && pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
        }
        if (requestCode == 1) {
            // Hides the progress indicator that was turned on when the user confirmed the cancel
            // dialog.
            showProgress(false);
            UiUtil.showShortToast(getActivity(), "订单取消成功~");

            // cancelingOrder is the order whose cancel button was tapped last. The row is removed
            // locally only after the server reports success, so the list is not reloaded; it is
            // found by its id, since the list may have been refreshed since then.
            for (int i = 0; myOrders != null && i < myOrders.size(); i++) {
                // Both ids go through String.valueOf, so the match works whatever type getId
                // returns. Only the first matching row is removed.
                if (String.valueOf(myOrders.get(i).getId()).equals(String.valueOf(cancelingOrder.getId()))) {
                    myOrders.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both helpers get this fragment as their callback, which is how their results reach
        // onRequestSuccess.
        netWorkOrderListHttp = new NetWorkOrderListHttp(getActivity(), this);
        delWorkOrderListHttp = new DelWorkOrderListHttp(getActivity(), this);
        // The checks run in order, so if more than one matched, the last one would win. No match
        // leaves type at 0.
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
        // Starts in pull-down-only mode. onRequestSuccess may widen this to BOTH once a full page
        // arrives.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Binds each MyOrder to an order_item2 row. The row shows only the cancel and pay buttons, and
     * a layout that depends on how many products the order has and their quantities.
     */
    private class OrdersAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // A null list gives zero rows, so the list can be drawn before any response arrives.
            return myOrders == null ? 0 : myOrders.size();
        }

        @Override
        public Object getItem(int position) {
            // Neither getItem nor getItemId is used by the click handlers here, which read
            // `myOrders` by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HomeListViewHolder holder;
            // New rows are inflated once and their child views cached in the tag. Recycled rows
            // reuse that holder.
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
                holder.tvBackMonry = (TextView) convertView.findViewById(R.id.tvBackMonry);
                convertView.setTag(holder);
            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }
            // The position maps straight to an index in `myOrders`, the same list getCount sized
            // from.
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
            // Visibilities are reset on every bind because rows are recycled. An unpaid order
            // shows only the cancel and pay-now buttons.
            holder.tvComment.setVisibility(View.GONE);
            holder.tvDeleleOrder.setVisibility(View.GONE);
            holder.tvCancelOrder.setVisibility(View.VISIBLE);
            holder.tvDeliver.setVisibility(View.GONE);
            holder.tvConfirmReceive.setVisibility(View.GONE);
            holder.tvTopayRightNow.setVisibility(View.VISIBLE);
            holder.tvBackMonry.setVisibility(View.GONE);


            // The product count written here is overwritten by the else branch below, which shows
            // total quantity. For example, two products with quantities 1 and 3 first show 2, then
            // 4.
            if (myOrders.get(position).getProList().size() > 1) {

                holder.tvNum.setText("共" + myOrder.getProList().size() + "件");
            }
            // The single-product layout is used only for exactly one product with quantity 1. One
            // product with quantity 3, or an empty product list, goes to the strip layout (showing
            // 3 and 0).
            if (myOrders.get(position).getProList().size() == 1 && myOrders.get(position).getProList().get(0).getNum() == 1) {
                holder.llSize2.setVisibility(View.GONE);
                holder.llSize1.setVisibility(View.VISIBLE);
                holder.tvOrderNum.setText("x1");
                if (myOrder.getProList().size() > 0) {
                    if (!TextUtils.isEmpty(myOrder.getProList().get(0).getImgPath())) {
                        Picasso.with(getContext()).load(myOrder.getProList().get(0).getImgPath()).placeholder(R.drawable.default_image_s).into(holder.ivOrderImage);
                    } else {
                        // Cancelling any pending Picasso load stops an image requested by this
                        // recycled row's earlier order from overwriting the default image.
                        Picasso.with(getContext()).cancelRequest(holder.ivOrderImage);
                        holder.ivOrderImage.setImageResource(R.drawable.default_image_s);
                    }

                    holder.tvOrderName.setText(myOrder.getProList().get(0).getName());
                }
            } else {
                holder.llSize2.setVisibility(View.VISIBLE);
                holder.llSize1.setVisibility(View.GONE);
                // Every bind creates a fresh layout manager and image adapter for this row's
                // strip, fed with the order's product list.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.imageRecyclerView.setLayoutManager(layoutManager);
                imageAdapter = new TiziDetailImageAdapter(getActivity());
                holder.imageRecyclerView.setAdapter(imageAdapter);
                imageAdapter.setData(myOrder.getProList());
                int count = 0;
                for (OrderProduct orderProduct : myOrder.getProList()) {
                    count += orderProduct.getNum();
                }
                holder.tvNum.setText("共" + count + "件");
            }


            // Clicking the row body opens the order detail with this order's id.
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

            holder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //取消订单
                    cancelingOrder = myOrder;

                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity()) {
                        @Override
                        public void onDialogConfirmClick() {
                            dismiss();
                        }

                        @Override
                        public void onDialogCancelClick() {
                            // The request goes out before the progress indicator shows. The
                            // indicator is hidden again in onRequestSuccess code 1.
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
            // Turns each OrderProduct of this order back into a Product, with any package items,
            // and opens PayOrderActivity with the order's address and contact data.
            holder.tvTopayRightNow.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ArrayList<Product> productList = new ArrayList<>();
                    for (int i = 0; i < myOrders.get(position).getProList().size(); i++) {
                        Product product = new Product();
                        OrderProduct order = myOrders.get(position).getProList().get(i);
                        product.setId(order.getProductId());
                        product.setNum(order.getNum());
                        // pType 1 fills the network-course fields. Any other type fills the
                        // physical-product fields.
                        if (order.getpType() == 1) {

                            product.setNetworkName(order.getName());
                            product.setNetworkMoney(order.getpPresentPrice());
                            product.setNetworkImgpath(order.getImgPath());
                        } else {

                            product.setpName(order.getName());
                            product.setpPresentPrice(order.getpPresentPrice());
                            product.setpListImg(order.getImgPath());
                        }
                        if (order.getCollMap() != null) {
                            if (order.getCollMap().size() > 0) {
                                List<ProPackage> proPackageList = new ArrayList<ProPackage>();
                                for (int j = 0; j < order.getCollMap().size(); j++) {
                                    OrderPackage orderPackage = order.getCollMap().get(j);
                                    ProPackage proPackage = new ProPackage();
                                    proPackage.setProductId(orderPackage.getpFId());
                                    // The package type must be a numeric string, or
                                    // Integer.parseInt throws NumberFormatException and the pay
                                    // screen is not opened.
                                    proPackage.setProductType(Integer.parseInt(orderPackage.getpFType()));
                                    proPackage.setProductName(orderPackage.getpFName());
                                    proPackage.setMoney(orderPackage.getPresentPrice());
                                    proPackageList.add(proPackage);
                                }
                                product.setPackages(proPackageList);

                            }
                        }

                        productList.add(product);
                    }


                    // The extras carry both the rebuilt product list and this order's code and id.
                    Intent intent = new Intent(getActivity(), PayOrderActivity.class);


                    intent.putExtra("productList", productList);
                    intent.putExtra("proTotalMoney", myOrder.getTotalPrice());
                    intent.putExtra("districtCn", myOrder.getDistrictCn());
                    intent.putExtra("address", myOrder.getAddress());
                    intent.putExtra("consignee", myOrder.getConsignee());
                    intent.putExtra("telephone", myOrder.getTelephone());
                    intent.putExtra("remark", myOrder.getRemark());
                    intent.putExtra("orderCode", myOrder.getOrderCode());
                    intent.putExtra("orderId", myOrder.getId());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class HomeListViewHolder {
            TextView tvNum, tvOrderNumber, tvOrderState, tvOrderName, tvOrderMoney, tvOrderRemark, tvOrderNum, tvDeleleOrder, tvCancelOrder, tvTopayRightNow, tvDeliver, tvConfirmReceive, tvComment, tvBackMonry;
            ImageView ivOrderImage;
            LinearLayout llSize2, llSize1;
            RecyclerView imageRecyclerView;
        }
    }

    /**
     * Feeds one order's products into a horizontal RecyclerView, one image per product, loading
     * each through Picasso or falling back to a default image.
     */
    class TiziDetailImageAdapter extends RecyclerView.Adapter {

        private Context context;

        public TiziDetailImageAdapter(Context context) {
            this.context = context;
        }

        /**
         * Starts empty so that getItemCount is 0 before setData. setData keeps the list it is
         * given rather than copying it.
         */
        private List<OrderProduct> proList = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_detail_image_item, parent, false);
            return new ViewHolder(view);

        }

        public void setData(List<OrderProduct> tiziDetailImages) {
            this.proList = tiziDetailImages;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.image.setImageResource(R.drawable.test);
            // An empty image path cancels any pending load for this recycled holder and shows the
            // default image. Otherwise Picasso loads the path with that default as placeholder.
            if (!TextUtils.isEmpty(proList.get(position).getImgPath())) {
                Picasso.with(context).load(proList.get(position).getImgPath()).placeholder(R.drawable.default_image_s).into(viewHolder.image);
            } else {
                Picasso.with(context).cancelRequest(viewHolder.image);
                viewHolder.image.setImageResource(R.drawable.default_image_s);
            }
        }

        @Override
        public int getItemCount() {
            return proList.size();
        }

        /**
         * Caches the single ImageView of shop_detail_image_item so that binding skips the lookup.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
            }
        }
    }
}
