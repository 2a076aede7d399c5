/*
 * Shows the community news list with pull-to-refresh and a banner carousel in the list header.
 * onViewCreated creates NewsListHttp and GetLunboImageHttp with the fragment as their callback. It
 * requests the "NEWS_CAROUSEL" banners and the first news page, then builds the list, the header
 * and the pager. Results come back through onRequestSuccess by request code, which swaps in the
 * new list and redraws the matching adapter. While the fragment is started, a single-thread
 * executor runs ScrollTask, which bumps currentItem and posts to handler so the pager turns on the
 * handler's thread. Taps on news rows open the detail screen with the item's id, and taps on
 * banners open a web page with the banner's url.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.R;
import com.spark.profession.activity.CommunityNewsDetailActivity;
import com.spark.profession.activity.ProgressWebViewActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.CommunityNews;
import com.spark.profession.entity.Lunbo;
import com.spark.profession.http.GetLunboImageHttp;
import com.spark.profession.http.NewsListHttp;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.widget.CircleIndicator;
import com.squareup.picasso.Picasso;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NewsFragment extends BasePullFragment {
    private PullToRefreshListView pullListView;
    private CommunityListAdapter mAdapter;
    private NewsListHttp newsListHttp;
    /**
     * Replaced as a whole by newsListHttp.getNewsNew() on each news response; the list adapter and
     * the item click handler read it directly.
     */
    private List<CommunityNews> news;
    private GetLunboImageHttp getLunboImageHttp;
    private List<Lunbo> lunbos;
    private LunboPagerAdapter lunboPagerAdapter;
    private ViewPager viewPager;
    private ScheduledExecutorService scheduledExecutorService;
    private boolean play = false;
    /**
     * Only ever grows; it is used modulo the banner count, so it never needs resetting.
     */
    private int currentItem = 0;
    /**
     * The Handler is bound to the Looper of the thread that creates the fragment; ScrollTask posts
     * here from the executor thread so that setCurrentItem runs on this thread rather than on the
     * executor's.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // The page index cycles through the banners, so with three a currentItem of 9
                // shows page 0. Exceptions (no banners yet) are swallowed so that a failing tick
                // does not crash.
                viewPager.setCurrentItem(currentItem % lunbos.size());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Request code 0 is the news list. With 20 or more items both pull directions are enabled,
        // so pull-up can fetch the next page; with, say, 15 items only pull-down remains.
        if (requestCode == 0) {
            news = newsListHttp.getNewsNew();
            mAdapter.notifyDataSetChanged();
            if (news != null && news.size() >= 20) {
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // Ends any running pull spinner once the data is in.
            if (pullListView != null && pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
        }
        if (requestCode == RequestCode.CODE_LUNBO_IMAGE) {
            lunbos = getLunboImageHttp.getLunbos();
            lunboPagerAdapter.notifyDataSetChanged();
            if (lunbos!=null&&lunbos.size()>0){
                // Each banner gets a description made of a fixed prefix and its index, so three
                // banners give indices 0, 1 and 2; the list goes to GrowingIO together with the
                // pager for banner tracking.
                List<String> bannerDescriptions=new ArrayList<>();
                for (int i=0;i<lunbos.size();i++){
                    String description="社区资讯轮播图"+i;
                    bannerDescriptions.add(i,description);
                }
                GrowingIO.getInstance().trackBanner(viewPager,bannerDescriptions);
            }
        }
    }

    @Override
    public void onNoConnect() {
        // Without a connection only the progress indicator is hidden; the lists keep the data they
        // have.
        showProgress(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no network, the no-network view covers the list and no listener is set. Otherwise
        // the listener below replaces the one set in onViewCreated. From then on a pull-down runs
        // the branch below instead of this fragment's onPullDownToRefresh, which also reloaded the
        // banners.
        if (!isHasNetWork(getActivity())) {
            setNoNetworkView(getActivity(), pullListView.getRefreshableView());
        } else {
            pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The network is checked again at pull time, since it may have dropped after
                    // onResume; the spinner is stopped so it does not keep spinning.
                    if (!isHasNetWork(getActivity())) {
                        UiUtil.showShortToast(getActivity(), "无网络连接");
                        if (pullListView != null && pullListView.isRefreshing()) {
                            pullListView.onRefreshComplete();
                        }
                        setNoNetworkView(getActivity(), pullListView.getRefreshableView());
                    } else {
                        // The label is "last updated:" followed by the current date and time in
                        // abbreviated form.
                        String label = "最后更新:" + DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);

                        newsListHttp.firstRequest();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // When the helper reports no more pages, the spinner stops at once and a "no
                    // more data" toast appears.
                    if (newsListHttp.isHasMore()) {
                        newsListHttp.nextPage();
                    } else {
                        pullListView.onRefreshComplete();
                        UiUtil.showShortToast(getActivity(), "没有更多数据了");
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop shuts the executor down and resets play, so one executor runs while the fragment
        // is started. The first tick comes after 1 s, then one every 8 s.
        if (!play) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 8, TimeUnit.SECONDS);
            play = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The executor exists only after onStart has run; shutdownNow also interrupts a tick in
        // progress.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        play = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        View view = View.inflate(getActivity(), R.layout.fragment_news, null);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both requests start before the list is built; their results arrive later through
        // onRequestSuccess.
        newsListHttp = new NewsListHttp(getActivity(), this);
        getLunboImageHttp = new GetLunboImageHttp(getActivity(), this);
        getLunboImageHttp.request("NEWS_CAROUSEL");
        newsListHttp.firstRequest();
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pullListView);
        View headerView = View.inflate(getActivity(), R.layout.header_community_news, null);
        CircleIndicator indicator = (CircleIndicator) headerView.findViewById(R.id.indicator);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        ListView listView = pullListView.getRefreshableView();
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setDividerHeight(1);
        mAdapter = new CommunityListAdapter();
        pullListView.setAdapter(mAdapter);
        // Pull-up stays off until a news response brings at least 20 items.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first two positions belong to the list headers
                if (position < 2) {
                    return;
                }
                // With the two header positions skipped, a tap at position 5 opens news.get(3).
                Intent intent = new Intent(getActivity(), CommunityNewsDetailActivity.class);
                intent.putExtra("id", news.get(position - 2).getnId());
                startActivity(intent);
            }
        });
        // The pager is as wide as the screen with a 750:400 aspect ratio; a screen 1080 pixels
        // wide gives a height of 1080 * 400 / 750 = 576.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(getActivity()), DeviceUtil.getDeviceWidth(getActivity()) * 400 / 750));
        lunboPagerAdapter = new LunboPagerAdapter();
        viewPager.setAdapter(lunboPagerAdapter);
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads news and banners together; if no response has ended the spinner after 3000 ms,
        // the posted runnable ends it.
        super.onPullDownToRefresh(refreshView);
        newsListHttp.firstRequest();
        getLunboImageHttp.request("NEWS_CAROUSEL");
        pullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != pullListView && pullListView.isRefreshing()) {
                    pullListView.onRefreshComplete();
                }
            }
        }, 3000);
    }

    /**
     * Pages are built from lunbos on demand; getCount stays 0 until the banner response arrives.
     */
    class LunboPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return lunbos == null ? 0 : lunbos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getActivity());
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.FILL_PARENT;
            params.height = ViewPager.LayoutParams.FILL_PARENT;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            // An empty image path shows the default image without starting a network load.
            if (!TextUtils.isEmpty(lunbos.get(position).getImgPath())) {
                Picasso.with(getActivity()).load(lunbos.get(position).getImgPath()).placeholder(R.drawable.default_image_s).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.default_image_s);
            }
            // position is captured for each page, so every banner opens its own url in the web
            // screen titled "community news".
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ProgressWebViewActivity.class);
                    intent.putExtra("title", "社区资讯");
                    intent.putExtra("url", lunbos.get(position).getUrl());
                    getActivity().startActivity(intent);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((ImageView) object);
        }
    }

    private class CommunityListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return news == null ? 0 : news.size();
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
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_community_news_list, null);
                holder = new HomeListViewHolder();
                holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
                holder.tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
                holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tvCommentNum);
                holder.tvTopic = (TextView) convertView.findViewById(R.id.tvTopic);
                convertView.setTag(holder);
            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }
            CommunityNews communityNews = news.get(position);
            if (!TextUtils.isEmpty(communityNews.getImgPath())) {
                Picasso.with(getContext()).load(communityNews.getImgPath()).placeholder(R.drawable.default_image_s).into(holder.ivImage);
            } else {
                // The cancel matters for recycled rows: a load still pending for the row's
                // previous item would otherwise fill this row's image later.
                Picasso.with(getContext()).cancelRequest(holder.ivImage);
                holder.ivImage.setImageResource(R.drawable.default_image_s);
            }
            // The time text comes from DateUtil.timeLogic; the comment count gets a "comments"
            // suffix.
            holder.tvFrom.setText(DateUtil.timeLogic(communityNews.getPtime()));
            holder.tvCommentNum.setText(communityNews.getCommentNum() + "条评论");
            holder.tvTopic.setText(communityNews.getTitle());
            return convertView;
        }

        class HomeListViewHolder {
            ImageView ivImage;
            TextView tvFrom;
            TextView tvCommentNum;
            TextView tvTopic;
        }
    }

    /**
     * Runs on the executor thread every 8 s; it only counts and posts an empty message, leaving
     * the page change to handler.
     */
    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            synchronized (viewPager) {
                currentItem++;
                handler.obtainMessage().sendToTarget();
            }
        }
    }
}
