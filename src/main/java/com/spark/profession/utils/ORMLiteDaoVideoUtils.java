package com.spark.profession.utils;

import android.content.Context;

/**
 * 网课视频缓存的数据库工具。The video cache screen builds one, but no query of it is made yet,
 * so it only keeps the context for later use, like the other ORMLiteDao*Utils.
 */
public class ORMLiteDaoVideoUtils {

    private final Context context;

    public ORMLiteDaoVideoUtils(Context context) {
        this.context = context;
    }
}
