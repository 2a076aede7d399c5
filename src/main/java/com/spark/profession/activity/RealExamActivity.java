/*
 * Shows the real-exam books as a carousel of cover images. onCreate sets up a ClipViewPager with a
 * ScalePageTransformer, requests the book list through RealExamHttp for the intent's level type,
 * and shows progress. When the request reports code 7, the adapter is built from http.getBooks().
 * Tapping a cover opens RealExamCategoryActivity with that book's product id and name.
 */
package com.spark.profession.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Book;
import com.spark.profession.http.RealExamHttp;
import com.spark.profession.widget.ClipViewPager;
import com.spark.profession.widget.RecyclingPagerAdapter;
import com.spark.profession.widget.ScalePageTransformer;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RealExamActivity extends BaseActivity {

    private ClipViewPager viewPager;
    private RealExamHttp http;
    private MyPaperAdapter pagerAdapter;
    private RelativeLayout page_container;
    private String levelType;

    public RealExamActivity() {
    }

    /**
     * Only presets the pager field; onCreate replaces it with the pager from the layout.
     */
    public RealExamActivity(ClipViewPager pager) {
        viewPager = pager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam);
        levelType = getIntent().getStringExtra("levelType");
        viewPager = (ClipViewPager) findViewById(R.id.viewPager);
        page_container = (RelativeLayout) findViewById(R.id.page_container);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        // Touches anywhere in the container are passed to the pager, so swipes that start outside
        // the pager still move it.
        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        // Keeps up to ten pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(10);
        http = new RealExamHttp(this, this);
        // An empty or missing levelType extra falls back to the app-wide level type.
        if (TextUtils.isEmpty(levelType)) {
            http.request(AppHolder.getInstance().getLevelType(), 0);
        } else {
            http.request(levelType, 0);
        }
        showProgress(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 7 is the book list; the adapter is created only now, once the books are loaded.
        if (requestCode == 7) {//获取真题书卷
            pagerAdapter = new MyPaperAdapter(this, http.getBooks());
            viewPager.setAdapter(pagerAdapter);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("全真考场");

    }

    public class MyPaperAdapter extends RecyclingPagerAdapter {
        private List<Book> books;
        private final Context mContext;

        public MyPaperAdapter(Context context, List<Book> b) {
            mContext = context;
            books = b;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup container) {
            ImageView imageView = new ImageView(mContext);
            imageView.setTag(i);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // book is final so the click listener opens the book of this page, not whichever
            // position is drawn last.
            final Book book = books.get(i);
            // Covers without an image path show the default drawable, which also serves as
            // Picasso's placeholder while loading.
            if (!TextUtils.isEmpty(book.getImgPath())) {
                Picasso.with(mContext).load(book.getImgPath()).placeholder(R.drawable.default_image_s).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.default_image_s);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {//跳转答题主页
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(RealExamActivity.this, RealExamCategoryActivity.class);
                    intent.putExtra("id", book.getProductId());
                    intent.putExtra("name", book.getName());
                    startActivity(intent);

                }
            });
            return imageView;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return books == null ? 0 : books.size();
        }


    }


}
