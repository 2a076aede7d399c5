/*
 * Fetches either the user's activated book list or a listening detail looked up by QR code, and
 * parses the reply according to a separately set type. Both request methods send the current
 * user's id and post under code 7, so the handler cannot tell them apart by code. The type field,
 * set through setType before the reply arrives, decides whether dataInfo becomes one
 * WordScreenListenDetail or a list of Book. Only the field for the chosen shape is replaced.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.Book;
import com.spark.profession.entity.WordScreenListenDetail;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealExamHttp extends HttpRequest {
    public RealExamHttp(Context context, INetResult netResult) {
        super(context, netResult);
    }
    private WordScreenListenDetail detail;

    /**
     * Neither request method sets this field. The type argument of request is only sent to the
     * server, so callers must call setType themselves to pick the parse shape.
     */
    public void setType(int type) {
        this.type = type;
    }

    // 1 parses the response as a single detail, anything else as a book list
    private int type = -1;
    private List<Book> books;

    public WordScreenListenDetail getDetail() {
        return detail;
    }

    public List<Book> getBooks() {
        return books;
    }

    /**
     * The whole body sits inside a catch-all. Any exception raised before postRequest is
     * swallowed, so no request is sent and nothing is reported.
     */
    public void request(String levelType,int type){
        try {
        	String url = "http://api.example/phoneMobile.do";
            RequestParams params = new RequestParams();
            params.put("act","bookActivationList");
            params.put("userId", AppHolder.getInstance().getUser().getId());
            params.put("type",type);
            params.put("levelType",levelType);
            postRequest(url, params, 7);
        }catch (Exception e){

        }

    }
    public void requestByScanCode(String levelType,String code){
    	
    	String url = "http://api.example/phoneMobile.do";
        RequestParams params = new RequestParams();
        params.put("act","listenByQrCode");
        // Unlike request, nothing here catches an exception raised by the user lookup.
        params.put("userId", AppHolder.getInstance().getUser().getId());
        params.put("code",code);
        params.put("levelType",levelType);
        postRequest(url, params, 7);
    	
    }

    @Override
    public void onRequestSuccess(JSONObject response, int requestCode) throws IOException {
        if(requestCode==7){
            Gson gson = new Gson();
            try {
                // With the default of -1, the reply is read as a book list.
                if (type==1){
                    detail = gson.fromJson(response.getString("dataInfo"),WordScreenListenDetail.class);
                }else {
                    books = gson.fromJson(response.getString("dataInfo"),
                            new TypeToken<List<Book>>(){}.getType());
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
