/*
 * Shows the list of subtitle-listening papers for one book, lets the user download each paper's
 * audio, and opens the detail screen for a paper either online or from local files. The list comes
 * from ListenAreaHttp when the device is online, or else from the database record stored under the
 * id "250", and onRequestSuccess saves each fresh list back under that id. A download runs on a
 * background thread through SystemUtils and reports progress to the visible row. It then ends in
 * cancelProgressHandler, which marks the row as done or deletes the partial folder. Each row's
 * status (0 not downloaded, 1 downloaded, 2 downloading) lives in the ListenArea objects, and
 * getView draws rows from that status together with file and database checks. The flag on the
 * current alertDialog (isShow/setShow) lets only one download run at a time.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Item;
import com.spark.profession.entity.ListenArea;
import com.spark.profession.entity.WordScreenListenDetail;
import com.spark.profession.http.ListenAreaHttp;
import com.spark.profession.http.WordScreenListenDetailHttp;
import com.spark.profession.utils.FileEdit;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.ORMLiteDaoUtils;
import com.spark.profession.utils.SystemUtils;
import com.spark.profession.widget.CustomAlertDialog1;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.britetec.baselibrary.utils.UiUtil;
import com.wq.photo.widget.FileUtil;
import com.yancy.imageselector.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for a book's listening list, started with the extras bookId, tvTitle, code and from;
 * most of its fields are state shared between the list adapter, the download thread and the
 * handler.
 */
public class WordScreenListenActivity extends BaseActivity {

    private SystemUtils utils;
    private ListView listView;
    private TextView word_tv;
    private ListenArea listenArea;
    /**
     * Last audio path checked by noitify or getView; each loop pass overwrites it, so it has no
     * lasting meaning between calls.
     */
    private File musicFile;
    /**
     * Backing list for the adapter and the source of paper ids; it stays null until a request
     * succeeds or the offline cache is read.
     */
    private ArrayList<ListenArea> listenAreas;
    private ListenAreaHttp http;
    private double amout = 17.2;
    private CustomAlertDialog1 alertDialog;
    /**
     * Total size reported by the running download through onGetFileSize, used as the progress bar
     * maximum in updateProgressRow.
     */
    private int fileSize2;
    /**
     * Id of the paper whose download was last started; updateProgressRow and updateSingleRow use
     * it to find that paper's row and its model entry.
     */
    private String downingID;
    /**
     * Label of the row whose download was last confirmed; the success branch of the handler hides
     * it.
     */
    private TextView word_downing;
    /**
     * Index of the tapped row, set before the download dialog opens and read again when the user
     * confirms.
     */
    private int word_position;
    private String path;
    private String urlsize;
    private String packageName;
    /**
     * Fetches one paper's detail; its result arrives in onRequestSuccess and is merged into
     * detail.
     */
    private WordScreenListenDetailHttp wSLDHttp;
    private String bookId;
    /**
     * Built in two stages: the confirm click sets its name and id, and a later successful detail
     * request adds the lyric list and saves it.
     */
    private WordScreenListenDetail detail;
    private String from;
    /**
     * Folder names of downloaded papers, rebuilt by getList; getPosition searches this same list,
     * so it must be filled first.
     */
    private ArrayList<String> listCache = new ArrayList<String>();
    private ORMLiteDaoUtils ormLiteDaoUtils = new ORMLiteDaoUtils(this);
    private TextView ss;

    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_area);
        ss = (TextView) findViewById(R.id.ss);

        word_tv = (TextView) findViewById(R.id.word_tv);
        utils = new SystemUtils();
        wSLDHttp = new WordScreenListenDetailHttp(this, this);
        detail = new WordScreenListenDetail();

        bookId = getIntent().getStringExtra("bookId");
        packageName = getIntent().getStringExtra("tvTitle");
        code = getIntent().getStringExtra("code");
        from = getIntent().getStringExtra("from");

        listView = (ListView) findViewById(R.id.listView);
        http = new ListenAreaHttp(this, this);

        // When the user is not logged in, only a toast is shown: no request is made, no adapter is
        // set and rows get no click listener.
        if (!LoginUtil.checkLogin(this, true)) {
            //如果没有登入：
            UiUtil.showShortToast(getApplicationContext(), "您需要登录");
        } else {
            // An empty or missing code extra leaves the request object's code unchanged.
            if (!TextUtils.isEmpty(code)) {
                http.setCode(code);
            }
            // The online request returns asynchronously through onRequestSuccess; offline, the
            // list saved by the last successful request is read at once from the record with id
            // "250".
            if (NetworkUtils.isConnected(this)) {
                http.request(bookId);
            } else {
                if (ormLiteDaoUtils.qryWsldById("250").size() > 0) {
                    listenAreas = ormLiteDaoUtils.qryWsldById("250").get(0).getListenAreas();
                }
            }

            // The adapter is attached even while listenAreas is still null, because getCount
            // returns 0 until data arrives.
            mAdapter = new MyListAdapter();
            listView.setAdapter(mAdapter);
            next();
        }


    }

    /**
     * Re-derives every row's status from the files on disk each time the screen returns, so files
     * added or removed elsewhere show up on return.
     */
    @Override
    protected void onResume() {
        noitify();
        super.onResume();
    }

    /**
     * Sets status 1 when the paper's mp3 exists and 0 otherwise, overwriting any status 2 held in
     * memory; with no list loaded it does nothing.
     */
    public void noitify() {
        if (listenAreas != null && listenAreas.size() > 0) {
            for (int i = 0; i < listenAreas.size(); i++) {
                ListenArea listenArea = listenAreas.get(i);
                if (AppHolder.getInstance().getLevelType().equals("01")) {
                    // The file name of a paper has its slashes stripped, so a paper named "Unit
                    // 1/Part A" with id "37" maps to .../spark_subtitle_listen1/Unit 1Part
                    // A/37.mp3 and never opens an extra folder level.
                    musicFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen1/" + listenArea.getName().replace("/", "") + "/" + listenArea.getId() + ".mp3");
                } else if (AppHolder.getInstance().getLevelType().equals("02")) {
                    musicFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen2/" + listenArea.getName().replace("/", "") + "/" + listenArea.getId() + ".mp3");
                }
                if (musicFile.exists()) {
                    listenAreas.get(i).setStatus(1);
                } else {
                    listenAreas.get(i).setStatus(0);
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Installs the row click handler; it runs once, after the adapter is set in onCreate.
     */
    private void next() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Passes the click on to VdsAgent before the app handles it.
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                // There are three cases, each keyed on whether the database holds a detail for
                // this paper's id: no stored detail while online opens the detail screen with the
                // whole list and the tapped position; no stored detail while offline shows a
                // notice; a stored detail opens the screen in cache mode whether or not the device
                // is online.
                if (ormLiteDaoUtils.qryWsldById(listenAreas.get(position).getId()).size() == 0
                        && NetworkUtils.isConnected(WordScreenListenActivity.this)) {
                    Intent intent = new Intent(WordScreenListenActivity.this, WordScreenListenDetailActivity.class);
                    intent.putExtra("paperId", listenAreas.get(position).getId());
                    intent.putExtra("list", listenAreas);
                    intent.putExtra("position", position);
                    intent.putExtra("from", from);
                    startActivity(intent);


                } else if (!NetworkUtils.isConnected(WordScreenListenActivity.this) && ormLiteDaoUtils.qryWsldById(listenAreas.get(position).getId()).size() == 0) {
                    CustomAlertDialog1 alertDialog = new CustomAlertDialog1(WordScreenListenActivity.this) {
                        @Override
                        public void onDialogConfirmClick() {
                            dismiss();
                        }

                        @Override
                        public void onDialogCancelClick() {
                            dismiss();
                        }
                    };
                    alertDialog.setTitle("温馨提示");
                    alertDialog.setMessage("暂无网络，该音频未下载,请在有网络的时候或者下载使用");
                    alertDialog.show();
                } else {
                    // Cache mode passes downloaded folder names in place of the paper list, so the
                    // detail screen is positioned by folder name, not by list index.
                    Intent intent = new Intent(WordScreenListenActivity.this, WordScreenListenDetailActivity.class);
                    intent.putExtra("from", "cache");
                    intent.putStringArrayListExtra("listCache", getList());
                    // getList runs on the previous argument, so listCache is filled before
                    // getPosition searches it; a name that is not found gives position 0.
                    intent.putExtra("position", getPosition(listenAreas.get(position).getName().replace("/", "")));
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Both the list request and the detail request report through this callback, and the code
     * handles only request code 0.
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        switch (requestCode) {
            case 0:
                // A detail request started from the download dialog leaves its result in wSLDHttp;
                // its lyrics are merged into detail, whose id and name were set at confirm time,
                // and then saved.
                if (wSLDHttp.getDetail() != null) {
                    detail.setLyricList(wSLDHttp.getDetail().getLyricList());
                    ormLiteDaoUtils.addWsld(detail);
                }
                // Each fresh list replaces the offline copy stored under id "250", which onCreate
                // reads when there is no network.
                listenAreas = http.getListenAreas();
                WordScreenListenDetail detail1 = new WordScreenListenDetail();
                detail1.setId("250");
                detail1.setListenAreas(listenAreas);
                ormLiteDaoUtils.addWsld(detail1);
                // Statuses are recomputed from disk with the same folder and file naming that
                // noitify and the download thread use.
                for (int i = 0; i < listenAreas.size(); i++) {
                    ListenArea listenArea = listenAreas.get(i);
                    String paperName = listenArea.getName();
                    if (paperName != null && paperName.contains("/")) {
                        paperName = paperName.replace("/", "");
                    }
                    if (AppHolder.getInstance().getLevelType().equals("01")) {
                        path = Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen1/" + paperName + "/" + listenArea.getId() + ".mp3";
                    } else if (AppHolder.getInstance().getLevelType().equals("02")) {
                        path = Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen2/" + paperName + "/" + listenArea.getId() + ".mp3";
                    }
                    // Status 1 when FileUtils.isDownload reports the built path, otherwise 0.
                    boolean isDownload = FileUtils.isDownload(path);
                    if (isDownload) {
                        listenAreas.get(i).setStatus(1);
                    } else {
                        listenAreas.get(i).setStatus(0);
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    private MyListAdapter mAdapter;

    /**
     * Draws rows from listenAreas and wires each row's download icon; it reads the outer class's
     * lists, the database and the storage folders.
     */
    class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listenAreas == null ? 0 : listenAreas.size();
        }

        @Override
        public Object getItem(int i) {
            return listenAreas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the recycled row's holder. Every visibility is set on each call, so a reused view
         * never keeps the state of another row.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(WordScreenListenActivity.this).inflate(R.layout.item_listen_area, viewGroup, false);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.word_downing = view.findViewById(R.id.word_downing);
                holder.word_ProgressBar = view.findViewById(R.id.word_ProgressBar);
                holder.word_url = view.findViewById(R.id.word_url);
                holder.word_im = view.findViewById(R.id.word_im);
                holder.word_right = view.findViewById(R.id.word_right);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Writes to the shared listenArea field, so it always holds the row bound last, not
            // the row being clicked.
            listenArea = listenAreas.get(i);
            holder.title.setText(listenArea.getName());
            holder.word_url.setText(listenArea.getAudioUrl());
            // The download icon carries the name, URL, id, progress bar and label as tags, because
            // dialog and its thread read them from the clicked view rather than from the list.
            holder.word_im.setTag(R.id.tag_first, listenArea.getName());
            holder.word_im.setTag(R.id.tag_second, listenArea.getAudioUrl());
            holder.word_im.setTag(R.id.tag_three, listenArea.getId());
            holder.word_ProgressBar.setTag(listenArea.getId());
            holder.word_im.setTag(R.id.tag_four, holder.word_ProgressBar);
            holder.word_im.setTag(R.id.tag_five, holder.word_downing);

            // Checks the file on disk first. A row shows as downloaded only if a database detail
            // stored under the paper's name also exists.
            if (AppHolder.getInstance().getLevelType().equals("01")) {
                musicFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen1/" + listenArea.getName().replace("/", "") + "/" + listenArea.getId() + ".mp3");
            } else if (AppHolder.getInstance().getLevelType().equals("02")) {
                musicFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen2/" + listenArea.getName().replace("/", "") + "/" + listenArea.getId() + ".mp3");
            }
            // Downloaded rows hide the icon and show the check mark; the status 1 branch does the
            // same when the file is missing but the database entry exists.
            if (musicFile.exists() && ormLiteDaoUtils.qryWsld(listenArea.getName()) != null
                    && ormLiteDaoUtils.qryWsld(listenArea.getName()).size() > 0) {
                holder.word_im.setVisibility(View.GONE);
                holder.word_right.setVisibility(View.VISIBLE);
                holder.word_ProgressBar.setProgress(0);
                holder.word_downing.setVisibility(View.GONE);
            } else if (listenArea.getStatus() == 1 && ormLiteDaoUtils.qryWsld(listenArea.getName()) != null
                    && ormLiteDaoUtils.qryWsld(listenArea.getName()).size() > 0) {
                holder.word_im.setVisibility(View.GONE);
                holder.word_right.setVisibility(View.VISIBLE);
                holder.word_ProgressBar.setProgress(0);
                holder.word_downing.setVisibility(View.GONE);
            } else if (listenArea.getStatus() == 0) {
                holder.word_im.setVisibility(View.VISIBLE);
                holder.word_right.setVisibility(View.GONE);
                holder.word_ProgressBar.setProgress(0);
                holder.word_downing.setVisibility(View.GONE);
            } else if (listenArea.getStatus() == 2) {
                // A downloading row shows only its label; its progress bar value is restored from
                // the model below.
                holder.word_im.setVisibility(View.GONE);
                holder.word_right.setVisibility(View.GONE);
                holder.word_downing.setText("下载中...");
                holder.word_downing.setVisibility(View.VISIBLE);

            } else {
                // A row with status 1 but no stored detail under its name falls through to this
                // branch and shows the download icon again.
                holder.word_im.setVisibility(View.VISIBLE);
                holder.word_right.setVisibility(View.GONE);
                holder.word_ProgressBar.setProgress(0);
                holder.word_downing.setVisibility(View.GONE);
            }
            // Runs after every branch, so the bar shows the progress saved in the model rather
            // than the zero some branches set; for a downloading row scrolled back into view, this
            // restores the last value updateProgressRow recorded.
            holder.word_ProgressBar.setProgress(listenArea.getProgress());
            holder.word_im.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Offline gives only a notice. While another download is flagged as running on
                    // the current dialog, a toast is shown instead of a new dialog.
                    if (!NetworkUtils.isConnected(WordScreenListenActivity.this)) {
                        CustomAlertDialog1 alertDialog = new CustomAlertDialog1(WordScreenListenActivity.this) {
                            @Override
                            public void onDialogConfirmClick() {
                                dismiss();
                            }

                            @Override
                            public void onDialogCancelClick() {
                                dismiss();
                            }
                        };
                        alertDialog.setTitle("温馨提示");
                        alertDialog.setMessage("暂无网络，该音频未下载,请在有网络的时候或者下载使用");
                        alertDialog.show();
                    } else if (alertDialog != null && alertDialog.isShow()) {
                        UiUtil.showLongToast(WordScreenListenActivity.this, "已经有任务正在运行");
                    } else {
                        // Records the row index and paper id before the dialog opens, because the
                        // confirm handler and the progress updates read these fields later.
                        word_position = i;
                        downingID = view.getTag(R.id.tag_three).toString();
                        dialog(view, holder.word_im, listenAreas.get(i).getAudioUrl());
                    }
                }
            });
            return view;
        }
    }


    /**
     * Caches one row's views so getView avoids a findViewById lookup on each bind.
     */
    class ViewHolder {
        TextView title;
        TextView word_downing;
        ProgressBar word_ProgressBar;
        TextView word_url;
        ImageView word_im;
        TextView word_right;


    }

    /**
     * Runs each time the screen becomes visible; the tvTitle extra, when present, replaces the
     * default header title.
     */
    @Override
    protected void onStart() {
        super.onStart();
        rightText.setText("下载管理");
        rightText.setOnClickListener(this);
        if (TextUtils.isEmpty(packageName)) {
            setHeadTitle("字幕听力");
        } else {
            setHeadTitle(packageName);
        }
    }

    /**
     * The click goes to BaseActivity first; only the right header text is handled here, and it
     * opens the download manager with a title that depends on the level type.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        // A level type other than "01" or "02" makes this click do nothing.
        if (view == rightText) {
            if (AppHolder.getInstance().getLevelType().equals("01")) {
                Intent intent_4 = new Intent(WordScreenListenActivity.this, WordListen_downloadmangerActivity.class);
                intent_4.putExtra("tvTitle", "专四字幕听力");
                startActivity(intent_4);
            } else if (AppHolder.getInstance().getLevelType().equals("02")) {
                Intent intent_6 = new Intent(WordScreenListenActivity.this, WordListen_downloadmangerActivity.class);
                intent_6.putExtra("tvTitle", "专八字幕听力");
                startActivity(intent_6);
            }
        }

    }

    /**
     * 获取资源大小
     */
    public void setFileSize(final String fileUrl) {
        // Looks up the remote file size off the main thread, because opening a URL connection on
        // the UI thread is not allowed on Android.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 创建一个URL对象
                try {
                    URL url = new URL(fileUrl);
                    URLConnection urlConnection = url.openConnection();
                    // URLConnection.getContentLength returns -1 when the server sends no length,
                    // and that value is still passed on for formatting.
                    final int contentLength = urlConnection.getContentLength();
                    if (urlConnection instanceof HttpURLConnection) {
                        ((HttpURLConnection) urlConnection).disconnect();
                    }


                    // The handler was created on the main thread, so this post updates the dialog
                    // on the UI thread; on a network error nothing is posted and the dialog keeps
                    // its default text.
                    cancelProgressHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            alertDialog.setDongtai(FileEdit.getDataUrlSize(contentLength));
                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Builds the download confirmation dialog, stores it in the alertDialog field so its flag can
     * serve as the activity's single busy marker, and starts the size lookup.
     */
    protected void dialog(final View view, final ImageView word_im, final String fileUrl) {
        alertDialog = new CustomAlertDialog1(WordScreenListenActivity.this) {
            @Override
            public void onDialogConfirmClick() {
                // 启动线程下载文件。
                if (WordScreenListenActivity.this.alertDialog.isShow()) {
                    // A second confirm while a download is running is refused here; otherwise the
                    // flag is set before any work starts, and it is cleared only by the handler's
                    // 1001 or 1111 branch.
                    UiUtil.showLongToast(WordScreenListenActivity.this, "已经有任务正在运行");
                    return;
                } else {
                    WordScreenListenActivity.this.alertDialog.setShow(true);
                }
                // Id and name are taken from the list by word_position, so a later successful
                // detail request saves its lyrics under this paper.
                detail.setName(listenAreas.get(word_position).getName());
                detail.setId(listenAreas.get(word_position).getId());

                // The detail request runs in parallel with the audio download and reports through
                // onRequestSuccess.
                wSLDHttp.request(listenAreas.get(word_position).getId());

                // The label is taken from the clicked icon's tag, so it is the label of the row
                // that was tapped.
                word_downing = (TextView) view.getTag(R.id.tag_five);
                word_downing.setVisibility(View.VISIBLE);
                word_im.setVisibility(View.INVISIBLE);

                dismiss();

                utils = new SystemUtils();
                // The file transfer runs on a worker thread; UI changes go back through
                // runOnUiThread or cancelProgressHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File targetFile = null;
                        try {
                            String paperName = view.getTag(R.id.tag_first).toString();
                            if (paperName != null && paperName.contains("/")) {
                                paperName = paperName.replace("/", "");
                            }
                            if (AppHolder.getInstance().getLevelType().equals("01")) {
                                targetFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen1/" + paperName + "/" + view.getTag(R.id.tag_three).toString() + ".mp3");
                            } else if (AppHolder.getInstance().getLevelType().equals("02")) {
                                targetFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen2/" + paperName + "/" + view.getTag(R.id.tag_three).toString() + ".mp3");
                            }
                            // Creates the paper's folder, e.g. .../spark_subtitle_listen2/Unit
                            // 1Part A/, before writing the mp3 into it.
                            if (!targetFile.getParentFile().exists()) {
                                targetFile.getParentFile().mkdirs();
                            }
                            utils.setOnDownLoadProgressChange(new SystemUtils.OnDownLoadProgressChange() {
                                @Override
                                public void onGetFileSize(int size) {
                                    Log.i("json", "fileSize = " + size);
                                    // Saved so updateProgressRow can use the total as the bar
                                    // maximum; progress values are in the same units.
                                    fileSize2 = size;
                                }

                                @Override
                                public void onProgressChanged(final int currentSize) {
                                    // Progress callbacks come from the worker thread, so row
                                    // updates are posted to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateProgressRow(listView, currentSize);
                                        }
                                    });
                                }
                            });
                            // Downloads from the URL tag into the target path and returns whether
                            // it finished.
                            boolean isCompleted = utils.downloadWordListen(view.getTag(R.id.tag_second).toString(), targetFile.getAbsolutePath());
                            if (isCompleted) {
                                // Message 1001 means success. Failure and any exception both send
                                // 1111 with the target file, so the handler can remove the partial
                                // folder.
                                cancelProgressHandler.sendEmptyMessage(1001);
                            } else {
                                Message message = cancelProgressHandler.obtainMessage();
                                message.what = 1111;
                                message.obj = targetFile;
                                cancelProgressHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = cancelProgressHandler.obtainMessage();
                            message.what = 1111;
                            message.obj = targetFile;
                            cancelProgressHandler.sendMessage(message);
                        }
                    }
                }).start();

            }

            @Override
            public void onDialogCancelClick() {
                dismiss();
            }
        };
        setFileSize(fileUrl);
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage("该音频未下载,是否下载?");
        alertDialog.show();
    }


    /**
     * Runs download outcomes on the main thread: 1001 marks the downloading row as done, 1111
     * cleans up after a failure.
     */
    private Handler cancelProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Resetting progress also sets the model status to 2; updateSingleRow must run
                    // after it to set status 1, or the row would still show as downloading.
                    updateProgressRow(listView, 0);
                    word_downing.setVisibility(View.INVISIBLE);
                    alertDialog.setShow(false);
                    // Only a row that is still visible is found, so when it has scrolled away the
                    // model keeps status 2 until noitify or a new list resets it.
                    updateSingleRow(listView);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1111://下载失败
                    // The file may be null if the exception happened before the path was built, so
                    // nothing is deleted in that case.
                    File parentFile = (File) msg.obj;
                    if (parentFile != null) {
                        // Deletes the whole paper folder, not only the mp3, so no partial file is
                        // left to count as downloaded.
                        FileUtil.deleteDirectory(parentFile.getParentFile().getPath());
                    }
                    UiUtil.showShortToast(WordScreenListenActivity.this, "下载失败,请重试");
                    alertDialog.setShow(false);
                    // Rebuilds statuses from disk; with the folder gone the paper returns to
                    // status 0 and shows its download icon again.
                    noitify();
                    break;
            }
        }
    };

    /**
     * Searches only the rows on screen for the one whose id equals downingID; the child index is i
     * - start because ListView children are indexed from the first visible row.
     */
    private void updateProgressRow(ListView listView, int currentSize) {
        if (listView == null) {
            return;
        }
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        for (int i = start; i <= end; i++) {
            String tag = ((ListenArea) listView.getItemAtPosition(i)).getId();
            if (downingID.equals(tag)) {
                View view = listView.getChildAt(i - start);
                ProgressBar progressBar = view.findViewById(R.id.word_ProgressBar);
                // With a reported size of 50000 and 12500 bytes received, the bar shows a quarter.
                progressBar.setMax(fileSize2);
                progressBar.setProgress(currentSize);
                view.findViewById(R.id.word_downing).setVisibility(View.VISIBLE);
                view.findViewById(R.id.word_im).setVisibility(View.GONE);
                view.findViewById(R.id.word_right).setVisibility(View.GONE);
                // Saves status 2 and the current progress in the model, so that getView draws the
                // same state if the row is rebound.
                for (int s = 0; s < listenAreas.size(); s++) {
                    ListenArea listenArea = listenAreas.get(s);
                    if (listenArea.getId().equals(downingID)) {
                        listenAreas.get(s).setStatus(2);
                        listenAreas.get(s).setProgress(currentSize);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Switches the downloading row to the check mark and saves status 1 with progress 0 in the
     * model; as with progress, only a visible row is found.
     */
    private void updateSingleRow(ListView listView) {
        if (listView == null)
            return;
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        for (int i = start; i <= end; i++) {
            String tag = ((ListenArea) listView.getItemAtPosition(i)).getId();
            if (downingID.equals(tag)) {
                View view = listView.getChildAt(i - start);
                view.findViewById(R.id.word_im).setVisibility(View.GONE);
                view.findViewById(R.id.word_downing).setVisibility(View.GONE);
                view.findViewById(R.id.word_right).setVisibility(View.VISIBLE);
                for (int s = 0; s < listenAreas.size(); s++) {
                    ListenArea listenArea = listenAreas.get(s);
                    if (listenArea.getId().equals(downingID)) {
                        listenAreas.get(s).setStatus(1);
                        listenAreas.get(s).setProgress(0);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns the names of all entries in the level's storage folder, which are the slash-stripped
     * paper names used as download folders.
     */
    private ArrayList<String> getList() {

        File baseFile = null;
        List<Item> fileNameList = new ArrayList<Item>();

        if (AppHolder.getInstance().getLevelType().equals("01")) {
            baseFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen1");
        } else if (AppHolder.getInstance().getLevelType().equals("02")) {
            baseFile = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen2");
        }

        // A missing folder gives an empty list; File.listFiles gives no fixed order, so positions
        // can differ from the order of the paper list.
        if (baseFile.exists() && baseFile.isDirectory()) {
            File files[] = baseFile.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    Item item = new Item();
                    item.setFile(files[i]);
                    fileNameList.add(i, item);
                }

            }
        }


        // rebuild the cached directory names on every call
        listCache.clear();
        for (int i = 0; i < fileNameList.size(); i++) {
            listCache.add(fileNameList.get(i).getFile().getName());
        }
        return listCache;
    }

    /**
     * Linear search of listCache by folder name. The first match wins, and when nothing matches
     * the result is 0, which cannot be told apart from a match at the first position.
     */
    private int getPosition(String name) {
        int pos = 0;
        for (int i = 0; i < listCache.size(); i++) {
            if (listCache.get(i).equals(name)) {
                pos = i;
                break;
            }
        }
        return pos;
    }
}
