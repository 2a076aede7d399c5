/*
 * Shows the past-paper picker: a list of six year rows, each holding a single horizontal row of
 * six paper cards. Each year row gets its own grid adapter, and the grid is sized from that
 * adapter's count so every card fits on one line. Tapping any card opens RealExamActivity. The two
 * header tiles open the wrong-answer notebook, only after a login check, and the score report.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.view.GridViewInListView;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.Calendar;

/**
 * 真题选卷
 */
public class RealExamChoosePaperActivity extends BaseActivity {

	/**
	 * Holds one row per year, filled by RealExamPaperYearAdapter.
	 */
	private ListView lvListenPaperYear;
	private RelativeLayout rlWrongNoteBook;
	private RelativeLayout rlAchievement;
	private RealExamPaperYearAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_exam_choose_paper);
		rlWrongNoteBook = (RelativeLayout) findViewById(R.id.rlWrongNoteBook);
		rlAchievement = (RelativeLayout) findViewById(R.id.rlAchievement);
		lvListenPaperYear = (ListView) findViewById(R.id.lvListenPaperYear);

		adapter = new RealExamPaperYearAdapter();
		lvListenPaperYear.setAdapter(adapter);

	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("真题详解+标准预测");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Click listeners are set on each resume, and the activity itself receives the clicks in
		// onClick below.
		rlWrongNoteBook.setOnClickListener(this);
		rlAchievement.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The login check comes first; when it fails the user sees a toast and the method returns
		// before the notebook intent is built.
		if (v == rlWrongNoteBook) {
			// 跳转到错题本
			if (!LoginUtil.checkLogin(this, true)) {
				UiUtil.showShortToast(this, "登录才能查看");
				return;
			}
			Intent intent = new Intent(this, WrongNotebookActivity.class);
			startActivity(intent);
		}
		if (v == rlAchievement) {
			// 跳转到成绩报告
			Intent intent = new Intent(this, AchievementReportActivity.class);
			// The report screen is started with the extra "type" set to 0.
			intent.putExtra("type", 0);
			startActivity(intent);
		}
	}

	/**
	 * 年份适配器
	 */
	class RealExamPaperYearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count is fixed at six, so the list always spans six consecutive years.
			return 6;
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
			// A new row is inflated on every call, without reusing convertView, so each bind also
			// builds a fresh PaperGridAdapter.
			convertView = View.inflate(RealExamChoosePaperActivity.this, R.layout.item_new_type_listen_year, null);
			// 年份
			TextView tvYear = (TextView) convertView.findViewById(R.id.tvYear);
			GridViewInListView gridview = (GridViewInListView) convertView.findViewById(R.id.gridview);

			PaperGridAdapter paperGridAdapter = new PaperGridAdapter();

			int paperCount = paperGridAdapter.getCount();
			// Each card slot is an 80dp column plus a 16dp gap. With six papers the grid is 96dp ×
			// 6 = 576dp wide, which covers 6 columns × 80dp plus 5 gaps × 16dp = 560dp, with 16dp
			// to spare.
			int itemWidth = (int) (DeviceUtil.dp2px(RealExamChoosePaperActivity.this, 80) + DeviceUtil.dp2px(RealExamChoosePaperActivity.this, 16));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth * paperCount, LinearLayout.LayoutParams.WRAP_CONTENT);
			gridview.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
			gridview.setColumnWidth(((int) DeviceUtil.dp2px(RealExamChoosePaperActivity.this, 80))); // 设置列表项宽
			gridview.setHorizontalSpacing(((int) DeviceUtil.dp2px(RealExamChoosePaperActivity.this, 16))); // 设置列表项水平间距
			gridview.setStretchMode(GridView.NO_STRETCH);
			// Making the column count equal to the paper count, with stretching off, keeps every
			// card on one row instead of wrapping into a second line.
			gridview.setNumColumns(paperCount); // 设置列数量=列表集合数

			gridview.setAdapter(paperGridAdapter);

			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);

			// The year counts back from the current calendar year: for current year Y, position 0
			// shows Y and position 5 shows Y − 5.
			tvYear.setText((year - position) + "");
			return convertView;
		}

		/**
		 * 试卷适配器
		 */
		class PaperGridAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return 6;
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
				PaperGridViewHolder holder;
				// Standard holder pattern: a view is inflated only when none is recycled, and its
				// TextViews are cached in the tag so later binds skip findViewById.
				if (convertView == null) {
					holder = new PaperGridViewHolder();
					convertView = View.inflate(RealExamChoosePaperActivity.this, R.layout.item_new_type_listen_paper, null);

					// 听力
					holder.tvSubjectType = (TextView) convertView.findViewById(R.id.tvSubjectType);
					// 四级真题(一)
					holder.tvPaperName = (TextView) convertView.findViewById(R.id.tvPaperName);
					convertView.setTag(holder);
				} else {
					holder = (PaperGridViewHolder) convertView.getTag();
				}
				holder.tvSubjectType.setText("听力");
				holder.tvPaperName.setText("四级真题(一)");

				// The listener is set again on every bind. Every card opens the same
				// RealExamActivity with no extras, whatever its position.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						Intent intent = new Intent(RealExamChoosePaperActivity.this,
								RealExamActivity.class);
						startActivity(intent);
					}
				});

				return convertView;
			}

			class PaperGridViewHolder {
				TextView tvSubjectType;
				TextView tvPaperName;
			}
		}

	}
}
