/*
 * Sends a feedback text for the user held by AppHolder under the addSysFeelBack act with request
 * code 0. The response is not stored.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class SuggestHttp extends HttpRequest {
    public SuggestHttp(Context mContext, INetResult iNetResult) {
        super(mContext, iNetResult);
    }

    public void request(String content) {
        RequestParams params = new RequestParams();
        params.put("act", "addSysFeelBack");
        // There is no guard here, so a null user throws from this call before any request is sent.
        params.put("userId", AppHolder.getInstance().getUser().getId());
        params.put("content", content);
        postRequest("http://api.vendor.example/phoneMobile.do", params, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

    }
}
