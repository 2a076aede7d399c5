/*
 * Drives a listening-practice screen that steps through a list of chapters received in the Intent,
 * starting at a given index. Each chapter's questions and lyric text appear in two ViewPager tabs,
 * and its audio plays through a Player bound to the seek bar. Play, previous, next and play-mode
 * clicks all update the shared fields position, chapter and isPlay. They then pick an audio source
 * by checking two local folders under external storage, falling back to the chapter's URL. A
 * Timer-driven counter and a background download thread both report to the main thread through
 * Handlers, and the fragments hear about chapter changes only through the registered
 * ShowOrHideQuestionListener.
 */
package com.spark.profession.activity;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.ListenQuestion;
import com.spark.profession.entity.NewTypeListenChapter;
import com.spark.profession.fragment.ListenFragment;
import com.spark.profession.fragment.ListenTextFragment;
import com.spark.profession.listen_player.Player;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.SharedPrefsUtil;
import com.spark.profession.utils.SystemUtils;
import com.britetec.asynchttp.Http;
import com.britetec.asynchttp.dialog.ProgressHUD;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for every control, so onClick dispatches by comparing the clicked
 * view against each field.
 */
public class ListenActivity extends BaseActivity {

    /**
     * Full chapter list from the Intent; position indexes into it and chapter caches
     * chapters.get(position), so all three must be changed together when moving between chapters.
     */
    private List<NewTypeListenChapter> chapters;
    private NewTypeListenChapter chapter;
    private TabLayout tablayout;
    private ViewPager viewpager;
    /**
     * Index matches ListenAdapter.getItem: tab 0 shows listenFragment and tab 1 shows
     * listenTextFragment.
     */
    String[] tabTitles = new String[]{"QUESTION", "TEXT"};
    /**
     * Header area that toggles the study timer; it stays disabled until the clock hint is
     * dismissed or was already shown on an earlier visit.
     */
    private LinearLayout llRightContent;
    private ImageView ivShowTitle;    //  是否显示题干
    private SeekBar seekbar;
    private ImageView ivPlayAndPause;  // 播放或暂停
    private TextView tvDuration;
    private TextView tvCurrTime;
    private TextView tvTitle;
    private ImageView ivPrevious;    //  上一个
    private ImageView ivNext;        // 下一个
    private ImageView ivPlayType;    // 播放类型
    private ImageView ivClock;
    private ImageView ivDownload;

    private ListenAdapter adapter;
    private ListenFragment listenFragment;
    private ListenTextFragment listenTextFragment;
    /**
     * True once playUrl has been issued for the current chapter, so the play button resumes with
     * play() instead of reloading; it is cleared when the chapter changes while paused.
     */
    private boolean isPlay = false;  //  当前是否播放
    private ShowOrHideQuestionListener showOrHideQuestionListener; //  设置题干显示或隐藏的监听器

    private Player listenPlayer;
    private String paperId;
    private String paperName;
    private String type;
    private int position;


    /**
     * Transitions: startTimer moves 0 or 2 to 1, a click while in 1 cancels the Timer and moves to
     * 2, and onStart resets to 0.
     */
    private int timerStatus = 0;   //  计时状态：0 为默认.1为在计时，2为暂停

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Tick length in milliseconds; timer_couting gains this much per tick, e.g. after three ticks
     * it holds 3000 and the header shows it formatted by DateUtil.
     */
    private long timer_unit = 1000;
    private long timer_couting;
    /**
     * Zero milliseconds; it is both the counter's starting value and the value mHandler compares
     * against to show the time-up toast.
     */
    private long distination_total = 0 * timer_unit;

    private RelativeLayout rlClockHint;
    private TextView tvPre;
    private TextView tvNext;
    private Http downloadHttp;
    private boolean isDownload = false;
    public final int PLAY_TYPE_SINGLE = 0;
    public final int PLAY_TYPE_ORDER = 1;
    /**
     * Decides what onMusicComplete does: replay the current chapter (single) or advance with
     * nextTing (order).
     */
    private int playType = PLAY_TYPE_SINGLE;  //  0 单曲循环 1 顺序播放
    private ProgressHUD mProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen);
        // The "chapter" extra must hold a serializable List and "position" must be a valid index
        // into it, because the index is passed straight to get.
        chapters = (List<NewTypeListenChapter>) getIntent().getSerializableExtra("chapter");
        paperId = getIntent().getStringExtra("paperId");
        paperName = getIntent().getStringExtra("paperName");
        type = getIntent().getStringExtra("type");
        position = getIntent().getIntExtra("position", -1);
        chapter = chapters.get(position);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        llRightContent = (LinearLayout) findViewById(R.id.llRightContent);
        // Disabled here so the timer cannot be toggled while the first-visit clock hint covers the
        // screen.
        llRightContent.setEnabled(false);
        ivShowTitle = (ImageView) findViewById(R.id.ivShowTitle);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        ivPlayAndPause = (ImageView) findViewById(R.id.ivPlayAndPause);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        tvCurrTime = (TextView) findViewById(R.id.tvCurrTime);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivPrevious = (ImageView) findViewById(R.id.ivPrevious);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivPlayType = (ImageView) findViewById(R.id.ivPlayType);
        ivClock = (ImageView) findViewById(R.id.ivClock);
        ivDownload = (ImageView) findViewById(R.id.ivDownload);
        rlClockHint = (RelativeLayout) findViewById(R.id.rlClockHint);
        tvPre = (TextView) findViewById(R.id.tvPre);
        tvNext = (TextView) findViewById(R.id.tvNext);
        // Selected state mirrors whether the question stem is shown; the screen starts with it
        // unselected.
        ivShowTitle.setSelected(false);

        // The Player is bound to the seek bar at construction; the callbacks set in onStart feed
        // the time labels and lyrics.
        listenPlayer = new Player(seekbar);
        adapter = new ListenAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);
        tablayout.setSelectedTabIndicatorColor(Color.rgb(23, 200, 206));
        // setupWithViewPager creates one tab per adapter page, so the custom tab views can only be
        // applied after that call.
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }

        new ListenFragment();
        // ListenAdapter.getItem hands out these same two instances, so page 0 shows the starting
        // chapter's questions and page 1 its lyrics.
        listenFragment = ListenFragment.newInstance(chapter.getTmList(), paperId, type, paperName);
        listenTextFragment = ListenTextFragment.newInstance(chapter.getLyricList());
        downloadHttp = Http.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("真题听力");
        // Cancelling any earlier Timer before the reset means that returning to the screen always
        // restarts the count at zero in state 0.
        if (timer != null) timer.cancel();
        initTimerStatus();
        setRightText(DateUtil.formateTimerMinAndSec(timer_couting));

        llRightContent.setOnClickListener(this);
        ivShowTitle.setOnClickListener(this);
        ivPlayAndPause.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivPlayType.setOnClickListener(this);
        rlClockHint.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvPre.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        tvTitle.setOnClickListener(this);

        listenPlayer.setOnMusicPlayListener(new Player.OnMusicPlayListener() {
            @Override
            public void onMusicComplete() {
                // Completion acts only while isPlay is true; order mode calls nextTing(false,
                // true), so reaching the last chapter ends silently without a toast.
                if (isPlay) {
                    if (playType == PLAY_TYPE_SINGLE) {
                        // Source lookup: /Spark/spark_new_listen1/<paperName>/<first question
                        // id>.mp3, then the same path under spark_new_listen2, otherwise the
                        // network URL; onClick and nextTing repeat this lookup.
                        File file1 = new File(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen1/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                        File file2 = new File(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen2/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                        if (file1.exists()) {
                            Log.i("json", "正在播放本地音乐.....");
                            listenPlayer.playUrl(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen1/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                        } else if (file2.exists()) {
                            listenPlayer.playUrl(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen2/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                        } else {
                            Log.i("json", "正在播放网络音乐.....");
                            listenPlayer.playUrl(chapter.gettUrl());
                        }
                    } else if (playType == PLAY_TYPE_ORDER) {
                        nextTing(false, true);
                    }
                }
            }

            @Override
            public void onMusicPrepared() {
                tvDuration.setText(DateUtil.formateTimerMinAndSec(listenPlayer.getMusicDuration()));
            }

            @Override
            public void onMusicPlaying(long currTime) {
                tvCurrTime.setText(DateUtil.formateTimerMinAndSec(currTime));
                if (listenTextFragment != null) {
                    // Passes the playback time to the text tab so it can follow the lyric line for
                    // that moment.
                    listenTextFragment.notyfyLyric(currTime);
                }
            }

            @Override
            public void onProgressChanged(String progress) {
                tvCurrTime.setText(progress);
            }
        });

        //获取存入的值
        boolean isShowNotice = SharedPrefsUtil.getValue(this, "timeNoticeNewType", false);
        // The flag is stored as soon as the hint is shown, so only the first visit shows it; the
        // timer toggle stays disabled until the hint is tapped.
        if (isShowNotice) {
            rlClockHint.setVisibility(View.GONE);
            llRightContent.setEnabled(true);
        } else {
            rlClockHint.setVisibility(View.VISIBLE);
            SharedPrefsUtil.putValue(this, "timeNoticeNewType", true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer and removing queued tick messages keeps mHandler from touching
        // views after destruction; stopping the Player ends the audio.
        if (timer != null) timer.cancel();
        mHandler.removeCallbacksAndMessages(null);
        listenPlayer.stop();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to VdsAgent first; the independent if blocks below then run only the
        // branch whose view matches v.
        VdsAgent.onClick(this, v);
        if (v == rlClockHint) {
            rlClockHint.setVisibility(View.GONE);
            llRightContent.setEnabled(true);
        }
        if (v == llRightContent) {
            switch (timerStatus) {
                case 0:
                    startTimer();
                    UiUtil.showShortToast(this, "开始计时");
                    break;

                case 1:
                    // A cancelled java.util.Timer cannot be rescheduled, so resuming from state 2
                    // goes through startTimer to build a new one, while timer_couting keeps the
                    // paused count.
                    timer.cancel();
                    timerStatus = 2;
                    UiUtil.showShortToast(this, "已暂停");
                    ivClock.setImageResource(R.drawable.clock_no);
                    break;

                case 2:
                    startTimer();
                    UiUtil.showShortToast(this, "恢复计时");
                    break;
            }
        }

        if (v == ivPlayAndPause) {
            // Selected means audio is playing, so this branch pauses and leaves isPlay true so the
            // next tap resumes.
            if (ivPlayAndPause.isSelected()) {  //  正在播放
                ivPlayAndPause.setSelected(false);
                listenPlayer.pause();
            } else {   // 暂停状态
                // First start for this chapter: a source must be loaded, and isPlay is set
                // afterwards so later taps only resume.
                if (!isPlay) {   //  尚未开始播放
                    ivPlayAndPause.setSelected(true);
                    File file1 = new File(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen1/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                    File file2 = new File(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen2/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                    if (file1.exists()) {
                        Log.i("json", "正在播放本地音乐.....");
                        listenPlayer.playUrl(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen1/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                    } else if (file2.exists()) {
                        listenPlayer.playUrl(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen2/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                    } else {
                        Log.i("json", "正在播放网络音乐.....");
                        listenPlayer.playUrl(chapter.gettUrl());
                    }
                    isPlay = true;
                } else { // 继续播放
                    ivPlayAndPause.setSelected(true);
                    listenPlayer.play();
                }
            }
        }
        // Toggles the stem state and notifies the listener; with no listener registered only the
        // icon changes.
        if (v == ivShowTitle) {
            if (ivShowTitle.isSelected()) {
                ivShowTitle.setSelected(false);
                if (showOrHideQuestionListener != null) {
                    showOrHideQuestionListener.onStateChanged(false);
                }
            } else {
                ivShowTitle.setSelected(true);
                if (showOrHideQuestionListener != null) {
                    showOrHideQuestionListener.onStateChanged(true);
                }
            }
        }
        if (v == ivNext || v == tvNext) {
            // isForce true makes nextTing show the last-chapter toast when there is no next
            // chapter.
            nextTing(true, true);
        }
        if (v == ivPrevious || v == tvPre) {
            // position is decremented before use, so at index 0 nothing changes; onPrevious is
            // called without a null check, so a listener must already be registered.
            if (position > 0) {
                showOrHideQuestionListener.onPrevious(chapters.get(--position));
                chapter = chapters.get(position);
                if ("play".equals("play")) {
                    // If audio is playing, the previous chapter starts at once; otherwise isPlay
                    // is cleared so the next play tap loads the new chapter instead of resuming
                    // the old audio.
                    if (ivPlayAndPause.isSelected()) {
                        File file1 = new File(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen1/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                        File file2 = new File(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen2/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                        if (file1.exists()) {
                            Log.i("json", "正在播放本地音乐.....");
                            listenPlayer.playUrl(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen1/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                        } else if (file2.exists()) {
                            listenPlayer.playUrl(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen2/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                        } else {
                            Log.i("json", "正在播放网络音乐.....");
                            listenPlayer.playUrl(chapter.gettUrl());
                        }
                    } else {
                        isPlay = false;
                    }
                } else {
                    ivPlayAndPause.setSelected(false);
                    listenPlayer.pause();
                    isPlay = false;
                }
                // Lyrics are replaced here without the non-empty check that nextTing applies.
                listenTextFragment.setLyrics(chapter.getLyricList());
            } else {
                UiUtil.showShortToast(this, "没有上一题了~");
            }
        }
        if (v == ivPlayType) {
            // Selected means order mode; the icon state and playType are switched together.
            if (ivPlayType.isSelected()) {
                ivPlayType.setSelected(false);
                playType = PLAY_TYPE_SINGLE;
            } else {
                ivPlayType.setSelected(true);
                playType = PLAY_TYPE_ORDER;
            }
        }
        if (v == ivDownload) {
            // At least one question is required because the saved file is named after the first
            // question's id.
            if (chapter != null && chapter.getTmList() != null && chapter.getTmList().size() > 0) {
                showProgressWithTextUnCancelable(true, "下载中,请稍候...");
                // The download runs off the main thread, and all UI feedback goes back through
                // cancelProgressHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // the folder playback reads: /Spark/spark_new_listen1|2/<paperName>/
                        String savePath = Environment.getExternalStorageDirectory() + "/Spark/spark_new_listen" + AppHolder.getInstance().getLevelType().substring(1) + "/" + paperName + "/";
                        // Missing directories are created first; createNewFile only runs when the
                        // file is absent, and its failure is only logged before the download is
                        // still tried.
                        File saveFile = new File(savePath);
                        if (!saveFile.exists()) {//不存在
                            saveFile.mkdirs();
                        }
                        File file = new File(savePath, chapter.getTmList().get(0).getId() + ".mp3");
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            SystemUtils su = new SystemUtils();
                            // Success sets isDownload and sends 1001; any exception sends 1111 and
                            // deletes the file, so the playback lookup will not pick up a partial
                            // download as a local copy.
                            su.download(chapter.gettUrl(), file.getAbsolutePath());
                            isDownload = true;
                            cancelProgressHandler.sendEmptyMessage(1001);
                        } catch (Exception e) {
                            cancelProgressHandler.sendEmptyMessage(1111);
                            file.delete();
                        }
                    }
                }).start();
            }

        }
    }

    /**
     * isForce controls the end-of-list toast, and the isPlay parameter, which shadows the field
     * (hence this.isPlay), chooses between keeping audio going and pausing; e.g. at position 2 of
     * 3 chapters, 3 is not less than 3, so nothing moves.
     */
    private void nextTing(boolean isForce, boolean isPlay) {
        if (position + 1 < chapters.size()) {
            position = position + 1;
            chapter = chapters.get(position);
            if (isPlay) {
                // Only a chapter whose play button is in the playing state starts the new audio at
                // once.
                if (ivPlayAndPause.isSelected()) {
                    File file1 = new File(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen1/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                    File file2 = new File(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen2/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                    if (file1.exists()) {
                        Log.i("json", "正在播放本地音乐.....");
                        listenPlayer.playUrl(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen1/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                    } else if (file2.exists()) {
                        listenPlayer.playUrl(Environment.getExternalStorageDirectory() + "/Spark/" + "spark_new_listen2/" + paperName + "/" + chapter.getTmList().get(0).getId() + ".mp3");
                    } else {
                        Log.i("json", "正在播放网络音乐.....");
                        listenPlayer.playUrl(chapter.gettUrl());
                    }
                } else {
                    // Paused: clearing the field makes the next play tap load the new chapter
                    // rather than resume the old one.
                    this.isPlay = false;
                }
            } else {
                // Caller asked not to play: the button, player and isPlay are all put into the
                // stopped state.
                ivPlayAndPause.setSelected(false);
                listenPlayer.pause();
                this.isPlay = false;
            }
            // Tells the questions fragment about the new chapter; this call has no null check, so
            // a listener must be registered before any advance.
            showOrHideQuestionListener.onNext(chapter);
            // When the new chapter has no lyrics, the text tab keeps showing the previous
            // chapter's lines.
            if (chapter != null && chapter.getLyricList() != null && chapter.getLyricList().size() > 0) {
                listenTextFragment.setLyrics(chapter.getLyricList());
            }
        } else {
            if (isForce)
                UiUtil.showShortToast(this, "已经是最后一题了~");
        }
    }

    /**
     * Public hook for code outside this screen to pause audio without changing the play button
     * state.
     */
    public void playerPause() {
        if (listenPlayer != null) listenPlayer.pause();
    }

    public void continuePlay() {
        // Resumes only if the play button shows playing, so a pause the user chose is not undone.
        if (listenPlayer != null && ivPlayAndPause.isSelected()) listenPlayer.play();
    }

    private void startTimer() {
        // Each call makes a fresh Timer and task; the first tick runs immediately (delay 0) and
        // then every timer_unit milliseconds at a fixed rate.
        timer = new Timer();
        timerTask = new MyTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, timer_unit);
        timerStatus = 1;
        ivClock.setImageResource(R.drawable.clock);
    }

    //  初始化计时状态和计时器的数字显示
    private void initTimerStatus() {
        // Returns the counter to distination_total and the icon to the idle clock; the header text
        // is refreshed separately by callers or by the next tick.
        timerStatus = 0;
        timer_couting = distination_total;
        ivClock.setImageResource(R.drawable.clock_no);
    }

    public void setShowOrHideQuestionListener(ShowOrHideQuestionListener showOrHideQuestionListener) {
        this.showOrHideQuestionListener = showOrHideQuestionListener;
    }

    /**
     * Two fixed pages that always return the fragment fields, so the adapter creates no fragments
     * itself.
     */
    class ListenAdapter extends FragmentPagerAdapter {

        public ListenAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? listenFragment : listenTextFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    public View getTabView(int postion) {
        // The tab layout is inflated without a parent; the first tab is preselected to match the
        // pager's initial page 0.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_my_collection, null);
        if (postion == 0) {
            view.setSelected(true);
        }
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(tabTitles[postion]);
        return view;
    }

    public interface ShowOrHideQuestionListener {
        void onStateChanged(boolean isSelected);

        void onPrevious(NewTypeListenChapter chapter);

        void onNext(NewTypeListenChapter chapter);
    }

    /**
     * Created on the main thread, so messages from the Timer thread are handled where views may be
     * changed; message 1 refreshes the header with the current count.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setRightText(DateUtil.formateTimerMinAndSec(timer_couting));
                    // When the count equals distination_total, the time-up toast shows and the
                    // header is forced to "00:00".
                    if (timer_couting == distination_total) {
                        UiUtil.showShortToast(ListenActivity.this, "时间到");
                        setRightText("00:00");
                    }
                    break;
            }
        }
    };

    /**
     * Runs on the Timer's own thread, so it only changes the counter and posts message 1 instead
     * of touching views.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Counts up by one tick, e.g. from 4000 to 5000 ms, before the header refresh is
            // posted.
            timer_couting = timer_couting + timer_unit;
            if (timer_couting == 0) {
                this.cancel();
                initTimerStatus();
            }

            mHandler.sendEmptyMessage(1);
        }
    }

    // 1001 下载完成，1111 下载异常
    private Handler cancelProgressHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Both outcomes first dismiss the progress overlay shown when the download began, then
            // report the result.
            switch (msg.what) {
                case 1001:
                    showProgressWithTextUnCancelable(false, "");
                    UiUtil.showShortToast(ListenActivity.this, "下载完成");
                    break;
                case 1111:
                    showProgressWithTextUnCancelable(false, "");
                    UiUtil.showShortToast(ListenActivity.this, "下载异常");
                    break;
            }

        }
    };

    @Override
    public void showProgressWithTextUnCancelable(boolean isShow, String text) {
        // The shown overlay is kept in mProgressHUD so the later call with isShow false can
        // dismiss it; dismissing with none shown does nothing.
        if (isShow) {
            mProgressHUD = ProgressHUD.show(this, text, true, false, null);
        } else {
            if (mProgressHUD != null) mProgressHUD.dismiss();

        }

    }

}
