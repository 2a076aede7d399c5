/*
 * Shows the user's shopping cart as a pull-to-refresh list where rows can be selected, quantities
 * changed, selected rows deleted and the selection sent to order confirmation. The cart is fetched
 * through MyCartHttp on every resume and on pull-down. Results arrive in onRequestSuccess, which
 * stores them in cartList. The adapter, the select-all controls, the total and checkout all read
 * and change that one list. Every change to selection or quantity ends with setPriceAndNum, which
 * recomputes the checked count and total for the bottom bar and keeps the total in proTotalMoney
 * for checkout. A response with request code 2 triggers a fresh fetch.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BasePullActivity;
import com.spark.profession.entity.Cart;
import com.spark.profession.entity.ProPackage;
import com.spark.profession.entity.Product;
import com.spark.profession.http.MyCartHttp;
import com.spark.profession.widget.CustomAlertDialog;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.Arith;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的购物车页面
 *
 */
public class MYCartActivity extends BasePullActivity {
    private PullToRefreshListView listview;
    private CheckBox cbAll;//全选
    private TextView tvBuy;//购买
    private List<Cart> cartList; //购物车商品List
    private MyCartAdapter adapter;
    /**
     * Total of the checked rows, recomputed only by setPriceAndNum; toConfirmOrder passes it on as
     * it stands, so it has to be refreshed after any selection or quantity change.
     */
    private double proTotalMoney;
    private TextView tvPriceTotal;//商品总金额
    private TextView tvAll;//全选中
    private ImageView ivDelCart;//删除购物车

    /**
     * Read once when the activity object is constructed, so AppHolder must already hold a user by
     * then; both values are reused for every cart request.
     */
    private String userId = AppHolder.getInstance().getUser().getId();
    private String levelType = AppHolder.getInstance().getLevelType();

    private MyCartHttp myCartHttp = new MyCartHttp(this, this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycart);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        cbAll = (CheckBox) findViewById(R.id.cbAll);
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        tvPriceTotal = (TextView) findViewById(R.id.tvPriceTotal);
        tvAll = (TextView) findViewById(R.id.tvAll);
        ivDelCart = (ImageView) findViewById(R.id.ivDelCart);

        adapter = new MyCartAdapter();
        listview.setAdapter(adapter);
        // Only pull-down is enabled, and it is handled by onPullDownToRefresh below.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview.setOnRefreshListener(this);

    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 delivers the cart list. Quantities of 0 are raised to 1 so a row's price is never
        // multiplied away, and the delete icon is shown only if some row arrives already checked.
        if (requestCode == 0) {
            cartList = myCartHttp.getCartList();
            boolean hasChecked = false;
            if (cartList != null) {
                for (Cart cart : cartList) {//若买的商品数量为0，则至少为1
                    if (cart.getNum() == 0) {
                        cart.setNum(1);
                    }
                    if (cart.isChecked()) {
                        hasChecked = true;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            ivDelCart.setVisibility(hasChecked ? View.VISIBLE : View.GONE);
            // Select-all is reset on every reload even if every row came back checked; the total
            // is then recomputed from the fresh list's own flags.
            cbAll.setChecked(false);
            setPriceAndNum();
            cancelRefresh(listview);
            // Select-all is disabled when the list is null or empty, and setEmptyView supplies the
            // placeholder message for that case.
            cbAll.setEnabled(cartList != null && cartList.size() > 0);

            setEmptyView(listview.getRefreshableView(),"空空如也,去挑几件宝贝吧~");
        }
        // Code 2 starts a fresh cart fetch with the progress indicator, so the list is rebuilt
        // through the code 0 branch.
        if (requestCode == 2) {
            myCartHttp.requestMyCart(userId, levelType);
            showProgress(true);
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("购物车");
        setLeftIcon(R.drawable.details_menu_back, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the cart each time the screen comes back
        // to the foreground, for example after returning from a product page or order
        // confirmation.
        myCartHttp.requestMyCart(userId, levelType);
        showProgress(true);
        tvBuy.setOnClickListener(this);
        cbAll.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        ivDelCart.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == leftIcon) {
            finish();
        }
        if (v == tvBuy) {
            toConfirmOrder();
        }

        // The text label toggles nothing by itself, so it flips cbAll by hand and then copies the
        // new state to every row, the same as the cbAll branch below.
        if (v == tvAll) {//全选，与复选框联动。
            if (!(cartList != null && cartList.size() > 0)) {
                UiUtil.showShortToast(this, "购物车为空");
                return;
            }
            if (cbAll.isChecked()) {
                cbAll.setChecked(false);
            } else {
                cbAll.setChecked(true);
            }

            for (int i = 0; i < cartList.size(); i++) {
                if (cbAll.isChecked()) {
                    cartList.get(i).setIsChecked(true);
                } else {
                    cartList.get(i).setIsChecked(false);
                }

            }
            adapter.notifyDataSetChanged();
            setPriceAndNum();
        }
        // A CheckBox has already toggled itself before its click arrives here, so isChecked gives
        // the new state to push down to every row.
        if (v == cbAll) {//全选，复选框点击 全选 刷新配置
            if (!(cartList != null && cartList.size() > 0)) {
                UiUtil.showShortToast(this, "购物车为空");
                return;
            }
            for (int i = 0; i < cartList.size(); i++) {
                if (cbAll.isChecked()) {
                    cartList.get(i).setIsChecked(true);
                } else {
                    cartList.get(i).setIsChecked(false);
                }

            }
            adapter.notifyDataSetChanged();
            setPriceAndNum();
        }
        // Deletion runs only on confirm, and the checked rows are read at that moment, not when
        // the dialog is opened.
        if (v == ivDelCart) {//删除购物车，添加弹窗
            CustomAlertDialog alertDialog = new CustomAlertDialog(this) {
                @Override
                public void onDialogConfirmClick() {
                    showProgressWithText(true, "正在删除...");
                    StringBuffer sb = new StringBuffer();
                    for (Cart cart : cartList) {
                        if (cart.isChecked()) {
                            sb.append(cart.getId() + ",");
                        }
                    }
                    // Ids are joined with commas and the trailing comma is dropped: checked ids a
                    // and b give "a,b," and then "a,b". With nothing checked the string stays
                    // empty and is still sent.
                    String cartIds = sb.toString();
                    if (!TextUtils.isEmpty(cartIds) && cartIds.endsWith(",")) {
                        cartIds = cartIds.substring(0, cartIds.length() - 1);
                    }
                    myCartHttp.deleteFromCart(cartIds);
                    dismiss();
                }

                @Override
                public void onDialogCancelClick() {
                    dismiss();
                }
            };
            alertDialog.setMessage("删除选中的商品?");
            alertDialog.show();
        }
    }

    /**
     * 设置显示金额和数量
     */
    private void setPriceAndNum() {
        // Counts checked rows, not units, and sums price times quantity with Arith.mul and
        // Arith.add. For example, checked rows of 12.5 x 2 and 30 x 1 give 结算(2) and ¥55.0.
        int proNum = 0;//商品数量
        proTotalMoney = 0.0;
        if (cartList != null && cartList.size() > 0) {
            for (int i = 0; i < cartList.size(); i++) {
                if (cartList.get(i).isChecked()) {
                    proNum++;
                    proTotalMoney = Arith.add(proTotalMoney, Arith.mul(cartList.get(i).getMoney(), cartList.get(i).getNum()));
                }
            }
        }

        tvBuy.setText("结算(" + proNum + ")");
        tvPriceTotal.setText("¥" + proTotalMoney);
    }

    /**
     * 设置是否显示删除按钮
     */
    private void setDelIconVisibleOrNot() {
        // Shows the delete icon as soon as one checked row is found and hides it only after every
        // row turns out unchecked. It expects cartList to be loaded, which it is whenever a row
        // checkbox exists.
        for (Cart cart : cartList) {
            if (cart.isChecked()) {
                ivDelCart.setVisibility(View.VISIBLE);
                return;
            }
        }
        ivDelCart.setVisibility(View.GONE);
    }

    /**
     * 结算
     * 确认订单
     */
    private void toConfirmOrder() {
        // Builds one Product per checked row, carrying its id, quantity, type and any bundled
        // items. The matching cart row ids go into pscIds in the same order.
        if (cartList != null && cartList.size() > 0) {
            ArrayList<Product> productList = new ArrayList<Product>();
            ArrayList<String> pscIds = new ArrayList<String>();//选中
            boolean isHasSelected = false;
            for (int i = 0; i < cartList.size(); i++) {
                if (cartList.get(i).isChecked()) {
                    isHasSelected = true;
                    Product product = new Product();
                    Cart cart = cartList.get(i);
                    product.setId(cart.getProductFid());
                    product.setNum(cart.getNum());
                    product.setpType(cart.getProductType());
                    // Type 1 rows fill the Product's network-course fields, and every other type
                    // fills the book fields.
                    if (1 == cart.getProductType()) {//网课
                        product.setNetworkName(cart.getProductFName());
                        product.setNetworkMoney(cart.getMoney());
                        product.setNetworkImgpath(cart.getpImgPath());

                    } else {//图书
                        product.setpName(cart.getProductFName());
                        product.setpPresentPrice(cart.getMoney());
                        product.setpListImg(cart.getpImgPath());
                    }
                    // Bundled items become ProPackage entries; rows without any leave packages
                    // unset rather than empty.
                    if (cart.getColList() != null && cart.getColList().size() > 0) {//选择了配套
                        List<ProPackage> proPackageList = new ArrayList<ProPackage>();
                        for (int j = 0; j < cart.getColList().size(); j++) {
                            Cart.Col col = cart.getColList().get(j);
                            ProPackage proPackage = new ProPackage();
                            proPackage.setId(col.getId());
                            proPackage.setProductId(col.getProductId());
                            proPackage.setProductType(col.getProductType());
                            proPackage.setProductName(col.getProductFName());
                            proPackage.setMoney(col.getMoney());
                            proPackageList.add(proPackage);
                        }
                        product.setPackages(proPackageList);
                    }
                    productList.add(product);
                    String pscId = cart.getId();
                    pscIds.add(pscId);
                }

            }
            if (isHasSelected) {
                // All selected products must share one pType. -1 means not set yet, so the first
                // product fixes the type and any later mismatch aborts with a toast. Types 1 and 2
                // together stop checkout; 2 and 2 pass.
                int isSame = -1;
                for (Product product : productList) {
                    if (isSame == -1) {
                        isSame = product.getpType();
                    } else {
                        if (isSame != product.getpType()) {
                            Toast toast = Toast.makeText(this, "网课和图书不能同时购买，请分开购买哦~", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast(toast);
                            }
                            return;
                        }
                    }
                }
                Intent intent = new Intent(this, ConfrimOrderctivity.class);
                intent.putExtra("productList", productList);
                intent.putExtra("pscIds", pscIds);
                // This is the value left by the last setPriceAndNum call, which covers exactly the
                // checked rows.
                intent.putExtra("proTotalMoney", proTotalMoney);
                startActivity(intent);
            } else {
                UiUtil.showShortToast(this, "请选择商品");
            }
        } else {
            UiUtil.showShortToast(this, "购物车为空");
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Only sends the request; the spinner is stopped by cancelRefresh in the code 0 branch of
        // onRequestSuccess.
        myCartHttp.requestMyCart(userId, levelType);
    }

    /**
     * Binds each Cart in cartList to a row; the row's controls write straight back into cartList
     * and then refresh the adapter or the totals.
     */
    private class MyCartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cartList == null ? 0 : cartList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list instead of indexing into it.
            return cartList != null && cartList.size() != 0 ? cartList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CartListViewHolder holder = null;
            // Rows are recycled through a holder stored as the view tag; every listener is
            // reassigned on each bind so it captures the current position.
            if (convertView == null) {
                convertView = View.inflate(MYCartActivity.this, R.layout.item_mycart_list, null);
                holder = new CartListViewHolder();

                holder.cbItem = (CheckBox) convertView.findViewById(R.id.cbItem);
                holder.ivProduct = (ImageView) convertView.findViewById(R.id.ivProduct);
                holder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
                holder.tvProNum = (TextView) convertView.findViewById(R.id.tvProNum);
                holder.tvSub = (ImageView) convertView.findViewById(R.id.tvSub);
                holder.tvAdd = (ImageView) convertView.findViewById(R.id.tvAdd);
                holder.llChangeNum = (LinearLayout) convertView.findViewById(R.id.llChangeNum);
                holder.rlPackage = (RelativeLayout) convertView.findViewById(R.id.rlPackage);
                holder.tvPackageList = (TextView) convertView.findViewById(R.id.tvPackageList);
                convertView.setTag(holder);
            } else {
                holder = (CartListViewHolder) convertView.getTag();
            }
            final Cart cart = cartList.get(position);
            // The same zero-to-one rule as in onRequestSuccess, so a bound row never shows a
            // quantity of 0.
            if (cart.getNum() == 0) {
                cart.setNum(1);
            }
            List<Cart.Col> colList = cart.getColList();

            if (TextUtils.isEmpty(cart.getpImgPath())) {
                holder.ivProduct.setImageResource(R.drawable.default_image_s);
            } else {
                Picasso.with(MYCartActivity.this).load(cart.getpImgPath()).placeholder(R.drawable.default_image_s).into(holder.ivProduct);
            }

            holder.tvDescription.setText(cart.getProductFName());
            holder.tvPrice.setText("¥" + cart.getMoney());
            holder.tvProNum.setText("" + cart.getNum());

            // Quantity controls are hidden for type 1 rows, whose quantity is held at 1.
            if (1 == cartList.get(position).getProductType()) {//网课
                holder.llChangeNum.setVisibility(View.GONE);
            } else {//非网课
                holder.llChangeNum.setVisibility(View.VISIBLE);
            }
            // Bundled item names are listed one per line, with no newline after the last.
            if (colList != null && colList.size() > 0) {//有配套
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < colList.size(); i++) {
                    sb.append(colList.get(i).getProductFName());
                    if (i < colList.size() - 1) {
                        sb.append("\n");
                    }
                }
                holder.rlPackage.setVisibility(View.VISIBLE);
                holder.tvPackageList.setText(sb);
            } else {
                holder.rlPackage.setVisibility(View.GONE);
            }
            // The listener is attached before the saved state is restored below. Restoring a
            // recycled box to a different state therefore fires it, which writes the same flag
            // back and recomputes totals. An unchecked result also clears cbAll.
            holder.cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    if (isChecked) {
                        cartList.get(position).setIsChecked(true);
                    } else {
                        cartList.get(position).setIsChecked(false);
                        // Unchecking any row clears select-all; checking rows does not set it
                        // again, even when every row ends up checked.
                        cbAll.setChecked(false);
                    }
                    setPriceAndNum();
                    setDelIconVisibleOrNot();
                }
            });
            if (cartList.get(position).isChecked()) {
                holder.cbItem.setChecked(true);
            } else {
                holder.cbItem.setChecked(false);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Tapping the row opens the course audition screen for type 1, or the book
                    // detail screen for other types, keyed by the row's product id.
                    if (1 == cartList.get(position).getProductType()) {
                        Intent intent = new Intent(MYCartActivity.this, NetClassAuditionActivity.class);
                        intent.putExtra("nvId", cart.getProductFid());
                        intent.putExtra("nvcvId", cart.getNrlId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MYCartActivity.this, BookDetail2Activity.class);
                        intent.putExtra("bookId", cart.getProductFid());
                        startActivity(intent);

                    }
                }
            });

            holder.tvSub.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Decrease keeps type 1 at 1 and never takes other rows below 1: 3 becomes 2,
                    // and 1 stays 1.
                    if (1 == cartList.get(position).getProductType()) {//网课只能买一个
                        cartList.get(position).setNum(1);
                    } else {
                        if (cartList.get(position).getNum() <= 1) {
                            cartList.get(position).setNum(1);
                        } else {
                            cartList.get(position).setNum(cartList.get(position).getNum() - 1);
                        }
                    }
                    notifyDataSetChanged();
                    setPriceAndNum();
                }
            });
            // At quantity 1 the minus icon switches to its disabled image, but the click is still
            // handled and clamped.
            if (cartList.get(position).getNum() == 1) {
                holder.tvSub.setImageResource(R.drawable.cart_sub_invalable);
            } else {
                holder.tvSub.setImageResource(R.drawable.cart_sub);
            }
            holder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (1 == cartList.get(position).getProductType()) {//网课只能买一个
                        cartList.get(position).setNum(1);
                        UiUtil.showShortToast(MYCartActivity.this, "网课只能购买一个");
                    } else {
                        // Increase caps non-course rows at 99; course rows stay at 1 and show a
                        // toast instead.
                        if (cartList.get(position).getNum() >= 99) {
                            cartList.get(position).setNum(99);
                        } else {
                            cartList.get(position).setNum(cartList.get(position).getNum() + 1);
                        }
                    }
                    notifyDataSetChanged();
                    setPriceAndNum();
                }
            });
            return convertView;
        }


        /**
         * Caches the row's child views so that recycled rows skip findViewById.
         */
        class CartListViewHolder {
            CheckBox cbItem;
            ImageView ivProduct;
            TextView tvDescription;
            TextView tvPrice;
            TextView tvProNum;
            ImageView tvSub;
            ImageView tvAdd;
            LinearLayout llChangeNum;
            RelativeLayout rlPackage;
            TextView tvPackageList;

        }
    }
}
