/*
 * Sends a book activation code and an address for the current user. Nothing from the reply is
 * stored in this object.
 */
package com.spark.profession.http;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 激活图书
 */
public class ActiveBookHttp extends HttpRequest {

	public ActiveBookHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}
	
	/**
	 * 激活图书
	 */
	public void request(String code, String address) {
		RequestParams params = new RequestParams();
		params.put("act", "activationBook");
		// AppHolder must hold a user here, since getId is called on getUser without a null check.
		params.put("userId", AppHolder.getInstance().getUser().getId());
		// TextUtils.isEmpty is true for both null and an empty string. In either case "01" is sent
		// in place of the stored level type.
		if (TextUtils.isEmpty(AppHolder.getInstance().getLevelType())) {
			params.put("levelType", "01");
		} else {
			params.put("levelType", AppHolder.getInstance().getLevelType());
		}
		params.put("code", code);
		params.put("address", address);
		postRequest("http://api.service.example/phoneMobile.do", params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
	}

}
