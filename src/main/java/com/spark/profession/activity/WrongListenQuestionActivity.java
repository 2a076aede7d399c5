/*
 * Shows a listening question from a wrong-answer list and steps through it. The source list
 * depends on the wrongType extra: "myWrong" takes ids from tlList through getNqptId, and any other
 * value takes them from the data extra's getRtl(). onCreate sets up the two-tab pager at once,
 * then requestSubject asks NewQuestionsByIdHttp for the question at position. Each reply updates
 * the text fragment's lyrics and passes the question to the registered ShowOrHideQuestionListener.
 * Next and previous move position and call requestSubject again, while a Player bound to the seek
 * bar plays the audio and drives the clock and lyric highlighting.
 */
package com.spark.profession.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.spark.profession.entity.CommonWrong;
import com.spark.profession.entity.MyWrongSubjet;
import com.spark.profession.fragment.ListenTextFragment;
import com.spark.profession.fragment.NewTypeListenFragment;
import com.spark.profession.http.NewQuestionsByIdHttp;
import com.spark.profession.listen_player.Player;
import com.spark.profession.utils.DateUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WrongListenQuestionActivity extends BaseActivity {
    private TabLayout tablayout;
    private ViewPager viewpager;
    String[] tabTitles = new String[]{"QUESTION", "TEXT"};
    private NewTypeListenFragment newTypeListenFragment;
    private ListenTextFragment listenTextFragment;

    private ImageView ivShowTitle, ivPlayAndPause, ivPrevious, ivNext;
    private TextView tvDuration, tvCurrTime;
    private String type, paperId, wrongType;
    private SeekBar seekbar;
    private ListenAdapter adapter;
    private ShowOrHideQuestionListener showOrHideQuestionListener;

    private Timer timer;
    private TimerTask timerTask;
    private int timerStatus = 0;
    private long timer_unit = 1000;
    private long distination_total = 0 * timer_unit;
    private long timer_couting = 0L;
    private int position, childPosition;
    private CommonWrong commonWrong;
    /**
     * A single request object serves the whole activity, and getDatas returns the result of its
     * latest request.
     */
    private NewQuestionsByIdHttp newQuestionsByIdHttp = new NewQuestionsByIdHttp(this, this);
    private Player listenPlayer;
    private CommentListenWrongQuestion question;
    private List<CommentListenWrongQuestion> questions;
    /**
     * 1 after previous, 2 after next, and 0 before any navigation.
     */
    private int playType;
    /**
     * Read only when wrongType is "myWrong"; otherwise commonWrong supplies the ids.
     */
    private List<MyWrongSubjet.SubjectType> tlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_listen_question);
        paperId = getIntent().getStringExtra("paperId");
        // indexC must be a valid index into whichever list wrongType selects, because
        // requestSubject reads it directly.
        childPosition = getIntent().getIntExtra("indexC", -1);
        wrongType = getIntent().getStringExtra("wrongType");
        tlList = (List<MyWrongSubjet.SubjectType>) getIntent().getSerializableExtra("tlList");
        position = childPosition;
        commonWrong = (CommonWrong) getIntent().getSerializableExtra("data");
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        ivShowTitle = (ImageView) findViewById(R.id.ivShowTitle);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        ivPlayAndPause = (ImageView) findViewById(R.id.ivPlayAndPause);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        tvCurrTime = (TextView) findViewById(R.id.tvCurrTime);
        ivPrevious = (ImageView) findViewById(R.id.ivPrevious);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        // Both fragments are created before setAdapter. Later questions go into these same
        // instances, or those the pager restores, through setLyrics and the listener.
        adapter = new ListenAdapter(getSupportFragmentManager());
        listenTextFragment = new ListenTextFragment();
        // The question fragment starts without a question. It receives one later through the
        // listener, and type is not assigned anywhere in this class.
        newTypeListenFragment = NewTypeListenFragment.newInstance(null, paperId, type);
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);
        tablayout.setSelectedTabIndicatorColor(Color.rgb(23, 200, 206));
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = tablayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }
        ivShowTitle.setSelected(true);
        listenPlayer = new Player(seekbar);
        // Requests the question at the start position; the reply arrives in onRequestSuccess with
        // code 1.
        requestSubject();
    }

    /**
     * Chooses the id source by wrongType and requests that question. For example, "myWrong" at
     * position 2 sends tlList.get(2).getNqptId().
     */
    private void requestSubject() {
        if (TextUtils.equals("myWrong", wrongType)) {
            newQuestionsByIdHttp.requestNewQuestion(tlList.get(position).getNqptId());
        } else {
            newQuestionsByIdHttp.requestNewQuestion(commonWrong.getRtl().get(position).getId());
        }
        showProgress(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Every request here uses the one-argument overload, so code 1 covers first load, next and
        // previous alike.
        if (requestCode == 1) {
            questions = newQuestionsByIdHttp.getDatas();
            // The reply holds the one question asked for by id.
            question = questions.get(0);
            // listenTextFragment may be the instance that the pager restored, because
            // instantiateItem updates this field.
            listenTextFragment.setLyrics(question.getLyricList());
            // playType is 0 on the first load, which hands the question on like next.
            if (showOrHideQuestionListener != null) {
                if (playType == 1) {//上一个
                    showOrHideQuestionListener.onPrevious(question);
                } else {
                    showOrHideQuestionListener.onNext(question);
                }
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("真题听力");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ivShowTitle.setOnClickListener(this);
        ivPlayAndPause.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        listenPlayer.setOnMusicPlayListener(new Player.OnMusicPlayListener() {
            @Override
            public void onMusicPrepared() {
                // Duration is shown once the player reports the audio as prepared.
                tvDuration.setText(DateUtil.formateTimerMinAndSec(listenPlayer.getMusicDuration()));
            }

            @Override
            public void onMusicComplete() {
            }

            @Override
            public void onMusicPlaying(long currentTime) {
                // Each playing tick updates the current-time label and moves the lyric highlight
                // to that time.
                tvCurrTime.setText(DateUtil.formateTimerMinAndSec(currentTime));
                if (listenTextFragment != null) {
                    listenTextFragment.notyfyLyric(currentTime);
                }
            }

            @Override
            public void onProgressChanged(String progressTime) {

            }
        });
        // Follows the button state set by the user: selected means playing. The listener is
        // registered again on every resume.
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
        // Stops the player when the activity is destroyed.
        listenPlayer.stop();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each press that starts playback calls playUrl with the current question's URL, so audio
        // for a newly loaded question is picked up. Before the first reply, question is null and a
        // start press does nothing.
        if (v == ivPlayAndPause) {
            if (ivPlayAndPause.isSelected()) {
                ivPlayAndPause.setSelected(false);
                listenPlayer.pause();
            } else if (question != null) {
                ivPlayAndPause.setSelected(true);
                listenPlayer.playUrl(question.gettUrl());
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
        if (v == ivNext) {//下一个
            // playType is set before the bounds check, so it changes even when a toast stops the
            // move.
            playType = 2;
            if (TextUtils.equals("myWrong", wrongType)) {
                // For example, with 3 entries and position 2 a toast is shown. With a null or
                // empty tlList nothing happens at all.
                if (tlList != null && tlList.size() > 0) {
                    if (position == tlList.size() - 1) {
                        UiUtil.showShortToast(this, "已经是最后一题了~");
                    } else {
                        position++;
                        requestSubject();
                    }
                }
            } else {
                // Same limit for the commonWrong list: for example, with 4 entries and position 3,
                // 4 < 4 fails and a toast is shown.
                if (position + 1 < commonWrong.getRtl().size()) {
                    position++;
                    requestSubject();
                } else {
                    UiUtil.showShortToast(this, "已经是最后一题了~");
                }
            }
        }
        if (v == ivPrevious) {//上一个
            playType = 1;
            // Previous stops at index 0 in both modes and shows a toast there.
            if (TextUtils.equals("myWrong", wrongType)) {
                if (position == 0) {
                    UiUtil.showShortToast(this, "已经是第一题了~");
                } else {
                    position--;
                    requestSubject();
                }
            } else {
                if (position > 0) {
                    position--;
                    requestSubject();
                } else {
                    UiUtil.showShortToast(this, "已经是第一题了~");
                }
            }
        }
    }

    /**
     * Receiver registered through setShowOrHideQuestionListener. It gets visibility changes and
     * every loaded question, with onPrevious chosen when playType is 1.
     */
    public interface ShowOrHideQuestionListener {
        void onStateChanged(boolean isShow);

        void onPrevious(CommentListenWrongQuestion question);

        void onNext(CommentListenWrongQuestion question);
    }

    /**
     * Stores the receiver that onRequestSuccess and onClick call.
     */
    public void setShowOrHideQuestionListener(ShowOrHideQuestionListener showOrHideQuestionListener) {
        this.showOrHideQuestionListener = showOrHideQuestionListener;
        // a question that came before the fragment's view was made
        if (question != null) {
            showOrHideQuestionListener.onNext(question);
        }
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

    class ListenAdapter extends FragmentPagerAdapter {
        public ListenAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = newTypeListenFragment;
            } else {
                fragment = listenTextFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                newTypeListenFragment = (NewTypeListenFragment) fragment;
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

}
