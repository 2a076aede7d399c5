/*
 * Shows one community news item, chosen by id: its web content, title, counts, like and follow
 * state, a paged list of comments, a list of recommended items and a share panel. onCreate binds
 * the views and starts the recommendation request and the first comment page, and onStart fetches
 * the detail. Every reply comes back through onRequestSuccess, where an integer request code picks
 * the branch that updates the views. Three fields carry state from a click to its reply:
 * likeComment for a comment like, currentGuan for a follow toggle and currentCommentNum for the
 * comment count. Both adapters read the comments and recommands lists directly, so each list reply
 * replaces its list and then notifies the adapter.
 */
package com.spark.profession.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
 * The activity passes itself as the click, request and refresh listener. It uses leftIcon and
 * setHeadTitle without declaring them, so the base class must supply all of these. Every callback
 * override here calls super first.
 */
public class NewCommunityNewsDetailActivity extends BasePullActivity {
    @InjectView(R.id.tvComment)
    TextView tvComment;
    @InjectView(R.id.rlBackground)
    RelativeLayout rlBackground;
    @InjectView(R.id.etComment)
    EditText etComment;

    @InjectView(R.id.tvUnfavor)
    TextView tvUnfavor;
    @InjectView(R.id.ivUnFavor)
    ImageView ivUnFavor;
    @InjectView(R.id.tvfavor)
    TextView tvfavor;
    @InjectView(R.id.ivFavor)
    ImageView ivFavor;

    @InjectView(R.id.lvAbout)
    NoScrollListView lvAbout;
    @InjectView(R.id.listview)
    PullToRefreshScrollView listview;
    @InjectView(R.id.llTopView)
    LinearLayout llTopView;
    @InjectView(R.id.llFloat)
    LinearLayout llFloat;
    @InjectView(R.id.lvComment)
    NoScrollListView lvComment;

    @InjectView(R.id.ll2)
    LinearLayout ll2;
    @InjectView(R.id.v1)
    View v1;
    @InjectView(R.id.tv1)
    TextView tv1;
    @InjectView(R.id.vBackground)
    View vBackground;
    @InjectView(R.id.rlComment)
    RelativeLayout rlComment;
    @InjectView(R.id.tvPublish)
    TextView tvPublish;
    @InjectView(R.id.tvName)
    TextView tvName;
    @InjectView(R.id.tvTime)
    TextView tvTime;
    @InjectView(R.id.tvBrowse)
    TextView tvBrowse;
    @InjectView(R.id.image)
    ImageView image;
    /**
     * Looked up by findViewById instead of being injected, so the injector's reset leaves it in
     * place.
     */
    private RelativeLayout rlShare;
    private CummunityAdapter madapter;
    /**
     * Seeded from the detail's comment count and raised by one after each comment is posted, so
     * the headers change without fetching the detail again.
     */
    private int currentCommentNum;
    @InjectView(R.id.tvCommentNum)
    TextView tvCommentNum;
    @InjectView(R.id.tvGuan)
    TextView tvGuan;
    @InjectView(R.id.tvFloatCommentNum)
    TextView tvFloatCommentNum;
    @InjectView(R.id.webview)
    WebView webview;
    @InjectView(R.id.ivShare)
    ImageView ivShare;
    @InjectView(R.id.llQQ)
    LinearLayout llQQ;
    @InjectView(R.id.llWeiXin)
    LinearLayout llWeiXin;
    @InjectView(R.id.llFriend)
    LinearLayout llFriend;
    @InjectView(R.id.llQQZone)
    LinearLayout llQQZone;
    @InjectView(R.id.llWeiBo)
    LinearLayout llWeiBo;
    @InjectView(R.id.llEmail)
    LinearLayout llEmail;
    @InjectView(R.id.llCopy)
    LinearLayout llCopy;
    @InjectView(R.id.llMessage)
    LinearLayout llMessage;
    private AboutAdapter adapter;
    /**
     * Taken from the intent extra "id" and sent unchanged in every request and share link. It is
     * null if the extra is missing.
     */
    private String id;
    /**
     * Stays null while no user is logged in, and the detail and comment requests are then sent
     * without a user.
     */
    private String userId;
    private NewsDetail newsDetail;
    private NewsViewHttp newsViewHttp;
    private NmListHttp nmListHttp;
    /**
     * Replaced as a whole by each comment list reply. The comment adapter shows zero rows while it
     * is null.
     */
    private List<CommunityNewsComment> comments;
    private NmAddHttp addhttp;
    private String title;
    /**
     * The y offset used by the comment panel slide; the panel moves from fromY to 0 when it opens
     * and back to fromY when it closes.
     */
    private int fromY;
    private NewsRecommendListHttp newsRecommendListHttp;
    /**
     * Filled by the recommendation reply. Both the about adapter and the item click handler index
     * into it.
     */
    private List<NewsRecommand> recommands;
    private NewsLikeHttp newsLikeHttp;
    private NewsFollowHttp newsFollowHttp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_community_news_detail);
        // Must follow setContentView, because injection searches the views that call has just
        // inflated.
        ButterKnife.inject(this);
        rlShare = (RelativeLayout) findViewById(R.id.rlShare);
        id = getIntent().getStringExtra("id");
        newsLikeHttp = new NewsLikeHttp(this, this);
        newsFollowHttp = new NewsFollowHttp(this, this);
        newsMesLikeHttp = new NewsMesLikeHttp(this, this);
        // Reads the user id only when a user is logged in; otherwise userId stays null for the
        // requests below.
        if (LoginUtil.checkLogin()){
            userId =  AppHolder.getInstance().getUser().getId();
        }
        newsRecommendListHttp = new NewsRecommendListHttp(this, this);
        // Recommendations are requested once per creation, and their reply is handled under code
        // 3.
        newsRecommendListHttp.request();
        nmListHttp = new NmListHttp(this, this);
        // Loads the first comment page; the reply is handled under code 2, which also sets the
        // pull mode.
        nmListHttp.firstRequest(id, userId);
        etComment.setFocusable(true);
        adapter = new AboutAdapter();
        lvAbout.setAdapter(adapter);
        // Sets one-pixel dividers on both lists, since the layout does not set them.
        lvAbout.setDividerHeight(1);
        lvComment.setDividerHeight(1);

        addhttp  = new NmAddHttp(this, this);
        getIntent();


        // Both adapters are attached while their lists are still null and show zero rows until the
        // replies arrive.
        madapter = new CummunityAdapter();
        lvComment.setAdapter(madapter);
        // Starts with pull-down only; the comment reply adds pull-up when a full page comes back.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // onResume replaces this listener with the paging listener, and onResume always runs after
        // onCreate, so the paging listener is the one in effect.
        listview.setOnRefreshListener(this);
        ((PullToRefreshScrollView.InternalScrollViewSDK9) listview.getRefreshableView()).listenerFlowViewScrollState(llTopView, llFloat);
        ((PullToRefreshScrollView.InternalScrollViewSDK9) listview.getRefreshableView()).scrollTo(0,0);
        // Runs last, after every view, adapter and request object it wires up has been created.
        setListeners();
    }

    private void setListeners() {
        tvComment.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        rlBackground.setOnClickListener(this);
        ivUnFavor.setOnClickListener(this);
        ivFavor.setOnClickListener(this);
        tvBrowse.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        // No header rows are added to this list, so the click position i indexes recommands
        // directly. A row exists only after recommands has been filled.
        lvAbout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens a different detail activity class, passing the recommendation's own id.
                Intent intent = new Intent(NewCommunityNewsDetailActivity.this,CommunityNewsDetailActivity.class);
                intent.putExtra("id",recommands.get(i).getnId());
                startActivity(intent);
            }
        });
        tvGuan.setOnClickListener(this);
        // Changes the publish button's background as the comment box goes from empty to non-empty.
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

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            // If the reply holds no detail, the views keep whatever they showed before.
            newsDetail = newsViewHttp.getNewsDetail();
            if (newsDetail != null) {
                setDataToView(newsDetail);
            }
        }
        if (requestCode == 1) {
            etComment.setText("");
            UiUtil.showShortToast(this, "发表成功" );
            // Reloads the first comment page so the new comment appears, using the logged-in
            // user's id directly. The count is raised locally instead of fetching the detail
            // again; for example, 5 becomes 6 in both the header and the floating header.
            nmListHttp.firstRequest(id, AppHolder.getInstance().getUser().getId());
            currentCommentNum ++;
            tvCommentNum.setText("评论("+currentCommentNum+"条)");
            tvFloatCommentNum.setText("评论("+currentCommentNum+"条)");
            // Closes the panel the same way a tap on the backdrop does: a slide back to fromY, a
            // fade-out, the backdrop hidden and the keyboard closed.
            AnimationUtils.TranslateAnimation(rlComment, 0, 0, 0, fromY, 300);
            AnimationUtils.AlphaAnimation(vBackground, 1, 0, 300);
            rlBackground.setVisibility(View.GONE);
            SoftKeyboardUtils.hideSoftKeyboard(etComment, this);
        }
        if (requestCode == 2) {
            listview.onRefreshComplete();
            comments = nmListHttp.getCommentsNews();
            madapter.notifyDataSetChanged();
            // Pull-up paging is offered only when the list holds 20 or more comments. With 20 both
            // directions are enabled; with 19, or with a null list, only pull-down is left.
            if (comments != null && comments.size() >= 20) {
                listview.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (listview != null && listview.isRefreshing()) {
                listview.onRefreshComplete();
            }

        }
        if (requestCode == 3){
            // The recommendations list is replaced by the reply's list before the adapter is
            // notified, because getCount reads the field.
            recommands = newsRecommendListHttp.getRecommands();
            adapter.notifyDataSetChanged();
        }
        if(requestCode == 4){
            // Like type 0 drives the favor pair and type 1 the unfavor pair. "Y" selects that pair
            // and clears the other pair; any other value clears only that pair and leaves the
            // other unchanged.
            if (newsLikeHttp.getLikeType() == 0){
                if (newsLikeHttp.getIsLike().equals("Y")){
                    tvfavor.setSelected(true);
                    ivFavor.setSelected(true);
                    tvUnfavor.setSelected(false);
                    ivUnFavor.setSelected(false);
                }else {
                    tvfavor.setSelected(false);
                    ivFavor.setSelected(false);
                }
            }else if (newsLikeHttp.getLikeType() == 1){
                if (newsLikeHttp.getIsLike().equals("Y")){
                    tvUnfavor.setSelected(true);
                    ivUnFavor.setSelected(true);
                    tvfavor.setSelected(false);
                    ivFavor.setSelected(false);
                }else {
                    tvUnfavor.setSelected(false);
                    ivUnFavor.setSelected(false);
                }
            }
        }
        if(requestCode == 5){
            // likeComment is the comment whose like was sent, held by reference so the reply
            // updates that comment even if the list has changed.
            if (likeComment != null) {
                likeComment.setIsLike(newsMesLikeHttp.getIsLike());
                likeComment.setLikeNum(newsMesLikeHttp.getLikeNum());
                likeComment = null;
            }
            madapter.notifyDataSetChanged();
        }
        if (requestCode == 6){
            // currentGuan is 1 when the click sent "Y" from the followed state. Success then shows
            // the button unselected with the follow label; 0 shows it selected with the followed
            // label.
            if (currentGuan == 1){
                tvGuan.setSelected(false);
                tvGuan.setText("+关注");
            }else {
                tvGuan.setSelected(true);
                tvGuan.setText("已关注");
            }
        }
    }

    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
        // super runs first, then the two blocks below undo the state that their failed requests
        // had set.
        super.onRequestError(requestCode, errorCode, errorInfo);
        if (requestCode == 5){
            likeComment = null;
        }
        if (requestCode == 6){
            // Inverts currentGuan so it no longer matches the failed request. The button was not
            // changed at click time, so it still shows its earlier state.
            if (currentGuan == 1){
                currentGuan = 0;
            }else {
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
     * Called only from the code 0 branch with a non-null detail, and that request is sent from
     * onStart. Each return to this screen therefore overwrites the like and follow state shown
     * before.
     */
    private void setDataToView(NewsDetail newsDetail) {
        // The detail's content string is what the web view loads as a URL.
        setNewsWebView(newsDetail.getContent());
        setHeadTitle(newsDetail.getTitle());
        tvName.setText(newsDetail.getTitle());
        // Keeps the title in a field in addition to showing it in the header and the name view.
        title = newsDetail.getTitle();
        tvTime.setText(newsDetail.getSubtitle());
        tvBrowse.setText("阅读" + newsDetail.getCount() + "   讨论" + newsDetail.getCommentNum() + "条    " + newsDetail.getCreatetime());
        if (!TextUtils.isEmpty(newsDetail.getImgPath())) {
            // Shows the placeholder while the image loads; with no image path, the default image
            // is set directly.
            Picasso.with(this).load(newsDetail.getImgPath()).placeholder(R.drawable.default_image_s).into(image);
        } else {
            image.setImageResource(R.drawable.default_image_s);
        }
        // Seeds the counter that the code 1 branch raises after each posted comment.
        currentCommentNum = newsDetail.getCommentNum();
        tvCommentNum.setText("评论（" + newsDetail.getCommentNum() + "条）");
        tvFloatCommentNum.setText("评论（" + newsDetail.getCommentNum() + "条）");
        if (newsDetail.getLikeType() == 0){
        }
        // Uses the same like-type rules as the code 4 branch, so the initial state and the state
        // after a reply are drawn the same way.
        if (newsDetail.getLikeType() == 0){
          if (newsDetail.getIsLike().equals("Y")){
              tvfavor.setSelected(true);
              ivFavor.setSelected(true);
              tvUnfavor.setSelected(false);
              ivUnFavor.setSelected(false);
          }else {
              tvfavor.setSelected(false);
              ivFavor.setSelected(false);
          }
        }else if (newsDetail.getLikeType() == 1){
            if (newsDetail.getIsLike().equals("Y")){
                tvUnfavor.setSelected(true);
                ivUnFavor.setSelected(true);
                tvfavor.setSelected(false);
                ivFavor.setSelected(false);
            }else {
                tvUnfavor.setSelected(false);
                ivUnFavor.setSelected(false);
            }
        }
        // "Y" shows the button selected with the followed label; any other value shows the follow
        // label.
        if (newsDetail.getIsFollow().equals("Y")){
            tvGuan.setSelected(true);
            tvGuan.setText("已关注");
        }else {
            tvGuan.setSelected(false);
            tvGuan.setText("+关注");
        }
    }

    /**
     * Installs a client that handles every link inside the page, then loads the given string.
     * Links to the two recognized hosts stay in the app, and all other links go to an external
     * app.
     */
    private void setNewsWebView(String url) {
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // getSubUrl returns host and port, so only an exact match counts. A URL to the
                // same host on another port falls through to the external branch.
                if ("news.example".equals(getSubUrl(url))){
                    // Requires a '&' after the '?', which also keeps substring from receiving a
                    // negative end index. For "…?act=shareNewsDetail&id=7", the text between them
                    // matches and getSubId gives "7".
                    if (url.indexOf("&") > url.indexOf("?") && "act=shareNewsDetail".equals(url.substring(url.indexOf("?")+1,url.indexOf("&")))){
                        Intent in = new Intent(NewCommunityNewsDetailActivity.this, CommunityNewsDetailActivity.class);
                        in.putExtra("id",getSubId(url));;
                        startActivity(in);
                    }else {
                        // Any other link on a recognized host is passed through
                        // HttpRequest.toBackend and loaded in the same web view.
                        view.loadUrl(HttpRequest.toBackend(url));
                    }
                }else if ("203.0.113.10:8988".equals(getSubUrl(url))){
                    // Same rule as the first host: a share-detail link opens the detail activity,
                    // and any other link is loaded here.
                    if (url.indexOf("&") > url.indexOf("?") && "act=shareNewsDetail".equals(url.substring(url.indexOf("?")+1,url.indexOf("&")))){
                        Intent in = new Intent(NewCommunityNewsDetailActivity.this, CommunityNewsDetailActivity.class);
                        in.putExtra("id",getSubId(url));;
                        startActivity(in);
                    }else {
                        view.loadUrl(HttpRequest.toBackend(url));
                    }
                }else {
                    // Other hosts are handed to whatever app handles ACTION_VIEW. When none
                    // exists, the exception is caught and only logged, and the page stays as it
                    // is.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.i("aaaaaa", "no app for: " + url);
                    }
                }
                // Returning true means the web view never follows a link on its own; every branch
                // above decides where the link goes.
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            // Progress updates are received and ignored.
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });
        webview.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        // Every check below is a separate if against a different view, so at most one block
        // matches the clicked view.
        super.onClick(view);
        if (view == llMessage){
            // Opens the SMS composer with a fixed body and no recipient, then hides the share
            // panel.
            Uri smsToUri = Uri.parse("smsto:");
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            mIntent .putExtra("sms_body", "示例应用..");
            startActivity(mIntent);
            rlShare.setVisibility(View.GONE);
        }
        if (view == llWeiXin){
            // Each of the five share platforms needs the loaded detail for its title. Until the
            // detail reply arrives, a loading toast is shown and the panel stays open.
            if (newsDetail != null){
                UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon));
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText("示例应用社区帖子详情")
                        .withTitle(newsDetail.getTitle())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=shareNewsDetail&id="+id)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            }else {
                UiUtil.showShortToast(this,"正在获取数据...");
            }
        }
        if (view == llFriend){
            if (newsDetail != null){
                UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon));
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText("示例应用社区帖子详情")
                        .withTitle(newsDetail.getTitle())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=shareNewsDetail&id="+id)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            }else {
                UiUtil.showShortToast(this,"正在获取数据...");
            }
        }
        if (view == llQQZone){
            if (newsDetail != null){
                UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon));
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText("示例应用社区帖子详情")
                        .withTitle(newsDetail.getTitle())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=shareNewsDetail&id="+id)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            }else {
                UiUtil.showShortToast(this,"正在获取数据...");
            }
        }
        if (view == llQQ){
            if (newsDetail != null){
                UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon));
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText("示例应用社区帖子详情")
                        .withTitle(newsDetail.getTitle())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=shareNewsDetail&id="+id)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            }else {
                UiUtil.showShortToast(this,"正在获取数据...");
            }
        }
        if (view == llWeiBo){
            if (newsDetail != null){
                UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.aaa_share_icon));
                // Same share as the platforms above, except that a fixed suffix is appended to the
                // title.
                new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText("示例应用社区帖子详情")
                        .withTitle(newsDetail.getTitle()+"@示例应用官方微博")
                        .withTargetUrl("http://share.example/phoneMobile.do?act=shareNewsDetail&id="+id)
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            }else {
                UiUtil.showShortToast(this,"正在获取数据...");
            }
        }
        if (view == llEmail){
            // Any exception from starting the mail app, such as no app handling mailto, becomes a
            // toast. The panel is hidden in both cases.
            try{
                Intent data=new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:user@mail.example"));
                data.putExtra(Intent.EXTRA_SUBJECT, "这是标题");
                data.putExtra(Intent.EXTRA_TEXT, "这是内容");
                startActivity(data);
                rlShare.setVisibility(View.GONE);
            }
            catch(Exception e)
            {
                UiUtil.showShortToast(this,"您的手机没有E-mail");
                rlShare.setVisibility(View.GONE);
            }
        }
        if (view == llCopy){
            // Puts a fixed text on the clipboard, not the news link, then hides the panel.
            ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            clip.getText();
            clip.setText("示例应用");
            UiUtil.showShortToast(this,"已成功复制到粘贴板");
            rlShare.setVisibility(View.GONE);
        }
        if (view == ivShare){
            showMenu();
        }
        if (view == rlShare){
            hiedeMenu();
        }
        if (view == tvComment) {
            // Opens the comment panel with a slide from fromY to 0 and a backdrop fade-in, but
            // only for a logged-in user.
            if (LoginUtil.checkLogin(this, true)) {
                AnimationUtils.TranslateAnimation(rlComment, 0, 0, fromY, 0, 300);
                AnimationUtils.AlphaAnimation(vBackground, 0, 1, 300);
                rlBackground.setVisibility(View.VISIBLE);
            } else {
                UiUtil.showShortToast(this, "登录才能评论");
            }
        }
        if (view == rlBackground) {
            AnimationUtils.TranslateAnimation(rlComment, 0, 0, 0, fromY, 300);
            AnimationUtils.AlphaAnimation(vBackground, 1, 0, 300);
            rlBackground.setVisibility(View.GONE);
            SoftKeyboardUtils.hideSoftKeyboard(etComment, this);
        }
        if (view == ivFavor){
            if (LoginUtil.checkLogin(this, true)) {
               // Updates the view before the reply arrives. Selected favor sends "Y" and clears
               // the favor pair; unselected sends "N", selects favor and clears unfavor. The code
               // 4 reply then sets the final state.
               if (ivFavor.isSelected()){
                   newsLikeHttp.request(id,AppHolder.getInstance().getUser().getId(),"Y",0);
                   ivFavor.setSelected(false);
                    tvfavor.setSelected(false);
               }else {
                   newsLikeHttp.request(id,AppHolder.getInstance().getUser().getId(),"N",0);
                   ivFavor.setSelected(true);
                   tvfavor.setSelected(true);
                   ivUnFavor.setSelected(false);
                   tvUnfavor.setSelected(false);
               }
            } else {
                UiUtil.showShortToast(this, "登录才能点赞");
            }
        }
        if (view == ivUnFavor){
            if (LoginUtil.checkLogin(this, true)) {
                // Unlike favor, nothing changes at click time; the code 4 reply alone updates both
                // pairs.
                if (ivUnFavor.isSelected()){
                    newsLikeHttp.request(id,AppHolder.getInstance().getUser().getId(),"Y",1);
                }else {
                    newsLikeHttp.request(id,AppHolder.getInstance().getUser().getId(),"N",1);
                }
            } else {
                UiUtil.showShortToast(this, "登录才能点赞");
            }
        }
        if (view == leftIcon){
            finish();
        }
        // Returns before the follow block for a user who is not logged in, since that block reads
        // the current user's id.
        if (view == tvGuan && !LoginUtil.checkLogin(this, true)){
            UiUtil.showShortToast(this, "登录才能关注");
            return;
        }
        if (view == tvGuan){
            // Sends the button's current state ("Y" when it is selected) and records it in
            // currentGuan, which the code 6 reply and error handlers read.
            if (tvGuan.isSelected()){
                newsFollowHttp.request(id, AppHolder.getInstance().getUser().getId(),"Y");
                currentGuan = 1;
            }else {
                newsFollowHttp.request(id, AppHolder.getInstance().getUser().getId(),"N");
                currentGuan = 0;
            }
        }
        if (view == tvPublish) {
            // Only a non-empty comment is sent; its reply arrives as code 1. A user who is not
            // logged in is sent to login instead of being shown a toast.
            if (LoginUtil.checkLogin()) {
                if (!TextUtils.isEmpty(etComment.getText().toString())) {
                    addhttp.request(id, AppHolder.getInstance().getUser().getId(), etComment.getText().toString());
                } else {
                    UiUtil.showShortToast(this, "请输入评论内容~");
                }
            } else {
                LoginUtil.intentToLogin(this);
            }
        }
    }

    /**
     * Set at each follow click from the button's state: 1 when the button was selected and 0
     * otherwise. The code 6 branches read it.
     */
    private int currentGuan;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume installs a new paging listener in place of the one set in onCreate.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads page one. The reply, code 2, replaces the whole list and ends
                // the refresh.
                nmListHttp.firstRequest(id, userId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page only when the request object reports more.
                // Otherwise the refresh ends at once and a no-more-data toast is shown.
                if (nmListHttp.isHasMore()) {
                    nmListHttp.nextPage(id,userId );
                } else {
                    listview.onRefreshComplete();
                    UiUtil.showShortToast(NewCommunityNewsDetailActivity.this, "没有更多数据了");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reads the user id again, so a login made on another screen applies to this fetch.
        if (LoginUtil.checkLogin()){
            userId =  AppHolder.getInstance().getUser().getId();
        }
        // A new request object is made on every start, and each one refetches the detail whose
        // reply is code 0.
        newsViewHttp = new NewsViewHttp(this, this);
        newsViewHttp.request(id, userId);

        // The back icon comes from the base class and finishes the activity through onClick.
        leftIcon.setImageResource(R.drawable.details_menu_back);
        leftIcon.setOnClickListener(this);
    }
    private void showMenu(){
        // Fades the share panel in; the same panel is hidden by tapping it or by any share item.
        AnimationUtils.AlphaAnimation(rlShare, 0, 1, 300);
        rlShare.setVisibility(View.VISIBLE);
    }
    private void hiedeMenu(){
            // Hides the panel as soon as the fade starts, since the fade is shorter than the one
            // used to show it.
            AnimationUtils.AlphaAnimation(rlShare, 1, 0, 100);
            rlShare.setVisibility(View.GONE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes results from the platform apps to the share library, so the share callbacks below
        // are delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Every share action reports here, and each outcome is shown as a toast that includes the
     * platform name.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NewCommunityNewsDetailActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewCommunityNewsDetailActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewCommunityNewsDetailActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * One row per recommendation, showing only its title. Clicks are handled by the list's item
     * listener, not by the rows.
     */
    private class AboutAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until the recommendation reply has set the list.
            return recommands == null ? 0 : recommands.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            HomeListViewHolder homeListViewHolder;
            // Inflates a row and its holder only when there is no row to reuse; a reused row keeps
            // its holder in the tag.
            if (convertView == null) {
                convertView = View.inflate(NewCommunityNewsDetailActivity.this, R.layout.item_community_news_about, null);
                homeListViewHolder = new HomeListViewHolder();
                homeListViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setTag(homeListViewHolder);
            } else {
                homeListViewHolder = (HomeListViewHolder) convertView.getTag();
            }
            homeListViewHolder.tvTitle.setText(recommands.get(position).getTitle());
            return convertView;
        }

        class HomeListViewHolder {
            TextView tvTitle;
        }
    }

    /**
     * Only onTextChanged acts; the other two callbacks are empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }


        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Reads the field, not the given text. A non-empty box gets the first background and
            // an empty box gets the other.
            if (!TextUtils.isEmpty(etComment.getText().toString())) {
                tvPublish.setBackgroundResource(R.drawable.community_publish_shape1);
            } else {
                tvPublish.setBackgroundResource(R.drawable.community_publish_shape);
            }
        }
    };

    /**
     * One row per comment, with author, text, time, avatar and a like control that sends a
     * comment-like request.
     */
    private class CummunityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments == null ? 0 : comments.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Reuses a recycled row's holder from its tag, so the findViewById calls run only once
            // per inflated row.
            HomeListViewHolder homeListViewHolder;
            if (convertView == null) {
                convertView = View.inflate(NewCommunityNewsDetailActivity.this, R.layout.item_community_news_comment, null);
                homeListViewHolder = new HomeListViewHolder();
                homeListViewHolder.header = (ImageView) convertView.findViewById(R.id.header);
                homeListViewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                homeListViewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                homeListViewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                homeListViewHolder.rlCommentZan = (LinearLayout) convertView.findViewById(R.id.rlCommentZan);
                homeListViewHolder.tvFavorNum = (TextView) convertView.findViewById(R.id.tvFavorNum);
                homeListViewHolder.ivZan = (ImageView) convertView.findViewById(R.id.ivZan);
                convertView.setTag(homeListViewHolder);
            } else {
                homeListViewHolder = (HomeListViewHolder) convertView.getTag();
            }
            // The comment for this position is captured as final, so the click listener below acts
            // on this row's comment.
            final CommunityNewsComment comment = comments.get(position);
            homeListViewHolder.tvContent.setText(comment.getContent());
            // The like count is turned into a string so setText takes it as text and not as a
            // resource id.
            homeListViewHolder.tvFavorNum.setText(""+comment.getLikeNum());
            homeListViewHolder.tvPhone.setText(comment.getUserName());
            // "Y" shows the liked image and selects the icon; any other value shows the unliked
            // image.
            if (comment.getIsLike().equals("Y")){
                homeListViewHolder.ivZan.setSelected(true);
                homeListViewHolder.ivZan.setImageResource(R.drawable.zannew);
            }else {
                homeListViewHolder.ivZan.setSelected(false);
                homeListViewHolder.ivZan.setImageResource(R.drawable.weizan1);
            }
            // A new listener is set on every bind, so a recycled row never acts on the comment it
            // showed before.
            homeListViewHolder.rlCommentZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LoginUtil.checkLogin(NewCommunityNewsDetailActivity.this, true)){
                        // Only one comment like is in flight at a time; taps on other likes are
                        // ignored until that request settles.
                        if (likeComment != null){
                            return;
                        }
                        // Records which comment the reply to request code 5 must update, before the
                        // request, which reports no connection at once.
                        likeComment = comment;
                        // Sends the comment's current like value. The reply's like value and count
                        // then replace those of the captured comment.
                        if (comment.getIsLike().equals("Y")){
                            newsMesLikeHttp.request(comment.getNmId(), AppHolder.getInstance().getUser().getId(),"Y");
                        }else {
                            newsMesLikeHttp.request(comment.getNmId(), AppHolder.getInstance().getUser().getId(),"N");
                        }
                    }else {
                        UiUtil.showShortToast(NewCommunityNewsDetailActivity.this,"登录才能点赞");
                    }

                }
            });
            // For a comment without an avatar, any load still pending on the recycled image view
            // is cancelled first, so it cannot replace the default image later.
            if (!TextUtils.isEmpty(comment.getUserIcon())) {
                Picasso.with(NewCommunityNewsDetailActivity.this).load(comment.getUserIcon()).placeholder(R.drawable.touxiang).into(homeListViewHolder.header);
            } else {
                Picasso.with(NewCommunityNewsDetailActivity.this).cancelRequest(homeListViewHolder.header);
                homeListViewHolder.header.setImageResource(R.drawable.touxiang);
            }
            // The creation time is formatted by DateUtil.timeLogic and not shown raw.
            homeListViewHolder.tvTime.setText(DateUtil.timeLogic(comment.getCreatetime()));
            return convertView;
        }

        class HomeListViewHolder {
            ImageView header;
            ImageView ivZan;
            TextView tvContent;
            TextView tvFavorNum;
            TextView tvPhone;
            TextView tvTime;
            LinearLayout rlCommentZan;
        }
    }
  /**
   * Created in onCreate, before any comment row can be clicked.
   */
  private NewsMesLikeHttp newsMesLikeHttp;
    /**
     * Set at a comment like click. It is cleared by the code 5 reply, the code 5 error, a request
     * failure or no connection.
     */
    private CommunityNewsComment likeComment;
    // Host (and port) part of the url, between "://" and the first "/"
    private String getSubUrl(String url){
        int start = url.indexOf(":") +3;
        // A URL that ends right after its ':' is shorter than start, so "" is returned instead of
        // letting substring throw.
        if (start > url.length()) {
            return "";
        }
        String afterScheme = url.substring(start);
        int end = afterScheme.indexOf("/");
        if (end < 0) {
            end = afterScheme.length();
        }
        Log.i("aaaaaa", "getSubUrl: "+afterScheme.substring(0,end));
        return afterScheme.substring(0,end);
    }
    private String getSubId(String url){
        // Keeps everything after the last '='. For "…&id=7" this is "7"; with no '=', the index
        // becomes 0 and the whole URL is returned.
        url = url.substring(url.lastIndexOf("=") +1);
        return url;
    }
}
