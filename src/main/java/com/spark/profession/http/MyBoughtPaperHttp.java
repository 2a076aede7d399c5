/*
 * Fetches the papers the user has bought, together with a default book, from one reply. request
 * posts only when LoginUtil reports a login. Otherwise it shows a toast and sends nothing, so both
 * getters keep their prior values, which are null at first. A reply tagged 7 fills both fields,
 * from "defaultProduct" and "dataInfo".
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.Book;
import com.spark.profession.entity.MyBoughtPaper;
import com.spark.profession.utils.LoginUtil;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBoughtPaperHttp extends HttpRequest {

    private List<MyBoughtPaper> myBoughtPapers;
    private Book defaultBook;

    public MyBoughtPaperHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public void request(){
        // The login check comes first because the parameters need the user id from AppHolder.
        if(LoginUtil.checkLogin()){
            RequestParams params = new RequestParams();
            params.put("act", "carouseList");
            params.put("userId", AppHolder.getInstance().getUser().getId());
            params.put("levelType", AppHolder.getInstance().getLevelType());
            postRequest("http://api.learning.example/phoneMobile.do", params, 7);
        }else {
            UiUtil.showShortToast(mContext, "您需要登录");
        }
    }

    public Book getDefaultBook() {
        return defaultBook;
    }

    public List<MyBoughtPaper> getMyBoughtPapers() {
        return myBoughtPapers;
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        if(requestCode == 7){
            Gson gson = new Gson();
            try {
                // The default book is parsed before the list. If "dataInfo" is missing, the new
                // default book is kept while the list keeps its old value. If "defaultProduct" is
                // missing, neither field changes, because getString throws before either
                // assignment.
                defaultBook = gson.fromJson(jsonObject.getString("defaultProduct"), Book.class);
                myBoughtPapers = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<MyBoughtPaper>>(){}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
