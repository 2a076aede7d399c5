/*
 * Shows the analysis of reading questions: a pager holds one ReadAnalysisFragment per test. The
 * header shows the name of the section containing the current test, a passage page in a WebView
 * and the test's number. The tests, sections, cache flag and paper name come from intent extras.
 * On every page change the section is found by searching the sections for the selected test's id,
 * and the WebView loads either a local HTML file or a passage translation URL.
 */
package com.spark.profession.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.PassageRead;
import com.spark.profession.entity.SectionRead;
import com.spark.profession.entity.TestRead;
import com.spark.profession.fragment.ReadAnalysisFragment;

import java.util.List;

public class ReadAnalysisActivity extends BaseActivity {

    @InjectView(R.id.sectionName)
    TextView sectionName;
    @InjectView(R.id.sectionContent)
    WebView sectionContent;
    @InjectView(R.id.testNum)
    TextView testNum;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.slidingUpPanelLayout)
    SlidingUpPanelLayout slidingUpPanelLayout;

    /**
     * All four are read from intent extras in onCreate; cache equal to "cache" selects local HTML
     * files for the WebView and is passed on to each fragment.
     */
    private List<TestRead> tests;
    private List<SectionRead> sections;
    private String cache;
    private String paperName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_analysis);
        ButterKnife.inject(this);
        tests = (List<TestRead>) getIntent().getSerializableExtra("tests");
        sections = (List<SectionRead>) getIntent().getSerializableExtra("sections");
        cache = getIntent().getStringExtra("cache");
        paperName = getIntent().getStringExtra("paperName");
        if (sections != null && sections.size() > 0) {
            // The header is filled for the first test here because the pager starts on page 0
            // without calling onPageSelected for it. Reading tests.get(0) relies on tests being
            // non-empty whenever sections are.
            sectionName.setText(getCurrentSectionByTestId(tests.get(0).getId()).getName());
            try {
                if ("cache".equals(cache)) {
                    // Local file path from level type, paper name and section name, e.g.
                    // .../<level>/<paper>/<section>.html.
                    sectionContent.loadUrl("file:/sdcard/Spark/spark_webview3_cache/" + AppHolder.getInstance().getLevelType() + "/" + paperName + "/" + getCurrentSectionByTestId(tests.get(0).getId()).getName() + ".html");
                } else {
                    // Online mode starts with the first passage of that section.
                    sectionContent.loadUrl(getCurrentSectionByTestId(tests.get(0).getId()).getPassList().get(0).getTranslationUrl());
                }
            } catch (Exception e) {
            }
            testNum.setText(tests.get(0).getsNumber() + "");
        }
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page i maps to tests[i], the same list the adapter builds fragments from, so the
                // header and the page stay in step.
                String id = tests.get(i).getId();
                SectionRead sectionRead = getCurrentSectionByTestId(id);
                sectionName.setText(sectionRead.getName());
                try {
                    if ("cache".equals(cache)) {
                        sectionContent.loadUrl("file:/sdcard/Spark/spark_webview3_cache/" + AppHolder.getInstance().getLevelType() + "/" + paperName + "/" + getCurrentSectionByTestId(tests.get(i).getId()).getName() + ".html");
                    } else {
                        // Online mode uses the translation of the passage that holds this test, or
                        // the section's first passage when no passage matches.
                        String translationUrl = getTranslationUrlById(id, sectionRead);
                        if (translationUrl != null) {
                            sectionContent.loadUrl(translationUrl);
                        } else {
                            sectionContent.loadUrl(sectionRead.getPassList().get(0).getTranslationUrl());
                        }
                    }
                } catch (Exception e) {
                }
                testNum.setText(tests.get(i).getsNumber() + "");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


    }


    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("阅读-解析");
    }


    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // In cache mode the fragment also gets the flag and the paper name.
            return "cache".equals(cache) ? ReadAnalysisFragment.newInstance(tests.get(position), "cache", paperName) : ReadAnalysisFragment.newInstance(tests.get(position));
        }

        @Override
        public int getCount() {
            // A missing tests extra gives an empty pager instead of an error.
            return tests == null ? 0 : tests.size();
        }
    }

    /**
     * Walks the sections, then their passages, then their tests, and returns the first section
     * that holds a test with this id; it returns null when sections is null or nothing matches.
     */
    private SectionRead getCurrentSectionByTestId(String testId) {
        String id = testId;
        if (sections != null) {
            for (int i = 0; i < sections.size(); i++) {
                SectionRead sectionRead = sections.get(i);
                for (int j = 0; j < sectionRead.getPassList().size(); j++) {
                    PassageRead passageRead = sectionRead.getPassList().get(j);
                    for (int k = 0; k < passageRead.getTestList().size(); k++) {
                        TestRead testRead = passageRead.getTestList().get(k);
                        if (id.equals(testRead.getId())) {
                            return sectionRead;
                        }

                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches only the given section's passages; the null result tells onPageSelected to fall
     * back to the first passage.
     */
    private String getTranslationUrlById(String id, SectionRead sectionRead) {
        String url = null;
        for (PassageRead passageRead : sectionRead.getPassList()) {
            for (TestRead testRead : passageRead.getTestList()) {
                if (testRead.getId().equals(id)) {
                    return passageRead.getTranslationUrl();
                }
            }
        }
        return url;
    }
}
