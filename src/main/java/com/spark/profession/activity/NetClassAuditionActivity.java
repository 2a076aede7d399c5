/*
 * Adds buying to MyNetClassDetailActivity for a class the user may not own yet. onCreate first
 * lets the parent build the screen and send its requests, then hides the comment bar and puts a
 * buy bar in the same parent. It also inserts a coupon block and wraps the lesson click, so only
 * the audition lesson plays until the class is bought. Each detail reply is kept in detail, and
 * setBuyBar and setCoupons redraw from it. onClick needs that detail and a login before it
 * collects, adds to the cart, buys, claims a free class or opens the owned screen.
 * onRequestSuccess tells the replies apart by request code and flips local state instead of
 * reloading where it can.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.UiUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.entity.CouponTemplate;
import com.spark.profession.entity.Coupons;
import com.spark.profession.entity.NetClassDetail;
import com.spark.profession.entity.NetClassHour;
import com.spark.profession.entity.Product;
import com.spark.profession.http.CouponsHttp;
import com.spark.profession.http.MyCartHttp;
import com.spark.profession.http.PnCollHttp;
import com.spark.profession.utils.LoginUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 网课详情(试听): the class screen of MyNetClassDetailActivity (class, lessons, comments, "播放" plays
 * the audition video "nvcvId" or a live class's "url") for a class the user may not own yet. Until
 * the class is bought only the audition lesson plays. Adds the class's coupons (gainCoupons) and a
 * buy bar: price, 收藏 (pnColl), 加入购物车 (addShopCart), 立即购买 (ConfrimOrderctivity) or, for a
 * free class, 免费领取 (zeroNetWork); a bought class offers 去学习 instead.
 */
public class NetClassAuditionActivity extends MyNetClassDetailActivity {

    /**
     * myCartHttp and couponsHttp are created in onCreate. pnCollHttp is created on the first 收藏
     * click.
     */
    private MyCartHttp myCartHttp;
    private PnCollHttp pnCollHttp;
    private CouponsHttp couponsHttp;

    /**
     * Null until the first non-null detail reply. Until then isBought and isFree are false and the
     * buy bar answers 正在加载网课信息.
     */
    private NetClassDetail detail;
    /**
     * addShopCart answers with request code 1, the code of the comment list too.
     */
    private boolean addingToCart;

    private View commentBar;
    private LinearLayout llCoupons;
    private TextView tvPrice, tvCollect, tvAddCart, tvBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded into the same cover view after the "path" image the parent requested, so it is
        // the one that shows.
        String cover = getIntent().getStringExtra("nvUrl");
        if (!TextUtils.isEmpty(cover)) {
            Picasso.with(this).load(cover).placeholder(R.drawable.default_image_h).into((ImageView) findViewById(R.id.ivCover));
        }

        // Comments are written from the bought class's screen; here the buy bar takes their place.
        commentBar = (View) findViewById(R.id.etComment).getParent();
        commentBar.setVisibility(View.GONE);
        // The buy bar is inflated straight into the hidden comment bar's parent, so it becomes
        // that parent's last child.
        ViewGroup root = (ViewGroup) commentBar.getParent();
        View.inflate(this, R.layout.layout_audition_buy_bar, root);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvCollect = (TextView) findViewById(R.id.tvCollect);
        tvAddCart = (TextView) findViewById(R.id.tvAddCart);
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        tvCollect.setOnClickListener(this);
        tvAddCart.setOnClickListener(this);
        tvBuy.setOnClickListener(this);

        // The coupons go above the class introduction (its section title sits just before it).
        View tvIntroduce = findViewById(R.id.tvIntroduce);
        ViewGroup content = (ViewGroup) tvIntroduce.getParent();
        llCoupons = (LinearLayout) View.inflate(this, R.layout.layout_audition_coupons, null);
        // If tvIntroduce is child 3, the coupons go in at index 2, just before its section title,
        // which moves to 3.
        content.addView(llCoupons, content.indexOfChild(tvIntroduce) - 1);

        AdapterView<?> lvHours = (AdapterView<?>) findViewById(R.id.lvHours);
        // This is the parent's listener. It must be read before the replacement below or it would
        // be lost.
        final AdapterView.OnItemClickListener playLesson = lvHours.getOnItemClickListener();
        lvHours.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                NetClassHour hour = (NetClassHour) parent.getItemAtPosition(position);
                // A bought class lets every row through, and the parent's listener still skips
                // chapter rows. Otherwise only the lesson whose record id equals nvcvId plays,
                // other lessons show a toast, and chapter rows do nothing.
                if (isBought() || (!TextUtils.isEmpty(nvcvId) && nvcvId.equals(hour.getNetworkRecordLinkId()))) {
                    playLesson.onItemClick(parent, view, position, id);
                } else if (hour.getNvcvList() == null) {
                    UiUtil.showShortToast(NetClassAuditionActivity.this, "购买后即可观看全部课时");
                }
            }
        });

        // The buy bar and the coupons come from the class detail MyNetClassDetailActivity asked for.
        myCartHttp = new MyCartHttp(this, this);
        couponsHttp = new CouponsHttp(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 网课详情 shows only until a detail has arrived. After that the parent's onStart shows the
        // class name.
        if (detail == null) {
            setHeadTitle("网课详情");
        }
    }

    /**
     * Coming back (from the order, the cart or the login) reloads the class, so a bought or
     * collected state shows.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // A fresh detail reply redraws the buy bar and coupons, so a purchase or collection made
        // elsewhere shows up.
        requestDetail();
    }

    private void requestDetail() {
        detailHttp.requestNetClassDetail(nvId, LoginUtil.checkLogin() ? AppHolder.getInstance().getUser().getId() : "");
    }

    private boolean isBought() {
        // Counts as bought only when isPo is exactly "Y".
        return detail != null && "Y".equals(detail.getIsPo());
    }

    /**
     * Free, free for a limited time, or without a price.
     */
    private boolean isFree() {
        // A price of 0 makes the class free even with both flags at 0.
        return detail != null && (detail.getIsFree() == 1 || detail.getIsLimitFree() == 1 || detail.getNetworkMoney() <= 0);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // A null detail keeps the previous one, so the buy bar never loses its data.
        if (requestCode == RequestCode.CODE_NET_CLASS_DETAIL && detailHttp.getNetClassDetail() != null) {
            detail = detailHttp.getNetClassDetail();
            // Filled from the intent because the detail itself goes into the order as a Product.
            if (TextUtils.isEmpty(detail.getNvId())) {
                detail.setNvId(nvId);
            }
            setBuyBar();
            setCoupons(detailHttp.getTemplateList());
        }
        // Request code 1 also refreshes comments in the parent. The flag tells this branch that
        // the reply is the cart's.
        if (requestCode == 1 && addingToCart) {
            addingToCart = false;
            UiUtil.showShortToast(this, "已成功添加至购物车~");
        }
        // Request code 2 is the collection reply. The local Y/N flag flips instead of reloading
        // the detail.
        if (requestCode == 2) {
            detail.setIsPnColl("Y".equals(detail.getIsPnColl()) ? "N" : "Y");
            setBuyBar();
        }
        // Request code 8 means a coupon was gained. The received coupons open in
        // NewCouponsActivity, and the detail reloads so picked states refresh.
        if (requestCode == 8) {
            ArrayList<Coupons> coupons = (ArrayList<Coupons>) couponsHttp.getReceivedCoupons();
            startActivity(new Intent(this, NewCouponsActivity.class).putExtra("coupons", coupons).putExtra("needback", true));
            requestDetail();
        }
        // Request code 111 means a free class was claimed. It is marked bought locally, so the
        // button turns into 去学习.
        if (requestCode == 111) {
            UiUtil.showShortToast(this, "领取成功");
            detail.setIsPo("Y");
            setBuyBar();
        }
    }

    private void setBuyBar() {
        // Needs detail to be non-null. For example, a bought free class shows 免费, hides 加入购物车 and
        // reads 去学习.
        boolean collected = "Y".equals(detail.getIsPnColl());
        tvCollect.setSelected(collected);
        tvCollect.setText(collected ? "已收藏" : "收藏");
        tvPrice.setText(isFree() ? "免费" : "¥" + detail.getNetworkMoney());
        tvAddCart.setVisibility(isBought() || isFree() ? View.GONE : View.VISIBLE);
        tvBuy.setText(isBought() ? "去学习" : isFree() ? "免费领取" : "立即购买");
    }

    private void setCoupons(List<CouponTemplate> templates) {
        // Child 0 of the inflated coupon layout is kept. Rows from a previous render are removed
        // so that a reload does not duplicate them.
        while (llCoupons.getChildCount() > 1) {
            llCoupons.removeViewAt(1);
        }
        // The block is hidden with no templates or once the class is bought.
        if (templates == null || templates.isEmpty() || isBought()) {
            llCoupons.setVisibility(View.GONE);
            return;
        }
        llCoupons.setVisibility(View.VISIBLE);
        for (final CouponTemplate template : templates) {
            View row = View.inflate(this, R.layout.item_receivecoupons, null);
            ((TextView) row.findViewById(R.id.coupons_price)).setText("" + template.getDiscountMoney());
            ((TextView) row.findViewById(R.id.coupons_limit)).setText("网课优惠券 满" + template.getMinMoney() + "元可用\n有效期至：" + template.getInvalidTime());
            TextView btnReceive = (TextView) row.findViewById(R.id.btn_receive);
            // A template with picked "1" gets a disabled grey 已领取 button. Others gain the coupon
            // after login, with "3", nvId and the template id.
            if ("1".equals(template.getPicked())) {
                btnReceive.setEnabled(false);
                btnReceive.setText("已领取");
                btnReceive.setBackgroundResource(R.drawable.shape_gray_graycorner);
            } else {
                btnReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (LoginUtil.checkLogin(NetClassAuditionActivity.this, true)) {
                            couponsHttp.gainCoupons("3", nvId, template.getId());
                        }
                    }
                });
            }
            llCoupons.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // MyNetClassDetailActivity.onClick reports the click and handles its own views.
        super.onClick(v);
        // Other views were already handled by the parent's onClick.
        if (v != tvCollect && v != tvAddCart && v != tvBuy) {
            return;
        }
        if (detail == null) {
            UiUtil.showShortToast(this, "正在加载网课信息");
            return;
        }
        if (!LoginUtil.checkLogin(this, true)) {
            return;
        }
        String userId = AppHolder.getInstance().getUser().getId();
        if (v == tvCollect) {
            if (pnCollHttp == null) {
                pnCollHttp = new PnCollHttp(this, this);
            }
            // The last argument is 1 when the class is collected and 0 when not. The code-2 reply
            // then flips the local flag.
            pnCollHttp.request(nvId, 1, "Y".equals(detail.getIsPnColl()) ? 1 : 0);
            showProgress(true);
        }
        if (v == tvAddCart) {
            addingToCart = true;
            myCartHttp.addToCartHttp(nvId, "1", userId, "");
        }
        // Bought opens MyNetClassDetailActivity with this class's extras. Free claims through
        // buyZeronetClass, answered by code 111. Otherwise the detail goes to ConfrimOrderctivity
        // as a single product with quantity 1 and a total equal to its price.
        if (v == tvBuy) {
            if (isBought()) {
                Intent intent = new Intent(this, MyNetClassDetailActivity.class);
                intent.putExtra("nvId", nvId);
                intent.putExtra("nvcvId", nvcvId);
                intent.putExtra("nvName", detail.getNetworkName());
                intent.putExtra("type", getIntent().getStringExtra("type"));
                intent.putExtra("path", detail.getNetworkImgpath());
                intent.putExtra("url", getIntent().getStringExtra("url"));
                startActivity(intent);
            } else if (isFree()) {
                detailHttp.buyZeronetClass(nvId, userId);
                showProgress(true);
            } else {
                detail.setNum(1);
                ArrayList<Product> productList = new ArrayList<Product>();
                productList.add(detail);
                Intent intent = new Intent(this, ConfrimOrderctivity.class);
                intent.putExtra("productList", productList);
                intent.putExtra("from", 2);
                intent.putExtra("productFtype", 1);
                intent.putExtra("proTotalMoney", detail.getNetworkMoney());
                startActivity(intent);
            }
        }
    }
}
