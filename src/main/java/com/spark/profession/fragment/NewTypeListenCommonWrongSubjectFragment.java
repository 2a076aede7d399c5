/*
 * Shows the commonly missed questions of new-type listening papers as an expandable list: each
 * group is a paper, and each child is one of its questions with its sort number and wrong rate.
 * onCreate starts the request and creates the adapter, and onViewCreated attaches the adapter to
 * the list. When the request reports success, the fragment copies the result into commonWrongList,
 * which the inner adapter reads directly, then refreshes the list and opens the first group.
 * Tapping a question opens the detail activity with the ids of every question in that paper.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.activity.NewTypeListenWrongDetailActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.CommonWrong;
import com.spark.profession.entity.MyWrongSubjet;
import com.spark.profession.http.CommonWrongHttp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewTypeListenCommonWrongSubjectFragment extends BasePullFragment {

    private CommonWrongHttp commonWrongHttp = new CommonWrongHttp(getActivity(), this);
    private ExpandableListView lvWrongSubject;
    private MyExpandabaleAdapter adapter;
    private List<CommonWrong> commonWrongList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonWrongHttp.requestNewTypeListenRecommandWrong();
        adapter = new MyExpandabaleAdapter();
        showProgress(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only request code 8 replaces the list. The expand step below runs after any successful
        // request, as long as the list holds at least one paper.
        if (requestCode == 8) {
            commonWrongList = commonWrongHttp.getNewTypeListenWrongExamList();
            adapter.notifyDataSetChanged();
        }
        if(commonWrongList!=null&&commonWrongList.size()>0) {
            // Expanding group 0 shows the first paper's questions without a tap. With an empty or
            // null list there is no group 0, hence the size check.
            lvWrongSubject.expandGroup(0);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_type_common_wrong_subject,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvWrongSubject = (ExpandableListView) view.findViewById(R.id.lvWrongSubject);
        // A null group indicator hides the default arrow; getGroupView draws its own up/down icon
        // instead.
        lvWrongSubject.setGroupIndicator(null);
        lvWrongSubject.setAdapter(adapter);
    }



    /**
     * Reads the enclosing fragment's commonWrongList on every call instead of holding its own
     * copy, so the fragment must call notifyDataSetChanged after replacing that list.
     */
    public class MyExpandabaleAdapter extends BaseExpandableListAdapter {

        private CommonWrong commonWrong;

        public MyExpandabaleAdapter() {
        }

        @Override
        public int getGroupCount() {
            return commonWrongList == null ? 0 : commonWrongList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A paper whose rtl list is null counts as having no children; a paper with three rtl
            // entries gives three child rows.
            return commonWrongList.get(groupPosition).getRtl() == null ? 0 : commonWrongList.get(groupPosition).getRtl().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Group and child objects are not exposed; the view methods read commonWrongList by
            // position instead.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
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
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
               // A new group view is inflated on every call and convertView is not reused, so
               // nothing from a previously drawn paper carries over.
               View view = View.inflate(getActivity(),R.layout.item_comment_expand_group_view,null);
            ImageView ivIconMore = (ImageView) view.findViewById(R.id.ivIconMore);
            TextView tvPaperName = (TextView) view.findViewById(R.id.tvPaperName);
            // commonWrong holds the paper of the group drawn most recently and is overwritten on
            // each call.
            commonWrong = commonWrongList.get(groupPosition);
            // The icon follows the expanded state: top when the group is open, below when it is
            // closed.
            if (isExpanded) {
                ivIconMore.setImageResource(R.drawable.top);
            } else {
                ivIconMore.setImageResource(R.drawable.below);
            }
            tvPaperName.setText(commonWrong.getName());
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if (convertView==null) {
                convertView = View.inflate(getActivity(),R.layout.item_comment_expand_child_view,null);
                 holder = new ViewHolder();
                holder.tvWrongRate = (TextView) convertView.findViewById(R.id.tvWrongRate);
                holder.tvQustionNum = (TextView) convertView.findViewById(R.id.tvQustionNum);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // use this child's own group, not whichever group header was drawn last
            final CommonWrong groupWrong = commonWrongList.get(groupPosition);
            // Text and the click listener are set only for an index inside the group's rtl list;
            // otherwise the view is returned as it is.
            if(childPosition < groupWrong.getRtl().size()){
                holder.tvQustionNum.setText("第"+groupWrong.getRtl().get(childPosition).getSort()+"题");
                holder.tvWrongRate.setText(groupWrong.getRtl().get(childPosition).getWrongRate()+"%");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(getActivity(),NewTypeListenWrongDetailActivity.class);
                        // The detail activity gets the whole group, not only the tapped question.
                        // For a paper with three questions, tlList holds three entries whose
                        // nqptId values follow rtl order, and the tapped position itself is not
                        // sent.
                        List<MyWrongSubjet.SubjectType> tlList = new ArrayList<>();
                        for (int i = 0; i < groupWrong.getRtl().size(); i++) {
                            MyWrongSubjet subjet = new MyWrongSubjet();
                            // SubjectType is an inner class, so each entry needs an enclosing
                            // MyWrongSubjet instance to be created.
                            MyWrongSubjet.SubjectType subjectType = subjet.new SubjectType();
                            subjectType.setNqptId(groupWrong.getRtl().get(i).getId());
                            tlList.add(subjectType);
                        }
                        // The list goes into the intent as a Serializable, so its elements must be
                        // serializable as well.
                        intent.putExtra("tlList", (Serializable) tlList);
                        intent.putExtra("paperId", commonWrongList.get(groupPosition).getId());
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report as not selectable; taps are handled by the listener that
            // getChildView sets on each child view.
            return false;
        }

        class ViewHolder {
            TextView tvWrongRate, tvQustionNum;
        }

    }

}
