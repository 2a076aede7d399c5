/*
 * Shows one shop item inside ShopItemDetailActivity: an image carousel, name, descriptions, price,
 * postage, sales, an average-score image, detail content in a WebView and up to three comments.
 * onViewCreated reads bookId from the activity, binds the views and sends the item request, and
 * onResume requests the item and the comment list again. Both answers arrive in onRequestSuccess,
 * which reads the result from the matching http helper and then either fills the views through
 * setDataToView or refreshes CommentAdapter. The two adapters read the imageList and evaluates
 * fields directly, so they show nothing until a response has set them.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.activity.PhotoCheckActivity;
import com.spark.profession.activity.ShopItemDetailActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.BookDetail;
import com.spark.profession.entity.Evaluate;
import com.spark.profession.entity.ImagePath;
import com.spark.profession.http.BookViewHttp;
import com.spark.profession.http.EvaluateListHttp;
import com.spark.profession.http.MyCartHttp;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.widget.CircleIndicator;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.widget.NoScrollListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopItemFragment extends BaseFragment {

    /**
     * Copied from ShopItemDetailActivity in onViewCreated and used as the key for both the item
     * request and the comment request.
     */
    public String bookId;

    NoScrollListView listView;

    TextView tvName;

    TextView tvCommentNum;

    TextView tvDetail;

    TextView tvExtra;

    TextView tvMoney;

    TextView tvKuai;

    TextView tvXiao;

    ImageView ivStar;

    private BookDetail bookDetail;

    private List<Evaluate> evaluates;

    private BookViewHttp bookViewHttp;
    private EvaluateListHttp evaluateListHttp;

    private ViewPager viewPager;
    private CircleIndicator vpIndicator;

    private List<ImagePath> imageList;


    private View view;
    private WebView webview1;

    private MyPagerAdapter mPagerAdapter;
    private CommentAdapter adapter;

    private MyCartHttp mycartHttp;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields used by the rest of the fragment are assigned with findViewById in
        // onViewCreated, after this view has been returned.
        View view = View.inflate(getActivity(), R.layout.fragment_shopitem_all, null);
        ButterKnife.inject(this, view);
        return view;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;

        // This cast means the fragment works only inside ShopItemDetailActivity, and that
        // activity's bookId must already be set when the view is created.
        bookId = ((ShopItemDetailActivity) getActivity()).bookId;

        listView = (NoScrollListView) view.findViewById(R.id.listview);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvDetail = (TextView) view.findViewById(R.id.tvDetail);
        tvExtra = (TextView) view.findViewById(R.id.tvExtra);
        tvMoney = (TextView) view.findViewById(R.id.tvMoney);
        tvKuai = (TextView) view.findViewById(R.id.tvKuai);
        tvXiao = (TextView) view.findViewById(R.id.tvXiao);
        tvCommentNum = (TextView) view.findViewById(R.id.tvCommentNum);
        ivStar = (ImageView) view.findViewById(R.id.ivStar);

        webview1 = (WebView) view.findViewById(R.id.webview1);


        bookViewHttp = new BookViewHttp(getActivity(), this);
        // onResume later replaces this helper and requests again; onRequestSuccess reads the book
        // from whichever helper the field holds when the answer arrives.
        bookViewHttp.request(bookId);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        vpIndicator = (CircleIndicator) view.findViewById(R.id.vpIndicator);

        // Width and height both come from the device width (width * 6 / 6 equals width), so a
        // 1080-pixel-wide screen gives a 1080 by 1080 carousel. RelativeLayout params are used
        // because the pager sits in a RelativeLayout.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(
                DeviceUtil.getDeviceWidth(getActivity()),
                DeviceUtil.getDeviceWidth(getActivity()) * 6 / 6));

        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        // The comment list starts empty because evaluates is still null; it fills when request
        // code 0 succeeds.
        listView.setDividerHeight(2);

        mycartHttp = new MyCartHttp(getActivity(), this);
    }


    @Override
    public void onResume() {
        super.onResume();

        // New helpers are created on each resume, so coming back to this screen reloads both the
        // item and its comments.
        bookViewHttp = new BookViewHttp(getActivity(), this);
        bookViewHttp.request(bookId);

        evaluateListHttp = new EvaluateListHttp(getActivity(), this);
        evaluateListHttp.requestEvaluateList(bookId);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);

        // 7: book detail, 0: evaluate list
        if (requestCode == 7) {
            bookDetail = bookViewHttp.getBook();
            // A null book leaves whatever the views already show.
            if (bookDetail != null) {
                setDataToView(bookDetail);
            }
        }
        if (requestCode == 0) {
            evaluates = evaluateListHttp.getEvaluateList();
            adapter.notifyDataSetChanged();
        }

    }


    private void setDataToView(BookDetail bookDetail) {
        // A new pager adapter is built for each response, so a reload swaps in the new image list,
        // and the indicator is bound again to follow it.
        imageList = bookDetail.getImgList();
        mPagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(mPagerAdapter);
        vpIndicator.setViewPager(viewPager);

        tvName.setText(bookDetail.getpName());
        tvDetail.setText(bookDetail.getBrief());
        tvExtra.setText(bookDetail.getSpecialBrief());
        tvMoney.setText("¥ " + bookDetail.getpOriginalPrice());
        tvKuai.setText("快递:  " + bookDetail.getpPostage());
        tvXiao.setText("销量:  " + bookDetail.getSales());

        tvCommentNum.setText("( " + bookDetail.getEvaluateNum() + " )");

        // Scores 0 to 4 each pick their own drawable; any other value, negative or above 4, falls
        // through to fivestara. CommentAdapter repeats the same mapping for each comment.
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
        // pContent is loaded as a URL, not as HTML text.
        webview1.loadUrl(bookDetail.getpContent());
        // Loading the URL in webview1 and returning true keeps tapped links inside this WebView
        // instead of handing them to another app.
        webview1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webview1.loadUrl(url);
                return true;
            }
        });
    }


    //网络图片适配器
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The pager has zero pages until setDataToView has stored the image list of a loaded
            // book.
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView mImageView = new ImageView(getActivity());
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The default image is set first so a page is never blank; Picasso then replaces it
            // with the remote image and shows its own placeholder while loading, and an empty path
            // keeps the default.
            mImageView.setImageResource(R.drawable.default_image_s);

            if (!TextUtils.isEmpty(imageList.get(position).getImgPath())) {
                Picasso.with(getActivity())
                        .load(imageList.get(position).getImgPath())
                        .placeholder(R.drawable.default_image_h)
                        .into(mImageView);
            } else {
                mImageView.setImageResource(R.drawable.default_image_s);
            }

            // Every path, empty ones included, is collected so PhotoCheckActivity receives the
            // whole list plus the tapped index; e.g. tapping page 2 of 4 sends position 2 and all
            // four paths.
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
                    Intent intent = new Intent(getActivity(), PhotoCheckActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("list", list);
                    getActivity().startActivity(intent);
                }
            });

            // The page view is added to the container and returned as its key; isViewFromObject
            // compares against that key, and destroyItem removes the view by the same object.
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

    //评论列表适配器
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // At most three comments are shown: null gives 0, two comments give 2 and five give 3,
            // so getView never asks for a position above 2.
            return evaluates == null ? 0 : evaluates.size() <= 3 ? evaluates.size() : 3;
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
                convertView = View.inflate(getActivity(), R.layout.item_shopitem_comment, null);

                holder = new HomeListViewHolder();
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.ivStar = (ImageView) convertView.findViewById(R.id.ivStar);
                holder.header = (CircleImageView) convertView.findViewById(R.id.header);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);

                convertView.setTag(holder);
            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }

            Evaluate evaluate = evaluates.get(position);

            holder.tvTime.setText(DateUtil.timeLogic(evaluate.getCreatetime()));
            holder.tvPhone.setText(evaluate.getUserName());
            holder.tvContent.setText(evaluate.getContent());

            // The comment's own averageScore picks the drawable, with the same mapping as
            // setDataToView.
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

            return convertView;
        }

        class HomeListViewHolder {

            TextView tvTime;
            TextView tvPhone;
            ImageView ivStar;
            CircleImageView header;
            TextView tvContent;

        }

    }


}
