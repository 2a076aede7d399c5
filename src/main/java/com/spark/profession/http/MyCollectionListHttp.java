/*
 * Loads the user's favourites of a given type. request posts the type and the AppHolder user id
 * under code 0. The "dataInfo" string of a code-0 reply becomes the List<MyFavor> that getFavors
 * returns.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.MyFavor;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionListHttp extends HttpRequest {

    /**
     * Holds only the most recent reply; calling request with another type replaces this list once
     * that reply arrives.
     */
    private List<MyFavor> favors;

    public MyCollectionListHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public List<MyFavor> getFavors() {
        return favors;
    }

    public void request(int type) {
        RequestParams params = new RequestParams();
        params.put("act", "myCollectionList");
        params.put("userId", AppHolder.getInstance().getUser().getId());
        // The int type is passed through unchanged; this class does not check its range.
        params.put("type", type);
        postRequest("http://api.learning.example/phoneMobile.do",params,0);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        if(requestCode == 0){
            Gson gson = new Gson();
            try {
                favors = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<MyFavor>>(){}.getType());
            } catch (JSONException e) {
                // A failed parse leaves the earlier list in place.
                e.printStackTrace();
            }
        }
    }
}
