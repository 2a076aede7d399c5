/*
 * Marks the address with the given id as the default for the AppHolder user, posting under code 2.
 * The success handler keeps nothing from the response.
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
 * 设置收货地址为默认地址
 *
 */
public class DefaultMyAddressHttp  extends HttpRequest {
	public DefaultMyAddressHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	public void request(String id) {
		RequestParams p = new RequestParams();
		p.put("act", "defaultMyAddress");
		// The user id comes from AppHolder, so the caller supplies only the address id.
		p.put("userId", AppHolder.getInstance().getUser().getId());
		p.put("id", id);
		
		postRequest("http://api.learning.example/phoneMobile.do", p, 2);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

	}
}
