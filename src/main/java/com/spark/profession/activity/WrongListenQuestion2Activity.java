/*
 * Shows one listening question from a wrong-answer list and lets the user step through that list.
 * onCreate reads the list and the start index from the intent, then asks NewQuestionsByIdHttp for
 * that question by id. The code-1 reply builds the two-tab pager, with the question fragment and
 * the text fragment. Code-2 replies come from the next and previous buttons and push the new
 * question into those same fragments. A Player bound to the seek bar plays the audio, and its
 * playing callback updates the clock and moves lyric highlighting in the text fragment.
 */
package com.spark.profession.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.CommentListenWrongQuestion;
import com.spark.profession.entity.CommonWrong;
import com.spark.profession.fragment.ListenFragment;
import com.spark.profession.fragment.ListenTextFragment;
import com.spark.profession.fragment.NewTypeListenFragment;
import com.spark.profession.http.NewQuestionsByIdHttp;
import com.spark.profession.listen_player.Player;
import com.spark.profession.utils.DateUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WrongListenQuestion2Activity extends BaseActivity {
    private TabLayout tablayout;
    private ViewPager viewpager;
    String[] tabTitles = new String[]{"QUESTION", "TEXT"};
    private ListenFragment listenFragment;
    private NewTypeListenFragment newTypeListen;
    private ListenTextFragment listenTextFragment;

    private ImageView ivShowTitle, ivPlayAndPause, ivPrevious, ivNext;
    private TextView tvDuration, tvCurrTime;
    private String type;
    private SeekBar seekbar;
    private ListenAdapter adapter;
    private boolean isPlay = false;//音频地址是否已加载
    private ShowOrHideQuestionListener showOrHideQuestionListener;

    private Timer timer;
    private TimerTask timerTask;
    private int timerStatus = 0;
    private long timer_unit = 1000;
    private long distination_total = 0 * timer_unit;
    private long timer_couting = 0L;
    /**
     * position is the index of the shown question in commonWrong.getRtl(). It starts at
     * childPosition and only the next and previous buttons change it.
     */
    private int position, childPosition;
    private String id, name, paperId;
    private CommonWrong commonWrong;
    private NewQuestionsByIdHttp newQuestionsByIdHttp;
    private Player listenPlayer;
    private CommentListenWrongQuestion question;
    private List<CommentListenWrongQuestion> questions;
    /**
     * Set to 1 by next and 2 by previous. The code-2 branch of onRequestSuccess reads it to choose
     * onNext or onPrevious.
     */
    private int playtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_listen_question2);
        paperId = getIntent().getStringExtra("paperId");
        name = getIntent().getStringExtra("name");
        childPosition = getIntent().getIntExtra("indexC", -1);
        position = childPosition;
        commonWrong = (CommonWrong) getIntent().getSerializableExtra("data");
        id = commonWrong.getRtl().get(childPosition).getId();
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        ivShowTitle = (ImageView) findViewById(R.id.ivShowTitle);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        ivPlayAndPause = (ImageView) findViewById(R.id.ivPlayAndPause);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        tvCurrTime = (TextView) findViewById(R.id.tvCurrTime);
        ivPrevious = (ImageView) findViewById(R.id.ivPrevious);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivShowTitle.setSelected(true);
        listenPlayer = new Player(seekbar);
        newQuestionsByIdHttp = new NewQuestionsByIdHttp(this, this);
        // Next and previous pass code 2 explicitly. onRequestSuccess builds the pager only in its
        // code-1 branch.
        newQuestionsByIdHttp.requestNewQuestion(id);

    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Both fragments are created before setAdapter, so getItem returns real instances and not
        // null.
        if (requestCode == 1) {
            questions = newQuestionsByIdHttp.getDatas();
            // Only the first element of the reply is used as the current question.
            question = questions.get(0);
            adapter = new ListenAdapter(getSupportFragmentManager());
            listenTextFragment = ListenTextFragment.newInstance(question.getLyricList());
            newTypeListen = NewTypeListenFragment.newInstance(question, paperId, question.getType());
            viewpager.setAdapter(adapter);
            tablayout.setupWithViewPager(viewpager);
            tablayout.setSelectedTabIndicatorColor(Color.rgb(23, 200, 206));
            // Each tab gets a custom view from getTabView; tab 0 starts selected.
            for (int i = 0; i < tablayout.getTabCount(); i++) {
                TabLayout.Tab tab = tablayout.getTabAt(i);
                tab.setCustomView(getTabView(i));
            }
        }
        // Code 2 keeps the existing fragments. Only the lyrics and the question handed to the
        // listener change, and the listener is expected to be set by then.
        if (requestCode == 2) {
            questions = newQuestionsByIdHttp.getDatas();
            question = questions.get(0);
            listenTextFragment.setLyrics(question.getLyricList());
            if (playtype == 1) {
                showOrHideQuestionListener.onNext(question);
            } else {
                showOrHideQuestionListener.onPrevious(question);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle(name);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ivShowTitle.setOnClickListener(this);
        ivPlayAndPause.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        // The player callbacks are registered again on every resume, replacing the previous set.
        listenPlayer.setOnMusicPlayListener(new Player.OnMusicPlayListener() {
            @Override
            public void onMusicPrepared() {
                tvDuration.setText(DateUtil.formateTimerMinAndSec(listenPlayer.getMusicDuration()));
            }

            @Override
            public void onMusicComplete() {
            }

            @Override
            public void onMusicPlaying(long currentTime) {
                tvCurrTime.setText(DateUtil.formateTimerMinAndSec(currentTime));
                if (listenTextFragment != null) {
                    listenTextFragment.notyfyLyric(currentTime);
                }
            }

            @Override
            public void onProgressChanged(String progressTime) {

            }
        });
        // Playback resumes only if the button was left in its playing (selected) state.
        if (ivPlayAndPause.isSelected()) {
            listenPlayer.play();
        } else {
            listenPlayer.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio stops in the background; onResume restarts it only if the button still shows
        // playing.
        listenPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listenPlayer.stop();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Before the first reply, question is null and this button does nothing.
        if (v == ivPlayAndPause && question != null) {
            if (ivPlayAndPause.isSelected()) {
                ivPlayAndPause.setSelected(false);
                listenPlayer.pause();
            } else {
                // isPlay is false until the first start. That first press loads the audio with
                // playUrl; once isPlay is true, later presses call play().
                if (!isPlay) {
                    ivPlayAndPause.setSelected(true);
                    listenPlayer.playUrl(question.gettUrl());
                    isPlay = true;
                } else {
                    ivPlayAndPause.setSelected(true);
                    listenPlayer.play();
                }
            }
        }
        // Toggles the question's visibility and forwards the new state when a listener is set.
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
            // For example, with 5 questions and position 4, 5 < 5 fails and a toast is shown
            // instead of a request.
            if (position + 1 < commonWrong.getRtl().size()) {
                position++;
                // A fresh request object is made so that getDatas in onRequestSuccess reads this
                // request's result.
                newQuestionsByIdHttp = new NewQuestionsByIdHttp(this, this);
                newQuestionsByIdHttp.requestNewQuestion(commonWrong.getRtl().get(position).getId(), 2);
                playtype = 1;
            } else {
                UiUtil.showShortToast(this, "已经是最后一题了~");
            }
        }
        if (v == ivPrevious) {
            // Previous stops at index 0 and shows a toast there.
            if (position > 0) {
                position--;
                newQuestionsByIdHttp = new NewQuestionsByIdHttp(this, this);
                newQuestionsByIdHttp.requestNewQuestion(commonWrong.getRtl().get(position).getId(), 2);
                playtype = 2;
            } else {
                UiUtil.showShortToast(this, "已经是第一题了~");
            }
        }
    }

    /**
     * Receiver registered through setShowOrHideQuestionListener. It gets visibility changes and
     * every question loaded by next or previous.
     */
    public interface ShowOrHideQuestionListener {
        void onStateChanged(boolean isShow);

        void onPrevious(CommentListenWrongQuestion question);

        void onNext(CommentListenWrongQuestion question);
    }

    public void setShowOrHideQuestionListener(ShowOrHideQuestionListener showOrHideQuestionListener) {
        this.showOrHideQuestionListener = showOrHideQuestionListener;
    }

    /**
     * position indexes tabTitles, so it must be 0 or 1. The view of tab 0 is marked selected to
     * match the pager's first page.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.tab_item_my_collection, null);
        if (position == 0) {
            v.setSelected(true);
        }
        TextView tv = (TextView) v.findViewById(R.id.textview);
        tv.setText(tabTitles[position]);
        return v;
    }

    /**
     * getItem returns the fragments held in the activity's fields instead of creating new ones.
     */
    class ListenAdapter extends FragmentPagerAdapter {
        public ListenAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = newTypeListen;
            } else {
                fragment = listenTextFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

}
