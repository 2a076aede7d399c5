/*
 * Shows a score report for a finished listening exam. The intent supplies the answered questions,
 * their sections and paper identifiers. The overall percent drives the ring, whose value listener
 * writes the label. The user's level type picks which question types fill the three rows, each
 * with a correct count, a percent and a horizontal strip of answer cells. Buttons continue to the
 * next activity, share the score, or open the analysis screen with the same lists.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.glomadrian.dashedcircularprogress.DashedCircularProgress;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.ChoiceListen;
import com.spark.profession.entity.SectionListen;
import com.spark.profession.entity.TestListen;
import com.spark.profession.utils.ShareUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RealExamListenReportActivity extends BaseActivity {
	@InjectView(R.id.tvValue)
	TextView tvValue;
	@InjectView(R.id.circularProgress)
	DashedCircularProgress circularProgress;
	@InjectView(R.id.tvName1) TextView tvName1;
	@InjectView(R.id.tvNum1) TextView tvNum1;
	@InjectView(R.id.tvRate1) TextView tvRate1;
	@InjectView(R.id.recyclerView1)
	RecyclerView recyclerView1;
	@InjectView(R.id.tvName2) TextView tvName2;
	@InjectView(R.id.tvNum2) TextView tvNum2;
	@InjectView(R.id.tvRate2) TextView tvRate2;
	@InjectView(R.id.recyclerView2)
	RecyclerView recyclerView2;
	@InjectView(R.id.tvName3) TextView tvName3;
	@InjectView(R.id.tvNum3) TextView tvNum3;
	@InjectView(R.id.tvRate3) TextView tvRate3;
	@InjectView(R.id.tvLookAnalysis)
	TextView tvLookAnalysis;
	@InjectView(R.id.tvShare)
	TextView tvShare;
	@InjectView(R.id.tvJixu)
	TextView tvJixu;
	@InjectView(R.id.recyclerView3)
	RecyclerView recyclerView3;
	/**
	 * Per-row buckets cleared and refilled by each generate method; the adapters hold these same
	 * list objects.
	 */
	private List<TestListen> tests1 = new ArrayList<>();
	private List<TestListen> tests2 = new ArrayList<>();
	private List<TestListen> tests3 = new ArrayList<>();
	private String recordId;
	private String paperId;
	/**
	 * 试卷名称
	 */
	private String paperName;
	/**
	 * 标志产看缓存数据
	 */
	private String cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_exam_listen_report);
		// Must follow setContentView so the injected views exist; everything below uses them.
		ButterKnife.inject(this);

		// Unchecked casts of serialized extras; if the list is missing, the ring shows 0 and both
		// report attempts end in the logged-exception path.
		listenTests = (List<TestListen>) getIntent().getSerializableExtra("list");
		sections = (List<SectionListen>) getIntent().getSerializableExtra("sections");
		paperId = getIntent().getStringExtra("paperId");
		recordId = getIntent().getStringExtra("recordId");
		cache = getIntent().getStringExtra("cache");
		paperName = getIntent().getStringExtra("paperName");

		recyclerView1.setHasFixedSize(true);
		recyclerView2.setHasFixedSize(true);
		recyclerView3.setHasFixedSize(true);
		linearLayoutManager1 = new LinearLayoutManager(this);
		linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
		linearLayoutManager2 = new LinearLayoutManager(this);
		linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
		linearLayoutManager3 = new LinearLayoutManager(this);
		linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView1.setLayoutManager(linearLayoutManager1);
		recyclerView2.setLayoutManager(linearLayoutManager2);
		recyclerView3.setLayoutManager(linearLayoutManager3);
		/**
		 * 环形进度条值改变的监听
		 */
		circularProgress.setOnValueChangeListener(new DashedCircularProgress.OnValueChangeListener() {

			@Override
			public void onValueChange(float value) {
				tvValue.setText((int) value+"%");
			}
		});

		tvLookAnalysis.setOnClickListener(this);
		tvShare.setOnClickListener(this);
		tvJixu.setOnClickListener(this);

		setDataToView();
	}

	@Override
	public void onClick(View view) {
		if (view == tvJixu) {
			Intent intent = new Intent(this,RealExamRead3Activity.class);
			// cache and paperName go on only in cache mode; paperId and recordId are always
			// passed.
			if ("cache".equals(cache)) {
				intent.putExtra("cache", cache);
				intent.putExtra("paperName", paperName);
			}
			intent.putExtra("paperId", paperId);
			intent.putExtra("recordId", recordId);


			startActivity(intent);
		}
		if (view == tvShare) {
			ShareUtil.share(this, "我的蓝鲸英语听力成绩", "我的蓝鲸英语听力成绩", R.drawable.aaa_share_icon,
					"http://share-host.example/phoneMobile.do?act=shareAchievementReport&userId="
							+ AppHolder.getInstance().getUser().getId());
		}
		if (view==tvLookAnalysis){
			Intent intent=new Intent(this,ListenAnalysisActivity.class);
			if ("cache".equals(cache)) {
				intent.putExtra("cache", cache);
				intent.putExtra("paperName", paperName);
			}
			intent.putExtra("tests",(Serializable)listenTests);
			intent.putExtra("sections",(Serializable)sections);
			startActivity(intent);
		}
	}

	private void setDataToView() {
		circularProgress.setValue(getRightRateNumFor100(listenTests));

		try {
			// Level type "01" gives the four-level rows and "02" the six-level ones; any other
			// value leaves the rows as the layout defines them. Any exception, such as a question
			// with a null type, is logged and the four-level report is tried once more; a second
			// failure is only logged.
			if (TextUtils.equals("01", AppHolder.getInstance().getUser().getLevelType())) {
				generateCet4Report();
			} else if (TextUtils.equals(AppHolder.getInstance().getUser().getLevelType(), "02")) {
				generateCet6Report();
			}
		}catch (Exception e){
			Log.i("json","RealExamListenReportActivity...生成听力成绩报告时,出现异常...");

			try {
				generateCet4Report();
			} catch (Exception e2) {
				Log.i("json","RealExamListenReportActivity...生成听力成绩报告,处理异常时.再次出现异常...");

			}
		}
	}

	/**
	 * 四级
	 */
	private void generateCet4Report() {
		tests1.clear();
		tests2.clear();
		tests3.clear();
		// Types "01", "02" and "03" fill rows one to three in order; other types are left out of
		// every row but still count in the ring's overall percent.
		for (int i = 0; i < listenTests.size(); i++) {
			TestListen test = listenTests.get(i);
			if (test.getType().equals("01")) {
				tests1.add(test);
			} else if (test.getType().equals("02")) {
				tests2.add(test);
			} else if (test.getType().equals("03")) {
				tests3.add(test);
			}
		}

		tvName1.setText("短篇新闻");
		tvNum1.setText("共答对" + getRightNum(tests1) + "道");
		tvRate1.setText("正确率" + getRightRateNumFor100(tests1) + "%");

		tvName2.setText("长对话");
		tvNum2.setText("共答对" + getRightNum(tests2) + "道");
		tvRate2.setText("正确率" + getRightRateNumFor100(tests2) + "%");

		tvName3.setText("短文理解");
		tvNum3.setText("共答对" + getRightNum(tests3) + "道");
		tvRate3.setText("正确率" + getRightRateNumFor100(tests3) + "%");

		mAdapter1 = new MyReportAdapter(tests1);
		mAdapter2 = new MyReportAdapter(tests2);
		mAdapter3 = new MyReportAdapter(tests3);

		recyclerView1.setAdapter(mAdapter1);
		recyclerView2.setAdapter(mAdapter2);
		recyclerView3.setAdapter(mAdapter3);

	}

	/**
	 * 六级
	 */
	private void generateCet6Report() {
		tests1.clear();
		tests2.clear();
		tests3.clear();
		// Type "04" is collected in tests1 but shown in the third row; rows one and two show types
		// "02" and "03", and type "01" is not shown.
		for (int i = 0; i < listenTests.size(); i++) {
			TestListen test = listenTests.get(i);
			if (test.getType().equals("04")) {
				tests1.add(test);
			} else if (test.getType().equals("02")) {
				tests2.add(test);

			} else if (test.getType().equals("03")) {
				tests3.add(test);
			}
		}

		tvName1.setText("长对话");
		tvNum1.setText("共答对" + getRightNum(tests2) + "道");
		tvRate1.setText("正确率" + getRightRateNumFor100(tests2) + "%");

		tvName2.setText("短文理解");
		tvNum2.setText("共答对" + getRightNum(tests3) + "道");
		tvRate2.setText("正确率" + getRightRateNumFor100(tests3) + "%");

		tvName3.setText("讲座/讲话");
		tvNum3.setText("共答对" + getRightNum(tests1) + "道");
		tvRate3.setText("正确率" + getRightRateNumFor100(tests1) + "%");

		mAdapter1 = new MyReportAdapter(tests2);
		mAdapter2 = new MyReportAdapter(tests3);
		mAdapter3 = new MyReportAdapter(tests1);

		recyclerView1.setAdapter(mAdapter1);
		recyclerView2.setAdapter(mAdapter2);
		recyclerView3.setAdapter(mAdapter3);

	}

	private LinearLayoutManager linearLayoutManager1;
	private LinearLayoutManager linearLayoutManager2;
	private LinearLayoutManager linearLayoutManager3;
	private List<TestListen> listenTests;
	private List<SectionListen> sections;
	private MyReportAdapter mAdapter1;
	private MyReportAdapter mAdapter2;
	private MyReportAdapter mAdapter3;

	private class MyReportAdapter extends RecyclerView.Adapter {

		private List<TestListen> lists;

		public MyReportAdapter(List<TestListen> lists) {
			this.lists = lists;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(RealExamListenReportActivity.this).inflate(R.layout.real_exam_report_item, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ViewHolder viewHolder= (ViewHolder) holder;
			TestListen test = lists.get(position);

			viewHolder.num.setText(String.valueOf(test.getsNumber()));

			String choiceName = "";
			boolean isRight=false;
			// With several choices selected, the name shown is the last selected one, while
			// isRight becomes true if any selected choice is the answer; with none selected the
			// cell is blank and red.
			for (int i = 0; i < test.getChoiceList().size(); i++) {
				ChoiceListen choice = test.getChoiceList().get(i);
				if (choice.isSelected()) {
					choiceName = choice.getName();
					if (choice.getIsAnswer()==1){
						isRight=true;
					}
				}
			}
			// Closing parentheses are stripped from the choice label before display.
			String name = choiceName.replace(")", "");
			viewHolder.choice.setText(name);
			if(isRight){

				viewHolder.choice.setTextColor(getResources().getColor(R.color.text_black));
			}else {
				viewHolder.choice.setTextColor(getResources().getColor(R.color.text_red));

			}

		}

		@Override
		public int getItemCount() {
			// A null list shows as zero cells.
			return lists==null?0:lists.size();
		}
		class ViewHolder extends RecyclerView.ViewHolder {

			TextView num,choice;

			public ViewHolder(View itemView) {
				super(itemView);

				num = (TextView) itemView.findViewById(R.id.num);
				choice = (TextView) itemView.findViewById(R.id.choice);
			}
		}
	}

	private int getRightRateNumFor100(List<TestListen> tests) {

		int rateNum=0;
		// Null and empty lists give 0, which also keeps getRightNum from being called on null and
		// avoids dividing by zero.
		if (tests == null || tests.size() == 0) {
			rateNum= 0;
		} else {
			// Integer arithmetic truncates: 2 right of 3 gives 200 / 3 = 66, and 7 of 10 gives 70.
			rateNum=getRightNum(tests) * 100 / tests.size();
		}

		return rateNum ;
	}

	private int getRightNum(List<TestListen> tests) {
		int totalRightNum = 0;
		// Counts questions whose isRight() is true; a null list throws here, so callers must pass
		// a list.
		for (int i = 0; i < tests.size(); i++) {
			TestListen test = tests.get(i);
			if (test.isRight()) {
				totalRightNum++;
			}
		}

		return totalRightNum;
	}

	@Override
	protected void onStart() {
		super.onStart();
		title.setText("评测报告");
	}
}
