/*
 * Shows the subtitle-listening list and caches the downloaded list to a local file. onCreate
 * starts the network request, attaches an adapter that shows zero rows until data arrives, and
 * makes sure the cache file exists. When request code 1 succeeds, the list is shown and a
 * background thread serializes it into the cache file. That thread reports the outcome to the
 * main-thread handler, which closes the progress dialog. Tapping a row opens the detail screen and
 * passes it only the row index and a "simple_list" source tag.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.ListenArea;
import com.spark.profession.http.ListenAreaHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SimpleWordScreenListActivity extends BaseActivity {
    private ListView listView;
    private MyListAdapter mAdapter;

    private ArrayList<ListenArea> listenAreas;
    /**
     * The request helper gets this activity twice, and success comes back through
     * onRequestSuccess.
     */
    private ListenAreaHttp http = new ListenAreaHttp(this, this);
    /**
     * Kept as a field so the catch block in the writer thread can close the same stream it opened.
     */
    private ObjectOutputStream oos;
    /**
     * Cache target for the serialized list. It is set in onCreate and written from the background
     * thread.
     */
    private File file;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_word_screen_list);
        listView = (ListView) findViewById(R.id.listView);
        // The adapter is attached right after this call and reports zero rows while listenAreas is
        // still null.
        http.requestSimpleWordScreenList();
        showProgress(true);
        mAdapter = new MyListAdapter();
        listView.setAdapter(mAdapter);



        try {
            // The parent folder is created before the file, because createNewFile fails when the
            // directory is missing. Any IOException here is ignored, so the file may not exist
            // later.
            file = new File(Environment.getExternalStorageDirectory().getPath() + "/Spark/simple_subtitle.txt");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (IOException e) {
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Only request code 1 carries the list. Other codes only reach the base class.
        if (1 == requestCode) {
            listenAreas = (ArrayList<ListenArea>) http.getListenListSimple();
            // The list is shown first and then cached, so the rows appear while the progress text
            // is still up.
            mAdapter.notifyDataSetChanged();

            showProgressWithText(true, "数据处理中...");


            // Cache the list to a file off the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An empty or null list skips the write but still sends 1604, so the
                        // progress dialog is always dismissed.
                        if (listenAreas != null && listenAreas.size() > 0) {
                            oos = new ObjectOutputStream(new FileOutputStream(file));
                            oos.writeObject(listenAreas);
                            // Message 1604 is sent right after writeObject and before close.
                            handler.sendEmptyMessage(1604);
                            oos.close();
                        } else {
                            handler.sendEmptyMessage(1604);
                        }

                    } catch (Exception e) {
                        Log.i("json", "oos写对象IO异常...");
                        // On failure, 1605 also dismisses the progress. The close inside its own
                        // try covers oos still being null, or a stream that is already broken.
                        handler.sendEmptyMessage(1605);
                        try {
                            oos.close();
                        } catch (Exception e1) {
                        }
                    }
                }
            }).start();


        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("字幕听力");
    }

    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView can be drawn before the request
            // finishes.
            return listenAreas == null ? 0 : listenAreas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, because rows have no id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled. The holder saved in the view's tag avoids a second findViewById
            // when a view is reused.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(SimpleWordScreenListActivity.this).inflate(R.layout.item_listen_area, parent, false);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ListenArea listenArea = listenAreas.get(position);
            viewHolder.title.setText(listenArea.getName());
            // A new listener is set on every bind so that it captures this row's current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(SimpleWordScreenListActivity.this, WordScreenListenDetailActivity.class);
                    // Only the index is sent, so the receiver has to find the item by position in
                    // its own data.
                    intent.putExtra("position", position);
                    intent.putExtra("from", "simple_list");
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView title;
        }
    }

    /**
     * The handler is created during construction on the main thread, so its messages run there and
     * can touch the progress UI. Both 1604 and 1605 end up doing the same thing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1604:
                    showProgressWithText(false, "");
                    break;
                case 1605:
                    showProgressWithText(false, "");
                    break;
                default:
                    break;
            }
        }
    };
}
