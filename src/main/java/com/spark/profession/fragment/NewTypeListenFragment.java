/*
 * Shows one listening question from a wrong-question list in a ListView with a single row: its
 * title, choices, correct answer and an analysis page. newInstance stores the question, paper id
 * and type. The host activity registers this fragment as its ShowOrHideQuestionListener, then
 * swaps the question through onNext and onPrevious or hides the title through onStateChanged; each
 * of these rebinds the row. Tapping a choice marks it right or wrong and, when the user is logged
 * in, reports the choice through OptionChooseHttp.
 */
package com.spark.profession.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.activity.WrongListenQuestion2Activity;
import com.spark.profession.activity.WrongListenQuestionActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.Choice;
import com.spark.profession.entity.CommentListenWrongQuestion;
import com.spark.profession.http.OptionChooseHttp;
import com.spark.profession.utils.LoginUtil;

public class NewTypeListenFragment extends BaseFragment implements WrongListenQuestionActivity.ShowOrHideQuestionListener,
        WrongListenQuestion2Activity.ShowOrHideQuestionListener {

    private OptionsAdapter1 adapter1;
    private CommentListenWrongQuestion commentListenWrongQuestion;
    /**
     * Starts true, so the title stays visible until the host sends onStateChanged(false).
     */
    private boolean isShowQuestion = true;
    private ListView lvOptions1;
    private OptionChooseHttp optionChooseHttp;
    private String paperId;
    private String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields set by newInstance take priority. Arguments are read only when the question field
        // is empty, as after the system recreates the fragment, and paperId and type are restored
        // along with it.
        if (commentListenWrongQuestion == null && getArguments() != null) {
            commentListenWrongQuestion = (CommentListenWrongQuestion) getArguments().getSerializable("commentListenWrongQuestion");
            paperId = getArguments().getString("paperId");
            type = getArguments().getString("type");
        }
        adapter1 = new OptionsAdapter1();
        // The request helper is created once per fragment instance and shared by every option
        // click listener built in getView.
        optionChooseHttp = new OptionChooseHttp(getContext(),this);
    }

    /**
     * The question, paper id and type are stored on the fragment and in its arguments, from which
     * onCreate takes them back when the system recreates it. They are read when the row is bound
     * and when an answer is reported.
     */
    public static NewTypeListenFragment newInstance(CommentListenWrongQuestion commentListenWrongQuestion ,String paperId,String type) {
        NewTypeListenFragment fragment = new NewTypeListenFragment();
        fragment.commentListenWrongQuestion = commentListenWrongQuestion;
        fragment.paperId = paperId;
        fragment.type  = type;
        Bundle args = new Bundle();
        args.putSerializable("commentListenWrongQuestion", commentListenWrongQuestion);
        args.putString("paperId", paperId);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvOptions1 = (ListView) view.findViewById(R.id.lvOptions1);
        // Requires a WrongListenQuestionActivity or WrongListenQuestion2Activity host; any other
        // activity fails this cast.
        lvOptions1.setAdapter(adapter1);
        // Registration lets the host drive this fragment through onStateChanged, onNext and
        // onPrevious. The second activity type is checked first, and every other host goes to the
        // else branch.
        if (getActivity() instanceof WrongListenQuestion2Activity) {
            ((WrongListenQuestion2Activity) getActivity()).setShowOrHideQuestionListener(this);
        } else {
            ((WrongListenQuestionActivity) getActivity()).setShowOrHideQuestionListener(this);
        }
    }

    @Override
    public void onStateChanged(boolean isShow) {
        // Only the title text depends on this flag; choices, answer and analysis are bound the
        // same way either way.
        isShowQuestion = isShow;
        adapter1.notifyDataSetChanged();
    }

    @Override
    public void onNext(CommentListenWrongQuestion commentListenWrongQuestion) {
        // Only the question changes. paperId and type stay as given at creation, so later answer
        // reports pair the new question id with the original paper id and type.
        this.commentListenWrongQuestion = commentListenWrongQuestion;
        adapter1.notifyDataSetChanged();
    }

    @Override
    public void onPrevious(CommentListenWrongQuestion commentListenWrongQuestion) {
        this.commentListenWrongQuestion = commentListenWrongQuestion;
        adapter1.notifyDataSetChanged();
    }

    class OptionsAdapter1 extends BaseAdapter {


        public OptionsAdapter1() {
        }

        @Override
        public int getCount() {
            // One row once the question has come, so the title prefix computed from position is
            // always "1.".
            return commentListenWrongQuestion == null ? 0 : 1;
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
            ViewHolder holder = null;
            if (convertView == null) {
                // JavaScript is enabled on the WebView only here, when the row view is first
                // built; a recycled row keeps that setting.
                convertView = View.inflate(getActivity(), R.layout.item_listen_option, null);
                holder = new ViewHolder();
                holder.ivLoudSpeaker = (ImageView) convertView.findViewById(R.id.ivLoudSpeaker);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.optionLayout = (LinearLayout) convertView.findViewById(R.id.optionLayout);
                holder.tvAnalysis = (TextView) convertView.findViewById(R.id.tvAnalysis);
                holder.llAnswer = (LinearLayout) convertView.findViewById(R.id.llAnswer);
                holder.tvAnswer = (TextView) convertView.findViewById(R.id.tvAnswer);
                holder.webExplain = (WebView) convertView.findViewById(R.id.webViewExplain);
                WebSettings webSettings = holder.webExplain.getSettings();
                webSettings.setJavaScriptEnabled(true);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.tvTitle.setText(commentListenWrongQuestion.gettSubject());
            if (isShowQuestion) {
                // With position 0 this gives "1." followed by the question text. When hidden, the
                // title keeps the same number followed by a prompt to tap the eye icon.
                holder.tvTitle.setText(position + 1 + "." + commentListenWrongQuestion.gettSubject());
            } else {
                holder.tvTitle.setText(position + 1 + ".点击右下方小眼睛显示问题");
            }
            // holder is assigned in both branches above, so a separate variable is copied for use
            // inside the anonymous listener.
            ViewHolder holder1 = holder;
            holder.tvAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Each tap on the analysis label flips the answer panel between gone and
                    // visible, starting from whatever visibility the layout gives it.
                    if (holder1.llAnswer.getVisibility() == View.GONE) {
                        holder1.llAnswer.setVisibility(View.VISIBLE);
                    } else {
                        holder1.llAnswer.setVisibility(View.GONE);
                    }
                }
            });
            // Clearing the previous binding's option views keeps a new question, or a rebind after
            // onStateChanged, from stacking choices. It also drops every right/wrong mark shown so
            // far.
            holder.optionLayout.removeAllViews();
            for (int i = 0; i < commentListenWrongQuestion.getChoiceList().size(); i++) {
                final Choice choice = commentListenWrongQuestion.getChoiceList().get(i);
                final View view = LayoutInflater.from(getContext()).
                        inflate(R.layout.item_option_child, null);
                TextView option = (TextView) view.findViewById(R.id.option);
              final  ImageView rOrwImage = (ImageView) view.findViewById(R.id.optionRorWImage);
                option.setText(choice.getcName() + "." + choice.getcContent());
                // The answer line names the choice flagged with cIsAnswer 1. If several choices
                // are flagged, the last one wins; if none is, the text is not set during this
                // bind.
                if (choice.getcIsAnswer() == 1) {
                    holder.tvAnswer.setText("正确答案：" + choice.getcName());
                }
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A flag of 1 shows the right mark and reports the choice with 1; any
                        // other value shows the wrong mark and reports 0. Every tap sends a
                        // report, so tapping the same choice twice sends two.
                        if(choice.getcIsAnswer() == 1){
                            rOrwImage.setImageResource(R.drawable.option_right);
                            // The mark is shown whether or not the user is logged in; only the
                            // report depends on login.
                            if (LoginUtil.checkLogin()) {
                                optionChooseHttp.request(commentListenWrongQuestion.getId(),paperId,type, choice.getId(), 1, 0);
                            }
                        }else {
                            rOrwImage.setImageResource(R.drawable.option_wrong);
                            if (LoginUtil.checkLogin()) {
                                optionChooseHttp.request(commentListenWrongQuestion.getId(), paperId,type, choice.getId(), 0, 0);
                            }
                        }
                    }
                });
                holder.optionLayout.addView(view);
            }
            // The analysis page is loaded on every bind, so onStateChanged, onNext and onPrevious
            // all reload it.
            holder.webExplain.loadUrl(commentListenWrongQuestion.gettAnalysisUrl());
            return convertView;
        }

        class ViewHolder {
            ImageView ivLoudSpeaker;
            TextView tvTitle;
            LinearLayout optionLayout;
            TextView tvAnalysis;
            LinearLayout llAnswer;
            TextView tvAnswer;
            WebView webExplain;
        }
    }

}
