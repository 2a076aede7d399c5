package com.spark.profession.utils;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.spark.profession.entity.NewExercisesRecord;

import java.sql.SQLException;
import java.util.List;

/**
 * 全真考场试卷记录(NewExercisesRecord)的数据库读写。Queries return an empty list when no row matches.
 */
public class ORMLiteDaoNewExercisesUtils {

    private final Context context;

    /**
     * The context is only used once a query runs, so it may be an activity that is not created
     * yet, or null (see ORMLiteHelper).
     */
    public ORMLiteDaoNewExercisesUtils(Context context) {
        this.context = context;
    }

    private Dao<NewExercisesRecord, String> dao() {
        return ORMLiteHelper.dao(context, NewExercisesRecord.class);
    }

    /**
     * Saves the row, replacing any row with the same id.
     */
    public void addWsld(NewExercisesRecord item) {
        try {
            dao().createOrUpdate(item);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteWsld(NewExercisesRecord item) {
        try {
            dao().delete(item);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<NewExercisesRecord> qryWsld(String name) {
        return query("name", name);
    }

    public List<NewExercisesRecord> qryWsldForId(String id) {
        return query("id", id);
    }

    private List<NewExercisesRecord> query(String column, String value) {
        try {
            return dao().queryForEq(column, value);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
