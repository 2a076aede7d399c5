/*
 * Runs the companion-materials screen. onCreate binds the banner pager, feature tiles, scan button
 * and overlay. Each onResume attaches the click handlers, builds a fresh pager adapter and, when
 * LoginUtil.checkLogin passes, asks myBoughtPaperHttp for data. Replies arrive in
 * onRequestSuccess, which branches on the request code: 7 refreshes the banner list and
 * default-book header, 0 opens a resumed real-exam paper, and the simple-series code opens a page
 * chosen by series type. Scanned text returns through onActivityResult into checkScanResult, which
 * routes it by code, and the result field carries the text after "??" from the scan to the
 * simple-series reply.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hugo.android.scanner.CaptureActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.Constant;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Book;
import com.spark.profession.entity.ExercisesRecord;
import com.spark.profession.entity.ExercisesRecordItem;
import com.spark.profession.entity.MyBoughtPaper;
import com.spark.profession.entity.SimpleSeries;
import com.spark.profession.entity.WordScreenListenDetail;
import com.spark.profession.http.MyBoughtPaperHttp;
import com.spark.profession.http.SimpleSeriesHttp;
import com.spark.profession.http.StartExercisesHttp;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.SharedPrefsUtil;
import com.spark.profession.widget.CircleIndicator;
import com.spark.profession.widget.CustomAlertDialog;
import com.squareup.picasso.Picasso;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.HighLight;

public class MyBoughtPaperActivity extends BaseActivity {
	/**
	 * Request code given to startActivityForResult for the scanner. onActivityResult acts only
	 * when this code matches and the result is RESULT_OK.
	 */
	private static final int INTENTE_SCAN_CODE = 0;
	private TextView tvMorePaper, tvBookDefaultName,tv_zhezhao;
	private ImageView ivScanCodeBtn,iv_fengmian;
	private RelativeLayout rlNewWordsNote, rlWrongNotebook,
			rlAchievementReport;
	private LinearLayout llRealExam, llMatchedListen, llEstimateScore,
			llCommonWords, llWriteAndTranslate,llVideo;
	private ViewPager viewPager;
	private CircleIndicator vpIndicator;
	/**
	 * Banner data read directly by MyPagerAdapter. It stays null until the code-7 branch assigns
	 * it, so before then the pager shows 0 pages, or 1 when not activated.
	 */
	private List<MyBoughtPaper> mPicList;
	/**
	 * Replaced in every onResume, so its activation flag is re-read each time the screen comes
	 * back.
	 */
	private MyPagerAdapter mPagerAdapter;
	/**
	 * Shared by onResume, which sends the request, onRequestSuccess, which reads the paper list,
	 * and several click handlers, which read getDefaultBook from it and treat null as no default
	 * book set.
	 */
	MyBoughtPaperHttp myBoughtPaperHttp = new MyBoughtPaperHttp(this, this);
	private StartExercisesHttp startExercisesHttp = new StartExercisesHttp(
			this, this);
	private SimpleSeriesHttp simpleSeriesHttp = new SimpleSeriesHttp(this, this);
	/**
	 * Filled in the code-0 branch of onRequestSuccess and used at once to build the resume intent.
	 */
	private ExercisesRecord exercisesRecord;
	private TextView tv_sjtitle,tv_sjbutton;
	/**
	 * Text after "??" in a scanned code. It is kept as a field because the simple-series reply
	 * handler reads it later: the zmtl type requires it to be non-empty, and the jxz, ch and xzfy
	 * types pass it on as chType.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_bought_paper);
		tvMorePaper = (TextView) findViewById(R.id.tvMorePaper);
		tvBookDefaultName = (TextView) findViewById(R.id.bookDefaultName);
		rlNewWordsNote = (RelativeLayout) findViewById(R.id.rlNewWordsNote);
		rlWrongNotebook = (RelativeLayout) findViewById(R.id.rlWrongNotebook);
		rlAchievementReport = (RelativeLayout) findViewById(R.id.rlAchievementReport);
		llRealExam = (LinearLayout) findViewById(R.id.llRealExam);
		llMatchedListen = (LinearLayout) findViewById(R.id.llMatchedListen);
		llEstimateScore = (LinearLayout) findViewById(R.id.llEstimateScore);
		llCommonWords = (LinearLayout) findViewById(R.id.llCommonWords);
		llWriteAndTranslate = (LinearLayout) findViewById(R.id.llWriteAndTranslate);
		llVideo = (LinearLayout) findViewById(R.id.llVideo);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		vpIndicator = (CircleIndicator) findViewById(R.id.vpIndicator);
		ivScanCodeBtn = (ImageView) findViewById(R.id.ivScanCode);
		// The pager spans the full device width and is two fifths of it tall. For example, a width
		// of 1080 gives a height of 432.
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtil
				.getDeviceWidth(this), DeviceUtil.getDeviceWidth(this) * 2 / 5));
		iv_fengmian = (ImageView) findViewById(R.id.iv_fengmian);
		tv_sjtitle = (TextView) findViewById(R.id.tv_sjTitle);
		tv_sjbutton = (TextView) findViewById(R.id.tv_sjButton);
		tv_zhezhao = (TextView) findViewById(R.id.tv_zhezhao);
		// The overlay is shown only while the "jihuo" preference is true. Tapping it hides it and
		// writes false.
		if (SharedPrefsUtil.getValue(this, "jihuo", false)){
			tv_zhezhao.setVisibility(View.VISIBLE);
		}
	}

	private HighLight mHighLight;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == INTENTE_SCAN_CODE) {
			// The scanner returns its text under "scan_result". This local shadows the result
			// field, which only the "??" branch sets.
			String result = data.getStringExtra("scan_result");
			checkScanResult(result);
		}
	}

	/**
	 * 验证扫码结果
	 *
	 * @param result 扫码得到的内容
	 */
	private void checkScanResult(String result) {
		Log.e("hhhhh", "result---------->" + result);
		// Fixed codes ending in 6 are refused at level "01", and those ending in 4 at level "02".
		// The level check runs first, so a mismatched level toasts even when logged out. MSSP
		// codes open the video class page with no login check, while QZKC and CYCH codes also
		// require login.
		if (result.equals("MSSP6")) {
			if (AppHolder.getInstance().getLevelType().equals("01")) {
				UiUtil.showLongToast(this, "您当前的学段为不符");
				return;
			}
			Intent intent = new Intent(this, MyNetClassActivity.class);
			intent.putExtra("from", "mingshi");
			startActivity(intent);
		} else if (result.equals("QZKC6")) {
			if (AppHolder.getInstance().getLevelType().equals("01")) {
				UiUtil.showLongToast(this, "您当前的学段为不符");
				return;
			}
			if (LoginUtil.checkLogin(this, true)) {
				Intent intent = new Intent(this, RealExamCategoryActivity.class);
				startActivity(intent);
			} else {
				UiUtil.showLongToast(this, "您需要先登录");
			}

		} else if (result.equals("CYCH6")) {
			if (AppHolder.getInstance().getLevelType().equals("01")) {
				UiUtil.showLongToast(this, "您当前的学段为不符");
				return;
			}
			if (LoginUtil.checkLogin(this, true)) {
				Intent intent = new Intent(this, CommonWordsActivity.class);
				startActivity(intent);
			} else {
				UiUtil.showLongToast(this, "您需要先登录");
			}

		} else if (result.equals("MSSP4")) {
			if (AppHolder.getInstance().getLevelType().equals("02")) {
				UiUtil.showLongToast(this, "您当前的学段为不符");
				return;
			}
			Intent intent = new Intent(this, MyNetClassActivity.class);
			intent.putExtra("from", "mingshi");
			startActivity(intent);
		} else if (result.equals("QZKC4")) {
			if (AppHolder.getInstance().getLevelType().equals("02")) {
				UiUtil.showLongToast(this, "您当前的学段为不符");
				return;
			}
			if (LoginUtil.checkLogin(this, true)) {
				Intent intent = new Intent(this, RealExamCategoryActivity.class);
				startActivity(intent);
			} else {
				UiUtil.showLongToast(this, "您需要先登录");
			}

		} else if (result.equals("CYCH4")) {
			if (AppHolder.getInstance().getLevelType().equals("02")) {
				UiUtil.showLongToast(this, "您当前的学段为不符");
				return;
			}
			if (LoginUtil.checkLogin(this, true)) {
				Intent intent = new Intent(this, CommonWordsActivity.class);
				startActivity(intent);
			} else {
				UiUtil.showLongToast(this, "您需要先登录");
			}

		} else if (TextUtils.equals("DSQ163-13", result)
				|| TextUtils.equals("DSQ163-14", result)
				|| result.endsWith("DSQ171-3")) {
			// Only a logged-in user at level "01" with a nonzero fActivation reaches the list
			// page. A zero flag shows the activation prompt, and level "02" is asked to switch
			// level. DSQ163 codes must match exactly, but the DSQ171-3 form only has to end with
			// it.
			if (LoginUtil.checkLogin(this, true)) {
				if (AppHolder.getInstance().getLevelType().equals("01")) {
					if (AppHolder.getInstance().getUser().getfActivation()==0){
						// The confirm slot is labelled cancel and only dismisses. The cancel slot
						// is labelled activate-now and opens ActiveBookActivity. Every activation
						// prompt in this method repeats this swap.
						CustomAlertDialog alertDialog = new CustomAlertDialog(
								this) {
							@Override
							public void onDialogConfirmClick() {
								dismiss();
							}

							@Override
							public void onDialogCancelClick() {
								Intent intent = new Intent(
										MyBoughtPaperActivity.this,
										ActiveBookActivity.class);
								startActivity(intent);
								dismiss();
							}
						};
						alertDialog.setTitle("提示");
						alertDialog.setConfirm("取消");
						alertDialog.setCancel("立即激活");
						alertDialog.setMessage("当前学段试卷未激活,请先激活试卷");
						alertDialog.show();
					}else {
						Intent intent = new Intent(this,
								WordScreenListenActivity.class);
						// Strips any prefix, so for example "abcDSQ171-3" is sent as "DSQ171-3".
						if (result.endsWith("DSQ171-3"))
							result = "DSQ171-3";
						intent.putExtra("code", result);
						startActivity(intent);
					}
				} else if (AppHolder.getInstance().getLevelType().equals("02")) {
					UiUtil.showShortToast(this, "请切换学段");
				}
			} else {
				UiUtil.showShortToast(this, "您需要先登录");
			}

		} else if (TextUtils.equals("DSQ164-13", result)
				|| TextUtils.equals("DSQ164-14", result)
				|| result.endsWith("DSQ172-3") || result.endsWith("DSQ172-4")) {
			// Mirrors the branch above for level "02", checking sActivation instead. Both the
			// DSQ172-3 and DSQ172-4 suffixes are cut down to the bare code.
			if (LoginUtil.checkLogin(this, true)) {
				if (AppHolder.getInstance().getLevelType().equals("02")){
					if (AppHolder.getInstance().getUser().getsActivation()==0){
						CustomAlertDialog alertDialog = new CustomAlertDialog(
								this) {
							@Override
							public void onDialogConfirmClick() {
								dismiss();
							}

							@Override
							public void onDialogCancelClick() {
								Intent intent = new Intent(
										MyBoughtPaperActivity.this,
										ActiveBookActivity.class);
								startActivity(intent);
								dismiss();
							}
						};
						alertDialog.setTitle("提示");
						alertDialog.setConfirm("取消");
						alertDialog.setCancel("立即激活");
						alertDialog.setMessage("当前学段试卷未激活,请先激活试卷");
						alertDialog.show();
					}else {
						Intent intent = new Intent(this,
								WordScreenListenActivity.class);
						if (result.endsWith("DSQ172-3"))
							result = "DSQ172-3";
						else if (result.endsWith("DSQ172-4"))
							result = "DSQ172-4";
						intent.putExtra("code", result);
						startActivity(intent);
					}
				}else if (AppHolder.getInstance().getLevelType().equals("01")){
					UiUtil.showShortToast(this, "请切换学段");
				}

			} else {
				UiUtil.showShortToast(this, "您需要先登录");
			}

		}  else if (result.contains("??")){
			// Splitting on the literal "??" with limit -1 keeps trailing empty pieces, and element
			// 1 is the text between the first and second separator. For example, "x??abc??y" gives
			// "abc", and "x??" gives an empty string. The piece is stored in the field for
			// onRequestSuccess and sent as the simple-series request.
			this.result = result.split("\\?\\?", -1)[1];
			Log.i("json", "result = "+this.result);
			simpleSeriesHttp.requestSimpleData(this.result);
		} else {
			// Any other code needs login and a nonzero activation flag for the current level;
			// there is no level-mismatch check here. Constant.getPrasingCode may replace the code,
			// and a null result keeps the scanned text. A level other than "01" or "02" does
			// nothing.
			if (LoginUtil.checkLogin(this, true)) {
				if (AppHolder.getInstance().getLevelType().equals("01")){
					if (AppHolder.getInstance().getUser().getfActivation()==0){
						CustomAlertDialog alertDialog = new CustomAlertDialog(
								this) {
							@Override
							public void onDialogConfirmClick() {
								dismiss();
							}

							@Override
							public void onDialogCancelClick() {
								Intent intent = new Intent(
										MyBoughtPaperActivity.this,
										ActiveBookActivity.class);
								startActivity(intent);
								dismiss();
							}
						};
						alertDialog.setTitle("提示");
						alertDialog.setConfirm("取消");
						alertDialog.setCancel("立即激活");
						alertDialog.setMessage("当前学段试卷未激活,请先激活试卷");
						alertDialog.show();
					}else {
						Intent intent = new Intent(this,
								WordScreenListenDetailActivity.class);
						if (Constant.getPrasingCode(result)!=null){
							result = Constant.getPrasingCode(result);
						}
						// Sends "scan" with a code, whereas the simple-series path sends
						// "simple_scan" with a ready-built detail object.
						intent.putExtra("from", "scan");
						intent.putExtra("code", result);
						Log.d("cccxxx",result);
						startActivity(intent);
					}
				}else if (AppHolder.getInstance().getLevelType().equals("02")){
					if (AppHolder.getInstance().getUser().getsActivation()==0){
						CustomAlertDialog alertDialog = new CustomAlertDialog(
								this) {
							@Override
							public void onDialogConfirmClick() {
								dismiss();
							}

							@Override
							public void onDialogCancelClick() {
								Intent intent = new Intent(
										MyBoughtPaperActivity.this,
										ActiveBookActivity.class);
								startActivity(intent);
								dismiss();
							}
						};
						alertDialog.setTitle("提示");
						alertDialog.setConfirm("取消");
						alertDialog.setCancel("立即激活");
						alertDialog.setMessage("当前学段试卷未激活,请先激活试卷");
						alertDialog.show();
					}else {
						Intent intent = new Intent(this,
								WordScreenListenDetailActivity.class);
						if (Constant.getPrasingCode(result)!=null){
							result = Constant.getPrasingCode(result);
						}
						intent.putExtra("from", "scan");
						intent.putExtra("code", result);
						Log.d("cccxxx",result);
						startActivity(intent);
					}
				}
			} else {
				UiUtil.showLongToast(this, "您需要先登录");
			}
		}
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// The new list replaces mPicList, which the adapter reads directly, so
		// notifyDataSetChanged redraws from it. A default book that has a name fills the header,
		// title and cover. Otherwise placeholder texts ask the user to set a default paper.
		if (requestCode == 7) {
			mPicList = myBoughtPaperHttp.getMyBoughtPapers();
			mPagerAdapter.notifyDataSetChanged();
			if (myBoughtPaperHttp.getDefaultBook() != null
					&& myBoughtPaperHttp.getDefaultBook().getName() != null) {
				tvBookDefaultName.setText("当前字幕听力配套："
						+ myBoughtPaperHttp.getDefaultBook().getName());
				tv_sjtitle.setText(""
						+ myBoughtPaperHttp.getDefaultBook().getName());
				// Picasso shows default_sj until the cover path loads.
				Picasso.with(this)
						.load(myBoughtPaperHttp.getDefaultBook().getImgPath())
						.placeholder(R.drawable.default_sj).into(iv_fengmian);
			} else {
				tvBookDefaultName.setText("当前字幕听力配套：暂无");
				tv_sjtitle.setText("激活成功,请设置默认试卷");
				iv_fengmian.setBackgroundResource(R.drawable.default_sj);
			}
		}
		// Opens the paper picked in the unfinished-paper dialog. The stored realExamType decides
		// the page: 2 opens the reading page and 1 the listening page. Each gets the stored paper
		// id, the tId, the record id, the record's item list and from=999. Any other type value
		// starts nothing.
		if (requestCode == 0) {
			exercisesRecord = startExercisesHttp.getExercisesRecord();
			String tId = exercisesRecord.gettId();
			String recordId = exercisesRecord.getId();
			ArrayList<ExercisesRecordItem> goOnList = exercisesRecord
					.getDataInfo();
			if (SharedPrefsUtil.getValue(this, "realExamType", 0) == 2) {
				Intent intent = new Intent(this, RealExamRead3Activity.class);
				intent.putExtra("paperId",
						SharedPrefsUtil.getValue(this, "realExamPaperId", null));
				intent.putExtra("tId", tId);
				intent.putExtra("recordId", recordId);
				intent.putExtra("goOnList", goOnList);
				intent.putExtra("from", 999);
				startActivity(intent);
			} else if (SharedPrefsUtil.getValue(this, "realExamType", 0) == 1) {
				Intent intent = new Intent(this, RealExamListen3Activity.class);
				intent.putExtra("paperId",
						SharedPrefsUtil.getValue(this, "realExamPaperId", null));
				intent.putExtra("tId", tId);
				intent.putExtra("recordId", recordId);
				intent.putExtra("goOnList", goOnList);
				intent.putExtra("from", 999);
				startActivity(intent);
			}

		}
		// Branches on the series type. kcyy and xxsp pass the whole series, while sph needs a
		// non-empty item list. zmtl builds a WordScreenListenDetail from the first item only. jxz,
		// ch and xzfy also pass the stored scan piece. An unknown type, or a null series, shows a
		// toast.
		if (requestCode == RequestCode.CODE_SIMPLE_SERIES){
			SimpleSeries simpleSeries = simpleSeriesHttp.getSimpleSeries();
			if (simpleSeries!=null){
				if (TextUtils.equals("kcyy", simpleSeries.getType())) {
					Intent intent = new Intent(this,SimpleExamOnlineActivity.class);
					intent.putExtra("data",simpleSeries);
					startActivity(intent);
				} else if (TextUtils.equals("sph", simpleSeries.getType())) {
					if (simpleSeries.getDataInfo()!=null
							&& simpleSeries.getDataInfo().size()>0){
						Intent intent = new Intent(this,SimpleWritingDetailActivity.class);
						intent.putExtra("datas",(ArrayList)simpleSeries.getDataInfo());
						startActivity(intent);
					}else {
						UiUtil.showShortToast(this,"无听力信息");
					}
				} else if (TextUtils.equals("zmtl", simpleSeries.getType())) {// 字幕听力页面
					// result here is the field set in the "??" branch. If the series has no items,
					// the detail page still opens, but with no content, audio or lyrics set.
					if (!TextUtils.isEmpty(result)) {
						WordScreenListenDetail detail = new WordScreenListenDetail();
						if (simpleSeries.getDataInfo() != null && simpleSeries.getDataInfo().size() > 0){
							SimpleSeries.SimpleData simpleData = simpleSeries.getDataInfo().get(0);
							if (simpleData!=null){
								detail.setContent(simpleData.getContent());
								detail.setAudioUrl(simpleData.getUrl());
								detail.setLyricList(simpleData.getLyricList());
							}
						}
						Intent intent = new Intent(this,WordScreenListenDetailActivity.class);
						intent.putExtra("detail",detail);
						intent.putExtra("from","simple_scan");
						startActivity(intent);
					}else {
						UiUtil.showShortToast(this,"无听力信息");
					}
				}else if (TextUtils.equals("xxsp", simpleSeries.getType())) {// 视频页面
					Intent intent = new Intent(this,SimpleVideoActivity.class);
					intent.putExtra("data",simpleSeries);
					startActivity(intent);
				}else if (TextUtils.equals("jxz", simpleSeries.getType())
						|| TextUtils.equals("ch", simpleSeries.getType())
						|| TextUtils.equals("xzfy", simpleSeries.getType())){
					Intent intent = new Intent(this,SimpleWritingActivity.class);
					intent.putExtra("data",simpleSeries);
					intent.putExtra("chType",result);
					startActivity(intent);
				}else {
					UiUtil.showShortToast(this,"暂无该系列");
				}
			}else {
				UiUtil.showShortToast(this,"没有数据");
			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set in onStart, so the title is applied again each time the activity starts.
		setHeadTitle("配套专区");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners and a new adapter are attached on every resume. Because the adapter
		// constructor reads activation status, returning from ActiveBookActivity rebuilds the
		// pager with the current flag.
		tvMorePaper.setOnClickListener(this);
		rlNewWordsNote.setOnClickListener(this);
		rlWrongNotebook.setOnClickListener(this);
		rlAchievementReport.setOnClickListener(this);
		llRealExam.setOnClickListener(this);
		llMatchedListen.setOnClickListener(this);
		llEstimateScore.setOnClickListener(this);
		llCommonWords.setOnClickListener(this);
		llWriteAndTranslate.setOnClickListener(this);
		llVideo.setOnClickListener(this);
		ivScanCodeBtn.setOnClickListener(this);
		mPagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(mPagerAdapter);
		vpIndicator.setViewPager(viewPager);
		// The request is sent on every resume, but only when logged in, and the progress indicator
		// is shown. The code-7 branch of onRequestSuccess reads this helper's results.
		if (LoginUtil.checkLogin(this, true)) {
			myBoughtPaperHttp.request();
			showProgress(true);
		} else {
			UiUtil.showShortToast(this, "您需要登录");
		}
		tv_sjbutton.setOnClickListener(this);
		tv_zhezhao.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// Without a stored realExamPaperId, levels "01" and "02" open the category list with their
		// title and any other level a plain one. A stored realExamPaperId offers the
		// resume-unfinished-paper dialog instead.
		if (view == llRealExam) {
			if (AppHolder.getInstance().getLevelType().equals("01") && TextUtils.isEmpty(SharedPrefsUtil.getValue(this,
					"realExamPaperId", null))) {
				Intent intent = new Intent(MyBoughtPaperActivity.this,
						RealExamCategoryActivity.class);
				intent.putExtra("tvTitle", "CET-4全真考场");
				startActivity(intent);
			} else if (AppHolder.getInstance().getLevelType().equals("02") && TextUtils.isEmpty(SharedPrefsUtil.getValue(this,
					"realExamPaperId", null))) {
				Intent intent = new Intent(MyBoughtPaperActivity.this,
						RealExamCategoryActivity.class);
				intent.putExtra("tvTitle", "CET-6全真考场");
				startActivity(intent);
			} else if (TextUtils.isEmpty(SharedPrefsUtil.getValue(this,
					"realExamPaperId", null))) {
				Intent intent = new Intent(MyBoughtPaperActivity.this,
						RealExamCategoryActivity.class);
				startActivity(intent);
			} else {
				// Continue re-requests the stored paper, sending 0 when realExamType is 1 and 1
				// when it is 2. The code-0 branch of onRequestSuccess then reads the returned
				// record. Cancel opens the category list and leaves the stored paper id in place.
				CustomAlertDialog alertDialog = new CustomAlertDialog(this) {
					@Override
					public void onDialogConfirmClick() {
						if (SharedPrefsUtil.getValue(
								MyBoughtPaperActivity.this, "realExamType", 0) == 1) {
							startExercisesHttp.request(SharedPrefsUtil.getValue(MyBoughtPaperActivity.this, "realExamPaperId", null), 0);
							showProgress(true);
						} else if (SharedPrefsUtil.getValue(
								MyBoughtPaperActivity.this, "realExamType", 0) == 2) {
							startExercisesHttp.request(SharedPrefsUtil.getValue(MyBoughtPaperActivity.this, "realExamPaperId", null), 1);
							showProgress(true);
						}
						dismiss();
					}

					@Override
					public void onDialogCancelClick() {
						Intent intent = new Intent(MyBoughtPaperActivity.this,
								RealExamCategoryActivity.class);
						startActivity(intent);
						dismiss();
					}
				};
				alertDialog.setTitle("提示");
				alertDialog.setMessage("您有未提交的试卷,是否继续做题?");
				alertDialog.setCancel("取消");
				alertDialog.setConfirm("继续");
				alertDialog.show();
				// Sized after show(): the width is five sixths of the device width and the height
				// is half of it. For example, 1080 gives 900 by 540.
				int width = DeviceUtil.getDeviceWidth(this);
				alertDialog.setDialogSize(width * 5 / 6, width * 3 / 6);
			}
		}
		// The result comes back through onActivityResult under INTENTE_SCAN_CODE.
		if (view == ivScanCodeBtn) {
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, INTENTE_SCAN_CODE);
		}
		if (view == llVideo) {
			if (LoginUtil.checkLogin(this, true)){
				Intent intent = new Intent(this, MyNetClassActivity.class);
				intent.putExtra("from", "mingshi");
				startActivity(intent);
			}

		}
		// The default book's product id is passed only when a default book exists; otherwise the
		// extra is left out.
		if (view == tvMorePaper) {
			Intent intent = new Intent(this, MyPaperActivity.class);
			if (myBoughtPaperHttp.getDefaultBook() != null) {
				intent.putExtra("defaultId", myBoughtPaperHttp.getDefaultBook()
						.getProductId());
			}
			startActivity(intent);
		}
		if (view == rlNewWordsNote) {
			if (!LoginUtil.checkLogin(this, true)) {
				UiUtil.showShortToast(this, "登录才能查看");
				return;
			}
			Intent intent = new Intent(MyBoughtPaperActivity.this,
					NewWordsActivity.class);
			startActivity(intent);
		}
		if (view == rlWrongNotebook) {
			if (!LoginUtil.checkLogin(this, true)) {
				UiUtil.showShortToast(this, "登录才能查看");
				return;
			}
			Intent intent = new Intent(MyBoughtPaperActivity.this,
					WrongNotebookRealExamActivity.class);
			startActivity(intent);
		}
		if (view == rlAchievementReport) {
			if (LoginUtil.checkLogin(this, true)) {
				Intent intent = new Intent(MyBoughtPaperActivity.this,
						AchievementReportActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
			}

		}
		// Needs a default book with a non-empty product id, and otherwise showDialog asks for one.
		// No login check runs here, and a level other than "01" or "02" opens nothing.
		if (view == llMatchedListen) {
			Book book = myBoughtPaperHttp.getDefaultBook();
			if (book != null && !TextUtils.isEmpty(book.getProductId())) {
				if (AppHolder.getInstance().getLevelType().equals("01")) {
					Intent intent_4 = new Intent(this,
							WordScreenListenActivity.class);
					intent_4.putExtra("tvTitle", "CET-4字幕听力");
					intent_4.putExtra("bookId", book.getProductId());
					startActivity(intent_4);
				} else if (AppHolder.getInstance().getLevelType().equals("02")) {
					Intent intent_6 = new Intent(this,
							WordScreenListenActivity.class);
					intent_6.putExtra("tvTitle", "CET-6字幕听力");
					intent_6.putExtra("bookId", book.getProductId());
					startActivity(intent_6);
				}
			} else {
				showDialog();
			}
		}
		// No login check. Only levels "01" and "02" open an estimate page.
		if (view == llEstimateScore) {
			if (AppHolder.getInstance().getLevelType().equals("01")) {
				Intent intent = new Intent(this, EstimateCET4ByHandActivity.class);
				startActivity(intent);
			} else if (AppHolder.getInstance().getLevelType().equals("02")) {
				Intent intent = new Intent(this, EstimateCET6ByHandActivity.class);
				startActivity(intent);
			}
		}
		if (view == llCommonWords) {
			Intent intent = new Intent(this, CommonWordsActivity.class);
			startActivity(intent);
		}
		// Login is checked before the default book, so a logged-out user gets the login toast
		// rather than the set-default prompt.
		if (view == llWriteAndTranslate) {
			if (!LoginUtil.checkLogin(this, true)) {
				UiUtil.showShortToast(this, "登录才能查看");
				return;
			}
			Book book = myBoughtPaperHttp.getDefaultBook();
			if (book != null && !TextUtils.isEmpty(book.getProductId())) {
				Intent intent = new Intent(this, WriteAndTranslateListActivity.class);
				startActivity(intent);
			} else {
				showDialog();
			}
		}
		if (view == tv_sjbutton){
			Intent intent = new Intent(this, SettingShijuanActivity.class);
			if (myBoughtPaperHttp.getDefaultBook()!=null){
				intent.putExtra("defaultId", myBoughtPaperHttp.getDefaultBook().getProductId());
			}
			startActivity(intent);
		}
		// Hiding the overlay also writes false to the preference read in onCreate, so onCreate
		// keeps it hidden on later launches.
		if (view == tv_zhezhao){
			tv_zhezhao.setVisibility(View.GONE);
			SharedPrefsUtil.putValue(this,"jihuo",false);
		}

	}

	/**
	 * Builds an alert with a centred blue custom title, asking the user to set a default paper.
	 * Its single neutral button only dismisses it. The matched-listening and write-and-translate
	 * tiles call it when no default book is set.
	 */
	public void showDialog() {
		TextView titleView = new TextView(this);
		titleView.setText("提示");
		titleView.setTextSize(18);
		titleView.setTextColor(Color.BLUE);

		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(titleView, pm);
		layout.setGravity(Gravity.CENTER);

		AlertDialog.Builder builder = new AlertDialog.Builder(MyBoughtPaperActivity.this);
		builder.setCustomTitle(layout);// 自定义标题和样式
		builder.setMessage("请先设置默认试卷");
		// The leading spaces in the label shift the visible text along the button.
		builder.setNeutralButton("                                 确定",
				new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						dialog.dismiss();
					}
				});
		// Not cancelable, so neither back nor an outside tap closes it; only the button does.
		builder.setCancelable(false);
		VdsAgent.showAlertDialogBuilder(
				builder);
	}

	/**
	 * Banner adapter over the activity's mPicList. When the current level is not activated, it
	 * puts an activation banner at position 0 and shifts every paper index by one.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * Set once in the constructor. It is true only when a user exists and the activation flag
		 * for their level equals 1: fActivation for "01", sActivation for "02". No user, or any
		 * other level, leaves it false.
		 */
		private boolean isActive = false;

		public MyPagerAdapter() {
			// Takes the level from the user object, while the rest of the screen uses AppHolder's
			// getLevelType.
			if (AppHolder.getInstance().getUser() != null){
				String cetLevel = AppHolder.getInstance().getUser().getLevelType();
				if (cetLevel.equals("01")){
					if (AppHolder.getInstance().getUser().getfActivation()==1){
						isActive = true;
					}else {
						isActive = false;
					}
				}else if (cetLevel.equals("02")){
					if (AppHolder.getInstance().getUser().getsActivation()==1){
						isActive = true;
					}else {
						isActive = false;
					}
				}
			}
		}

		@Override
		public int getCount() {
			// For example, 3 papers give 3 pages when active and 4 when not. With no list yet, the
			// count is 0 or 1.
			if (isActive){
				return mPicList == null ? 0 : mPicList.size();
			}else {
				// 未激活时首页额外显示激活入口
				return mPicList == null ? 1 : mPicList.size() + 1;
			}

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView is built for every page and added to the container. destroyItem
			// removes that same view.
			ImageView mImageView = new ImageView(MyBoughtPaperActivity.this);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (isActive){
				MyBoughtPaper mPic = mPicList.get(position);
				// A paper with no image path gets the default drawable directly. Otherwise Picasso
				// shows the default as a placeholder while the image loads.
				if (TextUtils.isEmpty(mPic.getImgPath())) {
					mImageView.setImageResource(R.drawable.default_image_h);
				} else {
					Picasso.with(MyBoughtPaperActivity.this)
							.load(mPic.getImgPath())
							.placeholder(R.drawable.default_image_h)
							.into(mImageView);
				}
			}else {
				// Position 0 is the activation banner, and tapping it opens ActiveBookActivity.
				// Later positions read mPicList at position - 1, so page 2 shows paper 1.
				if (position == 0){
					mImageView.setImageResource(R.drawable.bannerjihuo);
					mImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							Intent intent = new Intent(
									MyBoughtPaperActivity.this,
									ActiveBookActivity.class);
							startActivity(intent);
						}
					});
				}else {
					MyBoughtPaper mPic = mPicList.get(position - 1);
					if (TextUtils.isEmpty(mPic.getImgPath())) {
						mImageView.setImageResource(R.drawable.default_image_h);
					} else {
						Picasso.with(MyBoughtPaperActivity.this)
								.load(mPic.getImgPath())
								.placeholder(R.drawable.default_image_h)
								.into(mImageView);
					}
				}
			}

			container.addView(mImageView);
			return mImageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
