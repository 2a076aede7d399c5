/*
 * Runs a timed listening-exam screen. It loads a paper by paperId, flattens its sections, passages
 * and tests into one ordered list, and shows one test per ViewPager page through a
 * RealExamListenChoiceFragment. Paging updates the section header and, while the play button is
 * selected, switches the Player to the new passage's audio. A java.util.Timer ticks once a second
 * on its own thread and hands each tick to mHandler, which shows the elapsed time in the header.
 * Back and the left icon open a quit dialog instead of closing, and a request success with code 1
 * opens the report screen.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.spark.profession.entity.PassageListen;
import com.spark.profession.entity.SectionListen;
import com.spark.profession.entity.TestListen;
import com.spark.profession.fragment.RealExamListenChoiceFragment;
import com.spark.profession.http.RealExamListenHttp;
import com.spark.profession.http.SubmitPaperHttp;
import com.spark.profession.listen_player.Player;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.DeviceUtil;
import com.spark.profession.utils.SharedPrefsUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RealExamListen3WrongActivity extends BaseActivity {

    /**
     * Every test of the paper in section, passage and test order. A page index is an index into
     * this list, and the same list object is handed to each page fragment.
     */
    private List<TestListen> tests = new ArrayList<>();
    private List<PassageListen> passages = new ArrayList<>();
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
    @InjectView(R.id.ivPrevious)
    ImageView ivPrevious;
    @InjectView(R.id.ivPlayAndPause)
    ImageView ivPlayAndPause;
    @InjectView(R.id.ivNext)
    ImageView ivNext;
    @InjectView(R.id.rlClockHint)
    RelativeLayout rlClockHint;
    @InjectView(R.id.ivClock)
    ImageView ivClock;
    @InjectView(R.id.llRightContent)
    LinearLayout llRightContent;
    private Player listenPlayer;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Passage whose audio was last loaded. Its id is compared on each page change to decide
     * whether the audio must switch.
     */
    private PassageListen currentPlayPassage;
    /**
     * True once playUrl has loaded the current passage. False makes the next play press load a URL
     * rather than resume.
     */
    private boolean isPlay = false;
    private String paperId;
    private String recordId;
    private RealExamListenHttp http;
    private SubmitPaperHttp submitPaperHttp;
    //计时
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Elapsed exam time in milliseconds, raised by timer_unit on each tick. It is never reset
     * here, so pausing and resuming continue from the same total.
     */
    private long timer_counting;
    private long timer_unit = 1000;
    private int timerStatus = 0;//0:未开始，1：开始，2：暂停

    private int currentPosition = 0;


    AlertDialog alertDialogQuit;
    AlertDialog alertDialogTime;
    AlertDialog alertDialogSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam_listen3);
        ButterKnife.inject(this);
        // Both ids come from the launching intent. paperId selects the paper to fetch, and
        // recordId is later sent on submit and passed to the fragments and the report.
        Intent intent = getIntent();
        paperId = intent.getStringExtra("paperId");
        recordId = intent.getStringExtra("recordId");
        submitPaperHttp = new SubmitPaperHttp(this, this);
        http = new RealExamListenHttp(this, this);
        // The lists and the pager are only built when onRequestSuccess sees code 0, so until then
        // the pager has no adapter.
        http.request(paperId);
        showProgress(true);
        alertDialogQuit = new AlertDialog.Builder(this).create();
        alertDialogTime = new AlertDialog.Builder(this).create();
        alertDialogSubmit = new AlertDialog.Builder(this).create();
        // Runs after the dialogs exist because initView may call showTimeDialog. It also runs
        // before any data arrives, so tests may still be empty when its listeners fire.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned on every resume so the header back icon goes through onBackPressed, and thus
        // the quit dialog, rather than closing directly.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Back never finishes directly; only the quit dialog's Quit and Estimate actions call finish.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    private void showQuitDialog() {
        // show comes before setContentView so the dialog first builds its own layout, which the
        // inflated view then replaces. Each call inflates a fresh view with new listeners.
        alertDialogQuit.show();
        View view = View.inflate(this, R.layout.alert_quit_listen_exam, null);
        TextView tvQuit = (TextView) view.findViewById(R.id.tvQuit);
        TextView tvEstimate = (TextView) view.findViewById(R.id.tvEstimate);
        TextView tvContinue = (TextView) view.findViewById(R.id.tvContinue);
        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogQuit.dismiss();
                finish();
            }
        });
        tvEstimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report with the test list and sections but without paperId or
                // recordId, unlike the code 1 path in onRequestSuccess.
                Intent intent = new Intent(RealExamListen3WrongActivity.this, RealExamListenReportActivity.class);
                // The cast relies on ArrayList being Serializable; each TestListen must also be
                // serializable for the extra to be written.
                intent.putExtra("list", (Serializable) tests);
                intent.putExtra("sections", http.getSections());
                startActivity(intent);
                finish();
                alertDialogQuit.dismiss();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogQuit.dismiss();
            }
        });

        Window window = alertDialogQuit.getWindow();
        window.setContentView(view);
        //调整往窗口的属性，如大小，背景之类的，先调用 getAttributes()，然后直接修改属性就好
        WindowManager.LayoutParams layoutParams = alertDialogQuit.getWindow().getAttributes();//获取属性
        // Fixes the dialog at 260 dp wide (the other two dialogs use 280 dp), converted to pixels
        // for the current screen density; the height follows the content.
        layoutParams.width = (int) DeviceUtil.dp2px(this, 260);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void showTimeDialog() {
        alertDialogTime.show();
        View view = View.inflate(this, R.layout.alert_listen_exam_time, null);
        TextView tvNoTime = (TextView) view.findViewById(R.id.tvNoTime);
        TextView tvYesTime = (TextView) view.findViewById(R.id.tvYesTime);
        tvNoTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogTime.dismiss();
            }
        });
        tvYesTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting starts timing and marks timerStatus as running. Declining leaves
                // timing as it was, to be started later from the clock area.
                startTimer();
                alertDialogTime.dismiss();
            }
        });

        Window window = alertDialogTime.getWindow();
        window.setContentView(view);
        //调整往窗口的属性，如大小，背景之类的，先调用 getAttributes()，然后直接修改属性就好
        WindowManager.LayoutParams layoutParams = alertDialogTime.getWindow().getAttributes();//获取属性
        layoutParams.width = (int) DeviceUtil.dp2px(this, 280);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

    }


    private void showSubmitDialog() {
        alertDialogSubmit.show();
        View view = View.inflate(this, R.layout.alert_submit_listen_exam, null);
        TextView tvContinue = (TextView) view.findViewById(R.id.tvContinue);
        TextView tvSubmitPaper = (TextView) view.findViewById(R.id.tvSubmitPaper);
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText("听力部分已结束，是否提交听力部分试卷？");
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogSubmit.dismiss();
            }
        });
        tvSubmitPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the answer record by recordId and shows progress. The report screen
                // opens only from onRequestSuccess, not here.
                submitPaperHttp.request(recordId);
                showProgress(true);
                alertDialogSubmit.dismiss();
            }
        });

        Window window = alertDialogSubmit.getWindow();
        window.setContentView(view);
        //调整往窗口的属性，如大小，背景之类的，先调用 getAttributes()，然后直接修改属性就好
        WindowManager.LayoutParams layoutParams = alertDialogSubmit.getWindow().getAttributes();//获取属性
        layoutParams.width = (int) DeviceUtil.dp2px(this, 280);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }


    private void startTimer() {
        // A fresh Timer is needed each time because a cancelled Timer cannot schedule again. The
        // first tick fires at once (delay 0), then every timer_unit ms. Example: start, then ticks
        // at 0, 1000, 2000 and 3000 ms give timer_counting = 4000 just after three seconds.
        timer = new Timer();
        timerTask = new MyTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0L, timer_unit);
        timerStatus = 1;
        ivClock.setImageResource(R.drawable.clock);

    }

    private void initView() {
        // The clock area stays disabled until the user either taps the clock hint or already has
        // timeNoticeExam set; both paths enable it.
        llRightContent.setEnabled(false);
        listenPlayer = new Player(seekbar);
        ivPlayAndPause.setOnClickListener(onClickListener);
        ivNext.setOnClickListener(onClickListener);
        ivPrevious.setOnClickListener(onClickListener);
        rlClockHint.setOnClickListener(onClickListener);
        llRightContent.setOnClickListener(onClickListener);
        // Completion unselects the play button, so the next press resumes through play(). Prepare
        // shows the total length, and playing or seeking updates the current time.
        listenPlayer.setOnMusicPlayListener(new Player.OnMusicPlayListener() {
            @Override
            public void onMusicComplete() {
                ivPlayAndPause.setSelected(false);
            }

            @Override
            public void onMusicPrepared() {
                tvDuration.setText(DateUtil.formateTimerMinAndSec(listenPlayer.getMusicDuration()));
            }

            @Override
            public void onMusicPlaying(long currentTime) {
                tvCurrTime.setText(DateUtil.formateTimerMinAndSec(currentTime));
            }

            @Override
            public void onProgressChanged(String progressTime) {
                tvCurrTime.setText(progressTime);
            }
        });
        // Selected means playing. The button's state at this point picks between pause and play
        // before any audio URL has been loaded.
        if (ivPlayAndPause.isSelected()) {
            listenPlayer.pause();
        } else {
            listenPlayer.play();
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Relies on every test in the pager being found in the sections, which holds
                // because tests was built from those same sections.
                TestListen test = tests.get(position);
                SectionListen section = getCurrentSectionByTestId(test.getId());
                tvSectionName.setText(section.getName());
                tvSectionContent.setText(Html.fromHtml(section.getContent()));
                testNum.setText(test.getsNumber() + ".");
                // The submit bar appears only on the last page. With 5 tests it shows at position
                // 4 and is hidden on 0 to 3.
                if (position == tests.size() - 1) {
                    llJiaojuan.setVisibility(View.VISIBLE);
                } else {
                    llJiaojuan.setVisibility(View.GONE);
                }
                PassageListen passage = getCurrentPassageByTestId(test.getId());
                // Only a passage change touches the audio; paging between tests of the same
                // passage keeps the current playback running.
                if (passage != null && !passage.getId().equals(currentPlayPassage.getId())) {
                    // New audio loads only while the button is in playing state. When paused,
                    // currentPlayPassage stays on the old passage until play is pressed again.
                    if (ivPlayAndPause.isSelected()) {
                        listenPlayer.playUrl(passage.getAudioUrl());
                        currentPlayPassage = passage;
                    } else {
                        // Clearing isPlay sends the next play press through the load branch, which
                        // looks up the passage of currentPosition.
                        isPlay = false;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // On the first visit (flag false) the clock hint is shown and true is stored. Later visits
        // skip the hint, ask about timing at once and enable the clock area.
        boolean isShowNotice = SharedPrefsUtil.getValue(this, "timeNoticeExam", false);
        if (isShowNotice) {
            rlClockHint.setVisibility(View.GONE);
            showTimeDialog();
            llRightContent.setEnabled(true);
        } else {
            rlClockHint.setVisibility(View.VISIBLE);
            SharedPrefsUtil.putValue(this, "timeNoticeExam", true);
        }
        tvJiaojuan.setOnClickListener(onClickListener);
    }


    /**
     * Advances one page. On the last page ViewPager keeps the index within range, so nothing
     * moves.
     */
    public void nextTi() {
        viewPager.setCurrentItem(currentPosition + 1);
    }

    /**
     * Builds pages lazily from tests. FragmentStatePagerAdapter destroys off-screen fragments and
     * keeps only their saved state, so getItem recreates a page when it is revisited.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each fragment receives the whole test list plus its own index, not a single test.
            return RealExamListenChoiceFragment.newInstance(tests, position, recordId);

        }

        @Override
        public int getCount() {
            return tests == null ? 0 : tests.size();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 builds the exam from http's sections. Code 1 opens the report with both ids, and
        // other codes are ignored.
        if (requestCode == 0) {
            if (http.getSections() != null && http.getSections().size() > 0) {
                // Clearing first keeps a repeated success from appending duplicates. The
                // flattening order fixes page numbers: a first passage with 2 tests and a second
                // with 3 give pages 0-1 and 2-4.
                passages.clear();
                tests.clear();
                for (int i = 0; i < http.getSections().size(); i++) {
                    SectionListen section = http.getSections().get(i);
                    passages.addAll(section.getPassList());
                    for (int j = 0; j < section.getPassList().size(); j++) {
                        PassageListen passage = section.getPassList().get(j);
                        tests.addAll(passage.getTestList());
                    }
                }
                myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(myPagerAdapter);
                // Setting the adapter does not report page 0 through onPageSelected, so the first
                // page's header, number and starting passage are filled in here.
                if (tests.size() > 0) {
                    SectionListen s = getCurrentSectionByTestId(tests.get(0).getId());
                    tvSectionName.setText(s.getName());
                    tvSectionContent.setText(Html.fromHtml(s.getContent()));
                    testNum.setText(tests.get(0).getsNumber() + ".");
                    currentPlayPassage = getCurrentPassageByTestId(tests.get(0).getId());
                }
            }
        } else if (requestCode == 1) {
            Intent intent = new Intent(this, RealExamListenReportActivity.class);
            intent.putExtra("list", (Serializable) tests);
            intent.putExtra("sections", http.getSections());
            intent.putExtra("paperId", paperId);
            intent.putExtra("recordId", recordId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Walks sections, passages and tests in order. It returns the passage holding the first test
     * whose id equals testId, or null if none matches or no sections are loaded. testId must be
     * non-null, since equals is called on it.
     */
    private PassageListen getCurrentPassageByTestId(String testId) {
        if (http.getSections() != null) {
            for (int i = 0; i < http.getSections().size(); i++) {
                SectionListen section = http.getSections().get(i);
                for (int j = 0; j < section.getPassList().size(); j++) {
                    PassageListen passage = section.getPassList().get(j);
                    for (int k = 0; k < passage.getTestList().size(); k++) {
                        TestListen test = passage.getTestList().get(k);
                        if (testId.equals(test.getId())) {
                            return passage;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same walk as getCurrentPassageByTestId but returns the enclosing section. Each call costs
     * time in proportion to the total number of tests and runs on every page change.
     */
    private SectionListen getCurrentSectionByTestId(String testId) {
        if (http.getSections() != null) {
            for (int i = 0; i < http.getSections().size(); i++) {
                SectionListen section = http.getSections().get(i);
                for (int j = 0; j < section.getPassList().size(); j++) {
                    PassageListen passage = section.getPassList().get(j);
                    for (int k = 0; k < passage.getTestList().size(); k++) {
                        TestListen test = passage.getTestList().get(k);
                        if (testId.equals(test.getId())) {
                            return section;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("听力");
    }

    /**
     * One listener serves all clickable views. It dispatches by identity with independent ifs, and
     * each view matches at most one branch.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == llRightContent) {
                // Tapping the clock cycles not-started to running, running to paused, and paused
                // back to running. Pausing cancels the Timer and resuming builds a new one,
                // carrying timer_counting over.
                switch (timerStatus) {
                    case 0:
                        startTimer();
                        UiUtil.showShortToast(RealExamListen3WrongActivity.this, "开始计时");
                        break;

                    case 1:
                        timer.cancel();
                        timerStatus = 2;
                        UiUtil.showShortToast(RealExamListen3WrongActivity.this, "已暂停");
                        ivClock.setImageResource(R.drawable.clock_no);
                        break;

                    case 2:
                        startTimer();
                        UiUtil.showShortToast(RealExamListen3WrongActivity.this, "恢复计时");
                        break;

                }
            }
            if (view == ivPlayAndPause) {
                // Selected means playing, so a press while selected pauses.
                if (ivPlayAndPause.isSelected()) {
                    ivPlayAndPause.setSelected(false);
                    listenPlayer.pause();
                } else {
                    // Without loaded audio, the press loads the passage of the current page.
                    // isPlay becomes true only when a non-empty URL was handed to playUrl without
                    // an exception.
                    if (!isPlay) {
                        // Before the paper loads there is nothing to play, so the press is ignored
                        // and the button stays unselected.
                        if (tests.isEmpty()) {
                            return;
                        }
                        ivPlayAndPause.setSelected(true);
                        currentPlayPassage = getCurrentPassageByTestId(tests.get(currentPosition).getId());
                        try {
                            if (currentPlayPassage != null && !TextUtils.isEmpty(currentPlayPassage.getAudioUrl())) {
                                listenPlayer.playUrl(currentPlayPassage.getAudioUrl());
                                isPlay = true;
                            }
                        } catch (Exception e) {
                            UiUtil.showShortToast(RealExamListen3WrongActivity.this, "音频文件错误");
                        }

                    } else {
                        ivPlayAndPause.setSelected(true);
                        listenPlayer.play();
                    }
                }
            }
            if (view == ivNext) {
            }
            if (view == ivPrevious) {
            }
            if (view == tvJiaojuan) {
                showSubmitDialog();
            }
            // Tapping the hint matches the returning-visit path of initView: hide the hint, ask
            // about timing, and enable the clock area.
            if (view == rlClockHint) {
                rlClockHint.setVisibility(View.GONE);
                showTimeDialog();
                llRightContent.setEnabled(true);
            }
        }
    };
    /**
     * Created on the main thread, so its messages run there. It turns timer ticks (what 0) into
     * header text, because the TimerTask thread may not touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    setRightText(DateUtil.formateTimerMinAndSec(timer_counting));
                    break;
            }
        }
    };

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread. The counter is written here and read in handleMessage on
            // the main thread.
            RealExamListen3WrongActivity.this.timer_counting += timer_unit;
            mHandler.sendEmptyMessage(0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the audio, cancels any Timer and drops pending tick messages, so no header update
        // runs after the activity is gone.
        listenPlayer.stop();
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
