/*
 * Submits the answers of one exercise record, identified by the record id, under the submitAnswer
 * act with request code 1. onRequestSuccess keeps nothing from the response, so this class holds
 * no result to read back.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class SubmitPaperHttp extends HttpRequest {
    public SubmitPaperHttp(Context mContext, INetResult iNetResult) {
        super(mContext, iNetResult);
    }

    public void request(String recodeId) {
        RequestParams params = new RequestParams();
        params.put("act", "submitAnswer");
        params.put("id", recodeId);
        postRequest("http://api.vendor.example/phoneMobile.do", params, 1);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

    }
}
