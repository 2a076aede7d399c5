/*
 * Lists the items of one SimpleSeries passed in the intent and sends each tap to a screen chosen
 * by the series type. The series arrives under "data" and a sub-category code arrives under
 * "chType". onCreate reads both and binds the adapter to the series' data list. onStart picks the
 * header title from the type, plus the first item's types value or the chType code. Types not
 * matched in the click listener, such as "xxsp", get a title but no action when an item is tapped.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.SimpleSeries;

import java.util.ArrayList;
import java.util.List;

public class SimpleWritingActivity extends BaseActivity {
    private SimpleSeries simpleSeries;
    private ListView listView;
    private SimplesAdapter simplesAdapter;
    private List<SimpleSeries.SimpleData> datas;
    /**
     * Series type code. It decides both the click target and the title.
     */
    private String type;
    /**
     * Sub-category code. It is only checked when type is "ch", to name the vocabulary group.
     */
    private String chType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_writing);
        listView = (ListView) findViewById(R.id.ListView);
        // A missing "data" extra makes the next line fail, so every caller must send the series.
        simpleSeries = (SimpleSeries) getIntent().getSerializableExtra("data");
        chType = getIntent().getStringExtra("chType");
        type = simpleSeries.getType();
        datas = simpleSeries.getDataInfo();
        simplesAdapter = new SimplesAdapter();
        listView.setAdapter(simplesAdapter);
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // "xzfy" items open as web pages, using the item's url and name.
                if ("xzfy".equals(type)) {
                    Intent intent = new Intent(SimpleWritingActivity.this, ProgressWebViewActivity.class);
                    intent.putExtra("url", datas.get(position).getUrl());
                    intent.putExtra("title", datas.get(position).getName());
                    startActivity(intent);
                } else if ("ch".equals(type)) {
                    Intent intent = new Intent(SimpleWritingActivity.this, SimpleListenDetailActivity.class);
                    intent.putExtra("name", datas.get(position).getName());
                    // For "ch", the item's content, not its url, goes under the "url" key.
                    intent.putExtra("url", datas.get(position).getContent());
                    startActivity(intent);
                } else if ("jxz".equals(type)) {
                    Intent intent = new Intent(SimpleWritingActivity.this, SimpleWritingDetailActivity.class);
                    // The cast needs the list from getDataInfo to really be an ArrayList, or it
                    // fails when tapped. The whole list goes with the position so the detail
                    // screen can step between items.
                    intent.putExtra("datas", (ArrayList<SimpleSeries.SimpleData>) datas);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Titles depend on the type, so the header text is set here instead of in onCreate.
        if ("xzfy".equals(type)) {
            if (datas.size() > 0) {
                // For "xzfy", only the first item's types value (0, 1 or 2) names the whole list.
                // For example, if the first item has types 1, the title is "简翻译". An empty list or
                // any other value keeps the default header.
                if (datas.get(0).getTypes() == 0) {
                    setHeadTitle("简写作");
                } else if (datas.get(0).getTypes() == 1) {
                    setHeadTitle("简翻译");
                } else if (datas.get(0).getTypes() == 2) {
                    setHeadTitle("简阅读");
                }
            }
        } else if ("ch".equals(type)) {
            if (datas.size() > 0) {
                // The three known chType codes get their own titles. Any other code falls back to
                // the general listening-vocabulary title, but only when the list is not empty.
                if ("DTJ161-59".equals(chType)) {
                    setHeadTitle("新闻词汇");
                } else if ("DTJ161-60".equals(chType)) {
                    setHeadTitle("对话词汇");
                } else if ("DTJ161-61".equals(chType)) {
                    setHeadTitle("短文词汇");
                } else {
                    setHeadTitle("听力词汇");
                }
            }
        } else if ("jxz".equals(type)) {
            setHeadTitle("简写作");
        } else if ("xxsp".equals(type)) {
            setHeadTitle("简视频");
        }
    }

    class SimplesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handler uses only position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // The layout is inflated with no parent, and the holder is kept in the tag for
                // reuse.
                convertView = View.inflate(SimpleWritingActivity.this, R.layout.item_simple, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SimpleSeries.SimpleData simpleData = datas.get(position);
            viewHolder.textView.setText(simpleData.getName());
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

}
