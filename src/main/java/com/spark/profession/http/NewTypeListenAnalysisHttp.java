/*
 * Requests the analysis entries for one nqptId at the current level type. Once the reply under id
 * 0 is parsed, its dataInfo array is stored as analysisList.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.NewTypeListenAnalysis;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTypeListenAnalysisHttp extends HttpRequest {
    /**
     * Null until the first id 0 reply is parsed; a JSONException keeps the previous list.
     */
    private List<NewTypeListenAnalysis> analysisList;

    public List<NewTypeListenAnalysis> getAnalysisList() {
        return analysisList;
    }

    public void requestAnalysis(String nqptId) {
        RequestParams params = new RequestParams();
        params.put("act", "getQuestionTAnalysis");
        params.put("nqptId", nqptId);
        params.put("levelType", AppHolder.getInstance().getLevelType());
        // Id 0 is local to this object: onRequestSuccess here checks it, and other request classes
        // reuse the same number for their own replies.
        postRequest("http://api.example/phoneMobile.do", params, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject json, int requestId) throws IOException {
        Gson gson = new Gson();
        if (requestId == 0) {
            try {
                analysisList = gson.fromJson(json.getString("dataInfo"), new TypeToken<List<NewTypeListenAnalysis>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public NewTypeListenAnalysisHttp(Context context, INetResult callback) {
        super(context, callback);
    }

}
