/*
 * Loads the details of one net class together with its coupon templates, and separately posts a
 * zeroNetWork act for the same class. Only the detail reply, tagged
 * RequestCode.CODE_NET_CLASS_DETAIL, is parsed. The whole dataInfo object becomes netClassDetail,
 * and its couponTemplateList array becomes templateList.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.CouponTemplate;
import com.spark.profession.entity.NetClassDetail;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.RequestCode;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetClassDetailHttp extends HttpRequest {
    
    private NetClassDetail netClassDetail;
    private List<CouponTemplate> templateList;

    public NetClassDetail getNetClassDetail() {
        return netClassDetail;
    }

    public List<CouponTemplate> getTemplateList() {
        return templateList;
    }

    public NetClassDetailHttp(Context context, INetResult callback) {
        super(context, callback);
    }

    public void requestNetClassDetail(String nvId,String userId){
        RequestParams params = new RequestParams();
        params.put("act","networtById");
        params.put("nvId",nvId);
        params.put("userId",userId);
        params.put("levelType", AppHolder.getInstance().getLevelType());
        postRequest("http://api.example/phoneMobile.do",params,RequestCode.CODE_NET_CLASS_DETAIL);
    }

    /**
     * Posted under request id 111. onRequestSuccess has no branch for that id, so the reply stores
     * nothing in this object.
     */
    public void buyZeronetClass(String nvId,String userId){
        RequestParams params=new RequestParams();
        params.put("act","zeroNetWork");
        params.put("nvId", nvId);
        params.put("userId", userId);
        postRequest("http://api.example/phoneMobile.do",params,111);
    }

    @Override
    public void onRequestSuccess(JSONObject json, int requestId) throws IOException {
        Gson gson = new Gson();
        if(requestId == RequestCode.CODE_NET_CLASS_DETAIL){
            try {
                // dataInfo is parsed twice, once as a whole and once for its couponTemplateList.
                // If that array is missing, the JSONException comes after netClassDetail is
                // already set, so templateList keeps its previous value.
                netClassDetail = gson.fromJson(json.getString("dataInfo"),new TypeToken<NetClassDetail>(){}.getType());
                templateList = gson.fromJson(json.getJSONObject("dataInfo").getJSONArray("couponTemplateList").toString(),new TypeToken<List<CouponTemplate>>(){}.getType());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
