/*
 * Shows one downloaded listening paper: its cover, its publish time, the size of its download
 * folder, and its chapter list, where tapping a chapter opens ListenActivity. onCreate reads the
 * paper name from the Intent and computes the folder size from a folder chosen by AppHolder's
 * level type. It then loads the stored record for that paper through ORMLiteDaoNewTypeUtils. Only
 * after both steps does it call initData, which needs the size and the record. The record and its
 * chapter list stay in fields so that the click handler and getType can use them.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.adapter.NewTypeCacheAdapter;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.NewTypeListenChapter;
import com.spark.profession.entity.NewTypeListenChapterTitle;
import com.spark.profession.utils.FileEdit;
import com.spark.profession.utils.ORMLiteDaoNewTypeUtils;
import com.spark.profession.utils.SpacesItemDecoration;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class NewTypeCacheActivity extends BaseActivity {
	private ImageView ini;
	private TextView tnsize;
	private TextView tntime;
	private TextView tntitle;
	private RecyclerView recyclerView;
	private String size, paperName;
	private List<NewTypeListenChapter> newTypeListenChapterList;
	/**
	 * Built at field initialisation with this activity as its argument, before onCreate runs.
	 */
	private ORMLiteDaoNewTypeUtils utils = new ORMLiteDaoNewTypeUtils(this);
	private NewTypeListenChapterTitle ntlct = new NewTypeListenChapterTitle();
	private NewTypeCacheAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_type_cache);
		ini = (ImageView) findViewById(R.id.imageView_newTypeCache_icon);
		tnsize = (TextView) findViewById(R.id.textView_newTypeCache_size);
		tntime = (TextView) findViewById(R.id.textView_newTypeCache_time1);
		tntitle = (TextView) findViewById(R.id.textView_newTypeCache_title);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView_newtypeCache);
		paperName = getIntent().getStringExtra("paperName");

		// Levels "01" and "02" read different download folders under /Spark; for any other level,
		// no size is computed.
		if(AppHolder.getInstance().getLevelType().equals("01")) {
			size = getSize(Environment.getExternalStorageDirectory()
					+ "/Spark/spark_new_listen1"
					+ "/" + paperName);
		} else if(AppHolder.getInstance().getLevelType().equals("02")){
			size = getSize(Environment.getExternalStorageDirectory()
					+ "/Spark/spark_new_listen2"
					+ "/" + paperName);
		}

		// Takes the first record stored for this paper name, replacing the empty
		// NewTypeListenChapterTitle assigned at field initialisation.
		ntlct = utils.qryWsld(paperName).get(0);
		newTypeListenChapterList = ntlct.getNtlcList();
		adapter = new NewTypeCacheAdapter(
				R.layout.item_newtypecache_recyclerview, newTypeListenChapterList);
		initData();
		// A click passes the paper id, the type code derived from the tapped chapter's name, the
		// whole chapter list and the tapped index, so ListenActivity gets every chapter together
		// with its starting position.
		recyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter,
					View view, int position) {

				Intent intent = new Intent(NewTypeCacheActivity.this,
						ListenActivity.class);
				intent.putExtra("paperId", ntlct.getId());
				intent.putExtra("type", getType(position));
				intent.putExtra("chapter",
						(Serializable) newTypeListenChapterList);
				intent.putExtra("position", position);
				intent.putExtra("paperName", paperName);
				startActivity(intent);
			}
		});
	}

	/**
	 * Fills the header from ntlct and size, which onCreate must set first. It then lays out the
	 * RecyclerView as a vertical list with a SpacesItemDecoration of 10 and attaches the adapter.
	 */
	private void initData() {
		tntitle.setText(paperName);
		Picasso.with(this).load(ntlct.getIm())
				.placeholder(R.drawable.default_image_s).into(ini);
		tntime.setText("发布时间： " + ntlct.getTime());
		tnsize.setText("已下载： " + size);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new SpacesItemDecoration(10));
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Runs on every resume, so the inherited header always shows the paper name and the downloaded
	 * label.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		title.setText(paperName);
		rightText.setText("已下载");
	}

	/**
	 * Maps a chapter name's first character to a type code: "N" gives "01", "C" gives "02",
	 * lowercase "p" gives "03", and anything else gives "04". For example, "C3" gives "02", but
	 * "P1" with an uppercase P gives "04". The name must have at least one character for
	 * substring(0, 1).
	 */
	public String getType(int i) {
		String mString = newTypeListenChapterList.get(i).getName();
		if ("N".equals(mString.substring(0, 1))) {
			return "01";
		} else if ("C".equals(mString.substring(0, 1))) {
			return "02";
		} else if ("p".equals(mString.substring(0, 1))) {
			return "03";
		} else {
			return "04";
		}
	}

	/**
	 * Rounds FileEdit.getSize's value half-up to two decimals and formats it with two fixed
	 * decimals, then appends "MB". For example, 3.456 becomes "3.46MB" and 0.5 becomes "0.50MB".
	 * The suffix is added as-is, so the figure is in whatever unit FileEdit.getSize returns.
	 */
	private String getSize(String uri) {
		File file = new File(uri);
		double size1 = FileEdit.getSize(file);
		BigDecimal bigDecimal = new BigDecimal(size1);
		double f1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(f1) + "MB";
	}
}
