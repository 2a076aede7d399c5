/*
 * Fetches the first six trending search terms and keeps them as a list that each reply replaces.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.HotSearch;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取首页热搜词
 */
public class HotSearchHttp extends HttpRequest {
    public List<HotSearch> getHotSearchList() {
        return hotSearchList;
    }

    private List<HotSearch> hotSearchList;

    public HotSearchHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public void requestHotSearch() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "topSearch");
        // Always page 1 with 6 rows; no paging state is kept.
        requestParams.put("currentPage", 1);
        requestParams.put("rowCountPerPage", 6);
        postRequest("http://api.example/phoneMobile.do", requestParams, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requsetCode) throws IOException {
        Gson gson = new Gson();
        try {
            // The request code is not checked, so any reply reaching this object is parsed as a
            // hot-search list. A missing dataList leaves the previous list.
            hotSearchList = gson.fromJson(jsonObject.getString("dataList"), new TypeToken<List<HotSearch>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
