/*
 * Fetches the list of reasons offered for a money-back request and stores them as BackMoneyReason
 * objects. request posts act reasonList with no other parameters under code 1. onRequestSuccess
 * parses the response's dataInfo array into the reasons field.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.BackMoneyReason;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReasonListHttp extends HttpRequest {
    /**
     * Null until a response parses or a caller sets it. A failed parse keeps the current value.
     */
    private List<BackMoneyReason> reasons;

    public List<BackMoneyReason> getReasons() {
        return reasons;
    }

    /**
     * Lets a caller replace the list; a later successful response overwrites anything set here.
     */
    public void setReasons(List<BackMoneyReason> reasons) {
        this.reasons = reasons;
    }

    public ReasonListHttp(Context context, INetResult netResult) {
        super(context, netResult);
    }

    public void request(){
        String url = "http://api.example/phoneMobile.do";
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "reasonList");
        postRequest(url, requestParams, 1);
    }

    @Override
    public void onRequestSuccess(JSONObject response, int requestCode) throws IOException {
        // Only code 1 replies are parsed, matching the code request uses.
        if(requestCode == 1){
            Gson gson = new Gson();
            try {
                reasons = gson.fromJson(response.getString("dataInfo"),new TypeToken<List<BackMoneyReason>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
