/*
 * Runs an audio-based exam. onCreate reads the paper's extras and requests its questions, and
 * onRequestSuccess flattens the returned sections into one ordered list of tests that backs a
 * fragment pager. onResume then wires the page listener, the player callbacks and the buttons.
 * Pages map one-to-one onto the tests list, so currentPosition, the section header and the
 * question number all come from tests.get(position). Audio is loaded per passage, so moving to a
 * page in a different passage switches the player's URL. Submitting, or choosing the report from
 * the quit dialog, passes tests and sections to SimpleExamReportActivity, stops the player and
 * finishes.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.PassageListen;
import com.spark.profession.entity.SectionListen;
import com.spark.profession.entity.TestListen;
import com.spark.profession.fragment.SimpleExamChoiceFragment;
import com.spark.profession.http.SimpleSeriesHttp;
import com.spark.profession.listen_player.Player;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.DeviceUtil;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimpleExamActivity extends BaseActivity {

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
    /**
     * Constructed with this activity in both arguments. Its getSections list is what every lookup
     * below searches.
     */
    private SimpleSeriesHttp http = new SimpleSeriesHttp(this, this);
    private String paperId;
    private String paperName;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Holds every test of every passage of every section, in response order. The pager position
     * indexes straight into this list.
     */
    private List<TestListen> tests = new ArrayList<TestListen>();
    private List<PassageListen> passages = new ArrayList<PassageListen>();
    /**
     * Index of the selected pager page. It starts at 0 to match the pager's first page, and
     * onClick and nextTi read it.
     */
    private int currentPosition = 0;
    AlertDialog alertDialogSubmit;
    AlertDialog alertDialogQuit;
    private String content;
    private String levelType;
    /**
     * Stays false until the play button first loads a URL successfully. After that the button
     * resumes with play() instead of loading again. Page changes that load audio set it too.
     */
    private boolean isPlay = false;
    /**
     * Set in onDestroy so that later page changes or taps do not load audio on a destroyed screen.
     */
    private boolean isDestroy = false;
    private Player listenPlayer;
    /**
     * Passage whose audio was last loaded. onPageSelected compares its ID with the new page's
     * passage to decide whether to switch the URL.
     */
    private PassageListen currentPlayPassage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_exam);
        // Injection has to come first because the Player below is built from the injected seekbar.
        ButterKnife.inject(this);
        alertDialogSubmit = new AlertDialog.Builder(this).create();
        alertDialogQuit = new AlertDialog.Builder(this).create();
        paperId = getIntent().getStringExtra("paperId");
        content = getIntent().getStringExtra("content");
        levelType = getIntent().getStringExtra("levelType");
        paperName = getIntent().getStringExtra("paperName");
        listenPlayer = new Player(seekbar);
        // The questions arrive later through onRequestSuccess, and an uncancelable loading message
        // is shown meanwhile.
        http.requestSubject(paperId);
        showProgressWithTextUnCancelable(true, "题目加载中...");
    }


    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == RequestCode.CODE_SIMPLE_SUBJECT) {
            // Only the subject response is handled here. A null or empty section list leaves the
            // pager without an adapter.
            if (http.getSections() != null && http.getSections().size() > 0) {
                // Clearing first keeps a repeated success from appending the same tests twice.
                passages.clear();
                tests.clear();
                //拿到所有TestListen
                for (int i = 0; i < http.getSections().size(); i++) {
                    // Example: section A with passages P1 (tests 1, 2) and P2 (test 3), plus
                    // section B with P3 (tests 4, 5), yields tests [1, 2, 3, 4, 5]. Pager position
                    // 3 therefore shows test 4.
                    SectionListen sectionListen = http.getSections().get(i);
                    passages.addAll(sectionListen.getPassList());
                    for (int j = 0; j < sectionListen.getPassList().size(); j++) {
                        PassageListen passageListen = sectionListen.getPassList().get(j);
                        tests.addAll(passageListen.getTestList());
                    }
                }

                // The adapter is created only after tests is filled, because getCount reads
                // tests.size().
                myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(myPagerAdapter);
                // ViewPager does not call onPageSelected for the initial page, so the header, the
                // number and the current passage for page 0 are set here by hand.
                if (tests.size() > 0) {
                    SectionListen section = getCurrentSectionByTestId(tests.get(0).getId());
                    tvSectionName.setText(section.getName());
                    tvSectionContent.setText(Html.fromHtml(section.getContent()));
                    testNum.setText(tests.get(0).getsNumber() + ".");
                    currentPlayPassage = getCurrentPassageByTestId(tests.get(0).getId());
                }
            }
        }
    }


    /**
     * Walks sections, then passages, then tests in order, and returns the section holding the
     * first test whose ID equals id. It returns null when nothing matches or no sections are
     * loaded. id must be non-null because equals is called on it.
     */
    private SectionListen getCurrentSectionByTestId(String id) {
        if (http.getSections() != null) {
            for (int i = 0; i < http.getSections().size(); i++) {
                SectionListen sectionListen = http.getSections().get(i);
                for (int j = 0; j < sectionListen.getPassList().size(); j++) {
                    PassageListen passageListen = sectionListen.getPassList().get(j);
                    for (int k = 0; k < passageListen.getTestList().size(); k++) {
                        TestListen test = passageListen.getTestList().get(k);
                        if (id.equals(test.getId())) {
                            return sectionListen;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Performs the same walk as getCurrentSectionByTestId but returns the enclosing passage, so
     * both lookups agree for any test ID.
     */
    private PassageListen getCurrentPassageByTestId(String id) {
        if (http.getSections() != null) {
            for (int i = 0; i < http.getSections().size(); i++) {
                SectionListen sectionListen = http.getSections().get(i);
                for (int j = 0; j < sectionListen.getPassList().size(); j++) {
                    PassageListen passageListen = sectionListen.getPassList().get(j);
                    for (int k = 0; k < passageListen.getTestList().size(); k++) {
                        TestListen test = passageListen.getTestList().get(k);
                        if (id.equals(test.getId())) {
                            return passageListen;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached again on each resume. leftIcon, inherited from BaseActivity,
        // routes to onBackPressed, which opens the quit dialog.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        // Clearing first stops each resume from stacking another listener, which would run the
        // page logic several times per swipe.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping currentPosition in step lets the play button and nextTi act on the
                // visible test.
                currentPosition = position;
                TestListen test = tests.get(position);
                SectionListen section = getCurrentSectionByTestId(test.getId());
                tvSectionName.setText(section.getName());
                tvSectionContent.setText(Html.fromHtml(section.getContent()));
                testNum.setText(test.getsNumber() + ".");
                // The bar holding tvJiaojuan, which opens the submit dialog, shows only on the
                // last test. With 20 tests it appears at position 19 and hides again on swiping
                // back.
                if (position == tests.size() - 1) {
                    llJiaojuan.setVisibility(View.VISIBLE);
                } else {
                    llJiaojuan.setVisibility(View.GONE);
                }
                PassageListen passage = getCurrentPassageByTestId(test.getId());
                //改变了新的passage后  改变播放器音频地址 并且不暂停当前状态
                if (passage != null && !TextUtils.equals(passage.getId(), currentPlayPassage.getId())) {
                    //如果正在播放的passage与即将改变的passage相同，则不重置音频地址  配置新的音频地址 再播放
                    if (!isDestroy) {
                        // Loads the new passage's URL and marks the button as playing even if
                        // playback was paused. isPlay becomes true, so a later tap resumes instead
                        // of reloading.
                        listenPlayer.playUrl(passage.getAudioUrl());
                        ivPlayAndPause.setSelected(true);
                        currentPlayPassage = passage;
                        isPlay = true;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // These callbacks keep the time labels and the button in step, with the button's selected
        // state meaning playing. Completion clears that state, so the next tap takes the resume
        // branch of onClick.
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
            public void onMusicPlaying(long currentDuration) {
                tvCurrTime.setText(DateUtil.formateTimerMinAndSec(currentDuration));
                // Selects the button only when it is not already selected, so it shows playing
                // whenever progress is reported.
                if (!ivPlayAndPause.isSelected()) {
                    ivPlayAndPause.setSelected(true);
                }
            }

            @Override
            public void onProgressChanged(String progress) {
                tvCurrTime.setText(progress);
            }
        });
        ivPlayAndPause.setOnClickListener(this);
        tvJiaojuan.setOnClickListener(this);
    }

    /**
     * Each call hands the dialog to VdsAgent.showDialog and then replaces the window content with
     * a freshly inflated layout whose listeners are bound anew. The same AlertDialog object is
     * reused across calls.
     */
    private void showSubmitDialog() {
        VdsAgent.showDialog(alertDialogSubmit);
        View dialogFeedback = View.inflate(this, R.layout.alert_submit_listen_exam, null);
        // The view with ID tvContinue only dismisses the dialog, while the view with ID
        // tvSubmitPaper opens the report.
        final TextView tvSubmit = (TextView) dialogFeedback.findViewById(R.id.tvContinue);
        final TextView tvContinue = (TextView) dialogFeedback.findViewById(R.id.tvSubmitPaper);
        final TextView tvContent = (TextView) dialogFeedback.findViewById(R.id.content);
        tvContent.setText("是否交卷?");
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                alertDialogSubmit.dismiss();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //交卷 获取所有test 就能拿到用户答案了。
                Intent intent = new Intent(SimpleExamActivity.this, SimpleExamReportActivity.class);
                // Both lists are cast to Serializable, so their list and element types must be
                // serializable for the intent to carry them.
                intent.putExtra("list", (Serializable) tests);
                intent.putExtra("sections", (Serializable) http.getSections());
                intent.putExtra("content", content);
                intent.putExtra("levelType", levelType);
                startActivity(intent);
                // Stopping the player before finish keeps audio from continuing after the screen
                // closes.
                if (listenPlayer != null) {
                    listenPlayer.stop();
                }
                finish();
            }
        });
        Window window = alertDialogSubmit.getWindow();
        window.setContentView(dialogFeedback);
        android.view.WindowManager.LayoutParams lp = alertDialogSubmit.getWindow().getAttributes();
        // The width is 280dp converted to pixels, and the height wraps the layout.
        lp.width = (int) DeviceUtil.dp2px(this, 280);//宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Offers three choices: quit without a report, open the report with the same extras as
     * submitting, or dismiss and continue. It is built like showSubmitDialog, but 260dp wide.
     */
    private void showQuitDialog() {
        VdsAgent.showDialog(alertDialogQuit);
        View dialogQuit = View.inflate(this, R.layout.alert_quit_listen_exam, null);
        final TextView tvQuit = (TextView) dialogQuit.findViewById(R.id.tvQuit);
        final TextView tvEstimate = (TextView) dialogQuit.findViewById(R.id.tvEstimate);
        final TextView tvContinue = (TextView) dialogQuit.findViewById(R.id.tvContinue);
        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                alertDialogQuit.dismiss();
                if (listenPlayer != null) {
                    listenPlayer.stop();
                }
                finish();
            }
        });

        tvEstimate.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //交卷 获取所有test 就能拿到用户答案了。
                Intent intent = new Intent(SimpleExamActivity.this, SimpleExamReportActivity.class);
                intent.putExtra("list", (Serializable) tests);
                intent.putExtra("sections", (Serializable) http.getSections());
                intent.putExtra("content", content);
                intent.putExtra("levelType", levelType);
                startActivity(intent);
                if (listenPlayer != null) {
                    listenPlayer.stop();
                }
                finish();
                alertDialogQuit.dismiss();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                alertDialogQuit.dismiss();
            }
        });
        Window window = alertDialogQuit.getWindow();
        window.setContentView(dialogQuit);
        android.view.WindowManager.LayoutParams lp = alertDialogQuit.getWindow().getAttributes();
        lp.width = (int) DeviceUtil.dp2px(this, 260);//宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Back never closes the screen directly; it always goes through the quit dialog.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // paperName comes from the intent. If setting it as the title throws, a fixed fallback
        // title is used.
        try {
            setHeadTitle(paperName);
        } catch (Exception e) {
            setHeadTitle("简系列");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The button's selected state doubles as "playing". A tap while selected pauses, and a tap
        // while unselected either loads audio for the first time or resumes.
        if (v == ivPlayAndPause) {
            if (ivPlayAndPause.isSelected()) {
                ivPlayAndPause.setSelected(false);
                listenPlayer.pause();
            } else {
                // First play finds the passage of the current page and loads its URL, doing
                // nothing if the passage is missing or the URL empty. Any exception shows an
                // audio-file error toast and leaves isPlay false, so the next tap tries again.
                if (!isPlay) {
                    try {
                        currentPlayPassage = getCurrentPassageByTestId(tests.get(currentPosition).getId());
                        if (currentPlayPassage != null && !TextUtils.isEmpty(currentPlayPassage.getAudioUrl())) {
                            if (!isDestroy) {
                                listenPlayer.playUrl(currentPlayPassage.getAudioUrl());
                                ivPlayAndPause.setSelected(true);
                                isPlay = true;
                            }

                        }
                    } catch (Exception e) {
                        UiUtil.showShortToast(SimpleExamActivity.this, "音频文件错误");
                    }
                } else {
                    // Once audio has been loaded, a tap resumes the player's current source rather
                    // than reloading the page's passage.
                    ivPlayAndPause.setSelected(true);
                    listenPlayer.play();
                }
            }
        }
        if (v == tvJiaojuan) {
            //交卷
            showSubmitDialog();
        }
    }

    /**
     * Advances one page. On the last page ViewPager clamps the index, so the page stays where it
     * is.
     */
    public void nextTi() {
        viewPager.setCurrentItem(currentPosition + 1);
    }

    /**
     * Creates a new SimpleExamChoiceFragment for each requested position, all sharing the same
     * tests list. The state adapter drops fragments far from the current page and requests them
     * again later.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SimpleExamChoiceFragment.newInstance(tests, position, "");
        }


        @Override
        public int getCount() {
            return tests == null ? 0 : tests.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set first so listeners firing during teardown skip loading audio. Dismissing
        // both dialogs keeps their windows from outliving the activity.
        isDestroy = true;
        alertDialogSubmit.dismiss();
        alertDialogQuit.dismiss();
        if (listenPlayer != null) {
            listenPlayer.stop();
        }
    }
}
