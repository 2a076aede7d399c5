/*
 * Shows a screen of online classes with a banner carousel at the top, a scrolling ticker with the
 * first class's name, a two-column grid of classes, and a menu that filters the grid by class
 * type. onViewCreated binds the views and requests the banners. onResume requests the first page
 * of classes and wires pull-to-refresh and the click handlers. Both responses come back through
 * onRequestSuccess, which swaps in the new lists and refreshes the adapters. Because the adapters
 * read the lists live, the grid adapter, the pager adapter and the auto-scroll Handler all share
 * the netClassList and lunbos fields. A self-rescheduling Handler advances the banner until
 * onDestroyView stops it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.MyNetClassActivity;
import com.spark.profession.activity.NetClassAuditionActivity;
import com.spark.profession.activity.ProgressWebView2Activity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.Lunbo;
import com.spark.profession.entity.NetClass;
import com.spark.profession.http.GetLunboImageHttp;
import com.spark.profession.http.NetClassListHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.widget.CircleIndicator;
import com.squareup.picasso.Picasso;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives HTTP callbacks and click events through BasePullFragment, which the two request objects
 * and setOnClickListener(this) use as their listener.
 */
public class NetClassFragment extends BasePullFragment {

    private PullToRefreshScrollView pullScrollView;
    NoScrollGridView gridView;
    private ViewPager viewPager;
    private CircleIndicator vpIndicator;
    private TextView tvContent;
    private ImageView iv3;
    private TextView tvRightText;
    private TextView tvTypeLevel;
    private RelativeLayout rlChooseMenu;
    private TextView tvWhole;
    private TextView tvDialPlay;
    private TextView tvLivePlay;
    /**
     * normalView and noNetworkView are switched as a pair by setNoNetworkView, so exactly one of
     * them is visible after each network check.
     */
    private LinearLayout normalView, noNetworkView;

    private MyNetClassAdapter mAdapter;
    /**
     * Replaced as a whole on each class-list response. MyNetClassAdapter reads this field on every
     * call, so notifyDataSetChanged is enough to show the new list.
     */
    private List<NetClass> netClassList;
    private List<NetClass.Images> imagesList;
    /**
     * Replaced on each banner response and read by LunboPagerAdapter and by the auto-scroll
     * Handler.
     */
    private List<Lunbo> lunbos;
    private LunboPagerAdapter lunboPagerAdapter;
    private GetLunboImageHttp getLunboImageHttp;

    /**
     * Label of the selected filter, kept so onResume can restore it on tvTypeLevel when the view
     * is rebuilt.
     */
    private String currentText = "全部";
    private int type = 2;//0 点播 1直播 2全部
    /**
     * Created lazily on the first banner response that has images, then kept for the fragment's
     * lifetime.
     */
    private Handler handler;
    private int currentItem = 0;
    /**
     * Paging loader for the class grid: requestFirst restarts at the first page for the current
     * level and type, requestNext fetches the following page, and isHasMore gates pull-up.
     */
    private NetClassListHttp netClassListHttp = new NetClassListHttp(getActivity(), this);
    /**
     * Index of the banner page on screen, updated by onPageSelected so manual swipes also steer
     * the auto-advance.
     */
    private int currentPosition;
    /**
     * Gates the first post of the auto-scroll message, so at most one loop runs per view.
     */
    private boolean isFirst = true;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 5) {
            netClassList = netClassListHttp.getNetClassList();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // Ends the spinner both for pull-to-refresh and for requests started elsewhere, since
            // it checks isRefreshing first.
            if (pullScrollView != null && pullScrollView.isRefreshing()) {
                pullScrollView.onRefreshComplete();
            }
            // A page of 20 or more items turns on pull-up loading, while a shorter result leaves
            // only pull-down. With 20 items the mode is BOTH, and with 12 it is PULL_FROM_START.
            if (netClassList != null && netClassList.size() >= 20) {
                if (pullScrollView != null) {
                    pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                if (pullScrollView != null) {
                    pullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            if (netClassList != null && netClassList.size() > 0) {
                // Feeds the marquee ticker with the first class's name. An empty list leaves the
                // previous text in place.
                tvContent.setText(netClassList.get(0).getNetworkName());
            }
        }

        if (requestCode == RequestCode.CODE_LUNBO_IMAGE) {
            lunbos = getLunboImageHttp.getLunbos();
            // The pager adapter counts lunbos directly, so the notify must come after the field is
            // reassigned.
            lunboPagerAdapter.notifyDataSetChanged();

            setAutoPlayImage();
            if (lunbos != null && lunbos.size() > 0) {
                // Builds one label per banner in index order, so three banners yield labels ending
                // in 0, 1 and 2, matching their pages.
                List<String> bannerDescriptions = new ArrayList<>();
                for (int i = 0; i < lunbos.size(); i++) {
                    String description = "网课轮播图" + i;
                    bannerDescriptions.add(i, description);
                }
                GrowingIO.getInstance().trackBanner(viewPager, bannerDescriptions);
            }
        }
    }

    /**
     * 自动滚动播放图片
     */
    private void setAutoPlayImage() {

        // With no banners no Handler is created and nothing is posted, so an empty response never
        // starts the loop.
        if (lunbos != null && lunbos.size() > 0) {
            if (handler == null) handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1001:
                            isFirst = false;
                            if (lunbos != null) {
                                if (lunbos.size() > 0) {
                                    // Moves forward while a later page exists. Otherwise it wraps
                                    // to the first page, whose onPageSelected resets
                                    // currentPosition to 0.
                                    if (currentPosition < lunbos.size() - 1) {
                                        if (viewPager != null) {
                                            // With three images the pages advance 0, 1, 2; the
                                            // tick after 2 jumps back to 0.
                                            viewPager.setCurrentItem(++currentPosition);
                                        }
                                    } else {
                                        if (viewPager != null) {
                                            viewPager.setCurrentItem(0);
                                        }
                                    }
                                }
                            }
                            // The handler reschedules itself, so the loop runs every 3000 ms
                            // until onDestroyView clears its messages. It needs no outside trigger
                            // after the first message.
                            sendEmptyMessageDelayed(1001, 3000);
                            break;
                    }
                }
            };
            // isFirst turns false when the first message is posted, so later banner refreshes
            // reuse the Handler and never post to it. The loop that is already running keeps going,
            // and a refresh never adds a second loop.
            if (isFirst) {
                isFirst = false;
                handler.sendEmptyMessageDelayed(1001, 3000);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setHeadTitle("网课");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending auto-scroll message so the loop stops with the view. Resetting
        // isFirst lets the next view's banner response start a new loop on the same Handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        isFirst = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from XML are not applied
        // here.
        View view = View.inflate(getActivity(), R.layout.fragment_netclass, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollView);
        gridView = (NoScrollGridView) view.findViewById(R.id.girdview);
        viewPager = (ViewPager) view.findViewById(R.id.vpNetClass);
        vpIndicator = (CircleIndicator) view.findViewById(R.id.vpIndicator);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        iv3 = (ImageView) view.findViewById(R.id.iv3);
        tvRightText = (TextView) view.findViewById(R.id.tvRightText);
        tvTypeLevel = (TextView) view.findViewById(R.id.tvTypeLevel);

        rlChooseMenu = (RelativeLayout) view.findViewById(R.id.rlChooseMenu);
        tvWhole = (TextView) view.findViewById(R.id.tvWhole);
        tvDialPlay = (TextView) view.findViewById(R.id.tvDialPlay);
        tvLivePlay = (TextView) view.findViewById(R.id.tvLivePlay);
        normalView = (LinearLayout) view.findViewById(R.id.normalView);
        noNetworkView = (LinearLayout) view.findViewById(R.id.noNetworkView);

        //跑马灯效果
        tvContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvContent.setMarqueeRepeatLimit(-1);
        tvContent.setFocusable(true);
        tvContent.setFocusableInTouchMode(true);
        tvContent.setSelected(true);

        mAdapter = new MyNetClassAdapter();

        getLunboImageHttp = new GetLunboImageHttp(getActivity(), this);
        // Starts the banner request as soon as the view exists. Its reply lands in
        // onRequestSuccess under CODE_LUNBO_IMAGE.
        getLunboImageHttp.request("NETWORK_CAROUSEL");
        gridView.setAdapter(mAdapter);
        gridView.setNumColumns(2);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Sizes the banner to the full device width with a 750:400 aspect ratio, so a
        // 1080-pixel-wide screen gives 1080 * 400 / 750 = 576 pixels of height.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth
                (getActivity()), DeviceUtil.getDeviceWidth(getActivity()) * 400 / 750));
        lunboPagerAdapter = new LunboPagerAdapter();
        viewPager.setAdapter(lunboPagerAdapter);
        // The indicator is bound after the adapter is set, so it follows the same pager and its
        // page count.
        vpIndicator.setViewPager(viewPager);
    }

    /**
     * Makes one ImageView per banner on demand and returns the view itself as the page key. This
     * is why isViewFromObject compares by identity and destroyItem removes the same object.
     */
    class LunboPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return lunbos == null ? 0 : lunbos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Lunbo lunbo = lunbos.get(position);
            final ImageView imageView = new ImageView(getActivity());
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);


            // A missing image path shows the default drawable directly. Otherwise Picasso loads
            // the URL with that drawable as the placeholder.
            if (TextUtils.isEmpty(lunbo.getImgPath())) {
                imageView.setImageResource(R.drawable.default_image_s);
            } else {
                Picasso.with(getActivity()).load(lunbo.getImgPath()).placeholder(R.drawable.default_image_s).into
                        (imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 banners open their zbUrl in the web view activity. All other types
                    // open the audition screen and need both nrlId and nvId, or else a toast is
                    // shown.
                    if (1 == lunbo.getType()) {
                        if (TextUtils.isEmpty(lunbo.getZbUrl())) {
                            UiUtil.showShortToast(getActivity(), "暂无直播地址");
                        } else {
                            Intent intent = new Intent(getActivity(), ProgressWebView2Activity.class);
                            intent.putExtra("title", "星火直播");
                            intent.putExtra("url", lunbo.getZbUrl());
                            NetClassFragment.this.startActivity(intent);
                        }
                    } else {
                        if (TextUtils.isEmpty(lunbo.getNrlId()) || TextUtils.isEmpty(lunbo.getNvId())) {
                            UiUtil.showShortToast(getActivity(), "暂无网课");
                        } else {
                            Intent intent = new Intent(getActivity(), NetClassAuditionActivity.class);
                            intent.putExtra("nvId", lunbo.getNvId());
                            // The banner's nrlId is sent under the key "nvcvId", the same pairing
                            // used by iv3 and by the grid items.
                            intent.putExtra("nvcvId", lunbo.getNrlId());
                            NetClassFragment.this.startActivity(intent);
                        }
                    }
                }
            });

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the first page only when a network is present. setNoNetworkView then shows the
        // offline layout in place of the content when there is none.
        if (isHasNetWork(getActivity())) {
            tvTypeLevel.setText(currentText);
            netClassListHttp.requestFirst(AppHolder.getInstance().getLevelType(), type);
            showProgress(true);
        }
        setNoNetworkView();

        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Rechecks the network on every pull, so the offline layout can appear or clear
                // without leaving the screen.
                setNoNetworkView();
                if (!isHasNetWork(getActivity())) {
                    UiUtil.showShortToast(getActivity(), "无网络连接");
                    // Without a network the refresh must be ended by hand, because no request is
                    // sent to complete it.
                    if (pullScrollView != null && pullScrollView.isRefreshing()) {
                        pullScrollView.onRefreshComplete();
                    }
                } else {
                    // Builds the "last updated" label from the current time with the date and time
                    // shown in abbreviated form.
                    String label = "最后更新:" + DateUtils.formatDateTime(getActivity(),
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils
                                    .FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // 显示最后更新的时间
                    refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                    // A pull-down reloads both the first page of classes and the banners. Each
                    // reply ends the refresh through onRequestSuccess.
                    netClassListHttp.requestFirst(AppHolder.getInstance().getLevelType(), type);
                    getLunboImageHttp.request("NETWORK_CAROUSEL");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Pull-up only requests the next page while the loader reports more data. Otherwise
                // it shows a toast.
                if (netClassListHttp.isHasMore()) {
                    netClassListHttp.requestNext(AppHolder.getInstance().getLevelType(), type);
                } else {
                    UiUtil.showShortToast(getActivity(), "没有更多数据了");
                    // When nothing is requested, the pull-up spinner is closed here, because no
                    // response will arrive to close it.
                    if (pullScrollView != null && pullScrollView.isRefreshing()) {
                        pullScrollView.onRefreshComplete();
                    }
                }
            }
        });
        iv3.setOnClickListener(this);
        tvRightText.setOnClickListener(this);
        tvTypeLevel.setOnClickListener(this);

        rlChooseMenu.setOnClickListener(this);
        tvWhole.setOnClickListener(this);
        tvDialPlay.setOnClickListener(this);
        tvLivePlay.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step with both swipes and programmatic setCurrentItem
                // calls, so the Handler always advances from the page actually shown.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void onClick(View view) {
        // Each branch below compares the clicked view by identity, so a single handler serves all
        // the views registered in onResume.
        super.onClick(view);
        if (view == iv3) {
            // Opens the audition screen for the first class in the list. Before the list loads, or
            // when it is empty, the tap does nothing.
            if (netClassList != null && netClassList.size() > 0) {
                Intent intent = new Intent(getActivity(), NetClassAuditionActivity.class);
                intent.putExtra("nvId", netClassList.get(0).getNvId());
                intent.putExtra("nvcvId", netClassList.get(0).getNrlId());
                startActivity(intent);
            }
        }
        if (view == tvRightText) {
            // LoginUtil.checkLogin decides whether MyNetClassActivity opens. When it returns
            // false, only the toast is shown here.
            if (LoginUtil.checkLogin(getActivity(), true)) {
                Intent intent = new Intent(getActivity(), MyNetClassActivity.class);
                intent.putExtra("from", "NetClassFragment");
                startActivity(intent);
            } else {
                UiUtil.showShortToast(getActivity(), "登录才能查看");
            }
        }
        if (view == tvTypeLevel) {
            // The type label toggles the filter menu, and a tap on the menu's own container closes
            // it.
            if (rlChooseMenu.getVisibility() == View.VISIBLE) {
                hideChooseMenu();
            } else {
                showChooseMenu();
            }
        }
        if (view == rlChooseMenu) {
            hideChooseMenu();
        }
        // Each filter button sets the label, closes the menu, stores its type (2, 0 or 1), and
        // reloads from the first page so paging restarts under the new filter.
        if (view == tvWhole) {
            currentText = "全部";
            tvTypeLevel.setText(currentText);
            hideChooseMenu();
            type = 2;
            netClassListHttp.requestFirst(AppHolder.getInstance().getLevelType(), type);
            showProgress(true);
        }
        if (view == tvDialPlay) {
            currentText = "点播";
            tvTypeLevel.setText(currentText);
            hideChooseMenu();
            type = 0;
            netClassListHttp.requestFirst(AppHolder.getInstance().getLevelType(), type);
            showProgress(true);
        }
        if (view == tvLivePlay) {
            currentText = "直播";
            tvTypeLevel.setText(currentText);
            hideChooseMenu();
            type = 1;
            netClassListHttp.requestFirst(AppHolder.getInstance().getLevelType(), type);
            showProgress(true);
        }
    }

    /**
     * Picks which layout is visible from a fresh network check each time it is called.
     */
    protected void setNoNetworkView() {
        if (isHasNetWork(getActivity())) {
            normalView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
        } else {
            normalView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds classes to two-column grid cells, reading netClassList live and reusing cells through
     * a tag-stored view holder.
     */
    class MyNetClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return netClassList == null ? 0 : netClassList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null for an empty list instead of indexing into it.
            return (netClassList == null || netClassList.size() == 0) ? null : netClassList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            NetClassViewHolder holder = null;
            if (convertView == null) {

                holder = new NetClassViewHolder();
                convertView = View.inflate(getActivity(), R.layout.header_netclass, null);

                holder.ivNetClassIcon = (ImageView) convertView.findViewById(R.id.ivNetClassIcon);
                holder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
                holder.tvWhatTime = (TextView) convertView.findViewById(R.id.tvWhatTime);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.ivIsFree = (ImageView) convertView.findViewById(R.id.ivIsFree);

                convertView.setTag(holder);
            } else {
                holder = (NetClassViewHolder) convertView.getTag();
            }

            // The class is fetched per call and captured by the click listener below, so a
            // recycled cell always acts on its current item.
            final NetClass netClass = netClassList.get(position);
            if (TextUtils.isEmpty(netClass.getNetworkImgpath())) {
                holder.ivNetClassIcon.setImageResource(R.drawable.default_image_s);
            } else {
                Picasso.with(getActivity()).load(netClass.getNetworkImgpath()).placeholder(R.drawable
                        .default_image_s).into(holder.ivNetClassIcon);
            }

            holder.tvDescription.setText(netClass.getNetworkName());

            // For type 1 the badge always shows, with its image chosen by state: 2 and 3 have
            // their own images, and every other state uses the ended image.
            if (1 == netClass.getNetworkType()) {
                holder.ivIsFree.setVisibility(View.VISIBLE);
                holder.tvWhatTime.setText("开播时间:");
                if (2 == netClass.getState()) {
                    holder.ivIsFree.setImageResource(R.drawable.net_class_un_start);
                } else if (3 == netClass.getState()) {
                    holder.ivIsFree.setImageResource(R.drawable.net_class_living);
                } else if (4 == netClass.getState()) {
                    holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
                } else if (5 == netClass.getState()) {
                    holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
                } else {
                    holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
                }
            } else {
                holder.ivIsFree.setVisibility(View.GONE);
                holder.tvWhatTime.setText("开播时间:");
                if (0 == netClass.getState()) {
                } else if (1 == netClass.getState()) {
                } else {
                }
                // For other types the badge appears only when isLimitFree is 1, so a recycled cell
                // hides a badge left over from a previous item.
                if (netClass.getIsLimitFree() == 1) {
                    holder.ivIsFree.setVisibility(View.VISIBLE);
                    holder.ivIsFree.setImageResource(R.drawable.net_class_limit_free);
                } else {
                    holder.ivIsFree.setVisibility(View.GONE);
                }
            }

            // With no live time the "开播时间:" label is blanked and the brief text fills the time
            // slot. Otherwise the time is shown after the label.
            if (TextUtils.isEmpty(netClass.getNetworkLiveTime())) {
                holder.tvWhatTime.setText("");
                holder.tvTime.setText(netClass.getBrief());
            } else {
                holder.tvTime.setText(netClass.getNetworkLiveTime());
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // For type 1, state 2 shows a toast, states 3 and 4 open the class URL in the
                    // web view, state 5 shows a toast, and other states do nothing.
                    if (1 == netClass.getNetworkType()) {
                        if (2 == netClass.getState()) {
                            UiUtil.showShortToast(getActivity(), "未开始");
                        } else if (3 == netClass.getState()) {
                            Intent intent = new Intent(getActivity(), ProgressWebView2Activity.class);
                            intent.putExtra("title", netClass.getNetworkName());
                            intent.putExtra("url", netClass.getUrl());
                            startActivity(intent);
                        } else if (4 == netClass.getState()) {
                            Intent intent = new Intent(getActivity(), ProgressWebView2Activity.class);
                            intent.putExtra("title", netClass.getNetworkName());
                            intent.putExtra("url", netClass.getUrl());
                            startActivity(intent);
                        } else if (5 == netClass.getState()) {
                            UiUtil.showShortToast(getActivity(), "直播结束不可观看");
                        }
                    } else {
                        if (0 == netClass.getState()) {
                        } else if (1 == netClass.getState()) {
                        } else {
                        }
                        // Any other type opens the audition screen with the class ids and its
                        // image path under "nvUrl".
                        Intent intent = new Intent(getActivity(), NetClassAuditionActivity.class);
                        intent.putExtra("nvId", netClass.getNvId());
                        intent.putExtra("nvcvId", netClass.getNrlId());
                        intent.putExtra("nvUrl", netClass.getNetworkImgpath());
                        startActivity(intent);
                    }
                }
            });

            return convertView;
        }

        class NetClassViewHolder {
            ImageView ivNetClassIcon;
            TextView tvDescription;
            TextView tvWhatTime;
            TextView tvTime;
            ImageView ivIsFree;
        }
    }

    private void showChooseMenu() {
        // Starts the fade-in (alpha 0 to 1, with 300) and then makes the menu visible.
        AnimationUtils.AlphaAnimation(rlChooseMenu, 0f, 1.0f, 300);
        rlChooseMenu.setVisibility(View.VISIBLE);
    }

    private void hideChooseMenu() {
        // Starts the fade-out (alpha 1 to 0, with 100) and then sets the menu to GONE right away.
        AnimationUtils.AlphaAnimation(rlChooseMenu, 1.0f, 0f, 100);
        rlChooseMenu.setVisibility(View.GONE);
    }

}
