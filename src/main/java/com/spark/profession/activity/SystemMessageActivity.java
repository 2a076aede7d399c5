/*
 * Shows the user's system messages in a pull-to-refresh list, where a tap marks a message read and
 * then opens it, and a long press offers to delete it. The list is fetched by messageListHttp on
 * every resume and on each pull-down. Load, delete and read results all come back through
 * onRequestSuccess and are told apart by request code. Taps and the delete dialog store the row
 * index in currentItem or delIndex before their request starts, and onRequestSuccess reads that
 * index when the reply arrives.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BasePullActivity;
import com.spark.profession.entity.SystemMessage;
import com.spark.profession.http.DelMessageHttp;
import com.spark.profession.http.MessageListHttp;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.widget.CustomAlertDialog;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.DeviceUtil;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.List;

public class SystemMessageActivity extends BasePullActivity {

    private SystemMessageAdapter adapter;
    private ListView rlv;
    private PullToRefreshListView pullListView;
    /**
     * Replaced as a whole by each successful list load. It is null until the first load, which
     * getCount reports as zero rows.
     */
    private List<SystemMessage> messages;
    private DelMessageHttp delHttp;
    private MessageListHttp messageListHttp;
    /**
     * Row position confirmed in the delete dialog; that row is removed from messages when request
     * code 1 succeeds.
     */
    public int delIndex;
    /**
     * Row position last tapped; read back when request code 2 succeeds to choose the screen to
     * open for that message.
     */
    private int currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        pullListView = (PullToRefreshListView) findViewById(R.id.pullListView);
        adapter = new SystemMessageAdapter();
        // Setting the adapter before any data exists works because getCount returns 0 while
        // messages is null.
        pullListView.setAdapter(adapter);
        pullListView.getRefreshableView().setDividerHeight(1);
        rlv = pullListView.getRefreshableView();
        delHttp = new DelMessageHttp(this, this);
        messageListHttp = new MessageListHttp(this, this);
        setListener();
    }

    private void setListener() {
        pullListView.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down reloads the list; the pull header is closed later in onRequestSuccess under
        // code 0.
        messageListHttp.request();
        showProgress(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            messages = messageListHttp.getMessages();
            adapter.notifyDataSetChanged();
            // The "no new notifications" empty view is installed only on the first load; later
            // loads find it set and skip it.
            if (rlv.getEmptyView() == null) {
                setEmptyView(pullListView.getRefreshableView(), "暂无新通知");
            }
            // Closes the pull header only if the list is still in its refreshing state, so loads
            // started from onResume leave it untouched.
            if (pullListView != null && pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
        }
        if (requestCode == 1) {
            showProgress(false);
            UiUtil.showShortToast(this, "删除成功");
            // Removes by position, so delIndex must still point at the deleted message in the
            // current list.
            messages.remove(delIndex);
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 2) {
            // A jump type of "2" opens the community post detail with the message's content id.
            // Any other value, including null, opens the content URL in the web view screen with
            // the message title.
            if ("2".equals(messages.get(currentItem).getJumpType())) {
                Intent in = new Intent(this, CommunityTiziDetailActivity.class);
                in.putExtra("cpId", messages.get(currentItem).getContentId());
                startActivity(in);
            } else {
                Intent intent = new Intent(this, ProgressWebViewActivity.class);
                intent.putExtra("url", messages.get(currentItem).getContentUrl());
                intent.putExtra("title", messages.get(currentItem).getTitle());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        title.setText("系统消息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so the read markers are refetched after a
        // message has been opened.
        messageListHttp.request();
        showProgress(true);
    }

    private class SystemMessageAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return messages == null ? 0 : messages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SystemMessageViewHolder holder;
            // Inflates a row only when there is no recycled view. A recycled row reuses the holder
            // stored in its tag, so every field must be reset below.
            if (convertView == null) {
                convertView = View.inflate(SystemMessageActivity.this, R.layout.item_system_message, null);
                holder = new SystemMessageViewHolder();
                holder.ivSystemMessage = (ImageView) convertView.findViewById(R.id.ivSystemMessage);
                holder.tvMessageTitle = (TextView) convertView.findViewById(R.id.tvMessageTitle);
                holder.tvMessageDetail = (TextView) convertView.findViewById(R.id.tvMessageDetail);
                holder.tvMessageTime = (TextView) convertView.findViewById(R.id.tvMessageTime);
                holder.isHasNewMsg = convertView.findViewById(R.id.isHasNewMsg);
                convertView.setTag(holder);
            } else {
                holder = (SystemMessageViewHolder) convertView.getTag();
            }
            final SystemMessage message = messages.get(position);
            holder.tvMessageTitle.setText(message.getTitle());
            // The detail line is always cleared; only title, time, image and read marker are
            // shown.
            holder.tvMessageDetail.setText("");
            holder.tvMessageTime.setText(DateUtil.timeLogic(message.getCreatetime()));
            // An empty image path cancels any pending load on this recycled ImageView before the
            // placeholder is set. Without the cancel, a slower load for an earlier message could
            // overwrite the placeholder.
            if (!TextUtils.isEmpty(message.getImgPath())) {
                Picasso.with(SystemMessageActivity.this).load(message.getImgPath()).into(holder.ivSystemMessage);
            } else {
                Picasso.with(SystemMessageActivity.this).cancelRequest(holder.ivSystemMessage);
                holder.ivSystemMessage.setImageResource(R.drawable.default_image_s);
            }
            // A value of 1 hides the unread marker; any other value shows it.
            if (message.getIsLook() == 1) {//已经读取消息
                holder.isHasNewMsg.setVisibility(View.GONE);
            } else {
                holder.isHasNewMsg.setVisibility(View.VISIBLE);
            }
            // Listeners are reattached on every bind so that the captured position and message
            // belong to the row's current data.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opening the message waits for the read request: navigation happens only when
                    // code 2 succeeds.
                    currentItem = position;
                    messageListHttp.readMessage(AppHolder.getInstance().getUser().getId(), message.getId());
                    showProgressWithText(true, "读取消息...");
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Consumes the long press without a dialog when there is nothing to delete.
                    if (messages == null || messages.size() == 0)
                        return true;
                    CustomAlertDialog alertDialog = new CustomAlertDialog(SystemMessageActivity.this) {
                        @Override
                        public void onDialogConfirmClick() {
                            // Deletes the message at the position captured when the row was bound.
                            delHttp.request(messages.get(position).getId());
                            showProgressWithText(true, "正在删除...");
                            delIndex = position;
                            dismiss();
                        }

                        @Override
                        public void onDialogCancelClick() {
                            dismiss();
                        }
                    };
                    alertDialog.setTitle("提示");
                    alertDialog.setMessage("确定删除该消息?");
                    alertDialog.show();
                    int width = DeviceUtil.getDeviceWidth(SystemMessageActivity.this);
                    // The size is taken from the screen width: at 1080 pixels the dialog becomes
                    // 864 by 540.
                    alertDialog.setDialogSize(width * 4 / 5, width * 2 / 4);
                    return true;
                }
            });
            return convertView;
        }

        class SystemMessageViewHolder {
            ImageView ivSystemMessage;
            TextView tvMessageTitle;
            TextView tvMessageDetail;
            TextView tvMessageTime;
            View isHasNewMsg;
        }
    }
}
