/*
 * Displays one entry from a word list passed in the launching Intent: its number, word, bracketed
 * phonogram, meaning and a detail page in a WebView. The user can step back and forth through the
 * list, play the entry's audio through Player, and ask NewWordsAddHttp to add the entry. The field
 * position is the shared index that setData, playback and the add request all read from wordList.
 * The selected state of ivPlayAndPause acts as the playing flag: clicks toggle it, a finished
 * track or a step clears it, and onResume uses it to choose between play and pause.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.NewWord;
import com.spark.profession.http.NewWordsAddHttp;
import com.spark.profession.listen_player.Player;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.SharedPrefsUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;

public class WordsDetailActivity extends BaseActivity {

    private ArrayList<NewWord> wordList;
    private TextView tvWord, tvMeaning, tvPosition, tvWordVoice;
    private ImageView ivPlayAndPause, ivPre, ivNext, ivRightIcon;
    private Player listenPlayer;
    private boolean isPlay = false;
    private WebView webview;
    private int position;
    private NewWord newWord;
    private NewWordsAddHttp newWordsAddHttp;
    private int from;
    private RelativeLayout rlAddNewWordHint;

    public WordsDetailActivity(){
        // The helper is built in the constructor, before onCreate, with this activity passed as
        // both arguments; onRequestSuccess below reacts when requestType is 1.
        newWordsAddHttp = new NewWordsAddHttp(this,this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words_detail);
        tvWord = (TextView) findViewById(R.id.tvWord);
        tvMeaning = (TextView) findViewById(R.id.tvMeaning);
        tvPosition = (TextView) findViewById(R.id.tvPosition);
        tvWordVoice = (TextView) findViewById(R.id.tvWordVoice);
        webview = (WebView) findViewById(R.id.webview);
        ivPlayAndPause = (ImageView) findViewById(R.id.ivPlayAndPause);
        ivPre = (ImageView) findViewById(R.id.ivPre);
        ivNext = (ImageView) findViewById(R.id.ivNext);
        ivRightIcon = (ImageView) findViewById(R.id.ivRightIcon);
        rlAddNewWordHint = (RelativeLayout) findViewById(R.id.rlAddNewWordHint);
        listenPlayer = new Player();

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, and returning true tells the WebView the
                // app has handled it.
                view.loadUrl(url);
                return true;
            }
        });


        VdsAgent.setWebChromeClient(webview, new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        Intent intent = getIntent();
        newWord = (NewWord) intent.getSerializableExtra("newWord");
        // position defaults to 0 and is zero-based; setData gets position + 1, so index 2 in a
        // list of 5 shows "3/5".
        position = intent.getIntExtra("position", 0);
        wordList = (ArrayList<NewWord>) intent.getSerializableExtra("wordList");
        // from defaults to -1; only the value 1 hides the add icon and hint in onStart.
        from = intent.getIntExtra("from", -1);
        webview.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled before this first loadUrl. The first entry shown comes from the
        // newWord extra, while stepping and playback read wordList at position.
        setData(position + 1, newWord.getWord(), newWord.getPhonogram(), newWord.getIntro(), newWord.getDetailUrl());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start. Outside the from == 1 case, the hint shows only while the
        // "addNewWordNotice" preference is false, and that flag is set true as soon as it is
        // shown, so later starts hide it.
        if (1 == from) {
            ivRightIcon.setVisibility(View.GONE);
            rlAddNewWordHint.setVisibility(View.GONE);
        } else {
            ivRightIcon.setVisibility(View.VISIBLE);
            if (SharedPrefsUtil.getValue(this,"addNewWordNotice",false)){
                rlAddNewWordHint.setVisibility(View.GONE);
            }else{
                rlAddNewWordHint.setVisibility(View.VISIBLE);
                SharedPrefsUtil.putValue(this,"addNewWordNotice",true);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        ivPlayAndPause.setOnClickListener(this);
        ivPre.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivRightIcon.setOnClickListener(this);
        rlAddNewWordHint.setOnClickListener(this);
        listenPlayer.setOnMusicPlayListener(new Player.OnMusicPlayListener() {
            @Override
            public void onMusicPrepared() {

            }

            @Override
            public void onMusicPlaying(long time) {

            }

            @Override
            public void onProgressChanged(String time) {

            }

            @Override
            public void onMusicComplete() {
                // Clearing the selection on completion makes the next tap call playUrl again
                // instead of pause.
                ivPlayAndPause.setSelected(false);
            }

        });

        // On resume, a selected button (playing before onPause) plays on; an unselected one stays paused.
        if (ivPlayAndPause.isSelected()) {
            listenPlayer.play();
        } else {
            listenPlayer.pause();
        }

    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == ivPlayAndPause) {
            // A tap on a selected button pauses and deselects it; otherwise it selects the button
            // and starts the audio URL of the entry at position.
            if (ivPlayAndPause.isSelected()) {
                ivPlayAndPause.setSelected(false);
                listenPlayer.pause();
            } else {
                ivPlayAndPause.setSelected(true);
                // Spaces are encoded so the URL can be requested, e.g. "a b.mp3" becomes
                // "a%20b.mp3"; other characters pass through unchanged.
                String url = wordList.get(position).getAudioUrl().replace(" ", "%20");
                listenPlayer.playUrl(url);
                Log.d("mylog", url);
            }
        }
        if (v == ivPre) {
            // At index 0 only a toast appears. Otherwise the index moves back, the views are
            // refilled, and stopPlay pauses the audio and deselects the button so the old entry's
            // sound does not continue.
            if (position == 0) {
                UiUtil.showShortToast(this, "没有上一个了");
            } else {
                position--;
                NewWord newWord = wordList.get(position);
                setData(position + 1, newWord.getWord(), newWord.getPhonogram(), newWord.getIntro(), newWord.getDetailUrl());
                stopPlay();
            }

        }
        if (v == ivNext) {
            // The last valid index is wordList.size() - 1; a forward step is followed by the same
            // refill and stopPlay.
            if (position == wordList.size() - 1) {
                UiUtil.showShortToast(this, "没有下一个了");
            } else {
                position++;
                NewWord newWord = wordList.get(position);
                setData(position + 1, newWord.getWord(), newWord.getPhonogram(), newWord.getIntro(), newWord.getDetailUrl());
                stopPlay();
            }

        }
        if (v == ivRightIcon) {
            // The request for the current entry's id is sent only for a logged-in user; the
            // progress text is shown right after it is issued.
            if (LoginUtil.checkLogin(this, true)) {
                newWordsAddHttp.request(wordList.get(position).getId(), 1);
                showProgressWithText(true, "正在加入生词本...");
            } else {
                UiUtil.showShortToast(this, "您需要登录");
            }
        }
        if(v == rlAddNewWordHint){
            rlAddNewWordHint.setVisibility(View.GONE);
        }
    }

    private void stopPlay() {
        // Any exception from pause is swallowed; because setSelected comes after it, a throwing
        // pause leaves the button selected.
        try {
            listenPlayer.pause();
            ivPlayAndPause.setSelected(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestSuccess(int requestType) {
        super.onRequestSuccess(requestType);
        if (requestType == 1) {
            UiUtil.showShortToast(this, "已加入生词本");
        }

    }

    /**
     * The position parameter shadows the field and is already one-based. TextUtils.isEmpty treats
     * null and "" alike and clears the phonetic text; any other value is bracketed, so "ab" shows
     * "[ab]".
     */
    private void setData(int position, String word, String phonogram, String meaning, String webViewUrl) {
        tvPosition.setText(position + "/" + wordList.size());
        tvWord.setText(word);
        if (TextUtils.isEmpty(phonogram)) {
            tvWordVoice.setText("");
        } else {
            tvWordVoice.setText("[" + phonogram + "]");
        }
        tvMeaning.setText(meaning);
        webview.loadUrl(webViewUrl);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses; the button stays selected, so onResume calls play again.
        listenPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listenPlayer.stop();
    }
}
