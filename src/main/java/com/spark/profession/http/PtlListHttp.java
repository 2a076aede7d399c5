/*
 * Fetches a list of book types with a ptlList request that takes no parameters and keeps the
 * parsed result. request posts under code 0. onRequestSuccess converts the response's dataList
 * array into BookType objects with Gson and replaces bookTypes on each success.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.BookType;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PtlListHttp extends HttpRequest {
	/**
	 * Null until a response parses; a missing dataList leaves the previous value unchanged.
	 */
	private List<BookType> bookTypes;
	public List<BookType> getBookTypes() {
		return bookTypes;
	}
	public PtlListHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	public void request(){
		String url = "http://api.example/phoneMobile.do";
		RequestParams params = new RequestParams();
		params.put("act","ptlList");
		postRequest(url, params, 0);
	}
	@Override
	public void onRequestSuccess(JSONObject response, int requestCode)
			throws IOException {
		if(requestCode==0){
			Gson gson = new Gson();
			try {
				bookTypes = gson.fromJson(response.getString("dataList"),
						new TypeToken<List<BookType>>(){}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
