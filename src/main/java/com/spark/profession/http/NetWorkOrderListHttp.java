/*
 * Pages through a user's net-work orders filtered by type and orderState, twenty per page,
 * collecting every page in myOrdersNew. firstRequest resets the page and the list. nextPage
 * advances while currentPage does not exceed the last reported totalPage. Each reply under id 0 is
 * appended to the list.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.MyOrder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkOrderListHttp extends HttpRequest {

   /**
    * Holds only the most recently parsed page; getMyOrdersNew exposes the accumulated list
    * instead.
    */
   private List<MyOrder> myOrders;

    /**
     * Starts non-null, so a reply can be appended even before firstRequest is called.
     */
    private List<MyOrder> myOrdersNew = new ArrayList<MyOrder>();

    private int rowCountPerPage = 20;
    private int currentPage = 1;
    private int totalPage;

    public NetWorkOrderListHttp(Context context, INetResult callback) {
        super(context, callback);
    }

    public List<MyOrder> getMyOrdersNew() {
        return myOrdersNew;
    }

    public void request(String type,String userId,String orderState) {
        RequestParams params = new RequestParams();
        params.put("act", "netWorkOrderList");
        params.put("type",type);
        params.put("userId", userId);
        params.put("orderState", orderState);
        params.put("currentPage", currentPage);
        params.put("rowCountPerPage", rowCountPerPage);
        postRequest("http://api.example/phoneMobile.do", params, 0);
    }


    /**
     * Replaces the list object, so a reference obtained earlier from getMyOrdersNew keeps the old
     * rows.
     */
    public void firstRequest(String type,String userId,String orderState){
        currentPage = 1;
        myOrdersNew = new ArrayList<MyOrder>();
        request(type,userId,orderState);
    }

    public void nextPage(String type,String userId,String orderState){
        currentPage++;
        if(currentPage <= totalPage){
            request(type,userId,orderState);
        }

    }

    /**
     * totalPage is 0 before any reply, so this returns false until the first page arrives.
     */
    public boolean isHasMore() {
        return !(currentPage>=totalPage);
    }


    @Override
    public void onRequestSuccess(JSONObject json, int requestId)  throws IOException {
        if(requestId == 0){
            Gson gson = new Gson();
            try {
                myOrders = gson.fromJson(json.getString("dataInfo"),new TypeToken<List<MyOrder>>(){}.getType());
                myOrdersNew.addAll(myOrders);
                // totalPage is read after the append, so a reply missing the totalPage key still
                // leaves that page's rows added.
                totalPage = json.getInt("totalPage");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
