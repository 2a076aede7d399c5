/*
 * Receives the result of a WeChat payment: onCreate, and onNewIntent when the activity is reused,
 * hand the intent to the IWXAPI with this activity as handler, and the SDK calls back onReq or
 * onResp. onResp passes the pay result code to the static listener that the ordering screen
 * registered, shows a toast when the payment did not succeed, and finishes. The listener must be
 * registered before the payment returns, and the last one registered wins.
 */
package com.spark.profession.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.britetec.baselibrary.utils.UiUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：微信支付结束后启动本页，把结果码交给下单页注册的监听（未支付时提示），然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set by the screen that sent the pay request (ConfrimOrderctivity, PayOrderActivity); the
     * last one registered receives the result.
     */
    private static WXPayResultListener payResultListener;

    /**
     * Created in onCreate; onNewIntent uses it, so it relies on onCreate having run first.
     */
    private IWXAPI api;

    public static void setPayResultListener(WXPayResultListener listener) {
        payResultListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // An intent the SDK does not recognise gets no callback, so the activity closes itself
        // here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new payment result, not
        // the first one.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // With no listener registered, a payment result still gets the failure toast and still
        // closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payResultListener != null) {
            payResultListener.onWXPayResult(resp.errCode);
        }
        // The order screens handle only a success; any other answer leaves the order unpaid.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode != BaseResp.ErrCode.ERR_OK) {
            UiUtil.showShortToast(getApplicationContext(), resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                    ? "支付已取消,订单未支付" : "支付失败,请重新支付！");
        }
        // Runs for every response type, so the screen never stays open once a response has been
        // handled.
        finish();
    }
}
