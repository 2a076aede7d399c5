/*
 * Loads two lists that both parse into MyNetClass: the user's own online classes and the
 * famous-teacher video list. Both requests post under code 0, so onRequestSuccess cannot tell the
 * replies apart. Whichever reply arrives last decides what myNetClassList holds.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.MyNetClass;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNetClassHttp extends HttpRequest {

    private List<MyNetClass> myNetClassList;

    public List<MyNetClass> getMyNetClassList() {
        return myNetClassList;
    }

    public MyNetClassHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }


    /**
     * The user id and level type both come from AppHolder, so both must be set before this is
     * called.
     */
    public void requestMyNetClass() {
        RequestParams params = new RequestParams();
        params.put("act", "myNetworkList");
        params.put("userId", AppHolder.getInstance().getUser().getId() );
        params.put("levelType", AppHolder.getInstance().getLevelType());
        postRequest("http://api.learning.example/phoneMobile.do", params, 0);
    }

    public void requestMingshiVideo(String levelType) {
        RequestParams params = new RequestParams();
        params.put("act", "famousTeacherList");
        params.put("levelType", levelType);
        // Asks for page 1 with 1000 rows, which takes the list in one request without paging;
        // entries beyond 1000 are not on this page.
        params.put("currentPage",1);
        params.put("rowCountPerPage", 1000);
        postRequest("http://api.learning.example/phoneMobile.do",params,0);
    }


    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        if(requestCode == 0){
            try {
                // Each reply replaces the list, and a missing "dataInfo" keeps the old one.
                myNetClassList = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<MyNetClass>>(){}.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
