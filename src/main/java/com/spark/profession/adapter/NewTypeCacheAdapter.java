/*
 * Shows each chapter of one new-type paper as a single row holding its name.
 */
package com.spark.profession.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.spark.profession.R;
import com.spark.profession.entity.NewTypeListenChapter;

import java.util.List;

/**
 * Chapters of one downloaded new-type paper, one name a row.
 */
public class NewTypeCacheAdapter extends BaseQuickAdapter<NewTypeListenChapter, BaseViewHolder> {

    public NewTypeCacheAdapter(int layoutResId, List<NewTypeListenChapter> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewTypeListenChapter item) {
        helper.setText(R.id.tv_chapter_name, item.getName());
    }
}
