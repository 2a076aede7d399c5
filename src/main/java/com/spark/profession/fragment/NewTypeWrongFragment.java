/*
 * Shows a list of listening questions, each with its title, its choices, the correct answer and an
 * analysis web page. Once the view exists, the fragment registers itself with the host
 * NewTypeListenWrongDetailActivity. The host's onStateChanged calls then switch every title
 * between the question text and a hint, by setting isShowQuestion and redrawing. A tap on a choice
 * makes it the question's only selected choice and redraws the list. If LoginUtil.checkLogin()
 * passes, the tap is also reported through optionChooseHttp together with paperId and type. The
 * question list comes from setQuestions, and the adapter reads it live.
 */
package com.spark.profession.fragment;

import android.os.Bundle;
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

import com.spark.profession.R;
import com.spark.profession.activity.NewTypeListenWrongDetailActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.Choice;
import com.spark.profession.entity.ListenQuestion;
import com.spark.profession.entity.NewTypeListenChapter;
import com.spark.profession.http.OptionChooseHttp;
import com.spark.profession.utils.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class NewTypeWrongFragment extends BaseFragment implements NewTypeListenWrongDetailActivity.ShowOrHideQuestionListener {
    private ListView lvOptions1;

    /**
     * Titles stay masked with a hint until the host reports true through onStateChanged.
     */
    private boolean isShowQuestion = false;
    private OptionsAdapter1 adapter1;
    /**
     * Built together with the fragment, with the fragment itself passed as the callback; every
     * choice tap that passes the login check sends its request through it.
     */
    private OptionChooseHttp optionChooseHttp = new OptionChooseHttp(getActivity(), this);
    private ArrayList<ListenQuestion> questions = new ArrayList<>();
    /**
     * paperId and type are only forwarded in answer requests; they stay null until their setters
     * run.
     */
    private String paperId;
    private String type;

    /**
     * The list is taken by reference, not copied. Before onViewCreated there is no adapter1 yet:
     * the list is kept, and the adapter made there reads it.
     */
    public void setQuestions(ArrayList<ListenQuestion> questions) {
        this.questions = questions;
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_listen, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvOptions1 = (ListView) view.findViewById(R.id.lvOptions1);
        // The adapter is created before the host registration that follows, so adapter1 already
        // exists whenever onStateChanged is called through that registration. The host must be a
        // NewTypeListenWrongDetailActivity, or the cast throws ClassCastException.
        adapter1 = new OptionsAdapter1();
        lvOptions1.setAdapter(adapter1);
        ((NewTypeListenWrongDetailActivity) getActivity()).setShowOrHideQuestionListener((this));
    }

    /**
     * Chapter navigation from the host changes nothing in this fragment.
     */
    @Override
    public void onNext(NewTypeListenChapter entity) {

    }

    @Override
    public void onPrevious(NewTypeListenChapter entity) {

    }

    @Override
    public void onStateChanged(boolean isShowQuestion) {
        this.isShowQuestion = isShowQuestion;
        adapter1.notifyDataSetChanged();
    }

    /**
     * Reads the outer questions field on every call, so a list passed to setQuestions shows on the
     * next redraw.
     */
    class OptionsAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives zero rows.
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
            final ViewHolder holder;
            // Views are looked up, and JavaScript enabled, only when a row view is first inflated;
            // recycled rows take the holder back from the tag.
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
                holder.webExplain.getSettings().setJavaScriptEnabled(true);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ListenQuestion question = questions.get(position);
            holder.tvTitle.setText(question.gettSubject());
            // With tNum 3, the title reads "3." plus the subject when questions are shown,
            // otherwise "3." plus a hint to tap the small eye at the lower right.
            if (isShowQuestion) {
                holder.tvTitle.setText(question.gettNum() + "." + question.gettSubject());
            } else {
                holder.tvTitle.setText(question.gettNum() + ".点击右下方小眼睛显示问题");
            }
            final ViewHolder finalHolder = holder;
            // The listener is set again on each bind and toggles this row's answer panel between
            // GONE and VISIBLE.
            holder.tvAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalHolder.llAnswer.getVisibility()== View.GONE){
                        finalHolder.llAnswer.setVisibility(View.VISIBLE);
                    }else{
                        finalHolder.llAnswer.setVisibility(View.GONE);
                    }
                }
            });
            // A recycled row still holds the previous question's option views; without clearing
            // them, options of different questions would pile up in one row.
            holder.optionLayout.removeAllViews();

            for (int i = 0; i < question.getChoiceList().size(); i++) {
                final Choice choice = question.getChoiceList().get(i);
                final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_option_child, null);

                TextView option = (TextView) view.findViewById(R.id.option);
                ImageView view1 = (ImageView) view.findViewById(R.id.optionRorWImage);
                option.setText(choice.getcName() + "." + choice.getcContent());
                // If several choices have cIsAnswer 1, the name of the last one is shown.
                if (choice.getcIsAnswer()==1){
                    holder.tvAnswer.setText("正确答案："+choice.getcName());
                }

                // The selection changes locally even when not logged in; only the request needs
                // the login. The fifth request argument is 1 for the correct choice and 0
                // otherwise, so tapping a wrong choice sends 0. notifyDataSetChanged rebuilds the
                // option views so the new colours show.
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setAllChoiceUnSelected(question.getChoiceList());
                        choice.setSelected(true);

                        if (choice.getcIsAnswer()==1){
                            if (LoginUtil.checkLogin()){
                                optionChooseHttp.request(question.getId(),paperId,type,choice.getId(),1,0);
                            }
                        }else{
                            if (LoginUtil.checkLogin()){
                                optionChooseHttp.request(question.getId(),paperId,type,choice.getId(),0,0);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

                // The colour comes from the choice's own selected flag, which lives in the
                // question data, so the selection survives scrolling and rebinding.
                if (choice.isSelected()) {
                    option.setTextColor(getResources().getColor(R.color.header));
                } else {
                    option.setTextColor(getResources().getColor(R.color.text_black));
                }

                holder.optionLayout.addView(view);
            }
            // The analysis page is loaded again on every bind of the row.
            holder.webExplain.loadUrl(question.gettAnalysisUrl());
            return convertView;
        }

        /**
         * Clears every choice of one question, so after the tap sets its own choice exactly that
         * one is selected.
         */
        private void setAllChoiceUnSelected(List<Choice> choiceList) {
            for (int j = 0; j < choiceList.size(); j++) {
                choiceList.get(j).setSelected(false);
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
