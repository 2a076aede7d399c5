/*
 * Lists short videos in a two-column grid and opens the player for a tapped item. The list comes
 * entirely from the SimpleSeries "data" extra read in onCreate. There is no network load, and
 * pull-to-refresh is turned off. The inner adapter reads the activity's dataInfo field directly,
 * so that field is the shared state for the count, the cells and the click targets. onStart takes
 * the header title from the first item's type and falls back to "简视频" (short videos).
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.SimpleSeries;
import com.spark.profession.video_player.VideoActivity;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.DeviceUtil;

import java.util.List;

public class SimpleVideoActivity extends BaseActivity {

    private PullToRefreshGridView pullGridView;
    /**
     * Items from the Intent's SimpleSeries. The adapter and title read this field, and it is never
     * reassigned after onCreate.
     */
    private List<SimpleSeries.SimpleData> dataInfo;
    private MyNetClassFAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_video);
        pullGridView = (PullToRefreshGridView) findViewById(R.id.pullGridView);
        SimpleSeries simpleSeries = (SimpleSeries) getIntent().getSerializableExtra("data");
        dataInfo = simpleSeries.getDataInfo();
        adapter = new MyNetClassFAdapter();
        // Two columns with 10dp vertical and horizontal gaps, converted to pixels for this
        // device's density.
        pullGridView.getRefreshableView().setNumColumns(2);
        pullGridView.getRefreshableView().setVerticalSpacing((int) DeviceUtil.dp2px(this, 10));
        pullGridView.getRefreshableView().setHorizontalSpacing((int) DeviceUtil.dp2px(this, 10));
        pullGridView.setAdapter(adapter);
        // Passes the grid and the message "暂无视频~" (no videos yet) to setEmptyView, for when
        // dataInfo is null or empty.
        setEmptyView(pullGridView.getRefreshableView(), "暂无视频~");
        // Pulling is disabled because the data is fixed by the Intent and there is nothing to
        // refresh.
        pullGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the first item's type as the title only when the list has an item and that type is
        // non-empty. Otherwise it shows the default.
        if (dataInfo != null && dataInfo.size() > 0 && !TextUtils.isEmpty(dataInfo.get(0).getType())) {
            setHeadTitle(dataInfo.get(0).getType() + "");
        } else {
            setHeadTitle("简视频");
        }
    }

    class MyNetClassFAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataInfo == null ? 0 : dataInfo.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a missing or empty list. For any other list it indexes directly, so
            // a position out of range throws.
            return dataInfo == null || dataInfo.size() == 0 ? null : dataInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyNetClassViewHolder holder;
            // Standard convertView reuse: a new cell is inflated and its views cached in a tag
            // holder, while a recycled cell takes its holder back from the tag.
            if (convertView == null) {
                holder = new MyNetClassViewHolder();
                convertView = View.inflate(SimpleVideoActivity.this, R.layout.item_my_collect_net_class, null);
                holder.ivNetClassIcon = (ImageView) convertView.findViewById(R.id.ivNetClassIcon);
                holder.ivIsFree = (ImageView) convertView.findViewById(R.id.ivIsFree);
                holder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
                holder.tvWhatTime = (TextView) convertView.findViewById(R.id.tvWhatTime);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                convertView.setTag(holder);
            } else {
                holder = (MyNetClassViewHolder) convertView.getTag();
            }
            // The free badge is always hidden here, and tvTime is always blanked below. Because
            // cells are reused, every bind must reset these views.
            holder.ivIsFree.setVisibility(View.GONE);
            // With no image path, the default image is set directly. Otherwise Picasso loads the
            // path and shows the same default until the load finishes.
            if (TextUtils.isEmpty(dataInfo.get(position).getImgPath())) {
                holder.ivNetClassIcon.setImageResource(R.drawable.default_image_s);
            } else {
                Picasso.with(SimpleVideoActivity.this).load(dataInfo.get(position).getImgPath())
                        .placeholder(R.drawable.default_image_s).into(holder.ivNetClassIcon);
            }
            holder.tvDescription.setText(dataInfo.get(position).getName());
            holder.tvTime.setText("");
            holder.tvWhatTime.setText(dataInfo.get(position).getType());
            // A new listener is set on each bind, so a recycled cell opens the item at its current
            // position rather than a stale one.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    Intent intent = new Intent(SimpleVideoActivity.this, VideoActivity.class);
                    // The player receives the item's NrlId as "videoId" and its name as
                    // "videoName".
                    intent.putExtra("videoId", dataInfo.get(position).getNrlId());
                    intent.putExtra("videoName", dataInfo.get(position).getName());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class MyNetClassViewHolder {
            ImageView ivNetClassIcon, ivIsFree;
            TextView tvDescription, tvWhatTime, tvTime;
        }
    }

}
