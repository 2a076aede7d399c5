/*
 * Posts the new name as username for the user held by AppHolder, under request code 0. Nothing
 * from the response is stored.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 修改用户昵称接口
 */
public class UpdateNickNameHttp extends HttpRequest {
	public UpdateNickNameHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	public void request(String name) {
		RequestParams params = new RequestParams();
		params.put("act", "updateNickName");
		// getUser() must return a user, because nothing here guards against null and the call
		// would throw before posting.
		params.put("userId", AppHolder.getInstance().getUser().getId());
		params.put("username", name);
		postRequest("http://api.vendor.example/phoneMobile.do", params, 0);

	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
	}
}
