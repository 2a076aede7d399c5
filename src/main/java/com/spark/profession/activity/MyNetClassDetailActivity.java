/*
 * Shows a net class the user owns, with its lessons and comments, and lets the user post a
 * comment. onCreate reads the intent extras, builds both lists, and sends three requests keyed by
 * nvId: the class detail, the lesson list and the first page of comments. onRequestSuccess tells
 * the replies apart by request code. It fills the header from the detail, flattens the lessons
 * into the shared hours list, and swaps in the latest comment page. onClick and the lesson rows
 * both go through play(), which picks a recorded video before a live link. detailHttp, nvId and
 * nvcvId are protected so NetClassAuditionActivity can reuse them.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.NetClassComment;
import com.spark.profession.entity.NetClassDetail;
import com.spark.profession.entity.NetClassHour;
import com.spark.profession.http.CommentMyNetClassHttp;
import com.spark.profession.http.NetClassCommentListHttp;
import com.spark.profession.http.NetClassDetailHttp;
import com.spark.profession.http.NetClassHourHttp;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.video_player.VideoActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的网课详情: a class the user owns ("nvId"). Shows the class (networtById), its lessons (nvcvList)
 * and its comments (nveList), and takes a comment (nveAdd). "播放" plays the class video "nvcvId", or
 * for a live class ("type" "01") opens its "url"; a lesson plays its recorded video or opens its live
 * link.
 */
public class MyNetClassDetailActivity extends BaseActivity {

    /**
     * Protected so NetClassAuditionActivity can re-request the detail and claim a free class
     * through the same helper.
     */
    protected NetClassDetailHttp detailHttp;
    private NetClassHourHttp hourHttp;
    private NetClassCommentListHttp commentListHttp;
    private CommentMyNetClassHttp commentHttp;

    /**
     * Keys every request on this screen: detail, lessons, comment pages and posting a comment.
     */
    protected String nvId;
    /**
     * The video that 播放 plays when the class is not treated as live. NetClassAuditionActivity
     * compares lesson record ids against it to find the audition lesson.
     */
    protected String nvcvId;
    private String nvName;
    private String type;
    /**
     * The live link. It is filled from the detail's networkLiveLink only when the intent gave
     * none.
     */
    private String url;

    private ImageView ivCover;
    private TextView tvPlay, tvName, tvBrief, tvIntroduce, tvMoreComment, tvSend;
    private EditText etComment;
    /**
     * Lessons in order. With chapters (isCatalog 1) each chapter comes first as a title row, told
     * apart by its non-null lesson list.
     */
    private List<NetClassHour> hours = new ArrayList<>();
    /**
     * Stays null until the first comment-list reply, so CommentAdapter counts a null list as zero
     * rows.
     */
    private List<NetClassComment> comments;
    private HourAdapter hourAdapter;
    private CommentAdapter commentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_net_class_detail);
        nvId = getIntent().getStringExtra("nvId");
        nvcvId = getIntent().getStringExtra("nvcvId");
        nvName = getIntent().getStringExtra("nvName");
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");

        ivCover = (ImageView) findViewById(R.id.ivCover);
        tvPlay = (TextView) findViewById(R.id.tvPlay);
        tvName = (TextView) findViewById(R.id.tvName);
        tvBrief = (TextView) findViewById(R.id.tvBrief);
        tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
        tvMoreComment = (TextView) findViewById(R.id.tvMoreComment);
        tvSend = (TextView) findViewById(R.id.tvSend);
        etComment = (EditText) findViewById(R.id.etComment);
        NoScrollListView lvHours = (NoScrollListView) findViewById(R.id.lvHours);
        NoScrollListView lvComments = (NoScrollListView) findViewById(R.id.lvComments);

        tvName.setText(nvName);
        // This cover shows until the detail reply arrives. A non-empty detail image then replaces
        // it.
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            Picasso.with(this).load(path).placeholder(R.drawable.default_image_h).into(ivCover);
        }
        hourAdapter = new HourAdapter();
        lvHours.setAdapter(hourAdapter);
        // Chapter title rows carry a non-null lesson list and are ignored here, so only lesson
        // rows play. NetClassAuditionActivity reads this listener back with getOnItemClickListener
        // and wraps it.
        lvHours.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                NetClassHour hour = hours.get(position);
                if (hour.getNvcvList() == null) {
                    play(hour.getCatalogName(), hour.getNetworkRecordLinkId(), hour.getNetworkLiveLink());
                }
            }
        });
        commentAdapter = new CommentAdapter();
        lvComments.setAdapter(commentAdapter);
        tvPlay.setOnClickListener(this);
        tvMoreComment.setOnClickListener(this);
        tvSend.setOnClickListener(this);

        detailHttp = new NetClassDetailHttp(this, this);
        hourHttp = new NetClassHourHttp(this, this);
        commentListHttp = new NetClassCommentListHttp(this, this);
        commentHttp = new CommentMyNetClassHttp(this, this);
        // Sends the logged-in user's id, or an empty string when nobody is logged in.
        detailHttp.requestNetClassDetail(nvId, LoginUtil.checkLogin() ? AppHolder.getInstance().getUser().getId() : "");
        hourHttp.requestNetClassHour(nvId);
        commentListHttp.requestFirst(nvId);
        showProgress(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Falls back to 我的网课 when the intent gave no name. A later detail reply with a name
        // overrides both the field and the title.
        setHeadTitle(TextUtils.isEmpty(nvName) ? "我的网课" : nvName);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == RequestCode.CODE_NET_CLASS_DETAIL) {
            NetClassDetail detail = detailHttp.getNetClassDetail();
            if (detail != null) {
                if (!TextUtils.isEmpty(detail.getNetworkName())) {
                    nvName = detail.getNetworkName();
                    tvName.setText(nvName);
                    setHeadTitle(nvName);
                }
                if (!TextUtils.isEmpty(detail.getNetworkImgpath())) {
                    Picasso.with(this).load(detail.getNetworkImgpath()).placeholder(R.drawable.default_image_h).into(ivCover);
                }
                // With brief "X" and teacher "Y" the text is "X\n主讲老师:Y". Without a teacher
                // introduction only the brief shows.
                tvBrief.setText(TextUtils.isEmpty(detail.getTeacherIntroduce()) ? detail.getBrief()
                        : detail.getBrief() + "\n主讲老师:" + detail.getTeacherIntroduce());
                if (!TextUtils.isEmpty(detail.getNetworkIntroduce())) {
                    // The introduction arrives as HTML and is rendered through Html.fromHtml
                    // instead of being shown as raw markup.
                    tvIntroduce.setText(Html.fromHtml(detail.getNetworkIntroduce()));
                }
                // A url from the intent wins over the detail's live link.
                if (TextUtils.isEmpty(url)) {
                    url = detail.getNetworkLiveLink();
                }
            }
        }
        // Request code 7 is the lesson-list reply. hours is cleared first so that a repeated reply
        // does not append duplicates.
        if (requestCode == 7) {
            hours.clear();
            List<NetClassHour> list = hourHttp.getNetClassHourList();
            if (list != null) {
                for (NetClassHour hour : list) {
                    // With isCatalog 1, a chapter row keeps its lesson list, which marks it as a
                    // title, and one new row per lesson follows it. For example, chapter A with a1
                    // and a2 plus chapter B with b1 gives five rows: A, a1, a2, B, b1.
                    if (hourHttp.getIsCatalog() == 1 && hour.getNvcvList() != null) {
                        hours.add(hour);
                        for (NetClassHour.Nvcv nvcv : hour.getNvcvList()) {
                            NetClassHour lesson = new NetClassHour();
                            lesson.setId(nvcv.getId());
                            lesson.setCatalogName(nvcv.getCatalogName());
                            lesson.setLongTime(nvcv.getLongTime());
                            lesson.setNetworkLiveLink(nvcv.getNetworkLiveLink());
                            lesson.setNetworkRecordLinkId(nvcv.getNetworkRecordLinkId());
                            hours.add(lesson);
                        }
                    } else {
                        // Outside chapter mode any lesson list is dropped, so the row counts as a
                        // playable lesson rather than a title.
                        hour.setNvcvList(null);
                        hours.add(hour);
                    }
                }
            }
            hourAdapter.notifyDataSetChanged();
        }
        // Request code 1 is a comment page. The adapter reads the list the helper returns, and
        // "more" shows only while isHasMore is true.
        if (requestCode == 1) {
            comments = commentListHttp.getNetClassCommentList();
            commentAdapter.notifyDataSetChanged();
            tvMoreComment.setVisibility(commentListHttp.isHasMore() ? View.VISIBLE : View.GONE);
        }
        // Request code 3 means the comment was posted. The input is cleared and the first page
        // reloaded so the new comment appears.
        if (requestCode == 3) {
            UiUtil.showShortToast(this, "评价成功");
            etComment.setText("");
            commentListHttp.requestFirst(nvId);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == tvPlay) {
            // A live class (type "01") with a url opens that link. Otherwise nvcvId plays, and
            // play() still falls back to url when nvcvId is empty.
            if ("01".equals(type) && !TextUtils.isEmpty(url)) {
                play(nvName, null, url);
            } else {
                play(nvName, nvcvId, url);
            }
        }
        if (v == tvMoreComment) {
            // The next page comes back under request code 1 and goes through the same branch as
            // the first page.
            commentListHttp.requestNext(nvId);
        }
        if (v == tvSend) {
            // Trimmed, so a comment of only spaces counts as empty and is refused.
            String content = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                UiUtil.showShortToast(this, "评价内容不能为空");
            } else if (LoginUtil.checkLogin(this, true)) {
                commentHttp.commentMyNetClass(nvId, AppHolder.getInstance().getUser().getId(), content);
                showProgress(true);
            }
        }
    }

    /**
     * A recorded video plays in VideoActivity; otherwise the live link opens as a web page.
     */
    private void play(String name, String recordId, String liveLink) {
        // A record id wins over a live link. When both are empty, the toast 暂无视频 shows instead.
        if (!TextUtils.isEmpty(recordId)) {
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra("videoId", recordId);
            intent.putExtra("videoName", name);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(liveLink)) {
            Intent intent = new Intent(this, ProgressWebViewActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("url", liveLink);
            startActivity(intent);
        } else {
            UiUtil.showShortToast(this, "暂无视频");
        }
    }

    /**
     * Renders hours. Chapter rows show getNvcName in the accent color with no time, and lesson
     * rows show their name and length.
     */
    private class HourAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hours.size();
        }

        @Override
        public Object getItem(int position) {
            return hours.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Both branches set the name, the color and the time, so a
            // reused row keeps nothing from its previous item.
            if (convertView == null) {
                convertView = View.inflate(MyNetClassDetailActivity.this, R.layout.item_my_net_class_hour, null);
            }
            NetClassHour hour = hours.get(position);
            TextView tvHourName = (TextView) convertView.findViewById(R.id.tvHourName);
            TextView tvHourTime = (TextView) convertView.findViewById(R.id.tvHourTime);
            if (hour.getNvcvList() != null) {
                tvHourName.setText(hour.getNvcName());
                tvHourName.setTextColor(getResources().getColor(R.color.base_accent));
                tvHourTime.setText("");
            } else {
                tvHourName.setText(hour.getCatalogName());
                tvHourName.setTextColor(getResources().getColor(R.color.base_text));
                tvHourTime.setText(hour.getLongTime());
            }
            return convertView;
        }
    }

    /**
     * Renders the current comment page. getCount is zero until the first reply sets comments.
     */
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return comments == null ? 0 : comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(MyNetClassDetailActivity.this, R.layout.item_my_net_class_comment, null);
            }
            NetClassComment comment = comments.get(position);
            ((TextView) convertView.findViewById(R.id.tvUserName)).setText(comment.getUserName());
            ((TextView) convertView.findViewById(R.id.tvCreateTime)).setText(comment.getCreatetime());
            ((TextView) convertView.findViewById(R.id.tvContent)).setText(comment.getContent());
            return convertView;
        }
    }
}
