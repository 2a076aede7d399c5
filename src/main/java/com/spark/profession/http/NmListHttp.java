/*
 * Pages through the messages under one news item, twenty per page, adding them to commentsNews.
 * Callers start with firstRequest and continue with nextPage, passing the same news and user ids
 * each time because the object does not keep them. isHasMore reports whether a later page exists.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.CommunityNewsComment;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NmListHttp extends HttpRequest{

	private int currentPage,rowCountPerPage,totalPage;
	private List<CommunityNewsComment> comments;

	public List<CommunityNewsComment> getCommentsNews() {
		return commentsNews;
	}

	private List<CommunityNewsComment> commentsNews = new ArrayList<CommunityNewsComment>();
	public NmListHttp(Context ctx, INetResult result) {
		super(ctx, result);

		currentPage = 1;
		rowCountPerPage = 20;
	}

	public void request(String nId, String userId){
		RequestParams params = new RequestParams();
		params.put("act", "nmList");
		params.put("nId", nId);
		params.put("userId", userId);
		params.put("currentPage", currentPage);
		params.put("rowCountPerPage", rowCountPerPage);
		postRequest("http://api.example/phoneMobile.do", params, 2);
	}

	public void firstRequest(String nId, String userId){
		currentPage =1;
		// Replacing the list means a list obtained earlier from getCommentsNews no longer receives
		// rows.
		commentsNews = new ArrayList<CommunityNewsComment>();
		request( nId,  userId);
	}

	public void nextPage(String nId, String userId){
		currentPage++;
		// Once currentPage passes totalPage, no request is made. For example, with totalPage 2 a
		// second nextPage moves currentPage to 3 and returns silently.
		if (currentPage <= totalPage) {
			request( nId,  userId);
		}
	}

	public boolean isHasMore(){
		return currentPage < totalPage;
	}

	@Override
	public void onRequestSuccess(JSONObject jo, int method) throws IOException {
		Gson gson = new Gson();
		if (method == 2) {
			try {
				// totalPage is read before the rows, so a reply without totalPage adds nothing to
				// the list.
				totalPage = jo.getInt("totalPage");
				comments = gson.fromJson(jo.getString("dataList"),new TypeToken<List<CommunityNewsComment>>() {}.getType());
				commentsNews.addAll(comments);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
