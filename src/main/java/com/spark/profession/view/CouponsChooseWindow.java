/*
 * Shows a full-screen popup listing the caller's coupons as radio buttons, with a bottom panel
 * that slides in and out. A typed code is sent through CouponsHttp, and the results come back here
 * through the INetResult callbacks. A code in the list that was received after a claim triggers a
 * request for the available coupons, and that result rebuilds the list through initData. On
 * confirm, the checked button's id, which is its list index, goes to the OnConfirmListener before
 * the panel slides out and the window is dismissed.
 */
package com.spark.profession.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.entity.Coupons;
import com.spark.profession.http.CouponsHttp;
import com.spark.profession.utils.SystemUtils;
import com.britetec.asynchttp.interf.INetResult;

import java.util.List;

/**
 * 优惠劵弹出框
 */
public class CouponsChooseWindow extends PopupWindow implements View.OnClickListener, INetResult {

    private TextView confirm, submit, nodata;
    private LinearLayout content;
    private RadioGroup coupons_list;
    private ScrollView couponcontent;
    private EditText edit_coupons;

    private Context context;
    /**
     * Coupons in the same order as the radio buttons. After a successful claim this is replaced by
     * the refreshed list, and getDataList exposes it so a caller can map the confirmed index back
     * to a coupon.
     */
    private List<Coupons> dataList;
    private CouponsHttp couponsHttp;
    private OnConfirmListener confirmListener;
    /**
     * Kept only to be passed unchanged to requestAvailableCoupons when the list is refreshed after
     * a claim.
     */
    private String productType, productId, orderAmount;

    public CouponsChooseWindow(Context context, List<Coupons> dataList, String productType, String productId,
                               String orderAmount) {
        this.context = context;
        this.dataList = dataList;
        this.productType = productType;
        this.productId = productId;
        this.orderAmount = orderAmount;
        View contentview = LayoutInflater.from(context).inflate(R.layout.popup_coupons, null);
        // A click that reaches the root view, not one consumed by a child, slides the panel out
        // and then dismisses the window.
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                closeAnimator();
            }
        });
        initAttribute(contentview);
        initViews(contentview);
        // Replies to this object's requests arrive through onRequestSuccess and onRequestError on
        // this window.
        couponsHttp = new CouponsHttp(context, this);
        initData();
    }

    /**
     * 设置窗口的相关属性
     */
    private void initAttribute(View contentview) {
        setContentView(contentview);
        // With a non-null background, a PopupWindow can be dismissed by outside touches and the
        // back key on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setHeight(SystemUtils.windowHeight);
        this.setWidth(SystemUtils.windowWidth);
        this.setFocusable(true);
        // Lets the window extend past the screen bounds, so it can cover the full
        // SystemUtils.windowWidth by windowHeight area.
        this.setClippingEnabled(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The adjust-resize mode set last is the one in effect, so the layout is resized while the
        // soft keyboard is shown.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("deprecation")
    private void initViews(View contentview) {
        content = (LinearLayout) contentview.findViewById(R.id.content);
        edit_coupons = (EditText) contentview.findViewById(R.id.edit_coupons);
        couponcontent = (ScrollView) contentview.findViewById(R.id.couponcontent);
        nodata = (TextView) contentview.findViewById(R.id.nodata);
        submit = (TextView) contentview.findViewById(R.id.submit);
        confirm = (TextView) contentview.findViewById(R.id.confirm);
        coupons_list = (RadioGroup) contentview.findViewById(R.id.coupons_list);
        submit.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    /**
     * Rebuilds the radio group from dataList and shows either the list or the no-data view. It
     * runs at construction and again after each refresh.
     */
    private void initData() {
        if (dataList != null && coupons_list != null) {
            // Clearing first means a refresh replaces the old buttons instead of adding to them.
            coupons_list.removeAllViews();
            for (int i = 0; i < dataList.size(); i++) {
                Coupons coupons = dataList.get(i);
                RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.coupon_rb, null);
                // The id equals the list index, so the third coupon gets id 2, and
                // getCheckedRadioButtonId in onClick yields a position in dataList.
                radioButton.setId(i);
                radioButton.setText("满" + coupons.getMinMoney() + "元减" + coupons.getDiscountMoney() + "元");
                coupons_list.addView(radioButton);
            }

            if (dataList.size() > 0) {
                // Preselects the first coupon, so confirm reports 0 unless the user picks another.
                coupons_list.check(0);

            }

        }

        // A null list and an empty list both hide the scroll view and show the no-data text.
        if (dataList == null) {
            couponcontent.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else if (dataList != null && dataList.size() == 0) {
            couponcontent.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            couponcontent.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }

    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.submit://领取
                // A code that is blank after trimming sends no request. The outcome of a sent
                // request arrives as request code 8 in onRequestSuccess.
                if (edit_coupons.getText().toString().trim().length() != 0) {
                    couponsHttp.gainCoupons("4", edit_coupons.getText().toString().trim(), null);
                }
                break;
            case R.id.confirm:
                // Without a listener, the confirm click does nothing and the window stays open.
                if (confirmListener != null) {
                    // RadioGroup returns -1 when no button is checked, and that value is passed on
                    // unchanged.
                    int heheda = coupons_list.getCheckedRadioButtonId();//ID
                    confirmListener.onConfirm(heheda);  //dataList.get(heheda)   能拿到对应的数据
                    closeAnimator();
                }
                break;
        }
    }

    /**
     * 在底部弹出对话框
     */
    public void showWindow(View view) {
        // A second call while the window is showing is ignored. The slide-in animation starts
        // before the window is shown.
        if (!isShowing()) {
            startAnimator();
            if (!(this instanceof PopupWindow)) {
                showAtLocation(view, Gravity.BOTTOM, 0, 0);
            } else {
                VdsAgent.showAtLocation(this, view, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * 动画
     */
    private void startAnimator() {
        // Moves the panel from one window height below its place up to 0 over 500 ms.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(content, "translationY",
                new float[]{SystemUtils.windowHeight, 0});
        fadeAnim.setDuration(500);
        fadeAnim.start();
    }

    public void closeAnimator() {
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(content, "translationY",
                new float[]{0, content.getBottom() + content.getHeight()});
        fadeAnim.setDuration(500);
        fadeAnim.start();
        fadeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The window is dismissed only after the slide-out finishes. A cancelled animation
                // leaves it showing.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
        // Shows the server's error text as a short toast.
        Toast toast = Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    @Override
    public void onNoConnect() {

    }

    @Override
    public void onRequestSuccess(int requestCode) {
        List<Coupons> couponsList;
        switch (requestCode) {
            case 7://可用优惠券变化
                // Swaps in the refreshed list and rebuilds the buttons, which also resets the
                // selection to the first coupon.
                dataList = couponsHttp.getAvailableCouponsList();
                initData();
                break;
            case 8://已领取优惠券列表
                couponsList = couponsHttp.getReceivedCoupons();
                // A non-empty list of received coupons counts as a successful claim. Otherwise the
                // server's info text is shown.
                if (couponsList != null && couponsList.size() > 0) {
                    Toast toast = Toast.makeText(context, "领取成功~", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    // Asks for the available coupons again with the stored product values, and
                    // that reply arrives as code 7.
                    couponsHttp.requestAvailableCoupons(productType, productId, orderAmount);
                } else {
                    Toast toast = Toast.makeText(context, couponsHttp.getSucInfo(), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
    }

    /**
     * Receives the checked button id, which is an index into getDataList, or -1 when nothing is
     * checked.
     */
    public interface OnConfirmListener {
        public void onConfirm(int position);
    }

    public List<Coupons> getDataList() {
        return dataList;
    }
}
