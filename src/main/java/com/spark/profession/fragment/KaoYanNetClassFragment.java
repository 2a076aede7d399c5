/*
 * Shows a screen of online classes: a pull-to-refresh scroll view holding an auto-advancing banner
 * pager and a two-column grid of classes, plus two dropdown menus. onViewCreated binds the views
 * and adapters and requests the banners. onResume requests the first page of classes for the
 * app-wide level type and the current play type, then wires the refresh and click listeners. Both
 * HTTP helpers report back through onRequestSuccess, which copies their results into netClassList
 * and lunbos; the two inner adapters read those fields directly. The Handler, the isFirst flag and
 * currentPosition together drive a 3-second banner advance that onDestroyView cancels.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.NetClassAuditionActivity;
import com.spark.profession.activity.ProgressWebView2Activity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.LevelType;
import com.spark.profession.entity.Lunbo;
import com.spark.profession.entity.NetClass;
import com.spark.profession.http.GetLunboImageHttp;
import com.spark.profession.http.HomePageInfoHttp;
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

public class KaoYanNetClassFragment extends BasePullFragment {

    private LinearLayout normalView;
    private LinearLayout noNetworkView;
    private TextView tvTypeLevel;
    private RelativeLayout rlChooseMenu;
    private TextView tvWhole, tvDialPlay, tvLivePlay;
    /**
     * Label shown in tvTypeLevel. The three play-type clicks keep it in step with type, and
     * onResume writes it back into the view.
     */
    private String currentText = "全部";
    /**
     * Sent together with the app-wide level type on every first-page and next-page list request;
     * only the play-type clicks in onClick change it.
     */
    private int type = 2;// type=0点播，type=1直播，type=2全部
    private TextView tvRightText;
    private RelativeLayout rlSelectedMenu;
    private LinearLayout llLevelType;
    private TextView tvWhole1, tvDialPlay1, tvLivePlay1;
    private PullToRefreshScrollView pullScrollView;
    private NoScrollGridView gridView;
    private ImageView iv3, ivKongBai;
    private TextView tvContent;
    private ViewPager viewPager;
    private CircleIndicator vpIndicator;
    /**
     * Reads netClassList itself rather than holding a copy, so replacing the field and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private KaoYanMyNetClassAdapter mAdapter;
    private KaoYanLunboPagerAdapter lunboPagerAdapter;
    private List<NetClass> netClassList;

    private GetLunboImageHttp getLunboImageHttp;
    private List<Lunbo> lunbos;
    /**
     * Index of the banner page on screen. The page-change listener writes it and the auto-advance
     * handler reads it.
     */
    private int currentPosition;
    /**
     * Created lazily by setAutoPlayImage on the first non-empty banner list, then reused for every
     * later banner load.
     */
    private Handler handler;
    /**
     * One helper instance serves the whole fragment, so the paging state behind isHasMore and
     * requestNext carries across requests.
     */
    private NetClassListHttp netClassListHttp = new NetClassListHttp(getActivity(), this);
    private HomePageInfoHttp homePageInfoHttp = new HomePageInfoHttp(getActivity(), this);
    /**
     * True while no auto-advance message has been queued for the current view; onDestroyView sets
     * it back.
     */
    private boolean isFirst = true;
    private List<NetClass.Images> imagesList;
    private LevelType curentLevelType;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 5) {
            // Replaces the list reference on every response, first page or next, and the adapter
            // picks it up through the field.
            netClassList = netClassListHttp.getNetClassList();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // Ends the spinner for either gesture, because both pull-down and pull-up lead to this
            // same response path.
            if (pullScrollView != null && pullScrollView.isRefreshing()) {
                pullScrollView.onRefreshComplete();

            }

            // Twenty items or more turns on pull-up paging. With 25 classes the mode becomes BOTH;
            // with 12 it becomes PULL_FROM_START, so no load-more gesture is offered.
            if (netClassList != null && netClassList.size() >= 20) {

                if (pullScrollView != null) {
                    pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {

                if (pullScrollView != null) {
                    pullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
            // The marquee headline shows the first class's name, the same class that a tap on iv3
            // opens.
            if (netClassList !=null&&netClassList.size()>0){
                tvContent.setText(netClassList.get(0).getNetworkName());
            }
        }
        if (requestCode == RequestCode.CODE_LUNBO_IMAGE) {

            lunbos = getLunboImageHttp.getLunbos();
            lunboPagerAdapter.notifyDataSetChanged();
            // Called only after lunbos is replaced, because setAutoPlayImage does nothing while
            // the list is null or empty.
            setAutoPlayImage();
            //轮播图
            //数据准备好了之后调用
            if (lunbos != null && lunbos.size() > 0) {
                // Descriptions are the fixed prefix plus the index, matched by position to the
                // pager pages. With 3 banners the suffixes are 0, 1 and 2.
                List<String> bannerDescriptions = new ArrayList<>();
                for (int i = 0; i < lunbos.size(); i++) {
                    String description = "网课轮播图" + i;
                    bannerDescriptions.add(i, description);
                }
                GrowingIO.getInstance();
                GrowingIO.trackBanner(viewPager, bannerDescriptions);

            }


        }
    }

    /**
     * Builds the handler once. Each what-1001 message advances the pager one page and posts itself
     * again after 3000 ms, so a single queued message keeps a loop running until onDestroyView
     * removes it.
     */
    private void setAutoPlayImage() {

        if (lunbos != null && lunbos.size() > 0) {
            // The no-argument Handler binds to the calling thread's Looper. Here that is the
            // thread delivering request results, and handleMessage touches the pager directly from
            // it.
            if (handler == null) handler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1001:

                            // isFirst is also cleared when the first message is queued, so a banner
                            // reload before the first tick does not queue another.
                            isFirst = false;
                            if (lunbos != null && lunbos.size() > 0) {

                                // currentPosition stays within the pages here. On the last page
                                // the next tick wraps to 0. With 3 banners, the index runs 0, 1,
                                // 2, then back to 0.
                                if (currentPosition < lunbos.size() - 1) {
                                    if (viewPager != null) {
                                        // The pre-increment updates currentPosition before the
                                        // page change. The listener then writes the same value
                                        // again.
                                        viewPager.setCurrentItem(++currentPosition);
                                    }
                                } else {
                                    if (viewPager != null) {
                                        // currentPosition is not reset on this path. The
                                        // page-change listener sets it to 0 once page 0 is
                                        // selected.
                                        viewPager.setCurrentItem(0);
                                    }
                                }
                            }
                            // Re-posts even when the banner list is empty, so the loop stays alive
                            // and resumes advancing when banners come back.
                            sendEmptyMessageDelayed(1001, 3000);
                    }
                }
            };

            // The first delayed message is only queued while isFirst is true. Queuing it sets
            // it to false, so later banner loads reuse the handler and do not start
            // another cycle.
            if (isFirst) {
                isFirst = false;
                handler.sendEmptyMessageDelayed(1001, 3000);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start, so the header title is restored whenever the fragment becomes
        // visible again.
        setHeadTitle("网课");
    }

    @Override
    public void onDestroyView() {
        // Removing all callbacks and messages stops the 3-second loop. Resetting isFirst lets the
        // next banner load after view recreation queue a fresh first tick on the kept handler.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        isFirst = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied; the
        // container sizes the view itself.
        View view = View.inflate(getActivity(), R.layout.fragment_kao_yan_net_class, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollView_kaoyan);
        gridView = (NoScrollGridView) view.findViewById(R.id.girdview_kaoyan);
        viewPager = (ViewPager) view.findViewById(R.id.vpNetClass_kaoyan);
        vpIndicator = (CircleIndicator) view.findViewById(R.id.vpIndicator_kaoyan);
        tvContent = (TextView) view.findViewById(R.id.tvContent_kaoyan);
        iv3 = (ImageView) view.findViewById(R.id.iv3_kaoyan);
        tvRightText = (TextView) view.findViewById(R.id.tvRightText_kaoyan);
        tvTypeLevel = (TextView) view.findViewById(R.id.tvTypeLevel_kaoyan);
        rlChooseMenu = (RelativeLayout) view.findViewById(R.id.rlChooseMenu_kaoyan);
        rlSelectedMenu = (RelativeLayout) view.findViewById(R.id.rlSelectedMenu_kaoyan);
        tvWhole = (TextView) view.findViewById(R.id.tvWhole_kaoyan);
        tvWhole1 = (TextView) view.findViewById(R.id.tvWhole1_kaoyan);
        tvDialPlay = (TextView) view.findViewById(R.id.tvDialPlay_kaoyan);
        tvDialPlay1 = (TextView) view.findViewById(R.id.tvDialPlay1_kaoyan);
        tvLivePlay = (TextView) view.findViewById(R.id.tvLivePlay_kaoyan);
        tvLivePlay1 = (TextView) view.findViewById(R.id.tvLivePlay1_kaoyan);
        normalView = (LinearLayout) view.findViewById(R.id.normalView_kaoyan);
        noNetworkView = (LinearLayout) view.findViewById(R.id.noNetworkView_kaoyan);
        llLevelType = (LinearLayout) view.findViewById(R.id.llLevelType);
        ivKongBai = (ImageView) view.findViewById(R.id.iv_kongbai);
        // Marks the third level option as selected at startup; the level-option clicks move the
        // mark afterwards.
        setSelect("03");

        // A MARQUEE TextView scrolls only while selected. setSelected(true) starts it without real
        // focus, and a repeat limit of -1 scrolls without end.
        tvContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvContent.setMarqueeRepeatLimit(-1);
        tvContent.setFocusable(true);
        tvContent.setFocusableInTouchMode(true);
        tvContent.setSelected(true);


        mAdapter = new KaoYanMyNetClassAdapter();

        //网课轮播图
        getLunboImageHttp = new GetLunboImageHttp(getActivity(), this);
        // Banners are requested once per view creation here, and again on each pull-down refresh.
        getLunboImageHttp.request("NETWORK_CAROUSEL");

        gridView.setAdapter(mAdapter);
        gridView.setNumColumns(2);
        // This item listener only reports the tap to the analytics agent. Opening a class is
        // handled by the click listener that getView sets on each row.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
            }
        });

        // The height keeps a 750:400 shape; for example, a 1080-pixel-wide screen gives 1080 * 400
        // / 750 = 576 pixels of banner height.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(getActivity()), DeviceUtil.getDeviceWidth(getActivity()) * 400 / 750));
        lunboPagerAdapter = new KaoYanLunboPagerAdapter();
        viewPager.setAdapter(lunboPagerAdapter);
        // The indicator is attached after the adapter is set, so it can read the page count from
        // the pager.
        vpIndicator.setViewPager(viewPager);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Without a network, no request is sent and no progress is shown; setNoNetworkView then
        // swaps in the fallback layout.
        if (isHasNetWork(getActivity())) {
            tvTypeLevel.setText(currentText);
            netClassListHttp.requestFirst(AppHolder.getInstance().getLevelType(), type);
            //请求网课的数据
            showProgress(true);
        }
        //如果没有网络就显示缺省页面
        setNoNetworkView();
        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // The layout swap is refreshed on every pull, so regaining or losing the network
                // shows up at the next gesture.
                setNoNetworkView();
                // 如果没有网络就不刷新数据
                if (!isHasNetWork(getActivity())) {
                    UiUtil.showShortToast(getActivity(), "无网络连接");
                    if (pullScrollView != null && pullScrollView.isRefreshing()) {
                        pullScrollView.onRefreshComplete();
                    }
                } else {
                    String label = "最后更新:" + DateUtils.formatDateTime(getActivity(),
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                            label);
                    // Reloads both the first page of classes and the banners; the list response
                    // then ends the refresh and resets the pull mode.
                    netClassListHttp.requestFirst(AppHolder.getInstance().getLevelType(), type);
                    getLunboImageHttp.request("NETWORK_CAROUSEL");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Pull-up is only possible in BOTH mode, which onRequestSuccess sets after a page
                // of at least 20 classes; the helper then decides whether another page exists.
                if (netClassListHttp.isHasMore()) {
                    netClassListHttp.requestNext(AppHolder.getInstance().getLevelType(), type);
                } else {
                    UiUtil.showShortToast(getActivity(), "没有更多数据了");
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
        rlSelectedMenu.setOnClickListener(this);
        tvWhole.setOnClickListener(this);
        tvDialPlay.setOnClickListener(this);
        tvLivePlay.setOnClickListener(this);
        tvWhole1.setOnClickListener(this);
        tvDialPlay1.setOnClickListener(this);
        tvLivePlay1.setOnClickListener(this);
        ivKongBai.setOnClickListener(this);
        // Each resume adds another listener rather than replacing the old one. Every copy writes
        // the same selected index, so currentPosition ends up the same.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        if (view == iv3) {
            if (netClassList != null && netClassList.size() > 0) {
                Intent intent = new Intent(getActivity(), NetClassAuditionActivity.class);
                intent.putExtra("nvId", netClassList.get(0).getNvId());
                intent.putExtra("nvcvId", netClassList.get(0).getNrlId());
                startActivity(intent);
            }

        }

        if (view == tvRightText) {
            // The two dropdowns are kept mutually exclusive: opening the level menu first closes
            // the play-type menu, and the tvTypeLevel branch does the reverse.
            if (rlChooseMenu.getVisibility() == View.VISIBLE) {

                hideChooseMenu();
            }

            if (llLevelType.getVisibility() == View.VISIBLE) {
                hideSelectedMenu();
            } else {
                showSelectedMenu();
            }

        }

        if (view == tvTypeLevel) {
            if (llLevelType.getVisibility() == View.VISIBLE) {
                hideSelectedMenu();
            }

            if (rlChooseMenu.getVisibility() == View.VISIBLE) {
                hideChooseMenu();
            } else {
                showChooseMenu();
            }
        }
        // Taps on the menu's own backdrop close it.
        if (view == rlChooseMenu) {
            hideChooseMenu();
        }
        if (view == rlSelectedMenu) {
            hideSelectedMenu();
        }
        if (view == tvWhole1) {
            // The server is told about the level change only when a user is logged in. AppHolder
            // is updated either way, so later list requests use the new level.
            if (LoginUtil.checkLogin(getActivity(), false)) {
                //切换类型
                homePageInfoHttp.changeTypeLevel("01");
            }
            AppHolder.getInstance().setLevelType("01");
            hideSelectedMenu();
            setSelect("01");
            //回到首页
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            startActivity(intent);
            getActivity().finish();


        }
        if (view == tvDialPlay1) {

            if (LoginUtil.checkLogin(getActivity(), false)) {
                //切换类型
                homePageInfoHttp.changeTypeLevel("02");
            }
            AppHolder.getInstance().setLevelType("02");
            hideSelectedMenu();
            setSelect("02");
            //回到首页
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            startActivity(intent);
            hideSelectedMenu();
            getActivity().finish();
        }
        if (view == tvLivePlay1) {
            if (LoginUtil.checkLogin(getActivity(), false)) {
                //切换类型
                homePageInfoHttp.changeTypeLevel("03");
            }
            AppHolder.getInstance().setLevelType("03");
            hideSelectedMenu();
            setSelect("03");
            hideSelectedMenu();
        }
        // Each play-type option updates the label and type, closes the menu, and requests the
        // first page again, so paging restarts from the beginning.
        if (view == tvWhole) {

            currentText = "全部";
            tvTypeLevel.setText(currentText);
            hideChooseMenu();
            type = 2;
            netClassListHttp.requestFirst(AppHolder.getInstance().getLevelType(), type);
            //请求网课的数据
            showProgress(true);


        }
        if (view == tvDialPlay) {
            currentText = "点播";
            tvTypeLevel.setText(currentText);
            hideChooseMenu();
            type = 0;
            netClassListHttp.requestFirst(AppHolder.getInstance().getLevelType(), type);
            //请求网课的数据
            showProgress(true);
        }
        if (view == tvLivePlay) {
            currentText = "直播";
            tvTypeLevel.setText(currentText);
            hideChooseMenu();
            type = 1;
            netClassListHttp.requestFirst(AppHolder.getInstance().getLevelType(), type);
            //请求网课的数据
            showProgress(true);
        }

        if (view == ivKongBai) {

            if (llLevelType.getVisibility() == View.VISIBLE) {
                hideSelectedMenu();
            }
        }
    }

    protected void setNoNetworkView() {
        // Only one of the normal content and the no-network layout is visible at a time, chosen by
        // the current connectivity check.
        if (isHasNetWork(getActivity())) {
            normalView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
        } else {
            normalView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    private void showChooseMenu() {
        // Fades the menu in over 300 ms and turns the arrow up. hideChooseMenu fades out over 100
        // ms and turns it down.
        AnimationUtils.AlphaAnimation(rlChooseMenu, 0, 1, 300);
        rlChooseMenu.setVisibility(View.VISIBLE);
        arrowsUp();
    }

    private void hideChooseMenu() {
        AnimationUtils.AlphaAnimation(rlChooseMenu, 1, 0, 100);
        rlChooseMenu.setVisibility(View.GONE);
        arrowsDown();
    }

    /**
     * 显示分类的选项
     */
    private void showSelectedMenu() {

        AnimationUtils.AlphaAnimation(llLevelType, 0, 1, 300);
        llLevelType.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.pull_down3);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first, or nothing would show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvRightText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 隐藏所有选项
     */
    private void hideSelectedMenu() {

        AnimationUtils.AlphaAnimation(llLevelType, 1, 0, 100);
        llLevelType.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.pull_down2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvRightText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The parameter shadows the play-type field. Any value other than "01" or "02", including
     * null, marks the third option.
     */
    public void setSelect(String type) {
        if ("01".equals(type)) {
            tvWhole1.setSelected(true);
            tvDialPlay1.setSelected(false);
            tvLivePlay1.setSelected(false);
        } else if ("02".equals(type)) {
            tvWhole1.setSelected(false);
            tvDialPlay1.setSelected(true);
            tvLivePlay1.setSelected(false);
        } else {
            tvWhole1.setSelected(false);
            tvDialPlay1.setSelected(false);
            tvLivePlay1.setSelected(true);
        }
    }

    private void arrowsUp() {
        Drawable drawable = getResources().getDrawable(R.drawable.pull_down3);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTypeLevel.setCompoundDrawables(null, null, drawable, null);
    }

    private void arrowsDown() {
        Drawable drawable = getResources().getDrawable(R.drawable.pull_down2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTypeLevel.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Grid adapter over netClassList. The count is 0 while the list is null, so the grid stays
     * empty until the first response arrives.
     */
    class KaoYanMyNetClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return netClassList == null ? 0 : netClassList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null only for a null or empty list; otherwise the position must lie inside
            // the list.
            return netClassList == null || netClassList.size() == 0 ? null : netClassList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NetClassViewHolder holder;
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
            final NetClass netClass = netClassList.get(position);
            // An empty image path shows the default image directly; otherwise Picasso loads the
            // path with the same default as its placeholder.
            if (TextUtils.isEmpty(netClass.getNetworkImgpath())) {
                holder.ivNetClassIcon.setImageResource(R.drawable.default_image_s);
            } else {
                Picasso.with(getActivity()).load(netClass.getNetworkImgpath()).placeholder(R.drawable.default_image_s).into(holder.ivNetClassIcon);
            }
            holder.tvDescription.setText(netClass.getNetworkName());
            // Live rows always show a badge picked by state: states 2 and 3 have their own images,
            // while 4, 5 and any other state share the ended image.
            if (1 == netClass.getNetworkType()) {
                //直播
                holder.ivIsFree.setVisibility(View.VISIBLE);
                holder.tvWhatTime.setText("开播时间:");
                if (2 == netClass.getState()) {
                    //未开播
                    holder.ivIsFree.setImageResource(R.drawable.net_class_un_start);
                } else if (3 == netClass.getState()) {
                    //直播中
                    holder.ivIsFree.setImageResource(R.drawable.net_class_living);
                } else if (4 == netClass.getState()) {
                    //已播完
                    holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
                } else if (5 == netClass.getState()) {
                    //已失效
                    holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
                } else {
                    //未知
                    holder.ivIsFree.setImageResource(R.drawable.net_class_ended);
                }
            } else {
                //点播

                holder.ivIsFree.setVisibility(View.GONE);
                holder.tvWhatTime.setText("开播时间:");
                if (netClass.getState() == 0) {

                } else if (1 == netClass.getState()) {

                }
                // On-demand rows show a badge only when isLimitFree is 1; the visibility is set on
                // every bind because recycled rows may carry a live badge.
                if (netClass.getIsLimitFree() == 1) {
                    holder.ivIsFree.setVisibility(View.VISIBLE);
                    //限时免费
                    holder.ivIsFree.setImageResource(R.drawable.net_class_limit_free);
                } else {
                    holder.ivIsFree.setVisibility(View.GONE);
                }
            }
            // Without a live time, the label set above is cleared and the class brief takes the
            // time slot instead.
            if (TextUtils.isEmpty(netClass.getNetworkLiveTime())) {
                holder.tvWhatTime.setText("");
                holder.tvTime.setText(netClass.getBrief());
            } else {
                holder.tvTime.setText(netClass.getNetworkLiveTime());
            }
            // A new listener is set on every bind, replacing the one from the row's previous item,
            // so a tap always opens the class now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    // Live classes also pass type "01", the image path and the url; on-demand
                    // classes pass only the two ids.
                    if (1 == netClass.getNetworkType()) {
                        //直播
                        Intent intent = new Intent(getActivity(), NetClassAuditionActivity.class);
                        intent.putExtra("nvId", netClass.getNvId());
                        intent.putExtra("nvcvId", netClass.getNrlId());
                        intent.putExtra("type", "01");
                        intent.putExtra("path", netClass.getNetworkImgpath());
                        intent.putExtra("url",netClass.getUrl());
                        startActivity(intent);
                    } else {
                        //点播
                        if (netClass.getState() == 0) {

                        } else if (1 == netClass.getState()) {

                        }
                        Intent intent = new Intent(getActivity(), NetClassAuditionActivity.class);
                        intent.putExtra("nvId", netClass.getNvId());
                        intent.putExtra("nvcvId", netClass.getNrlId());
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

    /**
     * Banner pager over lunbos. The count is 0 until the banner response arrives, and each page is
     * a fresh full-size ImageView.
     */
    class KaoYanLunboPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return lunbos == null ? 0 : lunbos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is all the pager needs.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Lunbo lunbo = lunbos.get(position);
            ImageView imageView = new ImageView(getActivity());
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            if (TextUtils.isEmpty(lunbo.getImgPath())) {
                imageView.setImageResource(R.drawable.default_image_s);
            } else {
                Picasso.with(getActivity()).load(lunbo.getImgPath()).placeholder(R.drawable.default_image_s).into(imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //网课轮播图
                    if (1 == lunbo.getType()) {
                        //直播 直接去到直播详情页
                        if (TextUtils.isEmpty(lunbo.getZbUrl())) {
                            UiUtil.showShortToast(getActivity(), "暂无直播地址");
                        } else {
                            Intent intent = new Intent(getActivity(), ProgressWebView2Activity.class);
                            intent.putExtra("title", "示例直播");
                            intent.putExtra("url", lunbo.getZbUrl());
                            startActivity(intent);
                        }
                    } else {
                        if (TextUtils.isEmpty(lunbo.getNrlId()) || TextUtils.isEmpty(lunbo.getNvId())) {
                            UiUtil.showShortToast(getActivity(), "暂无网课");
                        } else {
                            Intent intent = new Intent(getActivity(), NetClassAuditionActivity.class);
                            intent.putExtra("nvId", lunbo.getNvId());
                            intent.putExtra("nvcvId", lunbo.getNrlId());
                            startActivity(intent);
                        }
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not recycled, so each one is removed from the container when the pager
            // drops it.
            container.removeView((ImageView) object);
        }

    }

}
