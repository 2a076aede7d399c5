/*
 * Requests the company list and parses the response's "dataInfo" into BackMoneyDeliverInfo
 * objects, which getInfos returns; infos stays null until a code-1 response parses.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.BackMoneyDeliverInfo;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyListHttp extends HttpRequest {
	
	private List<BackMoneyDeliverInfo> infos;
	
	public List<BackMoneyDeliverInfo> getInfos() {
		return infos;
	}
	
	public CompanyListHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	/**
	 * 公司名称列表
	 * 
	 */
	public void request() {
		RequestParams params = new RequestParams();
		params.put("act", "companyList");
		// Code 1 is the only code that onRequestSuccess parses.
		postRequest("http://api.learning.example/phoneMobile.do", params, 1);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

		switch (requestCode) {
		case 1:
			Gson gson = new Gson();
			try {
				infos = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<BackMoneyDeliverInfo>>() {
										}.getType());
			} catch (JSONException e) {
				// If "dataInfo" is missing, the stack trace is printed and infos keeps its earlier
				// value.
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}
}
