/*
 * Binds the shared ORMLiteTableUtils reader and writer to NewExercisesRecord rows and adds a
 * lookup by the id column.
 */
package com.spark.profession.utils;

import android.content.Context;

import com.spark.profession.entity.NewExercisesRecord;

import java.util.List;

/**
 * 全真考场试卷记录(NewExercisesRecord)的数据库读写。Queries return an empty list when no row matches.
 */
public class ORMLiteDaoNewExercisesUtils extends ORMLiteTableUtils<NewExercisesRecord> {

    public ORMLiteDaoNewExercisesUtils(Context context) {
        super(context, NewExercisesRecord.class);
    }

    /**
     * Equality match on the id column; a database error arrives as an IllegalStateException.
     */
    public List<NewExercisesRecord> qryWsldForId(String id) {
        return query("id", id);
    }
}
