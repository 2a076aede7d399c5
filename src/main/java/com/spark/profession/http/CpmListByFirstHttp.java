/*
 * Pages through the replies under one comment. firstRequest resets the page counter and the
 * collected list, and nextPage asks for the following page while pages remain. Each response adds
 * its "dataList" entries to commentsNew and updates totalPage. getCommentsNew returns the
 * collected replies, while comments holds only the latest page.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.ThirdComment;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CpmListByFirstHttp extends HttpRequest {
	private List<ThirdComment> comments;//动态的评论列表
	private List<ThirdComment> commentsNew = new ArrayList<>();
	
	/**
	 * Stays zero until the first response, so calling nextPage before that sends nothing.
	 */
	private int totalPage;
	private int rowCountPerPage = 20;
	private int currentPage = 1;

	
	public CpmListByFirstHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	
	
	public List<ThirdComment> getCommentsNew() {
		return commentsNew;
	}



	public void setCommentsNew(List<ThirdComment> commentsNew) {
		this.commentsNew = commentsNew;
	}



	public void request(String cpmId) {
		RequestParams params = new RequestParams();
		params.put("act", "cpmListByFirst");
		params.put("cpmId", cpmId);
		// The same id is sent as both cpmId and firstmesId.
		params.put("firstmesId", cpmId);
		params.put("currentPage", currentPage);
		params.put("rowCountPerPage", rowCountPerPage);

		postRequest("http://api.learning.example/phoneMobile.do", params, 1);
	}
	
	public void firstRequest(String cpmId) {
		currentPage = 1;
		// A new list is made rather than clearing the old one, so a list returned earlier by
		// getCommentsNew keeps its old contents.
		commentsNew = new ArrayList<>();
		request(cpmId);
	}
	
	public void nextPage(String cpmId) {
		// The counter goes up before the check and is not rolled back: with totalPage 3 and
		// currentPage 3, it becomes 4 and no request is sent.
		currentPage = currentPage + 1;
		if (currentPage <= totalPage) {
			request(cpmId);
		}
	}
	
	public boolean isHasMore() {
		// After page 2 of 3 this returns true; after page 3 of 3 it returns false.
		return currentPage < totalPage;
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
		switch (requestCode) {
		case 1:
			Gson gson = new Gson();
			try {
				comments = gson.fromJson(jsonObject.getString("dataList"), new TypeToken<List<ThirdComment>>() {
					}.getType());
				commentsNew.addAll(comments);
				// totalPage is read after the page is added, so a missing key still keeps the
				// added page.
				totalPage = jsonObject.getInt("totalPage");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		
		default:
			break;
		}
	}

}
