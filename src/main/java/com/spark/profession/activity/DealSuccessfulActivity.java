/*
 * Shows the screen after a successful purchase. On each resume it fetches the order by the orderId
 * passed in the Intent and a list of net classes for the user's level. When code 0 arrives, the
 * order's items are copied into Product objects, including any package parts. When code 5 arrives,
 * the net class list is stored and the two-column recommendation grid redraws. The look button
 * opens the order detail. The comment button opens either a single-product comment page or a
 * comment list, depending on how many products the loaded order has.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.MyOrder;
import com.spark.profession.entity.NetClass;
import com.spark.profession.entity.OrderPackage;
import com.spark.profession.entity.OrderProduct;
import com.spark.profession.entity.ProPackage;
import com.spark.profession.entity.Product;
import com.spark.profession.http.NetClassListHttp;
import com.spark.profession.http.NetWorkOrderViewHttp;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class DealSuccessfulActivity extends BaseActivity {

    @InjectView(R.id.girdview)
    NoScrollGridView girdview;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;
    @InjectView(R.id.btnComment)
    Button btnComment;
    @InjectView(R.id.btnLook)
    Button btnLook;

    /**
     * Shared with GuseeULikeAdapter. It stays null until the class-list request succeeds, and
     * while it is null the grid shows no cells.
     */
    private List<NetClass> netClassList;
    private NetClassListHttp netClassListHttp;
    private NetWorkOrderViewHttp netWorkOrderViewHttp;
    private MyOrder myOrder;
    /**
     * Null until the order detail loads, which the comment button checks. Its size always equals
     * the order's product count, because one Product is added for each OrderProduct.
     */
    private ArrayList<Product> productList;
    GuseeULikeAdapter adapter;

    private String address;
    private String consignee;
    private String telephone;
    private String remark;
    private String districtCn;
    private String proTotalMoney;
    private String orderCode;
    /**
     * Read once in onCreate and reused for every order request and for the look button.
     */
    private String orderId;
    private String orderState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_successful);
        ButterKnife.inject(this);
        netClassListHttp = new NetClassListHttp(this, this);
        netWorkOrderViewHttp = new NetWorkOrderViewHttp(this, this);
        adapter = new GuseeULikeAdapter();
        // The adapter is attached while netClassList is still null, so the grid starts empty until
        // code 5 triggers notifyDataSetChanged.
        girdview.setAdapter(adapter);
        orderId = getIntent().getStringExtra("orderId");
        // Two columns, so for example five classes fill three rows, the last holding one cell.
        girdview.setNumColumns(2);
        girdview.setFocusable(false);
        setListener();
    }

    private void setListener() {
        btnLook.setOnClickListener(this);
        btnComment.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, not only the first. Returning to this screen
        // refetches the order and the recommendations, and productList is rebuilt from scratch.
        netWorkOrderViewHttp.request(orderId);
        netClassListHttp.requestNetClassList(AppHolder.getInstance().getLevelType(), 2);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // The code reads the order from netWorkOrderViewHttp on 0 and the class list from
        // netClassListHttp on 5; any other code changes nothing here.
        if (requestCode == 0) {
            myOrder = netWorkOrderViewHttp.getMyOrder();
            // An order with a null product list leaves productList untouched, so the comment
            // button keeps doing nothing on a first load.
            if (myOrder.getProList() != null) {
                productList = new ArrayList<>();
                for (int i = 0; i < myOrder.getProList().size(); i++) {
                    Product product = new Product();
                    OrderProduct orderProduct = myOrder.getProList().get(i);
                    product.setId(orderProduct.getProductId());
                    product.setNum(orderProduct.getNum());
                    // pType 1 fills the net-class name, price and image fields; every other type
                    // fills the general product fields, so each Product carries only one set.
                    if (orderProduct.getpType() == 1) { // 网课
                        product.setNetworkName(orderProduct.getName());
                        product.setNetworkMoney(orderProduct.getpPresentPrice());
                        product.setNetworkImgpath(orderProduct.getImgPath());
                    } else {
                        product.setpName(orderProduct.getName());
                        product.setpPresentPrice(orderProduct.getpPresentPrice());
                        product.setpListImg(orderProduct.getImgPath());
                    }
                    // Each package part becomes a ProPackage. Its type string goes through
                    // Integer.parseInt, so a non-numeric string throws NumberFormatException and
                    // stops the loop. Products with a null or empty collMap keep no packages.
                    if (orderProduct.getCollMap() != null && orderProduct.getCollMap().size() > 0) { // 有组合
                        List<ProPackage> proPackageList = new ArrayList<>();
                        for (int j = 0; j < orderProduct.getCollMap().size(); j++) {
                            OrderPackage orderPackage = orderProduct.getCollMap().get(j);
                            ProPackage pp = new ProPackage();
                            pp.setProductId(orderPackage.getpFId());
                            pp.setProductType(Integer.parseInt(orderPackage.getpFType()));
                            pp.setProductName(orderPackage.getpFName());
                            pp.setMoney(orderPackage.getPresentPrice());
                            proPackageList.add(pp);
                        }
                        product.setPackages(proPackageList);
                    }
                    productList.add(product);
                }
            }
        }
        if (requestCode == 5) {
            netClassList = netClassListHttp.getNetClassList();
            // Redraws the grid with the new list; getCount now returns its size.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        if (view == btnLook) {
            Intent intent = new Intent(this, MyOrderDetailActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
        // the order may not be loaded yet
        if (view == btnComment && productList != null) {
            // One product opens its comment page directly with that order product's oId and
            // productId. Two or more, for example three, open the list page with the whole product
            // list. Zero does nothing.
            if (productList.size() == 1) {
                Intent it = new Intent(this, CommentOrderCompletedActivity.class);
                // Index 0 of getProList is valid here because productList was built from that same
                // list and has size 1.
                it.putExtra("podId", myOrder.getProList().get(0).getoId());
                it.putExtra("productId", myOrder.getProList().get(0).getProductId());
                startActivity(it);
                // Closing after either launch means back does not return to this success screen.
                DealSuccessfulActivity.this.finish();
            } else if (productList.size() > 1) {
                Intent it = new Intent(this, CommentListActivity.class);
                it.putExtra("orderId", myOrder.getId());
                it.putExtra("productList", (ArrayList) myOrder.getProList());
                startActivity(it);
                DealSuccessfulActivity.this.finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("交易成功");
        // The custom back icon only finishes this activity.
        setLeftIcon(R.drawable.details_menu_back, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
    }

    class GuseeULikeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return netClassList == null ? 0 : netClassList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null for a missing or empty list; otherwise an out-of-range index throws
            // from List.get.
            return netClassList == null || netClassList.size() == 0 ? null :
                    netClassList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            NetClassViewHolder holder;
            // A recycled cell reuses the holder stored in its tag, so the findViewById lookups
            // happen only when a cell is first inflated.
            if (view == null) {
                holder = new NetClassViewHolder();
                view = View.inflate(DealSuccessfulActivity.this, R.layout.header_netclass, null);
                holder.ivNetClassIcon = (ImageView) view.findViewById(R.id.ivNetClassIcon);
                holder.tvDescription = (TextView) view.findViewById(R.id.tvDescription);
                holder.tvWhatTime = (TextView) view.findViewById(R.id.tvWhatTime);
                holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
                holder.ivIsFree = (ImageView) view.findViewById(R.id.ivIsFree);
                view.setTag(holder);
            } else {
                holder = (NetClassViewHolder) view.getTag();
            }

            final NetClass netClass = netClassList.get(i);
            // A class with no image path shows the default image; otherwise Picasso loads it with
            // the same image as placeholder.
            if (TextUtils.isEmpty(netClass.getNetworkImgpath())) {
                holder.ivNetClassIcon.setImageResource(R.drawable.default_image_s);
            } else {
                Picasso.with(DealSuccessfulActivity.this).load(netClass.getNetworkImgpath()).placeholder(R.drawable.default_image_s).into(holder.ivNetClassIcon);
            }
            holder.tvDescription.setText(netClass.getNetworkName());
            // The free badge shows only when getIsLimitFree returns exactly 1; it is hidden in
            // every other case, including on recycled cells.
            if (1 == netClass.getIsLimitFree()) {
                holder.ivIsFree.setVisibility(View.VISIBLE);
            } else {
                holder.ivIsFree.setVisibility(View.GONE);
            }

            // 有效期至 / 开播时间
            if (1 == netClass.getNetworkType()) {
                holder.tvWhatTime.setText("有效期至:");
            } else {
                holder.tvWhatTime.setText("开播时间:");
            }
            // An empty live time clears the label chosen just above and puts the brief text in the
            // time field instead.
            if (TextUtils.isEmpty(netClass.getNetworkLiveTime())) {
                holder.tvWhatTime.setText("");
                holder.tvTime.setText(netClass.getBrief());
            } else {
                holder.tvTime.setText(netClass.getNetworkLiveTime());
            }

            // A new listener is set on each bind, so a recycled cell opens the class it currently
            // shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    Intent intent = new Intent(DealSuccessfulActivity.this, NetClassAuditionActivity.class);
                    intent.putExtra("nvId", netClass.getNvId());
                    // The extra key "nvcvId" carries the value of getNrlId, so the audition screen
                    // must read that key.
                    intent.putExtra("nvcvId", netClass.getNrlId());
                    startActivity(intent);
                }
            });
            return view;
        }

        class NetClassViewHolder {
            ImageView ivNetClassIcon;
            ImageView ivIsFree;
            TextView tvDescription;
            TextView tvWhatTime;
            TextView tvTime;
        }
    }
}
