/*
 * Posts a registration with the mobile number, password and nickname, plus the app's current level
 * type, under request code 0. The success handler ignores the response body, so the class stores
 * nothing from it.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

public class RegisterHttp extends HttpRequest {
	public RegisterHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	public void register(String mobilephone,String password,String nickName){
		String url = "http://api.example/phoneMobile.do";
		RequestParams params = new RequestParams();
		params.put("act", "register");
		params.put("mobilephone", mobilephone);
		params.put("password", password);
		params.put("nickName", nickName);
		// The level type is read from AppHolder when the request is built, not passed in by the
		// caller.
		params.put("levelType", AppHolder.getInstance().getLevelType());
		postRequest(url, params, 0);
	}
	@Override
	public void onRequestSuccess(JSONObject response, int requestCode)
			throws IOException {
	}

}
