/*
 * Shows the answer choices of one listening question in a list and records a tap as the answer. A
 * tap clears every choice's selected flag, marks the tapped one, redraws the list and sends the
 * choice to AnswerHttp. It then posts a delayed message whose handler calls nextTi on whichever
 * host activity onCreate stored. The question and record id arrive through newInstance and are
 * read back from the arguments when the fragment is rebuilt.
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
import com.spark.profession.activity.RealExamListen3Activity;
import com.spark.profession.activity.RealExamListen3WrongActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.ChoiceListen;
import com.spark.profession.entity.TestListen;
import com.spark.profession.http.AnswerHttp;
import com.spark.profession.utils.LoginUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;

public class RealExamListenChoiceFragment extends BaseFragment {

    private TestListen test;
    private int position;
    private ListView listView;
    private AnswerHttp answerHttp;
    private String recordId;
    private MyListAdapter myListAdapter;
    /**
     * After onCreate, exactly one of these two fields is non-null, and the handler uses that to
     * pick which host to advance.
     */
    private RealExamListen3Activity realExamListen3Activity;
    private RealExamListen3WrongActivity realExamListen3WrongActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance has already filled test and recordId; the arguments are only read when those
        // fields are empty, as after the system recreates the fragment.
        if (test == null && getArguments() != null) {
            test = (TestListen) getArguments().getSerializable("test");
            recordId = getArguments().getString("recordId");
        }
        answerHttp = new AnswerHttp(getContext(), this);
        // The host must be RealExamListen3Activity or RealExamListen3WrongActivity, or this cast
        // throws ClassCastException.
        if (getActivity() instanceof RealExamListen3WrongActivity) {
            realExamListen3WrongActivity = (RealExamListen3WrongActivity) getActivity();
        } else {
            realExamListen3Activity = (RealExamListen3Activity) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_exam_listen_choice, container,false);
        try {
            listView = (ListView) view.findViewById(R.id.listView);
            myListAdapter = new MyListAdapter();
            listView.setAdapter(myListAdapter);
        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This relies on onCreateView having set listView, and onCreateView always runs before
        // onViewCreated.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                try {
                    // Clearing all flags first keeps at most one choice selected. The flags live
                    // on the ChoiceListen objects themselves, so getView reads the new state after
                    // notifyDataSetChanged.
                    cancelAllChoiceSelected();
                    test.getChoiceList().get(position).setSelected(true);
                    myListAdapter.notifyDataSetChanged();
                    ChoiceListen choiceListen = test.getChoiceList().get(position);
                    // The two trailing arguments are 0 and 1 here, while the reading choice
                    // fragments pass 1 and 0.
                    answerHttp.request(recordId, choiceListen.getId(), choiceListen.getIsAnswer(), test.getId(), 0, 1);
                    //延迟跳到下一题
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 100);
                } catch (Exception e) {
                    // Any exception in the steps above, from whichever call throws it, sends the
                    // user to the login screen and shows a short toast.
                    LoginUtil.intentToLogin(getActivity());
                    UiUtil.showShortToast(getActivity(), "请登录");
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * message 0 is the only one it acts on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (0 == msg.what) {
                if (realExamListen3WrongActivity != null) {
                    realExamListen3WrongActivity.nextTi();
                } else {
                    realExamListen3Activity.nextTi();
                }
            }
        }
    };

    private void cancelAllChoiceSelected() {
        for (int i=0; i<test.getChoiceList().size(); i++) {
            test.getChoiceList().get(i).setSelected(false);
        }
    }

    /**
     * The test is taken from testList by position, so position must be inside the list; only the
     * test and recordId go into the arguments.
     */
    public static RealExamListenChoiceFragment newInstance(List<TestListen> testList, int position, String recordId) {
        RealExamListenChoiceFragment fragment = new RealExamListenChoiceFragment();
        fragment.test = testList.get(position);
        fragment.position = position;
        fragment.recordId = recordId;
        Bundle args = new Bundle();
        args.putSerializable("test", fragment.test);
        args.putString("recordId", recordId);
        fragment.setArguments(args);
        return fragment;
    }

    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when the choice list is null; any exception, such as one from a null test,
            // is caught and also yields 0.
            int size = 0;
            try {
                if (test.getChoiceList()!=null) {
                    size = test.getChoiceList().size();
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
            ViewHolder holder;
            if (convertView==null) {
                // Each row is inflated once and then reused, and the ViewHolder tag saves
                // repeating the findViewById lookup.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.real_exam_listen_choice_list_item, parent,false);
                holder = new ViewHolder();
                holder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ChoiceListen choiceListen = test.getChoiceList().get(position);
            // Both branches set a colour, so a reused row never keeps the colour of the choice it
            // showed before.
            if (choiceListen.isSelected()) {
                holder.content.setTextColor(getResources().getColor(R.color.header));
            } else {
                holder.content.setTextColor(getResources().getColor(R.color.text_black));
            }
            // For example, name A and content Paris give the text A.Paris.
            holder.content.setText(choiceListen.getName() + "." + choiceListen.getContent());
            return convertView;
        }

        class ViewHolder {
            TextView content;
        }
    }


}
