/*
 * Lists the products of one order so that each can be reviewed. onCreate takes the order id from
 * the launching intent and attaches an adapter that reads productList. onResume requests the order
 * each time the screen comes to the front, so the list reloads after the user returns from a
 * review. On request code 0, each order line is turned into a Product along with its bundled
 * items, and the adapter is refreshed. Each row's review button opens
 * CommentOrderCompletedActivity for that line.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.MyOrder;
import com.spark.profession.entity.OrderPackage;
import com.spark.profession.entity.OrderProduct;
import com.spark.profession.entity.ProPackage;
import com.spark.profession.entity.Product;
import com.spark.profession.http.NetWorkOrderViewHttp;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单商品列表（评价）
 *
 */
public class CommentListActivity extends BaseActivity {
    private NoScrollListView lvProInfo;
    private MyOrder myOrder;
    private List<Product> productList;
    private NetWorkOrderViewHttp netWorkOrderViewHttp;
    private String orderId;
    private ProductOrderAdapter adapter;
    private String podId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        netWorkOrderViewHttp = new NetWorkOrderViewHttp(this, this);
        lvProInfo = (NoScrollListView) findViewById(R.id.lvProInfo);
        // Read once here; every request made in onResume reuses it.
        orderId = getIntent().getStringExtra("orderId");
        adapter = new ProductOrderAdapter();
        // productList is still null at this point, so the adapter reports zero rows until the
        // first response arrives.
        lvProInfo.setAdapter(adapter);
    }

    @Override
    public void onRequestSuccess(int reqCode) {
        super.onRequestSuccess(reqCode);
        if (reqCode == 0) {
            myOrder = netWorkOrderViewHttp.getMyOrder();
            // Each response builds a fresh list, so repeated loads from onResume never duplicate
            // rows. Its order matches myOrder.getProList() index for index, and the review click
            // depends on that.
            productList = new ArrayList<Product>();
            for (int i = 0; i < myOrder.getProList().size(); i++) {
                Product pro = new Product();
                OrderProduct orderProduct = myOrder.getProList().get(i);
                pro.setId(orderProduct.getProductId());
                pro.setNum(orderProduct.getNum());
                pro.setIsComment(orderProduct.getIsComment());
                // pType 1 fills the network-course name, price and image, and any other type fills
                // the book fields. Which set gets filled decides how getView labels the row.
                if (orderProduct.getpType() == 1) {
                    pro.setNetworkName(orderProduct.getName());
                    pro.setNetworkMoney(orderProduct.getpPresentPrice());
                    pro.setNetworkImgpath(orderProduct.getImgPath());
                } else {
                    pro.setpName(orderProduct.getName());
                    pro.setpPresentPrice(orderProduct.getpPresentPrice());
                    pro.setpListImg(orderProduct.getImgPath());
                }
                // Bundled items are copied only when the line has at least one. Otherwise packages
                // stays unset and the row hides its package area.
                if (orderProduct.getCollMap() != null && orderProduct.getCollMap().size() > 0) {
                    List<ProPackage> packages = new ArrayList<>();
                    for (int j = 0; j < orderProduct.getCollMap().size(); j++) {
                        OrderPackage collMap = orderProduct.getCollMap().get(j);
                        ProPackage packageInfo = new ProPackage();
                        packageInfo.setProductId(collMap.getpFId());
                        // The bundled item's type arrives as a string and is parsed to an int, so
                        // a non-numeric value throws NumberFormatException here.
                        packageInfo.setProductType(Integer.parseInt(collMap.getpFType()));
                        packageInfo.setProductName(collMap.getpFName());
                        packageInfo.setMoney(collMap.getPresentPrice());
                        packages.add(packageInfo);
                    }
                    pro.setPackages(packages);
                }
                productList.add(pro);
            }
            // The adapter reads the productList field on every call, so notifying it is enough to
            // show the new list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("商品评价");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate refreshes the review state each time the user
        // comes back from writing a review.
        netWorkOrderViewHttp.request(orderId);
    }

    /**
     * Binds each Product to an item_product row. getItem returns no object, and item ids are the
     * row positions.
     */
    class ProductOrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return productList == null ? 0 : productList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ProductViewHolder holder;
            // An inflated row keeps its holder in the tag, so the view lookups below run once per
            // row view.
            if (convertView == null) {
                holder = new ProductViewHolder();
                convertView = View.inflate(CommentListActivity.this, R.layout.item_product, null);
                holder.ivbookImage = (ImageView) convertView.findViewById(R.id.ivbookImage);
                holder.tvBookName = (TextView) convertView.findViewById(R.id.tvBookName);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
                holder.rlPackage = (RelativeLayout) convertView.findViewById(R.id.rlPackage);
                holder.tvPackageList = (TextView) convertView.findViewById(R.id.tvPackageList);
                holder.tvConfirmReceive = (TextView) convertView.findViewById(R.id.tvConfirmReceive);
                holder.llComment = (LinearLayout) convertView.findViewById(R.id.llComment);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            // An isComment value above 0 hides the review area; 0 or below shows it.
            if(productList.get(position).getIsComment() >0){
                holder.llComment.setVisibility(View.GONE);
            }else{
                holder.llComment.setVisibility(View.VISIBLE);
            }
            // An empty pName selects the network-course fields. Products of pType 1 never have
            // pName set in onRequestSuccess, so they are read from the network fields.
            if (TextUtils.isEmpty(productList.get(position).getpName())) {//说明是网课的书
                holder.tvBookName.setText(productList.get(position).getNetworkName());
                holder.tvMoney.setText("¥" + productList.get(position).getNetworkMoney());
                holder.tvNum.setText("x" + productList.get(position).getNum());
                // A non-empty path loads through Picasso with the default image as placeholder.
                // Without a path, cancelRequest stops any load still pending for the recycled
                // ImageView, so an image from an earlier row cannot replace the default set here.
                if (productList.get(position).getNetworkImgpath() != null && !TextUtils.isEmpty(productList.get(position).getNetworkImgpath())) {
                    Picasso.with(CommentListActivity.this).load(productList.get(position).getNetworkImgpath()).placeholder(R.drawable.default_image_s).into(holder.ivbookImage);
                } else {
                    Picasso.with(CommentListActivity.this).cancelRequest(holder.ivbookImage);
                    holder.ivbookImage.setImageResource(R.drawable.default_image_s);
                }
            } else {
                holder.tvBookName.setText(productList.get(position).getpName());
                holder.tvMoney.setText("¥" + productList.get(position).getpPresentPrice());
                holder.tvNum.setText("x" + productList.get(position).getNum());
                if (productList.get(position).getpListImg() != null && !TextUtils.isEmpty(productList.get(position).getpListImg())) {
                    Picasso.with(CommentListActivity.this).load(productList.get(position).getpListImg()).placeholder(R.drawable.default_image_s).into(holder.ivbookImage);
                } else {
                    Picasso.with(CommentListActivity.this).cancelRequest(holder.ivbookImage);
                    holder.ivbookImage.setImageResource(R.drawable.default_image_s);
                }
            }
            if (productList.get(position).getPackages() != null && productList.get(position).getPackages().size() > 0) {
                // Joins the bundled item names with a newline between each pair and none after the
                // last: names A, B and C give "A\nB\nC".
                StringBuffer packageBuff = new StringBuffer();
                for (int i = 0; i < productList.get(position).getPackages().size(); i++) {
                    packageBuff.append(productList.get(position).getPackages().get(i).getProductName());
                    if (i < productList.get(position).getPackages().size() - 1) {
                        packageBuff.append("\n");
                    }
                }
                holder.rlPackage.setVisibility(View.VISIBLE);
                holder.tvPackageList.setText(packageBuff);
            } else {
                holder.rlPackage.setVisibility(View.GONE);
            }
            // Set on every bind so the listener captures this row's position.
            holder.tvConfirmReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(CommentListActivity.this, CommentOrderCompletedActivity.class);
                    // Takes the line id from myOrder and the product id from productList at the
                    // same position, which works because both lists are built in the same order.
                    intent.putExtra("podId", myOrder.getProList().get(position).getoId());//每笔商品的唯一id
                    intent.putExtra("productId",productList.get(position).getId());//商品Id
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ProductViewHolder {
            ImageView ivbookImage;
            TextView tvBookName;
            TextView tvMoney;
            TextView tvNum;
            RelativeLayout rlPackage;
            TextView tvPackageList;
            TextView tvConfirmReceive;
            LinearLayout llComment;
        }
    }
}
