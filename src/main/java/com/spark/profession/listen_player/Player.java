/*
 * Wraps one MediaPlayer for streaming audio and keeps an optional SeekBar in step with it. playUrl
 * resets the player and prepares the new source asynchronously; onPrepared starts playback,
 * records the duration and notifies the listener. A timer fires once a second on its own thread
 * and, while audio plays and the bar is not held, posts to a Handler that scales the position onto
 * the bar and reports it. Dragging the bar maps its progress back onto the duration to seek. stop
 * cancels the timer and releases the player, so the instance cannot play again.
 */
package com.spark.profession.listen_player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import com.spark.profession.utils.DateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Created once in init, then reset and reused for each playUrl call until stop releases it.
     */
    public MediaPlayer mediaPlayer; // 媒体播放器
    private SeekBar mSeekBar; // 拖动条

    private Timer mTimer = new Timer(); // 计时器
    private OnMusicPlayListener onMusicPlayListener;

    public Player() {
        this.mSeekBar = null;
        init();
    }

    /**
     * Player的构造函数
     *
     * @param mSeekBar 拖动条对象
     */
    public Player(SeekBar mSeekBar) {
        super();
        this.mSeekBar = mSeekBar;
        init();
    }

    /**
     * Duration in milliseconds as read in onPrepared; stays 0 until a source has been prepared.
     */
    private long musicDuration;

    public long getMusicDuration() {
        return musicDuration;
    }

    /**
     * 初始化
     */
    private void init() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置类型
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this); // 设置回掉
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }

        try {
            // Field initializers for mTimerTask and handleProgress run before the constructor
            // body, so both already exist here even though they are declared further down.
            mTimer.schedule(mTimerTask, 0, 1000); // 设置计时器
            if (mSeekBar != null) {
                mSeekBar
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                try {
                                    if (seekBar.getMax() > 0) {
                                        // Maps the released thumb back to milliseconds: a 200000
                                        // ms track with progress 25 of max 100 seeks to 200000 *
                                        // 25 / 100 = 50000 ms. The max > 0 check avoids dividing
                                        // by zero.
                                        int p = mediaPlayer.getDuration()
                                                * seekBar.getProgress()
                                                / seekBar.getMax();
                                        mediaPlayer.seekTo(p);
                                    }
                                } catch (Exception e) {
                                }
                            }

                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                try {
                                    if (seekBar.getMax() > 0) {
                                        // Same mapping as on release, but used only to format the
                                        // time shown while dragging; no seek happens until the
                                        // thumb is let go.
                                        int p = mediaPlayer.getDuration()
                                                * seekBar.getProgress()
                                                / seekBar.getMax();
                                        if (onMusicPlayListener != null) {
                                            String progressTime = DateUtil.formateTimerMinAndSec(p);
                                            onMusicPlayListener.onProgressChanged(progressTime);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 播放音乐
     */
    public void play() {
        try {
            mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    public void playUrl(String videoUrl) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            // Returns at once; playback begins in onPrepared, so no call to play is needed after
            // this.
            mediaPlayer.prepareAsync();// prepare后自动播放
        } catch (Exception e) {
        }
    }

    /**
     * 暂停音乐
     */
    public void pause() {
        try {
            mediaPlayer.pause();
        } catch (Exception e) {
        }
    }

    /**
     * 停止音乐
     */
    public void stop() {
        try {
            mTimer.cancel();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            mp.start();
            Log.d("mylog", "onPrepared");

            musicDuration = mediaPlayer.getDuration();
            if (onMusicPlayListener != null) {
                onMusicPlayListener.onMusicPrepared();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        Log.d("mylog", "onCompletion");
        if (onMusicPlayListener != null) {
            onMusicPlayListener.onMusicComplete();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        try {
            if (mSeekBar != null) {
                // bufferingProgress is a percentage from 0 to 100, so it lines up with the bar
                // only when the bar's max is 100.
                mSeekBar.setSecondaryProgress(bufferingProgress);
                if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
                    int progress = (mSeekBar.getMax()
                            * mediaPlayer.getCurrentPosition() / mediaPlayer
                            .getDuration());
                }
            }
        } catch (Exception e) {
        }
    }

    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            try {
                if (mediaPlayer == null)
                    return;
                // Skipped while the user holds the bar, so the timer does not pull the thumb away
                // mid-drag.
                if (mediaPlayer.isPlaying() && mSeekBar != null
                        && !mSeekBar.isPressed()) {
                    handleProgress.sendEmptyMessage(0);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Bound to the Looper of the thread that constructs the Player, which turns the timer's
     * background ticks into SeekBar updates on that thread; the Player must therefore be built on
     * a thread with a Looper, such as the main thread.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                if (duration > 0 && mSeekBar != null) {
                    // Scales the position onto the bar: 50000 ms of a 200000 ms track on a bar
                    // with max 100 gives 100 * 50000 / 200000 = 25.
                    long pos = mSeekBar.getMax() * position / duration;
                    mSeekBar.setProgress((int) pos);
                    onMusicPlayListener.onMusicPlaying(position);
                }
            } catch (Exception e) {
            }
        }
    };

    public interface OnMusicPlayListener {
        //播放准备
        void onMusicPrepared();

        //播放完成
        void onMusicComplete();

        //播放中
        void onMusicPlaying(long currentPosition);

        //进度变化
        void onProgressChanged(String progress);
    }

    /**
     * 设置监听,包括播放准备,播放完成，播放中，进度变化
     */
    public void setOnMusicPlayListener(OnMusicPlayListener onMusicPlayListener) {
        // Only one listener is held; setting another replaces it.
        this.onMusicPlayListener = onMusicPlayListener;
    }

}
