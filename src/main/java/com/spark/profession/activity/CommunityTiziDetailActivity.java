/*
 * Shows one community post: its body in a WebView, a paged list of comments under it, and actions
 * to like, follow, share, comment and open a customer chat. onStart sends the detail request and
 * the first comment page through two HTTP helpers. Each reply comes back to onRequestSuccess with
 * a request code, which fills the shared fields postDetail and postEvaluateList and updates the
 * views. All clicks go through one onClick that compares the clicked view against each field.
 * Links tapped inside the WebView are intercepted: post-share links on two hosts open another
 * detail screen, other links on those hosts load in place, and any other link goes to an external
 * app.
 */
package com.spark.profession.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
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

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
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
import com.spark.profession.utils.ExpressionUtil;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.view.PGridView;
import com.squareup.picasso.Picasso;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on BasePullActivity for leftIcon, setHeadTitle and showProgress, and for the
 * onRequestSuccess and onClick hooks that this class overrides after calling up to the base.
 */
public class CommunityTiziDetailActivity extends BasePullActivity {

	/**
	 * Share panel rows are injected by ButterKnife.inject in onCreate, which must run before
	 * setListeners because setListeners uses them.
	 */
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
	private PullToRefreshScrollView listview;
	private ImageView ivLike;
	private TextView tvLikeNum;
	private TextView tvCommentNum;
	private RelativeLayout llFloat;
	private NoScrollListView lvComment;
	private LinearLayout llLike;
	private TextView tvConcern;
	/**
	 * Both helpers get this activity as context and as callback owner, so their replies arrive in
	 * onRequestSuccess with a request code.
	 */
	private PostDetailHttp postDetailHttp = new PostDetailHttp(this, this);
	private PostEvaluateListHttp evaluateListHttp = new PostEvaluateListHttp(
			this, this);
	private RelativeLayout rlShare;

	/**
	 * Post id read from the "cpId" intent extra; it is passed to every request and appended to
	 * every share URL.
	 */
	private String cpId;
	private String userId;
	private TextView tvLikeNum2;
	private TextView tvCommentNum2;
	private CummunityAdapter adapter;
	private List<PostEvaluate> postEvaluateList;
	private WebView webview;
	private TextView tvTime;
	private PostDetail postDetail;
	private TextView tvLikeNum3;
	private LinearLayout llTopView;
	/**
	 * Index of the comment row whose like icon was tapped last; the code 4 handler writes the
	 * reply into this row.
	 */
	private int currentEvaluatePosition;
	private TextView tvTitle2;
	private LinearLayout rl1;
	
	/**
	 * App Indexing client; it is built in onCreate, connected and started in onStart, and ended
	 * and disconnected in onStop.
	 */
	private GoogleApiClient client;
	private LinearLayout llComment;
	private LinearLayout l1kefu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_community_tizi_detail);
		ButterKnife.inject(this);
		rlShare = (RelativeLayout) findViewById(R.id.rlShare);
		lvComment = (NoScrollListView) findViewById(R.id.lvComment);
		llComment=(LinearLayout)findViewById(R.id.llComment);
		listview = (PullToRefreshScrollView) findViewById(R.id.listview);
		llTopView = (LinearLayout) findViewById(R.id.llTopView);
		llFloat = (RelativeLayout) findViewById(R.id.llFloat);
		llLike = (LinearLayout) findViewById(R.id.llLike);
		rl1=(LinearLayout)findViewById(R.id.rl1);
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
		l1kefu=(LinearLayout)findViewById(R.id.rlkefu);

		// userId stays null while nobody is logged in, and it is read again in onStart before the
		// requests are sent.
		if (LoginUtil.checkLogin()) {
			userId = AppHolder.getInstance().getUser().getId();
		}
		
		// Like and follow stay disabled until the detail reply (code 0) sets postDetail, because
		// the like click reads postDetail.getIsLike().
		llLike.setEnabled(false);
		tvConcern.setEnabled(false);

		// Null if the extra is missing; it is then passed through to the requests unchanged.
		cpId = getIntent().getStringExtra("cpId");

		adapter = new CummunityAdapter();
		lvComment.setAdapter(adapter);
		((PullToRefreshScrollView.InternalScrollViewSDK9) listview.getRefreshableView())
				.listenerFlowViewScrollState(llTopView, llFloat);
		((PullToRefreshScrollView.InternalScrollViewSDK9) listview.getRefreshableView()).scrollTo(0, 0);

		lvComment.setDividerHeight(1);
		// 设置监听
		setListeners();
		// Only built here; connect happens in onStart.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	/**
	 * 请求成功的回调
	 */
	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// Code 0 is handled as the post detail reply. The chat entry is shown and made clickable
		// only when getIsShow() equals "1"; this method never hides it again.
		if (requestCode == 0) {
			postDetail = postDetailHttp.getPostDetail();
			if(postDetail != null && "1".equals(postDetail.getIsShow())){
				l1kefu.setVisibility(View.VISIBLE);
				l1kefu.setOnClickListener(this);
			}
			if (postDetail != null) {
				llLike.setEnabled(true);
				setLikeIcon();
				tvConcern.setEnabled(true);
				if (TextUtils.equals("Y", postDetail.getIsFollow())) {
					tvConcern.setSelected(true);
					tvConcern.setText("已关注");
				} else {
					tvConcern.setSelected(false);
					tvConcern.setText("+关注");
				}
				// getCountent() is passed straight to WebView.loadUrl, so it is used as a page
				// URL, not as markup.
				setPostWebView(postDetail.getCountent());
				tvTime.setText(postDetail.getCreatetime());
				// The comment and like counts appear in several views, so each one is set here
				// from the same detail object.
				tvCommentNum.setText("评论(" + postDetail.getCommentNum() + ")");
				tvCommentNum2.setText("评论(" + postDetail.getCommentNum() + ")");
				tvLikeNum.setText("赞" + postDetail.getLikeNum());
				tvLikeNum2.setText("赞" + postDetail.getLikeNum());
				tvLikeNum3.setText(postDetail.getLikeNum() + "");
				tvTitle2.setText(postDetail.getTitle());
			}
		}
		if (requestCode == 1) {// 获取评论列表成功,后刷新adapter
			postEvaluateList = evaluateListHttp.getPostEvaluateList();
			adapter.notifyDataSetChanged();
			// With 20 or more comments the list also allows pull-up paging; 19 comments leaves
			// only pull-down refresh.
			if (postEvaluateList != null && postEvaluateList.size() >= 20) {
				listview.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			// Ends a pull-to-refresh spinner if this reply came from a pull gesture.
			if (listview != null && listview.isRefreshing()) {
				listview.onRefreshComplete();
			}
		}
		// Code 2 follows a follow toggle: the view state is flipped locally instead of being read
		// back from the server.
		if (requestCode == 2) {
			if (!tvConcern.isSelected()) {
				tvConcern.setSelected(true);
				tvConcern.setText("已关注");
			} else {
				tvConcern.setSelected(false);
				tvConcern.setText("+关注");
			}
		}
		// 重新刷新当前界面,改变点赞状态
		if (requestCode == 3) {
			// Code 3 follows a post like toggle: the detail is fetched again, and its reply comes
			// back as code 0, which refreshes the icon and counts.
			postDetailHttp.requestPostDetail(cpId, userId);
		}
		// Code 4 follows a comment like toggle: evaluateListHttp holds the new state and count,
		// which are written into the row recorded in currentEvaluatePosition.
		if (requestCode == 4) {
			String isLikeEvaluate = evaluateListHttp.getIsLike();
			int likeNum = evaluateListHttp.getLikeNum();
			postEvaluateList.get(currentEvaluatePosition).setIsLike(
					isLikeEvaluate);
			postEvaluateList.get(currentEvaluatePosition).setLikeNum(likeNum);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		llComment.setOnClickListener(this);
		tvConcern.setOnClickListener(this);
		llLike.setOnClickListener(this);
		rl1.setOnClickListener(this);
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
	public void onClick(View v) {
		// Each branch below is a separate if, and only the branch whose view matches v acts.
		super.onClick(v);
		// 手机短信
		if (v == llMessage) {
			// An empty smsto address lets the user pick the recipient in the messaging app.
			Uri smsToUri = Uri.parse("smsto:");// 联系人地址
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			mIntent.putExtra("sms_body", "星火英语..");// 短信的内容
			startActivity(mIntent);
			rlShare.setVisibility(View.GONE);
		}
		// Each share branch needs postDetail for the title, so a toast is shown instead until the
		// detail has loaded; the target URL carries cpId, and the panel closes once sharing
		// starts.
		if (v == llWeiXin) {
			if (postDetail != null) {
				UMImage image = new UMImage(this, BitmapFactory.decodeResource(
						this.getResources(), R.drawable.aaa_share_icon));
				new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
						.setCallback(umShareListener)
						.withText("星火英语社区活动详情").withTitle(postDetail.getTitle())
						.withTargetUrl("http://api.example/phoneMobile.do?act=sharePostDetail&id=" + cpId)
						.withMedia(image).share();
				rlShare.setVisibility(View.GONE);
			} else {
				UiUtil.showShortToast(this, "正在获取数据...");
			}
		}
		// Same flow as the branch above, for SHARE_MEDIA.WEIXIN_CIRCLE.
		if (v == llFriend) {
			if (postDetail != null) {
				UMImage image = new UMImage(this, BitmapFactory.decodeResource(
						this.getResources(), R.drawable.aaa_share_icon));
				new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback(umShareListener)
						.withText("星火英语社区活动详情").withTitle(postDetail.getTitle())
						.withTargetUrl("http://api.example/phoneMobile.do?act=sharePostDetail&id=" + cpId)
						.withMedia(image).share();
				rlShare.setVisibility(View.GONE);
			} else {
				UiUtil.showShortToast(this, "正在获取数据...");
			}
		}
		// Same flow, for SHARE_MEDIA.QZONE.
		if (v == llQQZone) {
			if (postDetail != null) {
				UMImage image = new UMImage(this, BitmapFactory.decodeResource(
						this.getResources(), R.drawable.aaa_share_icon));
				new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
						.setCallback(umShareListener)
						.withText("星火英语社区活动详情").withTitle(postDetail.getTitle())
						.withTargetUrl("http://api.example/phoneMobile.do?act=sharePostDetail&id=" + cpId)
						.withMedia(image).share();
				rlShare.setVisibility(View.GONE);
			} else {
				UiUtil.showShortToast(this, "正在获取数据...");
			}
		}
		// Same flow, for SHARE_MEDIA.QQ.
		if (v == llQQ) {
			if (postDetail != null) {
				UMImage image = new UMImage(this, BitmapFactory.decodeResource(
						this.getResources(), R.drawable.aaa_share_icon));
				new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
						.setCallback(umShareListener)
						.withText("星火英语社区活动详情").withTitle(postDetail.getTitle())
						.withTargetUrl("http://api.example/phoneMobile.do?act=sharePostDetail&id=" + cpId)
						.withMedia(image).share();
				rlShare.setVisibility(View.GONE);
			} else {
				UiUtil.showShortToast(this, "正在获取数据...");
			}
		}
		// Same flow, for SHARE_MEDIA.SINA.
		if (v == llWeiBo) {
			if (postDetail != null) {
				UMImage image = new UMImage(this, BitmapFactory.decodeResource(
						this.getResources(), R.drawable.aaa_share_icon));
				new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
						.setCallback(umShareListener)
						.withText("星火英语社区活动详情").withTitle(postDetail.getTitle())
						.withTargetUrl("http://api.example/phoneMobile.do?act=sharePostDetail&id=" + cpId)
						.withMedia(image).share();
				rlShare.setVisibility(View.GONE);
			} else {
				UiUtil.showShortToast(this, "正在获取数据...");
			}
		}
		// 邮箱语句
		if (v == llEmail) {
			// When no app handles ACTION_SENDTO, startActivity throws and the catch shows a toast;
			// the panel is hidden on both paths.
			try {
				Intent data = new Intent(Intent.ACTION_SENDTO);
				data.setData(Uri.parse("mailto:user@mail.example"));
				data.putExtra(Intent.EXTRA_SUBJECT, "这是标题");
				data.putExtra(Intent.EXTRA_TEXT, "这是内容");
				startActivity(data);
				rlShare.setVisibility(View.GONE);
				rlShare.setVisibility(View.GONE);
			} catch (Exception e) {
				UiUtil.showShortToast(this, "您的手机没有E-mail");
				rlShare.setVisibility(View.GONE);
			}
		}
		if (v == llCopy) {
			// Puts fixed text on the clipboard through the older android.text.ClipboardManager
			// API.
			ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clip.getText(); // 粘贴
			clip.setText("星火英语");
			UiUtil.showShortToast(this, "已成功复制到粘贴板");
			rlShare.setVisibility(View.GONE);
		}
		if (v == llComment) {
			// When checkLogin returns false, only a toast is shown and the comment screen is not
			// opened.
			if (LoginUtil.checkLogin(this, true)) {// 去登录
				Intent intent = new Intent(this,
						CommunityCommentActivity.class);
				intent.putExtra("cpId", cpId);
				startActivity(intent);
			} else {
				UiUtil.showShortToast(this, "登录才能评论");
			}
		}
		// leftIcon belongs to the base class; its click listener is attached in onStart.
		if (v == leftIcon) {
			finish();
		}
		// rl1 fades the share panel in, and a tap on the panel itself (rlShare) fades it out.
		if(v==rl1){
			showMenu();
		}
		if (v == rlShare) {
			hiedeMenu();
		}
		if (v == tvConcern) {// 关注或取消关注
			if (LoginUtil.checkLogin(this, true)) {// 去登录
				// Sends the follow state as currently shown: "N" while not followed, "Y" while
				// followed, matching how code 0 maps "Y" to the selected state.
				if (!tvConcern.isSelected()) {
					postDetailHttp.concernOrNot(cpId, userId, "N");
				} else {
					postDetailHttp.concernOrNot(cpId, userId, "Y");
				}
			} else {
				UiUtil.showShortToast(this, "登录才能关注");
			}
		}
		if (v == llLike) {// 点赞或取消点赞
			if (LoginUtil.checkLogin(this, true)) {// 去登录
				// Sends the current like state; postDetail is non-null here because llLike is only
				// enabled after code 0 sets it.
				postDetailHttp.likeOrNot(cpId, userId, postDetail.getIsLike());
			} else {
				UiUtil.showShortToast(this, "登录才能点赞");
			}
		}
		// This view only has a click listener after a detail reply with getIsShow() equal to "1".
		// The user id is used both as the chat SDK token and as the "sdk_token" info entry.
		if(v==l1kefu){
			//用户未登录，跳转到登录界面
			if(LoginUtil.checkLogin()){
				String sdktoken = AppHolder.getInstance().getUser().getId();
				Map<String,String> info=new HashMap<>();
				info.put("sdk_token", sdktoken);				
				UdeskSDKManager.getInstance().setUserInfo(this, sdktoken, info);
				UdeskSDKManager.getInstance().entryChat(this);
			}else{
				LoginUtil.intentToLogin(this);
			}
		}
	}

	/**
	 * "Y" selects zannew and any other value selects zan_h; the comment rows use the same mapping.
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
	 * Reads the activity's postEvaluateList directly. The list is replaced on each code 1 reply
	 * and then redrawn through notifyDataSetChanged.
	 */
	private class CummunityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return postEvaluateList == null ? 0 : postEvaluateList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the list is null or empty.
			return postEvaluateList == null
					|| postEvaluateList.size() == 0 ? null : postEvaluateList
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 赋值
			final HomeListViewHolder viewHolder;
			// Inflates and caches the row's views on first use; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = View.inflate(CommunityTiziDetailActivity.this,
						R.layout.item_community_tizi_comment, null);

				viewHolder = new HomeListViewHolder();
				viewHolder.header = (ImageView) convertView
						.findViewById(R.id.header);
				viewHolder.tvPhone = (TextView) convertView
						.findViewById(R.id.tvPhone);
				viewHolder.tvFavorNum = (TextView) convertView
						.findViewById(R.id.tvFavorNum);
				viewHolder.ivLike = (ImageView) convertView
						.findViewById(R.id.ivLike);
				viewHolder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);
				viewHolder.tvContent = (TextView) convertView
						.findViewById(R.id.tvContent);
				viewHolder.ivComment = (ImageView) convertView
						.findViewById(R.id.ivComment);
				viewHolder.tvCommentNum = (TextView) convertView
						.findViewById(R.id.tvCommentNum);
				viewHolder.gv_picture = (PGridView) convertView
						.findViewById(R.id.gv_picture);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (HomeListViewHolder) convertView.getTag();
			}

			// Assumes the comment's image list and reply list are non-null, because both are read
			// without checks.
			final PostEvaluate evaluate = postEvaluateList.get(position);
			List<PostEvaluate.Img> imgList=evaluate.getImgList();
			if (TextUtils.isEmpty(evaluate.getUserIcon())) {
				viewHolder.header.setImageResource(R.drawable.touxiang);
			} else {
				Picasso.with(CommunityTiziDetailActivity.this)
						.load(evaluate.getUserIcon()).resize(100, 100)
						.centerCrop().placeholder(R.drawable.touxiang)
						.into(viewHolder.header);

			}
			viewHolder.tvPhone.setText(evaluate.getUserName());
			// Reply counts are capped for display: 150 replies shows "99+", while 99 shows "99".
			if (evaluate.getTlmList().size() > 99) {
				viewHolder.tvCommentNum.setText(99 + "+");
			} else {
				viewHolder.tvCommentNum
						.setText(evaluate.getTlmList().size() + "");
			}
			viewHolder.tvFavorNum.setText(evaluate.getLikeNum() + "");
			if (TextUtils.equals("Y", evaluate.getIsLike())) {
				viewHolder.ivLike.setImageResource(R.drawable.zannew);
			} else {
				viewHolder.ivLike.setImageResource(R.drawable.zan_h);
			}
			viewHolder.tvTime.setText(DateUtil.timeLogic(evaluate
					.getCreatetime()));
			// str2emoj turns emoticon codes in the text into images sized by getImgSize, giving a
			// SpannableString.
			int imgSize=ExpressionUtil.getImgSize(CommunityTiziDetailActivity.this);
			SpannableString ss = ExpressionUtil.str2emoj(
					CommunityTiziDetailActivity.this, evaluate.getContent(),imgSize);
			viewHolder.tvContent.setText(ss);

	
			// Image paths are collected so the grid click can pass the whole list to the photo
			// viewer; a new grid adapter is made on each bind.
			final ArrayList<String> list=new ArrayList<>();	
			for (int i = 0; i < imgList.size(); i++) {
				String imgPath=imgList.get(i).getImgpath();
				list.add(imgPath);
			}
			viewHolder.gv_picture.setAdapter(new GVAdapter(imgList,list));
			viewHolder.gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position here is the tapped cell in the grid, which hides the outer row
					// position.
					Intent intent=new Intent(CommunityTiziDetailActivity.this,PhotoCheckActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("list", list);
					startActivity(intent);
				}
			});
			viewHolder.ivLike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {// 点赞或取消点赞该评论
					if (LoginUtil.checkLogin(CommunityTiziDetailActivity.this,
							true)) {// 去登录
						// The row index is stored before the request because the code 4 reply only
						// carries the new state, not the row.
						currentEvaluatePosition = position;
						evaluateListHttp.likeOrNot(evaluate.getCpmId(), userId,
								evaluate.getIsLike());
					} else {
						UiUtil.showShortToast(CommunityTiziDetailActivity.this,
								"登录才能点赞");
					}
				}
			});
			// Tapping the row opens that comment's thread, passing the comment id, the comment
			// object and the post id.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (LoginUtil.checkLogin(CommunityTiziDetailActivity.this,
							true)) {// 去登录
						Intent intent = new Intent(
								CommunityTiziDetailActivity.this,
								CommunityCommentListActivity.class);
						intent.putExtra("id", evaluate.getCpmId());
						intent.putExtra("evalute", evaluate);
						intent.putExtra("cpId", cpId);
						startActivity(intent);
					} else {
						UiUtil.showShortToast(CommunityTiziDetailActivity.this,
								"登录才能评论");
					}
				}
			});

			return convertView;
		}

		class HomeListViewHolder {
			ImageView header;
			TextView tvPhone;
			TextView tvFavorNum;
			ImageView ivLike;
			TextView tvTime;
			TextView tvContent;
			ImageView ivComment;
			TextView tvCommentNum;
			PGridView gv_picture;
		}

	}

	/**
	 * Each cell is inflated anew without reuse, and Picasso loads its image path center-cropped to
	 * 200x200.
	 */
	public class GVAdapter extends BaseAdapter {
		private List<PostEvaluate.Img> imgList;
		private ArrayList<String> list;

		public GVAdapter(List<PostEvaluate.Img> imgList,ArrayList<String> list) {
			this.imgList=imgList;
			this.list=list;
		}
		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(CommunityTiziDetailActivity.this,
					R.layout.gv_picture, null);
			ImageView iv=(ImageView) convertView.findViewById(R.id.iv_picture);
			Picasso.with(CommunityTiziDetailActivity.this)
			.load(imgList.get(position).getImgpath()).placeholder(R.drawable.default_image_s).resize(200, 200).centerCrop()
			.into(iv);
			return convertView;
		}

	}

	/**
	 * Fades out over 100 ms and then sets GONE; showMenu fades in over 300 ms and sets VISIBLE.
	 */
	private void hiedeMenu() {
		AnimationUtils.AlphaAnimation(rlShare, 1.0f, 0f, 100);
		rlShare.setVisibility(View.GONE);
	}

	private void showMenu() {
		AnimationUtils.AlphaAnimation(rlShare, 0.0f, 1.0f, 300);
		rlShare.setVisibility(View.VISIBLE);
	}

	/**
	 * Callback for every share action above; it shows a toast with the platform name for success,
	 * error or cancel.
	 */
	UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(CommunityTiziDetailActivity.this,
					platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(CommunityTiziDetailActivity.this,
					platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(CommunityTiziDetailActivity.this,
					platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 加载webView
	 */
	private void setPostWebView(String url) {
		// 设置WEbView的Client
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if ("api.example".equals(getSubUrl(url))) {
					// Compares the first query pair, the text between "?" and the first "&".
					// Example: "...?act=sharePostDetail&id=42" yields "act=sharePostDetail". A
					// link without a "?" before an "&" is loaded in place.
					if (url.indexOf("?") < url.indexOf("&") && "act=sharePostDetail".equals(url.substring(
							url.indexOf("?") + 1, url.indexOf("&")))) {
						Intent in = new Intent(CommunityTiziDetailActivity.this,
								NewCommunityTiziDetailActivity.class);
						in.putExtra("cpId", getSubId(url));
						startActivity(in);
					} else {
						// Any other link on this host is turned into a backend URL by
						// HttpRequest.toBackend and loaded in the same WebView.
						view.loadUrl(HttpRequest.toBackend(url));
					}
				} else if ("203.0.113.10:8988".equals(getSubUrl(url))) {
					if (url.indexOf("?") < url.indexOf("&") && "act=sharePostDetail".equals(url.substring(
							url.indexOf("?") + 1, url.indexOf("&")))) {
						Intent in = new Intent(CommunityTiziDetailActivity.this,
								NewCommunityTiziDetailActivity.class);
						in.putExtra("cpId", getSubId(url));
						startActivity(in);
					} else {
						view.loadUrl(HttpRequest.toBackend(url));
					}
				} else {
					// Links on any other host go to whatever app handles ACTION_VIEW; if no app
					// does, the link is only logged.
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.w("aaaaaa", "No app handles: " + url, e);
					}
				}
				// Every branch returns true, so the WebView never navigates by itself; in-place
				// loads happen only through the explicit loadUrl calls.
				return true;
			}
		});
		// 设置ChromeClient
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		// The WebView client must be set before loadUrl so that link taps in the first page are
		// intercepted.
		webview.loadUrl(url);
	}

	@Override
	protected void onStart() {
		// Runs each time the screen becomes visible, so returning from the comment screen reloads
		// the detail and the first comment page.
		super.onStart();
		client.connect();
		if (LoginUtil.checkLogin()) {
			// userId is read again so a login made on another screen is used by these requests.
			userId = AppHolder.getInstance().getUser().getId();
		}
		// 请求帖子详情
		postDetailHttp.requestPostDetail(cpId, userId);

		evaluateListHttp.requestFirst(cpId, userId);
		// 弹出进度条
		showProgress(true);
		setHeadTitle("活动详情");
		leftIcon.setImageResource(R.drawable.details_menu_back);
		leftIcon.setOnClickListener(this);
		 AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	/**
	 * 监听事件
	 */
	@Override
	protected void onResume() {// 帖子评论列表刷新的方法
		super.onResume();
		// Pull-down reloads the detail and the first page; pull-up requests the next page only
		// while isHasMore() is true, otherwise it ends the gesture and shows a toast.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				postDetailHttp.requestPostDetail(cpId, userId);
				evaluateListHttp.requestFirst(cpId, userId);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				if (evaluateListHttp.isHasMore()) {
					evaluateListHttp.requestNext(cpId, userId);
				} else {// 没有更多数据
					listview.onRefreshComplete();
					UiUtil.showShortToast(CommunityTiziDetailActivity.this,
							"没有更多数据了");
				}

			}
		});
	}
	
	/**
	 * 获取主机地址
	 */
	private String getSubUrl(String url) {
		int schemeEnd = url.indexOf("://");
		String address = schemeEnd < 0 ? url : url.substring(schemeEnd + 3);
		int hostEnd = address.indexOf("/");
		if (hostEnd < 0) {
			hostEnd = address.length();
		}
		Log.i("aaaaaa",
				"getSubUrl: "
						+ address.substring(0, hostEnd));
		return address.substring(0, hostEnd);
	}

	/**
	 * 获取ID
	 */
	private String getSubId(String url) {
		// Returns the text after the last "=", so "...&id=42" gives "42"; with no "=", lastIndexOf
		// gives -1 and the whole URL is returned.
		return url.substring(url.lastIndexOf("=") + 1);
	}
	
    /**
     * Builds the VIEW action passed to both AppIndexApi.start in onStart and AppIndexApi.end in
     * onStop.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("CommunityTiziDetail Page") // TODO: Define a title for the content shown.
                // TODO: Make sure this auto-generated URL is correct.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }
	   @Override
	    public void onStop() {
	        super.onStop();
	        // The index action is ended before the client is disconnected, because end needs a
	        // connected client.
	        AppIndex.AppIndexApi.end(client, getIndexApiAction());
	        client.disconnect();
	    }
	
	   @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Forwards activity results to UMShareAPI so the share SDK receives the results of the
			// screens it opened.
			UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
		}
}
