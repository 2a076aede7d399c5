/*
 * Loads the carousel image list for a given type and keeps the most recent result. Each reply
 * replaces the previous list instead of adding to it.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.Lunbo;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.RequestCode;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取轮播图片
 */
public class GetLunboImageHttp extends HttpRequest {

    /**
     * Null until a reply tagged RequestCode.CODE_LUNBO_IMAGE is parsed.
     */
    private List<Lunbo> lunbos;
    public List<Lunbo> getLunbos() {
        return lunbos;
    }

    public GetLunboImageHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public void request(String type) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "carousl");
        requestParams.put("type", type);
        postRequest("http://api.example/phoneMobile.do", requestParams, RequestCode.CODE_LUNBO_IMAGE);
    }
    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        // Only replies tagged with the code that request uses are parsed; others are ignored.
        if (requestCode == RequestCode.CODE_LUNBO_IMAGE) {
            try {
                // dataList holds a JSON array string, which Gson turns into Lunbo objects. A
                // missing key is caught and leaves the old list.
                lunbos = gson.fromJson(jsonObject.getString("dataList"), new TypeToken<List<Lunbo>>() {}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
