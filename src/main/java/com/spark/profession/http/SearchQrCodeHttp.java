/*
 * Asks the mobile API whether a scanned code is valid by posting it with the searchQrCode action
 * under request code 117.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 点击二维码扫码按钮以后验证该码是否是有效码
 */
public class SearchQrCodeHttp extends HttpRequest{
	
	public SearchQrCodeHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}
	
	public void requestHasCode(String code){
		RequestParams params = new RequestParams();
		params.put("act", "searchQrCode");
		params.put("code", code);
		postRequest("http://api.service.example/phoneMobile.do", params, 117);
	}
	/**
	 * The reply body is ignored here, so this object keeps no result.
	 */
	@Override
	public void onRequestSuccess(JSONObject content, int requestCode) throws IOException {
	}
}
