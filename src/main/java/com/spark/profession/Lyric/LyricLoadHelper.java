/*
 * Tracks which lyric sentence matches the playback position and tells a single listener when
 * lyrics are set or the sentence changes. A listener set later is sent the lyrics already held.
 */
package com.spark.profession.Lyric;

import com.spark.profession.entity.Lyric;

import java.util.List;

/**
 * 歌词同步：按播放时间（毫秒）找出当前句子，句子变化时通知监听者
 */
public class LyricLoadHelper {

    public interface LyricListener {
        /** 歌词载入后回调，indexOfCurSentence 为当前句子 */
        void onLyricLoaded(List<Lyric> lyricSentences, int indexOfCurSentence);

        /** 当前句子变化时回调 */
        void onLyricSentenceChanged(int indexOfCurSentence);
    }

    private List<Lyric> mLyric;
    private LyricListener mLyricListener;
    private int mIndexOfCurSentence = 0;

    public void setmLyric(List<Lyric> lyric) {
        mLyric = lyric;
        mIndexOfCurSentence = 0;
        if (mLyricListener != null) {
            mLyricListener.onLyricLoaded(mLyric, mIndexOfCurSentence);
        }
    }

    public void setLyricListener(LyricListener listener) {
        mLyricListener = listener;
        if (mLyricListener != null && mLyric != null) {
            mLyricListener.onLyricLoaded(mLyric, mIndexOfCurSentence);
        }
    }

    /**
     * 播放进度变化时调用，millisecond 为当前播放位置
     */
    public void notifyTime(long millisecond) {
        if (mLyric == null || mLyric.isEmpty()) {
            return;
        }
        // Assumes the sentences are sorted by start time and keeps the last one starting at or
        // before the given time. With starts of 0, 3000 and 7000 ms, 5000 gives index 1, and any
        // time before the first start gives 0.
        int index = 0;
        for (int i = 0; i < mLyric.size(); i++) {
            if (mLyric.get(i).getStartTime() <= millisecond) {
                index = i;
            } else {
                break;
            }
        }
        // The listener hears only changes, not every time update.
        if (index != mIndexOfCurSentence) {
            mIndexOfCurSentence = index;
            if (mLyricListener != null) {
                mLyricListener.onLyricSentenceChanged(index);
            }
        }
    }
}
