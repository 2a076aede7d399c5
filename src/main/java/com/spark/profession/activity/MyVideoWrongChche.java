/*
 * Lists downloaded course videos, lets the user tick and delete them, and shows how full external
 * storage is. initData reads the saved rows through ORMLiteDaoVideoUtils, groups them with
 * getCacheTitie and installs a fresh VideoCacheDownLoadedAdapter. It runs at creation, after a
 * delete, and whenever a "demo.service.downloaded" broadcast arrives. Edit mode is held only in
 * label text: selectShow and selectHind switch the right label between "编辑" and "取消", show or hide
 * the delete bar and the adapter's checkboxes. onClick picks its branches from those same labels.
 */
package com.spark.profession.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.DownloadInfo;
import com.spark.profession.entity.MyVideoCacheEntity;
import com.spark.profession.utils.ORMLiteDaoVideoUtils;
import com.spark.profession.utils.SpacesItemDecoration;
import com.spark.profession.video_player.VideoCacheDownLoadedAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyVideoWrongChche extends BaseActivity implements View.OnClickListener {

    private TextView tv_Empty;
    private ProgressBar progressBar;
    private TextView tv_sdCardSize;
    private RelativeLayout re_delete;
    private TextView tv_allSelect;
    private TextView tv_selecting;
    private ImageView iv_delete;
    private RecyclerView rv_videoCache;
    private VideoCacheDownLoadedAdapter downLoadedAdapter;
    private ORMLiteDaoVideoUtils utils = new ORMLiteDaoVideoUtils(this);
    /**
     * Holds this activity; initData uses it to build the layout manager.
     */
    private Context context;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two must stay paired, because
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private DownloadedReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_wrong_chche);
        title = (TextView) findViewById(R.id.tvTitle);
        rightText = (TextView) findViewById(R.id.tvRightText);
        leftIcon = (ImageView) findViewById(R.id.ivLeftIcon);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_videoCache);
        tv_sdCardSize = (TextView) findViewById(R.id.tv_videoCache_sdCardSize);
        re_delete = (RelativeLayout) findViewById(R.id.relativelayout_videoCache);
        tv_allSelect = (TextView) findViewById(R.id.textView_videoCache_allSelect);
        tv_selecting = (TextView) findViewById(R.id.textView_videoCache_selecting);
        iv_delete = (ImageView) findViewById(R.id.imageView_videoCache_delete);
        tv_Empty = (TextView) findViewById(R.id.tv_no_cache);
        rightText.setText("编辑");
        rightText.setOnClickListener(this);
        tv_allSelect.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        title.setText("网课缓存");
        rv_videoCache = (RecyclerView) findViewById(R.id.recyclerView_vidoCache);
        context = this;
        receiver = new DownloadedReceiver();
        // Only broadcasts with exactly this action string trigger a list refresh.
        registerReceiver(receiver, new IntentFilter("demo.service.downloaded"));
        initData();
        // Storage figures are read once here and are not recomputed after deletes.
        getSDCardSize();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRightText:
                // The branch is chosen by the right-hand label text, so that text has to match
                // "编辑" exactly.
                if ("编辑".equals(rightText.getText())) {
                    selectShow();
                } else {
                    selectHind();
                }
                break;

            case R.id.textView_videoCache_allSelect:
                if ("全选".equals(tv_allSelect.getText())) {
                    tv_allSelect.setText("全不选");
                    // Assumes the adapter's map is keyed by position, 0 to size-1. Every key in
                    // that range is overwritten with the new checked state.
                    for (int i = 0; i < downLoadedAdapter.getMap().size(); i++) {
                        downLoadedAdapter.getMap().put(i, true);
                    }
                } else {
                    tv_allSelect.setText("全选");
                    for (int i = 0; i < downLoadedAdapter.getMap().size(); i++) {
                        downLoadedAdapter.getMap().put(i, false);
                    }
                }
                downLoadedAdapter.notifyDataSetChanged();
                break;

            case R.id.imageView_videoCache_delete:
                // Deletes the checked videos, files and rows, then lists what is left.
                for (int i = 0; i < downLoadedAdapter.getData().size(); i++) {
                    // Boolean.TRUE.equals treats a missing or null entry as unchecked.
                    if (Boolean.TRUE.equals(downLoadedAdapter.getMap().get(i))) {
                        // The name passed is the entity's name, which getCacheTitie filled with
                        // the cache path.
                        utils.deleteVideos(downLoadedAdapter.getData().get(i).getName());
                    }
                }
                tv_allSelect.setText("全选");
                // initData installs a new adapter before selectHind runs, so the checkbox state is
                // turned off on the adapter that is actually shown.
                initData();
                selectHind();
                break;
        }
        super.onClick(v);
    }


    private void initData() {
        // Layout manager, animator and adapter are replaced on every call, so repeated refreshes
        // start from a clean list.
        rv_videoCache.setLayoutManager(new LinearLayoutManager(context));
        rv_videoCache.setHasFixedSize(true);
        rv_videoCache.setItemAnimator(new DefaultItemAnimator());
        // Without this guard each refresh would add another spacing decoration and the gaps would
        // keep growing.
        if (rv_videoCache.getItemDecorationCount() == 0) {
            rv_videoCache.addItemDecoration(new SpacesItemDecoration(10));
        }
        List<DownloadInfo> downloadInfos = utils.qryVideos();
        // Both branches build the same adapter; the empty branch also attaches tv_Empty as the
        // view shown when there are no rows.
        if (downloadInfos.size() != 0) {
            downLoadedAdapter = new VideoCacheDownLoadedAdapter(R.layout.item_videocache_downloaded, getCacheTitie(downloadInfos));
        } else {
            downLoadedAdapter = new VideoCacheDownLoadedAdapter(R.layout.item_videocache_downloaded, getCacheTitie(downloadInfos));
            downLoadedAdapter.setEmptyView(tv_Empty);
        }
        rv_videoCache.setAdapter(downLoadedAdapter);
    }


    /**
     * Makes a MyVideoCacheEntity for each entry whose path differs from the previous entry's, so
     * entries sharing a path make one. The entity takes its max, its path as name and its video
     * id as icon.
     */
    public List<MyVideoCacheEntity> getCacheTitie(List<DownloadInfo> list) {
        String title = "";
        List<DownloadInfo> newList = null;
        List<MyVideoCacheEntity> cacheList = new ArrayList<>();
        for (DownloadInfo info : list) {
            String newTitle = info.getCachePath();
            // The null check forces the first entry to open a new group, even if its path equals
            // the initial empty title.
            if (newList != null && title.equals(newTitle)) {
                newList.add(info);
            } else {
                title = newTitle;
                newList = new ArrayList<>();
                MyVideoCacheEntity entity = new MyVideoCacheEntity();
                entity.setMax(info.getCacheMax());
                entity.setName(info.getCachePath());
                entity.setIcon(info.getVideoId());
                entity.setList(newList);
                cacheList.add(entity);
            }
        }
        return cacheList;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Rebuilds the list when a download finishes. Because initData sets a new adapter, the notify
     * and invalidate calls act on that new adapter.
     */
    private class DownloadedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
            downLoadedAdapter.notifyDataSetChanged();
            rv_videoCache.invalidate();
        }
    }

    public void getSDCardSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;
        long availableBlocks;
        // The long getters exist from API 18. Older devices fall back to the int versions.
        if (Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
            availableBlocks = stat.getAvailableBlocks();
        }
        // The bar counts in blocks, not bytes, and shows used space. For example, 1,000,000 total
        // blocks with 250,000 available gives progress 750,000 of 1,000,000, or 75% used.
        progressBar.setMax((int) totalBlocks);
        progressBar.setProgress((int) (totalBlocks - availableBlocks));
        // Sizes are block size times block count. With 4,096-byte blocks and the numbers above,
        // that is 4,096,000,000 bytes total and 1,024,000,000 bytes available.
        String totalText = Formatter.formatFileSize(this, blockSize * totalBlocks);
        String availableText = Formatter.formatFileSize(this, blockSize * availableBlocks);
        tv_sdCardSize.setText("总空间：" + totalText + "/" + "剩余" + availableText);
    }

    /**
     * Sets the "取消" label that onClick reads to send the next tap to selectHind.
     */
    public void selectShow() {
        rightText.setText("取消");
        re_delete.setVisibility(View.VISIBLE);
        downLoadedAdapter.setShowBox(true);
    }

    /**
     * Restores "编辑", so the next right-label tap enters edit mode again.
     */
    public void selectHind() {
        rightText.setText("编辑");
        re_delete.setVisibility(View.INVISIBLE);
        downLoadedAdapter.setShowBox(false);
    }

}
