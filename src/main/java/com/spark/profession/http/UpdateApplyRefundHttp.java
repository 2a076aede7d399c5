/*
 * Sends an updated refund application under the updateApplyRefund act with request code 0. podId,
 * returnSid, eCode, phone and eName are forwarded exactly as given, with no checks.
 * onRequestSuccess keeps nothing from the response.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class UpdateApplyRefundHttp extends HttpRequest {
    public UpdateApplyRefundHttp(Context mContext, INetResult iNetResult) {
        super(mContext, iNetResult);
    }

    public void request(String podId, String returnSid, String eCode, String phone, String eName) {
        RequestParams params = new RequestParams();
        params.put("act", "updateApplyRefund");
        params.put("podId", podId);
        params.put("returnSid", returnSid);
        params.put("eCode", eCode);
        params.put("phone", phone);
        params.put("eName", eName);
        postRequest("http://api.vendor.example/phoneMobile.do", params, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

    }
}
