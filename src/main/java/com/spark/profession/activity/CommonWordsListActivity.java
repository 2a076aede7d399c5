/*
 * Shows the words of one common-word type as a paged pull-to-refresh list and opens a detail
 * screen for the tapped word. The type id and display name come from the intent, and every request
 * also passes AppHolder's level type. Pull-down reloads the first page; pull-up asks for the next
 * page only while the helper reports more. Each success replaces commonWordList with the helper's
 * list, redraws it, and lets base-class methods set the refresh mode, stop the refresh and set the
 * empty view. The activity itself is the refresh listener, through BasePullActivity.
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
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BasePullActivity;
import com.spark.profession.entity.NewWord;
import com.spark.profession.http.CommonWordsListHttp;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;

/**
 * describe: 常用词汇列表
 */
public class CommonWordsListActivity extends BasePullActivity {


    private String wordTypeId;
    private PullToRefreshListView pullListView;
    private String name;
    private CommonWordsListHttp commonWordsListHttp = new CommonWordsListHttp(this, this);
    private ArrayList<NewWord> commonWordList;
    private CommonWordsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_words_list);
        pullListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        wordTypeId = intent.getStringExtra("wordTypeId");
        adapter = new CommonWordsListAdapter();
        pullListView.getRefreshableView().setDividerHeight(1);
        pullListView.setAdapter(adapter);
        // The activity receives both pull directions through onPullDownToRefresh and
        // onPullUpToRefresh below.
        pullListView.setOnRefreshListener(this);
        // The first page is requested with the type id from the intent and the app-wide level
        // type. Later pages use the same pair.
        commonWordsListHttp.requestFirst(wordTypeId, AppHolder.getInstance().getLevelType());
        showProgress(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            // The cast requires the helper to return an ArrayList; any other List implementation
            // throws ClassCastException. The ArrayList type is what lets the whole list be put
            // into an intent extra on row click.
            commonWordList = (ArrayList<NewWord>) commonWordsListHttp.getCommonWordList();
            adapter.notifyDataSetChanged();
            // The base class picks the refresh mode from the loaded list. The refresh indicator is
            // stopped after both first-page and next-page loads.
            setRefreshMode(pullListView, commonWordList);
            cancelRefresh(pullListView);
            setEmptyView(pullListView.getRefreshableView());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        commonWordsListHttp.requestFirst(wordTypeId, AppHolder.getInstance().getLevelType());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When the helper reports no more pages, no request is sent. The pull indicator is
        // therefore cancelled here, since no onRequestSuccess will follow to end it. A "no more
        // data" toast is shown after that.
        if (commonWordsListHttp.isHasMore()) {
            commonWordsListHttp.requestNext(wordTypeId, AppHolder.getInstance().getLevelType());
        } else {
            cancelRefresh(pullListView);
            UiUtil.showShortToast(this, "没有更多数据了");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // name is the extra set by the caller; it is null when that extra is missing.
        setHeadTitle(name);
    }

    private class CommonWordsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commonWordList == null ? 0 : commonWordList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonWordsListViewHolder holder;
            if (convertView == null) {
                holder = new CommonWordsListViewHolder();
                convertView = View.inflate(CommonWordsListActivity.this, R.layout.item_new_words, null);
                holder.tvWord = (TextView) convertView.findViewById(R.id.tvWord);
                convertView.setTag(holder);
            } else {
                holder = (CommonWordsListViewHolder) convertView.getTag();
            }
            // position is copied into a final local so the listener can capture it. The listener
            // is reset on each bind, so a recycled row opens the word it now shows.
            final NewWord commonWord = commonWordList.get(position);
            final int pos = position;
            holder.tvWord.setText(commonWord.getWord());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(CommonWordsListActivity.this, WordsDetailActivity.class);
                    // The detail screen receives the tapped word, its index, and the whole loaded
                    // list that the index refers to.
                    intent.putExtra("newWord", commonWord);
                    intent.putExtra("position", pos);
                    intent.putExtra("wordList", commonWordList);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class CommonWordsListViewHolder {
            TextView tvWord;
        }
    }
}
