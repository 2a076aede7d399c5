package com.spark.profession.video_player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.britetec.asynchttp.HttpRequest;
import com.britetec.baselibrary.utils.UiUtil;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;

/**
 * 视频播放：extras "videoId" 为视频地址，"videoName" 为标题
 */
public class VideoActivity extends BaseActivity {
    private VideoView videoView;
    private String videoName;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoName = getIntent().getStringExtra("videoName");
        String url = HttpRequest.toBackend(getIntent().getStringExtra("videoId"));
        if (TextUtils.isEmpty(url)) {
            UiUtil.showShortToast(this, "暂无视频");
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                showProgress(false);
                videoView.seekTo(position);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showProgress(false);
                UiUtil.showShortToast(VideoActivity.this, "视频播放失败");
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(url));
        showProgressWithText(true, "视频加载中...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle(TextUtils.isEmpty(videoName) ? "视频" : videoName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
