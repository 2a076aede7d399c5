/*
 * Binds the shared ORMLiteTableUtils reader and writer to NewTypeListenChapterTitle rows and adds
 * a lookup by the id column.
 */
package com.spark.profession.utils;

import android.content.Context;

import com.spark.profession.entity.NewTypeListenChapterTitle;

import java.util.List;

/**
 * 已下载的新题型听力(NewTypeListenChapterTitle)的数据库读写。Queries return an empty list when no row matches.
 */
public class ORMLiteDaoNewTypeUtils extends ORMLiteTableUtils<NewTypeListenChapterTitle> {

    public ORMLiteDaoNewTypeUtils(Context context) {
        super(context, NewTypeListenChapterTitle.class);
    }

    /**
     * Equality match on the id column; a database error arrives as an IllegalStateException.
     */
    public List<NewTypeListenChapterTitle> qryWsldForId(String id) {
        return query("id", id);
    }
}
