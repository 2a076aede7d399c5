/*
 * Runs the reading part of a mock exam. It loads the paper's sections either from the local
 * ORMLite copy, when the "cache" extra equals "cache", or through RealExamReadHttp. It flattens
 * them into one list of tests and shows one test per ViewPager page, with the passage for that
 * test rendered as HTML in a WebView above it. The from extra picks a mode: 99 keeps only the
 * tests in wrongIdList, and 999 restores a saved position and saved answers from tId and goOnList.
 * The quit dialog and the submit button on the last page lead to RealExamReadReportActivity, and
 * SharedPreferences keys realExamPaperId and realExamType record the paper as in progress, guarded
 * by isOutOfMind.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.ExercisesRecordItem;
import com.spark.profession.entity.PassageRead;
import com.spark.profession.entity.SectionRead;
import com.spark.profession.entity.TestRead;
import com.spark.profession.fragment.RealExamReadChoiceFragment1;
import com.spark.profession.fragment.RealExamReadChoiceFragment2;
import com.spark.profession.fragment.RealExamReadChoiceFragment3;
import com.spark.profession.http.RealExamReadHttp;
import com.spark.profession.http.SubmitPaperHttp;
import com.spark.profession.utils.DeviceUtil;
import com.spark.profession.utils.ORMLiteDaoNewExercisesUtils;
import com.spark.profession.utils.SharedPrefsUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RealExamRead3Activity extends BaseActivity {
    @InjectView(R.id.sectionName)
    TextView tvSectionName;
    @InjectView(R.id.sectionContent)
    WebView tvSectionContent;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.testTitle)
    TextView testTitle;
    @InjectView(R.id.tvJiaojuan)
    TextView tvJiaojuan;
    @InjectView(R.id.llJiaojuan)
    LinearLayout llJiaojuan;
    /**
     * Paper to show; it keys the local qryWsldForId query, the http request and the in-progress
     * record in SharedPreferences.
     */
    private String paperId;
    private String recordId;
    /**
     * cache equal to "cache" selects the local copy of the paper instead of a network load; tId is
     * the test to resume at when from is 999; paperName is passed on to the report.
     */
    private String cache,tId,paperName;
    /**
     * Launch mode from the intent, 0 when absent: 99 shows only tests in wrongIdList, 999 resumes
     * from tId and goOnList, and any other value shows the whole paper.
     */
    private int from;
    private ArrayList<String> wrongIdList = new ArrayList<>();
    /**
     * Index in tests to open once the pages are built; it stays 0 unless resume finds tId, and 0
     * means no page change is made.
     */
    private int goOnPosition = 0;
    /**
     * Flat list of the paper's tests after filtering; the page index of the ViewPager is an index
     * into this list, and the adapter, the page listener and the report all read it.
     */
    private List<TestRead> tests = new ArrayList<>();
    private List<PassageRead> passages = new ArrayList<>();
    private long timer_counting, timer_unit = 1000;// 1秒钟
    private Timer timer;
    private TimerTask timerTask;
    private int timerStatus = 0;
    private RealExamReadHttp http;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Index of the page last selected, kept by onPageSelected and used by nextTi.
     */
    private int currentPostion = 0;
    /**
     * DAO helper whose qryWsldForId(paperId) supplies the locally stored paper in cache mode.
     */
    private ORMLiteDaoNewExercisesUtils utils = new ORMLiteDaoNewExercisesUtils(RealExamRead3Activity.this);
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the submit text on the last page is given this listener.
            if (v == tvJiaojuan) {
                showSubmitDialog();
            }
        }
    };
    private SubmitPaperHttp submitPaperHttp;
    /**
     * Saved answers from an earlier attempt, each holding a test id and the chosen answer id; read
     * only when from is 999.
     */
    ArrayList<ExercisesRecordItem> goOnList;
    /**
     * True while leaving the screen should keep the paper recorded as in progress; it starts true,
     * and onCreate, quit and submit are what set it false.
     */
    private boolean isOutOfMind = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam_read3);
        // Fields must be bound before initView touches viewPager and tvJiaojuan.
        ButterKnife.inject(this);
        paperId = getIntent().getStringExtra("paperId");
        recordId = getIntent().getStringExtra("recordId");
        // May be null when the extra is absent; the wrong-test filter checks for that.
        wrongIdList= (ArrayList<String>) getIntent().getSerializableExtra("wrongIdList");
        from=getIntent().getIntExtra("from",0);
        cache=getIntent().getStringExtra("cache");
        paperName=getIntent().getStringExtra("paperName");
        goOnList= (ArrayList<ExercisesRecordItem>) getIntent().getSerializableExtra("goOnList");
        tId=getIntent().getStringExtra("tId");
        submitPaperHttp=new SubmitPaperHttp(this,this);
        // initView attaches the page listener before setData can call setCurrentItem, so a resumed
        // position also updates the passage, the title and the submit bar.
        initView();
        // In cache mode the pages are built synchronously here; otherwise they are built in
        // onRequestSuccess once the paper has loaded.
        if("cache".equals(cache)){
            setData();
        }else {
            // http is created only in this branch, so in cache mode it stays null.
            http = new RealExamReadHttp(this, this);
            http.request(paperId);
        }
        // The paper id and type 2 are stored on every launch, including when from is 99. Quitting or
        // submitting clears them, and onDestroy writes them again unless isOutOfMind has been
        // cleared.
        SharedPrefsUtil.putValue(this, "realExamPaperId", paperId);
        SharedPrefsUtil.putValue(this,"realExamType",2);
        // isOutOfMind is never set back to true, so with from 99 onDestroy does not write the
        // record again.
        if(99==from){
            isOutOfMind=false;
        }
        tvSectionContent.getSettings().setDefaultTextEncodingName("UTF-8");
        // Both dialogs are created once here and reused; their content views are inflated again on
        // every show.
        alertDialogQuit=new AlertDialog.Builder(this).create();
        alertDialogSubmit=new AlertDialog.Builder(this).create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The inherited header back icon goes through the same quit dialog as the back key, and it
        // is bound again on every resume.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    /**
     * Moves to the following test; on the last one ViewPager clamps the index to the last page, so
     * the page does not change.
     */
    public void nextTi(){
        viewPager.setCurrentItem(currentPostion+1);
    }




    /**
     * Back never finishes directly; it opens the quit dialog.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }
    AlertDialog alertDialogQuit,alertDialogSubmit;
    private void showQuitDialog() {
        // The dialog is shown before the custom view is set, so its own layout is already
        // installed and is then replaced by the inflated one.
        alertDialogQuit.show();
        //窗口设置内容
        View view = View.inflate(this, R.layout.alert_quit_listen_exam, null);
        TextView tvQuit=(TextView)view.findViewById(R.id.tvQuit);
        TextView tvEstimate=(TextView)view.findViewById(R.id.tvEstimate);
        TextView tvContinue=(TextView)view.findViewById(R.id.tvContinue);
        // Quit clears the in-progress record and isOutOfMind, so onDestroy does not write the
        // record again.
        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefsUtil.putValue(RealExamRead3Activity.this, "realExamPaperId", null);
                SharedPrefsUtil.putValue(RealExamRead3Activity.this,"realExamType",0);
                isOutOfMind=false;
                alertDialogQuit.dismiss();
                finish();
            }
        });
        // Opens the report with the answers so far without clearing the record; isOutOfMind keeps
        // its value, so onDestroy may mark the paper as in progress again.
        tvEstimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RealExamRead3Activity.this, RealExamReadReportActivity.class);
                intent.putExtra("list", (Serializable) tests);
                // The report takes its sections from the same source the pages were built from:
                // the local copy in cache mode, otherwise http.
                if("cache".equals(cache)){
                    intent.putExtra("sections",utils.qryWsldForId(paperId).get(0).getSectionReads());
                    intent.putExtra("paperName", paperName);
                    intent.putExtra("cache", cache);
                }else {
                    intent.putExtra("sections", http.getSectionReads());
                }
                intent.putExtra("paperId", paperId);
                intent.putExtra("recordId",recordId);
                startActivity(intent);
                finish();
                alertDialogQuit.dismiss();
            }
        });
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogQuit.dismiss();
            }
        });
        Window window = alertDialogQuit.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams p = alertDialogQuit.getWindow().getAttributes();
        // Width is 260dp converted to pixels; height follows the content.
        p.width = (int)DeviceUtil.dp2px(this,260);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }
    /**
     * In cache mode the report opens straight away. Otherwise the paper is submitted under
     * recordId, and the report opens when request code 1 succeeds. Either way the paper is then no
     * longer marked as in progress.
     */
    private void showSubmitDialog() {
        alertDialogSubmit.show();
        View view = View.inflate(this, R.layout.alert_submit_listen_exam, null);
        TextView tvContinue=(TextView)view.findViewById(R.id.tvContinue);
        TextView tvSubmitPaper=(TextView)view.findViewById(R.id.tvSubmitPaper);
        TextView content= (TextView) view.findViewById(R.id.content);
        content.setText("阅读部分已结束，是否提交阅读部分试卷？");
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogSubmit.dismiss();
            }
        });
        tvSubmitPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("cache".equals(cache)){
                    SharedPrefsUtil.putValue(RealExamRead3Activity.this, "realExamPaperId", null);
                    SharedPrefsUtil.putValue(RealExamRead3Activity.this,"realExamType",0);
                    isOutOfMind=false;
                    Intent intent = new Intent(RealExamRead3Activity.this, RealExamReadReportActivity.class);
                    intent.putExtra("list", (Serializable) tests);
                    intent.putExtra("sections", utils.qryWsldForId(paperId).get(0).getSectionReads());
                    intent.putExtra("paperId", paperId);
                    intent.putExtra("paperName", paperName);
                    intent.putExtra("recordId", recordId);
                    intent.putExtra("cache",cache);
                    startActivity(intent);
                    finish();
                }else {
                    submitPaperHttp.request(recordId);
                }
                // The progress indicator is turned on in both branches; in cache mode the activity
                // has already called finish by this point.
                showProgress(true);
                alertDialogSubmit.dismiss();
            }
        });
        Window window = alertDialogSubmit.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams p = alertDialogSubmit.getWindow().getAttributes();
        p.width = (int)DeviceUtil.dp2px(this,280);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }
    /**
     * Builds the pages from the locally stored paper. qryWsldForId(paperId) must return at least
     * one entry, because get(0) is read on every access. Nothing changes when that entry has no
     * sections.
     */
    public void setData(){
        if (utils.qryWsldForId(paperId).get(0).getSectionReads()!=null&&utils.qryWsldForId(paperId).get(0).getSectionReads().size()>0){
            passages.clear();
            tests.clear();
            // Sections, then their passages, then their tests are walked in order, so tests keeps
            // the order of the paper.
            for (int i=0;i<utils.qryWsldForId(paperId).get(0).getSectionReads().size();i++){
                SectionRead item=utils.qryWsldForId(paperId).get(0) .getSectionReads().get(i);
                passages.addAll(item.getPassList());
                for (int j=0;j<item.getPassList().size();j++){
                    PassageRead pass=item.getPassList().get(j);
                    tests.addAll(pass.getTestList());
                    // keep only the tests listed as wrong
                    if(99==from&&tests!=null&&tests.size()>0){
                        for(int m = 0 ; m < tests.size() ; m++){
                            String id=tests.get(m).getId();
                            boolean flag=false;
                            if(wrongIdList!=null&&wrongIdList.size()>0) {
                                for (int k = 0; k < wrongIdList.size(); k++) {
                                    if (TextUtils.equals(wrongIdList.get(k), id)) {
                                        flag = true;
                                    }
                                }
                            }
                            if(!flag){
                                // m-- makes the next pass read the element that moved into slot m.
                                tests.remove(m);
                                m--;
                            }
                        }
                    }
                    // resume: restore position and previously selected answers
                    if(999==from&&tests!=null&&tests.size()>0){

                        for(int m = 0 ; m < tests.size(); m++){
                            String id=tests.get(m).getId();
                            // Example: tests [a,b,c] with tId c gives goOnPosition 2; if tId
                            // matches no test, the position stays 0.
                            if(TextUtils.equals(tId,id)){
                                goOnPosition=m;
                            }
                            if(goOnList!=null&&goOnList.size()>0){
                                for(int r=0;r<goOnList.size();r++){
                                    String id2=goOnList.get(r).gettId();
                                    // A goOnList entry for test b with answer id x marks choice x
                                    // of b as selected, and that flag travels in tests to the
                                    // fragments and the report.
                                    if(TextUtils.equals(id2,id)){
                                        if(tests.get(m).getChoiceList()!=null&&tests.get(m).getChoiceList().size()>0){
                                            for(int p=0;p<tests.get(m).getChoiceList().size();p++){
                                                if(TextUtils.equals(tests.get(m).getChoiceList().get(p).getId(),goOnList.get(r).getAnswerId())){
                                                    tests.get(m).getChoiceList().get(p).setSelected(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A new adapter is set each time the list is rebuilt.
            myPagerAdapter=new MyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(myPagerAdapter);
            // onPageSelected is not called for the first page after setAdapter, so the first
            // test's passage and title are shown here.
            if (tests.size() > 0) {
                PassageRead section=getCurrentPassageByTestId(tests.get(0).getId());
                if(section!=null&& !TextUtils.isEmpty(section.getName())){
                    tvSectionName.setText(section.getName());
                    String data= section.getContent();
                    tvSectionContent.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8", "UTF-8", null);
                }
                testTitle.setText(tests.get(0).getsNumber() + "." + tests.get(0).getTitle());
            }
            // A nonzero position fires onPageSelected, which updates the passage, the title and
            // the submit bar for the resumed test.
            if(0!=goOnPosition){
                viewPager.setCurrentItem(goOnPosition);
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0&&http.getSectionReads()!=null&&http.getSectionReads().size()>0){
            passages.clear();
            tests.clear();
            for (int i=0;i<http.getSectionReads().size();i++){
                SectionRead item=http.getSectionReads().get(i);
                passages.addAll(item.getPassList());
                for (int j=0;j<item.getPassList().size();j++){
                    PassageRead pass=item.getPassList().get(j);
                    tests.addAll(pass.getTestList());
                    // keep only the tests listed as wrong
                    if(99==from&&tests!=null&&tests.size()>0){
                        for(int m = 0 ; m < tests.size() ; m++){
                            String id=tests.get(m).getId();
                            boolean flag=false;
                            if(wrongIdList!=null&&wrongIdList.size()>0) {
                                for (int k = 0; k < wrongIdList.size(); k++) {
                                    if (TextUtils.equals(wrongIdList.get(k), id)) {
                                        flag = true;
                                    }
                                }
                            }
                            if(!flag){
                                tests.remove(m);
                                m--;
                            }
                        }
                    }
                    // resume: restore position and previously selected answers
                    if(999==from&&tests!=null&&tests.size()>0){

                        for(int m = 0 ; m < tests.size(); m++){
                            String id=tests.get(m).getId();
                            if(TextUtils.equals(tId,id)){
                                goOnPosition=m;
                            }
                            if(goOnList!=null&&goOnList.size()>0){
                                for(int r=0;r<goOnList.size();r++){
                                   String id2=goOnList.get(r).gettId();
                                    if(TextUtils.equals(id2,id)){
                                        if(tests.get(m).getChoiceList()!=null&&tests.get(m).getChoiceList().size()>0){
                                            for(int p=0;p<tests.get(m).getChoiceList().size();p++){
                                                if(TextUtils.equals(tests.get(m).getChoiceList().get(p).getId(),goOnList.get(r).getAnswerId())){
                                                    tests.get(m).getChoiceList().get(p).setSelected(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            myPagerAdapter=new MyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(myPagerAdapter);
            if (tests.size() > 0) {
                PassageRead section=getCurrentPassageByTestId(tests.get(0).getId());
                if(section!=null&& !TextUtils.isEmpty(section.getName())){
                    tvSectionName.setText(section.getName());
                    String data= section.getContent();
                    tvSectionContent.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8", "UTF-8", null);
                }
                testTitle.setText(tests.get(0).getsNumber() + "." + tests.get(0).getTitle());
            }
            if(0!=goOnPosition){
                viewPager.setCurrentItem(goOnPosition);
            }
        }
        // Clears the in-progress record and isOutOfMind, then opens the report with tests and
        // http's sections and finishes.
        if(requestCode == 1){
            SharedPrefsUtil.putValue(this, "realExamPaperId", null);
            SharedPrefsUtil.putValue(this,"realExamType",0);
            isOutOfMind=false;
            Intent intent = new Intent(RealExamRead3Activity.this, RealExamReadReportActivity.class);
            intent.putExtra("list", (Serializable) tests);
            intent.putExtra("sections", http.getSectionReads());
            intent.putExtra("paperId", paperId);
            intent.putExtra("paperName", paperName);
            intent.putExtra("recordId", recordId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * URL-encodes str as UTF-8 and returns an empty string if that encoding is unsupported.
     */
    private String fmtString(String str) {

        String notice = "";
        try {

            notice = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        return notice;
    }
    /**
     * Finds the passage whose test list contains testId, searching the same source the pages came
     * from; it returns the first match, or null when there are no sections or no test matches.
     */
    private PassageRead getCurrentPassageByTestId(String testId) {
        if("cache".equals(cache)){
            if(utils.qryWsldForId(paperId).get(0).getSectionReads()!=null){
                for(int i=0;i<utils.qryWsldForId(paperId).get(0).getSectionReads().size();i++){
                    SectionRead item=utils.qryWsldForId(paperId).get(0).getSectionReads().get(i);
                    for(int j=0;j<item.getPassList().size();j++){
                        PassageRead pass=item.getPassList().get(j);
                        for(int k=0;k<pass.getTestList().size();k++){
                            TestRead test=pass.getTestList().get(k);
                            if(testId.equals(test.getId())){
                                return pass;
                            }
                        }
                    }
                }
            }
        }else {
            if (http.getSectionReads() != null) {
                for (int i = 0; i < http.getSectionReads().size(); i++) {
                    SectionRead item = http.getSectionReads().get(i);
                    for (int j = 0; j < item.getPassList().size(); j++) {
                        PassageRead pass = item.getPassList().get(j);
                        for (int k = 0; k < pass.getTestList().size(); k++) {
                            TestRead test = pass.getTestList().get(k);
                            if (testId.equals(test.getId())) {
                                return pass;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }
    /**
     * Same search as getCurrentPassageByTestId, but it returns the enclosing section instead of
     * the passage.
     */
    private SectionRead getCurrentSectionByTestId(String testId) {
        if("cache".equals(cache)){
            if(utils.qryWsldForId(paperId).get(0).getSectionReads()!=null){
                for(int i=0;i<utils.qryWsldForId(paperId).get(0).getSectionReads().size();i++){
                    SectionRead item=utils.qryWsldForId(paperId).get(0).getSectionReads().get(i);
                    for(int j=0;j<item.getPassList().size();j++){
                        PassageRead pass=item.getPassList().get(j);
                        for(int k=0;k<pass.getTestList().size();k++){
                            TestRead test=pass.getTestList().get(k);
                            if(testId.equals(test.getId())){
                                return item;
                            }
                        }
                    }
                }
            }
        }else {
            if (http.getSectionReads() != null) {
                for (int i = 0; i < http.getSectionReads().size(); i++) {
                    SectionRead item = http.getSectionReads().get(i);
                    for (int j = 0; j < item.getPassList().size(); j++) {
                        PassageRead pass = item.getPassList().get(j);
                        for (int k = 0; k < pass.getTestList().size(); k++) {
                            TestRead test = pass.getTestList().get(k);
                            if (testId.equals(test.getId())) {
                                return item;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
    private void initView() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPostion = i;
                TestRead test = tests.get(i);
                PassageRead section=getCurrentPassageByTestId(test.getId());
                tvSectionName.setText(section.getName());
                String data=section.getContent();
                tvSectionContent.loadDataWithBaseURL(null, data, "text/html; charset=UTF-8", "UTF-8", null);
                testTitle.setText(tests.get(i).getsNumber() + "." + tests.get(i).getTitle());
                // The submit bar shows only on the last test; for example, with 5 tests it appears
                // on page index 4 and hides on any other page.
                if (i == tests.size() - 1) {
                    llJiaojuan.setVisibility(View.VISIBLE);
                } else {
                    llJiaojuan.setVisibility(View.GONE);
                }



            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tvJiaojuan.setOnClickListener(onClickListener);

    }


    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("阅读");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isOutOfMind stays true unless from is 99 or the quit or submit button was used. It is
        // what keeps the paper recorded so it can be resumed after the activity is destroyed.
        if (isOutOfMind) {
            SharedPrefsUtil.putValue(this, "realExamPaperId", paperId);
            SharedPrefsUtil.putValue(this,"realExamType",2);
        }
    }
    /**
     * FragmentStatePagerAdapter keeps only nearby fragments and saves the state of the others, so
     * getItem may be called again for a position after it has been left.
     */
    private  class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Subject type 01 gets RealExamReadChoiceFragment1, 02 gets
            // RealExamReadChoiceFragment2, and any other value gets RealExamReadChoiceFragment3;
            // each receives the full tests list, its position and recordId.
            TestRead test = tests.get(position);
            BaseFragment fragment;
            try{
                if(test.getSubjectType().equals("01")){
                    fragment = RealExamReadChoiceFragment1.newInstance(tests, position,recordId);
                }else if(test.getSubjectType().equals("02")){
                    fragment = RealExamReadChoiceFragment2.newInstance(tests, position,recordId);
                }else{
                    fragment = RealExamReadChoiceFragment3.newInstance(tests, position,recordId);
                }
            }catch (Exception e){
                fragment=new RealExamReadChoiceFragment1();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Reports zero pages when tests is null.
            return tests == null ? 0 : tests.size();
        }
    }

}
