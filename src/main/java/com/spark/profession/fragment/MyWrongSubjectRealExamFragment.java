/*
 * Shows a list of wrong answers, with one expandable group per paper. Each group has up to two
 * children: the getTlList entries, labelled 听力, and the getYdList entries, labelled 阅读理解. onCreate
 * requests the wrong list, and a success with request code 2 swaps in the new data and refreshes
 * the adapter. Tapping a child saves that paper's wrong ids, the paperId and toWhat, then starts
 * an exercise request. When that request succeeds with code 0, the matching listen or read
 * activity opens. A checkbox keeps its state in shared preferences under
 * "cbIsRemoveRealExamWrong".
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.activity.RealExamListen3Activity;
import com.spark.profession.activity.RealExamRead3Activity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.MyWrongSubjet;
import com.spark.profession.http.MyWrongSubjectListHttp;
import com.spark.profession.http.StartExercisesHttp;
import com.spark.profession.utils.SharedPrefsUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全真3的fragment.
 */

public class MyWrongSubjectRealExamFragment extends BaseFragment {
    private ExpandableListView lvWrongSubject;
    /**
     * Backing data for the adapter; null until the first list request succeeds, and replaced
     * wholesale on each success.
     */
    private List<MyWrongSubjet> wrongSubjetRealExamList;
    private MyWrongSubjectListHttp newTypeListenWrongListHttp;
    private CheckBox cbIsRemoveRealExamWrong;
    private MyExpandabaleAdapter adapter;

    /**
     * Ids of the wrong questions under the last tapped child, sent to the next activity as the
     * "wrongIdList" extra.
     */
    private ArrayList<String> wrongIdListOuter = new ArrayList<>();
    /**
     * Id of the paper whose child was last tapped; sent with the exercise request and again as the
     * "paperId" extra.
     */
    private String paperId;
    /**
     * Set by the child click handler and read when request code 0 succeeds; with any value other
     * than 1 or 2 no activity is started.
     */
    private int toWhat; //1:to听力  2：to阅读
    /**
     * Starts an exercise for a paper; onRequestSuccess receives its success as request code 0.
     */
    private StartExercisesHttp startExercisesHttp = new StartExercisesHttp(getActivity(), this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list request goes out before the view exists, so the code 2 refresh relies on
        // onViewCreated having already set the adapter.
        newTypeListenWrongListHttp = new MyWrongSubjectListHttp(getActivity(), this);
        newTypeListenWrongListHttp.requestExamWrongList();
        showProgress(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 2) {
            wrongSubjetRealExamList = newTypeListenWrongListHttp.getWrongSubjetRealExamList();
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 0) {
            // recordId comes from the exercise record that the start request just returned.
            String recordId = startExercisesHttp.getExercisesRecord().getId();
            // toWhat 1 opens the listening activity and 2 opens the reading one; both get the same
            // four extras.
            if (toWhat == 1) {
                Intent intent = new Intent(getActivity(), RealExamListen3Activity.class);
                intent.putExtra("paperId", paperId);
                intent.putExtra("recordId", recordId);
                intent.putExtra("wrongIdList", wrongIdListOuter);
                intent.putExtra("from", 99);
                startActivity(intent);
            }
            if (2 == toWhat) {
                Intent intent = new Intent(getActivity(), RealExamRead3Activity.class);
                intent.putExtra("paperId", paperId);
                intent.putExtra("recordId", recordId);
                intent.putExtra("wrongIdList", wrongIdListOuter);
                intent.putExtra("from", 99);
                startActivity(intent);
            }

        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_wrong_subject, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvWrongSubject = (ExpandableListView) view.findViewById(R.id.lvWrongSubject);
        // The checkbox is looked up by the id cbIsRemoveNewTypeListen.
        cbIsRemoveRealExamWrong = (CheckBox) view.findViewById(R.id.cbIsRemoveNewTypeListen);
        // The listener is attached before the saved value is restored, so the setChecked call
        // below writes that same value back to preferences.
        cbIsRemoveRealExamWrong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                SharedPrefsUtil.putValue(getActivity(), "cbIsRemoveRealExamWrong", b);
            }
        });
        cbIsRemoveRealExamWrong.setChecked(SharedPrefsUtil.getValue(getActivity(), "cbIsRemoveRealExamWrong", false));
        // Removes the default group arrow, because getGroupView draws its own up or down icon.
        lvWrongSubject.setGroupIndicator(null);
        adapter = new MyExpandabaleAdapter();
        lvWrongSubject.setAdapter(adapter);

    }

    public class MyExpandabaleAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // A null list yields zero groups, so nothing shows before the first response.
            return wrongSubjetRealExamList == null ? 0 : wrongSubjetRealExamList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each non-empty list adds one child, so the count is 0, 1 or 2; for example, 3
            // getTlList items and an empty getYdList give 1.
            int tl = 0;
            int yd = 0;
            if (wrongSubjetRealExamList.get(groupPosition).getTlList() != null && wrongSubjetRealExamList.get(groupPosition).getTlList().size() > 0) {
                tl = 1;
            }
            if (wrongSubjetRealExamList.get(groupPosition).getYdList() != null && wrongSubjetRealExamList.get(groupPosition).getYdList().size() > 0) {
                yd = 1;
            }
            return tl + yd;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // The view methods read the list directly, so no group or child object is returned.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which is why hasStableIds reports false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Builds a new row on every call without reusing convertView; the icon shows top when
            // the group is expanded and below when it is collapsed.
            View view = View.inflate(getActivity(), R.layout.item_expand_group_view, null);
            ImageView ivIconMore = (ImageView) view.findViewById(R.id.ivIconMore);
            TextView tvPaperName = (TextView) view.findViewById(R.id.tvPaperName);
            TextView tvWrongNum = (TextView) view.findViewById(R.id.tvWrongNum);
            if (isExpanded) {
                ivIconMore.setImageResource(R.drawable.top);
            } else {
                ivIconMore.setImageResource(R.drawable.below);
            }
            tvPaperName.setText(wrongSubjetRealExamList.get(groupPosition).getName());
            int wrongTlNum = 0;
            int wrongYdNum = 0;
            if (wrongSubjetRealExamList.get(groupPosition).getTlList() != null) {
                wrongTlNum = wrongSubjetRealExamList.get(groupPosition).getTlList().size();
            }
            if (wrongSubjetRealExamList.get(groupPosition).getYdList() != null) {
                wrongYdNum = wrongSubjetRealExamList.get(groupPosition).getYdList().size();
            }
            // The total covers both lists, with a null list counting as 0; for example, 3 + 2
            // gives "共错5个".
            tvWrongNum.setText("共错" + (wrongTlNum + wrongYdNum) + "个");
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A ViewHolder is stored as the tag so a reused row skips the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_expand_child_view, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The title is the 1-based position, switching to "..." from position 99; with at most
            // two children it is always "1" or "2".
            if (childPosition < 99) {
                holder.title.setText((childPosition + 1) + "");
            } else {
                holder.title.setText("...");
            }
            //第一项：有听力错题时为听力，否则为阅读理解
            if (childPosition == 0) {
                if (wrongSubjetRealExamList.get(groupPosition).getTlList() != null && wrongSubjetRealExamList.get(groupPosition).getTlList().size() > 0) {
                    holder.price.setText(wrongSubjetRealExamList.get(groupPosition).getTlList().size() + "个");
                    holder.time.setText("听力");
                } else {
                    holder.price.setText(wrongSubjetRealExamList.get(groupPosition).getYdList().size() + "个");
                    holder.time.setText("阅读理解");

                }
            }
            // Child 1 exists only when both lists are non-empty, so it always shows the getYdList
            // count.
            if (childPosition == 1) {
                if (wrongSubjetRealExamList.get(groupPosition).getYdList() != null && wrongSubjetRealExamList.get(groupPosition).getYdList().size() > 0) {
                    holder.price.setText(wrongSubjetRealExamList.get(groupPosition).getYdList().size() + "个");
                    holder.time.setText("阅读理解");

                }
            }


            // The listener is set again on every bind so that it captures this row's positions.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Child 0 follows the display rule: it uses getTlList ids, exercise type 0 and
                    // toWhat 1 when that list is non-empty, and otherwise getYdList ids, type 1
                    // and toWhat 2.
                    if (childPosition == 0) {  //听力
                        ArrayList<String> wrongIdList = new ArrayList<>();
                        if (wrongSubjetRealExamList.get(groupPosition) != null && wrongSubjetRealExamList.get(groupPosition).getTlList() != null && wrongSubjetRealExamList.get(groupPosition).getTlList().size() > 0) {
                            for (int i = 0; i < wrongSubjetRealExamList.get(groupPosition).getTlList().size(); i++) { //听力
                                String wrongId = wrongSubjetRealExamList.get(groupPosition).getTlList().get(i).getId();
                                wrongIdList.add(wrongId);
                            }
                            // These fields must be set before the request, because the code 0
                            // success handler reads them to build the intent.
                            wrongIdListOuter = wrongIdList;
                            paperId = wrongSubjetRealExamList.get(groupPosition).getId();
                            toWhat = 1;
                            startExercisesHttp.request(paperId, 0);
                            showProgress(true);

                        } else { //阅读理解
                            for (int i = 0; i < wrongSubjetRealExamList.get(groupPosition).getYdList().size(); i++) {
                                String wrongId = wrongSubjetRealExamList.get(groupPosition).getYdList().get(i).getId();
                                wrongIdList.add(wrongId);
                            }
                            wrongIdListOuter = wrongIdList;
                            paperId = wrongSubjetRealExamList.get(groupPosition).getId();
                            toWhat = 2;
                            startExercisesHttp.request(paperId, 1);
                            showProgress(true);
                        }


                    } else if (childPosition == 1) { //阅读理解
                        ArrayList<String> wrongIdList = new ArrayList<>();
                        // Reading wrong ids are collected and sent with exercise type 1; if
                        // getYdList is empty, a toast is shown instead.
                        if (wrongSubjetRealExamList.get(groupPosition) != null && wrongSubjetRealExamList.get(groupPosition).getYdList().size() > 0) {
                            for (int i = 0; i < wrongSubjetRealExamList.get(groupPosition).getYdList().size(); i++) {
                                String wrongId = wrongSubjetRealExamList.get(groupPosition).getYdList().get(i).getId();
                                wrongIdList.add(wrongId);
                            }
                            wrongIdListOuter = wrongIdList;
                            paperId = wrongSubjetRealExamList.get(groupPosition).getId();
                            toWhat = 2;

                            startExercisesHttp.request(paperId, 1);
                            showProgress(true);
                        } else {
                            UiUtil.showShortToast(getActivity(), "阅读理解没有错题");
                        }


                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are not selectable, so taps are handled only by the click listener set in
            // getChildView.
            return false;
        }

        /**
         * Holds the three text views of a child row: the position number, the section label and
         * the count.
         */
        class ViewHolder {
            TextView title, time, price;
        }
    }
}
