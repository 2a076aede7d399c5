/*
 * Shows the choices of one reading question as a tappable list, highlights the tapped choice,
 * sends it through AnswerHttp and then asks the hosting RealExamRead3Activity to move to the next
 * question. newInstance fills the fields and copies the question and record id into the arguments
 * bundle. onCreate restores them from that bundle when the fields are empty and builds the request
 * helper, and onCreateView wires the adapter and the click handler. The selected state is kept on
 * the ChoiceRead objects themselves, so the adapter only reads it back when it redraws.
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
import android.widget.ListView;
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

public class RealExamReadChoiceFragment3 extends BaseFragment {

    private ListView listView;
    private RealExamReadAnswerAdapter mAdapter;
    private TestRead testRead;
    private AnswerHttp http;
    private String recordId;
    /**
     * position and testReads are set by newInstance only and are not written to the arguments, so
     * they keep their default values when the fragment is rebuilt from its bundle.
     */
    private int position;
    /**
     * Assigned by casting getActivity() in onCreate, so this fragment can only be hosted by
     * RealExamRead3Activity; the handler calls nextTi on it.
     */
    private RealExamRead3Activity realExamRead3Activity;
    private List<TestRead> testReads;
    public RealExamReadChoiceFragment3() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Through newInstance the fields are already set and this branch is skipped; when the
        // system rebuilds the fragment the fields are empty and both values are read back from the
        // bundle.
        if (testRead == null && getArguments() != null) {
            testRead = (TestRead) getArguments().getSerializable("testRead");
            recordId = getArguments().getString("recordId");
        }
        http = new AnswerHttp(getContext(), this);
        realExamRead3Activity = (RealExamRead3Activity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_exam_read_choice3, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new RealExamReadAnswerAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Clearing every choice first keeps exactly one choice marked, so tapping another
                // option moves the highlight instead of adding a second one.
                setAllSelectedFalse();
                testRead.getChoiceList().get(position).setSelected(true);
                mAdapter.notifyDataSetChanged();

                ChoiceRead choice = testRead.getChoiceList().get(position);
                // Each tap sends its own request with the tapped choice's id and answer flag.
                http.request(recordId, choice.getId(), choice.getcIsAnswer(), testRead.getId(), 1, 0);
                // Dropping any pending message before posting a new one means taps within 100 ms
                // of each other lead to a single nextTi call, made 100 ms after the last tap.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 100);
            }
        });
        return view;
    }

    private void setAllSelectedFalse() {
        for (int i = 0; i < testRead.getChoiceList().size(); i++) {
            testRead.getChoiceList().get(i).setSelected(false);
        }
    }

    /**
     * Only message 0 is handled; the click listener posts it, and it advances the activity to the
     * next question.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                realExamRead3Activity.nextTi();
            }
        }
    };

    /**
     * 获取新的fragment  有数据
     */
    public static RealExamReadChoiceFragment3 newInstance(List<TestRead> testReads, int position, String recordId) {
        // The question is testReads.get(position), so position must be a valid index into the
        // list.
        RealExamReadChoiceFragment3 fragment = new RealExamReadChoiceFragment3();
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
        /**
         * A single holder field is shared by every getView call and reassigned on each call before
         * use, so it only holds the holder of the row being bound.
         */
        RealExamReadAnswerViewHolder holder = null;

        @Override
        public int getCount() {
            // A null choice list shows an empty list instead of failing.
            return testRead.getChoiceList() == null ? 0 : testRead.getChoiceList().size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data; the click listener looks choices up by position
            // in testRead instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_real_exam_read_answer3, null);

                holder = new RealExamReadAnswerViewHolder();
                holder.tvAnswer = (TextView) convertView.findViewById(R.id.tvAnswer);
                holder.rlAnswer = ((RelativeLayout) convertView.findViewById(R.id.rlAnswer));

                convertView.setTag(holder);

            } else {
                holder = (RealExamReadAnswerViewHolder) convertView.getTag();
            }
            ChoiceRead choice = testRead.getChoiceList().get(position);
            // Row text is the choice name, a dot and the content, e.g. name A and content X give
            // A.X.
            holder.tvAnswer.setText(choice.getName() + "." + choice.getContent());
            // The colour comes only from the selected flag that the click listener sets, so
            // notifyDataSetChanged is enough to move the highlight.
            if (choice.isSelected()) {
                holder.tvAnswer.setTextColor(getResources().getColor(R.color.header));
            } else {
                holder.tvAnswer.setTextColor(getResources().getColor(R.color.text_black));
            }
            return convertView;
        }

        class RealExamReadAnswerViewHolder {
            TextView tvAnswer;
            RelativeLayout rlAnswer;
        }
    }
}
