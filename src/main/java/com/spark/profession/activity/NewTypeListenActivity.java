/*
 * Lists listening papers as rows of groups, each with a horizontal grid of paper covers, and
 * downloads a chosen paper's chapter audio, cover image and analysis pages to external storage.
 * When online the paper list comes from newTypeListenHttp and is saved through ORMUtils under id
 * "250"; when offline it is read back from that record. Tapping a cover stores the paper in
 * paperName, IM and nTitle and requests its chapters. onRequestSuccess then saves the chapter
 * record and either opens NewTypeCacheActivity, when every chapter's mp3 is already on disk, or
 * offers a download. The download runs on a worker thread and reports back through
 * cancelProgressHandler.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.software.shell.fab.ActionButton;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.ListenQuestion;
import com.spark.profession.entity.NewTypeListen;
import com.spark.profession.entity.NewTypeListenChapter;
import com.spark.profession.entity.NewTypeListenChapterTitle;
import com.spark.profession.http.NewTypeListenChapterListHttp;
import com.spark.profession.http.NewTypeListenHttp;
import com.spark.profession.utils.DeviceUtil;
import com.spark.profession.utils.FileEdit;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.ORMLiteDaoNewTypeUtils;
import com.spark.profession.utils.SharedPrefsUtil;
import com.spark.profession.utils.SystemUtils;
import com.spark.profession.view.GridViewInListView;
import com.spark.profession.widget.CustomAlertDialog1;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.britetec.baselibrary.utils.UiUtil;
import com.wq.photo.widget.FileUtil;
import com.yancy.imageselector.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class NewTypeListenActivity extends BaseActivity {

	private ActionButton fab;
	private RelativeLayout rlWrongNoteBook, rlAchievement;
	private ListView lvListenPaperYear;
	ListenPaperYearAdapter adapter;
	private NewTypeListen newTypeListen;
	private NewTypeListenHttp newTypeListenHttp = new NewTypeListenHttp(this,
			this);
	/**
	 * Backing list for ListenPaperYearAdapter, one entry per row; it stays null when offline with
	 * no cached record, and the adapter then shows no rows.
	 */
	private ArrayList<NewTypeListen> newTypeListenList;
	private double size = 0;

	/**
	 * Set only once a chapter list has arrived; the download confirm button checks it and shows a
	 * "fetching data" toast instead of downloading while it is false.
	 */
	private boolean isRequestComplete = false;
	private NewTypeListenChapterListHttp newTypeListenChapterListHttp = new NewTypeListenChapterListHttp(
			this, this);
	private ArrayList<NewTypeListenChapter> newTypeListenChapterList;
	/**
	 * paperId, paperName and IM (the cover image url) are set together in requestList from the
	 * tapped cover, and are read later by the chapter response and the download thread.
	 */
	public String paperId;
	public String paperName;
	private String IM;
	private String listenpath;
	private String urlsize;
	private CustomAlertDialog1 alertDialog;

	private NewTypeListenChapter newTypeListenChapter;
	private File webViewFile;
	private SystemUtils utils;
	/**
	 * Reused record for the paper being opened: requestList fills its id, name, image and time,
	 * and the chapter response adds the chapter list before it is saved.
	 */
	private NewTypeListenChapterTitle nTitle = new NewTypeListenChapterTitle();
	/**
	 * Estimated total download size in bytes, written on the main thread by setFileSize and shown
	 * in the confirm dialog.
	 */
	private long i;
	/**
	 * Result of the last on-disk check in the chapter response; when the chapter list is null or
	 * empty it is not recomputed and keeps its previous value.
	 */
	private boolean isDownload = false;
	private File imageFile1;
	private File musicFile;
	private File newfile;
	private File newmusicFile;
	private String from;
	private ImageView notload;
	private ORMLiteDaoNewTypeUtils ORMUtils = new ORMLiteDaoNewTypeUtils(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_type_listen);
		fab = (ActionButton) this.findViewById(R.id.fab_newType);
		rlAchievement = (RelativeLayout) this.findViewById(R.id.rlAchievement);
		lvListenPaperYear = (ListView) this
				.findViewById(R.id.lvListenPaperYear);
		adapter = new ListenPaperYearAdapter();
		lvListenPaperYear.setAdapter(adapter);
		fab.setOnClickListener(this);
		utils = new SystemUtils();

		// Offline start reads the cached paper list saved under id "250", the same id
		// onRequestSuccess writes it under; with no such record the list stays null.
		if (!NetworkUtils.isConnected(this)) {
			if (ORMUtils.qryWsldForId("250").size() > 0) {
				newTypeListenList = ORMUtils
						.qryWsldForId("250").get(0).getNewTypeListens();
			}
			from = "cache";
		} else {
			newTypeListenHttp.requestNewTypeListen();
		}
		showProgress(true);
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Code 1 is handled as the paper list result: the list is shown and also stored under id
		// "250" so the next offline start can read it.
		if (requestCode == 1) {
			newTypeListenList = newTypeListenHttp.getNewTypeListenList();
			NewTypeListenChapterTitle n = new NewTypeListenChapterTitle();
			n.setId("250");
			n.setNewTypeListens(newTypeListenHttp.getNewTypeListenList());
			ORMUtils.addWsld(n);
			adapter.notifyDataSetChanged();
		}
		// Code 0 is handled as the chapter list result for the paper tapped last, since it reads
		// newTypeListenChapterListHttp, the object requestList asks.
		if (requestCode == 0) {
			newTypeListenChapterList = newTypeListenChapterListHttp
					.getNewTypeListenChapterList();
			// Analysis pages are fetched in the background whatever the download choice, so they
			// are saved even when the audio is already present.
			loadWebView();
			isRequestComplete = true;
			nTitle.setNtlcList(newTypeListenChapterList);
			ORMUtils.addWsld(nTitle);
			// isDownload() reads chapter i's first question, so it is called only when there is at
			// least one chapter.
			if (newTypeListenChapterList != null
					&& newTypeListenChapterList.size() > 0) {
				isDownload = isDownload();
			}
			if (isDownload) {
				Intent intent = new Intent(NewTypeListenActivity.this,
						NewTypeCacheActivity.class);
				intent.putExtra("paperName", paperName);
				startActivity(intent);
			} else {
				getUrlList();
			}
		}
	}

	/**
	 * Returns true only when the paper folder exists and, for every chapter, the mp3 named after
	 * that chapter's first question id exists in it. Example: level "01", paper "2015/1" gives the
	 * folder spark_new_listen1/20151, so chapter ids 7 and 9 need 7.mp3 and 9.mp3 there. It also
	 * strips "/" from paperName in place and leaves newfile and newmusicFile pointing at the last
	 * paths checked.
	 */
	private boolean isDownload() {
		if (paperName != null && paperName.contains("/")) {
			paperName = paperName.replace("/", "");
		}
		// 容易空指针
		if (AppHolder.getInstance().getLevelType()
				.equals("01")) {
			newfile = new File(Environment.getExternalStorageDirectory()
					+ "/Spark/spark_new_listen1/" + paperName);
		} else if (AppHolder.getInstance().getLevelType()
				.equals("02")) {
			newfile = new File(Environment.getExternalStorageDirectory()
					+ "/Spark/spark_new_listen2/" + paperName);
		}
		// 容易空指针
		if (newfile.exists()) {
			// The first missing chapter file ends the loop with false, so a partly downloaded
			// paper is treated as not downloaded.
			for (int i = 0; i < newTypeListenChapterList.size(); i++) {

				if (AppHolder.getInstance().getLevelType()
						.equals("01")) {
					newmusicFile = new File(Environment
							.getExternalStorageDirectory()
							+ "/Spark/spark_new_listen1/"
							+ paperName
							+ "/"
							+ newTypeListenChapterList.get(i)
									.getTmList().get(0).getId() + ".mp3");

				} else if (AppHolder.getInstance().getLevelType()
						.equals("02")) {
					newmusicFile = new File(Environment
							.getExternalStorageDirectory()
							+ "/Spark/spark_new_listen2/"
							+ paperName
							+ "/"
							+ newTypeListenChapterList.get(i)
									.getTmList().get(0).getId() + ".mp3");
				}

				// 容易空指针
				if (!newmusicFile.exists()) {
					Log.i("json", "文件不存在.....i = " + i);
					return false;
				}

			}
			return true;

		} else {
			Log.i("json", "文件夹不存在.....");
			return false;
		}
	}

	/**
	 * Estimates the full paper size from one sample file: only the headers are read for its
	 * content length, on a new thread, and the result is posted to the main thread so the dialog
	 * is updated there. size is the number of chapter urls. IO errors are printed and the dialog
	 * text is left as it was.
	 */
	public void setFileSize(final String fileUrl, final int size) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL fileUrl2 = new URL(fileUrl);
					URLConnection con = fileUrl2.openConnection();
					// getContentLength() returns -1 when the server does not send a length, and
					// that value flows into the estimate unchanged.
					final int contentLength = con.getContentLength();
					if (con instanceof HttpURLConnection) {
						((HttpURLConnection) con).disconnect();
					}

					cancelProgressHandler.post(new Runnable() {

						@Override
						public void run() {
							// The sample length is scaled by the url count plus three. Example: a
							// 2,000,000-byte sample with 10 urls gives 2,000,000 × 13 = 26,000,000
							// bytes, which FileEdit.getDataUrlSize formats for the dialog.
							i = contentLength * (size + 3);
							alertDialog.setDongtai(FileEdit
									.getDataUrlSize(i));
						}
					});
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * 加载Web页面
	 */
	public void loadWebView() {

		// The list and the name without "/" are copied to finals first, so the thread keeps its
		// own references even if the fields are replaced by a later tap.
		final List<NewTypeListenChapter> chapters = newTypeListenChapterList;
		final String name = paperName.replace("/", "");
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < chapters
						.size(); i++) {
					List<ListenQuestion> tmList = chapters
							.get(i).getTmList();
					for (int j = 0; j < tmList.size(); j++) {
						// One file per question under spark_newwebview_cache/<paper>/, named by
						// the question id followed directly by "html" with no dot, and holding the
						// page from gettAnalysisUrl().
						File webViewFile = new File(
								Environment
										.getExternalStorageDirectory()
										+ "/Spark/spark_newwebview_cache/"
										+ name
										+ "/"
										+ tmList.get(j).getId() + "html");

						if (!webViewFile.getParentFile().exists()) {
							webViewFile.getParentFile().mkdirs();
						}
						// A failed page is printed and skipped, so the loop still goes on to the
						// remaining questions.
						try {
							utils.download(tmList.get(j).gettAnalysisUrl(),
									webViewFile.getAbsolutePath());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		}).start();

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (AppHolder.getInstance().getLevelType()
				.equals("01")) {
			setHeadTitle("专四字幕听力");
		} else if (AppHolder.getInstance().getLevelType()
				.equals("02")) {
			setHeadTitle("专八字幕听力");
		}
		rightText.setText("下载管理");
		rightText.setOnClickListener(this);
		// The download-manager text is labelled and wired here but hidden, and a hidden view
		// receives no clicks.
		rightText.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		rlAchievement.setOnClickListener(this);
		// The result is not used; the call only refreshes newfile and newmusicFile and strips "/"
		// from paperName before the grid is redrawn with the current download badges.
		isDownload();
		adapter.notifyDataSetChanged();

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Each of the three targets opens its screen only when LoginUtil.checkLogin returns true.
		if (v == fab) {
			if (LoginUtil.checkLogin(NewTypeListenActivity.this, true)) {
				Intent intent = new Intent(NewTypeListenActivity.this,
						NewTypeListenWrongNoteBookActivity.class);
				startActivity(intent);
			}
		}
		if (v == rlAchievement) {
			if (LoginUtil.checkLogin(NewTypeListenActivity.this, true)) {
				Intent intent = new Intent(NewTypeListenActivity.this,
						ListenAchievementReportActivity.class);
				startActivity(intent);
			}
		}
		if (v == rightText) {
			if (LoginUtil.checkLogin(NewTypeListenActivity.this, true)) {
				Intent intent = new Intent(NewTypeListenActivity.this,
						NewTypeListenMangerActivity.class);
				startActivity(intent);
			}

		}
	}

	private List<String> urlList;

	/**
	 * Collects the chapter audio urls, index i matching chapter i, so the download loop can pair
	 * urls.get(i) with chapters.get(i). It then builds and shows the confirm dialog only when none
	 * is open, which stops repeated chapter responses from stacking prompts.
	 */
	private void getUrlList() {
		urlList = new ArrayList<String>();
		if (newTypeListenChapterList != null && newTypeListenChapterList
				.size() > 0) {
			for (int i = 0; i < newTypeListenChapterList.size(); i++) {
				urlList.add(i, newTypeListenChapterList.get(i).gettUrl());
			}
		}

		if (alertDialog == null || !alertDialog.isShowing()) {
			alertDialog = new CustomAlertDialog1(this) {

				@Override
				public void onDialogConfirmClick() {
					// The confirm handler checks the request flag and the url list, builds a
					// progress dialog 240dp wide, and starts the download thread. The prompt is
					// dismissed on every path.
					if (isRequestComplete) {
						if (urlList != null && urlList.size() > 0) {

							progressDialog = new AlertDialog.Builder(
									NewTypeListenActivity.this).create();
							View view = View.inflate(
									NewTypeListenActivity.this,
									R.layout.alert_download_progress, null);
							final ProgressBar progress_download = (ProgressBar) view
									.findViewById(R.id.progress_download);
							// The bar runs from 0 to the last index, because progress is set to
							// the loop index after each chapter. Example: 5 urls give max 4, and
							// the bar is full after the chapter at index 4.
							progress_download.setMax(urlList.size() - 1);
							progressDialog.setCancelable(true);
							progressDialog.setCanceledOnTouchOutside(true);
							VdsAgent.showDialog(progressDialog);
							Window window = progressDialog.getWindow();
							window.setContentView(view);
							WindowManager.LayoutParams layoutParams = progressDialog
									.getWindow().getAttributes();
							layoutParams.width = (int) DeviceUtil.dp2px(
									NewTypeListenActivity.this, 240);
							layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
							window.setAttributes(layoutParams);
							// Fields are copied to finals so the thread works on the paper that
							// was confirmed, even if the fields change during the download.
							final List<String> urls = urlList;
							final List<NewTypeListenChapter> chapters = newTypeListenChapterList;
							final String name = paperName;
							final String im = IM;
							new Thread(new Runnable() {

								@Override
								public void run() {
									File musicFile = null;
									File imageFile1 = null;
									try {
										// Chapters are fetched one by one into <level
										// folder>/<name>/<first question id>.mp3, creating the
										// folder when needed; a false from downloadWordListen
										// stops the loop at once.
										for (int i = 0; i < urls.size(); i++) {
											if (paperName != null
													&& paperName.contains("/")) {
												paperName = paperName.replace(
														"/", "");
											}
											if (AppHolder
													.getInstance()
													.getLevelType()
													.equals("01")) {
												musicFile = new File(
														Environment
																.getExternalStorageDirectory()
																+ "/Spark/spark_new_listen1/"
																+ name
																+ "/"
																+ chapters
																		.get(i)
																		.getTmList()
																		.get(0)
																		.getId()
																+ ".mp3");
											} else if (AppHolder
													.getInstance()
													.getLevelType()
													.equals("02")) {
												musicFile = new File(
														Environment
																.getExternalStorageDirectory()
																+ "/Spark/spark_new_listen2/"
																+ name
																+ "/"
																+ chapters
																		.get(i)
																		.getTmList()
																		.get(0)
																		.getId()
																+ ".mp3");
											}

											if (!musicFile.getParentFile()
													.exists()) {
												musicFile.getParentFile()
														.mkdirs();
											}

											if (!utils
													.downloadWordListen(
															urls.get(i),
															musicFile
																	.getAbsolutePath())) {
												// the error handler deletes the folder of the file passed as obj
												cancelProgressHandler
														.obtainMessage(1111, musicFile)
														.sendToTarget();
												return;
											}
											if (AppHolder
													.getInstance()
													.getLevelType()
													.equals("01")) {
												// The cover path is the same on every pass, <image
												// cache>/<name>/<name>.png; only its folder is
												// created inside the loop, and the image itself is
												// fetched once after all chapters.
												imageFile1 = new File(
														Environment
																.getExternalStorageDirectory()
																+ "/Spark/spark_image_cache1/"
																+ name
																+ "/"
																+ name
																+ ".png");
											} else if (AppHolder
													.getInstance()
													.getLevelType()
													.equals("02")) {
												imageFile1 = new File(
														Environment
																.getExternalStorageDirectory()
																+ "/Spark/spark_image_cache2/"
																+ name
																+ "/"
																+ name
																+ ".png");
											}
											if (!imageFile1.getParentFile()
													.exists()) {
												imageFile1.getParentFile()
														.mkdirs();
											}

											// Progress is copied to a final and set through
											// runOnUiThread because ProgressBar must be updated on
											// the main thread.
											final int progress = i;
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													progress_download
															.setProgress(progress);
												}
											});

										}

										// The cover is fetched from IM as captured at confirm
										// time, and 1001 is sent only after every chapter and the
										// cover have downloaded without an exception.
										utils.download(im,
												imageFile1.getAbsolutePath());

										cancelProgressHandler
												.sendEmptyMessage(1001);

									} catch (Exception e) {
										Log.i("json",
												"新题型听力,下载音频时下载异常.....");

										// musicFile is the last chapter path built, or null if the
										// failure came before the first one; the handler deletes
										// that file's parent folder, the whole paper directory,
										// only when it is not null.
										Message msg = cancelProgressHandler
												.obtainMessage();
										msg.what = 1111;
										msg.obj = musicFile;
										cancelProgressHandler.sendMessage(msg);
									}
								}
							}).start();
						} else {
							UiUtil.showShortToast(NewTypeListenActivity.this,
									"音频数据有误");

						}
					} else {
						UiUtil.showShortToast(NewTypeListenActivity.this,
								"正在获取数据");
					}
					dismiss();

				}

				@Override
				public void onDialogCancelClick() {
					dismiss();
				}

			};

			i = 0;
			// The estimate reads the length of the third url, so it is only started when urlList
			// has at least three entries. Resetting i first clears the value from a previous paper
			// until the new length arrives.
			if (urlList.size() > 2) {
				setFileSize(urlList.get(2), urlList.size());
			}
			alertDialog.setTitle("温馨提示");
			alertDialog.setMessage("是否下载该套音频?");
			alertDialog.show();
		}
	}

	/**
	 * Builds one row per entry of newTypeListenList: a title plus a nested GridView holding that
	 * entry's papers.
	 */
	class ListenPaperYearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newTypeListenList == null ? 0 : newTypeListenList.size();
		}

		@Override
		public Object getItem(int position) {
			return newTypeListenList == null || newTypeListenList.size() == 0 ? null
					: newTypeListenList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The shared newTypeListen field is overwritten with whichever row was drawn last.
			newTypeListen = newTypeListenList.get(position);
			List<NewTypeListen.Rnqtp> rnqtplist = newTypeListen.getRnqtplist();
			// Each call inflates a fresh row and ignores convertView, so every row gets a new
			// nested adapter and grid.
			convertView = View.inflate(NewTypeListenActivity.this,
					R.layout.item_new_type_listen_year, null);
			TextView tvYear = (TextView) convertView.findViewById(R.id.tvYear);
			GridViewInListView gridview = (GridViewInListView) convertView
					.findViewById(R.id.gridview);
			PaperGridAdapter paperGridAdapter = new PaperGridAdapter();
			paperGridAdapter.setRnqtplist(rnqtplist);

			int columnCount = paperGridAdapter.getCount();

			// The grid width is fixed to one 80dp column plus 16dp of spacing per paper, so all
			// papers sit on one line. Example: 3 papers give (80 + 16) × 3 = 288dp, converted to
			// pixels by dp2px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (com.britetec.baselibrary.utils.DeviceUtil.dp2px(NewTypeListenActivity.this,
							80) + com.britetec.baselibrary.utils.DeviceUtil.dp2px(
							NewTypeListenActivity.this, 16)) * columnCount,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			gridview.setLayoutParams(params); // 解决ScrollView里存在多个GridView的问题

			gridview.setColumnWidth((int) com.britetec.baselibrary.utils.DeviceUtil.dp2px(
					NewTypeListenActivity.this, 80)); // 设置列表项宽
			gridview.setHorizontalSpacing((int) com.britetec.baselibrary.utils.DeviceUtil.dp2px(
					NewTypeListenActivity.this, 16)); // 设置列表项水平间距
			gridview.setStretchMode(GridView.NO_STRETCH);
			gridview.setNumColumns(columnCount); // 设置列数量=列表集合数
			gridview.setAdapter(paperGridAdapter); // 设置GridView适配器
			tvYear.setText(newTypeListen.getName());

			return convertView;
		}

		/**
		 * Records the tapped paper in the activity fields and in nTitle, saves its id to shared
		 * preferences under "ID", and asks newTypeListenChapterListHttp for its chapter list.
		 */
		private void requestList(String id, String name, String im, String time) {
			paperId = id;
			paperName = name;
			IM = im;
			SharedPrefsUtil.putValue(NewTypeListenActivity.this, "ID", paperId);
			// kept under the name without "/", the folder name that NewTypeCacheActivity looks it up by
			nTitle.setName(name.replace("/", ""));
			nTitle.setId(id);
			nTitle.setIm(im);
			nTitle.setTime(time);
			newTypeListenChapterListHttp.requestChapterList(null, id);
		}

		/**
		 * Adapter for one row's covers. Each cell shows the cover image and a not-downloaded
		 * badge, and handles the tap.
		 */
		class PaperGridAdapter extends BaseAdapter {

			private List<NewTypeListen.Rnqtp> rnqtplist;

			public void setRnqtplist(List<NewTypeListen.Rnqtp> rnqtplist) {
				this.rnqtplist = rnqtplist;
				notifyDataSetChanged();
			}

			@Override
			public int getCount() {
				return rnqtplist == null ? 0 : rnqtplist.size();
			}

			@Override
			public Object getItem(int position) {
				return rnqtplist == null || rnqtplist.size() == 0 ? null
						: rnqtplist.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				PaperGridViewHolder holder;
				// View holder pattern: findViewById runs only when a cell is first inflated, and
				// recycled cells reuse the stored views.
				if (convertView == null) {
					holder = new PaperGridViewHolder();
					convertView = View
							.inflate(
									NewTypeListenActivity.this,
									R.layout.item_new_type_listen_paper_image,
									null);
					holder.ivPaper = (ImageView) convertView
							.findViewById(R.id.ivPaper);
					holder.notdownload = (ImageView) convertView
							.findViewById(R.id.notdownload);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressBar);
					convertView.setTag(holder);
				} else {
					holder = (PaperGridViewHolder) convertView.getTag();
				}
				final NewTypeListen.Rnqtp rnqtp = rnqtplist.get(position);

				if (rnqtp != null) {
					if (TextUtils.isEmpty(rnqtp.getListImgPath())) {
						holder.ivPaper.setImageResource(R.drawable.default_image_s);
					} else {
						Picasso.with(NewTypeListenActivity.this)
								.load(rnqtp.getListImgPath())
								.placeholder(R.drawable.default_image_s)
								.into(holder.ivPaper);
					}
				}

				// the paper's folder and record name: its name without "/"
				final String folderName = rnqtp.getName().replace("/", "");
				if (AppHolder.getInstance().getLevelType()
						.equals("01")) {
					listenpath = Environment.getExternalStorageDirectory()
							+ "/Spark/spark_new_listen1/" + folderName;
				} else if (AppHolder.getInstance().getLevelType()
						.equals("02")) {
					listenpath = Environment.getExternalStorageDirectory()
							+ "/Spark/spark_new_listen2/" + folderName;
				}
				// notdownload is hidden when FileUtils.listen_isDownload returns true for this
				// paper's level folder, and shown otherwise.
				if (FileUtils.listen_isDownload(listenpath)) {

					holder.notdownload.setVisibility(View.INVISIBLE);

				} else {
					holder.notdownload.setVisibility(View.VISIBLE);
				}

				convertView.setTag(R.id.new_url, rnqtp.gettUrls());
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View arg0) {
						VdsAgent.onClick(this, arg0);
						// A cached record is looked up by the folder name, the same name
						// requestList saves nTitle under. Offline with a record opens the cached
						// view; offline without one shows a notice. Online always requests the
						// chapters again, even when the audio is already on disk.
						if (!NetworkUtils.isConnected(NewTypeListenActivity.this)
								&& ORMUtils.qryWsld(folderName).size() != 0) {
							Intent intent = new Intent(
									NewTypeListenActivity.this,
									NewTypeCacheActivity.class);
							intent.putExtra("paperName", folderName);
							startActivity(intent);
						} else if (!NetworkUtils
								.isConnected(NewTypeListenActivity.this)
								&& ORMUtils.qryWsld(folderName).size() == 0) {
							CustomAlertDialog1 alertDialog = new CustomAlertDialog1(
									NewTypeListenActivity.this) {

								@Override
								public void onDialogConfirmClick() {
									dismiss();
								}

								@Override
								public void onDialogCancelClick() {
									dismiss();
								}

							};
							alertDialog.setTitle("温馨提示");
							alertDialog
									.setMessage("暂无网络，该音频未下载,请在有网络的时候或者下载使用");
							alertDialog.show();
						} else {
							requestList(rnqtp.getId(), rnqtp.getName(),
									rnqtp.getListImgPath(), rnqtp.getCreatetime());
						}
					}
				});
				return convertView;
			}

			class PaperGridViewHolder {

				ImageView ivPaper;
				ImageView notdownload;
				ProgressBar progressBar;

			}

		}
	}

	/**
	 * The handler is created with the activity on the main thread, so the worker threads post
	 * through it to change dialogs and the grid. 1001 means the download finished; 1111 means it
	 * failed.
	 */
	private Handler cancelProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				// The dialog is null if no download was ever started, hence the check. Redrawing
				// the grid updates the not-downloaded badges.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				UiUtil.showShortToast(NewTypeListenActivity.this, "下载完成");
				adapter.notifyDataSetChanged();
				break;

			case 1111:
				if (progressDialog != null) {
					// On failure the confirm dialog is hidden along with the progress dialog.
					alertDialog.setShow(false);
					progressDialog.dismiss();
				}
				// msg.obj is a File or null. Its parent folder, the whole paper directory, is
				// removed.
				if (msg.obj != null) {
					FileUtil.deleteDirectory(((File) msg.obj).getParentFile()
							.getPath());
				}

				adapter.notifyDataSetChanged();
				UiUtil.showShortToast(NewTypeListenActivity.this, "下载失败,请重试");
			}
		}
	};
	/**
	 * Progress dialog for the current download; it is created in the confirm handler and dismissed
	 * by cancelProgressHandler.
	 */
	private AlertDialog progressDialog;
	private File f;
}
