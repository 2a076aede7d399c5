/*
 * Lists the user's saved new words and lets them be opened or deleted. onCreate requests the list
 * through myNewWordsHttp. Both request results come back through onRequestSuccess, which tells
 * them apart by request code: 0 loads newWordList from myNewWordsHttp and 6 removes the deleted
 * row. NewWordsAdapter reads newWordList directly, so every change to it is followed by
 * notifyDataSetChanged. A long press stores the row in currentPosition before sending the delete
 * request, and the success handler removes that same index, so the two calls share this field.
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
import com.spark.profession.http.MyNewWordsHttp;
import com.spark.profession.http.NewWordDelHttp;
import com.spark.profession.widget.CustomAlertDialog;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 生词本activity
 */
public class NewWordsActivity extends BasePullActivity {

    private PullToRefreshListView pullListView;
    private TextView tvNoWordHint;  // 暂无单词提示信息
    private NewWordsAdapter adapter;
    private List<NewWord> newWordList;
    /**
     * Set by the long-press handler and read when the delete succeeds (request code 6).
     */
    private int currentPosition;    // 当前位置， 删除单词时用到

    MyNewWordsHttp myNewWordsHttp = new MyNewWordsHttp(this, this);
    private NewWordDelHttp newWordDelHttp = new NewWordDelHttp(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_words);
        pullListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        tvNoWordHint = (TextView) findViewById(R.id.tvNoWordHint);
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED); // 把下拉上拉给去掉

        pullListView.getRefreshableView().setDividerHeight(1);
        adapter = new NewWordsAdapter();
        pullListView.setAdapter(adapter);
        // If the user lookup or the request throws, as when no user is held, a short toast saying
        // that login is needed is shown and the progress indicator is not.
        try {
            myNewWordsHttp.requestNewWords(AppHolder.getInstance().getUser().getId());
            showProgress(true);
        } catch (Exception e) {
            UiUtil.showShortToast(this,"您需要登录");
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            //生词本列表请求成功
            newWordList = myNewWordsHttp.getNewWordList();
            adapter.notifyDataSetChanged();
            cancelRefresh(pullListView);

            // Shows the empty hint for a null or empty list and hides it otherwise.
            if(newWordList == null || newWordList.size() == 0){
                tvNoWordHint.setVisibility(View.VISIBLE);
            }else{
                tvNoWordHint.setVisibility(View.GONE);
            }
        }
        if(requestCode == 6){
            // 删除单词成功
            newWordList.remove(currentPosition);
            adapter.notifyDataSetChanged();
            if(newWordList == null || newWordList.size() == 0){
                tvNoWordHint.setVisibility(View.VISIBLE);
            }else{
                tvNoWordHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        myNewWordsHttp.requestNewWords(AppHolder.getInstance().getUser().getId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        title.setText("生词本");
        pullListView.setOnRefreshListener(this);
    }


    /**
     * 生词列表Adapter
     */
    class NewWordsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list stays empty until the first response
            // arrives.
            return newWordList == null ? 0 : newWordList.size();
        }

        @Override
        public Object getItem(int position) {
            return newWordList == null || newWordList.size() == 0 ? null : newWordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final NewWordsViewHolder holder;
            // Row views are reused, and the holder kept in the tag avoids looking up the text view
            // again.
            if(convertView == null){
                convertView  = View.inflate(NewWordsActivity.this,R.layout.item_new_words,null);
                holder = new NewWordsViewHolder();
                holder.tvWord = (TextView) convertView.findViewById(R.id.tvWord);
                convertView.setTag(holder);
            }else{
                holder = (NewWordsViewHolder) convertView.getTag();
            }
            final NewWord newWord = newWordList.get(position);
            holder.tvWord.setText(newWord.getWord());

            // Listeners are set on every bind, not only on inflation, so a reused view captures
            // the current position and word rather than those of the row it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(NewWordsActivity.this,WordsDetailActivity.class);
                    intent.putExtra("newWord",newWord);
                    intent.putExtra("position",position);
                    // Passes the whole list and the tapped index to the detail screen; the cast
                    // requires the held list to be an ArrayList.
                    intent.putExtra("wordList", (ArrayList) newWordList);
                    intent.putExtra("from",1);  // 表示为 我的生词本 来源
                    startActivity(intent);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentPosition = position;
                    CustomAlertDialog alertDialog = new CustomAlertDialog(NewWordsActivity.this){
                        @Override
                        public void onDialogConfirmClick() {
                            // Sends the delete for this word's id; the row is removed only when
                            // request code 6 reports success.
                            newWordDelHttp.delMyNewWord(AppHolder.getInstance().getUser().getId(),newWord.getId());
                            showProgressWithText(true,"正在删除...");
                            dismiss();
                        }

                        @Override
                        public void onDialogCancelClick() {
                            dismiss();
                        }
                    };
                    alertDialog.setMessage("确定删除该单词?");
                    alertDialog.show();
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
            return convertView;
        }

        class NewWordsViewHolder{
            TextView tvWord;
        }

    }
}
