/*
 * Feeds transcript sentences to a list, one WordView per row. The owner supplies the sentences
 * with setLyric and the playing sentence with setCurrentSentenceIndex. Neither setter refreshes
 * the list, so the owner must call notifyDataSetChanged after them.
 */
package com.spark.profession.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.spark.profession.R;
import com.spark.profession.entity.Lyric;
import com.spark.profession.widget.WordView;

import java.util.List;

/**
 * Transcript list: one sentence a row, the sentence being played in the highlight colour. Words
 * tapped in a row go to the listener given here.
 */
public class LyricAdapter extends BaseAdapter {
    private final Context context;
    private final WordView.OnWordSelectListener onWordSelectListener;
    private List<Lyric> lyrics;
    /**
     * -1 matches no row, so nothing is highlighted until an index is set.
     */
    private int currentSentenceIndex = -1;

    public LyricAdapter(Context context, WordView.OnWordSelectListener onWordSelectListener) {
        this.context = context;
        this.onWordSelectListener = onWordSelectListener;
    }

    public void setLyric(List<Lyric> lyrics) {
        // The given list is kept, not copied; null makes the list show no rows.
        this.lyrics = lyrics;
    }

    public void setCurrentSentenceIndex(int index) {
        currentSentenceIndex = index;
    }

    @Override
    public int getCount() {
        return lyrics == null ? 0 : lyrics.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes a list has been set.
        return lyrics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WordView wordView = (WordView) convertView;
        // A recycled row already has the listener because every row shares the same one, so only
        // new rows need it.
        if (wordView == null) {
            wordView = (WordView) LayoutInflater.from(context).inflate(R.layout.item_lyric, parent, false);
            wordView.setOnWordSelectListener(onWordSelectListener);
        }
        wordView.setText(lyrics.get(position).getContent());
        // The colour is set on every bind because a recycled row still has the colour of its last
        // sentence.
        wordView.setTextColor(context.getResources().getColor(
                position == currentSentenceIndex ? R.color.lyric_current : R.color.lyric_normal));
        return wordView;
    }
}
