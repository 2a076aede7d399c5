/*
 * Shows the choices of one listening question as a list; tapping a choice highlights it and, 100
 * ms later, tells the hosting SimpleExamActivity to move to the next question. newInstance takes
 * the question out of a list and saves it in the arguments, and onCreate restores it from there
 * when the field is empty. onCreateView builds the list and its adapter, and onViewCreated then
 * attaches the click listener. A tap sends no request; the selection is kept only on the
 * ChoiceListen objects.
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
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.activity.SimpleExamActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.ChoiceListen;
import com.spark.profession.entity.TestListen;

import java.util.List;

public class SimpleExamChoiceFragment extends BaseFragment {
    private ListView listView;
    private TestListen test;
    private MyListAdapter myListAdapter;
    private int position;
    /**
     * position and recordId are set by newInstance only and are not saved in the arguments.
     */
    private String recordId;
    private SimpleExamActivity simpleExamActivity;
    public SimpleExamChoiceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only test is restored from the arguments; when newInstance has already set it, this
        // branch is skipped.
        if (test == null && getArguments() != null) {
            test = (TestListen) getArguments().getSerializable("test");
        }
        simpleExamActivity = (SimpleExamActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // listView is assigned in onCreateView, which runs before onViewCreated, so the listener
        // can be attached here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Clearing every choice first keeps a single selected choice for the question.
                cancelAllChoiceSelected();
                test.getChoiceList().get(position).setSelected(true);
                myListAdapter.notifyDataSetChanged();

                ChoiceListen choiceListen = test.getChoiceList().get(position);

                // Removing any pending message before posting means quick repeated taps cause only
                // one nextTi call, 100 ms after the last tap.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 100);
            }
        });
    }

    private void cancelAllChoiceSelected() {
        for (int i = 0; i < test.getChoiceList().size(); i++) {
            test.getChoiceList().get(i).setSelected(false);
        }
    }

    /**
     * Only message 0 is handled; the click listener posts it, and it calls nextTi on the activity
     * cast in onCreate.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                simpleExamActivity.nextTi();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_exam_listen_choice, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        myListAdapter = new MyListAdapter();
        listView.setAdapter(myListAdapter);
        return view;
    }

    public static SimpleExamChoiceFragment newInstance(List<TestListen> testListen, int position, String recordId) {
        SimpleExamChoiceFragment fragment = new SimpleExamChoiceFragment();
        // The question is testListen.get(position), so position must be a valid index into the
        // list.
        fragment.test = testListen.get(position);
        fragment.position = position;
        fragment.recordId = recordId;
        Bundle args = new Bundle();
        args.putSerializable("test", fragment.test);
        fragment.setArguments(args);
        return fragment;
    }

    private class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Any exception, for example when test is null, is reported as zero rows, so the list
            // stays empty instead of crashing.
            try {
                return test.getChoiceList() == null ? 0 : test.getChoiceList().size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Unlike getItem, the row id here is the position itself.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.real_exam_listen_choice_list_item, parent, false);
                holder = new ViewHolder();
                holder.content = ((TextView) convertView.findViewById(R.id.content));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ChoiceListen choiceListen = test.getChoiceList().get(position);
            // The text colour follows the selected flag set by the click listener, so
            // notifyDataSetChanged is enough to redraw the highlight.
            if (choiceListen.isSelected()) {
                holder.content.setTextColor(getResources().getColor(R.color.header));
            } else {
                holder.content.setTextColor(getResources().getColor(R.color.text_black));
            }

            // Row text is the choice name, a dot, then the content, e.g. name B and content Y give
            // B.Y.
            holder.content.setText(choiceListen.getName() + "." + choiceListen.getContent());


            return convertView;
        }

        class ViewHolder {
            TextView content;
        }
    }

}
