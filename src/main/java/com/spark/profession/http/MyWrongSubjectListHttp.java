/*
 * Fetches four kinds of wrong-question lists for the current level type from one endpoint, each
 * with its own act and request id. Each parsed reply is kept in its own field. The request methods
 * only post; results arrive later in onRequestSuccess, which picks the target field by id (7, 1, 2
 * or 8). A getter therefore returns null until its matching reply has been parsed.
 */
package com.spark.profession.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.MyWrongSubjet;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class MyWrongSubjectListHttp extends HttpRequest {
    /**
     * Filled by replies to request id 7 (act myNqWrongRecordListAll); the other three list fields
     * map to ids 1, 2 and 8 the same way.
     */
    private List<MyWrongSubjet> myWrongSubjetList;
    private List<MyWrongSubjet> myWrongSubjetRealExamList;
    private List<MyWrongSubjet> wrongSubjetRealExamList;
    private List<MyWrongSubjet> newTypeListenMyWrongSubjetList;


    public List<MyWrongSubjet> getNewTypeListenMyWrongSubjetList() {
        return newTypeListenMyWrongSubjetList;
    }

    public List<MyWrongSubjet> getMyWrongSubjetList() {
        return myWrongSubjetList;
    }

    public List<MyWrongSubjet> getMyWrongSubjetRealExamList() {
        return myWrongSubjetRealExamList;
    }

    public List<MyWrongSubjet> getWrongSubjetRealExamList() {
        return wrongSubjetRealExamList;
    }

    /**
     * Unlike the other three requests, the user id comes from the caller rather than from
     * AppHolder's current user, so this one can be posted for any id the caller holds.
     */
    public void requestWrongList(String userId) {

        RequestParams params = new RequestParams();
        params.put("act", "myNqWrongRecordListAll");
        params.put("userId", userId);
        params.put("levelType", AppHolder.getInstance().getLevelType());

        postRequest("http://api.example/phoneMobile.do", params, 7);
    }

    public void requestMyExamWrongList() {
        RequestParams params = new RequestParams();
        params.put("act", "myWrongQuestionListAll");
        // Reads the id from AppHolder's current user, so getUser() must return a user here or this
        // line throws before anything is posted.
        params.put("userId", AppHolder.getInstance().getUser().getId());
        params.put("levelType", AppHolder.getInstance().getLevelType());
        postRequest("http://api.example/phoneMobile.do", params, 1);
    }

    public void requestExamWrongList() {
        RequestParams params = new RequestParams();
        params.put("act", "myWrongQuestionList");
        params.put("userId", AppHolder.getInstance().getUser().getId());
        params.put("levelType", AppHolder.getInstance().getLevelType());
        postRequest("http://api.example/phoneMobile.do", params, 2);
    }

    public void requestNewTypeListenMyWrong() {
        RequestParams params = new RequestParams();
        params.put("act", "myNqWrongRecordList");
        params.put("userId", AppHolder.getInstance().getUser().getId());
        params.put("levelType", AppHolder.getInstance().getLevelType());
        postRequest("http://api.example/phoneMobile.do", params, 8);
    }

    @Override
    public void onRequestSuccess(JSONObject json, int requestId) throws IOException {
        Gson gson = new Gson();
        // All four branches parse the same dataInfo string and differ only in the field chosen by
        // requestId. An id outside 7, 1, 2 and 8 leaves every field unchanged.
        try {
            if (requestId == 7) {
                myWrongSubjetList = gson.fromJson(json.getString("dataInfo"), new TypeToken<List<MyWrongSubjet>>() {
                }.getType());
            }
            if (requestId == 1) {
                myWrongSubjetRealExamList = gson.fromJson(json.getString("dataInfo"), new TypeToken<List<MyWrongSubjet>>() {
                }.getType());
            }
            if (requestId == 2) {
                wrongSubjetRealExamList = gson.fromJson(json.getString("dataInfo"), new TypeToken<List<MyWrongSubjet>>() {
                }.getType());
            }
            if (requestId == 8) {
                newTypeListenMyWrongSubjetList = gson.fromJson(json.getString("dataInfo"), new TypeToken<List<MyWrongSubjet>>() {
                }.getType());
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing dataInfo key or malformed JSON, is logged and
            // swallowed, so the target field keeps whatever it held before (null on first use).
            Log.i("json", "解析我的错题出错了.....MyWrongSubjectListHttp.....MyWrongSubjectListHttp.....");
        }

    }

    public MyWrongSubjectListHttp(Context context, INetResult callback) {
        super(context, callback);
    }
}
