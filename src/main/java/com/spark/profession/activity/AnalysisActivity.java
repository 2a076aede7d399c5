/*
 * Shows the answer analysis for a list of subjects passed in the launching intent and steps
 * through them by index. onCreate reads the list and requests the analysis of the first subject.
 * onRequestSuccess keeps the returned list, and onClick moves currentSubject and requests the
 * analysis at the new index. currentSubject is the shared cursor into subjectTypeList and is
 * clamped to 0..size-1.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.MyWrongSubjet;
import com.spark.profession.entity.NewTypeListenAnalysis;
import com.spark.profession.http.NewTypeListenAnalysisHttp;
import com.spark.profession.utils.AnimationUtils;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;

public class AnalysisActivity extends BaseActivity{

	private ScrollView svAnalysisDetail;//解析
	private TextView tvPre,tvNext,tvTitle,tvAnalysisDetail,tvSubject;
	private List<NewTypeListenAnalysis> analysisList;
	private NewTypeListenAnalysisHttp analysisHttp=new NewTypeListenAnalysisHttp(this, this);
	private List<MyWrongSubjet.SubjectType> subjectTypeList;
	/**
	 * Index into subjectTypeList of the subject last requested; it starts at 0 to match the
	 * request made in onCreate.
	 */
	private int currentSubject=0;
	private LinearLayout llGuide;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis);
		llGuide=(LinearLayout)findViewById(R.id.llGuide);
		svAnalysisDetail=(ScrollView)findViewById(R.id.svAnalysisDetail);
		tvPre=(TextView)findViewById(R.id.tvPre);
		tvNext=(TextView)findViewById(R.id.tvNext);
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvAnalysisDetail=(TextView)findViewById(R.id.tvAnalysisDetail);
		tvSubject=(TextView)findViewById(R.id.tvSubject);
		subjectTypeList=(List<MyWrongSubjet.SubjectType>)getIntent().getSerializableExtra("subjectTypeList");
		// With a missing or empty extra nothing is requested and no progress indicator is shown.
		if(subjectTypeList!=null&&subjectTypeList.size()>0){
			analysisHttp.requestAnalysis(subjectTypeList.get(0).getNqptId());
			showProgress(true);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Code 0 is the analysis request; the result is only stored in analysisList.
		if(requestCode==0){
			//获取解析
			analysisList=analysisHttp.getAnalysisList();
			if(analysisList!=null){
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		llGuide.setOnClickListener(this);
		tvPre.setOnClickListener(this);
	}
	
	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		super.onClick(v);
		if(v==llGuide){
			if(svAnalysisDetail.getVisibility()==View.GONE){
				showAnalysisDetail();
			}else{
				hideAnalysisDetail();
			}
		}
		if(v==tvPre){
			// Decrement first, then undo: from index 0 it shows the toast, restores 0 and returns
			// without a request.
			currentSubject--;
			if(currentSubject<0){
				UiUtil.showShortToast(this, "没有上一题了");
				currentSubject=0;
				return;
			}
			//加载上一题对应解析
			analysisHttp.requestAnalysis(subjectTypeList.get(currentSubject).getNqptId());
			showProgressWithText(true, "加载上一题...");
		}
		if(v==tvNext){
			currentSubject++;
			// Past the end the index is pulled back: with 3 subjects at index 2, a click makes it
			// 3, shows the toast and resets it to 2.
			if(currentSubject>=subjectTypeList.size()){
				UiUtil.showShortToast(this, "没有下一题了");
				currentSubject=subjectTypeList.size()-1;
			}else{
				//加载下一题对应解析
				analysisHttp.requestAnalysis(subjectTypeList.get(currentSubject).getNqptId());
				showProgressWithText(true, "加载下一题...");
			}
		}
	}
	//显示题目解析视图
	private void showAnalysisDetail(){
		// 400 ms fade-in; the view is made visible right after the animation starts.
		AnimationUtils.AlphaAnimation(svAnalysisDetail, 0.0f, 1.0f, 400);
		svAnalysisDetail.setVisibility(View.VISIBLE);
	}
	//隐藏题目解析视图
	private void hideAnalysisDetail(){
		// A 10 ms fade, so hiding is close to instant.
		AnimationUtils.AlphaAnimation(svAnalysisDetail, 1.0f, 0.0f, 10);
		svAnalysisDetail.setVisibility(View.GONE);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("解析");
	}
}
