/*
 * Shows one community post and handles what a user can do on it. It loads the post detail (web
 * content, title, counts, like and follow state), recommended posts and a paged comment list. A
 * logged-in user can like or dislike the post, follow it, like comments, post a comment and share
 * through a fade-in menu. Each request helper is built with this activity, and replies come back
 * to onRequestSuccess and onRequestError keyed by request code: 0 detail, 1 comment posted, 2
 * comment page, 3 recommendations, 4 post like, 5 comment like, 6 follow. The handlers copy
 * results from the helper into fields and refresh views or adapters. The post id from the
 * launching intent and userId, set only when logged in, key most requests.
 */
package com.spark.profession.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BasePullActivity;
import com.spark.profession.entity.CommunityNewsComment;
import com.spark.profession.entity.NewsDetail;
import com.spark.profession.entity.NewsRecommand;
import com.spark.profession.http.NewsFollowHttp;
import com.spark.profession.http.NewsLikeHttp;
import com.spark.profession.http.NewsMesLikeHttp;
import com.spark.profession.http.NewsRecommendListHttp;
import com.spark.profession.http.NewsViewHttp;
import com.spark.profession.http.NmAddHttp;
import com.spark.profession.http.NmListHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.SoftKeyboardUtils;
import com.squareup.picasso.Picasso;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * leftIcon, setHeadTitle and the request callbacks come from BasePullActivity. Every override here
 * calls super before its own work.
 */
public class CommunityNewsDetailActivity extends BasePullActivity {

    /**
     * These fields are filled by ButterKnife.inject in onCreate, and any use before that call sees
     * null. rlShare below has no annotation and is looked up by hand.
     */
    @InjectView(R.id.tvComment) TextView tvComment;
    @InjectView(R.id.rlBackground) RelativeLayout rlBackground;
    @InjectView(R.id.etComment) EditText etComment;
    @InjectView(R.id.tvUnfavor) TextView tvUnfavor;
    @InjectView(R.id.ivUnFavor) ImageView ivUnFavor;
    @InjectView(R.id.tvfavor) TextView tvfavor;
    @InjectView(R.id.ivFavor) ImageView ivFavor;
    @InjectView(R.id.lvAbout) NoScrollListView lvAbout;
    @InjectView(R.id.listview) PullToRefreshScrollView listview;
    @InjectView(R.id.llTopView) LinearLayout llTopView;
    @InjectView(R.id.llFloat) LinearLayout llFloat;
    @InjectView(R.id.lvComment) NoScrollListView lvComment;
    @InjectView(R.id.ll2) LinearLayout ll2;
    @InjectView(R.id.v1) View v1;
    @InjectView(R.id.tv1) TextView tv1;
    @InjectView(R.id.vBackground) View vBackground;
    @InjectView(R.id.rlComment) RelativeLayout rlComment;
    @InjectView(R.id.tvPublish) TextView tvPublish;
    @InjectView(R.id.tvName) TextView tvName;
    @InjectView(R.id.tvTime) TextView tvTime;
    @InjectView(R.id.tvBrowse) TextView tvBrowse;
    @InjectView(R.id.image) ImageView image;
    @InjectView(R.id.tvCommentNum) TextView tvCommentNum;
    @InjectView(R.id.tvGuan) TextView tvGuan;
    @InjectView(R.id.tvFloatCommentNum) TextView tvFloatCommentNum;
    @InjectView(R.id.webview) WebView webview;
    @InjectView(R.id.ivShare) ImageView ivShare;
    @InjectView(R.id.llQQ) LinearLayout llQQ;
    @InjectView(R.id.llWeiXin) LinearLayout llWeiXin;
    @InjectView(R.id.llFriend) LinearLayout llFriend;
    @InjectView(R.id.llQQZone) LinearLayout llQQZone;
    @InjectView(R.id.llWeiBo) LinearLayout llWeiBo;
    @InjectView(R.id.llEmail) LinearLayout llEmail;
    @InjectView(R.id.llCopy) LinearLayout llCopy;
    @InjectView(R.id.llMessage) LinearLayout llMessage;
    /**
     * Holds the "id" extra of the launching intent. It keys the detail, like, follow and comment
     * requests, and the share link ends with it.
     */
    private String id;

    private RelativeLayout rlShare;
    /**
     * Sets where the comment panel's slide starts. Opening translates rlComment from fromY to 0,
     * and closing translates it from 0 back to fromY.
     */
    private int fromY;
    private NewsViewHttp newsViewHttp;
    private NewsRecommendListHttp newsRecommendListHttp;
    private NewsDetail newsDetail;
    /**
     * Filled by request code 3. AboutAdapter treats null as an empty list, and row taps index this
     * list directly.
     */
    private List<NewsRecommand> recommands;
    private AboutAdapter adapter;
    /**
     * Replaced as a whole from nmListHttp on each code 2 reply. CummunityAdapter shows no rows
     * while it is null.
     */
    private List<CommunityNewsComment> comments;
    private CummunityAdapter madapter;
    private NewsLikeHttp newsLikeHttp;
    private NewsFollowHttp newsFollowHttp;
    private NewsMesLikeHttp newsMesLikeHttp;
    /**
     * Stays null when no user is logged in. It is refreshed only in onCreate and onStart, so list
     * requests use the login state as of the last start.
     */
    private String userId;
    /**
     * Records which follow request was sent last: 1 when tvGuan was selected at the tap, 0
     * otherwise. A code 6 success uses it to pick the state to show, and a code 6 error inverts
     * it.
     */
    private int currentGuan;
    /**
     * Holds the comment count shown in both count labels. setDataToView seeds it from the detail,
     * and each successful post raises it by one without a reload, so 12 becomes 13 after a code 1
     * reply.
     */
    private int currentCommentNum;
    private NmAddHttp addhttp;
    private NmListHttp nmListHttp;
    /**
     * The comment whose like was sent, held until its reply arrives so request code 5 updates
     * that comment even if the list has changed.
     */
    private CommunityNewsComment likeComment;
    private String title;
    /**
     * Receives the outcome of each share started in onClick through setCallback, and shows a toast
     * naming the platform for success, failure or cancel.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(CommunityNewsDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(CommunityNewsDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(CommunityNewsDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_news_detail);
        ButterKnife.inject(this);
        rlShare = (RelativeLayout) findViewById(R.id.rlShare);
        id = getIntent().getStringExtra("id");
        newsLikeHttp = new NewsLikeHttp(this, this);
        newsFollowHttp = new NewsFollowHttp(this, this);
        newsMesLikeHttp = new NewsMesLikeHttp(this, this);
        // Without a login userId stays null, and the first comment page is requested with null.
        if(LoginUtil.checkLogin()){
            userId = AppHolder.getInstance().getUser().getId();
        }
        newsRecommendListHttp = new NewsRecommendListHttp(this, this);
        newsRecommendListHttp.request();
        nmListHttp = new NmListHttp(this, this);
        nmListHttp.firstRequest(id, userId);
        etComment.setFocusable(true);
        adapter = new AboutAdapter();
        lvAbout.setAdapter(adapter);
        lvAbout.setDividerHeight(1);
        lvComment.setDividerHeight(1);
        addhttp = new NmAddHttp(this, this);
        Intent in = getIntent();
        madapter = new CummunityAdapter();
        lvComment.setAdapter(madapter);
        // Starts with pull-down only; a code 2 reply enables pull-up once a full page of 20
        // comments arrives.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // onResume replaces this listener with one that handles pull-down and pull-up separately.
        listview.setOnRefreshListener(this);
        ((PullToRefreshScrollView.InternalScrollViewSDK9) listview.getRefreshableView()).listenerFlowViewScrollState(llTopView, llFloat);
        listview.getRefreshableView().scrollTo(0,0);
        // Listeners are attached last, after every view and adapter they touch is set up.
        setListeners();




    }

    /**
     * Every view tap goes to onClick, which tells the views apart by identity. Only the
     * recommendation list has its own item listener.
     */
    private void setListeners() {
        tvComment.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        rlBackground.setOnClickListener(this);
        ivUnFavor.setOnClickListener(this);
        ivFavor.setOnClickListener(this);
        tvBrowse.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        // Opens another instance of this same activity for the tapped recommendation, passing its
        // nId as the new "id" extra.
        lvAbout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommunityNewsDetailActivity.this, CommunityNewsDetailActivity.class);
                intent.putExtra("id", recommands.get(position).getnId());
                startActivity(intent);
            }
        });
        tvGuan.setOnClickListener(this);
        // textWatcher is a field initialized at construction, so it is ready here even though it
        // is declared further down.
        etComment.addTextChangedListener(textWatcher);
        rlShare.setOnClickListener(this);

        llMessage.setOnClickListener(this);
        llWeiXin.setOnClickListener(this);
        llFriend.setOnClickListener(this);
        llQQZone.setOnClickListener(this);
        llWeiBo.setOnClickListener(this);
        llEmail.setOnClickListener(this);
        llCopy.setOnClickListener(this);
        llQQ.setOnClickListener(this);

    }

    /**
     * Each check is an independent if on the request code. Each reads its result from the helper
     * that made that request.
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if(requestCode == 0){
            newsDetail = newsViewHttp.getNewsDetail();
            // A null detail leaves every view as it was.
            if(newsDetail != null){
                setDataToView(newsDetail);
            }
        }
        // Code 1 means the comment was posted. The list is reloaded from page one so the new
        // comment appears, and the count rises by one. The panel then closes with the same slide,
        // fade and keyboard hiding as a tap on rlBackground.
        if(requestCode == 1){
            etComment.setText("");
            UiUtil.showShortToast(this, "发表成功");
            // Reads the id from the logged-in user directly rather than userId; onClick only sends
            // the post after checkLogin passes.
            nmListHttp.firstRequest(id, AppHolder.getInstance().getUser().getId());
            currentCommentNum = currentCommentNum + 1;
            tvCommentNum.setText("评论(" + currentCommentNum + "条)");
            tvFloatCommentNum.setText("评论(" + currentCommentNum + "条)");
            AnimationUtils.TranslateAnimation(rlComment, 0, 0, 0, fromY, 300);
            AnimationUtils.AlphaAnimation(vBackground, 1.0f, 0, 300);
            rlBackground.setVisibility(View.GONE);
            SoftKeyboardUtils.hideSoftKeyboard(etComment, this);
        }
        // Code 2 means a comment page arrived. Pull-up is enabled only for a full page: 20 or more
        // comments give Mode.BOTH, while 19 or fewer, or null, keep pull-down only.
        if(requestCode == 2){
            listview.onRefreshComplete();
            comments = nmListHttp.getCommentsNews();
            madapter.notifyDataSetChanged();
            if(comments != null && comments.size() >= 20){
                listview.setMode(PullToRefreshBase.Mode.BOTH);
            }else{
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (listview != null && listview.isRefreshing()) {
                listview.onRefreshComplete();
            }
        }
        // Code 3 means the recommendations arrived; the adapter reads the new list when notified.
        if(requestCode == 3){
            recommands = newsRecommendListHttp.getRecommands();
            adapter.notifyDataSetChanged();
        }
        // Code 4 is the reply to a post like. likeType 0 is the tvfavor/ivFavor pair and 1 is the
        // tvUnfavor/ivUnFavor pair. "Y" selects that pair and clears the other, so at most one
        // pair is selected; any other value clears only that pair. For example, type 1 with "Y"
        // leaves only the unfavor pair selected.
        if(requestCode == 4){
            if(newsLikeHttp.getLikeType() == 0){
                if(newsLikeHttp.getIsLike().equals("Y")){
                    tvfavor.setSelected(true);
                    ivFavor.setSelected(true);
                    tvUnfavor.setSelected(false);
                    ivUnFavor.setSelected(false);
                }else{
                    tvfavor.setSelected(false);
                    ivFavor.setSelected(false);
                }
            }else if(newsLikeHttp.getLikeType() == 1){
                if(newsLikeHttp.getIsLike().equals("Y")){
                    tvUnfavor.setSelected(true);
                    ivUnFavor.setSelected(true);
                    tvfavor.setSelected(false);
                    ivFavor.setSelected(false);
                }else{
                    tvUnfavor.setSelected(false);
                    ivUnFavor.setSelected(false);
                }
            }
        }
        if(requestCode == 5){
            if (likeComment != null) {
                likeComment.setIsLike(newsMesLikeHttp.getIsLike());
                likeComment.setLikeNum(newsMesLikeHttp.getLikeNum());
                likeComment = null;
            }
            // The list is redrawn even when no comment was waiting.
            madapter.notifyDataSetChanged();
        }
        // Code 6 is the follow reply. currentGuan 1 means the request went out while tvGuan was
        // selected, so success shows it unselected; 0 shows it selected. The button does not
        // change before this reply.
        if(requestCode == 6){
            if(currentGuan == 1){
                tvGuan.setSelected(false);
                tvGuan.setText("+关注");
            }else{
                tvGuan.setSelected(true);
                tvGuan.setText("已关注");
            }

        }
    }

    /**
     * Only codes 5 and 6 need cleanup here; other failures leave the views as they were.
     */
    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
        super.onRequestError(requestCode, errorCode, errorInfo);
        if (requestCode == 5) {
            likeComment = null;
        }
        // tvGuan itself was never changed for a failed follow request, and the next tap sets
        // currentGuan again from its selection.
        if(requestCode == 6){
            if(currentGuan == 1){
                currentGuan = 0;
            }else{
                currentGuan = 1;
            }
        }
    }

    // These carry no request code, so a comment like still waiting for its reply is let go, and
    // the next tap on a comment's like is sent again.
    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        likeComment = null;
    }

    @Override
    public void onNoConnect() {
        super.onNoConnect();
        likeComment = null;
    }

    /**
     * Fills the header from one loaded detail and stores the title. It also seeds
     * currentCommentNum, so later successful posts count up from the server's number. The like
     * buttons follow the same type 0/1 rule as reply code 4, and "Y" from getIsFollow shows tvGuan
     * as followed.
     */
    private void setDataToView(NewsDetail newsDetail) {
        setNewsWebView(newsDetail.getContent());
        setHeadTitle(newsDetail.getTitle());
        tvName.setText(newsDetail.getTitle());
        title = newsDetail.getTitle();
        tvTime.setText(newsDetail.getSubtitle());
        // Joins the read count, the comment count and the creation time into one line; a count of
        // 100 and 5 comments puts 100 and 5 into the two labels, followed by the time.
        tvBrowse.setText("阅读" + newsDetail.getCount() + "   讨论" + newsDetail.getCommentNum() + "条    " + newsDetail.getCreatetime());
        // Without an image path the default drawable is set directly. With one, Picasso shows that
        // same drawable until the load finishes.
        if(!TextUtils.isEmpty(newsDetail.getImgPath())){
            Picasso.with(this).load(newsDetail.getImgPath()).placeholder(R.drawable.default_image_s).into(image);
        }
        else{
            image.setImageResource(R.drawable.default_image_s);
        }
        currentCommentNum = newsDetail.getCommentNum();
        tvCommentNum.setText("评论（" + newsDetail.getCommentNum() + "条）");
        tvFloatCommentNum.setText("评论（" + newsDetail.getCommentNum() + "条）");
        if(newsDetail.getLikeType() == 0){

        }
        if(newsDetail.getLikeType() == 0){
            if(newsDetail.getIsLike().equals("Y")){
                tvfavor.setSelected(true);
                ivFavor.setSelected(true);
                tvUnfavor.setSelected(false);
                ivUnFavor.setSelected(false);
            }else{
                tvfavor.setSelected(false);
                ivFavor.setSelected(false);
            }
        }else if(newsDetail.getLikeType() == 1){
            if(newsDetail.getIsLike().equals("Y")){
                tvUnfavor.setSelected(true);
                ivUnFavor.setSelected(true);
                tvfavor.setSelected(false);
                ivFavor.setSelected(false);
            }else{
                tvUnfavor.setSelected(false);
                ivUnFavor.setSelected(false);
            }
        }

        if(newsDetail.getIsFollow().equals("Y")){
            tvGuan.setSelected(true);
            tvGuan.setText("已关注");
        }else{
            tvGuan.setSelected(false);
            tvGuan.setText("+关注");
        }
    }

    /**
     * Installs the link handler before loading the post's content URL, so link taps inside the
     * post go through shouldOverrideUrlLoading. The chrome client's progress callback does
     * nothing.
     */
    private void setNewsWebView(String url) {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never follows a link on its own. Links
                // on the two listed hosts (host and port, as getSubUrl returns them) either open a
                // shared post natively or are reloaded here after HttpRequest.toBackend rewrites
                // them. Links on any other host go to the system as ACTION_VIEW.
                if ("app.example".equals(getSubUrl(url))) {
                    // Matches only when the first "?" comes before the first "&" and the text
                    // between them is exactly the share action. With no "&" the index is -1 and
                    // the test fails. A link ending "?act=shareNewsDetail&id=42" opens
                    // NewCommunityNewsDetailActivity with id "42" from getSubId.
                    if (url.indexOf("?") < url.indexOf("&") && "act=shareNewsDetail".equals(url.substring(url.indexOf("?") + 1, url.indexOf("&")))) {
                        Intent in = new Intent(CommunityNewsDetailActivity.this, NewCommunityNewsDetailActivity.class);
                        in.putExtra("id", getSubId(url));
                        CommunityNewsDetailActivity.this.startActivity(in);
                    } else {
                        // Loads the rewritten URL itself, because returning true means the WebView
                        // will not load the original.
                        view.loadUrl(HttpRequest.toBackend(url));
                    }
                }else if("203.0.113.10:8988".equals(getSubUrl(url))){
                    if (url.indexOf("?") < url.indexOf("&") && "act=shareNewsDetail".equals(url.substring(url.indexOf("?") + 1, url.indexOf("&")))) {
                        Intent in = new Intent(CommunityNewsDetailActivity.this, NewCommunityNewsDetailActivity.class);
                        in.putExtra("id", getSubId(url));
                        CommunityNewsDetailActivity.this.startActivity(in);
                    } else {
                        view.loadUrl(HttpRequest.toBackend(url));
                    }
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // When no app can handle the link, the exception is logged and the tap
                    // otherwise does nothing.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.i("aaaaaa", "no app for: " + url);
                    }
                }
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }
        });
        webview.loadUrl(url);
    }

    /**
     * Each branch compares v by identity and the branches are not chained with else, so only the
     * branch for the tapped view acts. A tap on tvGuan without a login returns before its request.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Opens the SMS composer with a preset body and no recipient, then hides the share menu.
        if(v == llMessage){
            //用intent启动发送短信
            Uri smsToUri = Uri.parse("smsto:");
            Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
            mIntent.putExtra("sms_body", "示例英语..");
            startActivity(mIntent);
            rlShare.setVisibility(View.GONE);
        }
       // The five platform shares build the same message with the fixed share icon, the post title
       // and a link ending in this post's id. They need newsDetail for the title, so before it
       // loads they show a waiting toast and leave the menu open. Only the Weibo branch appends a
       // mention to the title.
       if(v == llWeiXin){
            if(newsDetail != null){
                UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon));
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withText("示例英语社区帖子详情")
                        .withTitle(newsDetail.getTitle())
                        .withTargetUrl("http://app.example/phoneMobile.do?act=shareNewsDetail&id="+id)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            }else{
                UiUtil.showShortToast(this, "正在获取数据...");
            }
        }
        if(v == llFriend){
            if(newsDetail != null){
                UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon));
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withText("示例英语社区帖子详情")
                        .withTitle(newsDetail.getTitle())
                        .withTargetUrl("http://app.example/phoneMobile.do?act=shareNewsDetail&id="+id)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            }else{
                UiUtil.showShortToast(this, "正在获取数据...");
            }
        }
        if(v == llQQZone){
            if(newsDetail != null){
                UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon));
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withText("示例英语社区帖子详情")
                        .withTitle(newsDetail.getTitle())
                        .withTargetUrl("http://app.example/phoneMobile.do?act=shareNewsDetail&id="+id)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            }else{
                UiUtil.showShortToast(this, "正在获取数据...");
            }
        }
        if(v == llQQ){
            if(newsDetail != null){
                UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon));
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withText("示例英语社区帖子详情")
                        .withTitle(newsDetail.getTitle())
                        .withTargetUrl("http://app.example/phoneMobile.do?act=shareNewsDetail&id="+id)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            }else{
                UiUtil.showShortToast(this, "正在获取数据...");
            }
        }
        if(v == llWeiBo){
            if(newsDetail != null){
                UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon));
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withText("示例英语社区帖子详情")
                        .withTitle(newsDetail.getTitle()+"@示例英语官方微博")
                        .withTargetUrl("http://app.example/phoneMobile.do?act=shareNewsDetail&id="+id)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            }else{
                UiUtil.showShortToast(this, "正在获取数据...");
            }
        }
        // ACTION_SENDTO throws when no mail app exists. The catch shows a toast, and the menu is
        // hidden either way.
        if(v == llEmail){
            try{
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:contact@mail.example"));
                data.putExtra(Intent.EXTRA_SUBJECT, "这是标题");
                data.putExtra(Intent.EXTRA_TEXT, "这是内容");
                startActivity(data);
                rlShare.setVisibility(View.GONE);
            } catch(Exception e) {
                UiUtil.showShortToast(this, "您的手机没有E-mail");
                rlShare.setVisibility(View.GONE);
            }
        }
        // Puts fixed text on the clipboard, not the post link.
        if(v == llCopy){
            ClipboardManager clip= (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip.getText(); // 粘贴
            clip.setText("示例英语"); // 复制
            UiUtil.showShortToast(this, "已成功复制到粘贴板");
            rlShare.setVisibility(View.GONE);
        }
        // ivShare fades the menu in over 300 ms. A tap on the rlShare backdrop fades it out over
        // 100 ms, and each share branch above hides it at once.
        if(v == ivShare){
            showMenu();
        }
        if(v == rlShare){
            hiedeMenu();
        }
        // Opening the comment panel needs a login. The panel slides in, the dimmer fades in, and
        // rlBackground becomes visible so taps outside the panel reach its close branch below.
        if(v == tvComment){
            if(LoginUtil.checkLogin(this, true)){
                AnimationUtils.TranslateAnimation(rlComment, 0, 0, fromY, 0, 300);
                AnimationUtils.AlphaAnimation(vBackground, 0, 1.0f, 300);
                rlBackground.setVisibility(View.VISIBLE);
            }else{
                UiUtil.showShortToast(this, "登录才能评论");
            }
        }
        // Reverses the open animation and hides the keyboard; a code 1 success runs the same
        // steps.
        if(v == rlBackground){
            AnimationUtils.TranslateAnimation(rlComment, 0, 0, 0, fromY, 300);
            AnimationUtils.AlphaAnimation(vBackground, 1.0f, 0, 300);
            rlBackground.setVisibility(View.GONE);
            SoftKeyboardUtils.hideSoftKeyboard(etComment, this);
        }
        // The thumbs are updated locally at once, and code 4 then sets the final state from the
        // reply. The request sends "Y" when ivFavor is selected and "N" when it is not, always
        // with like type 0.
        if(v == ivFavor){
            if(LoginUtil.checkLogin(this, true)) {
                if (ivFavor.isSelected()) {
                    newsLikeHttp.request(id, AppHolder.getInstance().getUser().getId(), "Y", 0);
                    ivFavor.setSelected(false);
                    tvfavor.setSelected(false);
                } else {
                    newsLikeHttp.request(id, AppHolder.getInstance().getUser().getId(), "N", 0);
                    ivFavor.setSelected(true);
                    tvfavor.setSelected(true);
                    ivUnFavor.setSelected(false);
                    tvUnfavor.setSelected(false);

                }
            }else{
                UiUtil.showShortToast(this, "登录才能点赞");
            }

        }
        // Uses the same choice of "Y" or "N" with like type 1, but changes nothing locally. The
        // pair only updates when code 4 arrives.
        if(v == ivUnFavor){
            if(LoginUtil.checkLogin(this, true)) {
                if (ivUnFavor.isSelected()) {
                    newsLikeHttp.request(id, AppHolder.getInstance().getUser().getId(), "Y", 1);
                } else {
                    newsLikeHttp.request(id, AppHolder.getInstance().getUser().getId(), "N", 1);
                }
            }else{
                UiUtil.showShortToast(this, "登录才能点赞");
            }
        }
        // leftIcon gets its back image and this click listener in onStart.
        if(v == leftIcon){
            finish();
        }
        // Returns here without a login, so the follow branch below always has a logged-in user.
        if(v == tvGuan && !LoginUtil.checkLogin(this, true)){
            UiUtil.showShortToast(this, "登录才能关注");
            return;
        }
        // Sends "Y" when tvGuan is selected and "N" otherwise, noting the choice in currentGuan
        // for the reply handler. The button does not change until code 6.
        if(v == tvGuan){
            if(tvGuan.isSelected()){
                newsFollowHttp.request(id, AppHolder.getInstance().getUser().getId(), "Y");
                currentGuan = 1;
            }else{
                newsFollowHttp.request(id, AppHolder.getInstance().getUser().getId(), "N");
                currentGuan = 0;
            }
        }
        // Unlike the other actions, this one sends a logged-out user straight to login. An empty
        // box only shows a toast and sends nothing.
        if (v == tvPublish) {
            if (LoginUtil.checkLogin()) {
                if (!TextUtils.isEmpty(etComment.getText().toString())) {
                    addhttp.request(id, AppHolder.getInstance().getUser().getId(), etComment.getText().toString());
                } else {
                    UiUtil.showShortToast(CommunityNewsDetailActivity.this, "请输入评论内容~");
                }
            } else {
                LoginUtil.intentToLogin(this);
            }
        }
    }


    /**
     * Sets the refresh listener on every resume, replacing the one from onCreate. Pull-down
     * reloads page one. Pull-up loads the next page only while nmListHttp reports more; otherwise
     * it ends the refresh and shows a toast.
     */
    @Override protected void onResume() {
        super.onResume();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                nmListHttp.firstRequest(id, userId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if(nmListHttp.isHasMore()){
                    nmListHttp.nextPage(id, userId);
                }else{
                    listview.onRefreshComplete();
                    UiUtil.showShortToast(CommunityNewsDetailActivity.this, "没有更多数据了");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Creates a fresh detail helper and re-reads userId on every start, so returning from
        // login or another screen reloads the post for the current user.
        newsViewHttp = new NewsViewHttp(this, this);
        if(LoginUtil.checkLogin()){
            userId = AppHolder.getInstance().getUser().getId();
        }
        newsViewHttp.request(id, userId);
        leftIcon.setImageResource(R.drawable.details_menu_back);
        leftIcon.setOnClickListener(this);
    }

    private void showMenu() {
        AnimationUtils.AlphaAnimation(rlShare, 0.0f, 1.0f, 300);
        rlShare.setVisibility(View.VISIBLE);
    }

    private void hiedeMenu() {
        AnimationUtils.AlphaAnimation(rlShare, 1.0f, 0.0f, 100);
        rlShare.setVisibility(View.GONE);
    }

    /**
     * Hands the activity results of the platform screens to the share SDK, which reports them
     * through umShareListener.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将回调结果交给分享SDK处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the rows for recommended posts, one title each. getItem and getItemId are not used
     * for lookups; row taps index recommands directly.
     */
    private class AboutAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return recommands == null ? 0 : recommands.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            HomeListViewHolder holder;
            // Reuses convertView and its tagged holder when the list recycles a row, so the layout
            // is inflated only for new rows.
            if(convertView == null){
                //实例化ConvertView
                convertView = View.inflate(CommunityNewsDetailActivity.this, R.layout.item_community_news_about, null);
                holder = new HomeListViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                //设置tag给ConvertView
                convertView.setTag(holder);
            }else{
                //取出tag重新使用convertView
                holder = (HomeListViewHolder) convertView.getTag();
            }
            holder.tvTitle.setText(recommands.get(position).getTitle());

            return convertView;
        }
        class HomeListViewHolder{
            TextView tvTitle;
        }
    }

    /**
     * Builds the comment rows. Each row's like area sends a comment like, and request code 5
     * writes the result back into that same comment object.
     */
    private class CummunityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return comments == null ? 0 : comments.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            HomeListViewHolder holder;
            if(convertView == null){
                //实例化ConvertView
                convertView = View.inflate(CommunityNewsDetailActivity.this, R.layout.item_community_news_comment, null);
                holder = new HomeListViewHolder();
                holder.header = (ImageView) convertView.findViewById(R.id.header);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.rlCommentZan = (LinearLayout) convertView.findViewById(R.id.rlCommentZan);
                holder.tvFavorNum = (TextView) convertView.findViewById(R.id.tvFavorNum);
                holder.ivZan = (ImageView) convertView.findViewById(R.id.ivZan);
                //设置tag给ConvertView
                convertView.setTag(holder);
            }else{
                //取出tag重新使用convertView
                holder = (HomeListViewHolder) convertView.getTag();
            }
            // A recycled row rebinds every field, including the click listener, so it never acts
            // on the comment it showed before.
            final CommunityNewsComment comment = comments.get(position);
            holder.tvContent.setText(comment.getContent());
            holder.tvFavorNum.setText(""+comment.getLikeNum());
            holder.tvPhone.setText(comment.getUserName());
            // ivZan's selected state and image both follow isLike; "Y" shows the liked drawable.
            if(comment.getIsLike().equals("Y")){
                holder.ivZan.setSelected(true);
                holder.ivZan.setImageResource(R.drawable.zannew);
            }else{
                holder.ivZan.setSelected(false);
                holder.ivZan.setImageResource(R.drawable.weizan1);
            }
            holder.rlCommentZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends "Y" when the comment is already liked, otherwise "N". The comment is
                    // recorded before the request (which reports no connection at once) so request
                    // code 5 can update it; a tap while one waits is ignored.
                    if(LoginUtil.checkLogin(CommunityNewsDetailActivity.this, true)){
                        if (likeComment != null) {
                            return;
                        }
                        likeComment = comment;
                        if (comment.getIsLike().equals("Y")) {
                            newsMesLikeHttp.request(comment.getNmId(), AppHolder.getInstance().getUser().getId(), "Y");
                        } else {
                            newsMesLikeHttp.request(comment.getNmId(), AppHolder.getInstance().getUser().getId(), "N");
                        }
                    }else {
                        UiUtil.showShortToast(CommunityNewsDetailActivity.this, "登录才能点赞");
                    }
                }
            });
            if(!TextUtils.isEmpty(comment.getUserIcon())){
                Picasso.with(CommunityNewsDetailActivity.this).load(comment.getUserIcon()).placeholder(R.drawable.touxiang).into(holder.header);
            }
            else{
                // Cancelling first stops an avatar load started for this row's earlier comment
                // from replacing the default image.
                Picasso.with(CommunityNewsDetailActivity.this).cancelRequest(holder.header);
                holder.header.setImageResource(R.drawable.touxiang);
            }
            holder.tvTime.setText(DateUtil.timeLogic(comment.getCreatetime()));
            return convertView;
        }
        class HomeListViewHolder{
            ImageView header,ivZan;
            TextView tvTime,tvContent,tvPhone,tvFavorNum;
            LinearLayout rlCommentZan;
        }
    }
    /**
     * 编辑框监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Swaps the publish button's background between two shapes, depending on whether the
            // box holds text after each edit.
            if (!TextUtils.isEmpty(etComment.getText().toString())) {
                tvPublish.setBackgroundResource(R.drawable.community_publish_shape1);
            } else {
                tvPublish.setBackgroundResource(R.drawable.community_publish_shape);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 返回Url中的主机地址（含端口）
     */
    private String getSubUrl(String url) {
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return "";
        }
        String rest = url.substring(schemeEnd + 3);
        int slash = rest.indexOf("/");
        String host = slash < 0 ? rest : rest.substring(0, slash);
        Log.i("aaaaaa","getSubUrl: " + host);
        return host;
    }

    /**
     * 返回Url中最后一个"="之后的参数
     */
    private String getSubId(String url) {
        // Returns the text after the last "=", so "…&id=42" gives "42". With no "=", lastIndexOf
        // gives -1 and the whole URL is returned.
        return url.substring(url.lastIndexOf("=") + 1);
    }

}
