/*
 * Builds and posts two kinds of pre-order requests to the same endpoint and keeps the values the
 * server returns for each. preOrder sends a cart of product ids and counts under act preOrder with
 * request code 1. preOrder2 sends one product order under act preOrderTime with request code 110.
 * onRequestSuccess routes on that code, so each flow fills only its own three fields, and the
 * getters return whatever the latest matching response left there.
 */
package com.spark.profession.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreOrderHttp extends HttpRequest {
	/**
	 * Filled from a code 1 response; stays null or zero until one is parsed.
	 */
	private String   orderCode;
	private double   sumMoney;
	private String id;
	
	
	/**
	 * Filled from a code 110 response and kept apart from the preOrder fields, so the two flows do
	 * not overwrite each other.
	 */
	private String orderCode2;
	private double   sumMoney2;
	private String id2;
	
	
	
	
	public String getOrderCode() {
		return orderCode;
	}
	public double getSumMoney() {
		return sumMoney;
	}
	
	
	public String getOrderCode2() {
		return orderCode2;
	}
	public double getSumMoney2() {
		return sumMoney2;
	}
	public String getId2() {
		return id2;
	}

	public String getId() {
		return id;
	}
	public void preOrder( String userId,int idsCount, List<String> pscIds,List<Integer> pscCount, String addressId,
            double money, String remark, int payType,String version,String couponId){
		String url = "http://api.example/phoneMobile.do";
		RequestParams params = new RequestParams();
		params.put("act", "preOrder");
		params.put("userId", userId);
		// idsCount is sent as given and is not compared with the list sizes.
		params.put("idsCount", idsCount);
		// items are sent as numbered keys starting at 1
		if(pscIds !=null && pscIds.size()>0){
			for(int i = 0; i< pscIds.size(); i++){
				String pscId = pscIds.get(i);
				int idx = i+1;
				// For pscIds ["a","b"] this puts pscIds1=a and pscIds2=b; a null or empty list
				// adds no keys at all.
				params.put("pscIds"+idx, pscId);
			}
		}
		if(pscCount !=null &&pscCount.size()>0){
			for(int i = 0; i< pscCount.size(); i++){
				int psc = pscCount.get(i);
				int idx = i+1;
				// Counts are numbered the same way, so pscCountN matches pscIdsN only when both
				// lists are in the same order.
				params.put("pscCount"+idx, psc);
			}
		}
		params.put("addressId", addressId);
		params.put("money", money);
		params.put("remark", remark);
		params.put("payType", payType);
		params.put("version", version);
		// When couponId is null, the key is left out of the request instead of being sent.
		if(couponId!=null){
			params.put("couponId", couponId);
		}
		postRequest(url, params, 1);
	}
	
	public void preOrder2(String userId,int num,String pcIds,String addressId,String remark,int productFtype,String productId,String version,String couponId){
		String url = "http://api.example/phoneMobile.do";
		RequestParams params = new RequestParams();
		params.put("act", "preOrderTime");
		params.put("userId", userId);
		params.put("num", num);
		params.put("pcIds", pcIds);
		params.put("addressId", addressId);
		params.put("remark", remark);
		params.put("productFtype", productFtype);
		params.put("productId", productId);
		params.put("version", version);
		if(couponId!=null){
			params.put("couponId", couponId);
		}
		postRequest(url, params, 110);
	}
	
	
	
	public PreOrderHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	@Override
	public void onRequestSuccess(JSONObject response,
			int requestCode) throws IOException {
		if(requestCode == 1){
			try {
				// Fields are assigned one at a time, so if a later key is missing, the earlier
				// fields already hold the new values and the rest keep the old ones.
				orderCode = response.getString("orderCode");
				sumMoney = response.getDouble("sumMoney");
				id = response.getString("id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(requestCode ==110){

			try {
				orderCode2 = response.getString("orderCode");
				sumMoney2 = response.getDouble("sumMoney");
				id2 = response.getString("id");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
	}



}
