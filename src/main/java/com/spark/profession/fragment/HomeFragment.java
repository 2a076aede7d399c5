/*
 * Drives the home screen: a pull-to-refresh list of news rows whose header holds an auto-advancing
 * banner pager, two video tiles, shortcut rows, a level picker and a scan button. Home data comes
 * from HomePageInfoHttp. A reply with code 0 fills the banner, video and news lists, rewrites a
 * local cache file and notifies both adapters. When offline, onResume rebuilds the same lists from
 * that cache. Picking a level stores it in AppHolder and reloads the data, while scan results
 * return through onActivityResult and checkScanResult routes them to detail screens. onCreateView
 * must run before onViewCreated and onResume, because both use views it looks up.
 */
package com.spark.profession.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hugo.android.scanner.CaptureActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.AppHolder;
import com.spark.profession.Constant;
import com.spark.profession.R;
import com.spark.profession.activity.CommonWordsActivity;
import com.spark.profession.activity.CommunityNewsDetailActivity;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.KaoYanHomeActivity;
import com.spark.profession.activity.MyNetClassActivity;
import com.spark.profession.activity.NetClassAuditionActivity;
import com.spark.profession.activity.ProgressWebViewActivity;
import com.spark.profession.activity.RealExamCategoryActivity;
import com.spark.profession.activity.ReceiveCouponsActivity;
import com.spark.profession.activity.SettingShijuanActivity;
import com.spark.profession.activity.SimpleExamOnlineActivity;
import com.spark.profession.activity.SimpleVideoActivity;
import com.spark.profession.activity.SimpleWritingActivity;
import com.spark.profession.activity.SimpleWritingDetailActivity;
import com.spark.profession.activity.WordScreenListenActivity;
import com.spark.profession.activity.WordScreenListenDetailActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.HomePageInfo;
import com.spark.profession.entity.LevelType;
import com.spark.profession.entity.SimpleSeries;
import com.spark.profession.entity.WordScreenListenDetail;
import com.spark.profession.http.HomePageInfoHttp;
import com.spark.profession.http.SimpleSeriesHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.widget.CircleIndicator;
import com.squareup.picasso.Picasso;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zhy.com.highlight.HighLight;

/**
 * The fragment passes itself as listener to both HTTP helpers, to every clickable view and to the
 * pull list. Replies, taps and pulls therefore arrive in onRequestSuccess, onClick and
 * onPullDownToRefresh.
 */
public class HomeFragment extends BasePullFragment {

    /**
     * Shows the current level label; tapping it opens or closes the level menu depending on that
     * menu's visibility.
     */
    private TextView tvTypeLevel;

    private GridView levelTypeListView;

    /**
     * Tapping this container closes the level menu.
     */
    private RelativeLayout rlLevelType;

    /**
     * The drop-down level menu; its visibility decides whether taps open or close it.
     */
    private LinearLayout llLevelType;

    /**
     * Reply code 0 carries the home payload, and reply code 1 confirms a level change. The helper
     * also keeps the raw JSON of the last reply, which writeToLocal caches.
     */
    private HomePageInfoHttp homePageInfoHttp = new HomePageInfoHttp(getActivity(), this);

    /**
     * Requested on each resume when logged in; the id of its default book is passed to
     * SettingShijuanActivity.
     */
    private com.spark.profession.http.MyBoughtPaperHttp myBoughtPaperHttp = new com.spark.profession.http.MyBoughtPaperHttp(getActivity(), this);

    /**
     * The latest parsed home payload, from the network or from the cache file.
     */
    com.spark.profession.entity.HomePageInfo homePageInfo;

    /**
     * Banner entries; they feed HomePagerAdapter's count and pages and bound the auto-play index.
     */
    private List<com.spark.profession.entity.HomePageInfo.Rc> rcList;

    private List<com.spark.profession.entity.HomePageInfo.Ri> riList;

    /**
     * Video entries: index 0 backs the left tile and index 1 backs the right tile.
     */
    private List<com.spark.profession.entity.HomePageInfo.Rv> rvList;
    /**
     * News entries shown as list rows by HomeListAdapter.
     */
    private List<com.spark.profession.entity.HomePageInfo.Rn> rnList;

    private LevelType curentLevelType;

    private PullToRefreshListView pullListView;

    /**
     * Inflated in onViewCreated and added as the list header, so the banner and tiles scroll
     * together with the news rows.
     */
    private View headerView;

    private ViewPager vpHome;

    private CircleIndicator vpIndicator;

    /**
     * Both adapters are built in onCreate, before any view exists, and read the list fields live,
     * so a notifyDataSetChanged is enough to show new data.
     */
    private HomeListAdapter mAdapter;
    private HomePagerAdapter pagerAdapter;

    private LinearLayout videoLeft, videoRight;

    private TextView videoLeftTitle, videoLeftTime;

    private TextView videoRightTitle, videoRightTime;

    private ImageView ivLeftVideo;

    private ImageView ivRightVideo;
    private TextView tvToCommunity;

    private RelativeLayout rlNewTypeListen;
    private RelativeLayout rlMyBoughtPaper;
    private ImageView ivScanCodeBtn;

    /**
     * Request code used for the scanner; onActivityResult only handles results that carry it.
     */
    private static final int INTENTE_SCAN_CODE = 0;

    private HighLight mHighLight;

    /**
     * The last scanned text. checkScanResult may trim it to a bare code, the zmtl branch requires
     * it to be non-empty, and the jxz/ch/xzfy branch forwards it as chType.
     */
    private String result;
    private TextView te_ct4;
    private TextView te_ct6;
    private TextView kaoyan;
    private ImageView ivkongbai;

    /**
     * Raw JSON of the whole home response; it is stored in the cache file as a serialized String
     * object.
     */
    private String home_cache;

    /**
     * Cache file at the root of external storage; it is overwritten by writeToLocal and read in
     * onResume when offline.
     */
    private File file;

    /**
     * Opened and closed inside a single writeToLocal call; the field only carries the stream into
     * the finally block.
     */
    private ObjectOutputStream oos;

    private ObjectInputStream ois;
    /**
     * Banner Handler; onDestroy sets it to null, and the tick checks for null before reposting.
     */
    private Handler handler;
    /**
     * Index of the banner page on screen, written by auto-play and by onPageSelected.
     */
    private int currentPosition;

    /**
     * Kept so setListeners can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Lets only the first setAutoPlayImage call of this fragment instance post the starting
     * message.
     */
    private boolean isFirst = true;

    /**
     * Builds the adapters and makes sure the cache file exists. If createNewFile throws, the
     * exception is ignored, and a later offline read then ends in the IOException branch of
     * onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new HomeListAdapter();
        pagerAdapter = new HomePagerAdapter();
        try {
            // createNewFile runs only when the file is missing, so a cache written in an earlier
            // session stays available for offline starts.
            file = new File(Environment.getExternalStorageDirectory().getPath() + "/home_cache.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Its reply arrives under RequestCode.CODE_SIMPLE_SERIES and opens a screen chosen by the
     * series type.
     */
    private SimpleSeriesHttp simpleSeriesHttp=new SimpleSeriesHttp(getActivity(), this);
    /**
     * The three request-code checks are separate ifs, so each reply code runs only its own block.
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Home payload reply. A null payload changes no lists but still ends the pull refresh
        // below.
        if (requestCode == 0) {
            homePageInfo = homePageInfoHttp.getHomePageInfo();
            if (homePageInfo != null) {
                // The raw JSON is cached before the lists are replaced, so an offline start shows
                // the most recent successful payload.
                home_cache = homePageInfoHttp.getHome_cache_js();
                writeToLocal();
                rcList = homePageInfo.getRcList();
                riList = homePageInfo.getRiList();
                rvList = homePageInfo.getRvList();
                rnList = homePageInfo.getRnList();

                // Both adapters take their counts from the new list fields, so notifying them is
                // all the redraw needs.
                mAdapter.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();

                // Starts the banner loop only when banners exist.
                setAutoPlayImage();
                //统计首页广告图
                if (rcList != null && rcList.size() > 0) {
                    // One description per banner position: with 3 banners the labels end in 0, 1
                    // and 2. They are reported to GrowingIO together with the pager.
                    List<String> bannerDescriptions = new ArrayList<>();
                    //页面上所有Banner控件的文案描述统一写到bannerDescriptions数组中
                    for (int i = 0; i < rcList.size(); i++) {
                        String description = "首页轮播图"  + i;
                        bannerDescriptions.add(i, description);
                    }
                    GrowingIO.getInstance().trackBanner(vpHome,bannerDescriptions);
                }
            }
            // Called whether or not the payload parsed, so a pull refresh started in
            // onPullDownToRefresh always ends here.
            cancelRefresh(pullListView);
        }
        // Level change accepted: the label is refreshed from AppHolder, and home info is requested
        // again, which comes back as code 0.
        if (requestCode == 1) {
            showLevelType();
            homePageInfoHttp.requestHomeInfo();
        }
        // The type string of the series selects the target screen; an unknown type only shows a
        // toast.
        if (requestCode== RequestCode.CODE_SIMPLE_SERIES){
            SimpleSeries simpleSeries = simpleSeriesHttp.getSimpleSeries();
            if (simpleSeries!= null) {
                // The whole series object is passed as "data".
                if (TextUtils.equals("kcyy", simpleSeries.getType())) {

                    Intent intent = new Intent(getActivity(), SimpleExamOnlineActivity.class);
                    intent.putExtra("data", simpleSeries);
                    startActivity(intent);

                } else if (TextUtils.equals("sph", simpleSeries.getType())) {
                    // Opens the detail screen only when the data list is non-empty, passing it as
                    // an ArrayList under "datas".
                    if (simpleSeries != null && simpleSeries.getDataInfo() != null && simpleSeries.getDataInfo().size() > 0) {
                        Intent intent = new Intent(getActivity(), SimpleWritingDetailActivity.class);
                        intent.putExtra("datas", (ArrayList) simpleSeries.getDataInfo());
                        startActivity(intent);
                    } else {
                        UiUtil.showShortToast(getActivity(), "无听力信息");
                    }
                } else if (TextUtils.equals("zmtl", simpleSeries.getType())) {
                    // Needs a stored scan result. The first data entry fills the content, audio
                    // URL and lyrics; with an empty list, an empty detail is sent with from set to
                    // "simple_scan".
                    if (!TextUtils.isEmpty(result)) {
                        WordScreenListenDetail wordScreenListenDetail = null;
                        wordScreenListenDetail = new WordScreenListenDetail();
                        if (simpleSeries!= null &&simpleSeries.getDataInfo()!= null && simpleSeries.getDataInfo().size() > 0) {
                            SimpleSeries.SimpleData simpleData = simpleSeries.getDataInfo().get(0);
                            if (simpleData != null) {
                                wordScreenListenDetail.setContent(simpleData.getContent());
                                wordScreenListenDetail.setAudioUrl(simpleData.getUrl());
                                wordScreenListenDetail.setLyricList(simpleData.getLyricList());

                            }
                        }
                        Intent intent = new Intent(getActivity(), WordScreenListenDetailActivity.class);
                        intent.putExtra("detail", wordScreenListenDetail);
                        intent.putExtra("from", "simple_scan");
                        startActivity(intent);
                    } else {
                        UiUtil.showShortToast(getActivity(), "无听力信息");
                    }
                } else if (TextUtils.equals("xxsp", simpleSeries.getType())) {
                    // The series is passed to the video screen as "data".
                    Intent intent = new Intent(getActivity(), SimpleVideoActivity.class);
                    intent.putExtra("data", simpleSeries);
                    startActivity(intent);
                } else if (TextUtils.equals("jxz", simpleSeries.getType()) || TextUtils.equals("ch", simpleSeries.getType()) || TextUtils.equals("xzfy", simpleSeries.getType())) {
                    // These three types share one screen, and the raw scan text goes along as
                    // chType.
                    Intent intent = new Intent(getActivity(), SimpleWritingActivity.class);
                    intent.putExtra("data", simpleSeries);
                    intent.putExtra("chType",result);
                    startActivity(intent);
                } else {
                    // Any type not listed above ends here.
                    UiUtil.showShortToast(getActivity(), "暂无该系列");
                }
            }else {
                UiUtil.showShortToast(getActivity(), "没有数据");
            }
        }
    }

    @Override
    public void onNoConnect() {
        // Only the spinner is hidden; the list keeps whatever it showed before.
        showProgress(false);
    }

    /**
     * 将home_cache写入本地
     */
    private void writeToLocal() {
        // A null cache is skipped. FileOutputStream without append truncates the file, so the file
        // holds only the newest String object.
        if (home_cache != null) {
        try {
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(home_cache);
        } catch (IOException e) {
            // A write failure is only logged, and the screen keeps using the data already in
            // memory.
            Log.i("json","oos写对象IO异常...");
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
        }
    }
    /**
     * With a null or empty banner list, nothing is created and any running loop keeps its old
     * Handler.
     */
    private void setAutoPlayImage(){
        if (rcList != null && rcList.size() > 0) {
            // Message 1001 drives the banner. Each tick advances one page and, until onDestroy
            // clears the handler field, reposts itself on this same Handler after 3000 ms, so one
            // loop runs per Handler that got the first message.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what){
                        case 1001:
                            // Cleared when the first message is posted, so later calls build a new
                            // Handler but never post another first message. Only the first loop
                            // started keeps ticking.
                            isFirst =false;
                            // currentPosition is also updated by swipes through onPageSelected, so
                            // auto-play continues from the page the user left. With 3 banners it
                            // goes 0→1→2, and the next tick sends item 0, whose onPageSelected
                            // resets the counter.
                            if (currentPosition < rcList.size() - 1) {
                                // The Activity check skips page changes once the fragment is
                                // detached, but the loop keeps reposting until onDestroy.
                                if (vpHome != null && getActivity() != null){
                                    vpHome.setCurrentItem(++currentPosition);
                                }
                            } else {
                                if (vpHome != null&& getActivity() != null){
                                    vpHome.setCurrentItem(0);
                                }
                            }
                            if (handler != null) {
                                sendEmptyMessageDelayed(1001, 3000);
                            }
                            break;
                    }
                }
            };

            if (isFirst) {
                isFirst = false;
                // The first page change comes 3000 ms after the first banner data arrives.
                handler.sendEmptyMessageDelayed(1001, 3000);
            }
        }

    }

    /**
     * Drops pending 1001 messages and clears the field. A tick already running then sees null and
     * does not repost, which ends the loop.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Inflates the root without a parent and wires the level options. The label comes from
     * showLevelType, and the highlight from initSelect with the level stored in AppHolder.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_home, null);
        tvTypeLevel = (TextView) view.findViewById(R.id.tvTypeLevel);
        te_ct4 = (TextView) view.findViewById(R.id.tv_ct4);
        te_ct6 = (TextView) view.findViewById(R.id.tv_ct6);
        kaoyan = (TextView) view.findViewById(R.id.tv_kaoyan);
        te_ct4.setOnClickListener(this);
        te_ct6.setOnClickListener(this);
        kaoyan.setOnClickListener(this);
        rlLevelType = (RelativeLayout) view.findViewById(R.id.rlLevelType);
        llLevelType = (LinearLayout) view.findViewById(R.id.llLevelType);
        ivkongbai = (ImageView) view.findViewById(R.id.iv_kongbai);
        tvTypeLevel.setOnClickListener(this);
        ivkongbai.setOnClickListener(this);
        showLevelType();
        initSelect(AppHolder.getInstance().getLevelType());
        return view;
    }

    /**
     * Builds the list header and sizes the banner. The scan button is taken from the root view,
     * while the other views come from the header.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = View.inflate(getActivity(), R.layout.header_home_layout, null);
        tvToCommunity = (TextView) headerView.findViewById(R.id.tvToCommunity);
        vpHome = (ViewPager) headerView.findViewById(R.id.vpHome);
        vpIndicator = (CircleIndicator) headerView.findViewById(R.id.vpIndicator);
        videoLeft = (LinearLayout) headerView.findViewById(R.id.videoLeft);
        videoRight = (LinearLayout) headerView.findViewById(R.id.videoRight);
        videoLeftTitle = (TextView) headerView.findViewById(R.id.videoLeftTitle);
        videoLeftTime = (TextView) headerView.findViewById(R.id.videoLeftTime);
        videoRightTitle = (TextView) headerView.findViewById(R.id.videoRightTitle);
        videoRightTime = (TextView) headerView.findViewById(R.id.videoRightTime);
        ivLeftVideo = (ImageView) headerView.findViewById(R.id.ivLeftVideo);
        ivRightVideo = (ImageView) headerView.findViewById(R.id.ivRightVideo);
        rlNewTypeListen = (RelativeLayout) headerView.findViewById(R.id.rlNewTypeListen);
        rlMyBoughtPaper = (RelativeLayout) headerView.findViewById(R.id.rlMyBoughtPaper);
        ivScanCodeBtn = (ImageView) view.findViewById(R.id.ivScanCode);
        // Height follows a 750:400 ratio of the device width; for example, a 1080-px-wide screen
        // gives 1080 * 400 / 750 = 576 px.
        vpHome.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(getActivity()), DeviceUtil.getDeviceWidth(getActivity()) * 400 / 750));
        vpHome.setAdapter(pagerAdapter);
        // The indicator is bound after the adapter is set, so it can read the page count.
        vpIndicator.setViewPager(vpHome);

        pullListView = (PullToRefreshListView) view.findViewById(R.id.pullListView);
        ListView listView = pullListView.getRefreshableView();
        // The header is added before setAdapter, which ListView requires before API 19.
        listView.addHeaderView(headerView);
        listView.setDividerHeight(1);
        pullListView.setAdapter(mAdapter);
        // Only pull-down refresh is enabled; no load-more from the bottom.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);
        // Keeps long video titles on a single line.
        videoLeftTitle.setHorizontallyScrolling(true);
        videoRightTitle.setHorizontallyScrolling(true);
    }

    /**
     * Online, the data is requested with a spinner and drawn when code 0 arrives; offline, it is
     * drawn at once from the cache file.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isHasNetWork(getActivity())) {
            homePageInfoHttp.requestHomeInfo();
            showProgress(true);
        } else {
            try {
                // An empty cache file, as created in onCreate, fails while reading the stream
                // header with an IOException, and the screen shows the no-network view.
                ois =  openCacheStream(file);
                home_cache = (String) ois.readObject();
                Gson gson = new Gson();
                // The cache holds the full response. Its "dataInfo" member is the part Gson maps
                // to HomePageInfo.
                JSONObject jsonObject_bg = new JSONObject(home_cache);
                String mHome_str = jsonObject_bg.getString("dataInfo");

                homePageInfo = gson.fromJson(mHome_str, new TypeToken<com.spark.profession.entity.HomePageInfo>() {}.getType());
                if (homePageInfo != null) {
                    home_cache = homePageInfoHttp.getHome_cache_js();
                    writeToLocal();
                    rcList = homePageInfo.getRcList();
                    riList = homePageInfo.getRiList();
                    rvList = homePageInfo.getRvList();
                    rnList = homePageInfo.getRnList();

                    mAdapter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();

                    setAutoPlayImage();
                }
            } catch (ClassNotFoundException e) {
                // An InvalidClassException raised by openCacheStream is an IOException, so it goes
                // to the IO branch below, not to this one.
                Log.i("json", "ois读对象没有找到类...");
                setNoNetworkView(getActivity(), pullListView.getRefreshableView());
            } catch (IOException e) {
                Log.i("json","ois读对象IO异常...");
                setNoNetworkView(getActivity(), pullListView.getRefreshableView());
            } catch (JSONException e) {
                // Malformed JSON is only logged; unlike the IO failures, it does not show the
                // no-network view.
                Log.i("json","首页读取缓存失败...");
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // This runs on every resume and replaces the pager's page-change listener, which only
        // records the selected page.
        setListeners();
        // The default paper, which the paper-setting screen marks, is fetched again on every resume.
        if (LoginUtil.checkLogin()) {
            myBoughtPaperHttp.request();
        }
    }

    /**
     * 打开本地home_cache，缓存中只允许字符串
     */
    private ObjectInputStream openCacheStream(File source) throws IOException {
        // The cache is expected to hold nothing but a String.
        final FileInputStream in = new FileInputStream(source);
        try {
        // String objects are read without resolveClass, so the cached JSON passes, while any
        // serialized class instance or proxy fails with InvalidClassException.
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                throw new InvalidClassException(desc.getName(), "unexpected class in home cache");
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("proxy", "unexpected proxy class in home cache");
            }
        };
        } catch (IOException e) {
            // If reading the stream header fails, for example on an empty file, the
            // FileInputStream is closed here because the caller never receives it.
            in.close();
            throw e;
        }
    }

    /**
     * Runs on every resume. Setting the same click listener again has no extra effect.
     */
    private void setListeners() {
        videoLeft.setOnClickListener(this);
        videoRight.setOnClickListener(this);
        rlNewTypeListen.setOnClickListener(this);
        rlMyBoughtPaper.setOnClickListener(this);
        tvToCommunity.setOnClickListener(this);
        rlLevelType.setOnClickListener(this);
        ivScanCodeBtn.setOnClickListener(this);
        // Removing the previous listener first keeps a single page-change listener on the pager
        // across repeated resumes.
        vpHome.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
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
        };
        vpHome.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Each check compares view identity in a chain of independent ifs, so only the branch for the
     * tapped view runs.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The arrow icon is swapped together with the menu by showSelectMenu and hideSelectMenu.
        if (view == tvTypeLevel) {
            if (llLevelType.getVisibility() == View.VISIBLE) {
                hideSelectMenu();
            } else {
                showSelectMenu();
            }
        }

        // The left tile needs at least one video and the right tile needs two. With a single
        // video, the right tile only shows the "暂无数据" toast.
        if (view == videoLeft) {
            if (rvList != null && rvList.size() > 0) {
                Intent intent = new Intent(getActivity(), NetClassAuditionActivity.class);
                intent.putExtra("nvId", rvList.get(0).getNvId());
                intent.putExtra("nvcvId", rvList.get(0).getNrlId());
                startActivity(intent);
            } else {
                UiUtil.showShortToast(getActivity(), "暂无数据");
            }
        }
        if (view == videoRight) {
            if (rvList != null && rvList.size() > 1) {
                Intent intent = new Intent(getActivity(), NetClassAuditionActivity.class);
                intent.putExtra("nvId", rvList.get(1).getNvId());
                intent.putExtra("nvcvId", rvList.get(1).getNrlId());
                startActivity(intent);
            } else {
                UiUtil.showShortToast(getActivity(), "暂无数据");
            }
        }

        // Passing true to checkLogin prompts when logged out. The default paper id is sent only
        // when myBoughtPaperHttp has loaded one.
        if (view == rlNewTypeListen) {
            if (LoginUtil.checkLogin(getActivity(), true)) {
                Intent intent = new Intent(getActivity(), SettingShijuanActivity.class);
                if (myBoughtPaperHttp.getDefaultBook() != null) {
                    intent.putExtra("defaultId", myBoughtPaperHttp.getDefaultBook().getProductId());
                }
                startActivity(intent);
            }
        }
        if (view == rlMyBoughtPaper) {
            if (LoginUtil.checkLogin(getActivity(), true)) {
                Intent intent = new Intent(getActivity(), MyNetClassActivity.class);
                intent.putExtra("from", "mingshi");
                startActivity(intent);
            }
        }

        // Casts the host to HomeActivity and switches it to tab index 2.
        if (view == tvToCommunity) {
            ((HomeActivity) getActivity()).setCurrentTab(2);
        }

        if (view == rlLevelType) {
            hideSelectMenu();
        }

        // The scanner result comes back in onActivityResult under INTENTE_SCAN_CODE, and an open
        // level menu is closed at the same time.
        if (view == ivScanCodeBtn) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivityForResult(intent, INTENTE_SCAN_CODE);
            if (llLevelType.getVisibility() == View.VISIBLE) {
                hideSelectMenu();
            }
        }
        // The three options map to level codes "01", "02" and "03" in setSelect.
        if(view == te_ct4){
            setSelect("01");
        }
        if(view == te_ct6){
            setSelect("02");
        }
        if(view == kaoyan){

            setSelect("03");
        }
        // A tap on the blank area below the menu closes the menu.
        if(view == ivkongbai){
            if (llLevelType.getVisibility() == View.VISIBLE) {
                hideSelectMenu();
            }
        }
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set to
     * the drawable's intrinsic minimum size first.
     */
    private void arrowsUp() {
        Drawable drawableRight = getResources().getDrawable(R.drawable.pull_down3);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        tvTypeLevel.setCompoundDrawables(null, null, drawableRight, null);
    }

    private void arrowsDown() {
        Drawable drawableRight = getResources().getDrawable(R.drawable.pull_down2);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        tvTypeLevel.setCompoundDrawables(null, null, drawableRight, null);
    }

    /**
     * Cancelled scans and other request codes are ignored; the scanned text is stored in result
     * before routing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENTE_SCAN_CODE) {
                result = data.getStringExtra("scan_result");
                if (TextUtils.isEmpty(result)) {
                    UiUtil.showShortToast(getActivity(), "扫描数据为空");
                } else {
                    Log.i("json","result = " + result);
                    checkScanResult(result);
                }
            }
        }
    }

    /**
     * Exact, case-sensitive membership test done by a linear scan of the array.
     */
    public static boolean useList(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

    // 根据扫码结果和当前学段跳转到对应页面
    private void checkScanResult(String result) {
        // The checks below run in order, and the first match wins, so fixed codes take priority
        // over the Constant lists and the catch-all at the end.
        Log.e("hhhhh","result---------->"+result);
        // Text after the last '?'; with no '?', lastIndexOf gives -1 and the whole string is kept.
        // For example, "a?b=1?XYZ" gives "XYZ".
        String mResult = result.substring(result.lastIndexOf("?")+1);
        Log.e("hhhhh","mResult---------->"+mResult);
        // Each fixed code matches exactly or as a suffix of a longer text. Codes ending in 6 are
        // refused for level "01", and codes ending in 4 are refused for level "02".
        if (result.equals("MSSP6") || result.endsWith("MSSP6")) {
            if (AppHolder.getInstance().getLevelType().equals("01")) {
                UiUtil.showLongToast(getActivity(), "您当前的学段为不符");
            } else {
                Intent intent = new Intent(getActivity(), MyNetClassActivity.class);
                intent.putExtra("from", "mingshi");
                startActivity(intent);
            }
        }else if (result.equals("QZKC6") || result.endsWith("QZKC6")) {
            // Unlike the MSSP codes, the QZKC and CYCH codes also require login before opening
            // their screen.
            if (AppHolder.getInstance().getLevelType().equals("01")) {
                UiUtil.showLongToast(getActivity(), "您当前的学段为不符");
            } else {
                if (LoginUtil.checkLogin(getActivity(), true)) {
                    Intent intent = new Intent(getActivity(), RealExamCategoryActivity.class);
                    startActivity(intent);
                } else {
                    UiUtil.showLongToast(getActivity(), "您需要先登录");
                }
            }
        }else if (result.equals("CYCH6") || result.endsWith("CYCH6")) {
            if (AppHolder.getInstance().getLevelType().equals("01")) {
                UiUtil.showLongToast(getActivity(), "您当前的学段为不符");
            } else {
                if (LoginUtil.checkLogin(getActivity(), true)) {
                    Intent intent = new Intent(getActivity(), CommonWordsActivity.class);
                    startActivity(intent);
                } else {
                    UiUtil.showLongToast(getActivity(), "您需要先登录");
                }
            }
        } else if (result.equals("MSSP4") || result.endsWith("MSSP4")) {
            if (AppHolder.getInstance().getLevelType().equals("02")) {
                UiUtil.showLongToast(getActivity(), "您当前的学段为不符");
            } else {
                Intent intent = new Intent(getActivity(), MyNetClassActivity.class);
                intent.putExtra("from", "mingshi");
                startActivity(intent);
            }
        } else if (result.equals("QZKC4") || result.endsWith("QZKC4")) {
            if (AppHolder.getInstance().getLevelType().equals("02")) {
                UiUtil.showLongToast(getActivity(), "您当前的学段为不符");
            } else {
                if (LoginUtil.checkLogin(getActivity(), true)) {
                    Intent intent = new Intent(getActivity(), RealExamCategoryActivity.class);
                    startActivity(intent);
                } else {
                    UiUtil.showLongToast(getActivity(), "您需要先登录");
                }
            }
        }else if (result.equals("CYCH4") || result.endsWith("CYCH4")) {
            if (AppHolder.getInstance().getLevelType().equals("02")) {
                UiUtil.showLongToast(getActivity(), "您当前的学段为不符");
            } else {
                if (LoginUtil.checkLogin(getActivity(), true)) {
                    Intent intent = new Intent(getActivity(), CommonWordsActivity.class);
                    startActivity(intent);
                } else {
                    UiUtil.showLongToast(getActivity(), "您需要先登录");
                }
            }
        } else if (TextUtils.equals("DSQ163-13", result) || TextUtils.equals("DSQ163-14", result) || result.endsWith("DSQ171-3")) {
            // Only level "01" opens the screen, and level "02" is told to switch. A suffix match
            // is trimmed to the bare code, so a text ending in DSQ171-3 is sent as "DSQ171-3".
            if (LoginUtil.checkLogin(getActivity(), true)) {
                if (AppHolder.getInstance().getLevelType().equals("01")) {
                    Intent intent = new Intent(getActivity(), WordScreenListenActivity.class);
                    if (result.endsWith("DSQ171-3")) {
                        result = "DSQ171-3";
                    }
                    intent.putExtra("code", result);
                    intent.putExtra("from", "scan_new_4");
                    startActivity(intent);
                } else if (AppHolder.getInstance().getLevelType().equals("02")) {
                    UiUtil.showShortToast(getContext(), "请切换学段");
                }
            } else {
                UiUtil.showShortToast(getActivity(), "您需要先登录");
            }
        } else if (TextUtils.equals("DSQ164-13", result) || TextUtils.equals("DSQ164-14", result) || result.endsWith("DSQ172-3") || result.endsWith("DSQ172-4")) {
            // The mirror of the block above for level "02"; both suffix forms are trimmed to their
            // bare codes before being sent.
            if (LoginUtil.checkLogin(getActivity(), true)) {
                if (AppHolder.getInstance().getLevelType().equals("02")) {
                    Intent intent = new Intent(getActivity(), WordScreenListenActivity.class);
                    if (result.endsWith("DSQ172-3")){
                        result = "DSQ172-3";
                    } else if (result.endsWith("DSQ172-4")) {
                        result = "DSQ172-4";
                    }
                    intent.putExtra("code", result);
                    intent.putExtra("from", "scan_new_4");
                    startActivity(intent);
                }  else if (AppHolder.getInstance().getLevelType().equals("01")) {
                    UiUtil.showShortToast(getContext(), "请切换学段");
                }
            } else {
                UiUtil.showShortToast(getActivity(), "您需要先登录");
            }
        }else if (useList(Constant.SCAN_RESULT_ZSMSSP, mResult)) {
            // These lists are matched against the text after the last '?', not against the full
            // scan.
            if (AppHolder.getInstance().getLevelType().equals("02")) {
                UiUtil.showLongToast(getActivity(), "您当前的学段为不符");
            } else {
                Intent intent = new Intent(getActivity(), MyNetClassActivity.class);
                intent.putExtra("from", "mingshi");
                startActivity(intent);
            }
        }else if (useList(Constant.SCAN_RESULT_ZBMSSP, mResult)) {
            if (AppHolder.getInstance().getLevelType().equals("01")) {
                UiUtil.showLongToast(getActivity(), "您当前的学段为不符");
            } else {
                Intent intent = new Intent(getActivity(), MyNetClassActivity.class);
                intent.putExtra("from", "mingshi");
                startActivity(intent);
            }
        } else if (LoginUtil.checkLogin(getActivity(), true)) {
            // Catch-all for a logged-in user. Levels "01" and "02" take identical steps, replacing
            // the code with getPrasingCode's value when that is non-null.
            if (AppHolder.getInstance().getLevelType().equals("01")) {
                Intent intent = new Intent(getActivity(), WordScreenListenDetailActivity.class);
                if (Constant.getPrasingCode(result) != null) {
                    result = Constant.getPrasingCode(result);
                }
                intent.putExtra("from", "scan");
                intent.putExtra("code", result);
                startActivity(intent);
            } else if (AppHolder.getInstance().getLevelType().equals("02")) {
                Intent intent = new Intent(getActivity(), WordScreenListenDetailActivity.class);
                if (Constant.getPrasingCode(result) != null) {
                    result = Constant.getPrasingCode(result);
                }
                intent.putExtra("from", "scan");
                intent.putExtra("code", result);
                startActivity(intent);
            } else {
                UiUtil.showLongToast(getActivity(), "您需要先登录");
            }
        }
    }

    /**
     * Fades the menu in over 300 ms and shows the up arrow.
     */
    private void showSelectMenu() {
        AnimationUtils.AlphaAnimation(llLevelType, 0, 1, 300);
        llLevelType.setVisibility(View.VISIBLE);
        arrowsUp();
    }

    /**
     * Closes faster than it opens (100 ms) and restores the down arrow.
     */
    private void hideSelectMenu() {
        AnimationUtils.AlphaAnimation(llLevelType, 1, 0, 100);
        llLevelType.setVisibility(View.GONE);
        arrowsDown();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Offline, the refresh is ended at once so the header does not stay stuck; online, it ends
        // when the code 0 reply calls cancelRefresh.
        if (!isHasNetWork(getActivity())) {
            UiUtil.showShortToast(getActivity(), "无网络连接");
            if (pullListView != null && pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
        } else {
            String label = "最后更新:" + DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE);
            // The two flags select the loading layout at the pull start only, which is the one
            // mode this list allows.
            refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
            homePageInfoHttp.requestHomeInfo();
        }
    }

    /**
     * Banner pages: the count follows rcList, so notifyDataSetChanged in onRequestSuccess updates
     * how many pages there are.
     */
    class HomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return rcList == null ? 0 : rcList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are compared
            // by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // One new ImageView per page; nothing is recycled, and destroyItem removes the view.
            final com.spark.profession.entity.HomePageInfo.Rc rc = rcList.get(position);
            ImageView imageView;
            try {
                imageView = new ImageView(getActivity());
            } catch (Exception e) {
                imageView = new ImageView(getContext());
            }
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // FIT_XY stretches the image to the pager size set in onViewCreated.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            // An empty image path shows the default drawable; otherwise Picasso loads the URL with
            // the same drawable as placeholder.
            if (TextUtils.isEmpty(rc.getImgPath())) {
                imageView.setImageResource(R.drawable.default_image_h);
            } else {
                Picasso.with(getActivity()).load(rc.getImgPath()).placeholder(R.drawable.default_image_h).into(imageView);
            }

            // An isCoupon value of "1" opens the coupon screen after a login check. Other banners
            // open a web page, preferring linkUrl over url.
            if (rc.getIsCoupon() != null && rc.getIsCoupon().equals("1")) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (LoginUtil.checkLogin(getActivity(), true)) {
                            Intent intent = new Intent(getActivity(), ReceiveCouponsActivity.class);
                            intent.putExtra("bannerId", rc.getId());
                            startActivity(intent);
                        }
                    }
                });
            } else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(getActivity(), ProgressWebViewActivity.class);
                        intent.putExtra("url", !TextUtils.isEmpty(rc.getLinkUrl()) ? rc.getLinkUrl() : rc.getUrl());
                        intent.putExtra("title", rc.getName());
                        intent.putExtra("from", 9999);
                        startActivity(intent);
                    }
                });
            }
            // The added view is returned as the page key checked by isViewFromObject.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * News rows: the count and items come from rnList, and each row opens its news detail.
     */
    private class HomeListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rnList == null ? 0 : rnList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null only when the list is null or empty; any other position is passed
            // straight to rnList.
            return rnList == null || rnList.size() == 0 ? null : rnList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HomeListViewHolder holder;
            // A new row is inflated only when none is recycled, and the holder saves repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_home_list, null);
                holder = new HomeListViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                convertView.setTag(holder);
            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }

            final com.spark.profession.entity.HomePageInfo.Rn rn = rnList.get(position);
            holder.tvTitle.setText(rn.getTitle());
            holder.tvTime.setText(rn.getPtime());

            // The listener is replaced on every bind, so a recycled row opens the item for its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(getActivity(), CommunityNewsDetailActivity.class);
                    intent.putExtra("title", "社区资讯");
                    // The id is read from rnList when the row is tapped, so the list in use at
                    // that moment decides the target.
                    intent.putExtra("id", rnList.get(position).getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the two text views of a row.
         */
        class HomeListViewHolder {
            TextView tvTitle;
            TextView tvTime;
        }
    }

    /**
     * The string-literal equals is null-safe, and any value other than "01" or "02", including
     * null, highlights the third option.
     */
    private void initSelect(String type) {
        if ("01".equals(type)) {
            te_ct4.setSelected(true);
            te_ct6.setSelected(false);
            kaoyan.setSelected(false);
        } else if ("02".equals(type)) {
            te_ct4.setSelected(false);
            te_ct6.setSelected(true);
            kaoyan.setSelected(false);
        } else {
            te_ct4.setSelected(false);
            te_ct6.setSelected(false);
            kaoyan.setSelected(true);
        }
    }

    private void showLevelType() {
        if (AppHolder.getInstance().getLevelType().equals("01")) {
            tvTypeLevel.setText("专四");
        } else if (AppHolder.getInstance().getLevelType().equals("02")) {
            tvTypeLevel.setText("专八");
        } else {
            // Any level other than "01" or "02" shows the same label as "01".
            tvTypeLevel.setText("专四");
        }

    }

    /**
     * The level in AppHolder is always updated. Logged in, the server is told and its reply
     * (request 1) reloads the home data; logged out, the home data is reloaded at once.
     */
    private void setSelect(String type) {
        // For "01" and "02", the highlight and label change right away, without waiting for the
        // server reply.
        if ("01".equals(type)) {
            AppHolder.getInstance().setLevelType("01");
            if (LoginUtil.checkLogin(getActivity(), false)) {
                homePageInfoHttp.changeTypeLevel("01");
            } else {
                homePageInfoHttp.requestHomeInfo();
            }
            te_ct4.setSelected(true);
            te_ct6.setSelected(false);
            kaoyan.setSelected(false);
            tvTypeLevel.setText("专四");
        } else if ("02".equals(type)) {
            AppHolder.getInstance().setLevelType("02");
            if (LoginUtil.checkLogin(getActivity(), false)) {
                homePageInfoHttp.changeTypeLevel("02");
            } else {
                homePageInfoHttp.requestHomeInfo();
            }
            te_ct4.setSelected(false);
            te_ct6.setSelected(true);
            kaoyan.setSelected(false);
            tvTypeLevel.setText("专八");
        } else {
            // For "03", the server is told only when logged in, and no home reload is requested.
            // Instead, the host activity is finished and KaoYanHomeActivity replaces it.
            if (LoginUtil.checkLogin(getActivity(), false)) {
                homePageInfoHttp.changeTypeLevel("03");
            }
            AppHolder.getInstance().setLevelType("03");
            te_ct4.setSelected(false);
            te_ct6.setSelected(false);
            kaoyan.setSelected(true);
            Intent intent = new Intent(getActivity(), KaoYanHomeActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
        // Runs after every choice, so the menu closes even when the host activity is finishing.
        hideSelectMenu();

    }

}
