package com.spark.profession.utils;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.spark.profession.entity.NewTypeListenChapterTitle;

import java.sql.SQLException;
import java.util.List;

/**
 * 已下载的新题型听力(NewTypeListenChapterTitle)的数据库读写。Queries return an empty list when no row matches.
 */
public class ORMLiteDaoNewTypeUtils {

    private final Context context;

    /**
     * The context is only used once a query runs, so it may be an activity that is not created
     * yet, or null (see ORMLiteHelper).
     */
    public ORMLiteDaoNewTypeUtils(Context context) {
        this.context = context;
        ORMLiteHelper.remember(context);
    }

    private Dao<NewTypeListenChapterTitle, String> dao() {
        return ORMLiteHelper.dao(context, NewTypeListenChapterTitle.class);
    }

    /**
     * Saves the row, replacing any row with the same id.
     */
    public void addWsld(NewTypeListenChapterTitle item) {
        try {
            dao().createOrUpdate(item);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteWsld(NewTypeListenChapterTitle item) {
        try {
            dao().delete(item);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<NewTypeListenChapterTitle> qryWsld(String name) {
        return query("name", name);
    }

    public List<NewTypeListenChapterTitle> qryWsldForId(String id) {
        return query("id", id);
    }

    private List<NewTypeListenChapterTitle> query(String column, String value) {
        try {
            return dao().queryForEq(column, value);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
