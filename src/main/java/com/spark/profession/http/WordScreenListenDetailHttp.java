/*
 * Fetches the detail of one listening item by id and parses the dataInfo string of the response
 * into a WordScreenListenDetail. Parsing catches JSONException and also OutOfMemoryError, which
 * the log message attributes to an overly long subtitle lyric file. In either failure case, detail
 * keeps its previous value.
 */
package com.spark.profession.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.WordScreenListenDetail;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WordScreenListenDetailHttp extends HttpRequest {

    private WordScreenListenDetail detail;

    public WordScreenListenDetailHttp(Context mContext, INetResult iNetResult) {
        super(mContext, iNetResult);
    }

    public WordScreenListenDetail getDetail() {
        return detail;
    }

    public void request(String id) {
        RequestParams params = new RequestParams();
        params.put("act", "listenByMId");
        params.put("id", id);
        postRequest("http://api.vendor.example/phoneMobile.do", params, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        if (requestCode == 0) {
            try {
                String dataInfo = jsonObject.getString("dataInfo");
                // If Gson runs out of memory while building the object, the error is caught and
                // logged under the json tag, and detail is left unassigned.
                detail = gson.fromJson(dataInfo, WordScreenListenDetail.class);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
                Log.i("json", "WordScreenListenDetailHttp解析数据失败....应该是字幕听力歌词文件太长了.....");
            }
        }
    }
}
