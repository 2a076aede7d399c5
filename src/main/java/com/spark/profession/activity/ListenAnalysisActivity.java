/*
 * Shows the analysis of a set of listening tests, one pager page per test, with a header above the
 * pager giving the section name, the section content and the test's number. onCreate reads the
 * tests, their sections and two flags from the launching intent, fills the header for the first
 * test, and then hands the test list to a FragmentStatePagerAdapter. The page-change listener
 * refills the header whenever another test is selected. Both header updates find the section
 * through getCurrentSectionByTestId, and the cache flag decides whether section content is shown
 * as stored text or parsed as HTML, and which fragment factory each page uses.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.PassageListen;
import com.spark.profession.entity.SectionListen;
import com.spark.profession.entity.TestListen;
import com.spark.profession.fragment.ListenAnalysisFragment;

import java.util.List;

public class ListenAnalysisActivity extends BaseActivity {
    @InjectView(R.id.sectionName)
    TextView sectionName;
    @InjectView(R.id.sectionContent)
    TextView sectionContent;
    @InjectView(R.id.testNum)
    TextView testNum;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.slidingUpPanelLayout)
    SlidingUpPanelLayout slidingUpPanelLayout;
    /**
     * Set once in onCreate from the intent extras and read later by the adapter and the listener,
     * so the order of tests is the page order.
     */
    private List<TestListen> tests;
    private List<SectionListen> sections;
    private String cache;
    private String paperName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_analysis);
        ButterKnife.inject(this);

        tests= (List<TestListen>) getIntent().getSerializableExtra("tests");
        sections= (List<SectionListen>) getIntent().getSerializableExtra("sections");
        cache = getIntent().getStringExtra("cache");
        paperName = getIntent().getStringExtra("paperName");

        // The header is filled only when sections is present and non-empty; otherwise the three
        // header views keep their layout text until another page is selected.
        if (null!=sections&&sections.size()>0){
            sectionName.setText(getCurrentSectionByTestId(tests.get(0).getId()).getName());
            // When the intent's cache extra equals "cache" the content is set as it is; any other
            // value, including a missing extra, treats it as HTML markup.
            if ("cache".equals(cache)){
                sectionContent.setText(getCurrentSectionByTestId(tests.get(0).getId()).getContent());
            }else {
                sectionContent.setText(Html.fromHtml(getCurrentSectionByTestId(tests.get(0).getId()).getContent()));
            }
            testNum.setText(tests.get(0).getsNumber()+"");
        }

        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Looks up the section again for the test at the newly selected position, so
                // moving from a test in one section to a test in the next switches the header.
                sectionName.setText(getCurrentSectionByTestId(tests.get(position).getId()).getName());
                if ("cache".equals(cache)){
                    sectionContent.setText(getCurrentSectionByTestId(tests.get(position).getId()).getContent());
                }else {
                    sectionContent.setText(Html.fromHtml(getCurrentSectionByTestId(tests.get(position).getId()).getContent()));
                }
                testNum.setText(tests.get(position).getsNumber()+"");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    // Returns the first section whose passages contain the test with the given id
    private SectionListen getCurrentSectionByTestId(String testId){
        SectionListen sectionListen=null;

        // Nested scan of sections, then passages, then tests. For example, with section A holding
        // tests a1 and a2 and section B holding b1, the id of b1 finishes A without a match and
        // returns B. A null sections list or no match leaves the null result.
        if (null!=sections){
            for (int i=0;i<sections.size();i++){
                SectionListen section=sections.get(i);
                for (int j=0;j<section.getPassList().size();j++){
                    PassageListen passageListen=section.getPassList().get(j);
                    for (int k=0;k<passageListen.getTestList().size();k++){
                        TestListen testTmp=passageListen.getTestList().get(k);
                        if (testId.equals(testTmp.getId())){
                            return section;
                        }
                    }
                }
            }
        }

        return sectionListen;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("听力-解析");
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // In cache mode each page also receives the cache flag and the paper name; otherwise
            // the fragment is built from the test alone.
            if ("cache".equals(cache)){
                return ListenAnalysisFragment.newInstance(tests.get(position),cache,paperName);
            }else {
                return ListenAnalysisFragment.newInstance(tests.get(position));
            }
        }

        @Override
        public int getCount() {
            // A null test list yields zero pages instead of failing.
            return null == tests ? 0 : tests.size();
        }
    }
}
