/*
 * Fetches the questions for one id at the current level type (act newQuestionsById) and stores the
 * dataInfo list twice, in datas and in wrongQuestions. The one-argument request uses request code
 * 1, and the two-argument form lets the caller choose the code. onRequestSuccess treats codes 1
 * and 2 alike.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.CommentListenWrongQuestion;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewQuestionsByIdHttp extends HttpRequest {
    private List<CommentListenWrongQuestion> datas;
    private List<CommentListenWrongQuestion> wrongQuestions;

    public List<CommentListenWrongQuestion> getDatas() {
        return datas;
    }

    public List<CommentListenWrongQuestion> getWrongQuestions() {
        return wrongQuestions;
    }

    /**
     * A shortcut for request code 1.
     */
    public void requestNewQuestion(String id) {
        requestNewQuestion(id, 1);
    }

    /** The reply comes back under requestCode (WrongListenQuestion2Activity takes 2 for a move). */
    public void requestNewQuestion(String id, int requestCode) {
        RequestParams params = new RequestParams();
        params.put("act", "newQuestionsById");
        params.put("id", id);
        params.put("levelType", AppHolder.getInstance().getLevelType());
        postRequest("http://api.example/phoneMobile.do", params, requestCode);
    }

    @Override
    public void onRequestSuccess(JSONObject json, int requestId) throws IOException {
        Gson gson = new Gson();
        // Any other code, such as 3, is ignored and leaves both lists unchanged.
        if (requestId == 1 || requestId == 2) {
            try {
                // Two separate fromJson calls build two independent lists from the same string, so
                // replacing or removing elements in one list does not alter the other.
                this.datas = gson.fromJson(json.getString("dataInfo"), new TypeToken<List<CommentListenWrongQuestion>>() {
                }.getType());
                wrongQuestions = gson.fromJson(json.getString("dataInfo"), new TypeToken<List<CommentListenWrongQuestion>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public NewQuestionsByIdHttp(Context context, INetResult callback) {
        super(context, callback);
    }
}
