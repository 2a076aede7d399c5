/*
 * Deletes the shipping address with the given id by posting delMyAddress under code 1. The
 * response leaves no state here.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 删除收货地址
 *
 */
public class DelMyAddressHttp  extends HttpRequest {
	public DelMyAddressHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	public void request(String id) {
		RequestParams p = new RequestParams();
		p.put("act", "delMyAddress");
		// Only the address id is sent; unlike setting a default address, no user id goes with it.
		p.put("id", id);
		
		postRequest("http://api.learning.example/phoneMobile.do", p, 1);
	}

	@Override
	public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {

	}
}
