package com.spark.profession.utils;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 一张表的数据库读写,ORMLiteDaoUtils、ORMLiteDaoNewTypeUtils 和 ORMLiteDaoNewExercisesUtils 共用。
 * Queries return an empty list when no row matches.
 */
public class ORMLiteTableUtils<T> {

    private final Context context;
    private final Class<T> table;

    /**
     * The context is only used once a query runs, so it may be an activity that is not created
     * yet, or null (see ORMLiteHelper).
     */
    ORMLiteTableUtils(Context context, Class<T> table) {
        this.context = context;
        this.table = table;
        ORMLiteHelper.remember(context);
    }

    private Dao<T, String> dao() {
        return ORMLiteHelper.dao(context, table);
    }

    /**
     * Saves the row, replacing any row with the same id.
     */
    public void addWsld(T item) {
        try {
            dao().createOrUpdate(item);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteWsld(T item) {
        try {
            dao().delete(item);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<T> qryWsld(String name) {
        return query("name", name);
    }

    List<T> query(String column, String value) {
        try {
            return dao().queryForEq(column, value);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
