/*
 * Gets WeChat payment parameters for an order, and re-fetches an order code after a failed
 * payment. requestWeixinReq posts with code 105, and on success the wxpMap object of the response
 * is copied field by field into a PayReq. reGetOrderCode posts with code 113 and stores the
 * returned orderCode. Each getter returns null until its own request has succeeded.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayHttp extends HttpRequest {
    private PayReq req;
    private String orderCode;

    public PayReq getReq() {
        return req;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void requestWeixinReq(String userId, String orderId) {
        RequestParams params = new RequestParams();
        params.put("act", "wxTrade");
        params.put("userId", userId);
        params.put("orderCode", orderId);
        postRequest("http://api.vendor.example/phoneMobile.do", params, 105);
    }

    /**
     * The id is sent under the key orderId here, while requestWeixinReq sends its order id under
     * orderCode.
     */
    public void reGetOrderCode(String orderId) {
        RequestParams params = new RequestParams();
        params.put("act", "payErrorUrl");
        params.put("orderId", orderId);
        postRequest("http://api.vendor.example/phoneMobile.do", params, 113);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        if (requestCode == 105) {
            try {
                // req is replaced before any key is read. If a key is missing, the JSONException
                // leaves a partly filled PayReq in place instead of the previous one.
                req = new PayReq();
                JSONObject wxpJson = jsonObject.getJSONObject("wxpMap");
                req.appId = wxpJson.getString("appid");
                req.partnerId = wxpJson.getString("partnerid");
                req.prepayId = wxpJson.getString("prepayid");
                req.nonceStr = wxpJson.getString("noncestr");
                req.timeStamp = wxpJson.getString("timestamp");
                // All keys are lowercase except packageValue, which uses the PayReq field's own
                // spelling.
                req.packageValue = wxpJson.getString("packageValue");
                req.sign = wxpJson.getString("sign");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 113) {
            try {
                orderCode = jsonObject.getString("orderCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public WeixinPayHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }
}
