/*
 * Shows only the letter of each answer choice for one reading question in a grid and records a tap
 * as the answer. A tap clears every selected flag, marks the tapped choice, refreshes the grid,
 * sends the choice through AnswerHttp and replaces any pending message 0 with a new one. After
 * about 100 ms, that message's handler calls nextTi on the RealExamRead3Activity cast in onCreate.
 * testRead and recordId come from newInstance or, when the fragment is rebuilt, from its
 * arguments.
 */
package com.spark.profession.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.activity.RealExamRead3Activity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.ChoiceRead;
import com.spark.profession.entity.TestRead;
import com.spark.profession.http.AnswerHttp;

import java.util.List;

public class RealExamReadChoiceFragment2 extends BaseFragment {

    private TestRead testRead;
    private int position;
    private GridView gridView;
    private String recordId;
    private AnswerHttp http;
    private RealExamReadAnswerAdapter mAdapter;
    /**
     * testReads and position are kept on the instance only, so a rebuilt fragment has null and 0
     * here.
     */
    private List<TestRead> testReads;
    private RealExamRead3Activity realExamRead3Activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read only when newInstance did not already fill testRead.
        if (testRead == null && getArguments() != null) {
            testRead = (TestRead) getArguments().getSerializable("testRead");
            recordId = getArguments().getString("recordId");
        }
        http = new AnswerHttp(getContext(), this);
        // This cast throws ClassCastException unless the host is a RealExamRead3Activity.
        realExamRead3Activity = (RealExamRead3Activity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_exam_read_choice2, container,false);
        gridView = (GridView) view.findViewById(R.id.gridView);
        mAdapter = new RealExamReadAnswerAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Clearing all flags first leaves exactly one ChoiceRead selected, which getView
                // reads after notifyDataSetChanged.
                setAllSelectedFalse();
                testRead.getChoiceList().get(position).setSelected(true);
                mAdapter.notifyDataSetChanged();
                ChoiceRead choiceRead = testRead.getChoiceList().get(position);
                // Passes 1 and 0 in the last two places, as RealExamReadChoiceFragment1 does.
                http.request(recordId, choiceRead.getId(), choiceRead.getcIsAnswer(), testRead.getId(), 1, 0);
                //延迟到下一题
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 100);
            }
        });
        return view;
    }

    /**
     * Only message 0 is handled; it advances the host with nextTi.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (0 == msg.what) {
                realExamRead3Activity.nextTi();
            }
        }
    };

    private void setAllSelectedFalse() {
        for (int i=0; i<testRead.getChoiceList().size(); i++) {
            testRead.getChoiceList().get(i).setSelected(false);
        }
    }

    /**
     * position must be a valid index into testReads; only the chosen question and recordId go into
     * the arguments.
     */
    public static RealExamReadChoiceFragment2 newInstance(List<TestRead> testReads, int position, String recordId) {
        RealExamReadChoiceFragment2 fragment = new RealExamReadChoiceFragment2();
        fragment.testRead = testReads.get(position);
        fragment.testReads = testReads;
        fragment.position = position;
        fragment.recordId = recordId;
        Bundle args = new Bundle();
        args.putSerializable("testRead", fragment.testRead);
        args.putString("recordId", recordId);
        fragment.setArguments(args);
        return fragment;
    }

    private class RealExamReadAnswerAdapter extends BaseAdapter {

        RealExamReadAnswerViewHolder holder = null;

        @Override
        public int getCount() {
            // A null choice list gives 0, and any exception, such as one from a null testRead, is
            // caught and also gives 0.
            int size = 0;
            try {
                if (testRead.getChoiceList() != null) {
                    size = testRead.getChoiceList().size();
                }
                return size;
            } catch (Exception e) {

            }
            return size;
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
            if (convertView == null) {
                // Each cell shows only the letter, for example A., with no content text.
                convertView = View.inflate(getContext(), R.layout.item_real_exam_read_answer2, null);
                holder = new RealExamReadAnswerViewHolder();
                holder.tvAnswer =  (TextView)convertView.findViewById(R.id.tvAnswer);
                holder.rlAnswer = (RelativeLayout) convertView.findViewById(R.id.rlAnswer);
                convertView.setTag(holder);
            } else {
                holder = (RealExamReadAnswerViewHolder) convertView.getTag();
            }
            final ChoiceRead choiceRead = testRead.getChoiceList().get(position);
            holder.tvAnswer.setText(choiceRead.getName() + ".");
            // Both branches set the selected state of the label and the container, so a reused
            // cell does not keep the previous choice's state.
            if (choiceRead.isSelected()) {
                holder.tvAnswer.setSelected(true);
                holder.rlAnswer.setSelected(true);
            } else {
                holder.tvAnswer.setSelected(false);
                holder.rlAnswer.setSelected(false);
            }
            return convertView;
        }

        class RealExamReadAnswerViewHolder {
            TextView tvAnswer;
            RelativeLayout rlAnswer;
        }
    }
}
