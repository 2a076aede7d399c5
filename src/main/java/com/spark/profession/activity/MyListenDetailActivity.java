/*
 * Plays one listening item with its subtitle sentences highlighted in step with the audio,
 * choosing the item's source by the "from" intent extra. "scan" fetches a detail by scan code, and
 * "simple_scan" uses a detail passed in the intent. "simple_list" deserializes a list of
 * ListenArea from a file on external storage on a worker thread, and any other value requests the
 * detail by id through http. Player time callbacks feed LyricLoadHelper, whose listener
 * mLyricListener highlights and scrolls the list. The selected state of the play button, isPlay
 * and position are shared by loading, navigation and request callbacks.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.Lyric.LyricLoadHelper;
import com.spark.profession.R;
import com.spark.profession.adapter.LyricAdapter;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.ListenArea;
import com.spark.profession.entity.Lyric;
import com.spark.profession.entity.Word;
import com.spark.profession.entity.WordScreenListenDetail;
import com.spark.profession.http.ListenAreaHttp;
import com.spark.profession.http.LookUpWordHttp;
import com.spark.profession.http.NewWordsAddHttp;
import com.spark.profession.http.RealExamHttp;
import com.spark.profession.http.WordScreenListenDetailHttp;
import com.spark.profession.listen_player.Player;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.DeviceUtil;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.SharedPrefsUtil;
import com.spark.profession.utils.SystemUtils;
import com.spark.profession.widget.CustomAlertDialog;
import com.spark.profession.widget.WordView;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.List;

/**
 * 新题型听力详情
 */
public class MyListenDetailActivity extends BaseActivity implements WordView.OnWordSelectListener {
    /**
     * Entry mode read from the intent; loading, navigation, playback, the right-hand label and
     * back handling all switch on it.
     */
    private String from;
    private String scanCode;
    /**
     * Per-id detail request; in the default mode its getDetail supplies the subtitle sentences and
     * the audio URL, and the download also reads its audio URL.
     */
    private WordScreenListenDetailHttp http;
    private SystemUtils utils;
    /**
     * Item picked on a worker thread during simple_list navigation, then read on the main thread
     * by simpleNext and simplePre for the page title.
     */
    private ListenArea listenArea;
    /**
     * Items navigated by position; in simple_list mode it is filled from the subtitle file, and
     * other paths read it to build the saved-audio path.
     */
    private List<ListenArea> listenAreas;
    /**
     * Download progress dialog, dismissed by cancelProgressHandler when the download thread
     * reports back.
     */
    private AlertDialog progressDialog;
    /**
     * Index of the current item in listenAreas, taken from the "position" extra (default 0) and
     * moved by the previous and next buttons.
     */
    private int position;
    private File file;
    /**
     * Stream built by the loader thread; it is kept as a field so the IOException branch can also
     * close it.
     */
    private ObjectInputStream ois;
    private ListView mLyricListView;
    private LyricAdapter mLyricAdapter;
    private LyricLoadHelper mLyricLoadHelper;

    private SeekBar seekbar;
    private ImageView ivPlayAndPause;
    private TextView tvDuration;
    private TextView tvCurrTime;
    private ImageView ivPrevious;
    private ImageView ivNext;
    private ImageView ivShow;
    private RelativeLayout rl_cache_hint;
    private ImageView ivMode;
    /**
     * False until the first playUrl for the current source; after that the play button resumes
     * with play() instead of loading the URL again.
     */
    private boolean isPlay = false;
    private LookUpWordHttp lookUpWordHttp;
    private NewWordsAddHttp newWordsAddHttp;

    /**
     * Add-word button of the word dialog; it stays null until the first dialog is built, and
     * onClick compares clicks against it.
     */
    private ImageView bookBtn;

    /**
     * First result of the latest word lookup, used by the pronunciation button and the add-word
     * request.
     */
    private Word word;
    private RealExamHttp realExamHttp;
    /**
     * Toggled between 0 and 1 by ivMode, which swaps the icon to match.
     */
    private int mode = 0;
    private boolean isGoOnPlay = false;
    private Player listenPlayer;
    private ListenAreaHttp listenhttp;
    private WordScreenListenDetail detail;
    /**
     * Main-thread handler for the simple_list worker. 1627 follows a successful list read and 1628
     * a failed one; 1700 and 1728 follow a switch to the next or previous item. Every case hides
     * the loading dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1627:
                    showProgressWithText(false, "");
                    setSimpleListData();
                    break;
                case 1628:
                    showProgressWithText(false, "");
                    break;
                case 1700:
                    // Any exception from retitling or redrawing becomes a toast, so the loading
                    // dialog is still closed afterwards.
                    try {
                        simpleNext();
                    } catch (Exception e) {
                        UiUtil.showShortToast(MyListenDetailActivity.this, "题目获取失败");
                    }
                    showProgressWithText(false, "");
                    break;
                case 1728:
                    try {
                        simplePre();
                    } catch (Exception e) {
                        UiUtil.showShortToast(MyListenDetailActivity.this, "题目获取失败");
                    }
                    showProgressWithText(false, "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds the sentences of the item at position to a fresh adapter and to a fresh
     * LyricLoadHelper wired to mLyricListener. Audio starts only when the play button is already
     * selected; otherwise isPlay stays false, so the first tap loads the URL.
     */
    private void setSimpleListData() {
        if (listenAreas != null && listenAreas.size() > 0) {
            mLyricAdapter = new LyricAdapter(MyListenDetailActivity.this, MyListenDetailActivity.this);
            mLyricAdapter.setLyric(listenAreas.get(position).getLyricList());
            mLyricLoadHelper = new LyricLoadHelper();
            mLyricLoadHelper.setmLyric(listenAreas.get(position).getLyricList());
            mLyricLoadHelper.setLyricListener(mLyricListener);
            mLyricListView.setAdapter(mLyricAdapter);

            if (ivPlayAndPause.isSelected()) {
                listenPlayer.playUrl(listenAreas.get(position).getUrl());
                isPlay = true;
            }
        }
    }

    /**
     * Main-thread handler for the download thread. 1001 follows a downloadWordListen call that
     * returned and 1111 one that threw. Both close the progress dialog, and only 1001 switches the
     * right-hand label to audio management.
     */
    private Handler cancelProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    UiUtil.showShortToast(MyListenDetailActivity.this, "下载完成");
                    setRightText("音频管理");
                    break;
                case 1111:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    UiUtil.showShortToast(MyListenDetailActivity.this, "下载失败,请重试");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the intent extras, binds the views and routes loading by entry mode, then attaches the
     * player listener. onMusicPlaying forwards every tick to mLyricLoadHelper, so each loading
     * path builds a helper before audio plays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_screen_listen_detail);

        from = getIntent().getStringExtra("from");
        scanCode = getIntent().getStringExtra("code");
        position = getIntent().getIntExtra("position", 0);
        // Detail used only in simple_scan mode; when the extra is absent it is null and that mode
        // loads nothing.
        detail = (WordScreenListenDetail) getIntent().getSerializableExtra("detail");
        lookUpWordHttp = new LookUpWordHttp(this, this);
        newWordsAddHttp = new NewWordsAddHttp(this, this);
        realExamHttp = new RealExamHttp(MyListenDetailActivity.this, MyListenDetailActivity.this);

        mLyricListView = (ListView) findViewById(R.id.lrcListView);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        ivPlayAndPause = (ImageView) findViewById(R.id.ivPlayAndPause);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        tvCurrTime = (TextView) findViewById(R.id.tvCurrTime);
        ivPrevious = (ImageView) findViewById(R.id.ivPrevious);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivShow = (ImageView) findViewById(R.id.ivShow);
        rl_cache_hint = (RelativeLayout) findViewById(R.id.rl_cache_hint);
        ivMode = (ImageView) findViewById(R.id.ivMode);

        // The player receives the seek bar, and the listener attached at the end of onCreate
        // updates the time labels.
        listenPlayer = new Player(seekbar);
        ivPlayAndPause.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivShow.setOnClickListener(this);
        ivMode.setOnClickListener(this);

        // scan: request the detail by scan code. The code-7 branch of onRequestSuccess reads
        // realExamHttp's detail and starts playback.
        if (TextUtils.equals("scan", from)) {
            realExamHttp.setType(1);
            realExamHttp.requestByScanCode(AppHolder.getInstance().getLevelType(), scanCode);
            showProgress(true);
        } else if (TextUtils.equals("simple_scan", from)) {
            if (detail != null) {
                mLyricAdapter = new LyricAdapter(MyListenDetailActivity.this, MyListenDetailActivity.this);
                mLyricAdapter.setLyric(detail.getLyricList());
                mLyricLoadHelper = new LyricLoadHelper();
                mLyricLoadHelper.setmLyric(detail.getLyricList());
                mLyricLoadHelper.setLyricListener(mLyricListener);
                mLyricListView.setAdapter(mLyricAdapter);
                if (ivPlayAndPause.isSelected()) {
                    listenPlayer.playUrl(detail.getAudioUrl());
                    isPlay = true;
                }
            }
        } else if (TextUtils.equals("simple_list", from)) {
            try {
                // Fixed file at the external storage root holding the serialized ListenArea list;
                // it is created empty when absent, before the worker reads it.
                file = new File(Environment.getExternalStorageDirectory().getPath() + "/simple_subtitle.txt");
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
            }

            // The loading dialog stays up until message 1627 or 1628 closes it.
            showProgressWithText(true, "数据加载中...");

            // Reading runs off the main thread, and results come back through handler so views are
            // only touched on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileInputStream fis = null;
                    try {
                        //读取
                        fis = new FileInputStream(file);
                        // resolveClass admits only names accepted by isListenAreaClass, and
                        // resolveProxyClass rejects every proxy. A stream naming any other class
                        // ends in InvalidClassException, an IOException, and so message 1628. An
                        // empty file makes this constructor throw EOFException, which takes the
                        // same branch.
                        ois = new ObjectInputStream(fis) {
                            @Override
                            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                                if (!isListenAreaClass(desc.getName())) {
                                    throw new InvalidClassException(desc.getName(), "unexpected class");
                                }
                                return super.resolveClass(desc);
                            }

                            @Override
                            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                                throw new InvalidClassException("proxy", "unexpected class");
                            }
                        };
                        // listenAreas is written on this worker thread and is next read on the
                        // main thread after message 1627.
                        listenAreas = (List<ListenArea>) ois.readObject();
                        handler.sendEmptyMessage(1627);
                        ois.close();
                    } catch (ClassNotFoundException e) {
                        Log.i("json", "ois读对象没有找到类...");
                        handler.sendEmptyMessage(1628);
                        try {
                            fis.close();
                        } catch (Exception ee) {
                        }
                    } catch (IOException e) {
                        Log.i("json", "ois读对象IO异常...");
                        handler.sendEmptyMessage(1628);
                        try {
                            fis.close();
                            ois.close();
                        } catch (Exception ee) {
                        }
                    }
                }
            }).start();
        } else {
            // Default mode: request the current item by id. The code-0 branch of onRequestSuccess
            // then binds its subtitles.
            if (listenAreas != null && position < listenAreas.size()) {
                ListenArea listenArea = listenAreas.get(position);
                http.request(listenArea.getId());
                showProgress(true);
            }
        }

        // Completion clears the play button and preparation fills in the duration. Each playing
        // tick updates the clock, passes the time to the lyric helper and re-selects the button.
        listenPlayer.setOnMusicPlayListener(new Player.OnMusicPlayListener() {
            @Override
            public void onMusicComplete() {
                // With the button cleared and isPlay still true, the next tap resumes through
                // play() instead of loading the URL again.
                ivPlayAndPause.setSelected(false);
            }

            @Override
            public void onMusicPrepared() {
                tvDuration.setText(DateUtil.formateTimerMinAndSec(listenPlayer.getMusicDuration()));
            }

            @Override
            public void onMusicPlaying(long currentTime) {
                tvCurrTime.setText(DateUtil.formateTimerMinAndSec(currentTime));
                mLyricLoadHelper.notifyTime(currentTime);
                ivPlayAndPause.setSelected(true);
            }

            @Override
            public void onProgressChanged(String progressTime) {
                tvCurrTime.setText(progressTime);
            }
        });

    }

    /**
     * Whitelist for the subtitle-file stream. Array names are reduced to their element type:
     * "[Ljava.lang.String;" loses its bracket, then its leading L and trailing semicolon, leaving
     * "java.lang.String", which passes. "[I" reduces to "I", a single character, so primitive
     * arrays pass. Other names pass only under the app's entity package, under java.util, or under
     * java.lang outside java.lang.reflect, so "java.lang.reflect.Method" fails.
     */
    private static boolean isListenAreaClass(String name) {
        String type = name;
        if (type.startsWith("[")) {
            while (type.startsWith("[")) {
                type = type.substring(1);
            }
            if (type.length() == 1) {
                return true;
            }
            if (type.startsWith("L") && type.endsWith(";")) {
                type = type.substring(1, type.length() - 1);
            }
        }
        return type.startsWith("com.spark.profession.entity.")
                || (type.startsWith("java.lang.") && !type.startsWith("java.lang.reflect."))
                || type.startsWith("java.util.");
    }

    /**
     * Reached through message 1700, after the worker set listenArea and the adapter received its
     * sentences; it retitles the page and redraws the list.
     */
    private void simpleNext() {
        setHeadTitle(listenArea.getName());
        mLyricAdapter.notifyDataSetChanged();
    }

    /**
     * Counterpart of simpleNext, reached through message 1728 after a switch to the previous item.
     */
    private void simplePre() {
        setHeadTitle(listenArea.getName());
        mLyricAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // In scan mode, or whenever reading the current item's name throws (null list or
        // out-of-range position), the generic subtitle-listening title is used.
        if (TextUtils.equals("scan", from)) {
            setHeadTitle("字幕听力");
        } else {
            try {
                setHeadTitle(listenAreas.get(position).getName());
            } catch (Exception e) {
                setHeadTitle("字幕听力");
            }

        }
        // The label offers audio management when this item's mp3 is already saved. Otherwise the
        // scan-type modes hide it and the other modes offer the download.
        if (isDownload()) {
            rightText.setText("音频管理");
        } else {
            //如果是扫码做的四套精品，就不显示下载
            if (TextUtils.equals("scan", from) || TextUtils.equals("simple_scan", from) || TextUtils.equals("simple_list", from) || TextUtils.equals("scan_new_4", from)) {
                setRightText("");
            } else {
                rightText.setText("下载音频");
            }
        }

        // The cache hint shows only on the first start: the flag is stored as true right after it
        // is displayed, so later starts hide it.
        boolean isShowNotice = SharedPrefsUtil.getValue(this, "cache_hint_word_screen", false);
        if (isShowNotice) {
            rl_cache_hint.setVisibility(View.GONE);
        } else {
            rl_cache_hint.setVisibility(View.VISIBLE);
            SharedPrefsUtil.putValue(this, "cache_hint_word_screen", true);
        }
        rl_cache_hint.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    /**
     * Applies the same mode rule as onStart for hiding the download label, passing the text to the
     * setRightText(String) overload that this class does not define.
     */
    private void setRightText() {
        //如果是扫码做的四套精品，就不显示下载
        if (TextUtils.equals("scan", from) || TextUtils.equals("simple_scan", from) || TextUtils.equals("simple_list", from) || TextUtils.equals("scan_new_4", from)) {
            setRightText("");
        } else {
            setRightText("下载音频");
        }
    }

    /**
     * Builds <external storage>/spark_subtitle_listen/<name with slashes removed>/<id>.mp3 and
     * reports whether it exists. A name "Unit 1/2" with id 15 gives ".../Unit 12/15.mp3", and a
     * null name gives ".../null/15.mp3". Any exception, such as a null list or an out-of-range
     * position, yields false.
     */
    private boolean isDownload() {
        boolean isDownload = false;
        try {
            String paperName = listenAreas.get(position).getName();
            if (paperName != null) {
                if (paperName.contains("/")) {
                    paperName = paperName.replace("/", "");
                }
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/spark_subtitle_listen/" + paperName + "/" + listenAreas.get(position).getId() + ".mp3");
            if (file.exists()) {
                isDownload = true;
            }
        } catch (Exception e) {
        }
        return isDownload;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The back icon's listener is attached on every resume, and onClick routes it to
        // onBackPressed.
        leftIcon.setOnClickListener(this);
    }

    /**
     * One handler for all clickable views. Each independent if compares v with a view field by
     * identity, so a click runs only the branch for that view.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == rightText) {
            // The label's current text picks the action: the download prompt or the audio cache
            // screen.
            if (TextUtils.equals("下载音频", rightText.getText().toString())) {
                CustomAlertDialog alertDialog = new CustomAlertDialog(this) {
                    @Override
                    public void onDialogConfirmClick() {
                        // The label is read again on confirm, so a label that changed while the
                        // prompt was open skips the download.
                        if (TextUtils.equals("下载音频", rightText.getText().toString())) {
                            // The download needs a non-empty listenAreas, because the target path
                            // comes from the current item.
                            if ((listenAreas != null) && (listenAreas.size() > 0)) {
                                utils = new SystemUtils();
                                progressDialog = new AlertDialog.Builder(MyListenDetailActivity.this).create();
                                final View view = View.inflate(MyListenDetailActivity.this, R.layout.alert_download_progress, null);
                                final ProgressBar progress_download = (ProgressBar) view.findViewById(R.id.progress_download);
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                AlertDialog dialog = progressDialog;
                                // dialog is declared as AlertDialog, so the instanceof test holds
                                // and the dialog is passed to VdsAgent.showDialog.
                                if (!(dialog instanceof AlertDialog)) {
                                    dialog.show();
                                } else {
                                    VdsAgent.showDialog(dialog);
                                }

                                // The content view and size are set after showing: 240 dp wide,
                                // with the height wrapping the content.
                                Window window = progressDialog.getWindow();
                                window.setContentView(view);
                                WindowManager.LayoutParams layoutParams = progressDialog.getWindow().getAttributes();
                                layoutParams.width = (int) DeviceUtil.dp2px(MyListenDetailActivity.this, 240f);
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String paperName = listenAreas.get(position).getName();
                                            if (paperName != null) {
                                                if (paperName.contains("/")) {
                                                    paperName = paperName.replace("/", "");
                                                }
                                            }
                                            // Same path as isDownload, so a finished file turns
                                            // the label into audio management on the next check.
                                            File musicFile = new File(Environment.getExternalStorageDirectory() + "/spark_subtitle_listen/" + paperName + "/" + listenAreas.get(position).getId() + ".mp3");
                                            if (!musicFile.getParentFile().exists()) {
                                                musicFile.getParentFile().mkdirs();
                                            }
                                            utils.setOnDownLoadProgressChange(new SystemUtils.OnDownLoadProgressChange() {
                                                @Override
                                                public void onGetFileSize(int fileSize) {
                                                    Log.i("json", "fileSize = " + fileSize);
                                                    progress_download.setMax(fileSize);
                                                }

                                                @Override
                                                public void onProgressChanged(final int currentSize) {
                                                    // Progress updates are posted to the UI thread
                                                    // before they touch the bar.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progress_download.setProgress(currentSize);
                                                        }
                                                    });
                                                }
                                            });
                                            // The audio URL comes from http's detail, while the
                                            // file name comes from listenAreas at position.
                                            utils.downloadWordListen(http.getDetail().getAudioUrl(), musicFile.getAbsolutePath());
                                            // Sent only when the download call returned without
                                            // throwing. Any exception in this block, including
                                            // while building the path or reading the URL, sends
                                            // 1111 instead.
                                            cancelProgressHandler.sendEmptyMessage(1001);
                                        } catch (Exception e) {
                                            //下载失败   需要重新下载
                                            Log.i("json", "新题型听力,下载音频时下载异常.....");
                                            cancelProgressHandler.sendEmptyMessage(1111);
                                        }
                                    }
                                }).start();
                            } else {
                                UiUtil.showShortToast(MyListenDetailActivity.this, "音频数据有误");
                            }
                        }
                        // Dismisses the prompt whichever branch ran; the download goes on in its
                        // own thread.
                        dismiss();
                    }

                    @Override
                    public void onDialogCancelClick() {
                        dismiss();
                    }
                };
                alertDialog.setTitle("温馨提示");
                alertDialog.setMessage("是否下载该套音频?");
                alertDialog.show();
            } else if (TextUtils.equals("音频管理", rightText.getText().toString())) {
                Intent intent = new Intent(this, MusicCacheActivity.class);
                startActivity(intent);
            }
        }
        if (v == leftIcon) {
            this.onBackPressed();
        }
        if (v == ivPrevious) {
            // The single-item modes have no previous item.
            if ("scan".equals(from) || TextUtils.equals("simple_scan", from)) {
                UiUtil.showShortToast(this, "已经是第一题了");
            } else if (TextUtils.equals("simple_list", from)) {
                // The bounds check keeps position at 0 or above; from position 2, for example, the
                // item at 1 is loaded.
                if (position >= 1) {
                    position--;
                    showProgressWithText(true, "听力加载中...");
                    // The worker picks the item and starts its URL whether or not the button was
                    // selected. The UI thread then swaps the sentences into the existing adapter
                    // and helper before message 1728 redraws.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            listenArea = listenAreas.get(position);
                            listenPlayer.playUrl(listenArea.getUrl());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLyricAdapter.setLyric(listenArea.getLyricList());
                                    mLyricLoadHelper.setmLyric(listenArea.getLyricList());
                                    handler.sendEmptyMessage(1728);
                                }
                            });
                        }
                    }).start();
                } else {
                    UiUtil.showShortToast(this, "已经是第一题了");
                }
            } else {
                // Default mode moves position and requests the new id. Subtitles and audio are
                // replaced in the code-0 branch of onRequestSuccess when the response arrives.
                if (listenAreas != null && position >= 1) {
                    position--;
                    ListenArea listenArea = listenAreas.get(position);
                    http.request(listenArea.getId());
                    showProgress(true);

                    setHeadTitle(listenAreas.get(position).getName());
                } else {
                    UiUtil.showShortToast(this, "已经是第一题了");
                }
            }
        }
        if (v == ivNext) {
            if ("scan".equals(from) || TextUtils.equals("simple_scan", from)) {
                UiUtil.showShortToast(this, "已经是最后一题了");
            } else if (TextUtils.equals("simple_list", from)) {
                // Stops at the last index, size minus one; with three items, position 2 gets the
                // last-item toast.
                if (position < listenAreas.size() - 1) {
                    position++;
                    showProgressWithText(true, "听力加载中...");
                    // Mirror of the previous-item thread, ending with message 1700.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            listenArea = listenAreas.get(position);
                            listenPlayer.playUrl(listenArea.getUrl());
                            isGoOnPlay = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLyricAdapter.setLyric(listenArea.getLyricList());
                                    mLyricLoadHelper.setmLyric(listenArea.getLyricList());
                                    handler.sendEmptyMessage(1700);
                                }
                            });
                        }
                    }).start();
                } else {
                    UiUtil.showShortToast(this, "已经是最后一题了");
                }
            } else {
                if (listenAreas != null && position < listenAreas.size() - 1) {
                    position++;
                    ListenArea listenArea = listenAreas.get(position);
                    http.request(listenArea.getId());
                    showProgress(true);
                    isGoOnPlay = true;
                    setHeadTitle(listenAreas.get(position).getName());
                } else {
                    UiUtil.showShortToast(this, "已经是最后一题了");
                }
            }
        }
        if (v == ivMode) {
            if (mode == 0) {
                mode = 1;
                ivMode.setImageResource(R.drawable.pattern2);
            } else {
                mode = 0;
                ivMode.setImageResource(R.drawable.pattern1);
            }
        }
        if (v == bookBtn) {
            // Adding the word requires LoginUtil.checkLogin to pass. word is the first lookup
            // result stored by onRequestSuccess.
            if (LoginUtil.checkLogin(this, true)) {
                newWordsAddHttp.request(word.getId(), 0);
                showProgress(true);
            } else {
                UiUtil.showShortToast(this, "您需要登录");
            }
        }
        // The same logic runs in every mode once that mode's source is loaded. A selected button
        // means playing, so a tap pauses. Otherwise the first tap loads the source with playUrl
        // and sets isPlay, and later taps resume with play().
        if (v == ivPlayAndPause) {
            if ("scan".equals(from)) {
                if (realExamHttp.getDetail() != null) {
                    if (ivPlayAndPause.isSelected()) {
                        ivPlayAndPause.setSelected(false);
                        listenPlayer.pause();
                    } else {
                        if (!isPlay) {
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.playUrl(realExamHttp.getDetail().getAudioUrl());
                            isPlay = true;
                        } else {
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.play();
                        }
                    }
                }
            } else if (TextUtils.equals("simple_scan", from)) {
                if (detail != null) {
                    if (ivPlayAndPause.isSelected()) {
                        ivPlayAndPause.setSelected(false);
                        listenPlayer.pause();
                    } else {
                        if (!isPlay) {
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.playUrl(detail.getAudioUrl());
                            isPlay = true;
                        } else {
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.play();
                        }
                    }
                }
            } else if (TextUtils.equals("simple_list", from)) {
                if (listenAreas != null && listenAreas.size() > 0) {
                    if (ivPlayAndPause.isSelected()) {
                        ivPlayAndPause.setSelected(false);
                        listenPlayer.pause();
                    } else {
                        if (!isPlay) {
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.playUrl(listenAreas.get(position).getUrl());
                            isPlay = true;
                        } else {
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.play();
                        }
                    }
                }
            } else {
                if (http != null && http.getDetail() != null) {
                    if (ivPlayAndPause.isSelected()) {
                        ivPlayAndPause.setSelected(false);
                        listenPlayer.pause();
                    } else {
                        if (!isPlay) {
                            ivPlayAndPause.setSelected(true);
                            //设置播放的url:如果本地有缓存,使用本地的缓存  如果本地无缓存,使用网络的
                            File file = new File(Environment.getExternalStorageDirectory() + "/spark_subtitle_listen/" + String.valueOf(listenAreas.get(position).getName()).replace("/", "") + "/" + listenAreas.get(position).getId() + ".mp3");
                            if (file.exists()) {
                                listenPlayer.playUrl(file.getAbsolutePath());
                                Log.i("json", "正在播放本地音乐.....");
                            } else {
                                listenPlayer.playUrl(http.getDetail().getAudioUrl());
                                Log.i("json", "正在播放网络音乐.....");
                            }

                            isPlay = true;
                        } else {
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.play();
                        }
                    }
                }
            }

        }
        // Tapping hides the hint for this visit; onStart has already stored that it was shown.
        if (v == rl_cache_hint) {
            rl_cache_hint.setVisibility(View.GONE);
        }
    }

    /**
     * Stops playback so the audio does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        listenPlayer.stop();
    }

    @Override
    public void onBackPressed() {
        // In simple_scan mode back opens SimpleWordScreenListActivity and finishes this one,
        // instead of the default back behaviour.
        if (TextUtils.equals("simple_scan", from)) {
            Intent intent = new Intent(this, SimpleWordScreenListActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Code 0 rebuilds the subtitles from http's detail and code 7 from realExamHttp's detail.
     * CODE_FIND_WORD shows the looked-up word in a dialog.
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            mLyricAdapter = new LyricAdapter(MyListenDetailActivity.this, MyListenDetailActivity.this);
            mLyricAdapter.setLyric(http.getDetail().getLyricList());
            mLyricLoadHelper = new LyricLoadHelper();
            mLyricLoadHelper.setmLyric(http.getDetail().getLyricList());
            mLyricLoadHelper.setLyricListener(mLyricListener);
            mLyricListView.setAdapter(mLyricAdapter);
            if (isDownload()) {
                rightText.setText("音频管理");
            } else {
                //如果是扫码做的四套精品，就不显示下载
                if (TextUtils.equals("scan", from) || TextUtils.equals("simple_scan", from) || TextUtils.equals("simple_list", from) || TextUtils.equals("scan_new_4", from)) {
                    setRightText("");
                } else {
                    rightText.setText("下载音频");
                }
            }
            // The path is built from listenAreas before the play check, so this branch needs
            // listenAreas and a valid position even when the button is not selected.
            File file = new File(Environment.getExternalStorageDirectory() + "/spark_subtitle_listen/" + String.valueOf(listenAreas.get(position).getName()).replace("/", "") + "/" + listenAreas.get(position).getId() + ".mp3");
            // Audio restarts only when the button was selected, so default-mode next/previous
            // keeps playing across items only if playback was running.
            if (ivPlayAndPause.isSelected()) {
                //设置播放的url:如果本地有缓存,使用本地的缓存  如果本地无缓存,使用网络的
                if (!file.exists()) {
                    listenPlayer.playUrl(http.getDetail().getAudioUrl());
                    Log.i("json", "正在播放网络音乐.....");
                } else {
                    listenPlayer.playUrl(file.getAbsolutePath());
                    Log.i("json", "正在播放本地音乐.....");
                }
                isPlay = true;
            }
        }
        if (requestCode == 7) {
            mLyricAdapter = new LyricAdapter(MyListenDetailActivity.this, MyListenDetailActivity.this);
            mLyricAdapter.setLyric(realExamHttp.getDetail().getLyricList());
            mLyricLoadHelper = new LyricLoadHelper();
            mLyricLoadHelper.setmLyric(realExamHttp.getDetail().getLyricList());
            mLyricLoadHelper.setLyricListener(mLyricListener);
            mLyricListView.setAdapter(mLyricAdapter);
            // Unlike code 0, scan results play at once without checking the button; onMusicPlaying
            // then marks it selected.
            listenPlayer.playUrl(realExamHttp.getDetail().getAudioUrl());
            isPlay = true;
        }

        if (requestCode == RequestCode.CODE_FIND_WORD) {
            if (lookUpWordHttp.getWords() != null && lookUpWordHttp.getWords().size() > 0) {
                // Only the first match is shown.
                word = lookUpWordHttp.getWords().get(0);

                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                // As in the download dialog, the declared type makes the test hold, so
                // VdsAgent.showDialog is called.
                if (!(dialog instanceof AlertDialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }

                View view = LayoutInflater.from(this).inflate(R.layout.word_show_layout, null);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView mean = (TextView) view.findViewById(R.id.mean);
                bookBtn = (ImageView) view.findViewById(R.id.bookBtn);
                bookBtn.setOnClickListener(this);
                ImageView playBtn = (ImageView) view.findViewById(R.id.playBtn);
                dialog.setCanceledOnTouchOutside(true);
                playBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Each tap creates a separate Player with no seek bar, apart from
                        // listenPlayer.
                        Player player = new Player(null);
                        if (!TextUtils.isEmpty(word.getKpeAudioPath())) {
                            player.playUrl(word.getKpeAudioPath());
                        } else {
                            UiUtil.showShortToast(MyListenDetailActivity.this, "音频文件不存在");
                        }
                    }
                });

                // The heading is the word, two spaces and the phonetic in brackets: word "apple"
                // with phonetic "ˈæpl" gives "apple  [ˈæpl]".
                name.setText(word.getWord() + "  [" + word.getKpePhonogram() + "]");
                mean.setText(word.getKpeContent());

                // The dialog sits at the top of the screen with DialogTopStyle animations, and its
                // content view is set after showing.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.TOP);
                window.setWindowAnimations(R.style.DialogTopStyle);
                window.setContentView(view);
                //暂停当前播放
                listenPlayer.pause();

                //取消弹窗回复播放
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Pausing for the dialog leaves the button's selected state unchanged, so
                        // playback resumes only if it was running before.
                        if (ivPlayAndPause.isSelected()) {
                            listenPlayer.play();
                        }
                    }
                });
            }
        }
    }

    /**
     * Every LyricLoadHelper built in this class registers this listener, which feeds sentences and
     * the current index to the adapter.
     */
    private LyricLoadHelper.LyricListener mLyricListener = new LyricLoadHelper.LyricListener() {

        @Override
        public void onLyricLoaded(List<Lyric> lyricSentences, int index) {
            // A null sentence list is ignored, and the adapter keeps what it already shows.
            if (lyricSentences != null) {
                mLyricAdapter.setLyric(lyricSentences);
                mLyricAdapter.setCurrentSentenceIndex(index);
                mLyricAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLyricSentenceChanged(int indexOfCurSentence) {
            mLyricAdapter.setCurrentSentenceIndex(indexOfCurSentence);
            mLyricAdapter.notifyDataSetChanged();
            // Scrolls the current sentence to half the list height over 500 ms; with an 800 px
            // list it lands 400 px from the top.
            mLyricListView.smoothScrollToPositionFromTop(indexOfCurSentence, mLyricListView.getHeight() / 2, 500);
        }

    };

    /**
     * Word-select callback; the lookup result is read in the CODE_FIND_WORD branch of
     * onRequestSuccess.
     */
    @Override
    public void onWordSelect(String word) {
        lookUpWordHttp.request(word);
        showProgress(true);
    }

}
