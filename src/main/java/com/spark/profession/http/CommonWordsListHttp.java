/*
 * Pages through the common expressions of one category and level type, appending each page into
 * commonWordList. requestFirst must be called first: it resets to page 1 and creates the list that
 * the response handler appends to. requestNext then asks for later pages while currentPage stays
 * within totalPage.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.NewWord;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用表达列表
 */
public class CommonWordsListHttp extends HttpRequest {
	private List<NewWord> commonWordList;
	private int currentPage = 1;
	private int rowCountPerPage = 100;
	/**
	 * Zero until a response is parsed. So before the first page loads, isHasMore reports false and
	 * requestNext sends nothing.
	 */
	private int totalPage;

	public CommonWordsListHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	public List<NewWord> getCommonWordList() {
		return commonWordList;
	}

	/**
	 * 常用表达 第一页请求
	 */
	public void requestFirst(String id, String levelType) {
		currentPage = 1;
		commonWordList = new ArrayList<>();
		requestCommonWordList(id, levelType);
	}

	/**
	 * 还有下一页
	 * 
	 * @return
	 */
	public boolean isHasMore() {
		if (currentPage < totalPage) {
			return true;
		}
		return false;
	}

	public void requestNext(String id, String levelType) {
		// Increments before checking. With totalPage 2 and currentPage 2, it becomes 3, nothing is
		// sent, and isHasMore keeps returning false.
		currentPage++;
		if (currentPage <= totalPage) {
			requestCommonWordList(id, levelType);
		}
	}

	/**
	 * Sends whatever currentPage holds. The handler appends to commonWordList, so requestFirst
	 * must have created that list before this reply is handled.
	 */
	public void requestCommonWordList(String id, String levelType) {
		RequestParams params = new RequestParams();
		params.put("act", "commonWordsList");
		params.put("id", id);
		params.put("levelType", levelType);
		params.put("currentPage", currentPage);
		params.put("rowCountPerPage", rowCountPerPage);
		postRequest("http://api.service.example/phoneMobile.do", params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
		Gson gson = new Gson();
		switch (index) {
		case 0:
			try {
				List<NewWord> newData = gson.fromJson(json.getString("dataInfo"),
						new TypeToken<List<NewWord>>() {
						}.getType());
				commonWordList.addAll(newData);
				// Read after appending, so a reply without totalPage keeps its rows but leaves the
				// old page count.
				totalPage = json.getInt("totalPage");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
