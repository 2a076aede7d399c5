/*
 * Fetches listening material lists in two forms. request (code 0) gets the signed-in user's
 * activated list for a book and the setCode value. requestSimpleWordScreenList (code 1) gets the
 * full word-screening list. Each reply's dataInfo array replaces its own field, listenAreas or
 * listenListSimple.
 */
package com.spark.profession.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.ListenArea;
import com.spark.profession.utils.LoginUtil;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取听力原文、词汇筛选
 */
public class ListenAreaHttp extends HttpRequest {

    /**
     * Sent with request. Set it with setCode before calling request, or whatever the field
     * currently holds, possibly null, is sent.
     */
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    public ListenAreaHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    /**
     * Holds the parsed code-0 reply; null until one arrives.
     */
    private ArrayList<ListenArea> listenAreas;
    private List<Map<String, String>> nameUrlList;
    /*原始的单词筛选list*/
    private List<ListenArea> listenListSimple;

    public ArrayList<ListenArea> getListenAreas() {
        return listenAreas;
    }

    public List<Map<String, String>> getNameOrUrl() {
        return nameUrlList;
    }

    public List<ListenArea> getListenListSimple() {
        return listenListSimple;
    }

    public void request(String listenAreaType) {
        // Without a login nothing is sent, and a short toast asks the user to log in.
        if (LoginUtil.checkLogin()) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("act", "activationListenList");
            requestParams.put("userId", AppHolder.getInstance().getUser().getId());
            // An empty or null level type falls back to "01".
            if (TextUtils.isEmpty(AppHolder.getInstance().getLevelType())) {
                requestParams.put("levelType", "01");
                Log.e("hhhhh", "levelType---------->" + "01");
            } else {
                requestParams.put("levelType", AppHolder.getInstance().getLevelType());
                Log.e("hhhhh", "levelType---------->" + AppHolder.getInstance().getLevelType());
            }
            requestParams.put("bookId", listenAreaType);
            requestParams.put("code", code);
            Log.e("hhhhh", "act---------->" + "listenActivationList");
            Log.e("hhhhh", "userId---------->" + AppHolder.getInstance().getUser().getId());
            Log.e("hhhhh", "bookId---------->" + listenAreaType);
            Log.e("hhhhh", "code---------->" + code);
            postRequest("http://api.example/phoneMobile.do", requestParams, 0);
        } else {
            UiUtil.showShortToast(mContext, "请登录后操作!");
        }
    }

    /*真题 下的原始单词筛选*/
    public void requestSimpleWordScreenList() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "getZMTLList");
        requestParams.put("currentPage", 1);
        // Asks for one page of 9999 rows, so the whole list arrives in a single reply.
        requestParams.put("rowCountPerPage", 9999);
        postRequest("http://api.example/phoneMobile.do", requestParams, 1);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requsetCode) throws IOException {
        Gson gson = new Gson();
        // Codes 0 and 1 fill separate fields and other codes are ignored. A missing dataInfo
        // leaves the old value.
        if (requsetCode == 0) {
            try {
                listenAreas = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<ListenArea>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (requsetCode == 1) {
            try {
                listenListSimple = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<ListenArea>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
