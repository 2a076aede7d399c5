/*
 * Pages through the comments of one net class (nvId), twenty per page, and accumulates every page
 * into one list. requestFirst resets the page and the list. requestNext then asks for the
 * following page while currentPage does not exceed the totalPage reported by the last reply.
 * onRequestSuccess appends each page's dataList and refreshes totalPage.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.NetClassComment;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetClassCommentListHttp extends HttpRequest {

    /**
     * The 1-based page to send next; totalPage stays 0 until the first reply arrives.
     */
    private int currentPage = 1;
    private int totalPage;
    private int rowCountPerPage = 20;
    private List<NetClassComment> netClassCommentList;

    public NetClassCommentListHttp(Context context, INetResult callback) {
        super(context, callback);
    }

    public List<NetClassComment> getNetClassCommentList() {
        return netClassCommentList;
    }

    public void requestFirst(String nvId){
        currentPage = 1;
        // Must run before any reply is handled, since onRequestSuccess appends into this list.
        netClassCommentList = new ArrayList<NetClassComment>();
        requestCommentList(nvId);
    }

    /**
     * With totalPage 3 and currentPage 1 this gives true; at page 3 it gives false. Before any
     * reply totalPage is 0, so it gives false.
     */
    public boolean isHasMore(){
        return !(currentPage>=totalPage);
    }

    public void requestNext(String nvId){
        // The page is advanced even when no request is sent: page 3 of 3 becomes 4, and isHasMore
        // stays false.
        currentPage++;
        if(currentPage<=totalPage){
            requestCommentList(nvId);
        }
    }

    public void requestCommentList(String nvId){
        RequestParams params = new RequestParams();
        params.put("act","nveList");
        params.put("nvId",nvId);
        params.put("currentPage",currentPage);
        params.put("rowCountPerPage",rowCountPerPage);
        postRequest("http://api.example/phoneMobile.do",params,1);
    }

    @Override
    public void onRequestSuccess(JSONObject json, int requestId) throws IOException {
        Gson gson = new Gson();
        if (requestId == 1){
            try {
                List<NetClassComment> tempList = gson.fromJson(json.getString("dataList"),new TypeToken<List<NetClassComment>>(){}.getType());
                // A null dataList leaves the list as it is, but totalPage is still updated.
                if(tempList != null){
                    netClassCommentList.addAll(tempList);
                }
                totalPage = json.getInt("totalPage");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
