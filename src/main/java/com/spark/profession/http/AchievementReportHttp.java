/*
 * Fetches one user's score report from the phone API and keeps it for later reading. A caller
 * creates the object with a context and result listener, then calls requestAchievementReport, then
 * reads getAchievementReport once the response has been handled. Until then the getter returns
 * null.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.AchievementReport;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class AchievementReportHttp extends HttpRequest {
	private AchievementReport achievementReport;

	public AchievementReport getAchievementReport() {
		return achievementReport;
	}

	/**
	 * 成绩报告
	 * @param userId
	 */
	public void requestAchievementReport(String userId) {
		RequestParams params = new RequestParams();
		params.put("act", "achievementReport");
		params.put("userId", userId);
		params.put("currentPage", 1);
		// Only page 1 is requested, with a row count of 99999999, so this class keeps no paging
		// state.
		params.put("rowCountPerPage", 99999999);
		params.put("levelType", AppHolder.getInstance().getLevelType());
		postRequest("http://api.service.example/phoneMobile.do", params, 0);
	}
	
	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
		Gson gson = new Gson();
		switch (index) {
		case 0:
			// Unlike most of the sibling requests, this maps the whole response object to
			// AchievementReport rather than a dataInfo field.
			achievementReport = gson.fromJson(json.toString(), new TypeToken<AchievementReport>() {}.getType());
			break;
		default:
			break;
		}
	}
	
	// 构造方法
	public AchievementReportHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

}
