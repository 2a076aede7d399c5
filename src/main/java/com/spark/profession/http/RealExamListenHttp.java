/*
 * Loads all listening sections of one exam by its id and keeps them as SectionListen objects.
 * request posts act allListenByMId under code 0. The handler parses dataInfo with Gson and
 * replaces the stored list on each success.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.SectionListen;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealExamListenHttp extends HttpRequest {
    public RealExamListenHttp(Context context, INetResult netResult) {
        super(context, netResult);
    }

    /**
     * Null until a response parses. A JSONException keeps the previous list, and the ArrayList
     * type relies on Gson returning an ArrayList for List.
     */
    private ArrayList<SectionListen> sections;

    public ArrayList<SectionListen> getSections() {
        return sections;
    }
    public void request(String id){
        String url = "http://api.example/phoneMobile.do";
        RequestParams params = new RequestParams();
        params.put("act","allListenByMId");
        // Apart from act, the id is the only parameter; no user or level is sent.
        params.put("id",id);
        postRequest(url, params, 0);
    }
    @Override
    public void onRequestSuccess(JSONObject response, int requestCode) throws IOException {
        if(requestCode==0){
            Gson gson = new Gson();
            try {
                sections = gson.fromJson(response.getString("dataInfo"),
                        new TypeToken<List<SectionListen>>(){}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
