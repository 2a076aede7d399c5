/*
 * Shows the user's collected online classes in a two-column pull-to-refresh grid. onViewCreated
 * sets up the grid, sends MyCollectionListHttp request 1 and shows progress. onRequestSuccess
 * stores favors and redraws only for request code 0, and then installs a click handler. That
 * handler opens MyNetClassDetailActivity when the class's isPo flag is "Y" and
 * NetClassAuditionActivity otherwise, passing the same product and nrl ids to either one. onResume
 * installs a pull-down handler that re-sends request 1, and the adapter builds each cell from the
 * shared favors list.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.spark.profession.R;
import com.spark.profession.activity.MyNetClassDetailActivity;
import com.spark.profession.activity.NetClassAuditionActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.MyFavor;
import com.spark.profession.http.MyCollectionListHttp;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.DeviceUtil;

import java.util.List;

/**
 * 我的收藏   网课
 */

public class MyKyCollectNetClassFragment extends BaseFragment{


	private PullToRefreshGridView gvMyCollectionNetClass;

	private MyCollectionListHttp myCollectionListHttp;
	private MyCollectNetClassFAdapter adapter;
	private List<MyFavor> favors;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate so it already exists when onViewCreated attaches it to the grid.
		adapter = new MyCollectNetClassFAdapter();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_collection_net_class, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		myCollectionListHttp = new MyCollectionListHttp(getActivity(),this);

		gvMyCollectionNetClass = (PullToRefreshGridView)view.findViewById(R.id.gvMyCollectionNetClass);
		// Two columns with 10dp gaps, converted to pixels for the device's density, so the spacing
		// looks the same on any screen.
		gvMyCollectionNetClass.getRefreshableView().setNumColumns(2);
		gvMyCollectionNetClass.getRefreshableView().setVerticalSpacing((int)DeviceUtil.dp2px(getActivity(),10));
		gvMyCollectionNetClass.getRefreshableView().setHorizontalSpacing((int)DeviceUtil.dp2px(getActivity(), 10));
		gvMyCollectionNetClass.setAdapter(adapter);
		myCollectionListHttp.request(1);
		showProgress(true);


	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);

		// favors, the click handler and the end of the refresh animation are all handled only for
		// code 0; replies with any other code change nothing here.
		if(requestCode ==0){
			favors = myCollectionListHttp.getFavors();
			adapter.notifyDataSetChanged();
			gvMyCollectionNetClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@Instrumented
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					VdsAgent.onItemClick(this, adapterView, view, i, l);
					// The grid has no header rows, so the click position indexes favors directly;
					// an isPo of exactly "Y" opens the detail screen and any other value, null
					// included, opens the audition screen.
					if(TextUtils.equals("Y", favors.get(i).getIsPo())){
						Intent intent = new Intent(getActivity(), MyNetClassDetailActivity.class);
						intent.putExtra("nvId",favors.get(i).getProductId());
						intent.putExtra("nvcvId",favors.get(i).getNrlId());
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(), NetClassAuditionActivity.class);
						intent.putExtra("nvId",favors.get(i).getProductId());
						intent.putExtra("nvcvId",favors.get(i).getNrlId());
						startActivity(intent);
					}

				}
			});

			if(gvMyCollectionNetClass != null && gvMyCollectionNetClass.isRefreshing()){
				gvMyCollectionNetClass.onRefreshComplete();
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onViewCreated, so the grid and the http helper already exist; pull-up is left
		// empty, so this list is never paged.
		gvMyCollectionNetClass.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				myCollectionListHttp.request(1);
				showProgress(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

			}
		});
	}

	class MyCollectNetClassFAdapter extends BaseAdapter{


		@Override
		public int getCount() {
			// A null favors list counts as zero cells until the first successful reply.
			return favors == null ? 0 : favors.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			MyCollectNetClassViewHolder holder;
			if(convertView == null){
				holder = new MyCollectNetClassViewHolder();
				convertView = View.inflate(getActivity(), R.layout.item_my_collect_net_class, null);
				holder.ivNetClassIcon = (ImageView)convertView.findViewById(R.id.ivNetClassIcon);
				holder.tvDescription = (TextView)convertView.findViewById(R.id.tvDescription);
				holder.tvWhatTime = (TextView)convertView.findViewById(R.id.tvWhatTime);
				holder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
				holder.ivIsFree = (ImageView)convertView.findViewById(R.id.ivIsFree);

				convertView.setTag(holder);
			}else{
				holder = (MyCollectNetClassViewHolder)convertView.getTag();
			}

			MyFavor favor = favors.get(i);
			if(!TextUtils.isEmpty(favor.getImgPath())) {
				Picasso.with(getActivity()).load(favor.getImgPath()).into(holder.ivNetClassIcon);
			}else{
				// Cancels any load still pending for this recycled ImageView, so it cannot replace
				// the default image with an older cell's picture.
				Picasso.with(getActivity()).cancelRequest(holder.ivNetClassIcon);
				holder.ivNetClassIcon.setImageResource(R.drawable.default_image_s);
			}

			holder.tvDescription.setText(favor.getName());
			// Chooses the label for the time field: limit-free classes show a valid-until label
			// and all others show a start-time label.
			if(favor.getIsLimitFree() == 1) {
				holder.tvWhatTime.setText("有效期至:");
			}else{
				holder.tvWhatTime.setText("开播时间:");
			}

			// With no live time, the label is blanked and the brief text fills the time field
			// instead, so the cell never shows a label with no value after it.
			if(TextUtils.isEmpty(favor.getNetworkLiveTime())){
				holder.tvWhatTime.setText("");
				holder.tvTime.setText(favor.getBrief());
			}else {
				holder.tvTime.setText(favor.getNetworkLiveTime());
			}

			// Live classes always show a status badge: state 2 gives not started, state 3 gives
			// live, and every other state gives ended.
			if(1== favor.getType()){ // 直播课
				holder.ivIsFree.setVisibility(View.VISIBLE);
				// States 4 and 5 share the ended badge, and so does any other state.
				if(2 == favor.getState()){
					holder.ivIsFree.setImageResource(R.drawable.net_class_un_start); // 未开播
				}else if(3 == favor.getState()){
					holder.ivIsFree.setImageResource(R.drawable.net_class_living);// 正在直播
				}else if(4 == favor.getState()){
					holder.ivIsFree.setImageResource(R.drawable.net_class_ended); // 已结束
				}else if(5 == favor.getState()){
					holder.ivIsFree.setImageResource(R.drawable.net_class_ended);// 已结束
				}else{
					holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
				}
			}else{ // 录播课
				holder.ivIsFree.setVisibility(View.GONE);
				if(favor.getState() ==0){
				}else if(1== favor.getState()){
				}
				// Recorded classes show a badge only when they are limit-free, and then it is
				// always the limit-free image; otherwise the badge stays hidden.
				if(favor.getIsLimitFree() == 1){
					holder.ivIsFree.setVisibility(View.VISIBLE);
					holder.ivIsFree.setImageResource(R.drawable.net_class_limit_free);// 免费抢
				}else {
					holder.ivIsFree.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		class MyCollectNetClassViewHolder{
			ImageView ivNetClassIcon;
			TextView tvDescription;
			TextView tvWhatTime;
			TextView tvTime;
			ImageView ivIsFree;
		}
	}
}
