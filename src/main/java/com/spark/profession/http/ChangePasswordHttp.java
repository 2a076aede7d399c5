/*
 * Sends the old and new password for the logged-in user to the updatePassword action. Nothing from
 * the reply is stored here.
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
 * 修改密码
 */
public class ChangePasswordHttp extends HttpRequest {

	public ChangePasswordHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}
	
	/**
	 * 修改密码
	 * 
	 * @param oldPassword
	 *            旧密码
	 * @param password
	 *            密码
	 */
	public void request(String oldPassword, String password) {
		RequestParams params = new RequestParams();
		params.put("act", "updatePassword");
		// The user id is sent under the key uId. getUser must be non-null, since its id is read
		// without a check.
		params.put("uId", AppHolder.getInstance().getUser().getId());
		params.put("oldPassword", oldPassword);
		params.put("password", password);
		postRequest("http://api.service.example/phoneMobile.do", params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
	}

}
