package com.spark.profession.utils;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.spark.profession.entity.WordScreenListenDetail;

import java.sql.SQLException;
import java.util.List;

/**
 * 字幕听力详情(WordScreenListenDetail)的数据库读写。Queries return an empty list when no row matches.
 */
public class ORMLiteDaoUtils {

    private final Context context;

    /**
     * The context is only used once a query runs, so it may be an activity that is not created
     * yet, or null (see ORMLiteHelper).
     */
    public ORMLiteDaoUtils(Context context) {
        this.context = context;
    }

    private Dao<WordScreenListenDetail, String> dao() {
        return ORMLiteHelper.dao(context, WordScreenListenDetail.class);
    }

    /**
     * Saves the row, replacing any row with the same id.
     */
    public void addWsld(WordScreenListenDetail item) {
        try {
            dao().createOrUpdate(item);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteWsld(WordScreenListenDetail item) {
        try {
            dao().delete(item);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<WordScreenListenDetail> qryWsld(String name) {
        return query("name", name);
    }

    public List<WordScreenListenDetail> qryWsldById(String id) {
        return query("id", id);
    }

    private List<WordScreenListenDetail> query(String column, String value) {
        try {
            return dao().queryForEq(column, value);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
