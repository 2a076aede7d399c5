/*
 * Loads the after-sale refund detail for one podId and keeps it as a BackMoneyDetail, which
 * callers read through the getter. The setter lets a caller replace or clear the held value.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.entity.BackMoneyDetail;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

// 售后退货  /   服务浏览
public class ApplyRefundViewHttp extends HttpRequest {
	
	private BackMoneyDetail backMoneyDetail;

	public BackMoneyDetail getBackMoneyDetail() {
		return backMoneyDetail;
	}

	public void setBackMoneyDetail(BackMoneyDetail backMoneyDetail) {
		this.backMoneyDetail = backMoneyDetail;
	}

	public ApplyRefundViewHttp(Context context, INetResult iNetResult){
		super(context, iNetResult);
	}
	
	public void request(String podId){
		RequestParams params = new RequestParams();
		params.put("act", "applyRefundView");
		params.put("podId", podId);
		
		// Index 0 is the only case that onRequestSuccess parses.
		postRequest("http://api.service.example/phoneMobile.do", params, 0);
	}

	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
		Gson gson = new Gson();
		switch (index) {
		case 0:
			try {
				// Only the dataInfo field is mapped. If it is missing, getString throws
				// JSONException, the stack trace is printed and the previous detail stays in
				// place.
				backMoneyDetail = gson.fromJson(json.getString("dataInfo"), new TypeToken<BackMoneyDetail>() {
				}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
