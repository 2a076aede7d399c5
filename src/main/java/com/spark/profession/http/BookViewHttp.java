/*
 * Loads one book's details and its coupon templates, sending the user id only when someone is
 * logged in. The request uses index 7, and the response handler matches on 7, filling book and
 * templateList for callers to read afterwards.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.BookDetail;
import com.spark.profession.entity.CouponTemplate;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 图书浏览
public class BookViewHttp extends HttpRequest {

	private BookDetail book;
	private List<CouponTemplate> templateList;

	public BookDetail getBook() {
		return book;
	}

	public List<CouponTemplate> getTemplateList() {
		return templateList;
	}

	public BookViewHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	/**
	 * 图书浏览
	 * 
	 * @param bookId
	 *            图书id
	 */
	public void request(String bookId) {
		RequestParams params = new RequestParams();
		params.put("act", "bookView");
		params.put("bookId", bookId);
		// A missing user is allowed here: the request goes out without userId rather than failing.
		if (AppHolder.getInstance().getUser() != null) {
			params.put("userId", AppHolder.getInstance().getUser().getId());
		}
		postRequest("http://api.service.example/phoneMobile.do", params, 7);
	}

	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
		Gson gson = new Gson();
		switch (index) {
		case 7:
			try {
				book = gson.fromJson(json.getString("dataInfo"), new TypeToken<BookDetail>() {
				}.getType());
				// The same dataInfo object is read a second time for its couponTemplateList array.
				// If that array is missing, the JSONException is caught after book has already
				// been replaced, so templateList keeps its earlier value.
				templateList = gson.fromJson(json.getJSONObject("dataInfo").getJSONArray("couponTemplateList")
						.toString(), new TypeToken<List<CouponTemplate>>() {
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
