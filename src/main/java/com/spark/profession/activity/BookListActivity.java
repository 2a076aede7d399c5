/*
 * Shows a list of books for a type id and title passed in the intent, and opens a detail screen
 * when a row is tapped. onCreate hands the title and type id to BookListHttp and fires the first
 * request. When request code 0 succeeds, books is set from the response and the adapter redraws
 * from it. The adapter reads books directly, so it shows zero rows until the list is set. A
 * separate helper slides the header and the list up or down together with property animations.
 */
package com.spark.profession.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.BookDetail;
import com.spark.profession.http.BookListHttp;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookListActivity extends BaseActivity {
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.ivLeftIcon)
    ImageView ivLeftIcon;
    @InjectView(R.id.header)
    RelativeLayout header;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;

    private float mFirstY; // 第一次Y坐标
    private float mCurrentY;
    private int mTouchSlop;
    private Animator mAnimatorTitle;
    private Animator mAnimatorContent;
    private List<BookDetail> books;
    private BookListHttp bookListHttp;
    private TestPagerListAdapter mAdapter;
    private String typeId;
    /**
     * Holds whichever book getView bound last; it is overwritten for every row drawn.
     */
    private BookDetail bookDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        ButterKnife.inject(this);
        typeId = getIntent().getStringExtra("typeId");
        mAdapter = new TestPagerListAdapter();
        bookListHttp = new BookListHttp(this, this);
        String bookName = getIntent().getStringExtra("bookName");
        tvTitle.setText(bookName);
        bookListHttp.setBookName(bookName);
        bookListHttp.firstRequest(typeId);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(BookListActivity.this, BookDetail2Activity.class);
                // The list has no header rows, so position indexes books directly. A tap needs a
                // visible row, which exists only once books is loaded.
                intent.putExtra("bookId",books.get(position).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Passing true shows the header and false hides it. Running animations are cancelled first, so
     * each new one starts from the current translation. Showing moves the header back to 0 and the
     * list to tab_height minus the header height. Hiding moves both up by the header height: a 150
     * px header ends at -150, with the list at -150 too.
     */
    private void showHideTitleBar(boolean tag) {
        if (mAnimatorTitle != null && mAnimatorTitle.isRunning()) {
            mAnimatorTitle.cancel();
        }
        if (mAnimatorContent != null && mAnimatorContent.isRunning()) {
            mAnimatorContent.cancel();
        }
        if (tag) {
            mAnimatorTitle = ObjectAnimator.ofFloat(header, "translationY",
                    header.getTranslationY(), 0);
            mAnimatorContent = ObjectAnimator.ofFloat(listview, "translationY",
                    listview.getTranslationY(), getResources().getDimension(R.dimen.tab_height) - header.getHeight());
        } else {
            mAnimatorTitle = ObjectAnimator.ofFloat(header, "translationY",
                    header.getTranslationY(), -header.getHeight());
            mAnimatorContent = ObjectAnimator.ofFloat(listview, "translationY",
                    listview.getTranslationY(), -header.getHeight());
        }
        mAnimatorTitle.start();
        mAnimatorContent.start();
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // books is reassigned to whatever getBooksNew returns, then the list redraws.
        if (requestCode == 0) {
            books = bookListHttp.getBooksNew();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("搜索结果");
    }

    private class TestPagerListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero rows until the first response sets books.
            return books == null ? 0 : books.size();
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
            // Inflates a row and caches its child views in a holder only when there is no view to
            // recycle; recycled rows reuse the holder kept in their tag.
            if (convertView == null) {
                convertView = View.inflate(BookListActivity.this, R.layout.item_testpager_list, null);
                holder = new HomeListViewHolder();
                holder.tvBookName = (TextView) convertView.findViewById(R.id.tvBookName);
                holder.tvPublish = (TextView) convertView.findViewById(R.id.tvPublish);
                holder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
                holder.ivBookIcon = (ImageView) convertView.findViewById(R.id.ivBookIcon);
                holder.ivStar = (ImageView) convertView.findViewById(R.id.ivStar);
                convertView.setTag(holder);
            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }
            bookDetail = books.get(position);
            holder.tvBookName.setText(bookDetail.getpName());
            holder.tvPublish.setText(bookDetail.getPress());
            holder.tvComment.setText("(" + bookDetail.getEvaluateNum() + ")");
            holder.tvPrice.setText("¥ " + bookDetail.getpOriginalPrice());
            // avgScore picks the star image. Values 0 to 4 map to their own drawables (3 gives a2,
            // for example), and any other value, 5 included, gives fivestara.
            if (bookDetail.getAvgScore() == 0) {
                holder.ivStar.setImageResource(R.drawable.quanhui);
            } else if (bookDetail.getAvgScore() == 1) {
                holder.ivStar.setImageResource(R.drawable.a4);
            } else if (bookDetail.getAvgScore() == 2) {
                holder.ivStar.setImageResource(R.drawable.a3);
            } else if (bookDetail.getAvgScore() == 3) {
                holder.ivStar.setImageResource(R.drawable.a2);
            } else if (bookDetail.getAvgScore() == 4) {
                holder.ivStar.setImageResource(R.drawable.a1);
            } else {
                holder.ivStar.setImageResource(R.drawable.fivestara);
            }
            // With no image URL, any pending Picasso load for this recycled ImageView is
            // cancelled, so an older row's image cannot arrive late. The placeholder is shown
            // instead.
            if (!TextUtils.isEmpty(bookDetail.getpListImg())) {
                Picasso.with(BookListActivity.this).load(bookDetail.getpListImg())
                        .placeholder(R.drawable.default_image_s).into(holder.ivBookIcon);
            } else {
                Picasso.with(BookListActivity.this).cancelRequest(holder.ivBookIcon);
                holder.ivBookIcon.setImageResource(R.drawable.default_image_s);
            }

            return convertView;
        }

        class HomeListViewHolder {
            TextView tvBookName;
            TextView tvPublish;
            TextView tvComment;
            TextView tvPrice;
            ImageView ivBookIcon;
            ImageView ivStar;
        }
    }
}
