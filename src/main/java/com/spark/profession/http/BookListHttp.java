/*
 * Pages through the book list for a category and level type, adding every fetched page into
 * booksNew. firstRequest resets to page 1 with an empty list, and nextPage asks for the following
 * page while pages remain. Each response appends its rows and refreshes totalPage, which isHasMore
 * compares against. An optional book name, set beforehand, narrows the query.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.BookDetail;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书列表
 */
public class BookListHttp extends HttpRequest {

	/**
	 * Holds only the most recent page's rows; booksNew is the running total.
	 */
	private List<BookDetail> books;
	private List<BookDetail> booksNew = new ArrayList<BookDetail>();
	private int rowCountPerPage = 99;
	private int currentPage = 1;
	/**
	 * Stays 0 until a response arrives. So before the first page loads, isHasMore is false and
	 * nextPage sends nothing.
	 */
	private int totalPage;
	private String bookName;

	public BookListHttp(Context context, INetResult iNetResult) {
		super(context, iNetResult);
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public List<BookDetail> getBooksNew() {
		return booksNew;
	}

	/**
	 * 图书列表
	 * 
	 * @param typeId
	 *            分类id
	 */
	public void request(String typeId) {
		RequestParams params = new RequestParams();
		params.put("act", "bookList");
		params.put("levelType", AppHolder.getInstance().getLevelType());
		params.put("typeId", typeId);
		params.put("currentPage", currentPage);
		params.put("rowCountPerPage", rowCountPerPage);
		// A null name leaves the filter out. Once set, the name is reused on every later request
		// until it is changed.
		if (bookName != null) {
			params.put("bookName", bookName);
		}
		postRequest("http://api.service.example/phoneMobile.do", params, 0);
	}

	/**
	 * 第一页请求
	 * 
	 * @param typeId
	 *            分类id
	 */
	public void firstRequest(String typeId) {
		currentPage = 1;
		booksNew = new ArrayList<>();
		request(typeId);
	}

	/**
	 * 下一页请求
	 * 
	 * @param typeId
	 *            分类id
	 */
	public void nextPage(String typeId) {
		// The page is advanced before the check. With totalPage 3 and currentPage 3, it becomes 4,
		// no request is sent, and it stays at 4.
		currentPage++;
		if (currentPage <= totalPage) {
			request(typeId);
		}
	}

	/**
	 * 还有下一页
	 * 
	 * @return
	 */
	public boolean isHasMore() {
		if (currentPage < totalPage) {
			return true;
		}
		return false;
	}

	@Override
	public void onRequestSuccess(JSONObject json, int index) throws IOException {
		Gson gson = new Gson();
		switch (index) {
		case 0:
			try {
				books = gson.fromJson(json.getString("dataList"), new TypeToken<List<BookDetail>>() {
				}.getType());
				booksNew.addAll(books);
				// totalPage is read after appending. If the key is missing, the rows are still
				// kept but the old page count remains.
				totalPage = json.getInt("totalPage");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
