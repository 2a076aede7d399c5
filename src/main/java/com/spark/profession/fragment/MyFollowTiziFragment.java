/*
 * Lists the posts the user follows in a pull-to-refresh list, with an empty-state header above the
 * rows. onCreateView inflates both the header and the page, and onViewCreated wires the adapter,
 * header and first request through MyFollowCommunityListHttp. Replies with code 1 replace the
 * shared posts list, redraw the rows and turn pull-up paging on once at least 20 posts are held.
 * onResume installs the refresh handlers: pull-down reloads from the first page, and pull-up
 * fetches the next page only while the helper reports more. After every reply the empty-state view
 * is shown or hidden to match posts.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.R;
import com.spark.profession.activity.CommunityTiziDetailActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.MyFollowPost;
import com.spark.profession.http.MyFollowCommunityListHttp;
import com.spark.profession.utils.DateUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;

/**
 * 我的关注帖子
 */

public class MyFollowTiziFragment extends BasePullFragment{


	private MyFollowTiziAdapter adapter;
	private MyFollowCommunityListHttp myFollowCommunityListHttp;
	/**
	 * Inflated in onCreateView, before onViewCreated needs it, because rlNothing is looked up
	 * inside it and it is added as a list header.
	 */
	private View headerView;
	PullToRefreshListView pullListView;
	private List<MyFollowPost> posts;
	private RelativeLayout rlNothing;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		headerView=View.inflate(getContext(), R.layout.layout_nothing,null);
		View view = View.inflate(getActivity(), R.layout.fragment_my_followtizi, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rlNothing = (RelativeLayout) headerView.findViewById(R.id.rlNothing);
		adapter = new MyFollowTiziAdapter();
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		pullListView.setAdapter(adapter);
		// Starts with pull-down only; pull-up is enabled later by onRequestSuccess, once a reply
		// holds enough posts to page.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ListView rlv = pullListView.getRefreshableView();
		// Adding this header shifts every data row down by one more position, which the click
		// handler allows for.
		rlv.addHeaderView(headerView);
		// onResume replaces this listener with its own pull-down and pull-up handlers.
		pullListView.setOnRefreshListener(this);
		myFollowCommunityListHttp = new MyFollowCommunityListHttp(getActivity(), this);
		myFollowCommunityListHttp.firstRequest();
		setListener();
	}

	private void setListener() {
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				VdsAgent.onItemClick(this, adapterView, view, i, l);
				// Clicking the header while there is no data would otherwise index an empty list,
				// so the click is ignored.
				if (posts == null || posts.size() == 0) {
					return;
				}
				Intent intent = new Intent(getActivity(), CommunityTiziDetailActivity.class);
				// Position counts two rows before the posts, the empty-state header and one more
				// leading row, so position 2 maps to posts.get(0).
				intent.putExtra("cpId",posts.get(i-2).getCpId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		if (requestCode == 1) {
				posts = myFollowCommunityListHttp.getPostsNew();
				adapter.notifyDataSetChanged();
			// With 20 or more posts held, pull-up paging is allowed; a reply with 19 posts falls
			// back to pull-down only, so no next page is asked for.
			if(posts!= null && posts.size() >= 20){
				pullListView.setMode(PullToRefreshBase.Mode.BOTH);
			}else {
				pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

			if (pullListView != null && pullListView.isRefreshing()){
				pullListView.onRefreshComplete();
			}
			}
		// Runs after every successful reply, whatever its code, so the empty-state view always
		// follows the current posts list.
		setNothingView();
		}


	private void setNothingView() {
		// Returns early if the header view was never looked up, so a reply that arrives before
		// onViewCreated does nothing here.
		if(rlNothing ==null){
			return;
		}
		if(posts == null || posts.size() == 0){
			rlNothing.setVisibility(View.VISIBLE);
		}
		else {
			rlNothing.setVisibility(View.GONE);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                myFollowCommunityListHttp.firstRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When the helper reports no more pages, the pull-up animation is stopped by hand
                // and a "no more data" toast is shown, because no request will finish it.
                if(myFollowCommunityListHttp.isHasMore()){
                    myFollowCommunityListHttp.nextPage();
                }else{
                    pullListView.onRefreshComplete();
                    UiUtil.showShortToast(getActivity(),"没有更多数据了");
                }
            }
        });
	}

	private class MyFollowTiziAdapter extends BaseAdapter{


		@Override
		public int getCount() {
			// A null posts list, before the first reply, counts as zero rows.
			return posts == null ? 0 : posts.size();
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
			HomeListViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_community_tizi_list2, null);
				holder = new HomeListViewHolder();
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
				holder.tvPublishTime = (TextView) convertView.findViewById(R.id.tvPublishTime);
				holder.tvCommentNums = (TextView) convertView.findViewById(R.id.tvCommentNums);
				holder.tvZannum = (TextView) convertView.findViewById(R.id.tvZannum);
				holder.rl3 = (LinearLayout) convertView.findViewById(R.id.rl3);
				convertView.setTag(holder);
			} else {
				holder = (HomeListViewHolder) convertView.getTag();
			}
			// Both views are hidden on every bind, not only on inflate, so a recycled row never
			// shows content left from another layout state.
			holder.tvContent.setVisibility(View.GONE);
			holder.rl3.setVisibility(View.GONE);
			final MyFollowPost post = posts.get(i);
			// The post title goes into the tvTime view; the empty-string prefix makes a null title
			// print as "null" instead of throwing.
			holder.tvTime.setText(""+post.getTitle());
			holder.tvPublishTime.setText(DateUtil.timeLogic(post.getCreatetime()));
			holder.tvZannum.setText(""+ post.getLikeNum());
			return convertView;
		}

		class HomeListViewHolder {
			TextView tvTime;
			TextView tvContent;
			TextView tvPublishTime;
			ImageView ivLike;
			TextView tvCommentNums;
			LinearLayout rl3;
			TextView tvZannum;
			ImageView iv1;
			ImageView iv2;
			ImageView iv3;
		}
	}
}
