/*
 * Requests the packages offered together with a product and stores the parsed list.
 * requestProPackage posts the product id and type, plus the app's level type, under request code
 * 3. A code 3 response has its dataList array converted by Gson into ProPackage objects, which
 * replace the previous list.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.ProPackage;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductPackageHttp extends HttpRequest {

	/**
	 * Null until the first successful response; a JSONException leaves the previous value in
	 * place.
	 */
	private List<ProPackage> proPackageList;
	public List<ProPackage> getProPackageList() {
		return proPackageList;
	}
	public ProductPackageHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	public void requestProPackage(String productId,String productFtype){
		String url = "http://api.example/phoneMobile.do";
		RequestParams params = new RequestParams();
		params.put("act", "productCollocation");
		params.put("productId", productId);
		params.put("productFtype", productFtype);
		// The level type is read from AppHolder when the request is built, not passed in by the
		// caller.
		params.put("levelType", AppHolder.getInstance().getLevelType());
		postRequest(url, params, 3);
	}
	@Override
	public void onRequestSuccess(JSONObject response, int requestCode)
			throws IOException {
		Gson gson = new Gson();
		if(requestCode ==3){
			try {
				proPackageList = gson.fromJson(response.getString("dataList"),
						new TypeToken<List<ProPackage>>(){}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



}
