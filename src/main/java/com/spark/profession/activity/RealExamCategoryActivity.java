/*
 * Shows past exam papers grouped by year: each list row holds a one-line grid of paper thumbnails,
 * with a badge on papers whose local folder is missing. The year list comes from
 * RealExamCategoryHttp when online, or from database record "250" when offline. Tapping a paper
 * while online runs two requests side by side: a chain of read, listen, translate and write
 * requests that caches HTML pages in background threads and saves the gathered record, and an
 * audio URL request. When the URL list arrives, the paper opens if its folder exists. Otherwise a
 * prompt offers to download the audio and cover, and cancelProgressHandler reports the result on
 * the main thread.
 */
package com.spark.profession.activity;

import android.annotation.SuppressLint;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.software.shell.fab.ActionButton;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.CacheUrl;
import com.spark.profession.entity.NewExercisesRecord;
import com.spark.profession.entity.PaperType;
import com.spark.profession.entity.PaperYearType;
import com.spark.profession.entity.RealExamTranslate;
import com.spark.profession.entity.RealExamWrite;
import com.spark.profession.entity.SectionRead;
import com.spark.profession.entity.TestListen;
import com.spark.profession.http.RealExamCategoryHttp;
import com.spark.profession.http.RealExamListenHttp;
import com.spark.profession.http.RealExamReadHttp;
import com.spark.profession.http.RealExamTranslateHttp;
import com.spark.profession.http.RealExamWriteHttp;
import com.spark.profession.http.StartExercisesHttp;
import com.spark.profession.utils.DeviceUtil;
import com.spark.profession.utils.FileEdit;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.ORMLiteDaoNewExercisesUtils;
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

/**
 * The Http helpers are built with this activity twice, and their replies come back through
 * onRequestSuccess with a requestCode. Code 0 covers the year list and the four chain steps; code
 * 1 is the audio URL list.
 */
public class RealExamCategoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * paperId, paperName and IM describe the paper last tapped; requestList sets them, and
     * isDownload, the loadWebView methods, the download thread and the intent extras read them.
     */
    public String paperId;
    public String paperName;
    public String IM;
    /**
     * Stays null until the year list is loaded; both adapters treat null as an empty list.
     */
    private List<PaperYearType> paperYearTypes;
    private ListView lvListenPaperYear;
    private String downingID;
    private ListenPaperYearAdapter adapter;
    /**
     * Requests the audio URL list and exercise record for a paper; its reply arrives as
     * requestCode 1.
     */
    private StartExercisesHttp newhttp = new StartExercisesHttp(this, this);
    private List<CacheUrl> urlList; //附件地址
    /**
     * Progress dialog of the running audio download; both handler cases dismiss it when the
     * download ends.
     */
    private AlertDialog progressDialog;
    private boolean isDownload = false;
    /**
     * Set to true only when the audio URL reply arrives; the download prompt's confirm button
     * starts the download only after that.
     */
    private boolean isRequestComplete = false;
    /**
     * Kept in a field so getUrlList builds a new prompt only when none is showing, and
     * onBackPressed can close it.
     */
    private CustomAlertDialog1 alertDialog;
    private SystemUtils utils;
    /**
     * musicFile is written by the download thread and passed to the handler on failure; the
     * handler deletes that file's parent directory, which is the whole paper folder.
     */
    private File musicFile, imageFile,qfile;
    private File newmusicFile;
    private ArrayList<String> new_urlList; //下载声音的地址
    private ActionButton Re_fab;
    private String from;
    private String Tvtitle;
    private String path;
    private int fileSize2;
    /**
     * Collects the tapped paper's parts across the chain steps; it is written to the database in
     * the write step, once every part is set.
     */
    private NewExercisesRecord ner = new NewExercisesRecord();
    private ORMLiteDaoNewExercisesUtils ormUtils = new ORMLiteDaoNewExercisesUtils(this);
    /**
     * The null or non-null state of these four fields marks how far the chain has got; see
     * onRequestSuccess.
     */
    private RealExamCategoryHttp http;
    private RealExamListenHttp relHttp;
    private RealExamTranslateHttp retlhttp;
    private RealExamWriteHttp rewHttp;
    private RealExamReadHttp rerHttp;
    private WebView webView;
    /**
     * Download targets for the HTML caching threads; each thread reassigns its own field for every
     * file.
     */
    private File webViewFile, webViewFile2, webViewFile4, webViewFile3, webViewFile5;
    /**
     * webViewList to webViewList4 hold the write, translate, read and listen results that
     * loadWebView, loadWebView2, loadWebView3 and loadWebView4 cache.
     */
    private List<RealExamWrite> webViewList;
    private List<RealExamTranslate> webViewList2;
    private List<SectionRead> webViewList3;
    private ArrayList<TestListen> webViewList4;

    /**
     * Wires the list, the floating button and the hidden cache WebView, then fills the year list
     * from the network or from the database.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam_category);
        Re_fab = (ActionButton) findViewById(R.id.fab_newType);
        lvListenPaperYear = (ListView) findViewById(R.id.lvListenPaperYear);
        adapter = new ListenPaperYearAdapter();
        lvListenPaperYear.setAdapter(adapter);
        Re_fab.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView_cache);
        initWebView();
        // Offline: the list is read from record "250", which onRequestSuccess writes. If that
        // record is missing, paperYearTypes stays null and the list stays empty.
        if (!NetworkUtils.isConnected(RealExamCategoryActivity.this)) {
            if (ormUtils.qryWsldForId("250").size() != 0) {
                paperYearTypes = ormUtils.qryWsldForId("250").get(0).getPaperYearTypes();
                // This marker is passed as the "from" extra when a paper is later opened from
                // onRequestSuccess; in the online branch it stays null.
                from = "cache";
            }
        } else {
            // The reply comes back as requestCode 0. Because http is non-null from here on, every
            // later code 0 reply stores the year list again.
            http = new RealExamCategoryHttp(RealExamCategoryActivity.this, this);
            http.request();
        }
        showProgress(true);
        Tvtitle = getIntent().getStringExtra("tvTitle");
        // utils is created here and used only by the background download threads, which start
        // after user taps or replies.
        utils=new SystemUtils();
    }
    /**
     * Estimates the total download size from one sample file. The Content-Length of fileUrl is
     * read on a new thread, multiplied by size + 3, and handed to the prompt as formatted text.
     * Example: a 1,000,000 byte sample with 10 URLs gives 13,000,000, which goes to
     * FileEdit.getDataUrlSize.
     */
    public void setFileSize(final String fileUrl, final int size) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url;
                    url = new URL(fileUrl);
                    URLConnection conn = url.openConnection();
                    final int contentLength = conn.getContentLength();
                    // Only the header is needed, so the connection is closed without reading the
                    // body.
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                    // cancelProgressHandler belongs to the main thread, so posting to it moves the
                    // dialog update off the worker thread.
                    cancelProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            i = contentLength * (size + 3);
                            alertDialog.setDongtai(FileEdit.getDataUrlSize(i));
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
     * i holds the last size estimate; getUrlList resets it to 0 before showing the prompt.
     */
    private long i,s;

    /**
     * rightText comes from BaseActivity; here it becomes the entry to the download manager.
     */
    @Override
    protected void onStart() {
        super.onStart();
        rightText.setText("下载管理");
        rightText.setOnClickListener(this);

        // Uses the title passed by the caller if there is one; otherwise it uses a fixed default.
        if (TextUtils.isEmpty(Tvtitle)) {
            setHeadTitle("全真考场");
        } else {
            setHeadTitle(Tvtitle);
        }
    }


    /***
     * 判断电子试卷是否已经下载
     */
    private boolean isDownload() {
        // Slashes are removed so the name is a single folder name. The cleaned name is written
        // back into paperName, so later uses see it too; the download thread cleans its copy the
        // same way, so both point at the same folder.
        if (paperName != null) {
            if (paperName.contains("/")) {
                paperName = paperName.replace("/", "");
            }
        }
        // Level "01" and level "02" have separate folders. qfile is assigned only for these two
        // values.
        if (AppHolder.getInstance().getLevelType().equals("01")){
            qfile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_real_exam1/" + paperName);
        }else if (AppHolder.getInstance().getLevelType().equals("02")){
            qfile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_real_exam2/" + paperName);
        }
        // Only the paper's folder is checked. Any folder counts as downloaded, even one without
        // every audio file in it.
        boolean b = true;
        if (!qfile.exists()) {
            Log.i("json", "文件夹不存在.....");
            b = false;
        }
        return b;
    }
    /**
     * Redrawing the list makes each grid cell check its folder again, so badges change after
     * downloads or deletions made in other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isDownload();
        adapter.notifyDataSetChanged();
    }




    /**
     * 得到听力真题的请求url地址
     */
    private void getUrlList() {
        // Rebuilt each time so it matches the current urlList. Index i keeps the same order as
        // urlList, whose ids name the saved files.
        new_urlList = new ArrayList<String>();
        if (urlList != null && urlList.size() > 0) {
            //得到下载地址
            for (int i = 0; i < urlList.size(); i++) {
                new_urlList.add(i, urlList.get(i).getAudioUrl());
            }

        }
        // A second URL reply that arrives while the prompt is still open does not stack a new
        // dialog on top of it.
        if (alertDialog == null || !alertDialog.isShow()) {
            alertDialog = new CustomAlertDialog1(RealExamCategoryActivity.this) {
                @Override
                public void onDialogConfirmClick() {
                    if (isRequestComplete) {
                        dismiss();
                        if (new_urlList != null && new_urlList.size() > 0) {
                            progressDialog = new AlertDialog.Builder(RealExamCategoryActivity.this).create();
                            View view = View.inflate(RealExamCategoryActivity.this, R.layout.alert_download_progress, null);
                            final ProgressBar progress_download = (ProgressBar) view.findViewById(R.id.progress_download);
                            // Progress is set to the index of each finished file, so the maximum
                            // is size - 1. Example: 5 URLs give a maximum of 4, and the bar is
                            // full when file index 4 finishes.
                            progress_download.setMax(new_urlList.size() - 1);
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(true);
                            // dialog is declared as an AlertDialog and is non-null, so the
                            // VdsAgent branch is the one that runs; it shows the dialog through
                            // that library.
                            AlertDialog dialog = progressDialog;
                            if (!(dialog instanceof AlertDialog)) {
                                dialog.show();
                            } else {
                                VdsAgent.showDialog(dialog);
                            }
                            // The custom view and a 240 dp width are set after showing, once the
                            // dialog has a window to set them on.
                            Window window = progressDialog.getWindow();
                            window.setContentView(view);
                            WindowManager.LayoutParams layoutParams = progressDialog.getWindow().getAttributes();
                            layoutParams.width = (int) DeviceUtil.dp2px(RealExamCategoryActivity.this, 240.0f);
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(layoutParams);
                            // Copies are taken so the thread keeps using this paper's values even
                            // if another tap calls requestList and changes the fields.
                            final String downPaper = paperName;
                            final List<CacheUrl> downUrls = urlList;
                            final ArrayList<String> downUrlList = new_urlList;
                            final String downIM = IM;

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String downName = downPaper;
                                        // downUrlList and downUrls are filled in the same order, so
                                        // index i names both the source URL and the id used for
                                        // the file name.
                                        for (int i = 0; i < downUrlList.size(); i++) {
                                            if (downName!=null){
                                                if (downName.contains("/")) {
                                                    downName = downName.replace("/", "");
                                                }
                                            }
                                            if (AppHolder.getInstance().getLevelType().equals("01")) {
                                                musicFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_real_exam1/" + downName + "/" + downUrls.get(i).getId() + ".mp3");
                                            }else if (AppHolder.getInstance().getLevelType().equals("02")){
                                                musicFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_real_exam2/" + downName + "/" + downUrls.get(i).getId() + ".mp3");
                                            }
                                            // Creates the paper folder before the first file;
                                            // isDownload later treats this folder as proof of a
                                            // finished download.
                                            if (!musicFile.getParentFile().exists()) {
                                                musicFile.getParentFile().mkdirs();
                                            }
                                            // A false result stops the loop. Message 1111 carries
                                            // the failed file, and the handler deletes its folder
                                            // so the paper does not look downloaded.
                                            boolean isSucc = utils.downloadWordListen(downUrlList.get(i), musicFile.getAbsolutePath());
                                            if (!isSucc) {
                                                Message message = cancelProgressHandler.obtainMessage();
                                                message.what = 1111;
                                                message.obj = musicFile;
                                                cancelProgressHandler.sendMessage(message);
                                                return;
                                            }
                                            // Copied to a final local because the Runnable cannot
                                            // capture the changing loop variable i.
                                            final int progress = i;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progress_download.setProgress(progress);
                                                }
                                            });
                                        }
                                        // Completion is reported before the cover image is
                                        // fetched. The user sees the finished toast while the
                                        // image is still downloading, and an image failure is only
                                        // printed.
                                        cancelProgressHandler.sendEmptyMessage(1001);
                                        if (AppHolder.getInstance().getLevelType().equals("01")){
                                            // The cover goes to a separate image cache tree, in a
                                            // folder and file both named after the cleaned paper
                                            // name.
                                            imageFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_image_cache1/" + downName + "/" + downName + ".png");
                                        }else if (AppHolder.getInstance().getLevelType().equals("02")){
                                            imageFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_image_cache2/" + downName + "/" + downName + ".png");
                                        }
                                        if (!imageFile.getParentFile().exists()) {
                                            imageFile.getParentFile().mkdirs();
                                        }
                                        try {
                                            utils.download(downIM, imageFile.getAbsolutePath());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        Log.i("json", "新题型听力,下载音频时下载异常.....");
                                        // 删除下载失败的文件
                                        Message message = cancelProgressHandler.obtainMessage();
                                        message.what = 1111;
                                        message.obj = musicFile;
                                        cancelProgressHandler.sendMessage(message);
                                    }
                                }
                            }).start();


                        } else {
                            // The URL reply came back with no audio URLs, so there is nothing to
                            // download.
                            UiUtil.showShortToast(RealExamCategoryActivity.this, "音频数据有误");
                        }
                    } else {
                        UiUtil.showShortToast(RealExamCategoryActivity.this, "正在获取数据");
                    }

                    dismiss();
                }

                @Override
                public void onDialogCancelClick() {

                    dismiss();
                }
            };
            // Index 2 is sampled, or the last index for shorter lists. Example: 2 URLs give index
            // 1, and 1 URL gives index 0. With no URLs, no estimate is requested.
            if (!new_urlList.isEmpty()) {
                setFileSize(new_urlList.get(Math.min(2, new_urlList.size() - 1)), new_urlList.size());
            }
            i = 0;
            alertDialog.setTitle("温馨提示");
            alertDialog.setMessage("该音频未下载,是否下载?");
            alertDialog.show();
        }
    }



    /**
     * Field created on the main thread, so its messages and posts run there. Code 1001 closes
     * progress and refreshes the badges. Code 1111 closes progress, marks the prompt as not shown,
     * deletes the failed paper's folder and refreshes.
     */
    private Handler cancelProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    UiUtil.showShortToast(RealExamCategoryActivity.this, "下载完成");
                    adapter.notifyDataSetChanged();
                    break;
                case 1111:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        // Clearing the shown flag lets the next URL reply in getUrlList build a
                        // new prompt.
                        alertDialog.setShow(false);
                    }
                    File f = (File) msg.obj;
                    // Deletes the parent directory of the failed file, so the badge comes back
                    // when the list redraws next.
                    FileUtil.deleteDirectory(f.getParentFile().getPath());
                    adapter.notifyDataSetChanged();
                    UiUtil.showShortToast(RealExamCategoryActivity.this, "下载失败,请重试");
                    break;
            }
        }
    };

    /**
     * Loads the write step's view page into the hidden WebView, whose client hands each png
     * resource to dowloadIm. Then it saves the first write entry's view, test and analysis pages
     * as v.html, t.html and a.html under the paperId folder.
     */
    public void loadWebView() {
        // 加载网页
        webView.loadUrl(webViewList.get(0).getViewUrl());
        // The WebView's cache is cleared, so its resources are loaded again and pass through
        // onLoadResource.
        webView.clearCache(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each of the three files takes the folder matching the level type; the other
                    // two files follow the same pattern.
                    if (AppHolder.getInstance().getLevelType().equals("01")){
                        webViewFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview_cache1/" + paperId + "/v.html");
                    }else if (AppHolder.getInstance().getLevelType().equals("02")){
                        webViewFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview_cache2/" + paperId + "/v.html");
                    }
                    if (!webViewFile.getParentFile().exists()) {
                        webViewFile.getParentFile().mkdirs();
                    }
                    utils.download(webViewList.get(0).getViewUrl(), webViewFile.getAbsolutePath());

                    if (AppHolder.getInstance().getLevelType().equals("01")){
                        webViewFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview_cache1/" + paperId + "/t.html");
                    }else if (AppHolder.getInstance().getLevelType().equals("02")){
                        webViewFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview_cache2/" + paperId + "/t.html");
                    }
                    if (!webViewFile.getParentFile().exists()) {
                        webViewFile.getParentFile().mkdirs();
                    }
                    utils.download(webViewList.get(0).getTestUrl(), webViewFile.getAbsolutePath());

                    if (AppHolder.getInstance().getLevelType().equals("01")){
                        webViewFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview_cache1/" + paperId + "/a.html");
                    }else if (AppHolder.getInstance().getLevelType().equals("02")){
                        webViewFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview_cache2/" + paperId + "/a.html");
                    }
                    if (!webViewFile.getParentFile().exists()) {
                        webViewFile.getParentFile().mkdirs();
                    }
                    utils.download(webViewList.get(0).getAnalysisUrl(), webViewFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Steps arrive in a fixed order: read, then listen, then translate, then write. Each
        // handler starts the next step, and only requestList sets the step fields back to null. So
        // the else-if chain tests the newest step first (write, translate, listen, read). If it
        // tested an older field first, that branch would match again on every later response and
        // the chain would never finish.
        if (requestCode == 0) {
            //保存全真考场所有真题到数据库
            if (rewHttp != null) {
                // The write step is last in the chain, so ner now holds every part and is saved
                // under the paper id that requestList gave it.
                ner.setRealExamWrites(rewHttp.getRealExamWrites());
                webViewList = rewHttp.getRealExamWrites();
                loadWebView();
                ormUtils.addWsld(ner);
            } else if (retlhttp != null) {
                ner.setRealExamTranslates(retlhttp.getRealExamTranslates());
                webViewList2 = retlhttp.getRealExamTranslates();
                loadWebView2();
                rewHttp = new RealExamWriteHttp(this, this);
                rewHttp.request(paperId);
            } else if (relHttp != null) {
                ner.setSections(relHttp.getSections());
                // Only the first section's first pass is cached from the listen reply; its test
                // list feeds loadWebView4.
                webViewList4 = relHttp.getSections().get(0).getPassList().get(0).getTestList();
                loadWebView4();
                retlhttp = new RealExamTranslateHttp(this, this);
                retlhttp.request(paperId);
            } else if (rerHttp != null) {
                ner.setSectionReads(rerHttp.getSectionReads());
                webViewList3 = rerHttp.getSectionReads();
                loadWebView3();
                relHttp = new RealExamListenHttp(this, this);
                relHttp.request(paperId);
            }
            // The year list is saved under record id "250" on every requestCode 0 response once it
            // has been requested. The offline branch of onCreate reads it from that id.
            if (http != null) {
                paperYearTypes = http.getPaperYearTypes();
                NewExercisesRecord pyr = new NewExercisesRecord();
                pyr.setId("250");
                pyr.setPaperYearTypes(http.getPaperYearTypes());
                ormUtils.addWsld(pyr);
            }
            adapter.notifyDataSetChanged();
        }
        // The audio URL reply for the tapped paper, sent from requestList together with the read
        // request.
        if (requestCode == 1) {
            //获取音频下载地址
            urlList = newhttp.getUrlList();
            isRequestComplete = true;
            ner.setExercisesRecord(newhttp.getExercisesRecord());
            isDownload = false;
            // isDownload stays false when the list is empty, so the download prompt is shown.
            // Confirming it then gives the "audio data wrong" toast instead of a download.
            if (urlList != null && urlList.size() > 0) {
                isDownload = isDownload();
            }
            // The paper opens only if URLs exist and its folder is present. Example: 3 URLs and an
            // existing folder open it; 3 URLs and no folder give the prompt.
            if (isDownload) {
                Intent intent = new Intent(this, ElectronicExamPaperActivity.class);
                intent.putExtra("paperId", paperId);
                intent.putExtra("paperName", paperName);
                intent.putExtra("imageView", IM);
                intent.putExtra("from", from);
                startActivity(intent);
            } else {
                getUrlList();//得到下载地址
            }
        }
    }

    /**
     * Saves each listen test's analysis page as <id>.html in a folder made from the level type and
     * paper name. The level value goes straight into the path, so any value gets its own folder.
     * Each failed file is caught so the loop goes on to the next one.
     */
    private void loadWebView4() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < webViewList4.size(); i++) {
                    webViewFile5 = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview3_cache/" + AppHolder.getInstance().getLevelType() + "/" + paperName + "/" + webViewList4.get(i).getId() + ".html");
                    if (!webViewFile5.getParentFile().exists()) {
                        webViewFile5.getParentFile().mkdirs();
                    }
                    try {
                        utils.download(webViewList4.get(i).getcAnalysis(), webViewFile5.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * For each read section, saves its first pass's translation page as <section name>.html. Then
     * it saves each test's analysis page as <test id>.html in the same folder loadWebView4 uses. A
     * failed file is printed and the loop continues.
     */
    private void loadWebView3() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < webViewList3.size(); i++) {
                    webViewFile3 = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview3_cache/" + AppHolder.getInstance().getLevelType() + "/" + paperName + "/" + webViewList3.get(i).getName() + ".html");
                    if (!webViewFile3.getParentFile().exists()) {
                        webViewFile3.getParentFile().mkdirs();
                    }
                    try {
                        utils.download(webViewList3.get(i).getPassList().get(0).getTranslationUrl(), webViewFile3.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the first pass of each section is walked; other passes are not cached.
                    for (int j = 0; j < webViewList3.get(i).getPassList().get(0).getTestList().size(); j++) {
                        webViewFile4 = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview3_cache/" + AppHolder.getInstance().getLevelType() + "/" + paperName + "/" + webViewList3.get(i).getPassList().get(0).getTestList().get(j).getId() + ".html");
                        if (!webViewFile4.getParentFile().exists()) {
                            webViewFile4.getParentFile().mkdirs();
                        }
                        try {
                            utils.download(webViewList3.get(i).getPassList().get(0).getTestList().get(j).getAnalysisUrl(), webViewFile4.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }).start();
    }

    /**
     * Saves the first translate entry's view, test and analysis pages as v.html, t.html and
     * a.html, under a per-level folder named after paperId. The first failure ends the thread and
     * skips the remaining files.
     */
    private void loadWebView2() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppHolder.getInstance().getLevelType().equals("01")){
                        webViewFile2 = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview2_cache1/" + paperId + "/v.html");
                    }else if (AppHolder.getInstance().getLevelType().equals("02")){
                        webViewFile2 = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview2_cache2/" + paperId + "/v.html");
                    }
                    if (!webViewFile2.getParentFile().exists()) {
                        webViewFile2.getParentFile().mkdirs();
                    }
                    utils.download(webViewList2.get(0).getViewUrl(), webViewFile2.getAbsolutePath());
                    if (AppHolder.getInstance().getLevelType().equals("01")){
                        webViewFile2 = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview2_cache1/" + paperId + "/t.html");
                    }else if (AppHolder.getInstance().getLevelType().equals("02")){
                        webViewFile2 = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview2_cache2/" + paperId + "/t.html");
                    }
                    if (!webViewFile2.getParentFile().exists()) {
                        webViewFile2.getParentFile().mkdirs();
                    }
                    utils.download(webViewList2.get(0).getTestUrl(), webViewFile2.getAbsolutePath());
                    if (AppHolder.getInstance().getLevelType().equals("01")){
                        webViewFile2 = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview2_cache1/" + paperId + "/a.html");
                    }else if (AppHolder.getInstance().getLevelType().equals("02")){
                        webViewFile2 = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_webview2_cache2/" + paperId + "/a.html");
                    }
                    if (!webViewFile2.getParentFile().exists()) {
                        webViewFile2.getParentFile().mkdirs();
                    }
                    utils.download(webViewList2.get(0).getAnalysisUrl(), webViewFile2.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Outer list adapter: one row per year, each holding a grid of that year's papers.
     */
    class ListenPaperYearAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paperYearTypes == null ? 0 : paperYearTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return (paperYearTypes == null || paperYearTypes.size() == 0) ? null : paperYearTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call, because convertView is not reused. The grid is made
         * wide enough to show all its papers side by side in one row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PaperYearType paperYearType = paperYearTypes.get(position);
            // Overwritten with each row's id as rows are drawn, so it ends up holding the last row
            // drawn.
            downingID = paperYearType.getId();
            List<PaperType> paperTypes = paperYearType.getMatchedList();
            convertView = View.inflate(RealExamCategoryActivity.this, R.layout.item_new_type_listen_year, null);
            TextView tvYear = (TextView) convertView.findViewById(R.id.tvYear);
            GridViewInListView gridview = (GridViewInListView) convertView.findViewById(R.id.gridview);
            PaperGridAdapter paperGridAdapter = new PaperGridAdapter();
            paperGridAdapter.setRnqtplist(paperTypes);
            int columnCount = paperGridAdapter.getCount();
            // Width = (80 dp + 16 dp) × column count. Example: at a density of 2, three papers
            // give (160 + 32) × 3 = 576 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(((int) (com.britetec.baselibrary.utils.DeviceUtil.dp2px(RealExamCategoryActivity.this, 80.0f) + com.britetec.baselibrary.utils.DeviceUtil.dp2px(RealExamCategoryActivity.this, 16.0f)) * columnCount),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            gridview.setLayoutParams(params);
            gridview.setColumnWidth((int) com.britetec.baselibrary.utils.DeviceUtil.dp2px(RealExamCategoryActivity.this, 80.0f));
            gridview.setHorizontalSpacing((int) com.britetec.baselibrary.utils.DeviceUtil.dp2px(RealExamCategoryActivity.this, 16.0f));
            gridview.setStretchMode(GridView.NO_STRETCH);
            // One column per paper keeps all of a year's papers in a single row.
            gridview.setNumColumns(columnCount);
            gridview.setAdapter(paperGridAdapter);
            tvYear.setText(paperYearType.getName());
            return convertView;
        }

        /**
         * Makes the tapped paper current and starts two requests side by side: the read step of
         * the caching chain (code 0) and the audio URL list (code 1). Their replies can arrive in
         * either order.
         */
        private void requestList(String id, String name, String im) {
            paperId = id;
            paperName = name;
            // ner is reused from paper to paper. Fields that the chain steps don't set again keep
            // the previous paper's values until they are overwritten.
            ner.setId(id);
            ner.setName(name);
            ner.setImUrl(im);
            IM = im;
            // The later steps of the previous paper's chain are cleared, so this chain starts at
            // the read step again.
            relHttp = null;
            retlhttp = null;
            rewHttp = null;
            rerHttp = new RealExamReadHttp(RealExamCategoryActivity.this, RealExamCategoryActivity.this);
            rerHttp.request(paperId);
            newhttp.requestUrlList(null, paperId);
        }

        class PaperGridViewHolder {
            ImageView image;
            ImageView notdownload;
        }

        /**
         * Inner grid adapter for one year's papers; it reuses cells through PaperGridViewHolder.
         */
        class PaperGridAdapter extends BaseAdapter {

            private List<PaperType> paperTypes;

            public void setRnqtplist(List<PaperType> paperTypes) {
                this.paperTypes = paperTypes;
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                return paperTypes == null ? 0 : paperTypes.size();
            }

            @Override
            public Object getItem(int position) {
                return (paperTypes == null || paperTypes.size() == 0) ? null : paperTypes.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }


            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                PaperGridViewHolder holder;
                // Looking the views up once per inflated cell means recycled cells skip
                // findViewById.
                if (convertView == null) {
                    holder = new PaperGridViewHolder();
                    convertView = View.inflate(RealExamCategoryActivity.this, R.layout.item_real_exam_category, null);
                    holder.image = (ImageView) convertView.findViewById(R.id.image);
                    holder.notdownload = (ImageView) convertView.findViewById(R.id.notdownload);
                    convertView.setTag(holder);
                } else {
                    holder = (PaperGridViewHolder) convertView.getTag();
                }
                final PaperType paperType = paperTypes.get(position);
                if (paperType != null) {
                    // Without an image path, the placeholder is set directly, so a recycled cell
                    // does not keep the previous paper's picture.
                    if (!TextUtils.isEmpty(paperType.getImgListPath())) {
                        Picasso.with(RealExamCategoryActivity.this)
                                .load(paperType.getImgListPath())
                                .placeholder(R.drawable.default_image_s)
                                .into(holder.image);
                    } else {
                        holder.image.setImageResource(R.drawable.default_image_s);
                    }
                }
                // Uses the same folder naming as isDownload and the download thread (level folder
                // plus name without slashes), so the badge reflects the folder a download writes.
                if (AppHolder.getInstance().getLevelType().equals("01")) {
                    path = new String(Environment.getExternalStorageDirectory() + "/Spark/spark_real_exam1/" + String.valueOf(paperType.getName()).replace("/", ""));
                }else if (AppHolder.getInstance().getLevelType().equals("02")) {
                    path = new String(Environment.getExternalStorageDirectory() + "/Spark/spark_real_exam2/" + String.valueOf(paperType.getName()).replace("/", ""));
                }

                // The badge is hidden only when the folder counts as downloaded.
                if (FileUtils.listen_isDownload(path)) {
                    holder.notdownload.setVisibility(View.GONE);
                } else {
                    holder.notdownload.setVisibility(View.VISIBLE);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Offline with a record saved under this paper's name: open it from the
                        // cache. Offline without one: a notice dialog whose buttons only close it.
                        // Online: start requestList.
                        if (!NetworkUtils.isConnected(RealExamCategoryActivity.this) && ormUtils.qryWsld(paperType.getName()).size() != 0) {
                            Intent intent = new Intent(RealExamCategoryActivity.this, ElectronicExamPaperActivity.class);
                            intent.putExtra("from", "cache");
                            intent.putExtra("paperId", paperType.getId());
                            intent.putExtra("paperName", paperType.getName());
                            intent.putExtra("imageView", paperType.getImgViewPath());
                            startActivity(intent);
                        } else if (!NetworkUtils.isConnected(RealExamCategoryActivity.this) && ormUtils.qryWsld(paperType.getName()).size() == 0) {
                            CustomAlertDialog1 alertDialog1 = new CustomAlertDialog1(RealExamCategoryActivity.this) {
                                @Override
                                public void onDialogConfirmClick() {
                                    dismiss();
                                }

                                @Override
                                public void onDialogCancelClick() {
                                    dismiss();
                                }
                            };
                            alertDialog1.setTitle("温馨提示");
                            alertDialog1.setMessage("暂无网络，该音频未下载,请在有网络的时候或者下载使用");
                            alertDialog1.show();
                        } else {
                            ListenPaperYearAdapter.this.requestList(paperType.getId(), paperType.getName(), paperType.getImgViewPath());
                        }
                    }
                });
                return convertView;
            }
        }
    }

    /**
     * Closes the download prompt before the screen goes away, so it is not left attached to a
     * finishing activity.
     */
    @Override
    public void onBackPressed() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onBackPressed();
    }

    /**
     * JavaScript is turned on for the hidden cache WebView. Returning true from
     * shouldOverrideUrlLoading keeps link navigation from happening there; page resources are
     * still reported to onLoadResource.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("aaaaaaaaa", "1shouldInterceptRequest: " + url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // The text after the last dot must be exactly "png". Example: ".../b.png" matches,
                // while ".../b.png?x=1" gives "png?x=1" and is skipped.
                if ("png".equals(url.substring(url.lastIndexOf(".") + 1))) {
                    dowloadIm(url);
                }
                super.onLoadResource(view, url);
            }
        });
    }

    /**
     * Writes a png resource from the hidden WebView to a file named <paperId>.png in a folder
     * named after paperName. Every png of the same paper targets that single path, and each is
     * fetched on its own thread.
     */
    public void dowloadIm(final String imageUrl) {
        final File imageCacheFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_imagecache/" + paperName + "/" + paperId + ".png");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    utils.download(imageUrl, imageCacheFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * super.onClick runs first so BaseActivity can handle its own header views. Both actions below
     * require a login check, which may send the user to log in.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        if (view == Re_fab) {
            if (LoginUtil.checkLogin(this, true)) {
                Intent intent = new Intent(this, WrongNotebookRealExamActivity.class);
                startActivity(intent);
            }
        }
        if (view == rightText) {
            if (LoginUtil.checkLogin(this, true)) {
                // The manager screen gets the title that matches the level; for other level
                // values, nothing opens.
                if (AppHolder.getInstance().getLevelType().equals("01")) {
                    Intent intent = new Intent(this, RealExamMangerActivity.class);
                    intent.putExtra("tvTitle", "CET-4全真考场");
                    startActivity(intent);
                } else if (AppHolder.getInstance().getLevelType().equals("02")) {
                    Intent intent = new Intent(this, RealExamMangerActivity.class);
                    intent.putExtra("tvTitle", "CET-6全真考场");
                    startActivity(intent);

                }
            }
        }
    }

}
