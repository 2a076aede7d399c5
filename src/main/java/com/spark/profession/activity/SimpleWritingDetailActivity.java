/*
 * Plays the audio items of a SimpleSeries list one at a time, with play/pause, previous and next
 * controls. onCreate injects the views, wraps the seek bar in a Player and reads the list and
 * starting index from the intent. onStart connects the buttons and a player listener that updates
 * the duration and elapsed-time labels. The selected state of the play button records whether
 * playback is wanted, and isPlay records whether the current item's audio has already been loaded.
 * Moving to another item loads its audio at once only while the play button is selected.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.SimpleSeries;
import com.spark.profession.listen_player.Player;
import com.spark.profession.utils.DateUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;

public class SimpleWritingDetailActivity extends BaseActivity {

    @InjectView(R.id.seekbar)
    SeekBar seekbar;
    @InjectView(R.id.tvDuration)
    TextView tvDuration;
    @InjectView(R.id.llSeekBar)
    LinearLayout llSeekBar;
    @InjectView(R.id.tvPre)
    TextView tvPre;
    @InjectView(R.id.ivPrevious)
    ImageView ivPrevious;
    @InjectView(R.id.ivPlayAndPause)
    ImageView ivPlayAndPause;
    @InjectView(R.id.ivNext)
    ImageView ivNext;
    @InjectView(R.id.tvNext)
    TextView tvNext;
    @InjectView(R.id.rlBottom)
    RelativeLayout rlBottom;
    @InjectView(R.id.tvCurrTime)
    TextView tvCurrTime;


    /**
     * Created with the seek bar so that it can move the bar while playing. It is stopped in
     * onDestroy.
     */
    private Player listenPlayer;
    private SimpleSeries.SimpleData data;
    private List<SimpleSeries.SimpleData> datas;
    /**
     * Index of the current item in datas, and it stays within 0..size-1. Previous and next change
     * it, and play reads it.
     */
    private int position = 0;

    /**
     * True once the current item's url has been given to the player. Then a play press resumes
     * instead of loading again.
     */
    private boolean isPlay = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_writing_detail);
        // Injection has to run after setContentView so the view ids can be found, and before the
        // Player is built from the seek bar.
        ButterKnife.inject(this);

        listenPlayer = new Player(seekbar);

        datas = (List<SimpleSeries.SimpleData>) getIntent().getSerializableExtra("datas");
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("听音验证");
        // This activity is used as the click listener for all five controls, and onClick tells
        // them apart by identity.
        ivPlayAndPause.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvPre.setOnClickListener(this);
        listenPlayer.setOnMusicPlayListener(new Player.OnMusicPlayListener() {
            @Override
            public void onMusicPrepared() {
                // The total length can only be read once the player is prepared, so it is shown
                // here.
                tvDuration.setText(DateUtil.formateTimerMinAndSec(listenPlayer.getMusicDuration()));
            }

            @Override
            public void onMusicPlaying(long currentPositionTime) {
                tvCurrTime.setText(DateUtil.formateTimerMinAndSec(currentPositionTime));
            }

            @Override
            public void onMusicComplete() {

            }

            @Override
            public void onProgressChanged(String string) {
                tvCurrTime.setText(string);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == ivPlayAndPause) {
            // A selected button means playing. Pressing it then pauses and clears the selection.
            if (ivPlayAndPause.isSelected()) {
                ivPlayAndPause.setSelected(false);
                listenPlayer.pause();
            } else {
                ivPlayAndPause.setSelected(true);
                // If the item was already loaded, play resumes it. Otherwise the url at position
                // is loaded, but only when the list is not empty.
                if (isPlay) {
                    listenPlayer.play();
                } else {
                    if (datas != null && datas.size() > 0) {
                        listenPlayer.playUrl(datas.get(position).getUrl());
                        isPlay = true;
                    }
                }
            }
        }

        if (v == ivNext || v == tvNext) {
            nextTing(true, true);
        }
        if (v == ivPrevious || v == tvPre) {
            // The list start is checked the same way as the end in nextTing. At index 0 only a
            // toast is shown.
            if (position > 0) {
                position--;
                data = datas.get(position);
                String type = "play";
                if ("play".equals(type)) {
                    if (ivPlayAndPause.isSelected()) {
                        listenPlayer.playUrl(data.getUrl());
                    }
                    // If paused, isPlay becomes false, so the next play press loads this item's
                    // url. For example, paused on item 2, pressing previous moves to item 1 with
                    // isPlay false, then play calls playUrl for item 1.
                    isPlay = ivPlayAndPause.isSelected();
                } else {
                    ivPlayAndPause.setSelected(false);
                    listenPlayer.pause();
                    isPlay = false;
                }
            } else {
                UiUtil.showShortToast(this, "没有上一题了~");
            }
        }
    }

    private void nextTing(boolean isShowToastWhenLastTing, boolean isPlayAutomatic) {
        // The next item must exist. With 5 items at position 4, 4+1 < 5 fails and position stays
        // 4.
        if (position + 1 < datas.size()) {
            position++;
            data = datas.get(position);
            // When automatic play is off, the move always ends paused, with the button deselected
            // and isPlay false.
            if (isPlayAutomatic) {
                if (ivPlayAndPause.isSelected()) {
                    listenPlayer.playUrl(data.getUrl());
                }
                isPlay = ivPlayAndPause.isSelected();
            } else {
                ivPlayAndPause.setSelected(false);
                listenPlayer.pause();
                isPlay = false;
            }
        } else {
            // The flag lets a caller skip the end-of-list toast. The next buttons always pass
            // true.
            if (isShowToastWhenLastTing) {
                UiUtil.showShortToast(this, "已经是最后一题了~");
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped after the base teardown so audio does not go on once the screen is
        // gone.
        listenPlayer.stop();
    }
}
