/*
 * Lists net classes in a two-column pull-to-refresh grid. The list is either the user's purchased
 * classes or, when the "from" extra is "mingshi", teacher videos for a level type. requestNetClass
 * runs on each onResume and on pull-down. A success with code 0 replaces myNetClassList, which the
 * adapter reads directly on every call. Tapping a cell routes by networkType, the app-wide level
 * type and the class state: to the detail screen, to a web view of the live link, or to a toast.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.MyNetClass;
import com.spark.profession.http.MyNetClassHttp;
import com.spark.profession.utils.LoginUtil;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;

/**
 * 我的网课，from 为 "mingshi" 时展示名师视频
 */
public class MyNetClassActivity extends BaseActivity {
    private PullToRefreshGridView pullGridView;
    private MyNetClassHttp myNetClassHttp = new MyNetClassHttp(this, this);
    private MyNetClassFAdapter adapter;
    /**
     * Null until the first successful response; the adapter treats null as an empty list.
     */
    private List<MyNetClass> myNetClassList;
    private String from;
    /**
     * Optional level for the teacher-video request; when empty, AppHolder's current level type is
     * used instead.
     */
    private String levelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_net_class);
        from = getIntent().getStringExtra("from");
        levelType = getIntent().getStringExtra("levelType");
        pullGridView = (PullToRefreshGridView) findViewById(R.id.pullGridView);
        adapter = new MyNetClassFAdapter();
        // Two columns, with 10 dp spacing converted to pixels for both directions.
        pullGridView.getRefreshableView().setNumColumns(2);
        pullGridView.getRefreshableView().setVerticalSpacing((int) DeviceUtil.dp2px(MyNetClassActivity.this, 10));
        pullGridView.getRefreshableView().setHorizontalSpacing((int) DeviceUtil.dp2px(MyNetClassActivity.this, 10));

        pullGridView.setAdapter(adapter);
        // The grid shows this empty-state text whenever the adapter has no items.
        setEmptyView(pullGridView.getRefreshableView(), "亲尚未购买任何网课哦~");
    }

    @Override
    public void onRequestSuccess(int code) {
        super.onRequestSuccess(code);
        if (code == 0) {
            // Takes the list reference from the http helper rather than copying it, then notifies
            // the grid to redraw from it.
            myNetClassList = myNetClassHttp.getMyNetClassList();
            adapter.notifyDataSetChanged();
            // The first load from onResume is not a pull, so the refresh indicator is only
            // finished when one is actually running.
            if (pullGridView != null && pullGridView.isRefreshing()) {
                pullGridView.onRefreshComplete();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (TextUtils.equals("mingshi", from)) {
            setHeadTitle("名师视频");
        } else {
            setHeadTitle("我的网课");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume reloads the grid when the user returns from a detail or web
        // screen. The listener is set again each time, replacing the previous one, and pull-up
        // does nothing.
        requestNetClass();
        pullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                requestNetClass();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            }
        });
    }

    //请求数据
    private void requestNetClass() {
        // Teacher videos need no login. Other lists require one: without it a toast is shown, any
        // pull indicator is stopped, and the method returns before the progress indicator is
        // shown.
        if (TextUtils.equals("mingshi", from)) {
            if (TextUtils.isEmpty(levelType)) {
                myNetClassHttp.requestMingshiVideo(AppHolder.getInstance().getLevelType());
            } else {
                myNetClassHttp.requestMingshiVideo(levelType);
            }


        } else {
            if (LoginUtil.checkLogin()) {
                myNetClassHttp.requestMyNetClass();
            } else {
                UiUtil.showShortToast(this, "您需要登录");
                if (pullGridView != null && pullGridView.isRefreshing()) {
                    pullGridView.onRefreshComplete();
                }
                return;
            }
        }


        // Reached only after a request has been sent.
        showProgress(true);
    }

    class MyNetClassFAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero rows until myNetClassList has been set.
            return myNetClassList == null ? 0 : myNetClassList.size();
        }

        @Override
        public Object getItem(int position) {
            // Null for a missing or empty list, so callers get null instead of an index error
            // while there is no data.
            return myNetClassList == null || myNetClassList.size() == 0
                    ?
                    null
                    :
                    myNetClassList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyNetClassViewHolder holder;
            // Holder pattern: child views are looked up once, when a cell is inflated, and reused
            // when the grid recycles it.
            if (convertView == null) {
                holder = new MyNetClassViewHolder();
                convertView = View.inflate(MyNetClassActivity.this, R.layout.item_my_collect_net_class, null);
                holder.ivNetClassIcon = (ImageView) convertView.findViewById(R.id.ivNetClassIcon);
                holder.ivIsFree = (ImageView) convertView.findViewById(R.id.ivIsFree);
                holder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
                convertView.setTag(holder);
            } else {
                holder = (MyNetClassViewHolder) convertView.getTag();
            }

            final MyNetClass netClass = myNetClassList.get(position);
            // An empty image path shows the default picture directly. Otherwise Picasso loads the
            // image, with the same picture as its placeholder.
            if (TextUtils.isEmpty(netClass.getImgPath())) {
                holder.ivNetClassIcon.setImageResource(R.drawable.default_image_s);
            } else {
                Picasso.with(MyNetClassActivity.this)
                        .load(netClass.getImgPath())
                        .placeholder(R.drawable.default_image_s)
                        .into(holder.ivNetClassIcon);
            }

            holder.tvDescription.setText(netClass.getName());

            //免费网课取自networkType字段
            if (1 == netClass.getNetworkType()) {
                //是免费课程
                holder.ivIsFree.setVisibility(View.VISIBLE);
                // Free-class badge by state: 2 shows not-started, 3 shows live, and 4, 5 and any
                // other value show the ended badge.
                if (2 == netClass.getState()) {
                    //未开始
                    holder.ivIsFree.setImageResource(R.drawable.net_class_un_start);
                } else if (3 == netClass.getState()) {
                    //直播中
                    holder.ivIsFree.setImageResource(R.drawable.net_class_living);
                } else if (4 == netClass.getState()) {
                    //已结束
                    holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
                } else if (5 == netClass.getState()) {
                    //直播结束
                    holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
                } else {
                    holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
                }
            } else {
                //是付费课程
                holder.ivIsFree.setVisibility(View.GONE);
                if (0 == netClass.getState()) {
                    //进行中的直播课

                } else if (1 == netClass.getState()) {
                    //进行中的视频课
                }

                // For paid classes the badge is hidden unless isLimitFree is 1, in which case the
                // limited-free badge is shown.
                if (netClass.getIsLimitFree() == 1) {
                    holder.ivIsFree.setVisibility(View.VISIBLE);
                    //展示限时免费
                    holder.ivIsFree.setImageResource(R.drawable.net_class_limit_free);
                } else {
                    holder.ivIsFree.setVisibility(View.GONE);
                }
            }

            //设置点击事件 进行路由
            convertView.setOnClickListener(new View.OnClickListener() {
                // A new listener is set on every bind, so a recycled cell always routes using the
                // class at its current position.
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // networkType 0 opens the detail screen with the class id, record id and name,
                    // but only for a logged-in user; otherwise a toast is shown.
                    if (netClass.getNetworkType() == 0) {
                        if (LoginUtil.checkLogin(MyNetClassActivity.this, true)) {
                            Intent intent = new Intent(MyNetClassActivity.this, MyNetClassDetailActivity.class);
                            intent.putExtra("nvId", netClass.getId());
                            intent.putExtra("nvcvId", netClass.getNrlId());
                            intent.putExtra("nvName", netClass.getName());
                            startActivity(intent);
                        } else {
                            UiUtil.showShortToast(MyNetClassActivity.this, "登录才能查看");
                        }
                    } else {
                       // For other network types, level type "03" always opens the detail screen
                       // with type "01", the image path and the live link, whatever the state.
                       if(AppHolder.getInstance().getLevelType().equals("03")){
                           Intent intent = new Intent(MyNetClassActivity.this, MyNetClassDetailActivity.class);
                           intent.putExtra("type", "01");
                           intent.putExtra("path", netClass.getImgPath());
                           intent.putExtra("nvName", netClass.getName());
                           intent.putExtra("nvcvId", netClass.getNrlId());
                           intent.putExtra("nvId", netClass.getId());
                           intent.putExtra("url", netClass.getNetworkLiveLink());
                           startActivity(intent);
                       }else {
                           // At other levels the state decides: 2 shows "not started", 3 and 4
                           // open the live link in a web view, 5 shows "cannot watch", and any
                           // other state does nothing.
                           if (2 == netClass.getState()) {
                               //未开始
                               UiUtil.showShortToast(MyNetClassActivity.this, "未开始");
                           } else if (3 == netClass.getState()) {
                               //直播中
                               Intent intent = new Intent(MyNetClassActivity.this, ProgressWebViewActivity.class);
                               intent.putExtra("title", netClass.getName());
                               intent.putExtra("url", netClass.getNetworkLiveLink());
                               startActivity(intent);
                           } else if (4 == netClass.getState()) {
                               //已结束
                               Intent intent = new Intent(MyNetClassActivity.this, ProgressWebViewActivity.class);
                               intent.putExtra("title", netClass.getName());
                               intent.putExtra("url", netClass.getNetworkLiveLink());
                               startActivity(intent);
                           } else if (5 == netClass.getState()) {
                               //直播结束
                               UiUtil.showShortToast(MyNetClassActivity.this, "直播结束不可观看");
                           }
                       }
                    }
                }
            });

            return convertView;
        }

        class MyNetClassViewHolder {
            ImageView ivNetClassIcon, ivIsFree;
            TextView tvDescription;
        }
    }


}
