/*
 * Requests the writing and translation lists for the current user and level, then shows each as
 * numbered groups of ten in two collapsible lists toggled by their header texts. Results arrive
 * through onRequestSuccess, type 0 for writing and 1 for translation; until then both lists are
 * null and both adapters report no rows. Tapping a group opens WriteActivity or TranslateActivity
 * with the whole list and the index of the group's first item, so the detail screen can step past
 * the end of the group.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Translate;
import com.spark.profession.entity.Write;
import com.spark.profession.http.TranslateListHttp;
import com.spark.profession.http.WriteListHttp;
import com.britetec.baselibrary.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class WriteAndTranslateListActivity extends BaseActivity {


    private WriteListHttp writeListHttp;

    private TranslateListHttp translateListHttp;

    private WriteAdapter writeAdapter;

    private TranslateAdapter translateAdapter;


    private List<Write> writeList;

    private List<Translate> translateList;

    private NoScrollListView lvWrite;
    private NoScrollListView lvTranslate;
    private TextView tvWrite;
    private TextView tvTranslate;


    public WriteAndTranslateListActivity() {
        // Both helpers are built before onCreate, with this activity passed as both arguments.
        writeListHttp = new WriteListHttp(this, this);
        translateListHttp = new TranslateListHttp(this, this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_and_translate_list);

        tvWrite = (TextView) findViewById(R.id.tvWrite);
        tvTranslate = (TextView) findViewById(R.id.tvTranslate);
        lvWrite = (NoScrollListView) findViewById(R.id.lvWrite);
        lvTranslate = (NoScrollListView) findViewById(R.id.lvTranslate);

        writeAdapter = new WriteAdapter();
        lvWrite.setAdapter(writeAdapter);
        translateAdapter = new TranslateAdapter();
        lvTranslate.setAdapter(translateAdapter);

        // An exception from any of these calls is swallowed and skips the steps after it,
        // including showProgress, leaving the lists empty.
        try {
            writeListHttp.requestWriteList(AppHolder.getInstance().getUser().getId(), AppHolder.getInstance().getLevelType());
            translateListHttp.requestTranslateList(AppHolder.getInstance().getUser().getId(), AppHolder.getInstance().getLevelType());
            showProgress(true);
        } catch (Exception e) {
        }

    }

    @Override
    public void onRequestSuccess(int requestType) {
        super.onRequestSuccess(requestType);
        // Each response replaces only its own list and refreshes only its own adapter, so the two
        // may arrive in either order.
        if (requestType == 0) {
            writeList = writeListHttp.getWriteList();
            writeAdapter.notifyDataSetChanged();
        }
        if (requestType == 1) {
            translateList = translateListHttp.getTranslateList();
            translateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("写作翻译");
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvWrite.setOnClickListener(this);
        tvTranslate.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == tvWrite) {
            // The header's selected state doubles as the expanded flag; each tap flips it and
            // shows or hides its list, starting from whatever state the layout sets.
            if (tvWrite.isSelected()) {
                tvWrite.setSelected(false);
                lvWrite.setVisibility(View.GONE);
            } else {
                tvWrite.setSelected(true);
                lvWrite.setVisibility(View.VISIBLE);
            }
        }
        if (v == tvTranslate) {
            if (tvTranslate.isSelected()) {
                tvTranslate.setSelected(false);
                lvTranslate.setVisibility(View.GONE);
            } else {
                tvTranslate.setSelected(true);
                lvTranslate.setVisibility(View.VISIBLE);
            }
        }
    }


    private class WriteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows are groups of ten, rounded up: 20 items give 2 rows and 25 items give 3; a null
            // or empty list gives 0.
            return writeList == null || writeList.size() == 0 ? 0 : (writeList.size() % 10 == 0 ? writeList.size() / 10 : writeList.size() / 10 + 1);
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index as a string rather than a Write.
            return "" + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final WriteViewHolder writeViewHolder;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                writeViewHolder = new WriteViewHolder();
                convertView = View.inflate(WriteAndTranslateListActivity.this, R.layout.item_expand_child_view, null);

                writeViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                writeViewHolder.time = (TextView) convertView.findViewById(R.id.time);
                writeViewHolder.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(writeViewHolder);
            } else {
                writeViewHolder = (WriteViewHolder) convertView.getTag();
            }

            final Write write = writeList.get(position);
            // Row labels come from the row index alone: row 2 shows "3" and the range "21-30".
            writeViewHolder.title.setText("" + (position + 1));
            writeViewHolder.time.setText((position * 10 + 1) + "-" + (position * 10 + 10));
            writeViewHolder.price.setText("");

            // A new listener is set on every bind, so a recycled row opens the group it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(WriteAndTranslateListActivity.this, WriteActivity.class);
                    // The cast selects putExtra's Serializable overload, so the whole list is
                    // sent, not just this group.
                    intent.putExtra("writeList", (ArrayList<Write>) writeList);
                    // Row 2 starts at index 20, the first item of its group.
                    intent.putExtra("position", position * 10);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class WriteViewHolder {
            TextView title;
            TextView time;
            TextView price;
        }
    }

    private class TranslateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Uses the same rounding as the writing list: 11 items give 2 rows.
            return translateList == null || translateList.size() == 0 ? 0 : (translateList.size() % 10 == 0 ? translateList.size() / 10 : translateList.size() / 10 + 1);
        }

        @Override
        public Object getItem(int position) {
            // Returns the Translate at the row index, or null while the list is absent or empty.
            return translateList == null || translateList.size() == 0 ? null : translateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TranslateViewHolder translateViewHolder;
            if (convertView == null) {
                translateViewHolder = new TranslateViewHolder();
                convertView = View.inflate(WriteAndTranslateListActivity.this, R.layout.item_expand_child_view, null);

                translateViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                translateViewHolder.time = (TextView) convertView.findViewById(R.id.time);
                translateViewHolder.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(translateViewHolder);
            } else {
                translateViewHolder = (TranslateViewHolder) convertView.getTag();
            }

            final Translate translate = translateList.get(position);
            // Labels follow the same scheme as the writing rows: row 0 shows "1" and "1-10".
            translateViewHolder.title.setText("" + (position + 1));
            translateViewHolder.time.setText((position * 10 + 1) + "-" + (position * 10 + 10));
            translateViewHolder.price.setText("");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens TranslateActivity with the whole translateList; as with writing, row 1
                    // starts at index 10.
                    Intent intent = new Intent(WriteAndTranslateListActivity.this, TranslateActivity.class);
                    intent.putExtra("translateList", (ArrayList<Translate>) translateList);
                    intent.putExtra("position", position * 10);
                    startActivity(intent);
                }
            });
            return convertView;
        }


        class TranslateViewHolder {
            TextView title;
            TextView time;
            TextView price;
        }
    }

}
