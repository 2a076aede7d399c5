/*
 * Fetches one page of recommended news, twenty rows, and keeps the parsed list for getRecommands.
 * currentPage is set to 1 and never changed, so every call asks for the first page. Each reply
 * replaces the list rather than adding to it, and the list is null before the first reply.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.NewsRecommand;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsRecommendListHttp extends HttpRequest{

	int currentPage ,rowCountPerPage;
	private List<NewsRecommand> recommands;

	public List<NewsRecommand> getRecommands() {
		return recommands;
	}

	public NewsRecommendListHttp(Context ctx, INetResult result) {
		super(ctx, result);
		currentPage = 1;
		rowCountPerPage = 20;
	}

	public void request(){
		RequestParams params = new RequestParams();
		params.put("act", "newsRecommendList");
		params.put("rowCountPerPage", rowCountPerPage);
		params.put("currentPage", currentPage);
		postRequest("http://api.example/phoneMobile.do", params, 3);
	}


	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {
		Gson gson = new Gson();
		// Replies with other tags leave the list untouched, and a missing dataList key keeps the
		// previous list.
		if (method == 3) {
			try {
				recommands = gson.fromJson(jo.getString("dataList"),new TypeToken<List<NewsRecommand>>() {}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
