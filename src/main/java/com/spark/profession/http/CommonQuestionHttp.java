/*
 * Fetches the list of common questions and submits a new question from the current user. The list
 * request uses index 0, and its reply fills commonQuestions from dataInfo. The ask request uses
 * index 1, which the handler leaves to the default branch, so asking changes no field here.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.CommonQuestion;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  常见问题列表
 */
public class CommonQuestionHttp extends HttpRequest {

	private List<CommonQuestion> commonQuestions;

	public List<CommonQuestion> getCommonQuestions() {
		return commonQuestions;
	}

	public CommonQuestionHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	/**
	 * 常见问题
	 */
	public void request() {
		RequestParams params = new RequestParams();
		params.put("act", "commonProblem");
		postRequest("http://api.service.example/phoneMobile.do", params, 0);
	}

	/**
	 * 提问
	 * 
	 * @param content
	 */
	public void ask(String content) {
		RequestParams params = new RequestParams();
		params.put("act", "addCommonProblem");
		// Needs a user in AppHolder, since getId is called without a null check.
		params.put("userId", AppHolder.getInstance().getUser().getId());
		params.put("content", content);
		postRequest("http://api.service.example/phoneMobile.do", params, 1);
	}

	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
		Gson gson = new Gson();
		switch (index) {
		case 0:
			try {
				// A missing dataInfo throws JSONException, which is printed. The previous list is
				// then kept, and it is null before any success.
				commonQuestions = gson.fromJson(json.getString("dataInfo"), new TypeToken<List<CommonQuestion>>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
