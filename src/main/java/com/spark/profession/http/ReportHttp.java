/*
 * Fetches the current user's exam history records and keeps them as Report objects. request reads
 * the user id without a login check, so a user must already be set in AppHolder. A code 1 response
 * has its dataInfo array parsed into reports, which replaces the previous list.
 */
package com.spark.profession.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.Report;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHttp extends HttpRequest {
	private List<Report> reports;
	public ReportHttp(Context context, INetResult netResult) {
		super(context, netResult);
	}
	public List<Report> getReports() {
		return reports;
	}

	public void request(int type){
		String url = "http://api.example/phoneMobile.do";
		RequestParams params = new RequestParams();
		params.put("act","historyExaminationRecord");
		params.put("userId", AppHolder.getInstance().getUser().getId());
		params.put("type",type);
		// Type 1 sends no level filter. Any other type adds the level stored on the user, not the
		// app-wide level that other requests read from AppHolder.
		if(type!=1){
			params.put("levelType",AppHolder.getInstance().getUser().getLevelType());
		}
		// a single page large enough to hold every record
		params.put("currentPage",1);
		params.put("rowCountPerPage",99999999);
		postRequest(url, params, 1);
	}
	@Override
	public void onRequestSuccess(JSONObject response, int requestCode)throws IOException {
		Gson gson = new Gson();
		if(requestCode ==1){
			try {
				// A missing dataInfo leaves reports at its previous value, which is null before
				// any success.
				reports = gson.fromJson(response.getString("dataInfo"),
						new TypeToken<List<Report>>(){}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
