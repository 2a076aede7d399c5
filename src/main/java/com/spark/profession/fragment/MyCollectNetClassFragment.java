/*
 * Shows the user's favorited online classes in a two-column pull-to-refresh grid. onViewCreated
 * sends the list request and shows progress. When onRequestSuccess arrives with code 0, it copies
 * the list from MyCollectionListHttp into favors, redraws the grid, sets the click handler and
 * ends any running refresh. A pull-down repeats the request, and a pull-up does nothing. Clicking
 * a cell opens either the detail screen or the audition screen, depending on the item's isPo flag.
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

public class MyCollectNetClassFragment extends BaseFragment {


    private MyCollectNetClassFAdapter adapter;
    private PullToRefreshGridView gvMyCollectionNetClass;
    private MyCollectionListHttp myCollectionListHttp;
    /**
     * Null until the first successful response, so the adapter reports zero cells until then, and
     * each success replaces it.
     */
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
        myCollectionListHttp = new MyCollectionListHttp(getActivity(), this);
        gvMyCollectionNetClass = (PullToRefreshGridView) view.findViewById(R.id.gvMyCollectionNetClass);
        gvMyCollectionNetClass.getRefreshableView().setNumColumns(2);
        // The 10dp gaps are converted to pixels for the grid's spacing setters.
        gvMyCollectionNetClass.getRefreshableView().setVerticalSpacing((int) DeviceUtil.dp2px(getActivity(), 10));
        gvMyCollectionNetClass.getRefreshableView().setHorizontalSpacing((int) DeviceUtil.dp2px(getActivity(), 10));
        gvMyCollectionNetClass.setAdapter(adapter);
        // The request is sent with argument 1, and the progress indicator stays up until the base
        // class handles the response.
        myCollectionListHttp.request(1);
        showProgress(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            favors = myCollectionListHttp.getFavors();
            adapter.notifyDataSetChanged();
            //网络公开课详情
            gvMyCollectionNetClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // Only isPo equal to "Y" opens MyNetClassDetailActivity, while any other
                    // value, including null, opens the audition screen with the same two ids.
                    if (TextUtils.equals("Y", favors.get(position).getIsPo())) {
                        Intent intent = new Intent(getActivity(), MyNetClassDetailActivity.class);
                        intent.putExtra("nvId", favors.get(position).getProductId());
                        intent.putExtra("nvcvId", favors.get(position).getNrlId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), NetClassAuditionActivity.class);
                        intent.putExtra("nvId", favors.get(position).getProductId());
                        intent.putExtra("nvcvId", favors.get(position).getNrlId());
                        startActivity(intent);
                    }
                }
            });
            // Ends the pull animation only when the response came from a pull-down refresh still
            // in progress.
            if (null != gvMyCollectionNetClass && gvMyCollectionNetClass.isRefreshing()) {
                gvMyCollectionNetClass.onRefreshComplete();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattached on every resume, and each call replaces the previous listener.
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

    class MyCollectNetClassFAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return favors == null ? 0 : favors.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every cell has id 0 and getItem returns null, so cells are read from favors
            // directly.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyCollectNetClassViewHolder holder;
            if (convertView == null) {
                holder = new MyCollectNetClassViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_my_collect_net_class, null);
                holder.ivNetClassIcon = (ImageView) convertView.findViewById(R.id.ivNetClassIcon);
                holder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
                holder.tvWhatTime = (TextView) convertView.findViewById(R.id.tvWhatTime);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.ivIsFree = (ImageView) convertView.findViewById(R.id.ivIsFree);
                convertView.setTag(holder);
            } else {
                holder = (MyCollectNetClassViewHolder) convertView.getTag();
            }

            MyFavor favor = favors.get(position);
            // Without an image path, any pending Picasso load for this recycled view is cancelled,
            // so an older row's image cannot land after the default image is set.
            if (!TextUtils.isEmpty(favor.getImgPath())) {
                Picasso.with(getActivity()).load(favor.getImgPath()).into(holder.ivNetClassIcon);
            } else {
                Picasso.with(getActivity()).cancelRequest(holder.ivNetClassIcon);
                holder.ivNetClassIcon.setImageResource(R.drawable.default_image_s);
            }
            holder.tvDescription.setText(favor.getName());
            // Limit-free items are labelled with an expiry date and the rest with a start time.
            // When networkLiveTime is empty, the label is cleared and the brief is shown in the
            // time field instead.
            if(favor.getIsLimitFree()==1){
                holder.tvWhatTime.setText("有效期至:");
            }else{
                holder.tvWhatTime.setText("开播时间:");
            }
            if(TextUtils.isEmpty(favor.getNetworkLiveTime())){
                holder.tvWhatTime.setText("");
                holder.tvTime.setText(favor.getBrief());
            }else{
                holder.tvTime.setText(favor.getNetworkLiveTime());
            }


            // Type 1 always shows a state badge, and states 4, 5 and any other share the ended image.
            // Other types show a badge only when limit-free.
            if (1 == favor.getType()) {
                holder.ivIsFree.setVisibility(View.VISIBLE);

                if (2 == favor.getState()) {
                    //未开播
                    holder.ivIsFree.setImageResource(R.drawable.net_class_un_start);
                } else if (3 == favor.getState()) {
                    //已开播
                    holder.ivIsFree.setImageResource(R.drawable.net_class_living);
                } else if (4 == favor.getState()) {
                    //已结束
                    holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
                } else if (5 == favor.getState()) {
                    //已结束到点
                    holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
                } else {
                    holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
                }
            } else {
                // Items that are not type 1 show only the limit-free badge, and only when
                // isLimitFree is 1; otherwise the badge is hidden.
                holder.ivIsFree.setVisibility(View.GONE);
                if(favor.getState() == 0 || 1 != favor.getState()){
                }

                if(favor.getIsLimitFree()==1) {
                    holder.ivIsFree.setVisibility(View.VISIBLE);
                    holder.ivIsFree.setImageResource(R.drawable.net_class_limit_free);
                }else{
                    holder.ivIsFree.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class MyCollectNetClassViewHolder {
            ImageView ivNetClassIcon;
            TextView tvDescription;
            TextView tvWhatTime;
            TextView tvTime;
            ImageView ivIsFree;
        }
    }

}
