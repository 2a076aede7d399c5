/*
 * Requests the chapter list for a type and nqptId at the current level type, and stores the
 * dataInfo array as newTypeListenChapterList. The full reply is logged at debug level before
 * parsing.
 */
package com.spark.profession.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.NewTypeListenChapter;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTypeListenChapterListHttp extends HttpRequest {
    private ArrayList<NewTypeListenChapter> newTypeListenChapterList;

    public ArrayList<NewTypeListenChapter> getNewTypeListenChapterList() {
        return newTypeListenChapterList;
    }

    public void requestChapterList(String type, String nqptId) {

        RequestParams params = new RequestParams();
        params.put("act", "nqPapersTopicByType");
        params.put("type", type);
        // The nqptId argument is posted under the key nqtpId.
        params.put("nqtpId", nqptId);
        params.put("levelType", AppHolder.getInstance().getLevelType());
        postRequest("http://api.example/phoneMobile.do", params, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject json, int requestId) throws IOException {
        Gson gson = new Gson();
        if (requestId == 0) {
            try {
                // Logging before parsing means the raw reply is visible even when dataInfo is
                // missing and the parse throws.
                Log.d("nqPapersTopicByType", json.toString());
                // Gson builds an ArrayList for a List type token, which is why the result fits the
                // ArrayList field.
                newTypeListenChapterList = gson.fromJson(json.getString("dataInfo"), new TypeToken<List<NewTypeListenChapter>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public NewTypeListenChapterListHttp(Context context, INetResult callback) {
        super(context, callback);
    }

}
