/*
 * Shows a list of common questions fetched through CommonQuestionHttp and lets a logged-in user
 * submit a new question. onCreate starts the list request and shows progress, and results come
 * back through onRequestSuccess. There, request code 0 attaches an adapter and code 1 confirms a
 * submitted question and closes the screen. The adapter and the item click handler both read the
 * question list straight from the helper on every call, so row positions index directly into that
 * one list.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.CommonQuestion;
import com.spark.profession.http.CommonQuestionHttp;
import com.spark.profession.utils.LoginUtil;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;

public class CommonQuestionActivity extends BaseActivity {

    private CommonQuestionHttp commonQuestionHttp;
    NoScrollListView lvQuestion;            // 问题listView
    private TextView askBtn;                // 提交
    private EditText etContent;             // 要提问的内容
    private QuestionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_question);

        lvQuestion = (NoScrollListView) findViewById(R.id.lvQuestion);
        etContent = (EditText) findViewById(R.id.etContent);
        askBtn = (TextView) findViewById(R.id.askBtn);

        lvQuestion.setDividerHeight(1);
        askBtn.setOnClickListener(this);

        // The activity is passed in both argument positions. request() starts the list load, and
        // the only list handling is under request code 0 in onRequestSuccess.
        commonQuestionHttp = new CommonQuestionHttp(this, this);
        commonQuestionHttp.request();
        showProgress(true);

        lvQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(CommonQuestionActivity.this, ProgressWebViewActivity.class);
                // The position indexes the same helper list the adapter draws rows from. The
                // question's title and its content go to ProgressWebViewActivity, with the content
                // under the url key.
                intent.putExtra("title", commonQuestionHttp.getCommonQuestions().get(position).getTitle());
                intent.putExtra("url", commonQuestionHttp.getCommonQuestions().get(position).getContent());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 means the list has arrived, so an adapter is attached now. Until this point the
        // list view has no adapter and shows no rows.
        if (requestCode == 0) {
            adapter = new QuestionAdapter();
            lvQuestion.setAdapter(adapter);
        }

        // Code 1 follows a question sent with ask(). The user sees a "submitted successfully"
        // toast and the screen closes.
        if (requestCode == 1) {
            UiUtil.showLongToast(this, "提交成功");
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every start, so the header text is set again whenever the screen comes
        // back to the foreground.
        title.setText("常见问题");
    }

    private class QuestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list, meaning nothing has been loaded, counts as zero rows instead of
            // throwing.
            return commonQuestionHttp.getCommonQuestions() == null ? 0 : commonQuestionHttp.getCommonQuestions().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused together with its tagged holder. Only new rows are inflated
            // and tagged.
            QuestionViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(CommonQuestionActivity.this, R.layout.item_common_question, null);
                holder = new QuestionViewHolder();
                holder.tvQuestion = (TextView) convertView.findViewById(R.id.tvQuestion);
                convertView.setTag(holder);
            } else {
                holder = (QuestionViewHolder) convertView.getTag();
            }
            CommonQuestion commonQuestion = commonQuestionHttp.getCommonQuestions().get(position);
            holder.tvQuestion.setText(commonQuestion.getTitle());
            return convertView;
        }

        class QuestionViewHolder {
            TextView tvQuestion;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // super.onClick has already run for every click; only the ask button gets extra handling
        // here.
        if (v == askBtn) {
            String content = etContent.getText().toString();
            // Nothing is sent unless the login check passes. After that, empty text only shows a
            // "content cannot be empty" toast. Otherwise the question is sent and a "submitting"
            // progress indicator is shown.
            if (LoginUtil.checkLogin(this, true)) {
                if (TextUtils.isEmpty(content)) {
                    UiUtil.showLongToast(this, "内容不能为空");
                } else {
                    commonQuestionHttp.ask(content);
                    showProgressWithText(true, "正在提交");
                }
            }
        }
    }
}
