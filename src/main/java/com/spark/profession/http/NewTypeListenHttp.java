/*
 * Fetches the question type list for the current level type and stores its dataInfo array. There
 * is no paging: every request asks for page 1 with a page size of 100.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.NewTypeListen;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTypeListenHttp extends HttpRequest {
    /**
     * No method changes these values, so every request sends page 1 with size 100.
     */
    private int currentPage=1;
    private int rowCountPerPage=100;

    private ArrayList<NewTypeListen> newTypeListenList;

    public ArrayList<NewTypeListen> getNewTypeListenList() {
        return newTypeListenList;
    }

    public NewTypeListenHttp(Context context, INetResult callback) {
        super(context, callback);
    }




    public void requestNewTypeListen(){
        RequestParams params = new RequestParams();
        params.put("act","newQuestionsTypeList");
        params.put("levelType",AppHolder.getInstance().getLevelType());
        params.put("currentPage", currentPage);
        params.put("rowCountPerPage",rowCountPerPage);
        postRequest("http://api.example/phoneMobile.do",params,1);
    }

    @Override
    public void onRequestSuccess(JSONObject json, int requestId) throws IOException {
        Gson gson = new Gson();
        if(requestId==1){
            try {
                // A missing dataInfo key raises JSONException and keeps the previous list (null on
                // first use).
                newTypeListenList = gson.fromJson(json.getString("dataInfo"), new TypeToken<List<NewTypeListen>>() {}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
