/*
 * Shows the questions of one listening chapter as a list. Each row has a title, a tappable set of
 * answer choices, an expandable correct-answer panel and a WebView explanation. The question list,
 * paper id, type and paper name come from newInstance and are also kept in the arguments bundle so
 * onCreate can restore them. The hosting ListenActivity drives the fragment through
 * ShowOrHideQuestionListener: toggling question visibility or switching chapters changes state and
 * redraws the adapter. Tapping a choice marks it selected on the shared Choice objects and, when
 * the user is logged in, reports it through OptionChooseHttp.
 */
package com.spark.profession.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.activity.ListenActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.Choice;
import com.spark.profession.entity.ListenQuestion;
import com.spark.profession.entity.NewTypeListenChapter;
import com.spark.profession.http.OptionChooseHttp;
import com.spark.profession.utils.LoginUtil;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class ListenFragment extends BaseFragment implements ListenActivity.ShowOrHideQuestionListener {

    /**
     * Questions of the current chapter. onNext and onPrevious replace it wholesale, and the
     * adapter reads it on every bind.
     */
    private List<ListenQuestion> questions;
    /**
     * When false, rows hide the question text and show only its number with a fixed prompt.
     */
    private boolean isShowQuestion = false;

    private OptionChooseHttp optionChooseHttp;

    private OptionsAdapter1 adapter1;

    private ListView lvOptions1;
    private String paperId;
    private String type;
    private String paperName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check lets fields set directly by newInstance win. After the system recreates
        // the fragment those fields are null, so they are rebuilt from the arguments bundle.
        if (questions == null && getArguments() != null) {
            questions = (List<ListenQuestion>) getArguments().getSerializable("questions");
            paperId = getArguments().getString("paperId");
            type = getArguments().getString("type");
            paperName = getArguments().getString("paperName");
        }
        adapter1 = new OptionsAdapter1();
        optionChooseHttp = new OptionChooseHttp(getContext(), this);
    }

    /**
     * Sets the fields for immediate use and also stores them in the arguments so they survive
     * recreation. The questions list must be Serializable or the cast throws.
     */
    public static ListenFragment newInstance(List<ListenQuestion> questions, String paperId, String type, String paperName) {
        ListenFragment ListenFragment = new ListenFragment();
        ListenFragment.questions = questions;
        ListenFragment.paperId = paperId;
        ListenFragment.type = type;
        ListenFragment.paperName = paperName;
        Bundle args = new Bundle();
        args.putSerializable("questions", (Serializable) questions);
        args.putString("paperId", paperId);
        args.putString("type", type);
        args.putString("paperName", paperName);
        ListenFragment.setArguments(args);
        return ListenFragment;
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
        // The cast requires the host activity to be a ListenActivity. Registering here means
        // chapter and visibility changes only reach this fragment once its list view exists.
        lvOptions1.setAdapter(adapter1);
        ((ListenActivity) getActivity()).setShowOrHideQuestionListener(this);
    }

    @Override
    public void onStateChanged(boolean isShow) {
        isShowQuestion = isShow;
        adapter1.notifyDataSetChanged();
    }

    @Override
    public void onNext(NewTypeListenChapter next) {
        // onNext and onPrevious do the same thing: swap in the chapter's question list so getView
        // rebuilds every row from it.
        questions = next.getTmList();
        adapter1.notifyDataSetChanged();
    }

    @Override
    public void onPrevious(NewTypeListenChapter next) {
        questions = next.getTmList();
        adapter1.notifyDataSetChanged();
    }

    /**
     * Adapter over the questions field. Positions map directly to list indexes, and getItem and
     * getItemId are not used for lookup.
     */
    class OptionsAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return questions == null ? 0 : questions.size();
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
            ViewHolder holder;
            // Views are looked up once per inflated row and cached in the tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_listen_option, null);
                holder = new ViewHolder();
                holder.ivLoudSpeaker = (ImageView) convertView.findViewById(R.id.ivLoudSpeaker);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.optionLayout = (LinearLayout) convertView.findViewById(R.id.optionLayout);
                holder.tvAnalysis = (TextView) convertView.findViewById(R.id.tvAnalysis);
                holder.llAnswer = (LinearLayout) convertView.findViewById(R.id.llAnswer);
                holder.tvAnswer = (TextView) convertView.findViewById(R.id.tvAnswer);
                holder.webExplain = (WebView) convertView.findViewById(R.id.webViewExplain);
                // JavaScript is enabled once per WebView, when its row is first inflated.
                holder.webExplain.getSettings().setJavaScriptEnabled(true);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ListenQuestion question = questions.get(position);
            holder.tvTitle.setText(question.gettSubject());
            // For example, with tNum 3 the title reads "3." followed by the subject when shown.
            // Otherwise it reads "3." followed by a fixed prompt text.
            if (isShowQuestion) {
                holder.tvTitle.setText(question.gettNum() + "." + question.gettSubject());
            } else {
                holder.tvTitle.setText(question.gettNum() + "." + "点击右下方小眼睛显示问题");
            }

            // A final copy is needed for the anonymous listener. Each tap toggles the answer panel
            // between GONE and VISIBLE.
            final ViewHolder finalHolder = holder;
            holder.tvAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (finalHolder.llAnswer.getVisibility() == View.GONE) {
                        finalHolder.llAnswer.setVisibility(View.VISIBLE);
                    } else {
                        finalHolder.llAnswer.setVisibility(View.GONE);
                    }
                }
            });

            // A recycled row still holds the previous question's option views, so they are cleared
            // before adding one child view per choice.
            holder.optionLayout.removeAllViews();
            for (int i = 0; i < question.getChoiceList().size(); i++) {
                final Choice choice = question.getChoiceList().get(i);

                View optionView = LayoutInflater.from(getContext()).inflate(R.layout.item_option_child, null);
                TextView option = (TextView) optionView.findViewById(R.id.option);
                final ImageView isRightOrWrong = (ImageView) optionView.findViewById(R.id.optionRorWImage);
                option.setText(choice.getcName() + "." + choice.getcContent());
                // The choice flagged with cIsAnswer 1 supplies the correct-answer text. If several
                // choices are flagged, the last one wins.
                if (choice.getcIsAnswer() == 1) {
                    holder.tvAnswer.setText("正确答案：" + choice.getcName());
                }

                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        // Selection is single-choice, so all choices of this question are cleared
                        // first. The state lives on the Choice objects, so it survives row
                        // recycling.
                        setAllChoiceUnSelected(question.getChoiceList());
                        choice.setSelected(true);

                        // The fifth request argument is 1 for a correct choice and 0 otherwise.
                        // Nothing is sent when the user is not logged in, but the selection still
                        // changes locally.
                        if (choice.getcIsAnswer() == 1) {
                            if (LoginUtil.checkLogin()) {
                                optionChooseHttp.request(question.getId(), paperId, type, choice.getId(), 1, 0);
                            }
                        } else {
                            if (LoginUtil.checkLogin()) {
                                optionChooseHttp.request(question.getId(), paperId, type, choice.getId(), 0, 0);
                            }
                        }

                        // Redraws the list so the colour branch below repaints the newly selected
                        // option.
                        notifyDataSetChanged();
                    }
                });

                // The selected choice is drawn in the header colour and every other choice in
                // black.
                if (choice.isSelected()) {
                    option.setTextColor(getResources().getColor(R.color.header));
                } else {
                    option.setTextColor(getResources().getColor(R.color.text_black));
                }

                holder.optionLayout.addView(optionView);
            }

            // Looks for a cached explanation page under external storage, keyed by paper name and
            // question id. If the file exists it is loaded from the local sdcard path; otherwise
            // the question's analysis URL is loaded.
            File file = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_newwebview_cache/" + paperName + "/" + question.getId() + "html");
            if (file.exists()) {
                holder.webExplain.loadUrl("file:/sdcard/Spark/spark_newwebview_cache/" + paperName + "/" + question.getId() + "html");
            } else {
                holder.webExplain.loadUrl(question.gettAnalysisUrl());
            }

            return convertView;
        }

        /**
         * Clears every choice of one question, which enforces the single-choice rule in the option
         * click handler.
         */
        private void setAllChoiceUnSelected(List<Choice> choiceList) {
            for (int i = 0; i < choiceList.size(); i++) {
                choiceList.get(i).setSelected(false);
            }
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
