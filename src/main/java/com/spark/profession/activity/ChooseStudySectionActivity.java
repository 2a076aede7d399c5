/*
 * Lets the user pick a study section and opens the matching home screen. onCreate sends an init
 * request and, while it runs, fills the list from the sections cached in shared preferences. When
 * request code 4 succeeds, the server's section list replaces the adapter's data and overwrites
 * the cache. A download service is also started if the server reports a higher version code.
 * Tapping a row stores the section value in AppHolder, starts the next activity and finishes this
 * one.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.LevelType;
import com.spark.profession.http.InitHttp;
import com.spark.profession.updateversion.DownloadAPKService;
import com.spark.profession.updateversion.VersionBean;
import com.spark.profession.utils.SharedPrefsUtil;
import com.britetec.baselibrary.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseStudySectionActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.tvCet4)
    TextView tvCet4;
    @InjectView(R.id.tvCet6)
    TextView tvCet6;
    @InjectView(R.id.tvEnterXinghuo)
    TextView tvEnterXinghuo;
    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.tvKaoYan)
    TextView tvKaoYan;

    private InitHttp http;
    private SectionListAdapter sectionListAdapter;
    /**
     * Starts empty so the adapter has a non-null list even when nothing is cached.
     */
    private List<LevelType> sectionCaches = new ArrayList<>();

    private LevelType selectedSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_study_section);
        ButterKnife.inject(this);
        http = new InitHttp(this, this);
        // The reply arrives later through onRequestSuccess, so the cached list built below is what
        // the user sees first.
        http.requestInitInfo("", DeviceUtil.getDeviceIMSI(this), DeviceUtil.getLocalVersionCode(this), 0);
        showProgress(true);

        // Cache layout: "sectionNum" holds the count, and section i is stored as "sectionV"+i
        // (value) and "sectionN"+i (name). With sectionNum 3 this reads sectionV0 to sectionV2 and
        // sectionN0 to sectionN2. A missing count reads as 0 and leaves the list empty.
        int sectionNum = SharedPrefsUtil.getValue(this, "sectionNum", 0);
        for (int j = 0; j < sectionNum; j++) {
            LevelType section = new LevelType();
            section.setValue(SharedPrefsUtil.getValue(this, "sectionV" + j, ""));
            section.setName(SharedPrefsUtil.getValue(this, "sectionN" + j, ""));
            sectionCaches.add(section);
        }

        sectionListAdapter = new SectionListAdapter(sectionCaches);
        listView.setAdapter(sectionListAdapter);
    }

    @Override
    public void onRequestSuccess(int reqCode) {
        super.onRequestSuccess(reqCode);
        if (reqCode == 4) {
            LevelType section;
            // The adapter now points at the server's list, and sectionCaches is left unchanged.
            sectionListAdapter.setSections(http.getInitInfo().getSectionList());
            // The stored count bounds later reads. If the server returns 2 sections after an
            // earlier 3, the leftover sectionV2 and sectionN2 entries are ignored on the next
            // start.
            SharedPrefsUtil.putValue(this, "sectionNum", http.getInitInfo().getSectionList().size());
            for (int i = 0; i < http.getInitInfo().getSectionList().size(); i++) {
                section = http.getInitInfo().getSectionList().get(i);
                SharedPrefsUtil.putValue(this, "sectionV" + i, section.getValue());
                SharedPrefsUtil.putValue(this, "sectionN" + i, section.getName());
            }
            // A newer version on the server is downloaded; its "versionUpdate" broadcast then offers it.
            VersionBean versionBean = http.getVersionBean();
            // Example: a server code of 12 against an installed 11 starts DownloadAPKService with
            // the bean as an extra. An equal or lower code, or no bean at all, skips the download.
            if (versionBean != null && versionBean.getVersionCode() > DeviceUtil.getLocalVersionCode(this)) {
                Intent intent = new Intent(this, DownloadAPKService.class);
                intent.putExtra("versionBean", versionBean);
                startService(intent);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only forwards the click to the analytics agent; no further action follows.
        VdsAgent.onClick(this, v);
    }

    /**
     * Shows one titled row per LevelType. It reads from whichever list it was last given, so
     * setSections swaps the data by reference. A null list counts as zero rows.
     */
    private class SectionListAdapter extends BaseAdapter {
        private List<LevelType> sections;

        public SectionListAdapter(List<LevelType> list) {
            sections = list;
        }

        public void setSections(List<LevelType> sections) {
            this.sections = sections;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sections == null ? 0 : sections.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are not exposed through the adapter; getView reads sections directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ChooseStudySectionActivity.this).inflate(R.layout.section_item, parent, false);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final LevelType section = sections.get(position);
            viewHolder.tvTitle.setText(section.getName());
            // The section value picks the background: "01" and "02" each get their own image, and
            // any other value, including null, gets the third image.
            if ("01".equals(section.getValue())) {
                viewHolder.tvTitle.setBackgroundResource(R.drawable.welcome_ct4);
            } else if ("02".equals(section.getValue())) {
                viewHolder.tvTitle.setBackgroundResource(R.drawable.welcome_ct6);
            } else {
                viewHolder.tvTitle.setBackgroundResource(R.drawable.welcome_kaoyan);
            }

            // A new listener is attached on every bind so that it captures the section at this
            // position, not the one the recycled view showed before.
            viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    AppHolder.getInstance().setLevelType(section.getValue());
                    // Requires a non-null section value, or equals throws here. The selected state
                    // follows whatever AppHolder returns right after the set.
                    if (section.getValue().equals(AppHolder.getInstance().getLevelType())) {
                        viewHolder.tvTitle.setSelected(true);
                    } else {
                        viewHolder.tvTitle.setSelected(false);
                    }
                    // Value "03" leads to KaoYanHomeActivity, and every other value leads to
                    // HomeActivity.
                    if ("03".equals(section.getValue())) {
                        Intent intent = new Intent(ChooseStudySectionActivity.this, KaoYanHomeActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ChooseStudySectionActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }
                    notifyDataSetChanged();
                    // Finishing takes this chooser off the back stack, so pressing back on the
                    // home screen does not return here.
                    finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            View view;
            TextView tvTitle;
        }
    }
}
