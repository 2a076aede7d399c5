/*
 * Shows one wrong listening question at a time from a list passed in the intent, with a question
 * tab, a text tab and a player for the question's audio. position indexes subjectList,
 * requestSubjectDetail fetches the question for that entry, and onRequestSuccess hands the result
 * to the two fragments. The play button's selected state means playing, and isPlay records whether
 * the current question's audio has been loaded. Moving to another question stops the player and
 * clears both. Previous and next change position and fetch again rather than keeping earlier
 * answers.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.CommentListenWrongQuestion;
import com.spark.profession.entity.ListenQuestion;
import com.spark.profession.entity.MyWrongSubjet;
import com.spark.profession.entity.NewTypeListenChapter;
import com.spark.profession.fragment.ListenTextFragment;
import com.spark.profession.fragment.NewTypeWrongFragment;
import com.spark.profession.http.NewQuestionsByIdHttp;
import com.spark.profession.listen_player.Player;
import com.spark.profession.utils.DateUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class NewTypeListenWrongDetailActivity extends BaseActivity {

    private TabLayout tablayout;
    private ViewPager viewpager;

    /**
     * Tab labels; their count also sets the page count of ListenAdapter.
     */
    String[] tabTitles = new String[]{"QUESTION", "TEXT"};
    private NewTypeWrongFragment newTypeWrongFragment;
    private ListenTextFragment listenTextFragment;
    private ListenAdapter adapter;
    private ShowOrHideQuestionListener showOrHideQuestionListener;
    private ImageView ivShowTitle;
    private SeekBar seekbar;
    private ImageView ivPlayAndPause;
    private Player listenPlayer;
    private TextView tvDuration;
    private TextView tvCurrTime;

    /**
     * False until the current question's audio URL has been handed to the player. The first play
     * press loads the URL and later presses resume.
     */
    private boolean isPlay = false;
    private ImageView ivPrevious;
    private ImageView ivNext;
    /**
     * Index into subjectList of the question shown; the navigation code keeps it between 0 and
     * totalNum - 1.
     */
    private int position = 0;
    private List<MyWrongSubjet.SubjectType> subjectList;
    /**
     * Stays 0 when the list is missing or empty, so nextTing never advances.
     */
    private int totalNum;

    private NewQuestionsByIdHttp newQuestionsByIdHttp = new NewQuestionsByIdHttp(this, this);
    private CommentListenWrongQuestion wrongQuestion;
    private String wrongType;
    private String paperId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_type_listen_wrong_detail);
        Intent intent = getIntent();
        subjectList = (List<MyWrongSubjet.SubjectType> )intent.getSerializableExtra("tlList");
        paperId = intent.getStringExtra("paperId");
        wrongType = intent.getStringExtra("wrongType");

        if (null != subjectList && subjectList.size()>0){
            totalNum = subjectList.size();
        }

        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        ivShowTitle = (ImageView) findViewById(R.id.ivShowTitle);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        ivPlayAndPause = (ImageView) findViewById(R.id.ivPlayAndPause);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        tvCurrTime = (TextView) findViewById(R.id.tvCurrTime);
        ivPrevious = (ImageView) findViewById(R.id.ivPrevious);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivShowTitle.setSelected(false);
        //创建播放器
        listenPlayer = new Player(seekbar);
        newTypeWrongFragment = new NewTypeWrongFragment();
        // Created with null; its lyrics arrive later through setLyrics once a request succeeds.
        listenTextFragment = ListenTextFragment.newInstance(null);
        adapter = new ListenAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);
        tablayout.setSelectedTabIndicatorColor(Color.rgb(23, 200, 206));
        // Custom tab views are set after setupWithViewPager, because that call creates the tabs
        // from the adapter.
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }

        //进去自动请求第一个数据
        try {
            requestSubjectDetail();
        } catch (Exception e) {
        }
    }

    private void requestSubjectDetail() {
        try {
            // A missing list or an out-of-range position throws here, so the retry toast is shown
            // instead of the progress indicator.
            newQuestionsByIdHttp.requestNewQuestion(subjectList.get(position).getNqptId());
            showProgress(true);
        } catch (Exception e) {
            UiUtil.showShortToast(NewTypeListenWrongDetailActivity.this, "数据有误,请重试");
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only request code 1 is handled; any other code leaves the fragments unchanged.
        if (requestCode == 1) {
            wrongQuestion = newQuestionsByIdHttp.getWrongQuestions().get(0);
            // A question without choices is not passed to the fragments. wrongQuestion is still
            // replaced, so the play button uses its URL while the fragments keep the previous
            // question.
            if (wrongQuestion != null && wrongQuestion.getChoiceList() != null && wrongQuestion.getChoiceList().size() > 0) {
                // The wrong question is copied into a one-element ListenQuestion list for the
                // fragment; only the fields set below are carried over.
                ArrayList<ListenQuestion> questions = new ArrayList<ListenQuestion>();
                ListenQuestion questionBean = new ListenQuestion();
                questionBean.setChoiceList(wrongQuestion.getChoiceList());
                questionBean.setId(wrongQuestion.getId());
                questionBean.settAnalysisUrl(wrongQuestion.gettAnalysisUrl());
                questionBean.settNum(wrongQuestion.gettNum());
                questionBean.settSubject(wrongQuestion.gettSubject());
                questions.add(questionBean);
                newTypeWrongFragment.setQuestions(questions);
                newTypeWrongFragment.setType(wrongQuestion.getType());
                newTypeWrongFragment.setPaperId(paperId);
                listenTextFragment.setLyrics(wrongQuestion.getLyricList());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("真题听力");
        ivShowTitle.setOnClickListener(this);
        ivPlayAndPause.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);

        // Registered on every start; the player's times are formatted with DateUtil before
        // display.
        listenPlayer.setOnMusicPlayListener(new Player.OnMusicPlayListener() {
            @Override
            public void onMusicPrepared() {
                tvDuration.setText(DateUtil.formateTimerMinAndSec(listenPlayer.getMusicDuration()));
            }

            @Override
            public void onMusicPlaying(long currentPosition) {
                tvCurrTime.setText(DateUtil.formateTimerMinAndSec(currentPosition));
                if (null != listenTextFragment)
                    listenTextFragment.notyfyLyric(currentPosition);//滚动字幕
            }

            @Override
            public void onMusicComplete() {

            }

            @Override
            public void onProgressChanged(String progress) {
                tvCurrTime.setText(progress);
            }
        });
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
        // The player is stopped only here, so audio keeps playing while the activity is paused or
        // in the background.
        listenPlayer.stop();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        if (v == ivPlayAndPause) {
            // Selected means playing, so pressing it now pauses and clears the state.
            if (ivPlayAndPause.isSelected()) {
                ivPlayAndPause.setSelected(false);
                listenPlayer.pause();
            } else if (!isPlay) {//如果是第一次 则需要重置player
                // Until a response arrives wrongQuestion is null, and the press does nothing.
                if(null!=wrongQuestion) {
                    ivPlayAndPause.setSelected(true);
                    listenPlayer.playUrl(wrongQuestion.gettUrl());
                    isPlay = true;
                }
            } else {
                ivPlayAndPause.setSelected(true);
                listenPlayer.play();
            }
        }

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
        if (v == ivNext) {
            nextTing(true, false);
        }
        if (v == ivPrevious) {
            // Example: at position 0 only the toast is shown. At position 2 it moves to 1, fetches
            // that entry, stops the audio and requires a fresh URL load on the next play.
            if (position > 0) {
                position--;
                requestSubjectDetail();
                ivPlayAndPause.setSelected(false);
                listenPlayer.stop();
                isPlay = false;
            } else {
                UiUtil.showShortToast(this, "没有上一题了");
            }
        }
    }

    /**
     * Moves to the next entry when there is one; isClicked decides whether the end-of-list toast
     * is shown, and the button is unselected in both cases. For example, with totalNum 3,
     * positions 0 and 1 advance, while at 2 only the toast appears.
     */
    private void nextTing(boolean isClicked, boolean onComplete) {
        if (position < totalNum - 1) {
            position++;
            requestSubjectDetail();
            ivPlayAndPause.setSelected(false);
            listenPlayer.stop();
            isPlay = false;
        } else {
            ivPlayAndPause.setSelected(false);
            if (isClicked)
                UiUtil.showShortToast(this, "已经是最后一题了~");
        }
    }


    /**
     * 暂停播放器
     */
    public void playerPause() {
        // Pauses without touching the button's selected state, so continuePlay can tell whether
        // playback should resume.
        if (null != listenPlayer)
            listenPlayer.pause();
    }

    /**
     * 继续play
     */
    public void continuePlay() {
        if (null != listenPlayer) {
            // Resumes only if the button still shows playing, meaning the user had not paused it
            // through the button.
            if (ivPlayAndPause.isSelected())
                listenPlayer.play();
        }
    }

    public void setShowOrHideQuestionListener(ShowOrHideQuestionListener showOrHideQuestionListener) {
        this.showOrHideQuestionListener = showOrHideQuestionListener;
    }

    /**
     * 切换问题或文字稿的自定列表
     */
    class ListenAdapter extends FragmentPagerAdapter {

        public ListenAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? newTypeWrongFragment : listenTextFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment restored by the FragmentManager instead
            // of calling getItem. The fields are refreshed here so they point at the fragments
            // actually shown; otherwise onRequestSuccess would fill fragments that are not on
            // screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                newTypeWrongFragment = (NewTypeWrongFragment) fragment;
            } else {
                listenTextFragment = (ListenTextFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    public View getTabView(int position) {
        // Tab 0 starts selected to match the pager's first page.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_my_collection, null);
        if (position == 0) {
            view.setSelected(true);
        }
        TextView tv = (TextView) view.findViewById(R.id.textview);
        tv.setText(tabTitles[position]);
        return view;
    }

    /**
     * Callback for the show-question toggle; this activity calls only onStateChanged.
     */
    public interface ShowOrHideQuestionListener {
        public void onStateChanged(boolean show);

        public void onNext(NewTypeListenChapter chapter);

        public void onPrevious(NewTypeListenChapter chapter);

    }


}
