/*
 * Shows one community post: its body loaded from a URL into a WebView, like and comment counts, a
 * follow toggle, a share menu and a paged list of comments with per-comment likes and images.
 * onStart requests the detail and the first comment page. Every response comes back through
 * onRequestSuccess, keyed by request code (0 detail, 1 comment list, 2 follow, 3 like, 4 comment
 * like), and updates the views and the shared fields postDetail, postEvaluateList and
 * currentEvaluatePosition. Every tap goes to onClick, which compares the view against fields.
 * Pull-down reloads the detail and comments; pull-up asks for the next comment page.
 */
package com.spark.profession.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.udesk.UdeskSDKManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BasePullActivity;
import com.spark.profession.entity.PostDetail;
import com.spark.profession.entity.PostEvaluate;
import com.spark.profession.http.PostDetailHttp;
import com.spark.profession.http.PostEvaluateListHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.DeviceUtil;
import com.spark.profession.utils.ExpressionUtil;
import com.spark.profession.utils.LoginUtil;
import com.squareup.picasso.Picasso;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区—文章—详情页
 */
public class NewCommunityTiziDetailActivity extends BasePullActivity {

    /**
     * These eight share options are filled by the generated injector during ButterKnife.inject in
     * onCreate, so they are null before that call.
     */
    @InjectView(R.id.llQQ)
    LinearLayout llQQ;
    @InjectView(R.id.llWeiXin)
    android.widget.LinearLayout llWeiXin;
    @InjectView(R.id.llFriend)
    android.widget.LinearLayout llFriend;
    @InjectView(R.id.llQQZone)
    android.widget.LinearLayout llQQZone;
    @InjectView(R.id.llWeiBo)
    android.widget.LinearLayout llWeiBo;
    @InjectView(R.id.llEmail)
    android.widget.LinearLayout llEmail;
    @InjectView(R.id.llCopy)
    android.widget.LinearLayout llCopy;
    @InjectView(R.id.llMessage)
    android.widget.LinearLayout llMessage;

    /**
     * Both helpers are given this activity. onRequestSuccess reads each result back from one of
     * them by request code, so a request's data must be read from the same helper that sent it.
     */
    private PostDetailHttp postDetailHttp = new PostDetailHttp(this, this);
    private PostEvaluateListHttp evaluateListHttp = new PostEvaluateListHttp(this, this);
    /**
     * Post id, read from the launching intent's "cpId" extra; it is sent with every request and
     * appended to the share links.
     */
    private String cpId;
    private RelativeLayout rlShare;
    /**
     * Stays null until the first detail response (code 0); while it is null, the share buttons
     * show a loading toast instead of sharing.
     */
    private PostDetail postDetail;
    private NoScrollListView lvComment;
    private PullToRefreshScrollView listview;
    private CummunityAdapter adapter;
    /**
     * Set only when a user is logged in (in onCreate and onStart); otherwise requests are sent
     * with null.
     */
    private String userId;
    /**
     * Replaced as a whole on each code-1 response; the adapter reads this field on every call, so
     * notifyDataSetChanged is enough to redraw.
     */
    private List<PostEvaluate> postEvaluateList;
    private LinearLayout llComment, llLike, rl1;
    private WebView webview;
    private TextView tvConcern;
    /**
     * Index of the comment whose like icon was tapped last; the code-4 response writes the new
     * like state into the entry at this index.
     */
    private int currentEvaluatePosition;
    /**
     * All three labels show the same like count in different forms: a count of 12 appears as
     * "赞12", "赞12" and "12".
     */
    private TextView tvLikeNum;
    private TextView tvLikeNum2;
    private TextView tvLikeNum3;

    /**
     * Both labels show the same comment count, as "评论(N)".
     */
    private TextView tvCommentNum2;
    private TextView tvCommentNum;
    private TextView tvTitle2;
    private TextView tvTime;

    /**
     * llTopView and llFloat are handed to the scroll view's listenerFlowViewScrollState in
     * onCreate.
     */
    private RelativeLayout llFloat;
    private LinearLayout llTopView;
    private ImageView ivLike;
    /**
     * Customer-service entry, bound to R.id.rlkefu; it becomes visible and clickable only when the
     * detail's isShow is "1".
     */
    private LinearLayout l1kefu;

    /**
     * Binds views, reads cpId, attaches the adapter and wires listeners. It sends no requests
     * itself; onStart does that, so the data reloads each time the screen becomes visible again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_community_tizi_detail);
        // Must come after setContentView, because the injector looks the views up in the inflated
        // layout; setListeners below uses the injected fields, so it must come after this call.
        ButterKnife.inject(this);
        rlShare = (RelativeLayout) findViewById(R.id.rlShare);
        lvComment = (NoScrollListView) findViewById(R.id.lvComment);
        llComment = (LinearLayout) findViewById(R.id.llComment);
        listview = (PullToRefreshScrollView) findViewById(R.id.listview);
        llTopView = (LinearLayout) findViewById(R.id.llTopView);
        llFloat = (RelativeLayout) findViewById(R.id.llFloat);
        llLike = (LinearLayout) findViewById(R.id.llLike);
        rl1 = (LinearLayout) findViewById(R.id.rl1);
        tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvCommentNum2 = (TextView) findViewById(R.id.tvCommentNum2);
        tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
        tvLikeNum3 = (TextView) findViewById(R.id.tvLikeNum3);
        tvLikeNum2 = (TextView) findViewById(R.id.tvLikeNum2);
        tvLikeNum = (TextView) findViewById(R.id.tvLikeNum);
        tvConcern = (TextView) findViewById(R.id.tvConcern);
        webview = (WebView) findViewById(R.id.webview);
        ivLike = (ImageView) findViewById(R.id.ivLike);
        l1kefu = (LinearLayout) findViewById(R.id.rlkefu);
        if (LoginUtil.checkLogin()) {
            userId = AppHolder.getInstance().getUser().getId();
        }
        // Like and follow stay disabled until a detail response supplies the current state they
        // toggle; otherwise a click would send a state that is not known yet.
        llLike.setEnabled(false);
        tvConcern.setEnabled(false);

        cpId = getIntent().getStringExtra("cpId");
        adapter = new CummunityAdapter();
        lvComment.setAdapter(adapter);
        ((PullToRefreshScrollView.InternalScrollViewSDK9) listview.getRefreshableView()).listenerFlowViewScrollState(llTopView, llFloat);
        ((PullToRefreshScrollView.InternalScrollViewSDK9) listview.getRefreshableView()).scrollTo(0, 0);
        lvComment.setDividerHeight(1);
        // Needs every view found above and every injected field to be non-null, because it
        // registers a listener on each of them.
        setListeners();
    }

    /**
     * One callback for all requests. Each if block tests for one request code, so only the block
     * that matches the code runs.
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {//详情
            postDetail = postDetailHttp.getPostDetail();

            // Nothing here hides the entry again, so once one detail response shows it, it stays
            // visible across reloads.
            if (postDetail != null && "1".equals(postDetail.getIsShow())) {
                l1kefu.setVisibility(View.VISIBLE);
                l1kefu.setOnClickListener(this);
            }

            if (postDetail != null) {
                llLike.setEnabled(true);
                setLikeIcon();
                tvConcern.setEnabled(true);
                // TextUtils.equals accepts null, so a missing follow flag counts as not followed
                // and shows "+关注".
                if (TextUtils.equals("Y", postDetail.getIsFollow())) {
                    tvConcern.setSelected(true);
                    tvConcern.setText("已关注");
                } else {
                    tvConcern.setSelected(false);
                    tvConcern.setText("+关注");
                }
                // The post body arrives as a URL, which setPostWebView loads into the WebView
                // after installing its link handling.
                setPostWebView(postDetail.getCountent());
                tvTime.setText(postDetail.getCreatetime());
                // A comment count of 5 gives "评论(5)" on both labels.
                tvCommentNum.setText("评论(" + postDetail.getCommentNum() + ")");
                tvCommentNum2.setText("评论(" + postDetail.getCommentNum() + ")");
                tvLikeNum.setText("赞" + postDetail.getLikeNum());
                tvLikeNum2.setText("赞" + postDetail.getLikeNum());
                tvLikeNum3.setText("" + postDetail.getLikeNum());
                tvTitle2.setText(postDetail.getTitle());
            }
        }

        if (requestCode == 1) {//评论列表
            postEvaluateList = evaluateListHttp.getPostEvaluateList();
            adapter.notifyDataSetChanged();
            // Treats 20 as the page size. A first page of 19 comments, or a null list, leaves only
            // pull-down, while 20 comments allows pull-up for more with Mode.BOTH.
            if (postEvaluateList == null || postEvaluateList.size() < 20) {
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                listview.setMode(PullToRefreshBase.Mode.BOTH);
            }
            // Stops the refresh spinner when a pull started this load; a load from onStart is not
            // refreshing and is left alone.
            if (listview != null && listview.isRefreshing()) {
                listview.onRefreshComplete();
            }
        }

        if (requestCode == 2) {//关注
            // The follow response carries no state, so the label simply flips from its current
            // selected state; this assumes one response arrives per click.
            if (!tvConcern.isSelected()) {
                tvConcern.setSelected(true);
                tvConcern.setText("已关注");
            } else {
                tvConcern.setSelected(false);
                tvConcern.setText("+关注");
            }
        }

        if (requestCode == 3) {//点赞
            // The like response carries no new count, so it requests the detail again; that code-0
            // response redraws the like icon and all three counts.
            postDetailHttp.requestPostDetail(cpId, userId);
        }
        if (requestCode == 4) {//评论点赞
            // Reads the tapped comment's new like flag and count from the helper, stores them in
            // the list entry at currentEvaluatePosition and redraws the rows.
            String isLikeEvaluate = evaluateListHttp.getIsLike();
            int likeNum = evaluateListHttp.getLikeNum();
            postEvaluateList.get(currentEvaluatePosition).setIsLike(isLikeEvaluate);
            postEvaluateList.get(currentEvaluatePosition).setLikeNum(likeNum);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every target uses the activity itself as listener, so each tap lands in onClick and is told
     * apart there by view identity.
     */
    private void setListeners() {
        llComment.setOnClickListener(this);
        tvConcern.setOnClickListener(this);
        llLike.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        llMessage.setOnClickListener(this); //短信
        llWeiXin.setOnClickListener(this); //微信好友
        llFriend.setOnClickListener(this); //微信朋友圈
        llQQZone.setOnClickListener(this); //qq空间
        llWeiBo.setOnClickListener(this); //微博
        llEmail.setOnClickListener(this); //E-mail
        llCopy.setOnClickListener(this); //复制
        llQQ.setOnClickListener(this); //QQ

    }

    /**
     * VdsAgent.onClick passes the tap to the GrowingIO agent first, and super.onClick lets the
     * base class handle its own views. The blocks below are separate ifs that compare v by
     * identity.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v == llMessage) {//短信
            // A "smsto:" URI with no number opens the SMS composer with no recipient and a fixed
            // body.
            Uri smsToUri = Uri.parse("smsto:");
            Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
            mIntent.putExtra("sms_body", "示例应用..");
            startActivity(mIntent);
            rlShare.setVisibility(View.GONE);
        }
        if (v == llWeiXin) {//微信好友
            // Sharing needs the post title, so nothing is shared until the detail has loaded;
            // meanwhile a toast appears and the menu stays open.
            if (postDetail != null) {
                // The share icon is decoded from resources on every tap. The target link is the
                // share page with cpId appended, so post id 7 ends in "&id=7". The outcome is
                // reported to umShareListener.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon);
                UMImage image = new UMImage(this, bitmap);
                new ShareAction(this)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText("示例应用社区活动详情")
                        .withTitle(postDetail.getTitle())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=sharePostDetail&id=" + cpId)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            } else {
                UiUtil.showShortToast(this, "正在获取数据...");
            }
        }
        // Same share as the WeChat friend branch, sent to the WeChat Moments platform.
        if (v == llFriend) {//微信朋友圈
            if (postDetail != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon);
                UMImage image = new UMImage(this, bitmap);
                new ShareAction(this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText("示例应用社区活动详情")
                        .withTitle(postDetail.getTitle())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=sharePostDetail&id=" + cpId)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            } else {
                UiUtil.showShortToast(this, "正在获取数据...");
            }
        }

        // Same share build, sent to the QQ Zone platform.
        if (v == llQQZone) {//QQ空间
            if (postDetail != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon);
                UMImage image = new UMImage(this, bitmap);

                new ShareAction(this)
                        .setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText("示例应用社区活动详情")
                        .withTitle(postDetail.getTitle())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=sharePostDetail&id=" + cpId)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            } else {
                UiUtil.showShortToast(this, "正在获取数据...");
            }
        }

        // Same share build, sent to the QQ friend platform.
        if (v == llQQ) {//QQ好友
            if (postDetail != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon);
                UMImage image = new UMImage(this, bitmap);

                new ShareAction(this)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText("示例应用社区活动详情")
                        .withTitle(postDetail.getTitle())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=sharePostDetail&id=" + cpId)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            } else {
                UiUtil.showShortToast(this, "正在获取数据...");
            }
        }

        // Same share build, sent to the Sina Weibo platform.
        if (v == llWeiBo) {//微博
            if (postDetail != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon);
                UMImage image = new UMImage(this, bitmap);

                new ShareAction(this)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText("示例应用社区活动详情")
                        .withTitle(postDetail.getTitle())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=sharePostDetail&id=" + cpId)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            } else {
                UiUtil.showShortToast(this, "正在获取数据...");
            }
        }

        if (v == llEmail) {
            // startActivity throws when no app handles mailto; the catch turns that into a toast,
            // and the menu closes on both paths.
            try {
                Intent mEmailIntent = new Intent(Intent.ACTION_SENDTO);
                mEmailIntent.setData(Uri.parse("mailto:someone@mail.example"));
                mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "这是标题");
                mEmailIntent.putExtra(Intent.EXTRA_TEXT, "这是内容");
                startActivity(mEmailIntent);
                rlShare.setVisibility(View.GONE);
                rlShare.setVisibility(View.GONE);
            } catch (Exception e) {
                UiUtil.showShortToast(this, "您的手机没有E-mail");
                rlShare.setVisibility(View.GONE);
            }
        }

        if (v == llCopy) {
            // Puts a fixed text, not the post link, on the clipboard, then closes the menu.
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip.getText();     // 粘贴
            clip.setText("示例应用");  // 复制
            UiUtil.showShortToast(this, "已成功复制到粘贴板");
            rlShare.setVisibility(View.GONE);
        }

        if (v == llComment) {//评论
            // Commenting needs a login; the compose screen gets the post id, and the new comment
            // shows once onStart reloads the list on return.
            if (LoginUtil.checkLogin(this, true)) {
                Intent intent = new Intent(this, CommunityCommentActivity.class);
                intent.putExtra("cpId", cpId);
                startActivity(intent);

            } else {
                UiUtil.showShortToast(this, "登录才能评论");
            }
        }

        // leftIcon belongs to the base class; its listener is set in onStart.
        if (v == leftIcon) {
            finish();
        }
        // rl1 opens the share menu; tapping the menu's own background (rlShare) closes it again.
        if (v == rl1) {//分享
            showMenu();
        }

        if (v == rlShare) {//隐藏分享菜单
            hiedeMenu();
        }

        // Sends the current state, not the wanted one: "N" while not following and "Y" while
        // following. The code-2 response then flips the label.
        if (v == tvConcern) {//关注
            if (LoginUtil.checkLogin(this, true)) {
                if (!tvConcern.isSelected()) {//由未关注到关注（传值未“N”）
                    postDetailHttp.concernOrNot(cpId, userId, "N");
                } else {
                    postDetailHttp.concernOrNot(cpId, userId, "Y");
                }
            } else {
                UiUtil.showShortToast(this, "登录才能关注");
            }
        }

        if (v == llLike) {//点赞
            if (LoginUtil.checkLogin(this, true)) {
                // Sends the post's current like flag so the server can toggle it; the code-3
                // response then reloads the detail.
                postDetailHttp.likeOrNot(cpId, userId, postDetail.getIsLike());
            } else {
                UiUtil.showShortToast(this, "登录才能点赞");
            }
        }

        // The user id serves both as the Udesk user key and as the "sdk_token" entry in the info
        // map; a logged-out user goes to the login screen instead of seeing a toast.
        if (v == l1kefu) {
            if (LoginUtil.checkLogin()) {
                String sdktoken = AppHolder.getInstance().getUser().getId();
                Map<String, String> info = new HashMap<String, String>();

                info.put("sdk_token", sdktoken);
                UdeskSDKManager.getInstance().setUserInfo(this, sdktoken, info);
                UdeskSDKManager.getInstance().entryChat(this);
            } else {
                LoginUtil.intentToLogin(this);
            }
        }
    }

    /**
     * A like flag of "Y" shows zannew and any other value shows zan_h; it does nothing while
     * postDetail is null.
     */
    private void setLikeIcon() {
        if (postDetail != null) {
            if (TextUtils.equals("Y", postDetail.getIsLike())) {
                ivLike.setImageResource(R.drawable.zannew);
            } else {
                ivLike.setImageResource(R.drawable.zan_h);
            }
        }
    }

    /**
     * Runs each time the screen becomes visible, including the return from the comment screen, so
     * the detail and the first comment page reload. userId is read again in case the user logged
     * in elsewhere in the meantime.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (LoginUtil.checkLogin()) {
            userId = AppHolder.getInstance().getUser().getId();
        }
        postDetailHttp.requestPostDetail(cpId, userId);
        evaluateListHttp.requestFirst(cpId, userId);
        showProgress(true);
        setHeadTitle("活动详情");
        leftIcon.setImageResource(R.drawable.details_menu_back);
        leftIcon.setOnClickListener(this);
    }

    /**
     * Installs a new refresh listener on every resume, replacing the previous one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                postDetailHttp.requestPostDetail(cpId, userId);
                evaluateListHttp.requestFirst(cpId, userId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // When the helper reports no more pages, no request is sent and no response will
                // end the pull, so onRefreshComplete is called here.
                if (evaluateListHttp.isHasMore()) {
                    evaluateListHttp.requestNext(cpId, userId);
                } else {
                    listview.onRefreshComplete();
                    UiUtil.showShortToast(NewCommunityTiziDetailActivity.this, "没有更多数据了");
                }
            }
        });
    }

    /**
     * Takes over every link tapped in the post. On the two known hosts, a link whose first query
     * parameter is act=sharePostDetail opens CommunityTiziDetailActivity, and any other link loads
     * through HttpRequest.toBackend in the same WebView. Links on other hosts go to the system
     * viewer. Returning true means the WebView never loads the tapped URL itself.
     */
    private void setPostWebView(String url) {
        webview.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("posts.example".equals(getSubUrl(url))) {
                    // Compares the first query parameter: for "...?act=sharePostDetail&id=7" the
                    // substring is "act=sharePostDetail". A link without "?" and a later "&" is
                    // loaded in place.
                    if (url.indexOf("?") < url.indexOf("&") && "act=sharePostDetail".equals(url.substring(url.indexOf("?") + 1, url.indexOf("&")))) {
                        Intent in = new Intent(NewCommunityTiziDetailActivity.this, CommunityTiziDetailActivity.class);
                        // getSubId takes the text after the last "=", so a link ending "&id=7"
                        // passes "7" as the new screen's cpId.
                        in.putExtra("cpId", getSubId(url));
                        startActivity(in);
                    } else {
                        view.loadUrl(HttpRequest.toBackend(url));
                    }
                } else if ("203.0.113.10:8988".equals(getSubUrl(url))) {
                    if (url.indexOf("?") < url.indexOf("&") && "act=sharePostDetail".equals(url.substring(url.indexOf("?") + 1, url.indexOf("&")))) {
                        Intent in = new Intent(NewCommunityTiziDetailActivity.this, CommunityTiziDetailActivity.class);
                        in.putExtra("cpId", getSubId(url));
                        startActivity(in);
                    } else {
                        view.loadUrl(HttpRequest.toBackend(url));
                    }
                } else {
                    // For a link on another host, the system picks a viewer; if no app can open
                    // it, a toast appears.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        UiUtil.showShortToast(NewCommunityTiziDetailActivity.this, "无法打开该链接");
                    }
                }
                return true;
            }
        });
        // The local variable hides the field. For a non-null WebView the instanceof test is true,
        // so the empty-progress chrome client is registered through VdsAgent.setWebChromeClient.
        WebView webview = this.webview;
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        };
        if (!(webview instanceof WebView)) {
            webview.setWebChromeClient(webChromeClient);
        } else {
            VdsAgent.setWebChromeClient(webview, webChromeClient);
        }
        // Loaded only after both clients are set, so even the first link tap goes through
        // shouldOverrideUrlLoading.
        this.webview.loadUrl(url);
    }

    /**
     * Draws postEvaluateList, reading the outer field on every call, so replacing the list and
     * calling notifyDataSetChanged is enough.
     */
    private class CummunityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return postEvaluateList == null ? 0 : postEvaluateList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list instead of indexing into it.
            return postEvaluateList == null || postEvaluateList.size() == 0 ? null : postEvaluateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through its holder tag. Every field and click listener is set
         * again on each bind, because a recycled row still holds the previous comment's data and
         * position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HomeListViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(NewCommunityTiziDetailActivity.this, R.layout.item_community_tizi_comment, null);
                holder = new HomeListViewHolder();
                holder.header = (ImageView) convertView.findViewById(R.id.header);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.tvFavorNum = (TextView) convertView.findViewById(R.id.tvFavorNum);
                holder.ivLike = (ImageView) convertView.findViewById(R.id.ivLike);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
                holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
                holder.ivComment = (ImageView) convertView.findViewById(R.id.ivComment);
                holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tvCommentNum);
                convertView.setTag(holder);
            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }

            final PostEvaluate evaluate = postEvaluateList.get(position);
            final List<PostEvaluate.Img> imgList = evaluate.getImgList();

            if (TextUtils.isEmpty(evaluate.getUserIcon())) {
                holder.header.setImageResource(R.drawable.touxiang);
            } else {
                Picasso.with(NewCommunityTiziDetailActivity.this).load(evaluate.getUserIcon())
                        .resize(100, 100).centerCrop()
                        .placeholder(R.drawable.touxiang).into(holder.header);
            }
            holder.tvPhone.setText(evaluate.getUserName());
            // The reply count is the size of tlmList: 100 replies show "99+" and 99 show "99".
            if (evaluate.getTlmList().size() > 99) {
                holder.tvCommentNum.setText("99+");
            } else {
                holder.tvCommentNum.setText(evaluate.getTlmList().size() + "");
            }
            holder.tvFavorNum.setText(evaluate.getLikeNum() + "");
            if (TextUtils.equals("Y", evaluate.getIsLike())) {
                holder.ivLike.setImageResource(R.drawable.zannew);
            } else {
                holder.ivLike.setImageResource(R.drawable.zan_h);
            }
            holder.tvTime.setText(DateUtil.timeLogic(evaluate.getCreatetime()));

            // The comment text becomes a SpannableString with emoji images sized by
            // ExpressionUtil.getImgSize.
            int imgSize = ExpressionUtil.getImgSize(NewCommunityTiziDetailActivity.this);
            SpannableString ss = ExpressionUtil.str2emoj(NewCommunityTiziDetailActivity.this, evaluate.getContent(), imgSize);
            holder.tvContent.setText(ss);

            // Image paths are collected in iv1..iv3 order, so the index each thumbnail passes
            // points at its own picture in the viewer.
            final ArrayList<String> list = new ArrayList<String>();

            // Each branch sets the visibility of all three thumbnails, because a recycled row may
            // have shown a different number of images. Loaded thumbnails are 50 dp squares,
            // center-cropped.
            if (imgList == null || imgList.size() == 0) {
                holder.iv1.setVisibility(View.GONE);
                holder.iv2.setVisibility(View.GONE);
                holder.iv3.setVisibility(View.GONE);
            } else if (imgList.size() == 1) {
                holder.iv1.setVisibility(View.VISIBLE);
                holder.iv2.setVisibility(View.GONE);
                holder.iv3.setVisibility(View.GONE);

                Picasso.with(NewCommunityTiziDetailActivity.this).load(imgList.get(0).getImgpath())
                        .placeholder(R.drawable.default_image_s)
                        .resize((int) DeviceUtil.dp2px(NewCommunityTiziDetailActivity.this, 50), (int) DeviceUtil.dp2px(NewCommunityTiziDetailActivity.this, 50))
                        .centerCrop()
                        .into(holder.iv1);

                // Copies every path into list for the photo viewer; the 2-image and 3-image
                // branches do the same.
                for (int i = 0; i < imgList.size(); i++) {
                    String imgPath = imgList.get(i).getImgpath();
                    list.add(imgPath);
                }
            } else if (imgList.size() == 2) {
                holder.iv1.setVisibility(View.VISIBLE);
                holder.iv2.setVisibility(View.VISIBLE);
                holder.iv3.setVisibility(View.GONE);

                Picasso.with(NewCommunityTiziDetailActivity.this).load(imgList.get(0).getImgpath())
                        .placeholder(R.drawable.default_image_s)
                        .resize((int) DeviceUtil.dp2px(NewCommunityTiziDetailActivity.this, 50), (int) DeviceUtil.dp2px(NewCommunityTiziDetailActivity.this, 50))
                        .centerCrop()
                        .into(holder.iv1);
                Picasso.with(NewCommunityTiziDetailActivity.this).load(imgList.get(1).getImgpath())
                        .placeholder(R.drawable.default_image_s)
                        .resize((int) DeviceUtil.dp2px(NewCommunityTiziDetailActivity.this, 50), (int) DeviceUtil.dp2px(NewCommunityTiziDetailActivity.this, 50))
                        .centerCrop()
                        .into(holder.iv2);

                for (int i = 0; i < imgList.size(); i++) {
                    String imgPath = imgList.get(i).getImgpath();
                    list.add(imgPath);
                }
            } else if (imgList.size() == 3) {
                holder.iv1.setVisibility(View.VISIBLE);
                holder.iv2.setVisibility(View.VISIBLE);
                holder.iv3.setVisibility(View.VISIBLE);

                Picasso.with(NewCommunityTiziDetailActivity.this).load(imgList.get(0).getImgpath())
                        .placeholder(R.drawable.default_image_s)
                        .resize((int) DeviceUtil.dp2px(NewCommunityTiziDetailActivity.this, 50), (int) DeviceUtil.dp2px(NewCommunityTiziDetailActivity.this, 50))
                        .centerCrop()
                        .into(holder.iv1);
                Picasso.with(NewCommunityTiziDetailActivity.this).load(imgList.get(1).getImgpath())
                        .placeholder(R.drawable.default_image_s)
                        .resize((int) DeviceUtil.dp2px(NewCommunityTiziDetailActivity.this, 50), (int) DeviceUtil.dp2px(NewCommunityTiziDetailActivity.this, 50))
                        .centerCrop()
                        .into(holder.iv2);
                Picasso.with(NewCommunityTiziDetailActivity.this).load(imgList.get(2).getImgpath())

                        .placeholder(R.drawable.default_image_s)
                        .resize((int) DeviceUtil.dp2px(NewCommunityTiziDetailActivity.this, 50), (int) DeviceUtil.dp2px(NewCommunityTiziDetailActivity.this, 50))
                        .centerCrop()
                        .into(holder.iv3);

                for (int i = 0; i < imgList.size(); i++) {
                    String imgPath = imgList.get(i).getImgpath();
                    list.add(imgPath);
                }
            }

            // Each thumbnail opens PhotoCheckActivity at its own index (0, 1 or 2) with the full
            // path list.
            holder.iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(NewCommunityTiziDetailActivity.this, PhotoCheckActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("list", list);
                    startActivity(intent);
                }
            });
            holder.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(NewCommunityTiziDetailActivity.this, PhotoCheckActivity.class);
                    intent.putExtra("position", 1);
                    intent.putExtra("list", list);
                    startActivity(intent);
                }
            });
            holder.iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(NewCommunityTiziDetailActivity.this, PhotoCheckActivity.class);
                    intent.putExtra("position", 2);
                    intent.putExtra("list", list);
                    startActivity(intent);
                }
            });
            // The row's position is stored before the request so the code-4 response knows which
            // entry to update; the comment's current like flag is sent so the server can toggle
            // it.
            holder.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (LoginUtil.checkLogin(NewCommunityTiziDetailActivity.this, true)) {
                        currentEvaluatePosition = position;
                        evaluateListHttp.likeOrNot(evaluate.getCpmId(), userId, evaluate.getIsLike());
                    } else {
                        UiUtil.showShortToast(NewCommunityTiziDetailActivity.this, "登录才能点赞");
                    }
                }
            });
            // A tap on the row opens the reply list and passes the comment id, the PostEvaluate
            // object itself and the post id; logged-out users get a toast instead.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (LoginUtil.checkLogin(NewCommunityTiziDetailActivity.this, true)) {
                        Intent intent = new Intent(NewCommunityTiziDetailActivity.this, CommunityCommentListActivity.class);
                        intent.putExtra("id", evaluate.getCpmId());
                        intent.putExtra("evalute", evaluate);
                        intent.putExtra("cpId", cpId);
                        startActivity(intent);
                    } else {
                        UiUtil.showShortToast(NewCommunityTiziDetailActivity.this, "登录才能评论");
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's subviews so a recycled row skips findViewById.
         */
        class HomeListViewHolder {
            ImageView header;
            TextView tvPhone;
            TextView tvFavorNum;
            ImageView ivLike;
            TextView tvTime;
            TextView tvContent;
            ImageView iv1, iv2, iv3;
            ImageView ivComment;
            TextView tvCommentNum;
        }
    }

    /**
     * Fades the share menu in over 300 ms.
     */
    private void showMenu() {
        AnimationUtils.AlphaAnimation(rlShare, 0, 1, 300);
        rlShare.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the share menu out over 100 ms and sets it to GONE at the same moment.
     */
    private void hiedeMenu() {
        AnimationUtils.AlphaAnimation(rlShare, 1, 0, 100);
        rlShare.setVisibility(View.GONE);
    }

    /**
     * Shows a short toast with the platform name for a success, an error or a cancel. For a Toast
     * object the instanceof test is true, so each toast is shown through VdsAgent.showToast.
     */
    UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast toast = Toast.makeText(NewCommunityTiziDetailActivity.this,platform+" 分享成功啦",Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast toast = Toast.makeText(NewCommunityTiziDetailActivity.this,platform+" 分享失败啦",Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast toast = Toast.makeText(NewCommunityTiziDetailActivity.this,platform+" 分享取消了",Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    };


    /**
     * Passes activity results on to UMShareAPI, so share flows that return through another app's
     * activity can report to umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private String getSubUrl(String url) {
        url = url.substring(Math.min(url.indexOf(":") + 3, url.length()));
        int end = url.indexOf("/");
        if (end < 0) {
            end = url.length();
        }
        Log.i("aaaaaa", "getSubUrl: " + url.substring(0, end));
        return url.substring(0, end);
    }

    //获取url中的ID
    private String getSubId(String url) {
        // With no "=" in the URL, lastIndexOf gives -1 and the whole URL is returned.
        return url.substring(url.lastIndexOf("=") + 1);
    }
}
