/*
 * Requests the hour list of one net class (act nvcvList) under id 7. The reply's isCatalog flag
 * and dataList entries are kept for the caller to read through the getters.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.NetClassHour;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetClassHourHttp extends HttpRequest {

    /**
     * The raw integer from the reply's isCatalog key; it is 0 until a reply is parsed.
     */
    private int isCatalog;
    private List<NetClassHour> netClassHourList;

    public int getIsCatalog() {
        return isCatalog;
    }

    public List<NetClassHour> getNetClassHourList() {
        return netClassHourList;
    }

    public NetClassHourHttp(Context context, INetResult callback) {
        super(context, callback);
    }

    public void requestNetClassHour(String nvId){
        RequestParams params = new RequestParams();
        params.put("act","nvcvList");
        params.put("nvId",nvId);
        postRequest("http://api.example/phoneMobile.do",params,7);
    }

    @Override
    public void onRequestSuccess(JSONObject json, int requestId) throws IOException {
        Gson gson = new Gson();
        if(requestId == 7){
            try {
                // isCatalog is read first, so a reply lacking dataList still updates the flag. A
                // reply lacking isCatalog throws before the list is touched and leaves both fields
                // unchanged.
                isCatalog = json.getInt("isCatalog");
                netClassHourList = gson.fromJson(json.getString("dataList"),new TypeToken<List<NetClassHour>>(){}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
