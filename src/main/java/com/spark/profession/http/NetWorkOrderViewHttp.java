/*
 * Fetches one order by orderId and exposes the first element of the reply's dataInfo array as
 * myOrder. Any parse failure clears myOrder and is rethrown as an IOException from
 * onRequestSuccess.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.MyOrder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class NetWorkOrderViewHttp extends HttpRequest {

    private MyOrder myOrder;
    private List<MyOrder> myOrders;


    public MyOrder getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(MyOrder myOrder) {
        this.myOrder = myOrder;
    }

    public NetWorkOrderViewHttp(Context context, INetResult callback) {
        super(context, callback);
    }

    public void request(String orderId) {
        RequestParams params = new RequestParams();
        params.put("act", "netWorkOrderView");
        params.put("orderId", orderId);
        // userId is posted only when AppHolder has a current user; otherwise the request carries
        // orderId alone.
        if (AppHolder.getInstance().getUser()!=null){
            params.put("userId", AppHolder.getInstance().getUser().getId());
        }
        postRequest("http://api.example/phoneMobile.do", params, 0);
    }


    @Override
    public void onRequestSuccess(JSONObject json, int requestId)  throws IOException {
        if(requestId == 0){
            Gson gson = new Gson();
            try {
                myOrders = gson.fromJson(json.getString("dataInfo"),new TypeToken<List<MyOrder>>(){}.getType());
                // An empty dataInfo array makes get(0) throw, which takes the same catch path as
                // malformed JSON.
                myOrder = myOrders.get(0);
            } catch (Exception e) {
                e.printStackTrace();
                myOrder = null;
                // Wrapping the failure in the IOException declared by the throws clause passes it
                // to the caller of onRequestSuccess instead of swallowing it.
                throw new IOException(e);
            }
        }
    }
}
