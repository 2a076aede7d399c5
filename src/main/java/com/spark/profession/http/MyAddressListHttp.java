/*
 * Loads the logged-in user's address list. request posts the user id from AppHolder under request
 * code 0, and onRequestSuccess turns the "dataInfo" string of a code-0 reply into the
 * List<MyAddress> that getAddresses returns.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.MyAddress;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressListHttp extends HttpRequest {

    /**
     * Null until the first successful reply; each reply replaces the whole list.
     */
    private List<MyAddress> addresses;

    public List<MyAddress> getAddresses() {
        return addresses;
    }

    public MyAddressListHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public void request(){
        RequestParams params = new RequestParams();
        params.put("act", "myAddressList");
        params.put("userId", AppHolder.getInstance().getUser().getId());
        postRequest("http://api.learning.example/phoneMobile.do", params, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        // Replies under any other code are ignored.
        if(requestCode == 0){
            Gson gson = new Gson();
            try {
                addresses = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<MyAddress>>(){}.getType());
            } catch (JSONException e) {
                // When "dataInfo" is missing, the earlier list is kept and the exception is only
                // printed.
                e.printStackTrace();
            }
        }
    }
}
