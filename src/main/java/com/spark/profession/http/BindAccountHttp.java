/*
 * Links a third-party login, identified by type and openId, to a user account through the
 * bindAccount action. Three entry points share that action and index 0. One uses the logged-in
 * user, one takes an explicit userId for an existing account, and one also sends registration data
 * for a new account. No reply data is kept here.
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
 * 绑定账号
 */
public class BindAccountHttp extends HttpRequest {

	public BindAccountHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	/**
	 * 绑定已有账号
	 */
	public void request(int type, String openId) {
		RequestParams params = new RequestParams();
		params.put("act", "bindAccount");
		// Requires a user in AppHolder, since getId is called without a null check. The other two
		// methods take the id from the caller instead.
		params.put("userId", AppHolder.getInstance().getUser().getId());
		params.put("type", type);
		params.put("openId", openId);
		postRequest("http://api.service.example/phoneMobile.do", params, 0);
	}
	
	/**
	 * 第三方登录成功绑定用户信息(已注册)
	 * @param userId
	 * @param type
	 * @param openId
	 */
	public void requestBind(String userId, int type, String openId) {
		RequestParams params = new RequestParams();
		params.put("act", "bindAccount");
		params.put("userId", userId);
		params.put("type", type);
		params.put("openId", openId);
		postRequest("http://api.service.example/phoneMobile.do", params, 0);
	}
	
	/**
	 * 第三方登录成功绑定用户信息(未注册)
	 * @param userId
	 * @param type
	 * @param openId
	 * @param nickName
	 * @param levelType
	 * @param password
	 * @param mobilephone
	 */
	public void requestNoBind(String userId, int type, String openId,String nickName,String levelType,String password,String mobilephone) {
		RequestParams params = new RequestParams();
		params.put("act", "bindAccount");
		params.put("userId", userId);
		params.put("type", type);
		params.put("openId", openId);
		// Beyond requestBind's fields, this call adds the phone, password, level type and
		// nickname.
		params.put("mobilephone",mobilephone);
		params.put("password",password);
		params.put("levelType",levelType);
		params.put("nickName",nickName);
		postRequest("http://api.service.example/phoneMobile.do", params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
	}

}
