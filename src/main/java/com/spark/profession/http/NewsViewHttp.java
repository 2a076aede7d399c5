/*
 * Fetches the detail of one news item for a given user and parses the reply's dataInfo object into
 * a NewsDetail, which getNewsDetail returns. It stays null until a reply tagged 0 arrives.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.NewsDetail;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsViewHttp extends HttpRequest{

	private NewsDetail newsDetail;

	public NewsViewHttp(Context ctx, INetResult result) {
		super(ctx, result);
	}

	public NewsDetail getNewsDetail() {
		return newsDetail;
	}

	public void request(String nId, String userId){
		RequestParams params = new RequestParams();
		params.put("act", "newsView");
		params.put("nId", nId);
		params.put("userId", userId);
		postRequest("http://api.example/phoneMobile.do", params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {
		Gson gson = new Gson();
		if (method == 0) {
			try {
				// The TypeToken gives Gson the target type. Each successful reply replaces the
				// previous detail, and a missing dataInfo key keeps it.
				newsDetail = gson.fromJson(jo.getString("dataInfo"),new TypeToken<NewsDetail>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
