/*
 * Shows a pull-to-refresh list of books for one type id, each row with name, publisher, current
 * price, struck-through original price, a star image picked from the average score, and a cover
 * loaded by Picasso. onViewCreated finds the list, sends the first page request when typeId is
 * non-empty, adds a header row and opens the book detail screen on item taps. onResume installs
 * the pull listener. Results arrive in onRequestSuccess, which stores the loaded books in the
 * field the adapter reads and picks the pull mode. Pull down reloads either this type's first page
 * or the parent BookFragment's data, and pull up asks for the next page.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.R;
import com.spark.profession.activity.BookDetail2Activity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.BookDetail;
import com.spark.profession.http.BookListHttp;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;

public class TestPaperFragment extends BasePullFragment implements View.OnClickListener {

    /**
     * Set only by newInstance. An empty or null value skips the first request in onViewCreated and
     * makes pull-down call the parent's loadData instead of requesting by type id.
     */
    private String typeId;
    private String headText;

    private TestPagerListAdapter mAdapter;
    private PullToRefreshListView pullListView;
    private BookListHttp bookListHttp;
    /**
     * Rows read directly by the adapter. Each request code 0 result replaces the whole list, and
     * it is null until the first one, which the adapter counts as zero rows.
     */
    private List<BookDetail> books;
    /**
     * Reassigned in getView to the row being bound, and holds nothing that outlives a single call.
     */
    private BookDetail bookDetail;

    public static TestPaperFragment newInstance(String typeId, String headText) {
        TestPaperFragment fragment = new TestPaperFragment();
        fragment.typeId = typeId;
        fragment.headText = headText;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so each resume replaces the previous listener. pullListView is
        // already assigned because onViewCreated runs before onResume.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no network the spinner is closed at once, so the list does not stay stuck
                // in the refreshing state.
                if (!isHasNetWork(getActivity())) {
                    UiUtil.showShortToast(getActivity(), "无网络连接");
                    if (pullListView != null && pullListView.isRefreshing()) {
                        pullListView.onRefreshComplete();
                    }
                } else {
                    // Kept as the label if formatting the current time throws.
                    String label = "最后更新:请重试";
                    try {
                        label = "最后更新:" + DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    } catch (Exception e) {
                    }
                    refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                    // With no type id the reload goes to the parent fragment, which must be a
                    // BookFragment or the cast throws.
                    if (!TextUtils.isEmpty(typeId)) {
                        bookListHttp.firstRequest(typeId);
                    } else {
                        ((BookFragment)getParentFragment()).loadData();
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isHasMore reflects the last page result. When it is false, no request will
                // finish the pull-up, so the spinner is closed here.
                if (bookListHttp.isHasMore()) {
                    bookListHttp.nextPage(typeId);
                } else {
                    pullListView.onRefreshComplete();
                    UiUtil.showShortToast(getActivity(), "没有更多数据了");
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so it exists before onViewCreated attaches it and before any result
        // calls notifyDataSetChanged.
        mAdapter = new TestPagerListAdapter();
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only request code 0, the book list result, is handled here; other codes go only to the
        // base class.
        if (requestCode == 0) {
            showProgress(false);
            // The adapter reads books directly, so the field must be replaced before
            // notifyDataSetChanged.
            books = bookListHttp.getBooksNew();
            mAdapter.notifyDataSetChanged();
            // Fewer than 99 books, or none, allows only pull-down. 99 or more also enables pull-up
            // for the next page. For example, 20 books gives PULL_FROM_START and 99 gives BOTH.
            if (books == null || books.size() < 99) {
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            // Ends the spinner when this result came from a pull; the null check covers a result
            // arriving before the view is found.
            if (pullListView != null && pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onNoConnect() {//继承父类的
        // Hides the progress shown in onViewCreated, since no list result will follow.
        showProgress(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_testpaper, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pullListView);
        // This fragment is the callback, so results reach onRequestSuccess. The object must exist
        // before the pull listener in onResume uses it.
        bookListHttp = new BookListHttp(getActivity(), this);
        if (!TextUtils.isEmpty(typeId)) {
            bookListHttp.firstRequest(typeId);
        }
        // Stays visible until a code 0 result or onNoConnect hides it.
        showProgress(true);

        View headerView = View.inflate(getActivity(), R.layout.header_book_layout, null);
        TextView tvTypeName = (TextView) headerView.findViewById(R.id.tvTypeName);
        tvTypeName.setText("");

        ListView lv = pullListView.getRefreshableView();//获取实际上用的listView,然后增加headerView
        lv.addHeaderView(headerView);
        lv.setDividerHeight(1);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (position >= 2) {//Header头目前有两个,所以position>=2
                    Intent intent = new Intent(getActivity(), BookDetail2Activity.class);
                    // For example, tapping position 2 opens books index 0 and position 5 opens
                    // index 3; the book id is passed as the bookId extra.
                    intent.putExtra("bookId", books.get(position - 2).getId());
                    startActivity(intent);
                }
            }
        });
        // Offline at creation, the no-network view is attached to the inner ListView; the check
        // uses the parent fragment's activity.
        if (!isHasNetWork(getParentFragment().getActivity())) {
            setNoNetworkView(getParentFragment().getActivity(), pullListView.getRefreshableView());
        }
        // The header is added before setAdapter, which older ListView versions require.
        pullListView.setAdapter(mAdapter);
        // Starts with pull-down only; onRequestSuccess may widen this to BOTH once enough books
        // arrive.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private class TestPagerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never asked for a row before books is
            // loaded.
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
            // A new row inflates the layout once and keeps its views in a holder on the tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_testpager_list, null);
                holder = new HomeListViewHolder();
                holder.tvBookName = (TextView) convertView.findViewById(R.id.tvBookName);
                holder.tvPublish = (TextView) convertView.findViewById(R.id.tvPublish);
                holder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
                holder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.tvOriginalPrice);
                holder.ivBookIcon = (ImageView) convertView.findViewById(R.id.ivBookIcon);
                holder.ivStar = (ImageView) convertView.findViewById(R.id.ivStar);
                convertView.setTag(holder);
            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }
            bookDetail = books.get(position);
            holder.tvBookName.setText(bookDetail.getpName());
            holder.tvPublish.setText(bookDetail.getPress());
            holder.tvPrice.setText("¥ " + bookDetail.getpPresentPrice());
            // Applied on every bind so each recycled row draws the original price struck through.
            holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvOriginalPrice.setText("¥ " + bookDetail.getpOriginalPrice());
            // Each whole score from 0 to 4 selects its own drawable; any other value, such as 5 or
            // a negative score, falls through to the last one.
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

            // With no image URL, any pending Picasso load for this recycled ImageView is cancelled
            // first, so an older row's cover cannot land over the placeholder.
            if (!TextUtils.isEmpty(bookDetail.getpListImg())) {
                Picasso.with(getContext()).load(bookDetail.getpListImg()).placeholder(R.drawable.default_image_s).into(holder.ivBookIcon);
            } else {
                Picasso.with(getContext()).cancelRequest(holder.ivBookIcon);
                holder.ivBookIcon.setImageResource(R.drawable.default_image_s);
            }
            return convertView;
        }

        class HomeListViewHolder {
            TextView tvBookName;
            TextView tvPublish;
            TextView tvComment;
            TextView tvPrice;
            TextView tvOriginalPrice;
            ImageView ivBookIcon;
            ImageView ivStar;
        }
    }
}
