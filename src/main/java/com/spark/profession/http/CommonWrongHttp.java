/*
 * Builds four POST requests for wrong-question lists to one endpoint, each tagged with a request
 * code. When a response succeeds, onRequestSuccess turns its "dataInfo" JSON into a list of
 * CommonWrong and stores it in the field that matches the code. One call reads the level type and
 * user id from the AppHolder singleton, and two calls take them as arguments. Callers read the
 * results through the getters once the response has arrived. Before that, or when parsing fails, a
 * getter returns null or the earlier list.
 */
package com.spark.profession.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.spark.profession.AppHolder;
import com.spark.profession.entity.CommonWrong;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 常见错题 接口
 *
 */
public class CommonWrongHttp extends HttpRequest {
    private List<CommonWrong> commonWrongList;// 常见错题列表
    private List<CommonWrong> commonWrongExamList;// 题库里的常见错题
    private List<CommonWrong> wrongExamList;// 根据做题答案获得答错的所有题目列表

	/**
	 * Filled only by a response to request code 8, which requestNewTypeListenRecommandWrong sends.
	 */
	public List<CommonWrong> getNewTypeListenWrongExamList() {
		return newTypeListenWrongExamList;
	}
	private List<CommonWrong> newTypeListenWrongExamList;// 新题型题库里的常见错题


    public List<CommonWrong> getCommonWrongList() {
        return commonWrongList;
    }

    public List<CommonWrong> getCommonWrongExamList() {
        return commonWrongExamList;
    }

    public List<CommonWrong> getWrongExamList() {
        return wrongExamList;
    }

    /**
     * 通用  常见错题
     */
    public void requestCommonWrongList() {
        RequestParams params = new RequestParams();
        params.put("act", "recommendRecordListAll");
        params.put("levelType", AppHolder.getInstance().getLevelType());
        // Code 7 sends this response into commonWrongList.
        postRequest("http://api.learning.example/phoneMobile.do", params, 7);
    }

    /**
     * 通用 题库中的常见错题
     */
    public void requestExamCommomWrongList() {
        RequestParams params = new RequestParams();
        params.put("act", "recommendWrongQuestionListAll");// 题库中的【常见错题】
        // getUser() must return a user here, or getId() throws before any request is sent.
        params.put("userId", AppHolder.getInstance().getUser().getId());
        params.put("levelType", AppHolder.getInstance().getLevelType());
        // Code 1 sends this response into commonWrongExamList.
        postRequest("http://api.learning.example/phoneMobile.do", params, 1);
    }
    
	/** 题库  
	 * 我的错题    
	 * 参数
	 *userId 
	 *levelType
	 */
    public void requestExamWrongList(String userId,String levelType) {
        RequestParams params = new RequestParams();
        params.put("act", "recommendWrongQuestionList");
        params.put("userId", userId);
        params.put("levelType", levelType);
        // Code 2 sends this response into wrongExamList.
        postRequest("http://api.learning.example/phoneMobile.do", params, 2);
    }
    
	/** 题库  
	 * 我的错题     继续做
	 * 参数
	 * userId 
	 * levelType
	 */
    public void requesMyExamWrongList(String userId,String levelType) {
        RequestParams params = new RequestParams();
        params.put("act", "myWrongQuestionList");//根据用户id 查询错题列表
        params.put("userId", userId);
        params.put("levelType", levelType);
        // Code 3 has no branch in onRequestSuccess, so this response fills none of the lists.
        postRequest("http://api.learning.example/phoneMobile.do", params, 3);
    }
    /**
     * 新题型列听常见错题
     */
 	public void requestNewTypeListenRecommandWrong() {
         RequestParams params = new RequestParams();
         params.put("act", "recommendRecordList");
         params.put("levelType", AppHolder.getInstance().getLevelType());
         // Code 8 sends this response into newTypeListenWrongExamList.
         postRequest("http://api.learning.example/phoneMobile.do", params, 8);
     }
 
    

	public CommonWrongHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        Gson gson = new Gson();
        // The branches are separate ifs on one code, so at most one runs per call, and any other
        // code leaves all four lists unchanged. Any exception from reading "dataInfo" or from Gson
        // is caught and only logged, so that field keeps its previous value.
        try {
            if (requestCode == 7) {// 直接获取常见错题不经过根据做题答案获取错题列表

                // The anonymous TypeToken subclass keeps the List<CommonWrong> element type, which
                // Gson needs to build CommonWrong objects.
                TypeToken<List<CommonWrong>> stoken = new TypeToken<List<CommonWrong>>() {
                };
                // "dataInfo" is read as a string holding a JSON array, so a string with two
                // objects gives a two-element list.
                commonWrongList = gson.fromJson(jsonObject.getString("dataInfo"), stoken.getType());
            }
            if (requestCode == 1) {// 题库里的常见错题

                TypeToken<List<CommonWrong>> stoken = new TypeToken<List<CommonWrong>>() {
                };
                commonWrongExamList = gson.fromJson(jsonObject.getString("dataInfo"), stoken.getType());
            }
            if (requestCode == 2) {// 根据做题答案获得的错题

                TypeToken<List<CommonWrong>> stoken = new TypeToken<List<CommonWrong>>() {
                };
                wrongExamList = gson.fromJson(jsonObject.getString("dataInfo"), stoken.getType());
            }
            if (requestCode == 8) {// 新题型题库里的常见错题

                TypeToken<List<CommonWrong>> stoken = new TypeToken<List<CommonWrong>>() {
                };
                newTypeListenWrongExamList = gson.fromJson(jsonObject.getString("dataInfo"), stoken.getType());
            }
        } catch (Exception e) {
            Log.i("json", "json解析错题的时候出错了.....CommonWrongHttp...CommonWrongHttp...CommonWrongHttp");
        }


    }
}
