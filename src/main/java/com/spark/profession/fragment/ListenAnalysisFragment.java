/*
 * Shows the analysis of one listening question in a WebView with JavaScript enabled. The page
 * comes either from a locally cached HTML file or from the question's remote analysis address. The
 * factory methods store the question, and optionally the cache flag and paper name, both on fields
 * and in the fragment arguments. onViewCreated falls back to the arguments when the fields are
 * empty, as they are when the system recreates the fragment with its no-argument constructor.
 */
package com.spark.profession.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.TestListen;

/**
 * 听力解析
 */
public class ListenAnalysisFragment extends BaseFragment {

	@InjectView(R.id.choiceName)
	TextView choiceName;
	@InjectView(R.id.webView)
	WebView webView;

	private TestListen testListen;
	private String cache,paperName;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listenanalysis, null);
		ButterKnife.inject(this, view);
		return view;
	}

	public static ListenAnalysisFragment newInstance(TestListen testListen) {
		ListenAnalysisFragment fragment = new ListenAnalysisFragment();
		// The field serves the first display, and the serialized argument lets a recreated
		// fragment recover the question.
		fragment.testListen = testListen;
		Bundle args = new Bundle();
		args.putSerializable("testListen", testListen);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 加载本地缓存数据
	 */
	public static ListenAnalysisFragment newInstance(TestListen testListen,String cache,String paperName) {
		ListenAnalysisFragment fragment = new ListenAnalysisFragment();
		fragment.testListen = testListen;
		fragment.paperName = paperName;
		// Only the value "cache" switches loading to the local file; in the single-argument
		// factory cache stays null, so the remote analysis is used.
		fragment.cache = cache;
		Bundle args = new Bundle();
		args.putSerializable("testListen", testListen);
		args.putString("paperName", paperName);
		args.putString("cache", cache);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The three fields are set together by the factories, so checking testListen alone tells
		// whether they need restoring.
		if (testListen == null && getArguments() != null) {
			testListen = (TestListen) getArguments().getSerializable("testListen");
			paperName = getArguments().getString("paperName");
			cache = getArguments().getString("cache");
		}
		webView.getSettings().setJavaScriptEnabled(true);
		if("cache".equals(cache)){
			// For level type L, paper name P and question id 12, this loads
			// file:/sdcard/Spark/spark_webview3_cache/L/P/12.html.
			String url = "file:/sdcard/Spark/spark_webview3_cache/"+ AppHolder.getInstance().getLevelType() +"/"+paperName+"/"+ testListen.getId()+".html";
			webView.loadUrl(url);
		} else {
			// The analysis field is loaded directly as a URL.
			webView.loadUrl(testListen.getcAnalysis());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}
}
