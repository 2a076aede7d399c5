/*
 * Plays one lesson video, from its cached file when ORMLiteDaoVideoUtils has a row whose file
 * still exists, otherwise streamed from the backend address built from the videoId extra. The
 * title bar's right text offers caching: a click starts a download on a worker thread, and the
 * result is posted back to the main thread through handler, where the row is saved, cached is set
 * and a broadcast announces the finished download. position carries the playback point across
 * pause and resume, because the prepared listener seeks to it before starting.
 */
package com.spark.profession.video_player;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.britetec.asynchttp.HttpRequest;
import com.britetec.baselibrary.utils.UiUtil;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.DownloadInfo;
import com.spark.profession.utils.ORMLiteDaoVideoUtils;
import com.spark.profession.utils.SystemUtils;

import java.io.File;

/**
 * 视频播放：extras "videoId" 为课时录播视频的 id(networkRecordLinkId / nrlId),"videoName" 为标题。
 * 已缓存的视频从本地文件播放,否则从服务器的视频地址播放;右上角"缓存"把视频下载到
 * /Spark/spark_video/ 并存入 ORMLiteDaoVideoUtils,然后发出 "demo.service.downloaded" 广播(网课缓存页刷新)。
 */
public class VideoActivity extends BaseActivity {
    /**
     * 录播视频在服务器上的地址,%s 为视频 id
     */
    private static final String VIDEO_URL = "http://api.example/files/video/%s.mp4";

    private VideoView videoView;
    private String videoId;
    private String videoName;
    private String url;
    private int position;
    /**
     * Built in a field initialiser before onCreate, which works because ORMLiteDaoVideoUtils keeps
     * the context and opens the database only when a query runs.
     */
    private ORMLiteDaoVideoUtils utils = new ORMLiteDaoVideoUtils(this);
    private DownloadInfo cached;
    private boolean downloading;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoId = getIntent().getStringExtra("videoId");
        videoName = getIntent().getStringExtra("videoName");
        // With no id, url stays null, and onStart then leaves the cache button unset.
        if (TextUtils.isEmpty(videoId)) {
            UiUtil.showShortToast(this, "暂无视频");
            return;
        }
        url = HttpRequest.toBackend(String.format(VIDEO_URL, videoId));
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                showProgress(false);
                // Each prepare resumes at the point onPause saved; on first load position is 0, so
                // playback starts at the beginning.
                videoView.seekTo(position);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showProgress(false);
                UiUtil.showShortToast(VideoActivity.this, "视频播放失败");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        // qryVideo also returns null when the row exists but its file was removed, so a deleted
        // file falls back to streaming.
        cached = utils.qryVideo(videoId);
        if (cached != null) {
            videoView.setVideoPath(cached.getCachePath());
        } else {
            videoView.setVideoURI(Uri.parse(url));
        }
        showProgressWithText(true, "视频加载中...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle(TextUtils.isEmpty(videoName) ? "视频" : videoName);
        if (url != null) {
            setRightText(cached != null ? "已缓存" : "缓存");
            rightText.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Acts only while the video is not cached and no download runs, so repeated taps during
        // 缓存中 start nothing.
        if (view == rightText && cached == null && !downloading) {
            downloading = true;
            setRightText("缓存中");
            download();
        }
    }

    /**
     * Downloads the video off the main thread, then stores it and tells the cache list.
     */
    private void download() {
        // One folder per videoId, with the file named after the lesson title and '/' turned into a
        // space so the title adds no path level; e.g. title "A/B" gives "A B.mp4".
        final File file = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_video/" + videoId,
                (TextUtils.isEmpty(videoName) ? videoId : videoName.replace('/', ' ')) + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    file.getParentFile().mkdirs();
                    // Throws on a non-200 answer or a short transfer, which the catch below turns
                    // into a failed result.
                    new SystemUtils().download(url, file.getAbsolutePath());
                    done = true;
                } catch (Exception e) {
                    // Removes any partly written file so a broken video is never kept.
                    file.delete();
                    done = false;
                }
                final boolean success = done;
                // The database write and the view updates are posted to the main thread, since
                // views may only be changed there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        if (success) {
                            DownloadInfo info = new DownloadInfo();
                            info.setVideoId(videoId);
                            info.setCachePath(file.getAbsolutePath());
                            info.setCacheMax(file.length());
                            utils.addVideo(info);
                            cached = info;
                            setRightText("已缓存");
                            UiUtil.showShortToast(VideoActivity.this, "缓存完成");
                            sendBroadcast(new Intent("demo.service.downloaded"));
                        } else {
                            setRightText("缓存");
                            UiUtil.showShortToast(VideoActivity.this, "缓存失败");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getCurrentPosition can be 0 while the video is still loading; keeping the older position
        // then stops a pause during loading from resetting it.
        int current = videoView.getCurrentPosition();
        if (current > 0) {
            position = current;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
