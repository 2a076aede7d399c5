/*
 * Loads the home page data and can switch the user's level type on the server. The requestHomeInfo
 * reply (code 0) is parsed into HomePageInfo, and its raw JSON is kept as a cache string. The
 * handler has no branch for changeTypeLevel's code 1, so that reply changes no state here.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.HomePageInfo;
import com.spark.profession.utils.LoginUtil;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageInfoHttp extends HttpRequest {

	HomePageInfo homePageInfo;
	public HomePageInfo getHomePageInfo() {
		return homePageInfo;
	}
	/*首页json缓存*/
	private String home_cache_js;
	public String getHome_cache_js() {
		return home_cache_js;
	}

	public HomePageInfoHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}
	/**
	 * 请求首页信息
	 */
	public void requestHomeInfo(){
		RequestParams params = new RequestParams();
		params.put("act","indexInfo");
		// The user id is sent only when the user is logged in; otherwise the request goes out
		// without it.
		if (LoginUtil.checkLogin()) {
			params.put("userId",AppHolder.getInstance().getUser().getId());
		}
		params.put("levelType",AppHolder.getInstance().getLevelType());
		postRequest("http://api.example/phoneMobile.do", params, 0);
	}
	/*发送 全国 地方 请求*/
	public void changeTypeLevel(String postType){
		RequestParams params = new RequestParams();
		params.put("act","updateLevelType");
		// Unlike requestHomeInfo, this reads the user id without checking login first.
		params.put("userId",AppHolder.getInstance().getUser().getId());
		params.put("levelType",postType);
		postRequest("http://api.example/phoneMobile.do", params, 1);
	}
	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requsetCode)
			throws IOException {
		Gson gson = new Gson();
		if (requsetCode == 0) {
			try {
				homePageInfo = gson.fromJson(jsonObject.getString("dataInfo"),
						new TypeToken<HomePageInfo>() {}.getType());
				/*首页json缓存*/
				home_cache_js = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
