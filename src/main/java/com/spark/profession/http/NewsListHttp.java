/*
 * Loads the community news feed page by page, twenty rows per page, and adds every page to
 * newsNew. firstRequest restarts at page 1 with an empty list, and nextPage asks for the following
 * page while pages remain. Each reply appends its rows and records totalPage, which isHasMore
 * compares against.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.CommunityNews;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListHttp extends HttpRequest {
	private int currentPage;
	private int rowCountPerPage,totalPage;
	private List<CommunityNews> news;
	public List<CommunityNews> getNewsNew() {
		return newsNew;
	}

	private List<CommunityNews> newsNew = new ArrayList<CommunityNews>();

	public NewsListHttp(Context ctx, INetResult result) {
		super(ctx, result);
		rowCountPerPage = 20;
		currentPage =1;
	}

	public void request(){
		RequestParams params = new RequestParams();
		params.put("act", "newsList");
		params.put("currentPage", currentPage);
		params.put("rowCountPerPage", rowCountPerPage);
		postRequest("http://api.example/phoneMobile.do", params, 0);
	}
	public void firstRequest(){
		currentPage =1;
		// A fresh list replaces the old one, so a list obtained earlier from getNewsNew no longer
		// grows.
		newsNew = new ArrayList<CommunityNews>();
		request();
	}
	public void nextPage(){
		// The page number is advanced even when no request follows. With totalPage 3 and
		// currentPage 3, it becomes 4 and nothing is sent.
		currentPage++;
		if (currentPage <= totalPage) {
			request();
		}
	}

	public boolean isHasMore(){
		return currentPage < totalPage;
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {
		if (method == 0) {
			Gson gson = new Gson();
			try {
				news = gson.fromJson(jo.getString("dataList"),new TypeToken<List<CommunityNews>>() {}.getType());
				// If totalPage is then missing, the rows are already appended but totalPage keeps
				// its previous value.
				newsNew.addAll(news);
				totalPage = jo.getInt("totalPage");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
