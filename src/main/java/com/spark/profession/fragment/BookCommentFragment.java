/*
 * Shows a book's comments in a pull-to-refresh list under a header with the comment count and a
 * star image. Once the view exists, it takes bookId from the host ShopItemDetailActivity and
 * starts two requests: the first page of comments and the book detail. Both report back through
 * onRequestSuccess. Code 0 carries the comment list, which replaces the shared evaluates field
 * that the adapter reads. Code 7 carries the book detail, which fills the header. onResume
 * installs the listener that reloads on pull-down and pages on pull-up.
 */
package com.spark.profession.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.R;
import com.spark.profession.activity.ShopItemDetailActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.BookDetail;
import com.spark.profession.entity.Evaluate;
import com.spark.profession.http.BookViewHttp;
import com.spark.profession.http.EvaluateListHttp;
import com.spark.profession.utils.DateUtil;
import com.britetec.baselibrary.utils.UiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BookCommentFragment extends BasePullFragment {


    private BookDetail bookDetail;
    private TextView tvCommentNum;
    private ImageView ivStar;
    /**
     * Shared with CommentAdapter, which reads it on every call. Replacing the reference and
     * calling notifyDataSetChanged is how new rows appear.
     */
    private List<Evaluate> evaluates;
    private CommentAdapter adapter;
    private PullToRefreshListView pullListView;
    /**
     * These helpers hold the fetched data; the fragment reads it back with getEvaluateList() and
     * getBook() once a request reports success.
     */
    private EvaluateListHttp evaluateListHttp = new EvaluateListHttp(getActivity(),this);
    private BookViewHttp bookViewHttp = new BookViewHttp(getActivity(),this);
    private String bookId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_bookcomment,null);
        return view;
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 is the comment-list result. The whole list is swapped in rather than appended, so
        // the helper is expected to return everything loaded so far.
        if(requestCode == 0){
            evaluates = evaluateListHttp.getEvaluateList();
            adapter.notifyDataSetChanged();

            // A null list or one shorter than 20 entries disables pull-up; 20 or more enables both
            // directions. For example, 12 comments give PULL_FROM_START only, while 20 give BOTH.
            if (evaluates == null || evaluates.size() < 20){
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else {
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);

            }
            // Stops the spinner from a pull-down or pull-up; a first load that no gesture started
            // is skipped by the isRefreshing check.
            if (pullListView!=null&&pullListView.isRefreshing()){
                pullListView.onRefreshComplete();
            }

        }
        // Code 7 is the book-detail result. An evaluate count of 15 is shown as "(15)".
        if(requestCode == 7){
           bookDetail = bookViewHttp.getBook();
            tvCommentNum.setText("(" + bookDetail.getEvaluateNum() + ")");
            // Maps the average score to a star image: 0 gives quanhui, 1 gives a4, 2 gives a3, 3
            // gives a2 and 4 gives a1. Any other value, such as 5, falls through to fivestara.
            if(bookDetail.getAvgScore() == 0){
                ivStar.setImageResource(R.drawable.quanhui);
            }else if (bookDetail.getAvgScore() == 1){
                ivStar.setImageResource(R.drawable.a4);
            }else if (bookDetail.getAvgScore() == 2){
                ivStar.setImageResource(R.drawable.a3);
            }else if (bookDetail.getAvgScore() == 3){
                ivStar.setImageResource(R.drawable.a2);
            }else if (bookDetail.getAvgScore() == 4){
                ivStar.setImageResource(R.drawable.a1);
            }else {
                ivStar.setImageResource(R.drawable.fivestara);
            }
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCommentNum = (TextView) view.findViewById(R.id.tvCommentNum);
        ivStar = (ImageView) view.findViewById(R.id.ivStar);

        adapter = new CommentAdapter();
        pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        pullListView.setAdapter(adapter);
        // The cast ties this fragment to ShopItemDetailActivity; under any other host it throws
        // ClassCastException.
        bookId = ((ShopItemDetailActivity)getActivity()).bookId;
        // The comment page and book detail are requested together, and their results can arrive in
        // either order.
        evaluateListHttp.firstRequest(bookId);
        bookViewHttp.request(bookId);

        // Starts in pull-down-only mode until the first page shows whether more pages may exist.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // This listener is replaced in onResume, which runs after onViewCreated, so the one set
        // there is the one that takes effect.
        pullListView.setOnRefreshListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view bindings held for this fragment when its view is torn
        // down.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        super.onResume();
        // Installed again on every resume, replacing the previous listener. Pull-down restarts
        // from the first page; pull-up asks for the next page.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                evaluateListHttp.firstRequest(bookId);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // When the helper reports no more pages, the spinner is stopped right away and a
                // "no more data" toast is shown, because no request will come back to end it.
                if (evaluateListHttp.isHasMore()) {
                    evaluateListHttp.nextPage(bookId);
                } else {
                    pullListView.onRefreshComplete();
                    UiUtil.showShortToast(getActivity(), "没有更多数据了");
                }
            }
        });
    }


    /**
     * Builds the list rows straight from the fragment's evaluates field, so it holds no copy of
     * its own.
     */
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return evaluates == null ? 0 : evaluates.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty or null list, where getCount is 0 and no rows are
            // requested.
            return evaluates != null && evaluates.size() != 0 ? evaluates.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HomeListViewHolder holder;
            // A recycled row brings back its holder through the view tag, so the child views are
            // looked up only once per inflated row.
            if (convertView != null) {
                holder = (HomeListViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getActivity(), R.layout.item_shopitem_comment, null);
                holder = new HomeListViewHolder();
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.ivStar = (ImageView) convertView.findViewById(R.id.ivStar);
                holder.header = (CircleImageView) convertView.findViewById(R.id.header);

                convertView.setTag(holder);
            }
            // Indexes evaluates directly; this is reached only for positions below getCount(),
            // which is 0 while the list is null.
            Evaluate evaluate = evaluates.get(position);
            Log.d("cccccccv","" + evaluate.getContent());
            // The raw creation time goes through DateUtil.timeLogic before display.
            holder.tvTime.setText(DateUtil.timeLogic(evaluate.getCreatetime()));
            holder.tvPhone.setText(evaluate.getUserName());
            holder.tvContent.setText(evaluate.getContent());
            // Uses the same score-to-image mapping as the header: 0 through 4 select quanhui, a4,
            // a3, a2 and a1, and any other value selects fivestara.
            if(evaluate.getAverageScore() == 0){
                holder.ivStar.setImageResource(R.drawable.quanhui);
            }else if (evaluate.getAverageScore() == 1){
                holder.ivStar.setImageResource(R.drawable.a4);
            }else if (evaluate.getAverageScore() == 2){
                holder.ivStar.setImageResource(R.drawable.a3);
            }else if (evaluate.getAverageScore() == 3){
                holder.ivStar.setImageResource(R.drawable.a2);
            }else if (evaluate.getAverageScore() == 4){
                holder.ivStar.setImageResource(R.drawable.a1);
            }else {
                holder.ivStar.setImageResource(R.drawable.fivestara);
            }


            return convertView;
        }

        /**
         * Caches each row's child views; it is stored as the row's tag when the row is inflated.
         */
        class HomeListViewHolder {
            TextView tvTime;
            TextView tvPhone;
            TextView tvContent;
            ImageView ivStar;
            CircleImageView header;

        }

    }

}
