/*
 * Only name and max have getters. icon and list can be set but not read back through this class,
 * and list is kept as the given reference.
 */
package com.spark.profession.entity;

import java.util.List;

/**
 * 网课缓存列表的一组:名称、图标、大小和这一组的缓存条目
 */
public class MyVideoCacheEntity {
    private String name;
    private String icon;
    private long max;
    private List<DownloadInfo> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getMax() {
        return max;
    }

    /**
     * setList does not recompute max, and setMax ignores the list, so callers keep the two
     * consistent.
     */
    public void setMax(long max) {
        this.max = max;
    }

    public void setList(List<DownloadInfo> list) {
        this.list = list;
    }
}
