/*
 * Loads the translation items of one exam by its id and keeps them as RealExamTranslate objects.
 * request posts act translateByMId under code 0. On success, the handler parses the dataInfo array
 * with Gson and replaces the stored list.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.RealExamTranslate;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealExamTranslateHttp extends HttpRequest {
    public RealExamTranslateHttp(Context context, INetResult netResult) {
        super(context, netResult);
    }

    /**
     * Null until the first reply parses. A failed parse leaves the previous list, and assigning to
     * ArrayList works because Gson builds one for List.
     */
    private ArrayList<RealExamTranslate> realExamTranslates;

    public ArrayList<RealExamTranslate> getRealExamTranslates() {
        return realExamTranslates;
    }
    public void request(String id){
        String url = "http://api.example/phoneMobile.do";
        RequestParams params = new RequestParams();
        params.put("act","translateByMId");
        // The exam id is the only selector besides act.
        params.put("id",id);
        postRequest(url, params, 0);
    }
    @Override
    public void onRequestSuccess(JSONObject response, int requestCode) throws IOException {
        if(requestCode==0){
            Gson gson = new Gson();
            try {
                realExamTranslates = gson.fromJson(response.getString("dataInfo"),
                        new TypeToken<List<RealExamTranslate>>(){}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
