package com.spark.profession.video_player;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.spark.profession.R;
import com.spark.profession.entity.MyVideoCacheEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cached course videos, one a row with its name and size. In edit mode each row shows a check
 * box; the map holds each position's checked state.
 */
public class VideoCacheDownLoadedAdapter extends BaseQuickAdapter<MyVideoCacheEntity, BaseViewHolder> {
    private final Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    private boolean showBox;

    public VideoCacheDownLoadedAdapter(int layoutResId, List<MyVideoCacheEntity> data) {
        super(layoutResId, data);
        for (int i = 0; i < getData().size(); i++) {
            map.put(i, false);
        }
    }

    public Map<Integer, Boolean> getMap() {
        return map;
    }

    public void setShowBox(boolean showBox) {
        this.showBox = showBox;
        notifyDataSetChanged();
    }

    /**
     * The given view is shown while the list is empty and hidden otherwise.
     */
    public void setEmptyView(final View emptyView) {
        emptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                emptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void convert(final BaseViewHolder helper, MyVideoCacheEntity item) {
        // The name is the cache path: the file is named after the lesson.
        helper.setText(R.id.tv_video_name, new File(item.getName()).getName().replaceFirst("\\.mp4$", ""));
        helper.setText(R.id.tv_video_size, Formatter.formatFileSize(helper.itemView.getContext(), item.getMax()));
        CheckBox checkBox = helper.getView(R.id.cb_video_select);
        checkBox.setVisibility(showBox ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(null);
        Boolean checked = map.get(helper.getAdapterPosition());
        checkBox.setChecked(checked != null && checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(helper.getAdapterPosition(), isChecked);
            }
        });
    }
}
