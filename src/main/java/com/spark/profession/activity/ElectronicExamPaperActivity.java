/*
 * Shows one exam paper with its cover image, lets the user pick a section (writing, listening,
 * reading or translation) from a fading menu, and then opens the screen for that section. The
 * paper id, name, image URL and a "from" marker arrive as Intent extras in onCreate. When "from"
 * is "cache" the screen works offline: it loads the cover from external storage, and setData
 * launches sections with records read through the local ORMLite helper. Otherwise it creates
 * StartExercisesHttp and requests the paper's URL list, and onRequestSuccess either stores that
 * list or launches the section held in the shared type field. isDownload checks the paper's audio
 * folder for one mp3 per listed URL, and a Handler reacts to two message codes by closing the
 * progress dialog and showing a toast.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.CacheUrl;
import com.spark.profession.http.StartExercisesHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.ORMLiteDaoNewExercisesUtils;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.util.List;

/**
 * 电子试卷
 */

public class ElectronicExamPaperActivity extends BaseActivity {


    private TextView tvStartExam;
    private TextView tvDownload;
    private TextView tvRightText;
    private RelativeLayout rlChooseSubject;
    private TextView tvWrite;
    private TextView tvListen;
    private TextView tvRead;
    private TextView tvTranslate;
    /**
     * Read from Intent extras in onCreate; isDownload may later strip slashes from paperName,
     * which also changes the name passed to screens launched afterwards.
     */
    private String paperId;
    private String paperName;
    private String paperBigImageUrl;
    /**
     * Equals "cache" when the paper is opened from local storage; every start path compares
     * against it, and in that case no network helper is created.
     */
    private String from;
    /**
     * Created only when the paper is not opened from the cache, so it stays null on the offline
     * path.
     */
    private StartExercisesHttp http;
    private RelativeLayout rl_cache_hint;
    private TextView tvPaperName;
    private ImageView bigImage;

    /**
     * 0：写作
     * 1：听力
     * 2：阅读
     * 3: 翻译
     */
    public static final int TYPE_WRITE = 0;
    public static final int TYPE_LISTEN = 1;
    public static final int TYPE_READ = 2;
    public static final int TYPE_TRANSLATE = 3;

    /**
     * The section picked in the menu; only the menu items in onClick change it, and the start
     * button reads it.
     */
    private int type = TYPE_WRITE;
    /**
     * Set only in the URL-list success branch, so it is null until that request returns.
     */
    private List<CacheUrl> urlList;
    /**
     * Built during field initialization with the activity as context, before onCreate runs.
     */
    private ORMLiteDaoNewExercisesUtils utils = new ORMLiteDaoNewExercisesUtils(this);
    /**
     * The handler dismisses this dialog only when it is non-null.
     */
    private AlertDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_exam_paper);

        paperId = getIntent().getStringExtra("paperId");
        paperName = getIntent().getStringExtra("paperName");
        paperBigImageUrl = getIntent().getStringExtra("imageView");
        from = getIntent().getStringExtra("from");

        tvStartExam = (TextView) findViewById(R.id.tvStartExam);
        tvDownload = (TextView) findViewById(R.id.tvDownload);
        tvRightText = (TextView) findViewById(R.id.tvRightText);
        rlChooseSubject = (RelativeLayout) findViewById(R.id.rlChooseSubject);

        tvWrite = (TextView) findViewById(R.id.tvWrite);
        tvListen = (TextView) findViewById(R.id.tvListen);
        tvRead = (TextView) findViewById(R.id.tvRead);
        tvTranslate = (TextView) findViewById(R.id.tvTranslate);
        rl_cache_hint = (RelativeLayout) findViewById(R.id.rl_cache_hint);
        tvPaperName = (TextView) findViewById(R.id.tvPaperName);
        bigImage = (ImageView) findViewById(R.id.bigImage);
        tvPaperName.setText(paperName);

        // A supplied image URL takes priority; the cached PNG or the default image is used only
        // when no URL is given.
        if (!TextUtils.isEmpty(paperBigImageUrl)) {
            Picasso.with(this).load(paperBigImageUrl)
                    .placeholder(R.drawable.default_image_s)
                    .into(bigImage);
        } else {
            if ("cache".equals(from)) {
                // Example: level "01" with paperName "P1" loads <external
                // storage>/Spark/spark_image_cache1/P1/P1.png; a level other than "01" or "02"
                // loads nothing and leaves the layout's own image.
                if (AppHolder.getInstance().getLevelType().equals("01")) {
                    Picasso.with(this).load(new File(Environment.getExternalStorageDirectory() + "/Spark/spark_image_cache1/" + paperName + "/" + paperName + ".png"))
                            .placeholder(R.drawable.default_image_s)
                            .into(bigImage);
                } else if (AppHolder.getInstance().getLevelType().equals("02")) {
                    Picasso.with(this).load(new File(Environment.getExternalStorageDirectory() + "/Spark/spark_image_cache2/" + paperName + "/" + paperName + ".png"))
                            .placeholder(R.drawable.default_image_s)
                            .into(bigImage);
                }

            } else {
                bigImage.setImageResource(R.drawable.default_image_s);
            }
        }

        // Cached papers hide the download button and make no network request at all.
        if ("cache".equals(from)) {
            tvDownload.setVisibility(View.GONE);
        } else {
            http = new StartExercisesHttp(this, this);
            http.requestUrlList(null, paperId);
        }


    }


    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("我的电子试卷");

    }

    @Override
    public void onRequestSuccess(int requestId) {
        super.onRequestSuccess(requestId);

        // Launch branch: opens the screen for the selected section, passing the paper id and name.
        // Translation has no case here because onClick opens it directly.
        if (requestId == 0) {

            if (type == TYPE_LISTEN) {//听力
                Intent intent = new Intent(ElectronicExamPaperActivity.this, RealExamListen3Activity.class);
                intent.putExtra("paperId", paperId);
                intent.putExtra("paperName", paperName);
                // recordId is added only when the helper holds an exercises record, so the target
                // screen gets it only when one exists.
                if (http.getExercisesRecord() != null) {
                    intent.putExtra("recordId", http.getExercisesRecord().getId());
                }

                startActivity(intent);
            }
            if (type == TYPE_READ) {//阅读
                Intent intent = new Intent(ElectronicExamPaperActivity.this, RealExamRead3Activity.class);
                intent.putExtra("paperId", paperId);
                intent.putExtra("paperName", paperName);
                if (http.getExercisesRecord() != null) {
                    intent.putExtra("recordId", http.getExercisesRecord().getId());
                }
                startActivity(intent);
            }
            if (type == TYPE_WRITE) {//写作
                Intent intent = new Intent(ElectronicExamPaperActivity.this, RealExamWriteActivity.class);
                intent.putExtra("paperId", paperId);
                intent.putExtra("paperName", paperName);
                if (http.getExercisesRecord() != null) {
                    intent.putExtra("recordId", http.getExercisesRecord().getId());
                }
                startActivity(intent);
            }

        }
        // URL-list branch: an empty or missing list returns before any file check.
        if (requestId == 1) {
            urlList = http.getUrlList();
            if (urlList == null || urlList.size() <= 0) {
                return;
            }
            isDownload();
        }
    }

    //缓存数据预览数据
    public void setData() {
        // Mirrors the online launch but adds the "cache" extra and takes recordId from the first
        // local row for paperId. It expects at least one such row, because get(0) on an empty
        // result throws.
        if (type == TYPE_LISTEN) {//听力
            Intent intent = new Intent(ElectronicExamPaperActivity.this, RealExamListen3Activity.class);
            intent.putExtra("paperId", paperId);
            intent.putExtra("paperName", paperName);
            intent.putExtra("cache", "cache");
            if (utils.qryWsldForId(paperId).get(0).getExercisesRecord() != null) {
                intent.putExtra("recordId", utils.qryWsldForId(paperId).get(0).getExercisesRecord().getId());
            }

            startActivity(intent);

        }
        if (type == TYPE_READ) {//阅读
            Intent intent = new Intent(ElectronicExamPaperActivity.this, RealExamRead3Activity.class);
            intent.putExtra("paperId", paperId);
            intent.putExtra("paperName", paperName);
            intent.putExtra("cache", "cache");
            if (utils.qryWsldForId(paperId).get(0).getExercisesRecord() != null) {
                intent.putExtra("recordId", utils.qryWsldForId(paperId).get(0).getExercisesRecord().getId());
            }
            startActivity(intent);
        }
        if (type == TYPE_WRITE) {//写作
            Intent intent = new Intent(ElectronicExamPaperActivity.this, RealExamWriteActivity.class);
            intent.putExtra("paperId", paperId);
            intent.putExtra("paperName", paperName);
            intent.putExtra("cache", "cache");
            if (utils.qryWsldForId(paperId).get(0).getExercisesRecord() != null) {
                intent.putExtra("recordId", utils.qryWsldForId(paperId).get(0).getExercisesRecord().getId());
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are set on every resume, so returning to the screen registers them again.
        // rl_cache_hint gets no listener here.
        tvStartExam.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
        tvRightText.setOnClickListener(this);
        tvWrite.setOnClickListener(this);
        tvListen.setOnClickListener(this);
        tvRead.setOnClickListener(this);
        tvTranslate.setOnClickListener(this);
        rlChooseSubject.setOnClickListener(this);

        // Any exception from isDownload is discarded so resuming still completes, for example when
        // the folder exists but urlList has not arrived yet.
        try {
            isDownload();
        } catch (Exception e) {

        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Start requires a login. Translation opens its screen directly without a progress
        // indicator. The other sections either use setData (cache) or send a request and then show
        // progress.
        if (v == tvStartExam) {
            if (!LoginUtil.checkLogin(this, true)) {
                UiUtil.showShortToast(this, "您需要登录");
                return;
            }
            if (type == TYPE_READ) {//阅读
                if ("cache".equals(from)) {
                    setData();
                } else {
                    // Reading passes 1 as the second argument, while listening and writing pass 0.
                    http.request(paperId, 1);
                }
                showProgress(true);
            }
            if (type == TYPE_TRANSLATE) {//翻译
                Intent intent = new Intent(this, RealExamTranslateActivity.class);
                intent.putExtra("paperId", paperId);
                intent.putExtra("paperName", paperName);
                if ("cache".equals(from)) {
                    intent.putExtra("from", from);
                }
                startActivity(intent);
            }
            if (type == TYPE_LISTEN) {//听力
                if ("cache".equals(from)) {
                    setData();
                } else {
                    http.request(paperId, 0);
                }
                showProgress(true);
            }
            if (type == TYPE_WRITE) {//写作
                if ("cache".equals(from)) {
                    setData();
                } else {
                    http.request(paperId, 0);
                }
                showProgress(true);
            }

        }

        if (v == tvRightText) {
            // Toggles the menu, and the button's selected state follows the menu's visibility.
            if (rlChooseSubject.getVisibility() == View.VISIBLE) {
                hideChooseMenu();
                tvRightText.setSelected(false);
            } else {
                showChooseMenu();
                tvRightText.setSelected(true);
            }
        }

        if (v == rlChooseSubject) {
            hideChooseMenu();
        }
        // Each section item sets type, shows the section name on the header button, and closes the
        // menu.
        if (v == tvWrite) {//写作
            type = TYPE_WRITE;
            tvRightText.setText("写作");
            hideChooseMenu();
            tvRightText.setSelected(false);
        }
        if (v == tvListen) {//听力
            type = TYPE_LISTEN;
            tvRightText.setText("听力");
            hideChooseMenu();
            tvRightText.setSelected(false);
        }
        if (v == tvTranslate) {//翻译
            type = TYPE_TRANSLATE;
            tvRightText.setText("翻译");
            hideChooseMenu();
            tvRightText.setSelected(false);
        }
        if (v == tvRead) {//阅读
            type = TYPE_READ;
            tvRightText.setText("阅读");
            hideChooseMenu();
            tvRightText.setSelected(false);
        }
        if (v == rl_cache_hint) {//缓存提醒
            rl_cache_hint.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the paper folder exists and holds an mp3 named after each URL id. An
     * existing folder with an empty list also yields true. Slashes are removed from the name
     * because it is used as a single folder name: "A/B" becomes "AB", giving
     * .../Spark/spark_real_exam/AB/<id>.mp3. This changes the paperName field itself.
     */
    private boolean isDownload() {
        if (paperName != null && paperName.contains("/")) {
            paperName = paperName.replace("/", "");
        }
        File lyricFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_real_exam/" + paperName);
        if (!lyricFile.exists()) {
            Log.i("json", "文件夹不存在.....");
            return false;
        } else {
            for (int i = 0; i < urlList.size(); i++) {
                File file = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_real_exam/" + paperName + "/" + urlList.get(i).getId() + ".mp3");
                if (!file.exists()) {
                    Log.i("json", "文件不存在.....i = " + i);
                    return false;
                }
            }
            return true;
        }
    }

    private void showChooseMenu() {
        // Fades in over 300 ms, while hiding uses 100 ms and sets GONE right after starting the
        // fade.
        AnimationUtils.AlphaAnimation(rlChooseSubject, 0.0f, 1.0f, 300);
        rlChooseSubject.setVisibility(View.VISIBLE);
    }

    private void hideChooseMenu() {
        AnimationUtils.AlphaAnimation(rlChooseSubject, 1.0f, 0.0f, 100);
        rlChooseSubject.setVisibility(View.GONE);
    }

    @Override
    protected void notifyNoNetwork() {

    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity. Code
     * 1001 closes the dialog, shows a completion toast and relabels the download button; code 1111
     * closes the dialog and asks the user to retry; any other code is ignored.
     */
    private Handler cancelProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    UiUtil.showShortToast(ElectronicExamPaperActivity.this, "下载完成");
                    tvDownload.setText("音频管理");
                    break;
                }
                case 1111: {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    UiUtil.showShortToast(ElectronicExamPaperActivity.this, "下载失败,请重试");
                    break;
                }
            }
        }
    };
}
