/*
 * Runs a listening exam. It loads a paper's sections from the local store when cache is "cache"
 * and through a network request otherwise, flattens their passages into a question list, and pages
 * through that list with one fragment per question. Entry code from trims the list to wrongIdList
 * (99), or restores saved answers and jumps to the resume question (999). Reaching a question of
 * another passage while playing switches the Player audio, preferring local mp3 files to the URL.
 * An optional elapsed-time count ticks on a Timer and reaches the UI through mHandler, and two
 * shared-preference keys mark the paper in progress until a quit or submit clears them.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.ExercisesRecordItem;
import com.spark.profession.entity.PassageListen;
import com.spark.profession.entity.SectionListen;
import com.spark.profession.entity.TestListen;
import com.spark.profession.fragment.RealExamListenChoiceFragment;
import com.spark.profession.http.RealExamListenHttp;
import com.spark.profession.http.SubmitPaperHttp;
import com.spark.profession.listen_player.Player;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.DeviceUtil;
import com.spark.profession.utils.ORMLiteDaoNewExercisesUtils;
import com.spark.profession.utils.SharedPrefsUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 听力真题
 */
public class RealExamListen3Activity extends BaseActivity {

    @InjectView(R.id.sectionName)
    TextView tvSectionName;
    @InjectView(R.id.tvCurrTime)
    TextView tvCurrTime;
    @InjectView(R.id.sectionContent)
    TextView tvSectionContent;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.llJiaojuan)
    LinearLayout llJiaojuan;
    @InjectView(R.id.tvJiaojuan)
    TextView tvJiaojuan;
    @InjectView(R.id.testNum)
    TextView testNum;
    @InjectView(R.id.seekbar)
    SeekBar seekbar;
    @InjectView(R.id.tvDuration)
    TextView tvDuration;
    @InjectView(R.id.ivPlayAndPause)
    ImageView ivPlayAndPause;
    @InjectView(R.id.rlClockHint)
    RelativeLayout rlClockHint;
    @InjectView(R.id.ivClock)
    ImageView ivClock;
    @InjectView(R.id.llRightContent)
    LinearLayout llRightContent;

    /**
     * Passage whose audio was last loaded into the player. Page changes compare the new question's
     * passage with it to decide whether to switch audio.
     */
    private PassageListen currentPlayPassage;

    /**获取试卷的网络请求*/
    private RealExamListenHttp http;
    /**提交交卷的网络请求*/
    private SubmitPaperHttp submitPaperHttp;

    //intent传过来的数据
    private String paperId;
    /**
     * Exam record id. It is handed to each question fragment, sent with the submit request and
     * passed on to the report.
     */
    private String recordId;
    /**
     * Used as the folder name under both local audio directories when looking for a passage's mp3.
     */
    private String paperName;
    /**
     * Question ids kept when from is 99. The intent value replaces this initial empty list and is
     * null when the extra is absent.
     */
    ArrayList<String> wrongIdList = new ArrayList<>();
    /**
     * Entry code from the intent, 0 when absent. 99 keeps only the questions in wrongIdList, and
     * 999 resumes an unfinished exam.
     */
    private int from;
    /**
     * When it equals "cache", every paper lookup goes to the local store through utils; otherwise
     * lookups use the sections loaded by http.
     */
    private String cache;
    /**
     * Saved answers for the resume case. Each item pairs a question id (gettId) with the id of the
     * chosen choice (getAnswerId).
     */
    ArrayList<ExercisesRecordItem> goOnList;
    /**
     * Index in tests of the question to resume at. 0 means no jump is made.
     */
    private int goOnPosition = 0;
    /**
     * Matched against question ids in the 999 case to set goOnPosition.
     */
    private String tId;         //未完成的id

    /**
     * ViewPager的数据集合
     */
    private List<TestListen> tests = new ArrayList<>();
    /**
     * All passages of all sections in load order, cleared before each rebuild.
     */
    private List<PassageListen> passages = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;
    /**听力播放器*/
    private Player listenPlayer;
    /**
     * False until audio has been loaded for a passage. While it is false, the play button loads a
     * source instead of resuming. Moving to another passage while paused sets it back to false.
     */
    private boolean isPlay = false;
    /**
     * Elapsed exam time in milliseconds. It grows by timer_unit per tick and is never reset, so
     * pausing and resuming continue from the same total.
     */
    private long timer_counting;
    /**
     * Tick length in milliseconds, used both as the Timer period and as each increment.
     */
    private long timer_unit = 1000;
    /**是否启动计时，0是未启动，1是启动中，2是暂停*/
    private int timerStatus = 0;
    /**
     * Index of the page shown, updated in onPageSelected and read by the play button and nextTi.
     */
    private int currentPosition = 0;

    /**
     * Local store helper. qryWsldForId(paperId).get(0) is taken as the paper in cache mode, so the
     * store must hold at least one entry for paperId.
     */
    private ORMLiteDaoNewExercisesUtils utils= new ORMLiteDaoNewExercisesUtils(this);
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages posted from the Timer thread are handled on the UI thread. Message 0 is one tick:
     * it shows timer_counting, formatted by DateUtil, as the header's right text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setRightText(DateUtil.formateTimerMinAndSec(timer_counting));
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * One listener serves the timer area, the play button, the submit button and the clock hint.
     * It tells them apart by comparing the clicked view by identity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == llRightContent) {
                // Timer states: 0 starts a fresh Timer; 1 cancels it and shows the paused clock
                // icon; 2 starts a new Timer, since a cancelled java.util.Timer cannot be
                // scheduled again. timer_counting is kept through all three states.
                switch (timerStatus) {
                    case 0:
                        startTimer();
                        UiUtil.showShortToast(RealExamListen3Activity.this , "开始计时");
                        break;
                    case 1:
                        timer.cancel();
                        timerStatus = 2;
                        UiUtil.showShortToast(RealExamListen3Activity.this , "已暂停");
                        ivClock.setImageResource(R.drawable.clock_no);
                        break;
                    case 2:
                        startTimer();
                        UiUtil.showShortToast(RealExamListen3Activity.this , "恢复计时");
                        break;
                    default:
                        break;
                }
            }
            if (view == ivPlayAndPause) {
                // Selected means playing, so a press on a selected button pauses.
                if (ivPlayAndPause.isSelected()) {
                    ivPlayAndPause.setSelected(false);
                    listenPlayer.pause();
                } else {
                    // No audio is loaded yet, so the passage of the question shown is looked up
                    // and its audio loaded. The mp3 under spark_real_exam1 is tried first, then
                    // the one under spark_real_exam2, then the network URL. Both local files sit
                    // in a folder named after paperName under the external storage root, with the
                    // passage id as file name. Example: passage 12 of paper P is looked for as
                    // Spark/spark_real_exam1/P/12.mp3.
                    if (!isPlay) {
                        ivPlayAndPause.setSelected(true);
                        try {
                            currentPlayPassage = getCurrentPassageByTestId(tests.get(currentPosition).getId());
                            if (currentPlayPassage != null) {
                                // A passage with an empty audio URL loads nothing and leaves
                                // isPlay false.
                                if (!TextUtils.isEmpty(currentPlayPassage.getAudioUrl())) {
                                    File musicFile = new File(Environment.getExternalStorageDirectory() +
                                            "/Spark/spark_real_exam1/" + paperName + "/" + currentPlayPassage.getId() + ".mp3");
                                    File musicFile1 = new File(Environment.getExternalStorageDirectory() +
                                            "/Spark/spark_real_exam2/" + paperName + "/" + currentPlayPassage.getId() + ".mp3");

                                    if (musicFile.exists()) {
                                        listenPlayer.playUrl(Environment.getExternalStorageDirectory() +
                                                "/Spark/spark_real_exam1/" + paperName + "/" + currentPlayPassage.getId() + ".mp3");
                                        Log.i("json", "正在播放本地音乐.....");
                                    } else {
                                        if (musicFile1.exists()) {
                                            listenPlayer.playUrl(Environment.getExternalStorageDirectory() +
                                                    "/Spark/spark_real_exam2/" + paperName + "/" + currentPlayPassage.getId() + ".mp3");
                                            Log.i("json", "正在播放本地音乐.....");
                                        } else {
                                            listenPlayer.playUrl(currentPlayPassage.getAudioUrl());
                                            Log.i("json", "正在播放网络音乐.....");
                                        }
                                    }

                                    isPlay = true;
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while picking or loading the source shows an audio
                            // error toast. An empty tests list is one such case, because
                            // tests.get(currentPosition) then throws.
                            UiUtil.showShortToast(RealExamListen3Activity.this , "音频文件错误");
                        }
                    } else {
                        // Audio for this passage is already loaded, so playback resumes where it
                        // paused.
                        ivPlayAndPause.setSelected(true);
                        listenPlayer.play();
                    }
                }
            }
            if (view == tvJiaojuan) {
                showSubmitDialog();
            }
            // First-run hint. Dismissing it offers the timer choice and unlocks the timer area,
            // which initView disables.
            if (view == rlClockHint) {
                rlClockHint.setVisibility(View.GONE);
                showTimeDialog();
                llRightContent.setEnabled(true);
            }
        }
    };
    /**
     * Recreated by every startTimer call. It is cancelled on pause and in onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**用来标记当前页面是否被遗忘*/
    private boolean isOutOfMind = true;
    /**
     * Each dialog is created once in onCreate and reused. Every show call inflates a fresh layout
     * into it and wires new listeners.
     */
    AlertDialog alertDialogQuit;
    AlertDialog alertDialogSubmit;
    AlertDialog alertDialogTime;

    /**
     * Reads the intent extras, binds the views, then loads the paper. In cache mode it reads the
     * local store at once; otherwise it requests paperId, and the result arrives in
     * onRequestSuccess. initView runs last, after the views are bound and the dialogs exist,
     * because it can show the time dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam_listen3);
        paperId = getIntent().getStringExtra("paperId");
        recordId = getIntent().getStringExtra("recordId");
        paperName = getIntent().getStringExtra("paperName");
        // The casts assume the sender put ArrayLists. An absent extra leaves the field null.
        wrongIdList = (ArrayList<String>) getIntent().getSerializableExtra("wrongIdList");
        from = getIntent().getIntExtra("from", 0);
        cache = getIntent().getStringExtra("cache");
        goOnList = (ArrayList<ExercisesRecordItem>) getIntent().getSerializableExtra("goOnList");
        tId = getIntent().getStringExtra("tId");
        // Binds the @InjectView fields. setData and initView below use them, so this call must
        // come first.
        ButterKnife.inject(this);
        if ("cache".equals(cache)) {
            setData();
        } else {
            // Only the network mode creates these two objects, so both stay null in cache mode.
            submitPaperHttp = new SubmitPaperHttp(this, this);
            http = new RealExamListenHttp(this, this);
            http.request(paperId);
        }
        // Marks this paper as the one in progress, with type 1. Quitting or submitting clears both
        // values, and onDestroy writes them again unless the user quit, submitted or came from the
        // report.
        SharedPrefsUtil.putValue(RealExamListen3Activity.this, "realExamPaperId", paperId);
        SharedPrefsUtil.putValue(RealExamListen3Activity.this, "realExamType", 1);
        if (99 == from) {
            isOutOfMind = false;
        }
        
        alertDialogQuit = new AlertDialog.Builder(this).create();
        alertDialogTime = new AlertDialog.Builder(this).create();
        alertDialogSubmit = new AlertDialog.Builder(this).create();
        initView();
    }

    /**
     * 根据intent里面的cache标志来决定是否在本地获取数据
     */
    private void setData() {
        // Flattens the stored paper into tests, section by section and passage by passage. The
        // from filters run again after each passage is appended, over the whole list so far.
        // Questions already filtered are unaffected by the repeat, so only the newly appended ones
        // change.
        if (utils.qryWsldForId(paperId).get(0).getSections() != null && utils.qryWsldForId(paperId).get(0).getSections().size() > 0) {
            passages.clear();
            tests.clear();
            for (int i = 0; i < utils.qryWsldForId(paperId).get(0).getSections().size(); i++) {
                SectionListen s = utils.qryWsldForId(paperId).get(0).getSections().get(i); //第i个section

                passages.addAll(s.getPassList());
                for (int j = 0; j < s.getPassList().size(); j++) {
                    PassageListen p = s.getPassList().get(j);       //第j个passage
                    tests.addAll(p.getTestList());
                    //试卷报告中进入时，只保留wrongIdList中包含的题
                    if (99 == from && tests != null && tests.size() > 0) {
                        // Removing at m shifts the rest left, so m-- makes the loop revisit the
                        // same index. Example: tests [a,b,c] with wrongIdList [b]: a is removed
                        // and m returns to 0, b is kept, and c is removed, leaving [b]. With a
                        // null or empty wrongIdList, every question is removed.
                        for (int m = 0; m < tests.size(); m++) {
                            String subjectId = tests.get(m).getId();    //第m个test
                            boolean isEqual = false;
                            if (wrongIdList != null && wrongIdList.size() > 0) {
                                for (int k = 0; k < wrongIdList.size(); k++) {
                                    if (TextUtils.equals(wrongIdList.get(k), subjectId)) {
                                        isEqual = true;
                                    }
                                }
                            }
                            if (!isEqual) {
                                tests.remove(m);
                                m--;
                            }
                        }
                    }

                    //继续考试
                    if (999 == from && tests != null && tests.size() > 0) {
                        // For resuming, goOnPosition becomes the index of question tId in the list
                        // built so far. The index stays valid because later passages only append.
                        // Then, for each saved answer whose question id matches, the choice whose
                        // id equals the saved answer id is marked selected. Example: saved (t5,
                        // c2) selects choice c2 of question t5.
                        for (int m = 0; m < tests.size(); m++) {
                            String subjectId = tests.get(m).getId();    //第m个test
                            if (TextUtils.equals(tId,subjectId)){
                                goOnPosition = m;
                            }
                            if (goOnList != null && goOnList.size() > 0) {
                                for (int r = 0; r < goOnList.size(); r++) {
                                    // This local variable hides the field tId inside the loop. It
                                    // holds the saved answer's question id, not the resume
                                    // question.
                                    String tId = goOnList.get(r).gettId();
                                    if (TextUtils.equals(tId,subjectId)) {
                                        if (tests.get(m).getChoiceList()!=null&&tests.get(m).getChoiceList().size()>0) {
                                            for (int q = 0; q < tests.get(m).getChoiceList().size(); q++) {
                                                if (TextUtils.equals(tests.get(m).getChoiceList().get(q).getId(),goOnList.get(r).getAnswerId())) {
                                                    tests.get(m).getChoiceList().get(q).setSelected(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The adapter is created only after tests is complete, since getCount and getItem read
            // tests directly.
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(myPagerAdapter);

            // Header text and number for the first question are set here because ViewPager does
            // not call onPageSelected for the initial page.
            if (tests.size() > 0) {
                SectionListen s;
                s = getCurrentSectionByTestId(tests.get(0).getId());
                tvSectionName.setText(s.getName());
                tvSectionContent.setText(Html.fromHtml(s.getContent()));
                testNum.setText(tests.get(0).getsNumber() + ".");
                currentPlayPassage = getCurrentPassageByTestId(tests.get(0).getId());
            }
            // Jumps to the resume question. Index 0 is already the page shown.
            if (goOnPosition!=0) {
                viewPager.setCurrentItem(goOnPosition);
            }
        }
    }

    /**
     * Opens the report from local data. Sections always come from the local store, so this is
     * called only in cache mode, where the store holds the paper. finish() takes the exam off the
     * back stack, and the paper is no longer marked as in progress.
     */
    private void setDataForSubRequest() {
        SharedPrefsUtil.putValue(RealExamListen3Activity.this, "realExamPaperId", null);
        SharedPrefsUtil.putValue(RealExamListen3Activity.this, "realExamType", 0);
        isOutOfMind = false;
        Intent intent = new Intent(this , RealExamListenReportActivity.class);
        // tests is cast to Serializable, so its runtime list and its elements must be serializable
        // for the extra to be written.
        intent.putExtra("list" , (Serializable) tests);
        intent.putExtra("sections" ,utils.qryWsldForId(paperId).get(0).getSections());
        intent.putExtra("paperId" , paperId);
        intent.putExtra("paperName" , paperName);
        intent.putExtra("recordId" , recordId);
        if ("cache".equals(cache)) {
            intent.putExtra("cache" , cache);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // leftIcon is inherited from BaseActivity. Routing its click to onBackPressed makes the
        // header back arrow also ask before leaving. The listener is set again on every resume.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Back never closes the exam directly; the quit dialog decides what happens.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    /**
     * 退出时的显示框
     */
    private void showQuitDialog() {
        // show() runs before the window content is replaced, because AlertDialog builds its own
        // content when first shown and would otherwise overwrite the custom layout.
        alertDialogQuit.show();
        View view = View.inflate(this , R.layout.alert_quit_listen_exam, null);
        TextView tvQuit = (TextView) view.findViewById(R.id.tvQuit);
        TextView tvEstimate = (TextView) view.findViewById(R.id.tvEstimate);
        TextView tvContinue = (TextView) view.findViewById(R.id.tvContinue);
        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtil.putValue(RealExamListen3Activity.this, "realExamPaperId", null);
                SharedPrefsUtil.putValue(RealExamListen3Activity.this, "realExamType", 0);
                isOutOfMind = false;            //用户主动点击退出
                alertDialogQuit.dismiss();
                finish();
            }
        });
        // Opens the report without submitting. Unlike quit, it leaves the two keys and isOutOfMind
        // untouched, so onDestroy marks the paper as in progress again unless from is 99. Sections
        // come from the local store in cache mode and from http otherwise.
        tvEstimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RealExamListen3Activity.this , RealExamListenReportActivity.class);
                intent.putExtra("list" , (Serializable) tests);
                if ("cache".equals(cache)) {
                    intent.putExtra("sections" ,utils.qryWsldForId(paperId).get(0).getSections());
                    intent.putExtra("paperName" , paperName);
                    intent.putExtra("cache" , cache);
                } else {
                    intent.putExtra("sections" ,http.getSections());
                }
                intent.putExtra("paperId" , paperId);
                intent.putExtra("recordId" , recordId);
                startActivity(intent);
                finish();
                alertDialogQuit.dismiss();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogQuit.dismiss();
            }
        });
        Window window = alertDialogQuit.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams params= alertDialogQuit.getWindow().getAttributes(); //获取对话框当前的参值
        // Width is fixed at 260dp, converted to pixels; height follows the content.
        params.width = (int) DeviceUtil.dp2px(RealExamListen3Activity.this ,260);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * 选择是否计时的显示框
     */
    private void showTimeDialog() {
        // Same show-then-replace order as the quit dialog, at a width of 280dp.
        alertDialogTime.show();
        View view = View.inflate(this , R.layout.alert_listen_exam_time, null);
        TextView tvNoTime = (TextView) view.findViewById(R.id.tvNoTime);
        TextView tvYesTime = (TextView) view.findViewById(R.id.tvYesTime);
        // Declining leaves timerStatus at 0, so a later tap on the timer area can still start the
        // timer.
        tvNoTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogTime.dismiss();
            }
        });
        // Accepting starts counting from the current timer_counting, which is 0 unless a timer has
        // already run.
        tvYesTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTimer();
                alertDialogTime.dismiss();
            }
        });
        Window window = alertDialogTime.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams params= alertDialogTime.getWindow().getAttributes(); //获取对话框当前的参值
        params.width = (int) DeviceUtil.dp2px(RealExamListen3Activity.this ,280);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * 听力部分结束的显示框
     */
    private void showSubmitDialog() {
        alertDialogSubmit.show();
        View view = View.inflate(this , R.layout.alert_submit_listen_exam, null);
        TextView tvContinue = (TextView) view.findViewById(R.id.tvContinue);
        TextView tvSubmitPaper = (TextView) view.findViewById(R.id.tvSubmitPaper);
        TextView content = (TextView) view.findViewById(R.id.content);
        String str = "听力部分已结束，是否提交听力部分试卷？";
        content.setText(str);
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogSubmit.dismiss();
            }
        });
        tvSubmitPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In cache mode the report opens straight from local data. Otherwise
                // submitPaperHttp submits recordId.
                if ("cache".equals(cache)) {
                    setDataForSubRequest();
                } else {
                    submitPaperHttp.request(recordId);
                }
                // The progress indicator is shown in both modes. In cache mode,
                // setDataForSubRequest has already started the report and called finish().
                showProgress(true);
                alertDialogSubmit.dismiss();
            }
        });
        Window window = alertDialogSubmit.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams params= alertDialogSubmit.getWindow().getAttributes(); //获取对话框当前的参值
        params.width = (int) DeviceUtil.dp2px(RealExamListen3Activity.this ,280);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * 启动计时器
     */
    private void startTimer() {
        // A new Timer and task are made every time, since a cancelled Timer cannot be reused. At a
        // fixed rate with no initial delay, the first tick runs at once: from 0, timer_counting
        // becomes 1000 right after starting.
        timer = new Timer();
        timerTask = new MyTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, timer_unit);
        timerStatus = 1;
        ivClock.setImageResource(R.drawable.clock);
    }

    private void initView() {
        // Disabled until the clock hint is dismissed or the time dialog appears, so the timer
        // cannot start before the choice is offered.
        llRightContent.setEnabled(false);
        // Player is given the seek bar. The callbacks below keep the play button, the duration and
        // the current time in step with it.
        listenPlayer = new Player(seekbar);
        ivPlayAndPause.setOnClickListener(onClickListener);
        rlClockHint.setOnClickListener(onClickListener);
        llRightContent.setOnClickListener(onClickListener);
        listenPlayer.setOnMusicPlayListener(new Player.OnMusicPlayListener() {
            @Override
            public void onMusicComplete() {
                // Playback has finished, so the button shows stopped. isPlay stays true, so the
                // next press resumes through play().
                ivPlayAndPause.setSelected(false);
            }

            @Override
            public void onMusicPrepared() {
                tvDuration.setText(DateUtil.formateTimerMinAndSec(listenPlayer.getMusicDuration()));
            }

            @Override
            public void onMusicPlaying(long currentTime) {
                tvCurrTime.setText(DateUtil.formateTimerMinAndSec(currentTime));
                // Keeps the button selected while audio plays, for example after a page change
                // started new audio.
                if (!ivPlayAndPause.isSelected()) {
                    ivPlayAndPause.setSelected(true);
                }
            }

            @Override
            public void onProgressChanged(String progressTime) {
                tvCurrTime.setText(progressTime);
            }
        });
        // The button starts unselected, so play() is called here before any audio has been loaded.
        if (ivPlayAndPause.isSelected()) {
            listenPlayer.pause();
        } else {
            listenPlayer.play();
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Updates the header and number from the section that holds the new question, and
            // shows the submit bar only on the last page. If the question belongs to another
            // passage, it switches the audio while playing; while paused, it clears isPlay so the
            // next press loads the new passage.
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                TestListen testListen = tests.get(position);
                SectionListen currentSection = getCurrentSectionByTestId(testListen.getId());
                tvSectionName.setText(currentSection.getName());
                tvSectionContent.setText(Html.fromHtml(currentSection.getContent()));
                testNum.setText(testListen.getsNumber() + ".");

                // Example: with 20 questions, the submit bar shows only at position 19.
                if (position == tests.size() - 1) {
                    llJiaojuan.setVisibility(View.VISIBLE);
                } else {
                    llJiaojuan.setVisibility(View.GONE);
                }

                // Any exception in the audio switch is discarded, so the page change still
                // completes with the earlier audio state.
                try {
                    // 播放大题音乐
                    PassageListen passageListen = getCurrentPassageByTestId(testListen.getId());
                    // Compared by passage id, so moving between questions of one passage keeps the
                    // same audio running.
                    if (passageListen != null && !passageListen.getId().equals(currentPlayPassage.getId())) {
                        if (ivPlayAndPause.isSelected()) {
                            File musicFile = new File(Environment.getExternalStorageDirectory() +
                                    "/Spark/spark_real_exam1/" + paperName + "/" + passageListen.getId() + ".mp3");
                            File musicFile1 = new File(Environment.getExternalStorageDirectory() +
                                    "/Spark/spark_real_exam2/" + paperName + "/" + passageListen.getId() + ".mp3");

                            if (musicFile.exists()) {
                                listenPlayer.playUrl(Environment.getExternalStorageDirectory() +
                                        "/Spark/spark_real_exam1/" + paperName + "/" + passageListen.getId() + ".mp3");
                                Log.i("json", "正在播放本地音乐.....");
                            } else {
                                if (musicFile1.exists()) {
                                    listenPlayer.playUrl(Environment.getExternalStorageDirectory() +
                                            "/Spark/spark_real_exam2/" + paperName + "/" + passageListen.getId() + ".mp3");
                                    Log.i("json", "正在播放本地音乐.....");
                                } else {
                                    listenPlayer.playUrl(passageListen.getAudioUrl());
                                    Log.i("json", "正在播放网络音乐.....");
                                }
                            }

                            ivPlayAndPause.setSelected(true);
                            currentPlayPassage = passageListen;
                        } else {
                            isPlay = false;
                        }
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // On the first entry ever, the clock hint is shown and timeNotice is stored. Later entries
        // skip straight to the time dialog.
        boolean isShowNotice = SharedPrefsUtil.getValue(RealExamListen3Activity.this, "timeNotice", false);
        if (isShowNotice) {
            rlClockHint.setVisibility(View.GONE);
            showTimeDialog();
            llRightContent.setEnabled(true);
        } else {
            rlClockHint.setVisibility(View.VISIBLE);
            SharedPrefsUtil.putValue(RealExamListen3Activity.this, "timeNotice", true);
        }
        tvJiaojuan.setOnClickListener(onClickListener);
    }

    /**
     * Advances one page. On the last page, ViewPager keeps the index in range, so nothing moves.
     */
    public void nextTi() {
        viewPager.setCurrentItem(currentPosition + 1);
    }
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Handles code 0 as the paper loaded by http, read through http.getSections, with the same
        // flattening as setData. If http returned no sections, no adapter is set.
        if (requestCode == 0 && http.getSections() != null && http.getSections().size() > 0) {
            passages.clear();
            tests.clear();
            for (int i = 0; i < http.getSections().size(); i++) {
                SectionListen s = http.getSections().get(i);
                passages.addAll(s.getPassList());
                for (int j = 0; j < s.getPassList().size(); j++) {
                    PassageListen p = s.getPassList().get(j);
                    tests.addAll(p.getTestList());
                    //试卷报告中进入时，只保留wrongIdList中包含的题
                    if (99 == from && tests != null && tests.size() > 0) {
                        // Same in-place filter as in setData: each removal is followed by m-- so
                        // the shifted element is not skipped.
                        for (int m = 0; m < tests.size(); m++) {
                            String subjectId = tests.get(m).getId();
                            boolean isEqual = false;
                            if (wrongIdList != null && wrongIdList.size() > 0) {
                                for (int k = 0; k < wrongIdList.size(); k++) {
                                    if (TextUtils.equals(wrongIdList.get(k), subjectId)) {
                                        isEqual = true;
                                    }
                                }
                            }
                            if (!isEqual) {
                                tests.remove(m);
                                m--;
                            }
                        }
                    }
                    //继续考试
                    if (999 == from && tests != null && tests.size() > 0) {
                        // Same resume step as in setData: record goOnPosition and mark the saved
                        // choices selected.
                        for (int m = 0; m < tests.size(); m++) {
                            String subjectId = tests.get(m).getId();    //第m个test
                            if (TextUtils.equals(tId,subjectId)){
                                goOnPosition = m;
                            }
                            if (goOnList != null && goOnList.size() > 0) {
                                for (int r = 0; r < goOnList.size(); r++) {
                                    String tId = goOnList.get(r).gettId();
                                    if (TextUtils.equals(tId,subjectId)) {
                                        if (tests.get(m).getChoiceList()!=null&&tests.get(m).getChoiceList().size()>0) {
                                            for (int q = 0; q < tests.get(m).getChoiceList().size(); q++) {
                                                if (TextUtils.equals(tests.get(m).getChoiceList().get(q).getId(),goOnList.get(r).getAnswerId())) {
                                                    tests.get(m).getChoiceList().get(q).setSelected(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The adapter is created only after tests is complete.
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(myPagerAdapter);

            if (tests.size() > 0) {
                SectionListen s;
                s = getCurrentSectionByTestId(tests.get(0).getId());
                tvSectionName.setText(s.getName());
                tvSectionContent.setText(Html.fromHtml(s.getContent()));
                testNum.setText(tests.get(0).getsNumber() + ".");
                currentPlayPassage = getCurrentPassageByTestId(tests.get(0).getId());
            }
            if (goOnPosition!=0) {
                viewPager.setCurrentItem(goOnPosition);
            }
        }
        // Request code 1 moves on to the report with the current tests and their selections.
        // finish() takes the exam off the back stack, and the submitted paper is no longer marked
        // as in progress.
        if (requestCode == 1) {
            SharedPrefsUtil.putValue(RealExamListen3Activity.this, "realExamPaperId", null);
            SharedPrefsUtil.putValue(RealExamListen3Activity.this, "realExamType", 0);
            isOutOfMind = false;
            Intent intent = new Intent(this , RealExamListenReportActivity.class);
            intent.putExtra("list" , (Serializable) tests);
            // Sections come from http here, because in the shown code only the network mode sends
            // a submit request.
            intent.putExtra("sections" ,http.getSections());
            intent.putExtra("paperId" , paperId);
            intent.putExtra("recordId" , recordId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Walks sections, passages and questions in order and returns the first passage holding a
     * question with testId. It returns null if none does or no sections are loaded. The source is
     * the local store in cache mode and http otherwise. testId must not be null, because equals is
     * called on it.
     */
    private PassageListen getCurrentPassageByTestId(String testId) {
        PassageListen temPassage;
        if ("cache".equals(cache)) {
            if (utils.qryWsldForId(paperId).get(0).getSections() != null) {
                for (int i = 0; i < utils.qryWsldForId(paperId).get(0).getSections().size(); i++) {
                    SectionListen section = utils.qryWsldForId(paperId).get(0).getSections().get(i);
                    for (int j = 0; j < section.getPassList().size(); j++) {
                        temPassage = section.getPassList().get(j);
                        for (int k = 0; k < temPassage.getTestList().size(); k++) {
                            TestListen temTest = temPassage.getTestList().get(k);
                            if (testId.equals(temTest.getId())) {
                                return temPassage;
                            }
                        }
                    }
                }
            }
        } else {
            if (http.getSections() != null) {
                for (int i = 0; i < http.getSections().size(); i++) {
                    SectionListen section = http.getSections().get(i);
                    for (int j = 0; j < section.getPassList().size(); j++) {
                        temPassage = section.getPassList().get(j);
                        for (int k = 0; k < temPassage.getTestList().size(); k++) {
                            TestListen temTest = temPassage.getTestList().get(k);
                            if (testId.equals(temTest.getId())) {
                                return temPassage;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same walk as getCurrentPassageByTestId, but it returns the enclosing section, or null when
     * testId is not found or no sections are loaded.
     */
    private SectionListen getCurrentSectionByTestId(String testId) {
        if ("cache".equals(cache)) {
            if (utils.qryWsldForId(paperId).get(0).getSections() != null) {
                for (int i = 0; i < utils.qryWsldForId(paperId).get(0).getSections().size(); i++) {
                    SectionListen s = utils.qryWsldForId(paperId).get(0).getSections().get(i);
                    for (int j = 0; j < s.getPassList().size(); j++) {
                        PassageListen passageListen = s.getPassList().get(j);
                        for (int k = 0; k < passageListen.getTestList().size(); k++) {
                            TestListen temTest = passageListen.getTestList().get(k);
                            if (testId.equals(temTest.getId())) {
                                return s;
                            }
                        }
                    }
                }
            }
        } else {
            if (http.getSections() != null) {
                for (int i = 0; i < http.getSections().size(); i++) {
                    SectionListen s = http.getSections().get(i);
                    for (int j = 0; j < s.getPassList().size(); j++) {
                        PassageListen passageListen = s.getPassList().get(j);
                        for (int k = 0; k < passageListen.getTestList().size(); k++) {
                            TestListen temTest = passageListen.getTestList().get(k);
                            if (testId.equals(temTest.getId())) {
                                return s;
                            }
                        }
                    }
                }
            }
        }
        return null;

    }

    /**
     * No action is taken for this callback.
     */
    @Override
    protected void notifyNoNetwork() {

    }

    /**
     * Pages over tests. getItem builds a new question fragment from the whole list, its index and
     * recordId. The state adapter can destroy pages far from the current one and rebuild them
     * later through getItem.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return RealExamListenChoiceFragment.newInstance(tests, position,recordId);
        }

        @Override
        public int getCount() {
            // A null tests list counts as no pages.
            return tests == null ? 0 : tests.size();
        }
    }

    /**
     * Runs on the Timer thread, so it only updates the count and posts message 0. mHandler then
     * changes the view on the UI thread.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            timer_counting += timer_unit;
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("听力");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the audio and the timer and drops pending tick messages, so mHandler does not
        // touch views after destruction.
        if (listenPlayer != null) {
            listenPlayer.stop();
        }
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        // Unless the user quit, submitted or came from the report, the paper stays marked as in
        // progress.
        if (isOutOfMind) {
            SharedPrefsUtil.putValue(RealExamListen3Activity.this, "realExamPaperId", paperId);
            SharedPrefsUtil.putValue(RealExamListen3Activity.this, "realExamType", 1);
        }
    }
}
