/*
 * Shows a pull-to-refresh list of reply comments loaded by MyReplyCommunityListHttp, and deletes
 * one reply on long-press through DelReplyCommunityHttp. Both requests report back through
 * onRequestSuccess: code 0 replaces the shared posts list and picks the pull modes, and code 1
 * removes the deleted row and then requests the first page again. onCreateView must run before
 * onViewCreated, because the empty-state header it inflates is looked up and added to the list
 * there. The adapter and both click handlers read the same posts list, and the handlers subtract
 * two from list positions to reach the matching post.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.Log;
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
import com.spark.profession.activity.CommunityCommentListActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.ImagePath;
import com.spark.profession.entity.ThirdComment;
import com.spark.profession.http.DelReplyCommunityHttp;
import com.spark.profession.http.MyReplyCommunityListHttp;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.ExpressionUtil;
import com.spark.profession.widget.CustomAlertDialog;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;

/**
 * 我的回复页面
 */
public class MyReplyTiziFragment extends BasePullFragment {
    private MyReplyCommunityListHttp myReplyCommunityListHttp;
    /**
     * Null until the first list response arrives, then replaced whole on each code-0 response; the
     * adapter treats null as zero rows.
     */
    private List<ThirdComment> posts;
    PullToRefreshListView pullListView;
    private View headerView;
    private ListView rlv;
    private RelativeLayout rlNothing;
    /**
     * Index into posts of the reply whose delete was confirmed; the code-1 branch of
     * onRequestSuccess removes exactly this entry.
     */
    private int delIndex;
    private DelReplyCommunityHttp http;
    private MyFollowTiziAdapter adapter;

    public MyReplyTiziFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated here rather than in onViewCreated so headerView already exists when
        // onViewCreated looks up rlNothing in it and adds it as a list header.
        headerView = View.inflate(getContext(), R.layout.layout_nothing, null);
        View view = View.inflate(getActivity(),R.layout.fragment_my_followtizi,null);
        return view;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 is the list response. The adapter is notified right after posts is swapped, so
        // the rows are redrawn from the new list.
        if (requestCode == 0) {
            posts = myReplyCommunityListHttp.getPostsNew();
            adapter.notifyDataSetChanged();
            // A full page of 20 or more enables pull-up loading as well. For example, 20 posts
            // sets BOTH, while 19 posts or a null list allows pull-down only.
            if (posts != null && posts.size() >= 20) {
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            }else {
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // Ends the spinner only when a pull started this request; the first load in
            // onViewCreated is not a pull.
            if (pullListView != null && pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
            setNothingView();
        }
        // Code 1 is the delete response: the row is removed locally at once, and the first page is
        // then fetched again so the list matches the server.
        if (requestCode == 1) {
            showProgress(false);
            posts.remove(delIndex);
            adapter.notifyDataSetChanged();
            UiUtil.showShortToast(getActivity(), "删除成功~");
            myReplyCommunityListHttp.firstRequest();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rlNothing is the empty-state view inside the list header, so showing or hiding it never
        // touches the list rows.
        rlNothing = (RelativeLayout) headerView.findViewById(R.id.rlNothing);
        myReplyCommunityListHttp = new MyReplyCommunityListHttp(this.getActivity(), this);
        http = new DelReplyCommunityHttp(this.getActivity(), this);
        adapter = new MyFollowTiziAdapter();
        pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        pullListView.setAdapter(adapter);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        rlv = pullListView.getRefreshableView();
        rlv.addHeaderView(headerView);
        // This fragment is the refresh listener only until onResume, which replaces it with the
        // anonymous listener below.
        pullListView.setOnRefreshListener(this);
        myReplyCommunityListHttp.firstRequest();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, replacing the listener from onViewCreated. Pull-down reloads page
        // one, and pull-up asks for the next page only while the request object reports more data.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                myReplyCommunityListHttp.firstRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                if (myReplyCommunityListHttp.isHasMore()) {
                    myReplyCommunityListHttp.nextPage();
                } else {
                    // With nothing left to load, the pull-up spinner is closed by hand, because no
                    // request will finish and close it.
                    pullListView.onRefreshComplete();
                    UiUtil.showShortToast(getActivity(),"没有更多数据了");
                }

            }
        });
    }

    private void setListener() {
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // List positions count two rows before the first post, so position 2 maps to posts
                // index 0. The posts are read straight from the shared list, not through the
                // adapter's getItem.
                if (posts != null && posts.size()!= 0){
                    Intent intent = new Intent(getActivity(), CommunityCommentListActivity.class);
                    // The detail screen gets both getCpmId and getId, along with the poster's
                    // name, icon, time and text for display.
                    intent.putExtra("id", posts.get(position-2).getCpmId());
                    intent.putExtra("cpId", posts.get(position-2).getId());
                    intent.putExtra("userIcon", posts.get(position-2).getUserIcon());
                    intent.putExtra("userName", posts.get(position-2).getfUserName());
                    intent.putExtra("createtime", posts.get(position-2).getCreatetime());
                    intent.putExtra("content", posts.get(position-2).getContent());
                    startActivity(intent);
                }

            }
        });
        rlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if(posts != null && posts.size()!= 0) {
                    // Nothing is deleted until the user confirms; cancel only closes the dialog.
                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity()) {
                        @Override
                        public void onDialogConfirmClick() {
                            // The delete request sends getCpmId, the same value sent as "id" to
                            // the detail screen. delIndex uses the same two-row offset as the
                            // click handler, so the matching row is removed on success.
                            http.request(posts.get(position-2).getCpmId());
                            delIndex = position-2;
                            showProgressWithText(true, "正在删除...");
                            dismiss();
                        }

                        @Override
                        public void onDialogCancelClick() {
                            dismiss();
                        }
                    };
                    alertDialog.setTitle("提示");
                    alertDialog.setMessage("确定删除该帖子?");
                    alertDialog.show();
                    int width= DeviceUtil.getDeviceWidth(getActivity());
                    // Size is set after show(), based on the screen width. On a 1080-pixel-wide
                    // screen the dialog is 864 wide and 540 high.
                    alertDialog.setDialogSize(width*4/5,width*2/4);
                }
                // Returning true consumes the long-press, so it does not also fire the item click.
                return true;
            }
        });
    }
    private class MyFollowTiziAdapter extends BaseAdapter {

        public MyFollowTiziAdapter() {
        }
        @Override
        public int getCount() {
            // The row count follows the shared list directly, so every change to posts must be
            // followed by notifyDataSetChanged.
            return posts == null ? 0 : posts.size();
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
            HomeListViewHolder holder;

            // Recycled rows keep their holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.item_community_myfollowtizi_list, null);
                holder = new HomeListViewHolder();

                holder.tvTitle = (TextView) convertView
                        .findViewById(R.id.tvTitle);
                holder.tvPublishTime = (TextView) convertView
                        .findViewById(R.id.tvPublishTime);
                holder.iv1 = (ImageView) convertView
                        .findViewById(R.id.iv1);
                holder.iv2 = (ImageView) convertView
                        .findViewById(R.id.iv2);
                holder.iv3 = (ImageView) convertView
                        .findViewById(R.id.iv3);
                holder.rl3 = (LinearLayout) convertView
                        .findViewById(R.id.rl3);
                convertView.setTag(holder);
            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }
            // The adapter receives positions that do not include the header rows, so no offset is
            // applied here.
            ThirdComment post = posts.get(position);
            int imgSize = ExpressionUtil.getImgSize(getActivity());
            SpannableString ss = ExpressionUtil.str2emoj(getActivity(),
                    post.getContent(), imgSize);
            holder.tvTitle.setText(ss);
            holder.tvPublishTime.setText(DateUtil.timeLogic(post.getCreatetime()));

            List<ImagePath> imgList = post.getImgList();
            // Fresh layout params are built for every row and applied to the image strip at the
            // end of the try block. Each branch below sets all three image visibilities, because a
            // recycled row may still show images from an earlier post.
            holder.rl3.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) com.spark.profession.utils.DeviceUtil.dp2px(getActivity(), 10);
            params.rightMargin = (int) com.spark.profession.utils.DeviceUtil.dp2px(getActivity(), 10);
            try {
                if (imgList != null && imgList.size() != 0) {
                    if (imgList.size() == 1) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.INVISIBLE);
                        holder.iv3.setVisibility(View.INVISIBLE);
                        Picasso.with(getActivity()).load(imgList.get(0).getImgpath()).placeholder(R.drawable.default_image_s)
                                .into(holder.iv1);
                        params.height = LinearLayout.LayoutParams.FILL_PARENT;

                        Log.d("http", "devuserjigeuhfioejfdepoqjfpaowjf2222222222222222222222.................................................");

                    } else if (imgList.size() == 2) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.INVISIBLE);
                        Picasso.with(getActivity()).load(imgList.get(0).getImgpath()).placeholder(R.drawable.default_image_s)
                                .into(holder.iv1);
                        Picasso.with(getActivity()).load(imgList.get(1).getImgpath()).placeholder(R.drawable.default_image_s)
                                .into(holder.iv2);
                        Log.d("http", "devuserjigeuhfioejfdepoqjfpaowjf33333333333333333333333.................................................");
                    } else if (imgList.size() == 3) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(imgList.get(0).getImgpath()).placeholder(R.drawable.default_image_s)
                                .into(holder.iv1);
                        Picasso.with(getActivity()).load(imgList.get(1).getImgpath()).placeholder(R.drawable.default_image_s)
                                .into(holder.iv2);
                        Picasso.with(getActivity()).load(imgList.get(2).getImgpath()).placeholder(R.drawable.default_image_s)
                                .into(holder.iv3);
                        params.height = LinearLayout.LayoutParams.FILL_PARENT;
                        Log.d("http", "devuserjigeuhfioejfdepoqjfpaowjf444444444444444444444.................................................");
                    } else {
                        // INVISIBLE keeps the unused slots' space, which keeps the filled images
                        // at the same size and position as in a full row.
                        holder.iv1.setVisibility(View.INVISIBLE);
                        holder.iv2.setVisibility(View.INVISIBLE);
                        holder.iv3.setVisibility(View.INVISIBLE);
                        params.height = 0;

                    }
                } else {
                    holder.iv1.setVisibility(View.INVISIBLE);
                    holder.iv2.setVisibility(View.INVISIBLE);
                    holder.iv3.setVisibility(View.INVISIBLE);
                    params.height = 0;
                    Log.d("http", "devuserjigeuhfioejfdepoqjfpaowjf11111111111111111111.................................................");
                }
                holder.rl3.setLayoutParams(params);
            }catch (Exception e){
                Log.i("http","社区帖子列表加载图片出现错误...");
            }


            return convertView;

        }
        class HomeListViewHolder {
            TextView tvTitle; // 标题
            LinearLayout rl3;
            ImageView iv1, iv2, iv3;
            TextView tvPublishTime; // 发布时间

        }
    }
    /**
     * Called after each list response. The empty-state view shows for a null or empty list and is
     * GONE otherwise, so it takes no space when posts exist.
     */
    private void setNothingView(){
        if(rlNothing != null) {
            if (posts == null || posts.size() == 0) {
                rlNothing.setVisibility(View.VISIBLE);
            }else {
                rlNothing.setVisibility(View.GONE);
            }
        }
    }
}
