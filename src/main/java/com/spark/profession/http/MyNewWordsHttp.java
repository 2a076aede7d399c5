/*
 * Fetches a user's new-word list for the current level. requestNewWords posts the given user id
 * plus the AppHolder level type under code 0. The reply's "dataInfo" string becomes the
 * List<NewWord> returned by getNewWordList.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.NewWord;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNewWordsHttp extends HttpRequest {

    private List<NewWord> newWordList;

    public List<NewWord> getNewWordList() {
        return newWordList;
    }

    public MyNewWordsHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    /**
     * The user id comes from the caller, while the level type is read from AppHolder at call time.
     */
    public void requestNewWords(String userId){
        RequestParams params = new RequestParams();
        params.put("act", "myNewWordsList");
        params.put("userId", userId);
        params.put("levelType",AppHolder.getInstance().getLevelType());
        postRequest("http://api.learning.example/phoneMobile.do", params,0);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        if(requestCode == 0){
            try {
                // The TypeToken keeps the element type for Gson; each reply replaces the list
                // rather than merging into it.
                newWordList = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<NewWord>>() {
                }.getType());
            } catch (JSONException e) {
                // Parse failures are printed, and the prior list stays.
                e.printStackTrace();
            }
        }
    }
}
