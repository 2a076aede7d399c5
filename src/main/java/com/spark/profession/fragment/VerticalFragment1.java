/*
 * Shows the top part of a book's detail page: an image pager with a dot indicator, name,
 * description, price, postage, sales, comment count and an average-score star image, then at most
 * three comments. The book id comes from the parent ShopItemFragment once the view exists. Each
 * onResume sends the detail request and the evaluation-list request. onRequestSuccess routes each
 * result by request code: it fills the header through setDataToView or refreshes CommentAdapter.
 * Both adapters read the shared imageList and evaluates fields directly, so they draw whatever
 * those fields hold when asked.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.activity.PhotoCheckActivity;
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

/**
 * 类描述：商品详情Fragment1
 */
public class VerticalFragment1 extends BaseFragment {

    /**
     * Created anew on each detail result. It reads imageList, which setDataToView assigns just
     * before creating it.
     */
    private MyPagerAdapter mPagerAdapter;
    private List<ImagePath> imageList;
    private ViewPager viewPager;
    private CircleIndicator vpIndicator;
    private CommentAdapter adapter;
    private String bookId;
    private BookViewHttp bookViewHttp;
    private BookDetail bookDetail;
    NoScrollListView listView;    //评论ListView
    TextView tvName;
    TextView tvDetail;
    TextView tvExtra;
    TextView tvMoney;
    TextView tvKuai;
    TextView tvXiao;
    TextView tvCommentNum;
    ImageView ivStar;
    /**
     * Null until the first evaluation-list result arrives; CommentAdapter reports zero rows while
     * it is null.
     */
    private List<Evaluate> evaluates;
    private EvaluateListHttp evaluateListHttp;
    private MyCartHttp mycartHttp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shopitem, null);

        return rootView;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Casts the parent fragment, so this fragment must be hosted inside ShopItemFragment; the
        // id is read once here and reused by every request sent in onResume.
        bookId = ((ShopItemFragment) getParentFragment()).bookId;
        listView = (NoScrollListView) view.findViewById(R.id.listview);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvDetail = (TextView) view.findViewById(R.id.tvDetail);
        tvExtra = (TextView) view.findViewById(R.id.tvExtra);
        tvMoney = (TextView) view.findViewById(R.id.tvMoney);
        tvKuai = (TextView) view.findViewById(R.id.tvKuai);
        tvXiao = (TextView) view.findViewById(R.id.tvXiao);
        tvCommentNum = (TextView) view.findViewById(R.id.tvCommentNum);
        ivStar = (ImageView) view.findViewById(R.id.ivStar);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        vpIndicator = (CircleIndicator) view.findViewById(R.id.vpIndicator);
        // Makes the pager a square as wide as the screen: width * 6 / 6 equals the width, so a
        // 1080 px wide screen gives a 1080 px high pager.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(getActivity()), DeviceUtil.getDeviceWidth(getActivity()) * 6 / 6));
        // The adapter is attached before any data arrives and shows no rows until evaluates is
        // set.
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        listView.setDividerHeight(2);
        mycartHttp = new MyCartHttp(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are rebuilt and resent on every resume, so returning to the page reloads
        // the detail and the comments; onRequestSuccess reads the results back from these same
        // fields.
        bookViewHttp = new BookViewHttp(getActivity(), this);
        bookViewHttp.request(bookId);
        evaluateListHttp = new EvaluateListHttp(getActivity(), this);
        evaluateListHttp.requestEvaluateList(bookId);

    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // The branch for code 7 takes the book-detail result; a null book leaves the views as they
        // were.
        if (requestCode == 7) {
            bookDetail = bookViewHttp.getBook();
            if (bookDetail != null) {
                setDataToView(bookDetail);
            }
        }
        // Code 0 takes the evaluation list; notifying redraws the comment rows, which the adapter
        // caps at three.
        if (requestCode == 0) {
            evaluates = evaluateListHttp.getEvaluateList();
            adapter.notifyDataSetChanged();
        }
    }


    private void setDataToView(BookDetail bookDetail) {
        imageList = bookDetail.getImgList();
        // A new adapter is set on each call so the pager and its indicator rebuild from the fresh
        // image list.
        mPagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(mPagerAdapter);
        vpIndicator.setViewPager(viewPager);
        tvName.setText(bookDetail.getpName());
        tvDetail.setText(bookDetail.getBrief());
        tvExtra.setText(bookDetail.getSpecialBrief());
        // Prefixes the yuan sign and a space to the original price.
        tvMoney.setText("¥ " + bookDetail.getpOriginalPrice() + "");
        tvKuai.setText("快递:  " + (bookDetail.getpPostage()));
        tvXiao.setText("销量:  " + (bookDetail.getSales()));
        tvCommentNum.setText("( " + bookDetail.getEvaluateNum() + " )");
        // Scores 0 to 4 each select their own star drawable; any other score, including 5, falls
        // through to fivestara.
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


    }

    /**
     * Each page is a plain ImageView built for its position, and the object returned is that view
     * itself, which isViewFromObject and destroyItem rely on.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero pages while no detail has arrived yet.
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView mImageView = new ImageView(getActivity());
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A default image shows at once; when the entry has a non-empty path, Picasso replaces
            // it and shows a different placeholder while loading.
            mImageView.setImageResource(R.drawable.default_image_s);
            if (!TextUtils.isEmpty(imageList.get(position).getImgPath())) {
                Picasso.with(getActivity()).load(imageList.get(position).getImgPath()).placeholder(R.drawable.default_image_h).into(mImageView);
            } else {
                mImageView.setImageResource(R.drawable.default_image_s);
            }

            // Every page carries the full list of paths, including empty ones, so the viewer
            // opened on click can page through all images, starting at this page. For example,
            // tapping page 2 of 4 passes position 2 and all 4 paths.
            final ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < imageList.size(); i++) {
                String imgPath = imageList.get(i).getImgPath();
                list.add(imgPath);
            }
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before the viewer is started.
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(getActivity(), PhotoCheckActivity.class);

                    intent.putExtra("position", position);
                    intent.putExtra("list", list);
                    getActivity().startActivity(intent);
                }
            });

            container.addView(mImageView);
            return mImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added; object is that same view.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Reads evaluates directly; getView binds each row from the list by position.
     */
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Shows at most three comments: 7 evaluations give 3 rows, 2 give 2, and a null list
            // gives none.
            if (evaluates == null) {
                return 0;
            } else return evaluates.size() > 3 ? 3 : evaluates.size();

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
            // Rows are recycled: a new row is inflated and its child views cached in a holder tag
            // only when no convertView is offered.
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
            holder.tvTime.setText(DateUtil.timeLogic((evaluate.getCreatetime())));
            holder.tvPhone.setText(evaluate.getUserName());
            holder.tvContent.setText(evaluate.getContent());
            // Uses the same score-to-drawable mapping as the header star: 0 to 4 each have their
            // own image, and anything else shows fivestara.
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

        /**
         * Caches a row's child views so findViewById runs once per inflated row rather than on
         * every bind.
         */
        class HomeListViewHolder {
            TextView tvTime;
            CircleImageView header;
            TextView tvPhone;
            ImageView ivStar;
            TextView tvContent;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
