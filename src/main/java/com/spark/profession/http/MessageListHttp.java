/*
 * Fetches the current user's system messages, fetches the unread count, and marks one message as
 * read, all posted to one endpoint with an "act" value that picks the operation. Each call tags
 * its request with a code: 0 for the list, 1 for the count, 2 for mark-read. onRequestSuccess uses
 * that code to choose which field to fill, and callers read messages or num through the getters
 * once the result has arrived. The mark-read reply is not parsed.
 */
package com.spark.profession.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.SystemMessage;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListHttp extends HttpRequest{

    /**
     * Null until a code-0 reply has been parsed; each list reply replaces it rather than appending
     * to it.
     */
    private List<SystemMessage> messages;
    private int num;

    public List<SystemMessage> getMessages() {
        return messages;
    }

    public int getNum() {
        return num;
    }

    public MessageListHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    /**
     * Takes the user id from AppHolder, so a user must already be set there before this is called.
     */
    public void request(){
        RequestParams params = new RequestParams();
        params.put("act", "messageList");
        Log.i("httplog", "request: "+ AppHolder.getInstance().getUser().getId());
        params.put("userId", AppHolder.getInstance().getUser().getId());
        postRequest("http://api.learning.example/phoneMobile.do", params, 0);
    }


    public void  messageNum(String userId){
        RequestParams params = new RequestParams();
        params.put("act", "messageCount");
        params.put("userId", userId);
        postRequest("http://api.learning.example/phoneMobile.do", params, 1);
    }

    public void  readMessage(String userId, String id){
        RequestParams params = new RequestParams();
        params.put("act", "messageUpdate");
        params.put("userId", userId);
        params.put("id", id);
        postRequest("http://api.learning.example/phoneMobile.do", params, 2);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        try {
            if(requestCode == 0) {
                // "dataInfo" is read as a JSON string and passed to Gson with a TypeToken, so the
                // generic List<SystemMessage> element type is kept.
                messages = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<SystemMessage>>() {
                }.getType());
            }
            if(requestCode == 1)
                num = jsonObject.getInt("dataInfo");
        } catch (JSONException e) {
            // A missing or non-string "dataInfo" is only printed, and the field keeps its previous
            // value.
            e.printStackTrace();
        }
    }
}
