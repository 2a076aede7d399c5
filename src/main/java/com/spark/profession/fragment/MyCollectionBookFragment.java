/*
 * Shows the user's collected books in a pull-to-refresh list. onCreate builds the adapter,
 * onViewCreated attaches it and sends list request 0 through MyCollectionListHttp, and
 * onRequestSuccess copies the returned favors into the field the adapter reads, then redraws the
 * rows. A row click opens BookDetail2Activity with that book's product id. onResume installs the
 * pull-down handler, which sends the same request again. Every reply ends any running refresh
 * animation.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.spark.profession.entity.MyFavor;
import com.spark.profession.http.MyCollectionListHttp;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的收藏    图书
 */
public class MyCollectionBookFragment extends BasePullFragment{


	private PullToRefreshListView lvMyCollectionBook;
	/**
	 * Reads the fragment's favors field on every call, so replacing that list and calling
	 * notifyDataSetChanged is all that is needed to redraw the rows.
	 */
	MyCollectionBookAdapter adapter;

	private MyCollectionListHttp myCollectionListHttp;
	private List<MyFavor> favors;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate so it already exists when onViewCreated hands it to the list; it shows
		// zero rows until favors is filled.
		adapter = new MyCollectionBookAdapter();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_collection_book, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		lvMyCollectionBook = (PullToRefreshListView)view.findViewById(R.id.lvMyCollectionBook);

		lvMyCollectionBook.setAdapter(adapter);

		myCollectionListHttp = new MyCollectionListHttp(getActivity(),this);
		// Request code 0 is the only code onRequestSuccess acts on; until that reply arrives
		// favors stays null and the list is empty.
		myCollectionListHttp.request(0);
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);

		if(requestCode == 0){
			favors = myCollectionListHttp.getFavors();

			adapter.notifyDataSetChanged();

			// The click listener is attached only after the first successful load and is replaced
			// on each later one; it reads favors at click time, so it always sees the latest list.
			lvMyCollectionBook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@Instrumented
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					VdsAgent.onItemClick(this, adapterView, view, i , l);
					Intent intent = new Intent(getActivity(), BookDetail2Activity.class);
					// The click position counts one leading row ahead of the data, so position 1
					// maps to favors.get(0), the first book.
					intent.putExtra("bookId",favors.get(i-1).getProductId());
					startActivity(intent);
				}
			});
		}

		// Runs for every request code, so a pull-down refresh always stops spinning once any reply
		// succeeds.
		if(lvMyCollectionBook != null && lvMyCollectionBook.isRefreshing()){
			lvMyCollectionBook.onRefreshComplete();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onViewCreated, so the list view and the http helper are already set
		// here; pull-down re-sends request 0 and shows progress, and pull-up does nothing.
		lvMyCollectionBook.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				myCollectionListHttp.request(0);
				showProgress(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	class MyCollectionBookAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null favors list, before the first reply, counts as zero rows rather than failing.
			return favors == null ? 0 : favors.size();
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
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			MycollectionBookViewHolder holder;
			// Inflates a row and caches its child views in a holder only when there is no recycled
			// view; recycled rows reuse the holder stored in their tag.
			if(convertView == null){
				holder = new MycollectionBookViewHolder();
				convertView = View.inflate(getActivity(), R.layout.item_my_collection_book,null);

				holder.ivPaperImage = (ImageView)convertView.findViewById(R.id.ivPaperImage);
				holder.ivGoodComment = (ImageView)convertView.findViewById(R.id.ivGoodComment);
				holder.tvPaperName = (TextView)convertView.findViewById(R.id.tvPaperName);
				holder.tvPaperContent = (TextView)convertView.findViewById(R.id.tvPaperContent);
				holder.tvSaleInfo = (TextView)convertView.findViewById(R.id.tvSaleInfo);
				holder.tvSaleNum = (TextView)convertView.findViewById(R.id.tvSaleNum);
				convertView.setTag(holder);
			}else{
				holder = (MycollectionBookViewHolder)convertView.getTag();
			}

			MyFavor favor = favors.get(i);
			if(!TextUtils.isEmpty(favor.getImgPath()))
			Picasso.with(getActivity()).load(favor.getImgPath()).into(holder.ivPaperImage);
			else {
				// A recycled ImageView may still have a pending load from its earlier row, so that
				// load is cancelled before the default image is set, or it could overwrite the
				// default.
				Picasso.with(getActivity()).cancelRequest(holder.ivPaperImage);
				holder.ivPaperImage.setImageResource(R.drawable.default_image_s);
			}
			holder.tvPaperName.setText(favor.getName());
			holder.tvSaleNum.setText("月销量:" + favor.getSales());
			holder.tvPaperContent.setText(favor.getBrief());

			// Maps the average score to a rating image: 5 gives fivestara and 1 gives a4, so a
			// score of 3 shows a2; any value outside 1 to 5 shows quanhui.
			if (5 == favor.getAvgScore()) {
				holder.ivGoodComment.setImageResource(R.drawable.fivestara);
			} else if (4 == favor.getAvgScore()) {
				holder.ivGoodComment.setImageResource(R.drawable.a1);
			} else if (3 == favor.getAvgScore()) {
				holder.ivGoodComment.setImageResource(R.drawable.a2);
			} else if (2 == favor.getAvgScore()) {
				holder.ivGoodComment.setImageResource(R.drawable.a3);
			} else if (1 == favor.getAvgScore()) {
				holder.ivGoodComment.setImageResource(R.drawable.a4);
			} else {
				holder.ivGoodComment.setImageResource(R.drawable.quanhui);
			}

			return convertView;
		}

		class MycollectionBookViewHolder{

			ImageView ivPaperImage;
			ImageView ivGoodComment;
			TextView tvPaperName;
			TextView tvPaperContent;
			TextView tvSaleInfo;
			TextView tvSaleNum;

		}
	}
}
