/*
 * Posts a new delivery address for the current user, along with the stored level type. The address
 * is sent as province, city and area ids, the street detail, the recipient name and the phone.
 * Nothing from the reply is kept in this object.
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
 * 添加收货地址
 *
 */
public class AddMyAddressHttp extends HttpRequest {

	public AddMyAddressHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}
	
	/**
	 * 添加收货地址
	 */
	public void request(String provinceId, String cityId, String areaId,String detailAddress,String realname,String phone) {
		RequestParams params = new RequestParams();
		params.put("act", "addMyAddress");
		// Requires a user in AppHolder, since getId is called on getUser without a null check.
		params.put("userId", AppHolder.getInstance().getUser().getId());
		params.put("levelType", AppHolder.getInstance().getLevelType());
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		params.put("areaId", areaId);
		params.put("detailAddress", detailAddress);
		params.put("realname", realname);
		params.put("phone", phone);
		postRequest("http://api.service.example/phoneMobile.do", params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
	}

}
