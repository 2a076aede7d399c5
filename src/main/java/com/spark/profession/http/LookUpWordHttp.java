/*
 * Looks up a word for the current level type and keeps the returned list of Word entries. Each
 * reply tagged RequestCode.CODE_FIND_WORD replaces the list.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.Word;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.RequestCode;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查单词
 */
public class LookUpWordHttp extends HttpRequest{

    /**
     * Null until a lookup reply parses; a reply without dataInfo leaves the previous list.
     */
    private List<Word> words;

    public LookUpWordHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public List<Word> getWords() {
        return words;
    }

    public void request(String word){
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "getWordDetail");
        requestParams.put("word", word);
        // levelType is read from AppHolder each time request runs, so a level change applies from
        // the next lookup.
        requestParams.put("levelType", AppHolder.getInstance().getLevelType());
        postRequest("http://api.example/phoneMobile.do",requestParams,RequestCode.CODE_FIND_WORD);
    }
    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        if(requestCode == RequestCode.CODE_FIND_WORD){
            Gson gson = new Gson();
            try {
                words = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<Word>>() {}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
