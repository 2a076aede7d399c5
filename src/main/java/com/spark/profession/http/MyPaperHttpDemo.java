/*
 * Lists the user's activated books under the "activationBookList" action and parses them into a
 * Realm RealmList<BookDemo>; it also sets a default book. request always posts, adding userId only
 * when LoginUtil reports a login, and shows a toast otherwise. setDefault posts under code 1 and
 * its reply is not parsed. Only a code-0 reply fills books, which getBooks returns.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.BookDemo;
import com.spark.profession.utils.LoginUtil;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.baselibrary.utils.UiUtil;

import io.realm.RealmList;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPaperHttpDemo extends HttpRequest {

    /**
     * Null until the first code-0 reply has been parsed; each reply replaces it.
     */
    private RealmList<BookDemo> books;

    public MyPaperHttpDemo(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public RealmList<BookDemo> getBooks() {
        return books;
    }

    public void request(int type){
        RequestParams params = new RequestParams();
        params.put("act", "activationBookList");
        if(LoginUtil.checkLogin()){
            // The user id is read only after the login check passes; the level type is sent in
            // either case.
            params.put("userId", AppHolder.getInstance().getUser().getId());
        }else{
            UiUtil.showShortToast(mContext, "您需要登录");
        }
        params.put("levelType", AppHolder.getInstance().getLevelType());
        postRequest("http://api.learning.example/phoneMobile.do", params, 0);
    }

    public void setDefault(String id){
        RequestParams params = new RequestParams();
        params.put("act", "defaultBook");
        params.put("userId", AppHolder.getInstance().getUser().getId());
        params.put("bId", id);
        postRequest("http://api.learning.example/phoneMobile.do", params, 1);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        if(requestCode == 0){
            Gson gson = new Gson();
            try {
                // A TypeToken over RealmList<BookDemo> lets Gson produce that collection type
                // directly. If "dataInfo" is missing, the previous value stays and the exception
                // is printed.
                books = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<RealmList<BookDemo>>(){}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
