/*
 * Shows the chapters of one listening paper as three tabs, each a LongDialogFragment whose section
 * code depends on AppHolder's level type. onCreate reads paperId, paperName and from from the
 * Intent, builds the tabs and shows progress. When from is "cache", the chapter list and paper id
 * come from the local database. Otherwise a NewTypeListenChapterListHttp request is sent and
 * onRequestSuccess reads the list from it. After a successful request, the code checks whether
 * each chapter's audio file is on external storage and, if any is missing, collects the chapters'
 * audio URLs. getNewTypeListenChapterList exposes the current list to other code.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.NewTypeListenChapter;
import com.spark.profession.fragment.LongDialogFragment;
import com.spark.profession.http.NewTypeListenChapterListHttp;
import com.spark.profession.utils.ORMLiteDaoNewTypeUtils;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewTypeListenListActivity extends BaseActivity{

	public String paperId;
	public String paperName;
    private String from;
	/**
	 * Tab labels used when the level type is "01"; the next array is used for "02".
	 */
	String[] tabTitles = { "短篇新闻", "长对话", "短文理解" };
    String[] tabTitles_cet6 = { "长对话", "短文理解", "讲座/讲话" };
	private ViewPager viewpager;
	private TabLayout tablayout;
	private NewTypeListenListAdapter adapter;
	private NewTypeListenChapterListHttp newTypeListenChapterListHttp=null;
	private List<NewTypeListenChapter> newTypeListenChapterList;
	private boolean isRequestComplete=false;
	private ORMLiteDaoNewTypeUtils utils=new ORMLiteDaoNewTypeUtils(this);
	/**
	 * True only after a successful request with a non-empty list finds each chapter's audio file
	 * on disk.
	 */
	private boolean isDownload=false;
	private AlertDialog progressDialog;
	private ArrayList<String> urlList;
	private RelativeLayout rl_cache_hint;

	/**
	 * 取消进度条
	 */
	private Handler cancelProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1001 means the download finished: the dialog is dismissed, a toast is shown,
			// and the header's right text is relabelled as audio management. Code 1111 means
			// failure and only dismisses and toasts. Any other code is ignored.
			switch (msg.what) {
				case 1001:
					// 隐藏进度条
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					UiUtil.showShortToast(NewTypeListenListActivity.this, "下载完成");
					setRightText("音频管理");
					break;

				case 1111:
					// 隐藏进度条
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					UiUtil.showShortToast(NewTypeListenListActivity.this, "下载失败,请重试");

					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_type_listen_list);
		Intent intent = getIntent();
		paperId = intent.getStringExtra("paperId");
		paperName = intent.getStringExtra("paperName");
        from = intent.getStringExtra("from");
		tablayout = (TabLayout) findViewById(R.id.tablayout);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		rl_cache_hint = (RelativeLayout) findViewById(R.id.rl_cache_hint);

		adapter = new NewTypeListenListAdapter(getSupportFragmentManager());
		viewpager.setAdapter(adapter);
		tablayout.setupWithViewPager(viewpager);
		tablayout.setSelectedTabIndicatorColor(Color.rgb(23, 200, 206));

		// setupWithViewPager has already created one tab per adapter page, three in all, and each
		// is given the custom view from getTabView.
		for (int i = 0; i < tablayout.getTabCount(); i++) {
			TabLayout.Tab tab = tablayout.getTabAt(i);
			tab.setCustomView(getTabView(i));
		}
		// Progress is shown before loading starts; the cache branch hides it at once, while the
		// network branch does not hide it here.
		showProgress(true);


        if("cache".equals(from)){
            // Queries the database twice with the same name, using the first result both times:
            // once for its chapter list and once for its id.
            newTypeListenChapterList = utils.qryWsld(paperName).get(0).getNtlcList();
            paperId = utils.qryWsld(paperName).get(0).getId();
            adapter.notifyDataSetChanged();
            showProgress(false);
        }else{
            // The list is read back from this same object in onRequestSuccess when the request
            // code is 0.
            newTypeListenChapterListHttp=new NewTypeListenChapterListHttp(this,this);
            newTypeListenChapterListHttp.requestChapterList(null,paperId);
        }


	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Only request code 0 is handled. isDownload is recomputed only for a non-empty list; with
		// a null or empty list it keeps its previous value, which is false on the first load, and
		// getUrlList then yields an empty list.
		if(requestCode == 0) {
			newTypeListenChapterList = newTypeListenChapterListHttp.getNewTypeListenChapterList();
			adapter.notifyDataSetChanged();
			isRequestComplete=true;
			if(newTypeListenChapterList!=null&&newTypeListenChapterList.size()>0)
			isDownload=isDownload();
			if (!isDownload) getUrlList();
		}
	}


	/**
	 * Rebuilds urlList from scratch so that each chapter's tUrl sits at the same index as its
	 * chapter; a null or empty chapter list leaves urlList empty.
	 */
	private void getUrlList() {
		urlList = new ArrayList<String>();
		boolean isLoad=newTypeListenChapterList!=null;
		if (isLoad && newTypeListenChapterList.size() > 0) {
			for (int i = 0; i < newTypeListenChapterList.size(); i++) {
				String url = newTypeListenChapterList.get(i).gettUrl();
				urlList.add(i, url);
			}
		}
	}

	/**
	 * Removes every "/" from paperName in place, so "A/B" becomes "AB" and later uses, including
	 * the title, see the stripped name. The folder is /Spark/spark_new_listen plus the level type
	 * minus its first character, so level "01" gives spark_new_listen1. Each chapter must have at
	 * least one item in getTmList, because the first item's id names its .mp3. The first missing
	 * file, or a missing folder, returns false.
	 */
	private boolean isDownload(){
		if(paperName!=null&&paperName.contains("/"))paperName=paperName.replace("/","");
		File file = new File(Environment.getExternalStorageDirectory()+ "/Spark/spark_new_listen"+AppHolder.getInstance().getLevelType().substring(1)+"/"+paperName);
		if(file.exists()){
			for(int i=0;i<newTypeListenChapterList.size();i++){
				File mFile=new File(Environment.getExternalStorageDirectory()+ "/Spark/spark_new_listen"+AppHolder.getInstance().getLevelType().substring(1)+"/"+paperName+"/"+newTypeListenChapterList.get(i).getTmList().get(0).getId() + ".mp3");
				if(!mFile.exists()) {
					Log.i("json","文件不存在....."+"i = "+i);
					return false;
				}
			}
			return true;
		}
		Log.i("json","文件夹不存在.....");
		return false;
	}

	/**
	 * Always three pages. Level "01", or any unrecognised level, maps pages 0, 1 and 2 to section
	 * codes "01", "02" and "03". Level "02" maps them to "02", "03" and "04". Each fragment gets
	 * paperId as it stands when getItem runs.
	 */
	class NewTypeListenListAdapter extends FragmentPagerAdapter {

		public NewTypeListenListAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
                if(TextUtils.equals("01", AppHolder.getInstance().getLevelType())){
                    return LongDialogFragment.newInstance(paperId,"01");
                }else if(TextUtils.equals("02", AppHolder.getInstance().getLevelType())){
                    return LongDialogFragment.newInstance(paperId,"02");
                }else
				    return LongDialogFragment.newInstance(paperId,"01");
			}else if (position == 1) {
                if(TextUtils.equals("01", AppHolder.getInstance().getLevelType())){
                    return LongDialogFragment.newInstance(paperId,"02");
                }else if(TextUtils.equals("02", AppHolder.getInstance().getLevelType())){
                    return LongDialogFragment.newInstance(paperId,"03");
                }else
				return LongDialogFragment.newInstance(paperId,"02");
			}
            if(TextUtils.equals("01", AppHolder.getInstance().getLevelType())){
                return LongDialogFragment.newInstance(paperId,"03");
            }else if(TextUtils.equals("02", AppHolder.getInstance().getLevelType())){
                return LongDialogFragment.newInstance(paperId,"04");
            }else
			return LongDialogFragment.newInstance(paperId,"03");
		}

		@Override
		public int getCount() {
			return 3;
		}

	}
	
	/**
	 * Returns the field itself, which stays null until the cache load or a successful request
	 * assigns it.
	 */
	public List<NewTypeListenChapter> getNewTypeListenChapterList(){
		return newTypeListenChapterList;
	}

	/**
	 * Runs on every start: it sets the header to the current paperName and routes taps on the
	 * right text to this activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle(paperName);
		rightText.setOnClickListener(this);
        if(isDownload){
        	
        }
		rightText.setOnClickListener(this);
	}

	/**
	 * Tab 0 is marked selected so the first tab looks active from the start. The label comes from
	 * the title array for the current level, and for any other level it keeps the layout's own
	 * text. position must be 0 to 2 to index either array.
	 */
	public View getTabView(int position) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.tab_item_my_wrong_notebook, null);
		if (position == 0) {
			view.setSelected(true);
		}
		TextView tv = (TextView) view.findViewById(R.id.textview);
        if(TextUtils.equals("01", AppHolder.getInstance().getLevelType())) {
            tv.setText(tabTitles[position]);
        }else if(TextUtils.equals("02", AppHolder.getInstance().getLevelType())){
            tv.setText(tabTitles_cet6[position]);
        }
		return view;
	}

	/**
	 * Overridden with an empty body, so nothing happens on this screen when this hook is called.
	 */
	@Override
	protected void notifyNoNetwork() {

	}

}
