/*
 * Binds the shared ORMLiteTableUtils reader and writer to WordScreenListenDetail rows and adds a
 * lookup by the id column.
 */
package com.spark.profession.utils;

import android.content.Context;

import com.spark.profession.entity.WordScreenListenDetail;

import java.util.List;

/**
 * 字幕听力详情(WordScreenListenDetail)的数据库读写。Queries return an empty list when no row matches.
 */
public class ORMLiteDaoUtils extends ORMLiteTableUtils<WordScreenListenDetail> {

    public ORMLiteDaoUtils(Context context) {
        super(context, WordScreenListenDetail.class);
    }

    /**
     * Equality match on the id column; a database error arrives as an IllegalStateException.
     */
    public List<WordScreenListenDetail> qryWsldById(String id) {
        return query("id", id);
    }
}
