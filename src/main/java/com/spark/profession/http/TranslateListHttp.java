/*
 * Fetches the translation items activated for a given user and level type and keeps them as a list
 * of Translate. The list is parsed from the dataInfo string of the response. The request posts
 * with code 1, and only that code is parsed on success. setTranslateList lets a caller replace or
 * clear the held list, which otherwise stays null until a response has been parsed.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.Translate;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslateListHttp extends HttpRequest {
    private List<Translate> translateList;

    public List<Translate> getTranslateList() {
        return translateList;
    }

    public void setTranslateList(List<Translate> translateList) {
        this.translateList = translateList;
    }

    public void requestTranslateList(String userId,String levelType) {
        RequestParams params = new RequestParams();
        params.put("act", "translateActivationList");
        params.put("userId", userId);
        params.put("levelType", levelType);
        postRequest("http://api.vendor.example/phoneMobile.do", params, 1);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        if (requestCode == 1) {
            try {
                // A missing dataInfo key throws JSONException, which is only printed, so
                // translateList keeps its previous value.
                String dataInfo = jsonObject.getString("dataInfo");
                translateList = gson.fromJson(dataInfo, new TypeToken<List<Translate>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public TranslateListHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }
}
