/*
 * Reports whether a learning record's repeated answer was correct, along with its ids, type and
 * delete flag. The request is tagged with the current user and level type, and the reply is not
 * parsed here.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 学习记录中多次回答是否正确
 */
public class AnswerHttp extends HttpRequest {

    public AnswerHttp(Context context,
                             INetResult iNetResult) {
        super(context, iNetResult);
    }

    /**
     * 多次回答是否正确
     */
    public void request(String recordId, String cId, int isCorrect, String tId, int type, int isDel) {
        RequestParams params = new RequestParams();
        params.put("act", "signAnswerInfo");
        // The record id goes out under the plain key "id", while the other ids keep their own
        // names.
        params.put("id", recordId);
        params.put("cId", cId);
        // isCorrect, type and isDel are sent as the ints given, with no range check here.
        params.put("isCorrect", isCorrect);
        params.put("tId", tId);
        params.put("type", type);
        params.put("levelType", AppHolder.getInstance().getLevelType());
        params.put("isDel", isDel);
        params.put("userId", AppHolder.getInstance().getUser().getId());
        postRequest("http://api.service.example/phoneMobile.do", params, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject json, int index)
            throws IOException {
    }

}
