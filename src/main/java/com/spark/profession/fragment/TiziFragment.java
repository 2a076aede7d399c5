/*
 * Lists community posts with title, brief, relative publish time, comment and like counts, and up
 * to three images, and lets a logged-in user like a post from its row. onViewCreated starts a
 * carousel image request and sets up the pull list with this fragment as refresh listener, and
 * onResume requests the first page and shows progress. onRequestSuccess treats request code 0 as
 * the post list and code 3 as a like result. A code 3 result is written into the rows matching
 * currentPost, which the like icon's click handler sets just before sending the request. Tapping a
 * row opens the post detail screen by cpId.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.CommunityTiziDetailActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.Post;
import com.spark.profession.http.GetLunboImageHttp;
import com.spark.profession.http.PostDetailHttp;
import com.spark.profession.http.PostListHttp;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.DeviceUtil;
import com.spark.profession.utils.LoginUtil;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;

public class TiziFragment extends BasePullFragment {

    private TiziListAdapter mAdapter;
    private PullToRefreshListView pullListView;

    private GetLunboImageHttp getLunboImageHttp;

    /**
     * Both request helpers report back to this fragment, with their request codes, through
     * onRequestSuccess.
     */
    private PostListHttp postListHttp = new PostListHttp(getActivity(), this);
    private PostDetailHttp postDetailHttp = new PostDetailHttp(getActivity(), this);
    /**
     * Replaced by each code 0 result and read directly by the adapter; null until then, which
     * counts as zero rows.
     */
    private List<Post> postList;

    /**
     * The post whose like icon was tapped last. The request code 3 result is written into the row
     * with the same cpId.
     */
    private Post currentPost;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);

        // The list must be replaced before notifyDataSetChanged because the adapter reads the
        // field itself.
        if (requestCode == 0) {
            postList = postListHttp.getPostList();
            mAdapter.notifyDataSetChanged();
            // Ends a pull-down spinner, if one is showing, once the new page is in.
            cancelRefresh(pullListView);
        }
        // The row is looked up by cpId, so a list reloaded in between still gets the right post.
        if (requestCode == 3 && currentPost != null && postList != null) {
            // Every post whose id text matches is updated, not only the first. The like state and
            // count come from the latest postDetailHttp result.
            for (Post p : postList) {
                if (String.valueOf(p.getCpId()).equals(String.valueOf(currentPost.getCpId()))) {
                    p.setIsLike(postDetailHttp.getIsLike());
                    p.setLikeNum(postDetailHttp.getLikeNum());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNoConnect() {//继承父类的
        showProgress(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Without a network the spinner is closed at once instead of waiting for a request that is
        // never sent.
        if (!isHasNetWork(getActivity())) {
            UiUtil.showShortToast(getActivity(), "无网络连接");
            if (pullListView != null && pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
        } else {
            String label = "最后更新:" + DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
            // The code 0 result ends the refresh through cancelRefresh in onRequestSuccess.
            postListHttp.requestFirst();

            // Fallback: if no result has ended the refresh 6000 ms (6 s) later, the spinner is
            // cancelled anyway. The null check covers a view torn down in the meantime.
            pullListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pullListView != null && pullListView.isRefreshing()) {
                        cancelRefresh(pullListView);
                    }
                }
            }, 6000);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_tizi, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sent once per view creation with the POST_CAROUSEL key; onRequestSuccess does not read
        // its result.
        getLunboImageHttp = new GetLunboImageHttp(getActivity(), this);
        getLunboImageHttp.request("POST_CAROUSEL");

        pullListView = (PullToRefreshListView) view.findViewById(R.id.pullListView);
        pullListView.getRefreshableView().setDividerHeight(1);
        // The adapter is created here, before onResume's request can deliver a result that calls
        // notifyDataSetChanged on it.
        mAdapter = new TiziListAdapter();
        pullListView.setAdapter(mAdapter);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Pull-down goes to this fragment's own onPullDownToRefresh override.
        pullListView.setOnRefreshListener(this);

        // Attached on every view creation, without a network check.
        setNoNetworkView(getActivity(), pullListView.getRefreshableView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page is requested on each resume, including a return from the detail screen,
        // so counts and like states are reloaded.
        postListHttp.requestFirst();
        showProgress(true);
    }

    private class TiziListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return postList == null ? 0 : postList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a missing or empty list, otherwise the post at position, which must
            // then be in range.
            return postList == null ? null : postList.size() == 0 ? null : postList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HomeListViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_community_tizi_list, null);
                holder = new HomeListViewHolder();

                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.tvPublishTime = (TextView) convertView.findViewById(R.id.tvPublishTime);
                holder.tvCommentNums = (TextView) convertView.findViewById(R.id.tvCommentNums);
                holder.tvZannum = (TextView) convertView.findViewById(R.id.tvZannum);

                holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
                holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);

                holder.ivLike = (ImageView) convertView.findViewById(R.id.ivLike);
                holder.rl3 = (LinearLayout) convertView.findViewById(R.id.rl3);

                convertView.setTag(holder);
            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }

            // Read fresh on every bind and captured by the click listeners below, so a recycled
            // row always acts on the post it now shows.
            Post post = postList.get(position);
            final List<Post.Img> imgList = post.getImgList();
            holder.tvTime.setText(post.getTitle());
            holder.tvContent.setText(post.getBrief());

            holder.tvPublishTime.setText(DateUtil.timeLogic(post.getCreatetime()));
            // Counts above 99 are capped in text. For example, 150 shows "99+" and 99 shows "99".
            if (post.getCommentNum() > 99) {
                holder.tvCommentNums.setText("99+");
            } else {
                holder.tvCommentNums.setText(post.getCommentNum() + "");
            }
            holder.tvZannum.setText(post.getLikeNum() + "");
            // Only the exact value "Y" shows the liked icon; any other value, including null,
            // shows the other one.
            if (TextUtils.equals("Y", post.getIsLike())) {
                holder.ivLike.setImageResource(R.drawable.zannew);
            } else {
                holder.ivLike.setImageResource(R.drawable.zan_h);
            }
            holder.rl3.setOrientation(LinearLayout.HORIZONTAL);
            // Built fresh for each row. Its RelativeLayout type means rl3 must sit in a
            // RelativeLayout, placed below tvContent with 10 dp side margins.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) DeviceUtil.dp2px(getActivity(), 10);
            params.rightMargin = (int) DeviceUtil.dp2px(getActivity(), 10);
            params.addRule(RelativeLayout.BELOW, R.id.tvContent);
            int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽度
            // Integer math gives square images a third of the screen less 20 px. For example, a
            // 1080 px screen gives 1080 / 3 - 20 = 340 px per side.
            int imageWidth = screenWidth / 3 - 20;
            int imageHeight = imageWidth;
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            holder.iv1.setLayoutParams(p);
            holder.iv2.setLayoutParams(p);
            holder.iv3.setLayoutParams(p);

            try {
                // The image count picks the layout: none hides all three views and collapses the
                // strip to height 0. One or two show that many views, and three or more show only
                // the first three.
                if (imgList == null || imgList.size() == 0) {
                    holder.iv1.setVisibility(View.INVISIBLE);
                    holder.iv2.setVisibility(View.INVISIBLE);
                    holder.iv3.setVisibility(View.INVISIBLE);
                    params.height = 0;
                } else {
                    if (imgList.size() == 1) {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.INVISIBLE);
                        holder.iv3.setVisibility(View.INVISIBLE);
                        Picasso.with(getActivity()).load(imgList.get(0).getImgpath()).placeholder(R.drawable.default_image_s).into(holder.iv1);
                        // One and three-plus images set MATCH_PARENT, while two images leave the
                        // WRAP_CONTENT height given when params was built.
                        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    } else if (imgList.size()==2){
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.INVISIBLE);
                        Picasso.with(getActivity()).load(imgList.get(0).getImgpath()).placeholder(R.drawable.default_image_s).into(holder.iv1);
                        Picasso.with(getActivity()).load(imgList.get(1).getImgpath()).placeholder(R.drawable.default_image_s).into(holder.iv2);
                    } else {
                        holder.iv1.setVisibility(View.VISIBLE);
                        holder.iv2.setVisibility(View.VISIBLE);
                        holder.iv3.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(imgList.get(0).getImgpath()).placeholder(R.drawable.default_image_s).into(holder.iv1);
                        Picasso.with(getActivity()).load(imgList.get(1).getImgpath()).placeholder(R.drawable.default_image_s).into(holder.iv2);
                        Picasso.with(getActivity()).load(imgList.get(2).getImgpath()).placeholder(R.drawable.default_image_s).into(holder.iv3);
                        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    }
                }
                holder.rl3.setLayoutParams(params);
            } catch (Exception e) {
                Log.i("http", "社区帖子列表加载图片出现错误...");
                holder.rl3.setLayoutParams(params);
            }

            // Set on every bind so a recycled row opens the post it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(getActivity(), CommunityTiziDetailActivity.class);
                    intent.putExtra("cpId", post.getCpId());
                    startActivity(intent);
                }
            });

            holder.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // If the login check fails, only a toast is shown and no like request is sent.
                    if (!LoginUtil.checkLogin(getActivity(), true)) {
                        UiUtil.showShortToast(getActivity(), "登录才能点赞");
                    } else {
                        // Recorded before the request so the request code 3 result updates this
                        // post.
                        currentPost = post;
                        // The post's current isLike value is sent with its id and the user id, and
                        // the answer comes back as request code 3.
                        postDetailHttp.likeOrNot(post.getCpId(), AppHolder.getInstance().getUser().getId(), post.getIsLike());
                    }
                }
            });

            return convertView;
        }

        class HomeListViewHolder {
            TextView tvTime;
            TextView tvContent;
            TextView tvPublishTime;
            TextView tvCommentNums;
            TextView tvZannum;

            ImageView iv1;
            ImageView iv2;
            ImageView iv3;

            ImageView ivLike;
            LinearLayout rl3;
        }
    }
}
