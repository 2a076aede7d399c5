/*
 * Loads the categories of common expressions for a level type the caller supplies, rather than one
 * read from AppHolder. After the response is handled under index 0, getCommonWordTypeList returns
 * the list parsed from dataInfo. Before that, or after a failed parse, it returns null or the
 * earlier list.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.CommonWordType;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用表达分类列表
 */
public class CommonWordTypeHttp extends HttpRequest {

	private List<CommonWordType> commonWordTypeList;

	public List<CommonWordType> getCommonWordTypeList() {
		return commonWordTypeList;
	}

	/**
	 * 常用表达分类列表
	 */
	public void requestCommonWordTypeList(String levelType) {
		RequestParams params = new RequestParams();
		params.put("act", "commonTypeList");
		params.put("levelType", levelType);
		postRequest("http://api.service.example/phoneMobile.do", params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
		Gson gson = new Gson();
		switch (index) {
		case 0:
			try {
				// Each success replaces the whole list rather than appending to it, because this
				// request is not paged.
				commonWordTypeList = gson.fromJson(json.getString("dataInfo"), new TypeToken<List<CommonWordType>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	// 构造方法
	public CommonWordTypeHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}
}
