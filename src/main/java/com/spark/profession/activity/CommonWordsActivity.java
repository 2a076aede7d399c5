/*
 * Lists the types of common words for a level and opens the word list of whichever type the user
 * taps. The level comes from the levelType intent extra, falling back to AppHolder's level type
 * when the extra is absent or empty. The same choice is made on the first load and on pull-down
 * refresh. onRequestSuccess takes the helper's list into commonWordTypeList, redraws the adapter
 * and ends any running pull refresh. A separate button opens the new-words screen, but only for
 * logged-in users.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.CommonWordType;
import com.spark.profession.http.CommonWordTypeHttp;
import com.spark.profession.utils.LoginUtil;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;

import java.util.List;

/**
 * describe: 常用词汇
 */
public class CommonWordsActivity extends BaseActivity {

    /**
     * The helper is created with the instance, so it exists before onCreate issues the first
     * request. This activity is passed in both argument positions.
     */
    CommonWordTypeHttp commonWordTypeHttp = new CommonWordTypeHttp(this, this);
    private List<CommonWordType> commonWordTypeList;
    private NoScrollListView pullListView;
    private CommonWordsAdapter adapter;
    private PullToRefreshScrollView pullScrollView;
    private TextView tvNewWord;
    private String levelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_words);
        levelType = getIntent().getStringExtra("levelType");
        pullListView = (NoScrollListView) findViewById(R.id.pullListView);
        pullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollView);
        tvNewWord = (TextView) findViewById(R.id.tvNewWord);
        // The adapter is attached before any data exists; getCount reports zero until
        // commonWordTypeList is set.
        adapter = new CommonWordsAdapter();
        pullListView.setDividerHeight(1);
        pullListView.setAdapter(adapter);

        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as absent, so
        // either case falls back to the app-wide level type.
        if (TextUtils.isEmpty(levelType))
            commonWordTypeHttp.requestCommonWordTypeList(AppHolder.getInstance().getLevelType());
        else
            commonWordTypeHttp.requestCommonWordTypeList(levelType);
        showProgress(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
       // Only request code 0 is handled. The list the helper holds is taken and redrawn. The
       // refresh is completed only if one is running, because the first load from onCreate is not
       // a pull refresh.
       if (requestCode == 0) {
            commonWordTypeList = commonWordTypeHttp.getCommonWordTypeList();
            adapter.notifyDataSetChanged();
            if (pullScrollView != null) {
                if (pullScrollView.isRefreshing()) {
                    pullScrollView.onRefreshComplete();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The click and refresh listeners are registered here rather than in onCreate, so they are
        // registered again on every start.
        setHeadTitle("常用词汇");
        tvNewWord.setOnClickListener(this);
        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads using the same level choice as onCreate, and onRequestSuccess
                // then ends the refresh.
                if (TextUtils.isEmpty(levelType))
                    commonWordTypeHttp.requestCommonWordTypeList(AppHolder.getInstance().getLevelType());
                else
                    commonWordTypeHttp.requestCommonWordTypeList(levelType);
            }

            // Pull-up does nothing, so the list is only ever filled by the single type-list
            // request.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // super.onClick is not called here; only tvNewWord is handled.
        if (v == tvNewWord) {
            // If the login check fails, a "login required to view" toast is shown and the
            // new-words screen is not opened.
            if (!LoginUtil.checkLogin(this, true)) {
                UiUtil.showShortToast(this, "登录才能查看");
            } else {
                Intent intent = new Intent(this, NewWordsActivity.class);
                startActivity(intent);
            }
        }
    }

    private class CommonWordsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commonWordTypeList == null ? 0 : commonWordTypeList.size();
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
            CommonWordsViewHolder holder;
            if (convertView == null) {
                holder = new CommonWordsViewHolder();
                convertView = View.inflate(CommonWordsActivity.this, R.layout.item_new_words, null);
                holder.tvWord = (TextView) convertView.findViewById(R.id.tvWord);
                convertView.setTag(holder);
            } else {
                holder = (CommonWordsViewHolder) convertView.getTag();
            }
            // The click listener is set on every bind, not only on inflation, so a recycled row
            // always opens the type it now shows. wordType is final so the anonymous listener can
            // capture it.
            final CommonWordType wordType = commonWordTypeList.get(position);
            holder.tvWord.setText(wordType.getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(CommonWordsActivity.this, CommonWordsListActivity.class);
                    // These keys match the name and wordTypeId extras that CommonWordsListActivity
                    // reads for its title and its requests.
                    intent.putExtra("name", wordType.getName());
                    intent.putExtra("wordTypeId", wordType.getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class CommonWordsViewHolder {
            TextView tvWord;
        }
    }
}
