/*
 * Shows one book's detail page: a square image banner, prices, a web-page description, reviews,
 * add-on packages, claimable coupons and a share sheet, with buy, add-to-cart, favorite and
 * customer-service actions. onCreate finds the views, wires the adapters and starts the package
 * request. onResume requests the detail, the review list and the cart count on every return to the
 * screen. Each result comes back through onRequestSuccess, keyed by request code, and onClick
 * handles every tap by comparing the tapped view. totalMoney, packages and type are shared between
 * the purchase sheet's openers, the package checkboxes and the confirm button.
 */
package com.spark.profession.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.udesk.UdeskSDKManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.BookDetail;
import com.spark.profession.entity.CouponTemplate;
import com.spark.profession.entity.Coupons;
import com.spark.profession.entity.Evaluate;
import com.spark.profession.entity.ImagePath;
import com.spark.profession.entity.ProPackage;
import com.spark.profession.entity.Product;
import com.spark.profession.http.BookViewHttp;
import com.spark.profession.http.CouponsHttp;
import com.spark.profession.http.EvaluateListHttp;
import com.spark.profession.http.MyCartHttp;
import com.spark.profession.http.PnCollHttp;
import com.spark.profession.http.ProductPackageHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.view.MyScrollView;
import com.spark.profession.widget.CircleIndicator;
import com.spark.profession.widget.ScrollListView;
import com.squareup.picasso.Picasso;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes `this` as click listener and as the callback for every Http helper, so BaseActivity's
 * onClick and onRequestSuccess hooks carry all user and network events into this class.
 */
public class BookDetail2Activity extends BaseActivity {
    private ImageView ivCollect;
    ImageView ivStar;
    private LinearLayout llCollect;
    private LinearLayout llCart;
    private LinearLayout llKefu;
    TextView tvBuy, tvName, tvMoney, tvKuai, tvXiao,
            tvCommentNum, tvExtra, tvCartNum;
    private TextView tvDetail1, tvDetail;
    private TextView tvShop;
    private TextView tvComment;
    private View vShop, vDetail, vComment;
    private ImageView ivBack;
    private MyScrollView wholeScrollView;
    private RelativeLayout rlShop;
    private View v5;
    /**
     * The three scroll offsets are targets for the tab taps; they are first read in
     * onWindowFocusChanged, and commentHeight is also re-read from rl2 on touches, on scrolls and
     * on the review-tab tap, so it follows later layout changes.
     */
    private int shopHeight;  //商品所在位置
    private int detailHeight;  //详情所在位置
    private int commentHeight;  //评论所在位置
    NoScrollListView nolistView;  //商品评价
    ListView listview;   //自选套餐
    ImageView ivFen;  //分享
    ImageView ivCancle;
    private ViewPager viewPager;
    private CommentAdapter adapter;
    private SelfSelectedAdapter madapter;
    //切换标记
    private boolean isClick = false;
    @InjectView(R.id.rlShare)
    RelativeLayout rlShare;   //分享
    @InjectView(R.id.llQQ)
    LinearLayout llQQ;  //QQ
    @InjectView(R.id.llWeiXin)
    LinearLayout llWeiXin;  //微信
    @InjectView(R.id.llFriend)
    LinearLayout llFriend;  //朋友圈
    @InjectView(R.id.llQQZone)
    LinearLayout llQQZone;  //QQ空间
    @InjectView(R.id.llWeiBo)
    LinearLayout llWeiBo;  //微博
    @InjectView(R.id.llEmail)
    LinearLayout llEmail;  //邮箱
    @InjectView(R.id.llCopy)
    LinearLayout llCopy;   //复制
    @InjectView(R.id.llMessage)
    LinearLayout llMessage;   //短信
    @InjectView(R.id.rlMenu)
    LinearLayout rlMenu;  //微信 qq
    private TextView tvBacName, tvBacPrive;
    TextView tvOMoney;
    private ImageView ivBacBookIcon;
    private List<ProPackage> proPackages;
    private ProductPackageHttp productPackageHttp;
    private PnCollHttp pnCollHttpl;
    RelativeLayout rlBackground;
    private BookViewHttp bookViewHttp;
    private TextView tvConfrim;
    public String bookId;
    /**
     * 0 when the purchase sheet was opened by tvBuy and 1 when it was opened by tvCart; tvConfrim
     * uses it to choose between the order screen and a cart request, and the request-code-1 branch
     * reads it too.
     */
    private int type;
    /**
     * Set to 0 whenever the sheet opens, then raised or lowered by one on each package check or
     * uncheck.
     */
    private int index = 0;
    private TextView tvShou;
    TextView tvCart;
    /**
     * Packages checked in the current sheet session. Their ids become the comma-joined "pcIds"
     * value sent with an order or cart request.
     */
    private List<ProPackage> packages = new ArrayList<>();
    private BookDetail bookDetail;
    private RelativeLayout rl2;
    private MyCartHttp mycartHttp;
    private TextView tv_reduceSum;
    private TextView tv_sum;
    private TextView tv_addSum;
    /**
     * Records the direction of the pending favorite request, 0 to add and 1 to remove, so the
     * request-code-2 branch knows which flag and icon to apply.
     */
    private int collectType;
    private List<BookDetail> bookDetails = new ArrayList<>();
    /**
     * myCartHttp serves the cart-count requests, while the separate mycartHttp sends the
     * add-to-cart request from the confirm button.
     */
    private MyCartHttp myCartHttp = new MyCartHttp(this, this);
    private EvaluateListHttp evaluateListHttp;
    private List<Evaluate> evaluates;
    private MyPagerAdapter mPagerAdapter;
    private List<ImagePath> imageList;
    private CircleIndicator vpIndicator;
    private RelativeLayout rl_buySum;
    /**
     * Book present price plus the money of every checked package. For example, a price of 30 with
     * a package of 10 checked gives 40, and unchecking it goes back to 30. setDataToView restarts
     * it from the present price.
     */
    private double totalMoney;
    private int cartProNum = 0;
    private WebView webview1;
    private ScrollListView couponlist;
    private CouponsHttp couponsHttp = new CouponsHttp(this, this);
    private List<CouponTemplate> templateList;
    /**
     * Used as the starting Y of the purchase sheet's slide-in animation.
     */
    private float fromY;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail2);
        // Must follow setContentView so the @InjectView ids can be found, and precede
        // setListeners, which uses rlShare and the share rows.
        ButterKnife.inject(this);
        nolistView = (NoScrollListView) this.findViewById(R.id.listview);
        tvName = (TextView) this.findViewById(R.id.tvName);
        tvOMoney = (TextView) this.findViewById(R.id.tvOMoney);
        tvCartNum = (TextView) this.findViewById(R.id.tvCartNum);
        tvDetail = (TextView) this.findViewById(R.id.tvDetail); //图书详情
        tvDetail1 = (TextView) this.findViewById(R.id.tvDetail1); //图书详情
        tvExtra = (TextView) this.findViewById(R.id.tvExtra);
        tvMoney = (TextView) this.findViewById(R.id.tvMoney);
        tvKuai = (TextView) this.findViewById(R.id.tvKuai);
        tvXiao = (TextView) this.findViewById(R.id.tvXiao);
        tvCommentNum = (TextView) this.findViewById(R.id.tvCommentNum);
        rlShop = (RelativeLayout) this.findViewById(R.id.rlShop);  //商品信息底部
        v5 = this.findViewById(R.id.v5);   //一条线
        ivStar = (ImageView) this.findViewById(R.id.ivStar);   //商品评价图片
        webview1 = (WebView) findViewById(R.id.webview1);
        //自选套餐
        listview = (ListView) this.findViewById(R.id.lvSelfSeletct);
        tvBuy = (TextView) this.findViewById(R.id.tvBuy);
        tvConfrim = (TextView) this.findViewById(R.id.tvConfirm);
        tvShou = (TextView) this.findViewById(R.id.tvShou);
        tvCart = (TextView) this.findViewById(R.id.tvCart);
        tvBacPrive = (TextView) this.findViewById(R.id.tvBacPrive);
        wholeScrollView = (MyScrollView) this.findViewById(R.id.wholeScrollView);
        rl2 = (RelativeLayout) this.findViewById(R.id.rl2);
        tvBacName = (TextView) this.findViewById(R.id.tvBacName);
        ivBacBookIcon = (ImageView) this.findViewById(R.id.ivBacBookIcon);
        ivCollect = (ImageView) this.findViewById(R.id.ivCollect);
        llCollect = (LinearLayout) this.findViewById(R.id.llCollect);
        llCart = (LinearLayout) this.findViewById(R.id.llCart);
        llKefu = (LinearLayout) this.findViewById(R.id.llKefu);
        ivCancle = (ImageView) this.findViewById(R.id.ivCancle);
        rlBackground = (RelativeLayout) this.findViewById(R.id.rlBackground);
        ivFen = (ImageView) this.findViewById(R.id.ivFen);
        vShop = this.findViewById(R.id.vShop);
        vDetail = this.findViewById(R.id.vDetail);
        vComment = this.findViewById(R.id.vComment);
        tvComment = (TextView) this.findViewById(R.id.tvComment);
        tvDetail = (TextView) this.findViewById(R.id.tvDetail);
        tvShop = (TextView) this.findViewById(R.id.tvShop);
        ivBack = (ImageView) this.findViewById(R.id.ivBack);
        rl_buySum = (RelativeLayout) this.findViewById(R.id.rl_buySum);
        tv_reduceSum = (TextView) this.findViewById(R.id.tv_reduceSum);
        tv_sum = (TextView) this.findViewById(R.id.tv_sum);
        tv_addSum = (TextView) this.findViewById(R.id.tv_addSum);
        // The book id from the launching intent. It is used for every detail, review, package and
        // coupon request and in the share links, and it is null when the extra is missing.
        bookId = this.getIntent().getStringExtra("bookId");
        adapter = new CommentAdapter();
        nolistView.setAdapter(adapter);
        nolistView.setDividerHeight(1);
        nolistView.setFocusable(false);
        madapter = new SelfSelectedAdapter();
        listview.setAdapter(madapter);
        listview.setDividerHeight(2);
        productPackageHttp = new ProductPackageHttp(this, this);
        pnCollHttpl = new PnCollHttp(this, this);
        mycartHttp = new MyCartHttp(this, this);
        // Packages are requested only here, once per creation; the list arrives as request code 3
        // and fills the self-selected list.
        productPackageHttp.requestProPackage(bookId, "0");
        //图书可用优惠卷
        bookViewHttp = new BookViewHttp(this, this);
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        vpIndicator = (CircleIndicator) this.findViewById(R.id.vpIndicator);
        // Height is width × 6 / 6, which equals the width, so the banner is square; on a
        // 1080-pixel-wide device it is 1080×1080. RelativeLayout params mean the pager's parent is
        // a RelativeLayout.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(this), DeviceUtil.getDeviceWidth(this) * 6 / 6));
        mycartHttp = new MyCartHttp(this, this);
        // Runs after every findViewById above, because it registers listeners on those views.
        setListeners();
        // Only read when the detail result (code 7) arrives, which happens after the onResume
        // request, so finding it last still precedes its first use.
        couponlist = (ScrollListView) findViewById(R.id.couponlist);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        // Each branch below is a separate if, so only the branch whose code matches runs. It reads
        // its data from the Http object that made that request.
        super.onRequestSuccess(requestCode);
        if (requestCode == 7) {
            bookDetail = bookViewHttp.getBook();
            // The list is rebuilt on each detail response, so it holds only the most recent
            // detail.
            bookDetails = new ArrayList<>();
            if (bookDetail != null) {
                setDataToView(bookDetail);
            }
            bookDetails.add(bookDetail);
            //图书优惠券
            templateList = bookViewHttp.getTemplateList();
            // The coupon list is made visible only when at least one template came back; otherwise
            // it keeps the visibility set by the layout.
            if(templateList !=null && templateList.size()>0){
                couponlist.setAdapter(new ReceiveCouponsAdapter(templateList));
                couponlist.setVisibility(View.VISIBLE);
            }
        }
        if (requestCode == 3) {
            //自选套餐数据
            proPackages = productPackageHttp.getProPackageList();
            madapter.notifyDataSetChanged();
        }
        if (requestCode == 1) {
            // Code 1 is the add-to-cart result. With type 0 the sheet closes and the cart screen
            // opens. Otherwise a success toast shows and the cart count is re-requested; that
            // count comes back as CODE_CART_PRO_NUM.
            if (type == 0) {
                rlBackground.setVisibility(View.GONE);
                Intent intent = new Intent(this, MYCartActivity.class);
                startActivity(intent);
            } else {
                rlBackground.setVisibility(View.GONE);
                UiUtil.showShortToast(this, "已成功添加至购物车~");
                myCartHttp.requestCartNum(AppHolder.getInstance().getUser().getId());
            }
        }
        if (requestCode == 2) {
            showProgress(false);
            // collectType was set when the request was sent: 0 means the book is now favorited
            // ("Y"), 1 means it no longer is ("N"). The icon is changed to match.
            if (collectType == 0) {
                bookDetail.setIsPnColl("Y");
                ivCollect.setImageResource(R.drawable.sc);
            } else {
                bookDetail.setIsPnColl("N");
                ivCollect.setImageResource(R.drawable.weishoucang);
            }
        }
        if (requestCode == 0) {

            // The review adapter reads evaluates directly, so replacing the field and notifying is
            // enough to redraw the list.
            evaluates = evaluateListHttp.getEvaluateList();
            adapter.notifyDataSetChanged();
        }
        if (requestCode == RequestCode.CODE_CART_PRO_NUM) {
            cartProNum = myCartHttp.getNum();
            // The count is written as text, for example 3 becomes "3".
            tvCartNum.setText(cartProNum + "");
        }
        if(requestCode==8){
            // Code 8 takes the received coupons from couponsHttp and hands them to
            // NewCouponsActivity as a serializable ArrayList with needback set to true. The
            // Coupons elements must be serializable for the intent to carry them.
            ArrayList<Coupons> couponTemplates = (ArrayList<Coupons>) couponsHttp.getReceivedCoupons();

            startActivity(new Intent(BookDetail2Activity.this,NewCouponsActivity.class).putExtra("coupons",couponTemplates).putExtra("needback",true));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取详情
        bookViewHttp = new BookViewHttp(this, this);
        bookViewHttp.request(bookId);
        //评价列表
        evaluateListHttp = new EvaluateListHttp(this, this);
        evaluateListHttp.requestEvaluateList(bookId);
        // The cart count is requested only when logged in, because it needs the user id;
        // logged-out users see 0.
        if (LoginUtil.checkLogin()) {
            myCartHttp.requestCartNum(AppHolder.getInstance().getUser().getId());
        } else {
            tvCartNum.setText("0");
        }
    }

    //数据填充
    private void setDataToView(BookDetail bookDetail) {
        // Restarts totalMoney from the present price, so after each detail load the sheet total
        // counts only the book itself.
        totalMoney = bookDetail.getpPresentPrice();
        tvBacName.setText(bookDetail.getpName());
        tvBacPrive.setText("¥" + bookDetail.getpPresentPrice());
        //设置横线
        tvOMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOMoney.setText("¥" + bookDetail.getpOriginalPrice());
        //设置商品图片
        if (!TextUtils.isEmpty(bookDetail.getpListImg())) {
            Picasso.with(this).load(bookDetail.getpListImg()).placeholder(R.drawable.default_image_s).into(ivBacBookIcon);
        } else {
            ivBacBookIcon.setImageResource(R.drawable.default_image_s);
        }
        // Only "Y" counts as favorited; any other value shows the not-favorited icon.
        if (bookDetail.getIsPnColl().equals("Y")) {
            ivCollect.setImageResource(R.drawable.sc);
        } else {
            ivCollect.setImageResource(R.drawable.weishoucang);
        }
        //解析轮播图
        imageList = bookDetail.getImgList();
        // A new adapter is built on each load so the banner reflects the latest imageList, and the
        // indicator is reattached to match the new page count.
        mPagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(mPagerAdapter);
        vpIndicator.setViewPager(viewPager);
        //内容填充
        tvName.setText(bookDetail.getpName());  //图书名字
        tvDetail.setText(bookDetail.getBrief());     //图书详情
        tvExtra.setText(bookDetail.getSpecialBrief());    //作者 出版信息
        tvMoney.setText("¥ " + bookDetail.getpPresentPrice());
        tvKuai.setText("快递:  " + bookDetail.getpPostage());
        tvXiao.setText("销量:  " + bookDetail.getSales());
        tvCommentNum.setText("( " + bookDetail.getEvaluateNum() + " )");
        // Only the exact scores 0 to 4 get their own star image, with 1 giving a4 and 4 giving a1.
        // Any other value, for example 5, uses fivestara. The review rows use the same mapping.
        if (bookDetail.getAvgScore() == 0) {
            ivStar.setImageResource(R.drawable.quanhui);
        } else if (bookDetail.getAvgScore() == 1) {
            ivStar.setImageResource(R.drawable.a4);
        } else if (bookDetail.getAvgScore() == 2) {
            ivStar.setImageResource(R.drawable.a3);
        } else if (bookDetail.getAvgScore() == 3) {
            ivStar.setImageResource(R.drawable.a2);
        } else if (bookDetail.getAvgScore() == 4) {
            ivStar.setImageResource(R.drawable.a1);
        } else {
            ivStar.setImageResource(R.drawable.fivestara);
        }

        // pContent is treated as a URL and loaded into the embedded web view below the product
        // info.
        webview1.loadUrl(bookDetail.getpContent());
        //点击链接不跳浏览器，在WebView中打开这个新界面
        webview1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webview1.loadUrl(url);
                return true;
            }
        });
        webview1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

    }

    private void setListeners() {

        // Every view here routes to onClick, which tells them apart by identity.
        tvShop.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        tvDetail1.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivFen.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llWeiXin.setOnClickListener(this);
        llFriend.setOnClickListener(this);
        llQQZone.setOnClickListener(this);
        llWeiBo.setOnClickListener(this);
        llEmail.setOnClickListener(this);
        llCopy.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        ivCancle.setOnClickListener(this);
        tvConfrim.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        tvCart.setOnClickListener(this);
        llCart.setOnClickListener(this);
        llKefu.setOnClickListener(this);
        rlBackground.setOnClickListener(this);
        //监听父层scrollview
        wholeScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                commentHeight = rl2.getTop();
                return false;
            }
        });
        //监听点击滑动效果
        wholeScrollView.setSrcollingListener(new MyScrollView.SrcollingListener() {
            @Override
            public void srcrolling(int l, int t, int oldl, int oldt) {
                // Tab choice by scroll position, checked in this order. If scrollY is below
                // rlShop's bottom, the product tab is chosen. If scrollY is at least rlShop's
                // bottom but below v5's bottom, the detail tab is chosen. At or past v5's bottom,
                // the review tab is chosen. For example, with rlShop ending at 800 and v5 at 2400,
                // a scrollY of 1000 selects detail.
                commentHeight = rl2.getTop();
                if (!isClick) {  //说明不是点击切换
                    if (wholeScrollView.getScrollY() >= rlShop.getBottom() && wholeScrollView.getScrollY() < v5.getBottom()) {
                        //说明进入详情图片了
                        changeToDetail();
                    } else if (wholeScrollView.getScrollY() >= v5.getBottom()) {
                        changeToComment();
                    } else {
                        changeToShop();
                    }

                }
            }
        });
        tv_reduceSum.setOnClickListener(this);
        tv_addSum.setOnClickListener(this);
    }

    //画面载入完成后，获取各个组件的位置
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Offsets are read when the window gains focus, after layout, because getTop returns 0
        // before views are laid out. The product section is always the top, at 0.
        if (hasFocus == true) {
            shopHeight = 0;
            detailHeight = webview1.getTop();
            commentHeight = rl2.getTop();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The three tab taps switch the underline first, then scroll, with isClick raised so the
        // scroll listener does not re-pick the tab during scrollTo.
        if (v == tvShop) {
            isClick = true;
            changeToShop();
            wholeScrollView.scrollTo(0, shopHeight);
            isClick = false;
        }
        if (v == tvDetail1) {
            isClick = true;
            changeToDetail();
            wholeScrollView.scrollTo(0, detailHeight);
            isClick = false;
        }
        if (v == tvComment) {
            isClick = true;
            // commentHeight is re-read here because content above rl2, such as the web view and
            // review list, can change height after loading.
            commentHeight = rl2.getTop();
            changeToComment();
            wholeScrollView.scrollTo(0, commentHeight);
            isClick = false;
        }

        if (v == llMessage) {

            // An "smsto:" URI with no number opens the SMS composer with only the body filled in.
            Uri smsToUri = Uri.parse("smsto:");
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            mIntent.putExtra("sms_body", "示例应用..");
            startActivity(mIntent);
            rlShare.setVisibility(View.GONE);
        }
        if (v == llWeiXin) {
            // Sharing needs the loaded detail for the image, text and title; until it arrives, a
            // "loading data" toast is shown and the sheet stays open. The link carries bookId and
            // type=1.
            if (null != bookDetail) {
                UMImage image = new UMImage(this, bookDetail.getpListImg());
                new ShareAction(BookDetail2Activity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(bookDetail.getSpecialBrief()).withTitle(bookDetail.getpName())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=shareBook&id=" + bookId+"&type=1")
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            } else {
                UiUtil.showShortToast(BookDetail2Activity.this, "正在获取数据...");
            }

        }
        if (v == llFriend) {
            if (null != bookDetail) {
                UMImage image = new UMImage(this, bookDetail.getpListImg());
                // Same as the WeiXin branch, but it targets the WeiXin moments platform.
                new ShareAction(BookDetail2Activity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText(bookDetail.getSpecialBrief()).withTitle(bookDetail.getpName())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=shareBook&id=" + bookId+"&type=1")
                        .withMedia(image)
                        .share();
                rlShare.setVisibility(View.GONE);
            } else {
                UiUtil.showShortToast(BookDetail2Activity.this, "正在获取数据...");
            }

        }
        if (v == llQQZone) {
            if (null != bookDetail) {
                UMImage image = new UMImage(this, bookDetail.getpListImg());
                // Unlike the two WeiXin branches, no media is attached to this share; only text,
                // title and link are sent.
                new ShareAction(BookDetail2Activity.this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(bookDetail.getSpecialBrief()).withTitle(bookDetail.getpName())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=shareBook&id=" + bookId+"&type=1")
                        .share();
                rlShare.setVisibility(View.GONE);
            } else {
                UiUtil.showShortToast(BookDetail2Activity.this, "正在获取数据...");
            }

        }
        if (v == llQQ) {
            if (null != bookDetail) {
                UMImage image = new UMImage(this, bookDetail.getpListImg());
                // Like the QZone branch, QQ sharing sends text, title and link without an image.
                new ShareAction(BookDetail2Activity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(bookDetail.getSpecialBrief()).withTitle(bookDetail.getpName())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=shareBook&id=" + bookId+"&type=1")
                        .share();
                rlShare.setVisibility(View.GONE);
            } else {
                UiUtil.showShortToast(BookDetail2Activity.this, "正在获取数据...");
            }

        }
        if (v == llWeiBo) {
            if (null != bookDetail) {
                UMImage image = new UMImage(this, bookDetail.getpListImg());
                // Weibo sharing also sends only text, title and link.
                new ShareAction(BookDetail2Activity.this).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(bookDetail.getSpecialBrief()).withTitle(bookDetail.getpName())
                        .withTargetUrl("http://share.example/phoneMobile.do?act=shareBook&id=" + bookId+"&type=1")
                        .share();
                rlShare.setVisibility(View.GONE);
            } else {
                UiUtil.showShortToast(BookDetail2Activity.this, "正在获取数据...");
            }

        }
        if (v == llEmail) {
            // startActivity throws ActivityNotFoundException when no app handles mailto; the catch
            // shows the "no e-mail" toast. The sheet is hidden on both paths.
            try {
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:someone@mail.example"));
                data.putExtra(Intent.EXTRA_SUBJECT, "这是标题");
                data.putExtra(Intent.EXTRA_TEXT, "这是内容");
                startActivity(data);
                rlShare.setVisibility(View.GONE);
                rlShare.setVisibility(View.GONE);
            } catch (Exception e) {
                UiUtil.showShortToast(BookDetail2Activity.this, "您的手机没有E-mail");
                rlShare.setVisibility(View.GONE);
            }
        }
        if (v == llCopy) {
            // Uses the older android.text.ClipboardManager; setText overwrites whatever the
            // clipboard held.
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip.getText(); // 粘贴
            clip.setText("示例应用"); // 复制
            UiUtil.showShortToast(BookDetail2Activity.this, "已成功复制到粘贴板");
            rlShare.setVisibility(View.GONE);
        }
        if (v == ivFen) {
            // Opening the share sheet hides rlMenu, and tapping the sheet backdrop (rlShare)
            // reverses both.
            showMenu();
            rlMenu.setVisibility(View.GONE);
        }
        if (v == rlShare) {
            hiedeMenu();
            rlMenu.setVisibility(View.VISIBLE);
        }
        if (v == ivBack) {

            finish();
        }
        if (v == tvBuy) {
            // Opens the purchase sheet only when it is hidden. Packages checked in the previous
            // session are first unchecked, and each one removed takes its money back off
            // totalMoney. For example, a total of 40 with a checked package of 10 returns to 30.
            if (rlBackground.getVisibility() == View.GONE) {
                rl_buySum.setVisibility(View.VISIBLE);
                if (null != proPackages) {
                    for (ProPackage p : proPackages) {
                        // remove returns true only for packages that were in the list, so money is
                        // subtracted once per checked package and never for unchecked ones.
                        if (packages.remove(p)) {
                            totalMoney = totalMoney - p.getMoney();
                            tvBacPrive.setText("¥" + totalMoney);
                        }
                        p.setIsSelected(false);
                    }
                }
                madapter.notifyDataSetChanged();
                AnimationUtils.TranslateAnimation(rlBackground, 0f, 0f, fromY, 0f, 300L);
                AnimationUtils.AlphaAnimation(rlBackground, 0f, 1f, 300);
                rlBackground.setVisibility(View.VISIBLE);
                // The list is replaced after the loop, which has already emptied it, so the new
                // session starts with no checked packages.
                packages = new ArrayList<ProPackage>();
                type = 0;
                index = 0;
            }
        }
        if (v == ivCancle) {
            // Closing the sheet resets the quantity to 1 and disables the minus button. Checked
            // packages are cleared on the next open instead.
            rlBackground.setVisibility(View.GONE);
            tv_reduceSum.setEnabled(false);
            tv_sum.setText("1");
        }
        if (v == tvCart) {
            // Opens the sheet for adding to the cart. It clears selections the same way as tvBuy,
            // but has no visibility check and hides the quantity row, so a cart add always carries
            // quantity 1 from tv_sum's reset value.
            if (null != proPackages) {
                for (ProPackage p : proPackages) {
                    if (packages.remove(p)) {
                        totalMoney = totalMoney - p.getMoney();
                        tvBacPrive.setText("¥" + totalMoney);
                    }
                    p.setIsSelected(false);
                }
            }
            madapter.notifyDataSetChanged();
            AnimationUtils.TranslateAnimation(rlBackground, 0f, 0f, fromY, 0f, 300L);
            AnimationUtils.AlphaAnimation(rlBackground, 0f, 1f, 300);
            rlBackground.setVisibility(View.VISIBLE);
            rl_buySum.setVisibility(View.GONE);
            type = 1;
            index = 0;
        }
        if (v == llKefu) {
            // The logged-in user's id is passed to Udesk both as the user token and inside the
            // info map under "sdk_token" before the chat opens.
            if (LoginUtil.checkLogin()) {
                String sdktoken = AppHolder.getInstance().getUser().getId();
                Map<String, String> info = new HashMap<>();
                info.put("sdk_token", sdktoken);
                UdeskSDKManager.getInstance().setUserInfo(this, sdktoken, info);
                UdeskSDKManager.getInstance().entryChat(this);
            } else {
                LoginUtil.intentToLogin(this);
            }
        }
        if (v == llCart) {
            if (LoginUtil.checkLogin()) {
                Intent intent = new Intent(this, MYCartActivity.class);
                startActivity(intent);
            } else {
                LoginUtil.intentToLogin(this);
            }
        }
        // Builds pcIds by joining the checked package ids with commas and dropping the final
        // comma. Ids 5 and 9 give "5,9," and then "5,9"; no checked packages give "".
        if (v == tvConfrim) {
            if (LoginUtil.checkLogin()) {
                if (type == 0) {
                    StringBuffer s = new StringBuffer();
                    for (ProPackage p : packages) {
                        s.append(p.getId() + ",");
                    }
                    String pcIds = s.toString();
                    if (!TextUtils.isEmpty(pcIds) && pcIds.endsWith(",")) {
                        pcIds = pcIds.substring(0, pcIds.length() - 1);
                    }
                    ArrayList<Product> productList = new ArrayList<>();
                    //添加图书
                    Product product = bookDetail;
                    int sum = Integer.parseInt(tv_sum.getText().toString());
                    if (product != null) {
                        product.setNum(sum);
                        productList.add(product);
                    }
                    Intent intent = new Intent(this, ConfrimOrderctivity.class);
                    intent.putExtra("pcIds", pcIds);
                    intent.putExtra("productList", productList);
                    intent.putExtra("from", 2);
                    intent.putExtra("productFtype", 0);
                    // proTotalMoney is the book price counted once plus the packages; the quantity
                    // goes separately as productSum.
                    intent.putExtra("proTotalMoney", totalMoney);
                    intent.putExtra("productSum", sum);
                    startActivity(intent);
                } else {
                    StringBuffer s = new StringBuffer();
                    for (ProPackage p : packages) {
                        s.append(p.getId() + ",");
                    }
                    String pcIds = s.toString();
                    if (!TextUtils.isEmpty(pcIds) && pcIds.endsWith(",")) {
                        pcIds = pcIds.substring(0, pcIds.length() - 1);
                    }
                    // With no user object, no cart request is sent, but the sheet still closes.
                    if (AppHolder.getInstance().getUser() != null) {
                        // Any exception from the cart request, including one from a bookDetail
                        // that has not loaded yet, is reported with a toast. The sheet closes either
                        // way, and success comes back as request code 1.
                        try {
                            mycartHttp.addToCartHttp(bookDetail.getId(), "0", AppHolder.getInstance().getUser().getId(), pcIds);
                        } catch (Exception e) {
                            UiUtil.showShortToast(BookDetail2Activity.this, "加入购物车失败");
                        }
                    }
                    rlBackground.setVisibility(View.GONE);
                }
            } else {
                LoginUtil.intentToLogin(this);
                rlBackground.setVisibility(View.GONE);
            }
        }
        if (v == llCollect) {
            // A logged-out tap goes to login. Otherwise the request direction is chosen from the
            // current flag: a favorited book sends (id, 0, 1) with collectType 1, and an
            // unfavorited one sends (id, 0, 0) with collectType 0. The progress indicator is
            // hidden in the code-2 branch.
            if (AppHolder.getInstance().getUser() == null) {
                LoginUtil.intentToLogin(this);
            } else if (bookDetail != null) {
                if (bookDetail.getIsPnColl().equals("Y")) {
                    collectType = 1;
                    pnCollHttpl.request(bookDetail.getId(), 0, 1);
                    showProgress(true);
                } else {
                    collectType = 0;
                    pnCollHttpl.request(bookDetail.getId(), 0, 0);
                    showProgress(true);
                }
            } else {
                UiUtil.showShortToast(this, "正在加载图书信息");
            }
        }
        if (v == rlBackground) {
            // Tapping the dimmed backdrop closes the sheet and resets the quantity, like ivCancle.
            rlBackground.setVisibility(View.GONE);
            tv_sum.setText("1");
            tv_reduceSum.setEnabled(false);
        }
        if (v == tv_reduceSum) {
            // Quantity floor of 1. At 1, a toast shows and minus is disabled. At 2, the value
            // drops to 1 and minus is disabled. Above 2, it only decrements; for example, 3
            // becomes 2 and minus stays enabled.
            int sum = Integer.parseInt(tv_sum.getText().toString());
            if (sum == 1) {
                Toast toast = Toast.makeText(BookDetail2Activity.this, "最少购买一套", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
                tv_reduceSum.setEnabled(false);
            } else if (sum == 2) {
                tv_sum.setText("" + --sum);
                tv_reduceSum.setEnabled(false);
            } else {
                tv_sum.setText("" + --sum);
            }
        }
        if (v == tv_addSum) {
            // There is no upper limit; each tap adds one and re-enables minus, for example 1
            // becomes 2.
            int sum = Integer.parseInt(tv_sum.getText().toString());
            tv_sum.setText("" + ++sum);
            tv_reduceSum.setEnabled(true);
        }
    }

    //切换至商品
    private void changeToShop() {
        // Each switch leaves exactly one of the three underline views visible.
        vShop.setVisibility(View.VISIBLE);
        vDetail.setVisibility(View.GONE);
        vComment.setVisibility(View.GONE);

    }

    //切换至商品详情
    private void changeToDetail() {
        vShop.setVisibility(View.GONE);
        vDetail.setVisibility(View.VISIBLE);
        vComment.setVisibility(View.GONE);
    }

    //切换至评论
    private void changeToComment() {
        vShop.setVisibility(View.GONE);
        vDetail.setVisibility(View.GONE);
        vComment.setVisibility(View.VISIBLE);
    }

    //menu 动画
    private void showMenu() {
        // Fades the share sheet in over 300 ms; hiedeMenu fades it out over 100 ms but sets GONE
        // at once.
        AnimationUtils.AlphaAnimation(rlShare, 0f, 1f, 300);
        rlShare.setVisibility(View.VISIBLE);
    }

    //menu 消失动画
    private void hiedeMenu() {
        AnimationUtils.AlphaAnimation(rlShare, 1f, 0f, 100);
        rlShare.setVisibility(View.GONE);
    }


    /**************************************
     * adapter
     ********************************************/
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return evaluates == null ? 0 : evaluates.size();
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
            HomeListViewHolder holder = null;
            // Rows are recycled through the holder stored in the view's tag, so each inflated row
            // looks up its views only once.
            if (convertView == null) {
                convertView = View.inflate(BookDetail2Activity.this, R.layout.item_shopitem_comment, null);

                holder = new HomeListViewHolder();
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.ivStar = (ImageView) convertView.findViewById(R.id.ivStar);
                holder.header = (CircleImageView) convertView.findViewById(R.id.header);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1); // 图书评论图片
                holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                holder.iv3 = (ImageView) convertView.findViewById(R.id.iv3);
                convertView.setTag(holder);

            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }
            Evaluate evaluate = evaluates.get(position);
            // DateUtil.timeLogic formats the review's creation time, and the star image uses the
            // same score mapping as the book's average.
            holder.tvTime.setText(DateUtil.timeLogic(evaluate.getCreatetime()));
            holder.tvPhone.setText(evaluate.getUserName());
            holder.tvContent.setText(evaluate.getContent());
            if (evaluate.getAverageScore() == 0) {
                holder.ivStar.setImageResource(R.drawable.quanhui);
            } else if (evaluate.getAverageScore() == 1) {
                holder.ivStar.setImageResource(R.drawable.a4);
            } else if (evaluate.getAverageScore() == 2) {
                holder.ivStar.setImageResource(R.drawable.a3);
            } else if (evaluate.getAverageScore() == 3) {
                holder.ivStar.setImageResource(R.drawable.a2);
            } else if (evaluate.getAverageScore() == 4) {
                holder.ivStar.setImageResource(R.drawable.a1);
            } else {
                holder.ivStar.setImageResource(R.drawable.fivestara);
            }
            // The avatar is loaded only when the review has an icon URL.
            if (!TextUtils.isEmpty(evaluate.getUserIcon())) {
                Picasso.with(BookDetail2Activity.this).load(evaluate.getUserIcon()).placeholder(R.drawable.touxiang).into(holder.header);
            }
            //动态适配三张图片
            List<ImagePath> imgList = evaluate.getImgList();
            // No images hides all three thumbnails. For one, two or three images, the matching
            // number of thumbnails is shown, each resized to 75 dp square and center-cropped.
            // Tapping one opens PhotoCheckActivity at that index with the full path list.
            if (imgList == null || imgList.size() == 0) {
                holder.iv1.setVisibility(View.GONE);
                holder.iv2.setVisibility(View.GONE);
                holder.iv3.setVisibility(View.GONE);
            } else {
                if (imgList.size() == 1) {
                    holder.iv1.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.GONE);
                    holder.iv3.setVisibility(View.GONE);
                    Picasso.with(BookDetail2Activity.this).load(imgList.get(0).getImgpath()).placeholder(R.drawable.default_image_s).resize((int) com.spark.profession.utils.DeviceUtil.dp2px(BookDetail2Activity.this, 75), (int) com.spark.profession.utils.DeviceUtil.dp2px(BookDetail2Activity.this, 75)).centerCrop().into(holder.iv1);
                    final ArrayList<String> list = new ArrayList<>();

                    for (int i = 0; i < imgList.size(); i++) {
                        String imgPath = imgList.get(i).getImgpath();
                        list.add(imgPath);
                    }
                    holder.iv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(BookDetail2Activity.this, PhotoCheckActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("list", list);
                            startActivity(intent);
                        }

                    });
                } else if (imgList.size() == 2) {
                    holder.iv1.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.GONE);
                    Picasso.with(BookDetail2Activity.this).load(imgList.get(0).getImgpath()).placeholder(R.drawable.default_image_s).resize((int) com.spark.profession.utils.DeviceUtil.dp2px(BookDetail2Activity.this, 75), (int) com.spark.profession.utils.DeviceUtil.dp2px(BookDetail2Activity.this, 75)).centerCrop().into(holder.iv1);
                    Picasso.with(BookDetail2Activity.this).load(imgList.get(1).getImgpath()).placeholder(R.drawable.default_image_s).resize((int) com.spark.profession.utils.DeviceUtil.dp2px(BookDetail2Activity.this, 75), (int) com.spark.profession.utils.DeviceUtil.dp2px(BookDetail2Activity.this, 75)).centerCrop().into(holder.iv2);
                    final ArrayList<String> list = new ArrayList<>();

                    for (int i = 0; i < imgList.size(); i++) {
                        String imgPath = imgList.get(i).getImgpath();
                        list.add(imgPath);
                    }
                    holder.iv1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(BookDetail2Activity.this, PhotoCheckActivity.class);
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
                            Intent intent = new Intent(BookDetail2Activity.this, PhotoCheckActivity.class);
                            intent.putExtra("position", 1);
                            intent.putExtra("list", list);
                            startActivity(intent);

                        }
                    });
                } else if (imgList.size() == 3) {
                    holder.iv1.setVisibility(View.VISIBLE);
                    holder.iv2.setVisibility(View.VISIBLE);
                    holder.iv3.setVisibility(View.VISIBLE);
                    Picasso.with(BookDetail2Activity.this).load(imgList.get(0).getImgpath()).placeholder(R.drawable.default_image_s).resize((int) com.spark.profession.utils.DeviceUtil.dp2px(BookDetail2Activity.this, 75), (int) com.spark.profession.utils.DeviceUtil.dp2px(BookDetail2Activity.this, 75)).centerCrop().into(holder.iv1);
                    Picasso.with(BookDetail2Activity.this).load(imgList.get(1).getImgpath()).placeholder(R.drawable.default_image_s).resize((int) com.spark.profession.utils.DeviceUtil.dp2px(BookDetail2Activity.this, 75), (int) com.spark.profession.utils.DeviceUtil.dp2px(BookDetail2Activity.this, 75)).centerCrop().into(holder.iv2);
                    Picasso.with(BookDetail2Activity.this).load(imgList.get(2).getImgpath()).placeholder(R.drawable.default_image_s).resize((int) com.spark.profession.utils.DeviceUtil.dp2px(BookDetail2Activity.this, 75), (int) com.spark.profession.utils.DeviceUtil.dp2px(BookDetail2Activity.this, 75)).centerCrop().into(holder.iv3);
                    final ArrayList<String> list = new ArrayList<>();

                    for (int i = 0; i < imgList.size(); i++) {
                        String imgPath = imgList.get(i).getImgpath();
                        list.add(imgPath);
                    }
                    holder.iv1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(BookDetail2Activity.this, PhotoCheckActivity.class);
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
                            Intent intent = new Intent(BookDetail2Activity.this, PhotoCheckActivity.class);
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
                            Intent intent = new Intent(BookDetail2Activity.this, PhotoCheckActivity.class);
                            intent.putExtra("position", 2);
                            intent.putExtra("list", list);
                            startActivity(intent);


                        }
                    });
                }

            }

            return convertView;
        }

        /**
         * Holds the row's views so getView can fill a recycled row without searching again.
         */
        class HomeListViewHolder {
            TextView tvTime, tvPhone, tvContent;
            ImageView ivStar, iv1, iv2, iv3;
            CircleImageView header;
        }
    }

    /**********
     * 自选套餐
     ********************/
    private class SelfSelectedAdapter extends BaseAdapter {
        /**
         * Replaces the shared proPackages list and refreshes through the madapter field.
         */
        public void setData(List<ProPackage> proPackage) {
            proPackages = proPackage;
            madapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            // Shows nothing until the code-3 result fills proPackages.
            return proPackages == null ? 0 : proPackages.size();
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
            HomeListViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(BookDetail2Activity.this, R.layout.item_selectedpackage, null);

                holder = new HomeListViewHolder();
                holder.tvBookName = (TextView) convertView.findViewById(R.id.tvBookName);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.ivGo = (ImageView) convertView.findViewById(R.id.ivGo);
                convertView.setTag(holder);

            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }
            final ProPackage proPackage = proPackages.get(position);
            holder.tvBookName.setText(proPackage.getProductName());
            // The checked state is taken from the packages checked in this sheet session. The old
            // listener is detached first so rebinding does not count as a user change.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (packages.contains(proPackage)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton arg0, boolean ischeck) {
                    VdsAgent.onCheckedChanged(this, arg0, ischeck);
                    // Checking adds the package's money to totalMoney and appends it to packages;
                    // unchecking does the reverse. For example, a total of 30 plus a package of 12
                    // shows ¥42, and unchecking returns it to ¥30.
                    if (ischeck) {

                        proPackage.setIsSelected(true);
                        totalMoney = totalMoney + proPackage.getMoney();
                        tvBacPrive.setText("¥" + totalMoney);
                        packages.add(proPackage);
                        index++;
                    } else {
                        proPackage.setIsSelected(false);
                        totalMoney = totalMoney - proPackage.getMoney();
                        tvBacPrive.setText("¥" + totalMoney);
                        packages.remove(proPackage);
                        index--;
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the row's views; tvMoney and ivGo are found here but not filled in getView.
         */
        class HomeListViewHolder {
            TextView tvBookName, tvMoney;
            CheckBox checkBox;
            ImageView ivGo;
        }
    }

    /***
     * banner  适配器
     ********************/
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView mImageView = new ImageView(BookDetail2Activity.this);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The default image is shown first and replaced by Picasso when a path exists; an
            // empty path keeps the default.
            mImageView.setImageResource(R.drawable.default_image_s);
            if (!TextUtils.isEmpty(imageList.get(position).getImgPath())) {
                Picasso.with(BookDetail2Activity.this).load(imageList.get(position).getImgPath()).placeholder(R.drawable.default_image_h).into(mImageView);
            } else {
                mImageView.setImageResource(R.drawable.default_image_s);
            }
            // Tapping any page opens PhotoCheckActivity at this page's position, with the paths of
            // all pages.
            final ArrayList<String> list = new ArrayList<>();

            for (int i = 0; i < imageList.size(); i++) {
                String imgPath = imageList.get(i).getImgPath();
                list.add(imgPath);
            }
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(BookDetail2Activity.this, PhotoCheckActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("list", list);
                    startActivity(intent);


                }
            });
            container.addView(mImageView);
            return mImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 分享
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
           Toast toast = Toast.makeText(BookDetail2Activity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT);
           VdsAgent.showToast(toast);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
           Toast toast = Toast.makeText(BookDetail2Activity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT);
           VdsAgent.showToast(toast);

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast toast = Toast.makeText(BookDetail2Activity.this, platform + " 分享取消了", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    };

    /**
     * 可领取的优惠券
     */
    class ReceiveCouponsAdapter extends BaseAdapter {

        List<CouponTemplate> templateList;
        ReceiveCouponsAdapter(List<CouponTemplate> templateList){
            this.templateList = templateList;
        }
        @Override
        public int getCount() {
            return templateList.size();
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
           RecriveHolder holder;
            if(convertView==null){
                // The holder is built once per inflated row and kept in its tag for reuse.
                convertView = getLayoutInflater().inflate(R.layout.item_receivecoupons,null);
                holder = new RecriveHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (RecriveHolder) convertView.getTag();

            }

            final  CouponTemplate couponTemplate = templateList.get(position);

            holder.coupons_price.setText(""+couponTemplate.getDiscountMoney());//优惠金额

            // The label says book when prodType is "1" and online course otherwise, followed by
            // the minimum spend and the expiry. For example, a minimum of 50 gives a line stating
            // that the coupon applies at 50 yuan or more.
            holder.coupons_limit.setText((couponTemplate.getProdType().equals("1")?"图书":"网课")+ "优惠券 满"+couponTemplate.getMinMoney()+"元可用\n"+"有效期至："+couponTemplate.getInvalidTime());//限制条件
            // A picked value of "1" means the coupon was already claimed, so the button is
            // disabled and grey. Otherwise it is green, and a tap sends a claim for this template
            // and book after LoginUtil's check passes.
            if(couponTemplate.getPicked().equals("1")){//是否领取过
                holder.btn_receive.setEnabled(false);
                holder.btn_receive.setBackgroundResource(R.drawable.shape_gray_graycorner);
            }else{
                holder.btn_receive.setEnabled(true);
                holder.btn_receive.setBackgroundResource(R.drawable.shape_green_corner);
                holder.btn_receive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if(LoginUtil.checkLogin(BookDetail2Activity.this,true)){
                            couponsHttp.gainCoupons("2", bookId,couponTemplate.getId());//领取选择好的优惠券
                        }
                    }
                });
            }



            return convertView;
        }

        /**
         * Looks up the three coupon-row texts once per inflated row.
         */
        class RecriveHolder{
            TextView coupons_price,coupons_limit,btn_receive;
           RecriveHolder(View converview){
                    coupons_price = (TextView) converview.findViewById(R.id.coupons_price);
                    coupons_limit = (TextView) converview.findViewById(R.id.coupons_limit);
                    btn_receive = (TextView) converview.findViewById(R.id.btn_receive);
           }
        }

    }
}
