/*
 * Shows the signed-in user's orders in a pull-to-refresh list, loads them for the order type given
 * by the parent fragment, and shows each row's action buttons based on the order's state string.
 * On each resume the fragment builds four request helpers with itself as the callback, so every
 * result comes back through onRequestSuccess and is told apart by request id. Row dialogs store
 * the row position, the order and a flag in fields before they send a request, and the matching
 * branch of onRequestSuccess reads those fields to update or leave the list. listView has to be
 * found in onViewCreated before onResume uses it.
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
import com.spark.profession.activity.CommentListActivity;
import com.spark.profession.activity.CommentOrderCompletedActivity;
import com.spark.profession.activity.DealSuccessfulActivity;
import com.spark.profession.activity.LookDeliverActivity;
import com.spark.profession.activity.MyOrderDetailActivity;
import com.spark.profession.activity.PayOrderActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.MyOrder;
import com.spark.profession.entity.OrderPackage;
import com.spark.profession.entity.OrderProduct;
import com.spark.profession.entity.ProPackage;
import com.spark.profession.entity.Product;
import com.spark.profession.http.DelWorkOrderHttp;
import com.spark.profession.http.DelWorkOrderListHttp;
import com.spark.profession.http.NetWorkOrderListHttp;
import com.spark.profession.http.ReceivedOrderHttp;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.widget.CustomAlertDialog;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class OrdersFragment extends BasePullFragment {

    /**
     * Found in onViewCreated; onResume and every request callback use it without creating it.
     */
    private PullToRefreshListView listView;

    /**
     * This helper and the three below it are rebuilt on every onResume. Each gets this fragment as
     * its callback, so their results arrive in onRequestSuccess.
     */
    private NetWorkOrderListHttp netWorkOrderListHttp;
    private DelWorkOrderListHttp delWorkOrderListHttp;
    private ReceivedOrderHttp receivedOrderHttp;
    private DelWorkOrderHttp delWorkOrderHttp;
    /**
     * Replaced as a whole on each list load; null until the first load, which the adapter counts
     * as zero rows.
     */
    private List<MyOrder> myOrders;

    private OrdersAdapter adapter;
    /**
     * Reassigned each time a multi-product row is bound, so it only points at the strip adapter of
     * the last such row.
     */
    private TiziDetailImageAdapter imageAdapter;
    /**
     * Copied from the parent fragment in onResume and sent as a string with every list request. If
     * the parent is none of the three known types, it keeps its earlier value, which starts at 0.
     */
    private int type;
    /**
     * Row index of the order whose dialog action is in progress. It is set just before the request
     * and read when the result arrives.
     */
    private int currentPosition;
    /**
     * The order passed to the last delete request. The delete branch of onRequestSuccess finds it
     * in the list by id.
     */
    private MyOrder deletingOrder;
    /**
     * Set to 1 when the order being cancelled was in the not_deliver state and to 0 otherwise. The
     * cancel branch turns it into the order's callmoney value.
     */
    private int isWaitDeliver;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_allorders, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onResume, so the list view is ready when onResume attaches the
        // adapter and listeners.
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Built here rather than once, so each return to the fragment starts with fresh helpers
        // bound to the current activity.
        netWorkOrderListHttp = new NetWorkOrderListHttp(getActivity(), this);
        delWorkOrderListHttp = new DelWorkOrderListHttp(getActivity(), this);
        delWorkOrderHttp =new DelWorkOrderHttp(getActivity(),this);
        receivedOrderHttp = new ReceivedOrderHttp(getActivity(), this);


        // If several checks match, the last one wins. If none match, type is left unchanged.
        if (getParentFragment() instanceof MyBookOrderFragment) {
            type = ((MyBookOrderFragment) getParentFragment()).type;
        }
        if (getParentFragment() instanceof MyKyNetClassOrderFragment) {
            type = ((MyKyNetClassOrderFragment) getParentFragment()).type;
        }
        if (getParentFragment() instanceof MyNetClassOrderFragment) {
            type = ((MyNetClassOrderFragment) getParentFragment()).type;
        }

        // Only a logged-in user triggers the first page load. With no user the list stays as it is
        // until the user pulls to refresh.
        if (AppHolder.getInstance().getUser() != null)
            netWorkOrderListHttp.firstRequest(String.valueOf(type), AppHolder.getInstance().getUser().getId(), "all");
        // A new adapter is created on each resume. It reads myOrders directly, so rows already
        // loaded show again before the reload returns.
        adapter = new OrdersAdapter();
        listView.setAdapter(adapter);
        // Each row also gets its own click listener in getView, and that one passes the order id
        // to the detail screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                startActivity(intent);
            }
        });

        // OnRefreshListener2 gives pull-down (reload from the first page) and pull-up (next page)
        // their own callbacks.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no user, the spinner has to be stopped here because no request will finish
                // it. The user is then told to log in and sent to the login screen.
                if (AppHolder.getInstance() != null && AppHolder.getInstance().getUser() != null) {
                    netWorkOrderListHttp.firstRequest(String.valueOf(type), AppHolder.getInstance().getUser().getId(), "all");
                } else {
                    listView.onRefreshComplete();
                    UiUtil.showShortToast(getActivity(), "您需要登录");
                    LoginUtil.intentToLogin(getActivity());
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no user, a pull-up only stops the spinner. With a user, it asks for the
                // next page only while the helper reports more data; otherwise it stops the
                // spinner and shows a "no more data" toast.
                if (AppHolder.getInstance().getUser() == null) {
                    listView.onRefreshComplete();
                } else if (netWorkOrderListHttp.isHasMore()) {
                    // The id 0 branch refills myOrders from getMyOrdersNew() on every success, so
                    // whatever list the helper holds after this call becomes the whole list.
                    netWorkOrderListHttp.nextPage(String.valueOf(type), AppHolder.getInstance().getUser().getId(), "all");
                } else {
                    listView.onRefreshComplete();
                    UiUtil.showShortToast(getActivity(), "没有更多数据了");
                }
            }
        });

    }

    /**
     * One callback for all four helpers. The id picks the branch: 0 for the list load, then 1, 2
     * and 3 for the row actions marked in the branch comments.
     */
    @Override
    public void onRequestSuccess(int requestId) {
        super.onRequestSuccess(requestId);
        if (requestId == 0) {
            // The list is taken from the helper on every load rather than merged here, and the
            // adapter is redrawn right away.
            myOrders = netWorkOrderListHttp.getMyOrdersNew();
            adapter.notifyDataSetChanged();
            // Pull-up is only enabled when at least 20 orders are loaded. For example, 20 orders
            // give Mode.BOTH, while 19 orders allow only pull-down.
            if (myOrders != null && myOrders.size() >= 20) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // The first load from onResume has no pull gesture, so the spinner is only completed
            // when one is running.
            if (listView != null && listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
        // The row is updated in place instead of being reloaded. Its state becomes been_canceled,
        // so the next bind shows only the delete button, and callmoney becomes 1 only if the order
        // was awaiting delivery.
        if(requestId==1){//取消订单
            showProgress(false);
            UiUtil.showShortToast(getActivity(),"订单取消成功~");
            if(isWaitDeliver==1){
                myOrders.get(currentPosition).setCallmoney(1);
            }else{
                myOrders.get(currentPosition).setCallmoney(0);
            }
            myOrders.get(currentPosition).setOrderState("been_canceled");
            myOrders.get(currentPosition).setOrderStateCN("已取消");
            adapter.notifyDataSetChanged();

        }
        // The list itself is not touched here. Returning from DealSuccessfulActivity runs onResume
        // again, which reloads the orders for a logged-in user.
        if(requestId==2){//交易成功，去评论
            showProgress(false);
            Intent intent=new Intent(getActivity(),DealSuccessfulActivity.class );
            intent.putExtra("orderId",myOrders.get(currentPosition).getId());
            startActivity(intent);

        }
        if(requestId==3){//删除订单，确定按钮
            showProgress(false);
            // The order is found by its id, since the list may have been refreshed since the
            // delete was confirmed. The rebind that follows gives each row a listener with its new
            // position.
            for (int i = 0; myOrders != null && i < myOrders.size(); i++) {
                // Both ids are turned into strings before comparing, so the match depends on their
                // printed values and not on the type getId returns.
                if (String.valueOf(myOrders.get(i).getId()).equals(String.valueOf(deletingOrder.getId()))) {
                    myOrders.remove(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Rows are read straight from myOrders by position. getItem and getItemId return fixed values
     * and play no part in binding or clicks.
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
            // A new row inflates the layout and caches its view lookups in a holder kept as the
            // tag. A recycled row reuses that holder, so everything below must reset every view it
            // can change.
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
                holder.tvDeleleOrder = (TextView) convertView.findViewById(R.id.tvDeleleOrder);

                convertView.setTag(holder);
            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }
            // Final so that every listener set below captures this row's order, not whatever the
            // position holds later.
            final MyOrder myOrder = myOrders.get(position);
            holder.tvOrderNumber.setText("订单号:" + myOrder.getOrderCode());
            holder.tvOrderState.setText(myOrder.getOrderStateCN());
            holder.tvOrderMoney.setText("¥" + myOrder.getTotalPrice());
            // TextUtils.isEmpty treats null the same as an empty string, so a missing remark hides
            // the line.
            if (!TextUtils.isEmpty(myOrder.getRemark())) {
                holder.tvOrderRemark.setVisibility(View.VISIBLE);
                holder.tvOrderRemark.setText("备注:" + myOrder.getRemark());
            } else {
                holder.tvOrderRemark.setVisibility(View.GONE);
            }

            // Each state branch sets all seven buttons, so a recycled row keeps nothing from the
            // order it showed before. Any new state needs a branch that does the same.
            if (myOrder.getOrderState().equals("completed")) {//已完成
                holder.tvComment.setVisibility(View.GONE);//去评论
                holder.tvDeleleOrder.setVisibility(View.VISIBLE);//删除订单
                holder.tvCancelOrder.setVisibility(View.GONE);//取消
                holder.tvDeliver.setVisibility(View.GONE);//查看物流
                holder.tvConfirmReceive.setVisibility(View.GONE);//确认收货
                holder.tvTopayRightNow.setVisibility(View.GONE);//立即支付
                holder.tvBackMonry.setVisibility(View.GONE);//申请退款
                // The comment button comes back if any product is still unreviewed. For example,
                // isComment values 1, 0, 1 show it, and 1, 1, 1 leave it hidden.
                for(int i=0;i<myOrder.getProList().size();i++){
                    if(myOrder.getProList().get(i).getIsComment()==0){//0：未评论  1：已评论
                        holder.tvComment.setVisibility(View.VISIBLE);
                    }
                }
            } else if(myOrder.getOrderState().equals("not_comment")){//待评价
                holder.tvComment.setVisibility(View.VISIBLE);
                holder.tvDeleleOrder.setVisibility(View.VISIBLE);
                holder.tvCancelOrder.setVisibility(View.GONE);
                holder.tvDeliver.setVisibility(View.GONE);
                holder.tvConfirmReceive.setVisibility(View.GONE);
                holder.tvTopayRightNow.setVisibility(View.GONE);
                holder.tvBackMonry.setVisibility(View.GONE);
            }else if(myOrder.getOrderState().equals("not_deliver")){//待发货
                holder.tvComment.setVisibility(View.GONE);
                holder.tvDeleleOrder.setVisibility(View.GONE);
                holder.tvCancelOrder.setVisibility(View.GONE);
                holder.tvDeliver.setVisibility(View.GONE);
                holder.tvConfirmReceive.setVisibility(View.GONE);
                holder.tvTopayRightNow.setVisibility(View.GONE);
                holder.tvBackMonry.setVisibility(View.GONE);
            }else if(myOrder.getOrderState().equals("not_paid")){//待付款
                holder.tvComment.setVisibility(View.GONE);
                holder.tvDeleleOrder.setVisibility(View.GONE);
                holder.tvCancelOrder.setVisibility(View.VISIBLE);
                holder.tvDeliver.setVisibility(View.GONE);
                holder.tvConfirmReceive.setVisibility(View.GONE);
                holder.tvTopayRightNow.setVisibility(View.VISIBLE);
                holder.tvBackMonry.setVisibility(View.GONE);
            }else if(myOrder.getOrderState().equals("not_received")){//待收货
                holder.tvComment.setVisibility(View.GONE);
                holder.tvDeleleOrder.setVisibility(View.GONE);
                holder.tvCancelOrder.setVisibility(View.GONE);
                holder.tvDeliver.setVisibility(View.VISIBLE);
                holder.tvConfirmReceive.setVisibility(View.VISIBLE);
                holder.tvTopayRightNow.setVisibility(View.GONE);
                holder.tvBackMonry.setVisibility(View.GONE);
            }else if(myOrder.getOrderState().equals("been_canceled")){//已取消
                holder.tvComment.setVisibility(View.GONE);
                holder.tvDeleleOrder.setVisibility(View.VISIBLE);
                holder.tvCancelOrder.setVisibility(View.GONE);
                holder.tvDeliver.setVisibility(View.GONE);
                holder.tvConfirmReceive.setVisibility(View.GONE);
                holder.tvTopayRightNow.setVisibility(View.GONE);
                holder.tvBackMonry.setVisibility(View.GONE);
                holder.tvCancelOrder.setVisibility(View.GONE);
            }

            // The single-item layout needs exactly one product with a quantity of 1. One product
            // with quantity 2 uses the multi-item layout and shows a total of 2.
            if (myOrders.get(position).getProList().size() == 1 && myOrders.get(position).getProList().get(0).getNum()==1) {//只有一件商品
                holder.llSize2.setVisibility(View.GONE);
                holder.llSize1.setVisibility(View.VISIBLE);
                holder.tvOrderNum.setText("x" + 1);
                if (myOrder.getProList().size() > 0) {
                    // For an empty path, the pending Picasso load is cancelled so that a load
                    // started for this recycled view's earlier order cannot replace the
                    // placeholder.
                    if (!TextUtils.isEmpty(myOrder.getProList().get(0).getImgPath())) {
                        Picasso.with(getContext()).load(myOrder.getProList().get(0).getImgPath()).placeholder(R.drawable.default_image_s).into(holder.ivOrderImage);
                    } else {
                        Picasso.with(getContext()).cancelRequest(holder.ivOrderImage);
                        holder.ivOrderImage.setImageResource(R.drawable.default_image_s);
                    }
                    holder.tvOrderName.setText(myOrder.getProList().get(0).getName());
                }
            } else {//多件商品
                holder.llSize2.setVisibility(View.VISIBLE);
                holder.llSize1.setVisibility(View.GONE);
                // Every bind of a multi-item row creates a new horizontal layout manager and image
                // adapter for its strip.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.imageRecyclerView.setLayoutManager(layoutManager);
                imageAdapter = new TiziDetailImageAdapter(getActivity());
                holder.imageRecyclerView.setAdapter(imageAdapter);
                imageAdapter.setData(myOrder.getProList());
                // The count adds up quantities, not products. For example, two products with
                // quantities 1 and 3 show a total of 4.
                int num=0;
                for(OrderProduct proList:myOrder.getProList()){
                    num=num+proList.getNum();
                }
                holder.tvNum.setText("共"+num+"件");
            }
            // Set again on every bind so the click opens the detail screen for the order the row
            // shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                    intent.putExtra("orderId", myOrder.getId());
                    startActivity(intent);
                }
            });

            holder.tvDeleleOrder.setOnClickListener(new View.OnClickListener() {//删除
                @Override
                public void onClick(View v) {
                    // The dialog's confirm button is labelled with the cancel text and only closes
                    // the dialog. The cancel button is labelled with the OK text and carries out
                    // the delete.
                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity()) {
                        @Override
                        public void onDialogConfirmClick() {
                            dismiss();
                        }

                        @Override
                        public void onDialogCancelClick() {
                            // Both values are stored before the request so the id 3 branch can
                            // find and remove the order.
                            currentPosition=position;
                            deletingOrder=myOrder;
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
            // On success the id 2 branch opens the deal-successful screen for the order at the
            // stored position.
            holder.tvConfirmReceive.setOnClickListener(new View.OnClickListener() {//确认收货
                @Override
                public void onClick(View v) {
                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity()) {
                        @Override
                        public void onDialogConfirmClick() {
                            dismiss();
                        }

                        @Override
                        public void onDialogCancelClick() {
                            currentPosition=position;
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
            // The logistics screen receives the order id under the key "id", not "orderId".
            holder.tvDeliver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LookDeliverActivity.class);
                    intent.putExtra("id", myOrder.getId());
                    startActivity(intent);
                }
            });
            holder.tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // More than one product opens the comment list for the whole order, and
                    // exactly one product opens the single-product comment screen. With no
                    // products the click does nothing.
                    if(myOrder.getProList().size()>1){
                        Intent intent=new Intent(getActivity(),CommentListActivity.class );
                        intent.putExtra("orderId",myOrder.getId());
                        startActivity(intent);
                    }else if(myOrder.getProList().size()==1) {
                        Intent intent=new Intent(getActivity(),CommentOrderCompletedActivity.class );
                        intent.putExtra("productId",myOrder.getProList().get(0).getProductId());//商品id
                        intent.putExtra("podId",myOrder.getProList().get(0).getoId());
                        startActivity(intent);
                    }
                }
            });
            // The dialog wiring matches delete: the button labelled with the OK text runs the
            // cancel request.
            holder.tvCancelOrder.setOnClickListener(new View.OnClickListener() {//取消
                @Override
                public void onClick(View v) {
                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity()) {
                        @Override
                        public void onDialogConfirmClick() {
                            dismiss();
                        }

                        @Override
                        public void onDialogCancelClick() {
                            // The state is checked when the user confirms. The flag is then stored
                            // for the id 1 branch, which sets callmoney from it.
                            if(myOrder.getOrderState().equals("not_deliver")) {
                                isWaitDeliver=1;
                                currentPosition=position;
                            }else{
                                isWaitDeliver=0;
                                currentPosition=position;
                            }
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
            // Rebuilds the order's products as Product objects in the form PayOrderActivity takes,
            // so an unpaid order can be paid without placing it again.
            holder.tvTopayRightNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Product> productList=new ArrayList<>();

                    for(int i=0;i<myOrders.get(position).getProList().size();i++){
                        Product product=new Product();
                        OrderProduct orderProduct=myOrders.get(position).getProList().get(i);
                        product.setId(orderProduct.getProductId());
                        product.setNum(orderProduct.getNum());
                        // pType 1 fills the network fields; every other type fills the p-prefixed
                        // fields. Name, price and image come from the same OrderProduct getters in
                        // both cases.
                        if(orderProduct.getpType()==1){
                            product.setNetworkName(orderProduct.getName());
                            product.setNetworkMoney(orderProduct.getpPresentPrice());
                            product.setNetworkImgpath(orderProduct.getImgPath());
                        }else{
                            product.setpName(orderProduct.getName());
                            product.setpPresentPrice(orderProduct.getpPresentPrice());
                            product.setpListImg(orderProduct.getImgPath());
                        }

                        // Packages are only set when collMap has entries. Integer.parseInt throws
                        // NumberFormatException if a pFType is not an integer string.
                        if(orderProduct.getCollMap()!=null&&orderProduct.getCollMap().size()>0){
                            List<ProPackage> proPackageList=new ArrayList<>();
                            for(int j=0;j<orderProduct.getCollMap().size();j++){
                                OrderPackage orderPackage =orderProduct.getCollMap().get(j);
                                ProPackage proPackage=new ProPackage();
                                proPackage.setProductId(orderPackage.getpFId());
                                proPackage.setProductType(Integer.parseInt(orderPackage.getpFType()));
                                proPackage.setProductName(orderPackage.getpFName());
                                proPackage.setMoney(orderPackage.getPresentPrice());
                                proPackageList.add(proPackage);
                            }
                            product.setPackages(proPackageList);
                        }

                        productList.add(product);
                    }
                    // Address, contact, remark and the existing order code and id are passed along
                    // so the payment screen works on this order.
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
            TextView tvOrderNumber;
            TextView tvOrderState;
            TextView tvOrderName;
            TextView tvOrderMoney;
            TextView tvOrderRemark;
            TextView tvOrderNum;
            TextView tvNum;
            ImageView ivOrderImage;

            LinearLayout llSize1;
            LinearLayout llSize2;
            RecyclerView imageRecyclerView;

            TextView tvDeleleOrder;
            TextView tvCancelOrder;
            TextView tvDeliver;
            TextView tvConfirmReceive;
            TextView tvTopayRightNow;
            TextView tvComment;
            TextView tvBackMonry;

        }
    }

    /**
     * Fills the horizontal image strip of a multi-item row with one image for each product, loaded
     * by Picasso.
     */
    class TiziDetailImageAdapter extends RecyclerView.Adapter {
        private List<OrderProduct> proList = new ArrayList<>();
        private Context context;

        public TiziDetailImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_detail_image_item, parent, false);
            return new ViewHolder(view);
        }

        public void setData(List<OrderProduct> tiziDetailImages) {
            // Keeps the list it is given rather than a copy, so the strip shows that order's
            // products directly.
            this.proList = tiziDetailImages;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.image.setImageResource(R.drawable.test);

            // As in the single-item row, a missing path cancels any pending load so a recycled
            // image view ends up showing the placeholder.
            if (!TextUtils.isEmpty(proList.get(position).getImgPath())) {
                Picasso.with(context).load(proList.get(position).getImgPath()).placeholder(R.drawable.default_image_s).into(viewHolder.image);
            } else {
                Picasso.with(context).cancelRequest(viewHolder.image);
                viewHolder.image.setImageResource(R.drawable.default_image_s);
            }
        }

        @Override
        public int getItemCount() {
            // One cell per product, based on the list last passed to setData.
            return proList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
            }
        }
    }
}
