/*
 * Shows one comment at the top, taken from a serialized PostEvaluate extra or, if that is missing,
 * from separate string extras, and lists the replies to it below in a pull-to-refresh list.
 * onResume loads the first page through cpmListByFirstHttp and installs the refresh handlers.
 * Results arrive in onRequestSuccess: code 1 replaces the shared comments list that the adapter
 * reads, and code 0 closes the input panel and reloads. The reply box, with its emoji grid, sends
 * text through evaluateCPHttp. The grid and the inserted emoji both rely on imageIds and on
 * drawable names of the form f000 to f131.
 */
package com.spark.profession.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.PostEvaluate;
import com.spark.profession.entity.ThirdComment;
import com.spark.profession.http.CpmListByFirstHttp;
import com.spark.profession.http.EvaluateCPHttp;
import com.spark.profession.utils.AnimationUtils;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.ExpressionUtil;
import com.spark.profession.utils.SoftKeyboardUtils;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityCommentListActivity extends BaseActivity implements View.OnLayoutChangeListener {

    @InjectView(R.id.rlBackground)
    RelativeLayout rlBackground;
    private RelativeLayout rl1;
    private ImageView ivFace;
    private TextView tvPublish;
    private TextView tvComment;

    @InjectView(R.id.header)
    CircleImageView header;
    @InjectView(R.id.tvPhone)
    TextView tvPhone;
    @InjectView(R.id.tvTime)
    TextView tvTime;
    @InjectView(R.id.tvContent)
    TextView tvContent;
    @InjectView(R.id.gvEmotion)
    GridView gvEmotion;

    /**
     * Drawable resource ids for the 132 emoji grid cells. Index i maps to the drawable named with
     * a zero-padded three-digit number, such as f007 for 7. createGridView fills it, and any name
     * it cannot resolve leaves that slot at its previous value, which is 0 on the first fill.
     */
    private int[] imageIds = new int[132];

    /**
     * Pixel threshold for a change in the content view's bottom edge to count as the soft keyboard
     * opening or closing. onCreate sets it to a fifth of the screen height, so 1920 gives 384.
     */
    private int keyHeight = 0;
    private int screenHeight = 0;
    /**
     * Start offset passed to the slide-in animation of rlComment when the reply panel opens.
     */
    private int fromY;

    private EditText etComment;
    private PullToRefreshListView listview;

    /**
     * Built at field initialisation with this activity as both context and result callback.
     */
    private EvaluateCPHttp evaluateCPHttp = new EvaluateCPHttp(this, this);
    private CpmListByFirstHttp cpmListByFirstHttp;

    /**
     * Identifier of the top comment. It is passed to every list request and twice to evaluateCP
     * when a reply is published.
     */
    private String id;
    private String cpId;
    private String userName;
    private String createtime;
    private String userIcon;
    private String content;
    private CummunityAdapter adapter;
    /**
     * Current reply page, replaced on each code 1 success. The adapter treats null as an empty
     * list.
     */
    private List<ThirdComment> comments;
    private PostEvaluate evaluate;



    @InjectView(R.id.rlComment)
    RelativeLayout rlComment;
    @InjectView(R.id.vBackground)
    View vBackground;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before inject, or the required views cannot be found.
        setContentView(R.layout.activity_community_comment_list);
        ButterKnife.inject(this);

        adapter = new CummunityAdapter();

        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 5;//弹起高度为屏幕高度的1/5

        cpmListByFirstHttp = new CpmListByFirstHttp(this, this);

        rl1 = (RelativeLayout) findViewById(R.id.rl1);

        ivFace = (ImageView) findViewById(R.id.ivFace);
        tvPublish = (TextView) findViewById(R.id.tvPublish);

        tvComment = (TextView) findViewById(R.id.tvComment);
        etComment = (EditText) findViewById(R.id.etComment);
        listview = (PullToRefreshListView) findViewById(R.id.listview);

        id = getIntent().getStringExtra("id");
        cpId = getIntent().getStringExtra("cpId");
        userIcon = getIntent().getStringExtra("userIcon");
        userName = getIntent().getStringExtra("userName");
        createtime = getIntent().getStringExtra("createtime");
        content = getIntent().getStringExtra("content");
        // The extra key is read exactly as "evalute", so senders must use that same spelling.
        evaluate = (PostEvaluate) getIntent().getSerializableExtra("evalute");

        // A PostEvaluate extra takes precedence, and the separate string extras only fill the
        // header when it is absent.
        if (evaluate != null) {
            if (TextUtils.isEmpty(evaluate.getUserIcon())) {
                header.setImageResource(R.drawable.default_image_s);
            } else {
                Picasso.with(this).load(evaluate.getUserIcon())
                        .placeholder(R.drawable.default_image_s)
                        .into(header);
            }

            // Emoji codes in the text are turned into image spans sized by getImgSize.
            int imgSize = ExpressionUtil.getImgSize(this);
            SpannableString ss = ExpressionUtil.str2emoj(this, evaluate.getContent(), imgSize);
            tvContent.setText(ss);
            tvPhone.setText(evaluate.getUserName());
            tvTime.setText(DateUtil.timeLogic(evaluate.getCreatetime()));
        } else {

            if (TextUtils.isEmpty(userIcon)) {
                header.setImageResource(R.drawable.default_image_s);
            } else {
                Picasso.with(this).load(userIcon)
                        .placeholder(R.drawable.default_image_s)
                        .into(header);
            }

            int imgSize = ExpressionUtil.getImgSize(this);
            SpannableString ss = ExpressionUtil.str2emoj(this, content, imgSize);
            tvContent.setText(ss);
            tvPhone.setText(userName);
            tvTime.setText(DateUtil.timeLogic(createtime));
        }

        listview.setAdapter(adapter);

        setListener();
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Switches the publish button between its two background shapes, depending on whether
            // the box holds any text.
            if (!TextUtils.isEmpty(etComment.getText().toString())) {
                tvPublish.setBackgroundResource(R.drawable.community_publish_shape1);
            } else {
                tvPublish.setBackgroundResource(R.drawable.community_publish_shape);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void setListener() {
        ivFace.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        rlBackground.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        etComment.addTextChangedListener(textWatcher);
        // Watches the window content root, whose bottom edge moves when the keyboard resizes the
        // window, so onLayoutChange can react.
        findViewById(android.R.id.content).addOnLayoutChangeListener(this);
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The base class handles the click first. The checks below are separate ifs, but a view
        // matches at most one of them.
        super.onClick(view);
        if (view == ivFace) {
            // The face button toggles the grid. Opening it rebuilds the grid and hides the
            // keyboard so the two do not overlap.
            if (gvEmotion.getVisibility() == View.VISIBLE) {
                gvEmotion.setVisibility(View.GONE);
            } else {
                createExpressionDialog2();
                SoftKeyboardUtils.hideSoftKeyboard(view, this);
            }
        }

        if (view == tvComment) {
            // Slides the reply panel in and fades in the dim background, each over a duration of
            // 300, then shows the overlay and hides the bottom bar.
            AnimationUtils.TranslateAnimation(rlComment, 0, 0, fromY, 0, 300);
            AnimationUtils.AlphaAnimation(vBackground, 0, 1f, 300);
            rlBackground.setVisibility(View.VISIBLE);
            rl1.setVisibility(View.GONE);
        }

        // A tap on the dimmed overlay closes the panel and restores the bottom bar.
        if (view == rlBackground) {
            rlBackground.setVisibility(View.GONE);
            rl1.setVisibility(View.VISIBLE);
        }

        if (view == tvPublish) {
            // This local shadows the content field, so the header text is not affected.
            String content = etComment.getText().toString();
            if (TextUtils.isEmpty(content)) {
                UiUtil.showShortToast(this, "请输入评价内容");
                return;
            }

            // Sends cpId, the logged-in user's id, the typed text, and id in two argument
            // positions. The box is cleared right away, without waiting for the result.
            evaluateCPHttp.evaluateCP(cpId, AppHolder.getInstance().getUser().getId(), content, id,
                    null, id);
            showProgressWithText(true, "正在评价...");
            etComment.setText("");
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 1) {
            comments = cpmListByFirstHttp.getCommentsNew();
            // A page shorter than 20 items turns off pull-up paging. For example, 12 replies allow
            // only pull-down, while 20 allow both directions.
            if ((comments == null) || (comments.size() < 20)) {
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                listview.setMode(PullToRefreshBase.Mode.BOTH);
            }

            // Stops the refresh spinner if this result answered a pull gesture.
            if (listview != null && listview.isRefreshing()) {
                listview.onRefreshComplete();
            }
            adapter.notifyDataSetChanged();
        }

        if (requestCode == 0) {
            UiUtil.showShortToast(this, "评价成功");
            rlBackground.setVisibility(View.GONE);
            rl1.setVisibility(View.VISIBLE);
            // Reloads from the first page so the new reply appears.
            cpmListByFirstHttp.firstRequest(id);
        }
    }

    private class CummunityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows the current comments reference, so notifyDataSetChanged is
            // enough after it is replaced.
            return comments == null ? 0 : comments.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
            // row is first inflated.
            HomeListViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(CommunityCommentListActivity.this, R.layout.community_second_comment_list, null);
                holder = new HomeListViewHolder();
                holder.header = (CircleImageView) convertView.findViewById(R.id.header);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
                holder.rlCommentZan = (LinearLayout) convertView.findViewById(R.id.rlCommentZan);
                holder.tvLou = (TextView) convertView.findViewById(R.id.tvLou);
                convertView.setTag(holder);
            } else {
                holder = (HomeListViewHolder) convertView.getTag();
            }
            ThirdComment comment = comments.get(position);

            if (TextUtils.isEmpty(comment.getUserIcon())) {
                holder.header.setImageResource(R.drawable.default_image_s);
            } else {
                Picasso.with(CommunityCommentListActivity.this).load(comment.getUserIcon())
                        .placeholder(R.drawable.default_image_s)
                        .into(holder.header);
            }

            int imgSize = ExpressionUtil.getImgSize(CommunityCommentListActivity.this);

            SpannableString ss = ExpressionUtil.str2emoj(CommunityCommentListActivity.this, comment.getContent(), imgSize);
            holder.tvContent.setText(ss);
            holder.tvPhone.setText(comment.getUserName());
            holder.tvTime.setText(DateUtil.timeLogic(comment.getCreatetime()));
            // Floors are numbered from 1, so the first row reads "1楼".
            holder.tvLou.setText((position + 1) + "楼");
            return convertView;
        }


        class HomeListViewHolder {
            de.hdodenhof.circleimageview.CircleImageView header;
            TextView tvPhone;
            TextView tvTime;
            TextView tvContent;
            LinearLayout rlCommentZan;
            TextView tvLou;
        }
    }

    public void createExpressionDialog2() {
        // The grid is rebuilt on every open. This also fills imageIds before any click handler
        // reads it.
        createGridView();
        gvEmotion.setVisibility(View.VISIBLE);
        gvEmotion.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Instrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Bitmap bitmap = null;

                // The modulo keeps the index inside the 132-slot array.
                bitmap = BitmapFactory.decodeResource(getResources(), imageIds[position % imageIds.length]);
                ImageSpan imageSpan = new ImageSpan(CommunityCommentListActivity.this, bitmap);
                String str = null;
                // Rebuilds the drawable name from the cell position: 7 gives f007, 42 gives f042,
                // and 120 gives f120.
                if (position < 10) {
                    str = "f00" + position;
                } else if (position < 100) {
                    str = "f0" + position;
                } else {
                    str = "f" + position;
                }

                // The image span covers the whole code text. The box shows the picture, but
                // getText().toString() still yields the code, and that code is what publishing
                // sends.
                SpannableString spannableString = new SpannableString(str);
                spannableString.setSpan(imageSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                etComment.append(spannableString);
            }
        });
    }

    /**
     * 生成ImageGridView
     */
    public void createGridView() {

        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        // Resolves each drawable id by reflection on R.drawable. The static field is read with
        // get(null) and parsed from its string form. Any lookup failure only prints a stack trace,
        // and the loop continues.
        for (int i = 0; i < 132; i++) {
            try {
                if (i < 10) {
                    Field field = R.drawable.class.getDeclaredField("f00" + i);
                    int resourceId = Integer.parseInt(field.get(null).toString());
                    imageIds[i] = resourceId;
                } else if (i < 100) {
                    Field field = R.drawable.class.getDeclaredField("f0" + i);
                    int resourceId = Integer.parseInt(field.get(null).toString());
                    imageIds[i] = resourceId;
                } else {
                    Field field = R.drawable.class.getDeclaredField("f" + i);
                    int resourceId = Integer.parseInt(field.get(null).toString());
                    imageIds[i] = resourceId;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Each cell's map holds the id under "image", which the SimpleAdapter binds to
            // R.id.image in the cell layout.
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", imageIds[i]);
            listItems.add(listItem);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
                R.layout.team_layout_single_expression_cell, new String[]{"image"},
                new int[]{R.id.image});
        gvEmotion.setAdapter(simpleAdapter);

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge that shrinks by more than keyHeight means the keyboard appeared, so the
        // grid is hidden. For example, with keyHeight 384, a drop from 1800 to 1000 is 800 and
        // hides the grid. The zero checks ignore the first layout pass.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            gvEmotion.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            if (gvEmotion.getVisibility() == View.VISIBLE) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate.
        cpmListByFirstHttp.firstRequest(id);

        // Installed on every resume, so the latest listener replaces the previous one.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network connection, the pull ends at once so the spinner does not
                // hang.
                if (!isHasNetWork()) {
                    UiUtil.showShortToast(CommunityCommentListActivity.this, "无网络连接");
                    if (listview != null && listview.isRefreshing()) {
                        listview.onRefreshComplete();
                    }
                } else {
                    // The pull-down header shows the current date and time as the last update.
                    String label = "最后更新:" + DateUtils.formatDateTime(CommunityCommentListActivity.this,
                            System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                    cpmListByFirstHttp.firstRequest(id);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page only while the request object reports more data;
                // otherwise it ends the gesture and shows a toast.
                if (cpmListByFirstHttp.isHasMore()) {
                    cpmListByFirstHttp.nextPage(id);
                } else {
                    listview.onRefreshComplete();
                    UiUtil.showShortToast(CommunityCommentListActivity.this, "没有更多数据了");
                }
            }
        });
    }
}
