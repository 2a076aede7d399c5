/*
 * Lists the papers of a series and opens the chosen one in SimpleExamActivity. onCreate takes the
 * SimpleSeries passed under the "data" extra and gives its data list to the adapter, and onStart
 * picks a title from the first paper's name. Each row's click sends that paper's ID, content,
 * level type and name as the extras SimpleExamActivity reads.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.SimpleSeries;

import java.util.List;

public class SimpleExamOnlineActivity extends BaseActivity {

    private List<SimpleSeries.SimpleData> dataList;
    private SimpleSeries simpleSeries;
    private ListView lv_paper_list;
    private SimplePaperAdapter paperAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_exam_online);
        // The caller must supply a series under "data", since getDataInfo is called on it
        // directly. A null data list is tolerated by the adapter, which then reports zero rows.
        simpleSeries = (SimpleSeries) getIntent().getSerializableExtra("data");
        dataList = simpleSeries.getDataInfo();
        lv_paper_list = (ListView) findViewById(R.id.lv_paper_list);
        paperAdapter=new SimplePaperAdapter();
        lv_paper_list.setAdapter(paperAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The title depends only on the first paper. A name containing either marker string
            // gives the special title, while any other name, an empty list, or an exception while
            // reading the name gives the default.
            if (dataList != null && dataList.size() > 0) {
                if (dataList.get(0).getName().contains("赠品") || dataList.get(0).getName().contains("600题")) {
                    setHeadTitle("赠品600题");
                }else {
                    setHeadTitle("在线做题");
                }
            }else {
                setHeadTitle("在线做题");
            }

        } catch (Exception e) {
            setHeadTitle("在线做题");
        }

    }

    private class SimplePaperAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read their paper from dataList by position, not through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated and its holder stored as the tag only when
            // convertView is null, and otherwise the stored holder is reused.
            SimplePaperViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(SimpleExamOnlineActivity.this, R.layout.item_simple_paper, null);
                holder = new SimplePaperViewHolder();
                holder.tv_simple_paper_name = (TextView) convertView.findViewById(R.id.tv_simple_paper_name);
                convertView.setTag(holder);
            } else {
                holder = (SimplePaperViewHolder) convertView.getTag();
            }

            holder.tv_simple_paper_name.setText(dataList.get(position).getName());

            // The listener is replaced on every bind, so a recycled row opens the paper now at its
            // position rather than the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(SimpleExamOnlineActivity.this, SimpleExamActivity.class);
                    intent.putExtra("paperId", dataList.get(position).getId());
                    intent.putExtra("content", dataList.get(position).getContent());
                    intent.putExtra("levelType", dataList.get(position).getLevelType());
                    intent.putExtra("paperName", dataList.get(position).getName());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class SimplePaperViewHolder {
            TextView tv_simple_paper_name;
        }
    }

}
