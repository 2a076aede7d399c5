package com.spark.profession.utils;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.spark.profession.entity.DownloadInfo;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

/**
 * 网课视频缓存(DownloadInfo)的数据库读写:VideoActivity 缓存一节课的视频后存入,网课缓存页列出和删除。
 */
public class ORMLiteDaoVideoUtils {

    private final Context context;

    /**
     * The context is only used once a query runs, so it may be an activity that is not created
     * yet (see ORMLiteHelper).
     */
    public ORMLiteDaoVideoUtils(Context context) {
        this.context = context;
        ORMLiteHelper.remember(context);
    }

    private Dao<DownloadInfo, String> dao() {
        return ORMLiteHelper.dao(context, DownloadInfo.class);
    }

    /**
     * Saves the cached video, replacing any row of the same video.
     */
    public void addVideo(DownloadInfo info) {
        try {
            dao().createOrUpdate(info);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The cached video, or null when it is not cached (or its file is gone).
     */
    public DownloadInfo qryVideo(String videoId) {
        try {
            DownloadInfo info = dao().queryForId(videoId);
            return info == null || !new File(info.getCachePath()).exists() ? null : info;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every cached video, by cache path.
     */
    public List<DownloadInfo> qryVideos() {
        try {
            return dao().queryBuilder().orderBy("cachePath", true).query();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes the videos cached under the path: their files and their rows.
     */
    public void deleteVideos(String cachePath) {
        try {
            Dao<DownloadInfo, String> dao = dao();
            for (DownloadInfo info : dao.queryBuilder().where().eq("cachePath", new SelectArg(cachePath)).query()) {
                new File(info.getCachePath()).delete();
                dao.delete(info);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
