/*
 * Lists the user's past score records in a pull-to-refresh list and opens a detail screen for a
 * tapped record. The "from" extra, which defaults to -1, is passed to every first-page and
 * next-page request made through HistoryAchievementHttp. Pulling down reloads the first page, and
 * pulling up asks for the next page only while isHasMore() reports one. On a success with request
 * code 0, the activity takes the list the http object now holds, refreshes the adapter, sets the
 * refresh mode from that list and ends the refresh animation.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.R;
import com.spark.profession.base.BasePullActivity;
import com.spark.profession.entity.HistoryAchievement;
import com.spark.profession.http.HistoryAchievementHttp;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 历史成绩页面
 */
public class HistoryAchievementActivity extends BasePullActivity {
    private PullToRefreshListView pullListView;
    private HistoryAchievementAdapter achievementAdapter;
    private List<HistoryAchievement> historyAchievementList;
    /**
     * Made during field initialization, before onCreate runs, with the activity as both context
     * and callback.
     */
    private HistoryAchievementHttp historyAchievementHttp = new HistoryAchievementHttp(this, this);
    private int from;//由哪个页面跳转进来的


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_achievement);
        from = getIntent().getIntExtra("from", -1);

        achievementAdapter = new HistoryAchievementAdapter();
        pullListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        pullListView.getRefreshableView().setDividerHeight(1);
        pullListView.setAdapter(achievementAdapter);

        if (-1 != from) {

            historyAchievementHttp.requestFirst(from);
        } else {
            historyAchievementHttp.requestFirst(-1);
        }
        showProgress(true);
        setEmptyView(pullListView.getRefreshableView(), "亲还没有做题记录,快去做题生成自己的成绩报告吧~");
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {

            // The field is pointed at whatever list the http object returns now. The adapter reads
            // it directly when notifyDataSetChanged redraws the rows.
            historyAchievementList = historyAchievementHttp.getHistoryAchievementList();
            achievementAdapter.notifyDataSetChanged();
            setRefreshMode(pullListView, historyAchievementList);
            cancelRefresh(pullListView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("历史成绩");
    }

    @Override
    protected void onResume() {
        super.onResume();
        pullListView.setOnRefreshListener(this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When there is no next page, the refresh is ended here, because no request is sent and so
        // no success callback will end it.
        if (historyAchievementHttp.isHasMore()) {

            historyAchievementHttp.requestNext(from);
        } else {
            UiUtil.showShortToast(this, "没有更多数据了");
            cancelRefresh(pullListView);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        historyAchievementHttp.requestFirst(from);
    }

    private class HistoryAchievementAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list, as before the first success, counts as zero rows, so the list stays
            // empty instead of failing.
            return historyAchievementList == null ? 0 : historyAchievementList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from historyAchievementList by index, so getView does not go
            // through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HistoryViewHolder holder;
            // Rows are recycled through the holder kept in each view's tag. Each row inflates
            // item_new_words, and only its tvWord text is set, to the record's name.
            if (convertView == null) {
                holder = new HistoryViewHolder();
                convertView = View.inflate(HistoryAchievementActivity.this, R.layout.item_new_words, null);
                holder.tvWord = (TextView) convertView.findViewById(R.id.tvWord);
                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }
            holder.tvWord.setText(historyAchievementList.get(position).getName());
            // A new listener is attached on each bind, so the captured position always matches the
            // record the row shows at the moment.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this,v);
                    Intent intent = new Intent(HistoryAchievementActivity.this, HistoryAchievementDetailActivity.class);
                    // The record is put in through a Serializable cast, so HistoryAchievement must
                    // implement Serializable or the cast throws on tap.
                    intent.putExtra("historyAchievement", (Serializable) historyAchievementList.get(position));
                    // A record of type 1 is passed on as type 1, and any other type as 0.
                    if (1 == historyAchievementList.get(position).getType()) {
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 0);
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class HistoryViewHolder {
            TextView tvWord;
        }
    }

}
