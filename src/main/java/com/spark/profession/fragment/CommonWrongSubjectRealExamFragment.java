/*
 * Shows the user's wrong-answer statistics for real exam papers as an expandable list, and starts
 * a retry of a paper's wrong questions when a question row is tapped. Each group is one paper from
 * commonWrongList, and each child row is one entry of that paper's rtl list, showing its question
 * number and wrong rate. The list request is sent in onCreate. Its answer (code 2) fills
 * commonWrongList and refreshes the adapter. A child click saves paperId, toWhat and
 * wrongIdListOuter and sends a start-exercise request. When that request succeeds (code 0),
 * onRequestSuccess reads those fields to open the listening or reading activity.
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
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.RealExamListen3Activity;
import com.spark.profession.activity.RealExamRead3Activity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.CommonWrong;
import com.spark.profession.http.CommonWrongHttp;
import com.spark.profession.http.StartExercisesHttp;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonWrongSubjectRealExamFragment extends BaseFragment {

	private ExpandableListView lvCommonWrong;
	/**
	 * Created in onCreate and attached in onViewCreated, so it exists before the list view binds
	 * to it.
	 */
	private MyExpandabaleAdapter adapter;
	private List<CommonWrong> commonWrongList;
	private String userId = AppHolder.getInstance().getUser().getId();
	private String levelType = AppHolder.getInstance().getLevelType();
	private CommonWrongHttp commonWrongHttp = new CommonWrongHttp(getActivity(), this);
	private StartExercisesHttp startExercisesHttp = new StartExercisesHttp(getActivity(), this);
	/**
	 * paperId, toWhat and wrongIdListOuter are written by a child click before the start request
	 * and read back in onRequestSuccess, so they must stay unchanged until that response arrives.
	 */
	private String paperId;
	/**
	 * 1 opens the listening activity and 2 opens the reading activity; the click handler sets one
	 * of these values.
	 */
	private int toWhat;
	private ArrayList<String> wrongIdListOuter = new ArrayList<String>();
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new MyExpandabaleAdapter();
		// The list request goes out before any view exists; the adapter reports zero groups until
		// the answer replaces commonWrongList.
		commonWrongHttp.requestExamWrongList(userId, levelType);
		showProgress(true);
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Code 2 is the wrong-list response. Every other code leaves the list as it is but still
		// refreshes the adapter and re-expands the first group.
		if (requestCode == 2) {
			commonWrongList = commonWrongHttp.getWrongExamList();
		}
		adapter.notifyDataSetChanged();
		if (commonWrongList.size() > 0)
			lvCommonWrong.expandGroup(0);
		// Code 0 is the start-exercise response. Its record id is sent to the next screen together
		// with the paper id and every wrong test id of the clicked paper.
		if(requestCode == 0){
			String recordId = startExercisesHttp.getExercisesRecord().getId();
			if(toWhat == 1){//听力
				Intent intent = new Intent(getActivity(), RealExamListen3Activity.class);
				intent.putExtra("paperId", paperId);
				intent.putExtra("recordId", recordId);
				intent.putExtra("wrongIdList", wrongIdListOuter);
				intent.putExtra("from", 99);
				startActivity(intent);
			}
			if(2 == toWhat){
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
		return inflater.inflate(R.layout.fragment_common_wrong_subject, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lvCommonWrong = (ExpandableListView) view.findViewById(R.id.lvCommonWrong);
		lvCommonWrong.setGroupIndicator(null);
		lvCommonWrong.setAdapter(adapter);
	}

	public class MyExpandabaleAdapter extends BaseExpandableListAdapter {
		private CommonWrong commonWrong;
		@Override
		public int getGroupCount() {
			// A null list counts as zero groups, so the adapter can be attached in onViewCreated
			// before the first response.
			return commonWrongList == null ? 0 : commonWrongList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A paper whose rtl list is null shows no child rows.
			return commonWrongList.get(groupPosition).getRtl() == null ? 0 : commonWrongList.get(groupPosition).getRtl().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Group and child objects are not returned here; the view methods index
			// commonWrongList directly.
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
			// Ids are plain positions, so they change whenever the list is replaced.
			return false;
		}

		@Override
		public View getGroupView(int groupPosition,final boolean isExpanded, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call and convertView is ignored, so the arrow icon
			// always matches isExpanded.
			View view = View.inflate(getActivity(), R.layout.item_comment_expand_group_view, null);
			ImageView ivIconMore = (ImageView) view.findViewById(R.id.ivIconMore);
			TextView tvPaperName = (TextView) view.findViewById(R.id.tvPaperName);
			commonWrong = commonWrongList.get(groupPosition);
			if (isExpanded) {
				ivIconMore.setImageResource(R.drawable.top);
			} else {
				ivIconMore.setImageResource(R.drawable.below);
			}
			tvPaperName.setText(commonWrong.getName());
			return view;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_comment_expand_child_view, null);
				holder = new ViewHolder();
				holder.tvWrongRate = (TextView) convertView.findViewById(R.id.tvWrongRate);
				holder.tvQustionNum = (TextView) convertView.findViewById(R.id.tvQustionNum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The row text comes from the rtl entry: sort 3 shows "第3题", and wrongRate 45 shows
			// "45%".
			holder.tvQustionNum.setText("第" + commonWrongList.get(groupPosition).getRtl().get(childPosition).getSort() + "题");
			holder.tvWrongRate.setText(commonWrongList.get(groupPosition).getRtl().get(childPosition).getWrongRate() + "%");
			// The listener is set again on each bind so that a recycled row captures its current
			// group and child positions.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View view) {
					VdsAgent.onClick(this, view);
					// The branch depends on the type of the testList entry at the clicked child's
					// position. Type 1 takes the reading path (toWhat 2, request mode 1); any
					// other type takes the listening path (toWhat 1, request mode 0).
					if(1 == commonWrongList.get(groupPosition).getTestList().get(childPosition).getType()){
						if(null == commonWrongList.get(groupPosition) || commonWrongList.get(groupPosition).getTestList().size()<=0){
							UiUtil.showShortToast(getActivity(),"阅读理解没有错题");
						}else{
							// The list holds the ids of all tests in the group's testList, not
							// only the clicked one.
							ArrayList<String> wrongIdList = new ArrayList<String>();
							for(int i = 0; i<commonWrongList.get(groupPosition).getTestList().size(); i++){
								String wrongId = commonWrongList.get(groupPosition).getTestList().get(i).getId();
								wrongIdList.add(wrongId);
							}
							wrongIdListOuter = wrongIdList;
							paperId = commonWrongList.get(groupPosition).getId();
							toWhat = 2;
							startExercisesHttp.request(paperId,1);
							showProgress(true);
						}
					}else{
						ArrayList<String> wrongIdList = new ArrayList<String>();
						if(null != commonWrongList.get(groupPosition) && commonWrongList.get(groupPosition).getTestList().size() > 0){
							for(int i = 0; i<commonWrongList.get(groupPosition).getTestList().size(); i++){
								String wrongId = commonWrongList.get(groupPosition).getTestList().get(i).getId();
								wrongIdList.add(wrongId);
							}
							wrongIdListOuter = wrongIdList;
							paperId = commonWrongList.get(groupPosition).getId();
							toWhat = 1;
							startExercisesHttp.request(paperId,0);
							showProgress(true);
						}else{
							UiUtil.showShortToast(getActivity(),"听力没有错题");
						}
					}
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows are not selectable through the list; taps are handled only by the
			// listener set in getChildView.
			return false;
		}

		class ViewHolder {
			TextView tvWrongRate;
			TextView tvQustionNum;
		}
	}
}
