/*
 * Shows the user's test-paper books as a list of sections, each with a three-column grid of
 * covers, and lets a tapped cover become the default paper and open its subtitle-listening screen.
 * With a network and a logged-in user it sends a request through MyPaperHttpDemo. Its success
 * callback writes the returned books to Realm and then binds them. An error, a failure or having
 * no network falls back to the BookDemo rows already cached in Realm. The defaultId field starts
 * from the launching intent, is replaced after a default-setting callback, and is compared against
 * every cell to decide whether its default marker shows; LVAdapter builds one GVAdapter per row.
 */
package com.spark.profession.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.base.RealmOperationHelper;
import com.spark.profession.entity.Book;
import com.spark.profession.entity.BookDemo;
import com.spark.profession.entity.Product1;
import com.spark.profession.http.MyPaperHttpDemo;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.view.GridViewInListView;
import com.squareup.picasso.Picasso;
import com.britetec.baselibrary.utils.UiUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.List;

public class SettingShijuanActivity extends BaseActivity{

    private int mCurrentItem = -1;
    private ListView lv_setting_shijuan;
    private TextView tvTitle;
    private RelativeLayout rl_shifoujihuo;
    private TextView jihuobuton;
    private List<Book> books;
    private MyPaperHttpDemo http;
    private String defaultId;//默认套卷的id
    /**
     * Set only in a grid cell's click handler, and only when a network is present, just before
     * setDefault is sent. The request-code-1 branch of onRequestSuccess dereferences it, so it
     * must already be set when that callback arrives.
     */
    private Product1 currentProduct;//当前选种的

    /**
     * Overwritten on every row bind, so it holds only the grid adapter of the row bound most
     * recently.
     */
    private GVAdapter gvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_shijuan);
        initView();
        initData();

        // Without a network no HTTP object is created here; the grid click handler creates one
        // lazily if it is still null.
        if (!isHasNetWork()) {
            loadCacheData();
        } else {
            http = new MyPaperHttpDemo(this,this);
            // The request is sent only for a logged-in user. Otherwise a toast is shown and
            // nothing is loaded, not even the Realm cache.
            if (LoginUtil.checkLogin(this, true)) {
                http.request(1);
                showProgress(true);
            }else {
                UiUtil.showShortToast(this,"您需要登录");
            }
        }
    }


    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lv_setting_shijuan = (ListView) findViewById(R.id.lv_setting_shijuan);
        rl_shifoujihuo = (RelativeLayout)findViewById(R.id.rl_shifoujihuo);
        jihuobuton = (TextView) findViewById(R.id.tv_jihuobutton);

        // May be null if the extra is absent; checkState's equals then returns false for every
        // cell, so no cell shows the marker.
        defaultId = getIntent().getStringExtra("defaultId");

        jihuobuton.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText("字幕听力");
        tvTitle.setTextSize(18);
    }

    /**
     * 网络请求返回数据
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        if (requestCode == 0) {
            Realm realm = Realm.getDefaultInstance();
            try {
                // The books are stored before the list is bound so that loadCacheData can read
                // them later as BookDemo rows. The finally block closes the realm even if the
                // write throws.
                RealmOperationHelper.getInstance(realm).addOrUpdate(http.getBooks());
            } finally {
                realm.close();
            }

            // A null or empty result hides the list and shows the activation panel instead, whose
            // button opens ActiveBookActivity.
            if (http.getBooks() != null && http.getBooks().size() > 0) {
                LVAdapter lvAdapter = new LVAdapter(this,http.getBooks());
                lv_setting_shijuan.setAdapter(lvAdapter);
                lv_setting_shijuan.setVisibility(View.VISIBLE);
                rl_shifoujihuo.setVisibility(View.GONE);
            } else {
                lv_setting_shijuan.setVisibility(View.GONE);
                rl_shifoujihuo.setVisibility(View.VISIBLE);
            }
        }
        // Request code 1 makes currentProduct, the cover last tapped, the new default.
        if (requestCode == 1) {
            defaultId = currentProduct.getProductId();
            // Redrawing the rows calls LVAdapter.getView again, which builds fresh grid adapters,
            // so every visible cell reruns checkState against the new defaultId.
            lv_setting_shijuan.invalidateViews();
        }
    }

    /**
     * Runs for every grid cell as it is bound. A match with defaultId shows the marker.
     */
    private void checkState(Product1 product,TextView tv_tishi) {

        // Requires a non-null product id; a null defaultId simply never matches.
        if(product.getProductId().equals(defaultId)) {
            tv_tishi.setVisibility(View.VISIBLE);
        } else {
            tv_tishi.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
        super.onRequestError(requestCode, errorCode, errorInfo);
        loadCacheData();
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        loadCacheData();
    }

    /**
     * 读取缓存数据
     */
    private void loadCacheData() {
        // Reads every cached BookDemo. If there are none, the list adapter and the visibility of
        // the list and activation panel are left as they were.
        RealmResults<? extends RealmObject> realmObjects = RealmOperationHelper.getInstance(Realm.getDefaultInstance()).queryAll(BookDemo.class);
        if(realmObjects.size() > 0){
            // RealmResults implements List, so this raw cast lets the cached rows feed the same
            // adapter as network results.
            LVAdapter lvAdapter = new LVAdapter(this,(List) realmObjects);
            lv_setting_shijuan.setAdapter(lvAdapter);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both branches finish this activity after starting the next one, so Back does not return
        // here.
        switch(v.getId()) {
            case R.id.ivLeftIcon:
                Intent intent01 = new Intent(SettingShijuanActivity.this, MyBoughtPaperActivity.class);
                startActivity(intent01);
                this.finish();
                break;
            case R.id.tv_jihuobutton:
                Intent intent02 = new Intent(SettingShijuanActivity.this, ActiveBookActivity.class);
                startActivity(intent02);
                this.finish();
                break;
        }
    }

    /**
     * One row per BookDemo: a heading from its product type and a grid of its Product1 list.
     * getItem returns null, so position lookups go through the backing list.
     */
    class LVAdapter extends BaseAdapter {
        private List<BookDemo> books;
        private Context mContext;

        public LVAdapter(Context mContext,List<BookDemo> books) {
            this.mContext = mContext;
            this.books = books;
        }

        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LVViewHolder holder;
            if (convertView == null) {
                holder = new LVViewHolder();
                convertView = View.inflate(SettingShijuanActivity.this, R.layout.item_new_type_listen_year, null);
                holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
                holder.gridview = (GridViewInListView) convertView.findViewById(R.id.gridview);
                convertView.setTag(holder);
            } else {
                holder = (LVViewHolder) convertView.getTag();
            }

            //获取标题，设置标题
            BookDemo bookDemo = books.get(position);
            String tvYear = bookDemo.getProductType();
            //获取对应的图片集合
            List<Product1> products = bookDemo.getProduct();
            holder.tvYear.setText(tvYear);
            //设置gridView的适配器
             gvAdapter = new GVAdapter(products);
            // 设置3列
            holder.gridview.setNumColumns(3);
            holder.gridview.setAdapter(gvAdapter);
            return convertView;
        }
    }


    class LVViewHolder {
        private GridViewInListView gridview;
        private TextView tvYear;
    }


    /**
     * A null product list yields zero cells rather than an exception.
     */
    class GVAdapter extends BaseAdapter {
        private List<Product1> products;
        public GVAdapter(List<Product1> products){
            this.products = products;
        }
        @Override
        public int getCount() {
            return products == null ? 0 : products.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GVViewHolder holder;
            if(convertView == null){
                holder = new GVViewHolder();
                convertView = View.inflate(SettingShijuanActivity.this, R.layout.item_setsj_gv, null);
                holder.iv_fengmian = (ImageView)convertView.findViewById(R.id.iv_fengmian);
                holder.tv_tishi = (TextView)convertView.findViewById(R.id.tv_moren);
                convertView.setTag(holder);
            }else{
                holder = (GVViewHolder) convertView.getTag();
            }
            final Product1 product = products.get(position);
            // With no image path, any pending Picasso load into this recycled ImageView is
            // cancelled so that an earlier cover cannot arrive late and replace the placeholder.
            if(!TextUtils.isEmpty(product.getImgPath())) {
                Picasso.with(SettingShijuanActivity.this).load(product.getImgPath()).placeholder(R.drawable.default_image_s).into(holder.iv_fengmian);
            }else{
                Picasso.with(SettingShijuanActivity.this).cancelRequest(holder.iv_fengmian);
                holder.iv_fengmian.setImageResource(R.drawable.default_image_s);
            }
            checkState(product,holder.tv_tishi);
            // The listener is replaced on every bind so that a recycled cell acts on the product
            // it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The default is sent only with a network, but the navigation below runs
                    // either way.
                    if (isHasNetWork()) {
                        currentProduct = product;
                        if (http == null) {
                            http = new MyPaperHttpDemo(SettingShijuanActivity.this, SettingShijuanActivity.this);
                        }
                        http.setDefault(product.getProductId());
                    }
                    // Level type "01" and "02" open the same screen with different titles; any
                    // other value opens nothing.
                    if (AppHolder.getInstance().getLevelType().equals("01")) {
                        //专四
                        Intent intent_4 = new Intent(SettingShijuanActivity.this, WordScreenListenActivity.class);
                        intent_4.putExtra("tvTitle","专四字幕听力");
                        intent_4.putExtra("bookId",product.getProductId());
                        startActivity(intent_4);
                    } else if (AppHolder.getInstance().getLevelType().equals("02")) {
                        //专八
                        Intent intent_6 = new Intent(SettingShijuanActivity.this, WordScreenListenActivity.class);
                        intent_6.putExtra("tvTitle","专八字幕听力");
                        intent_6.putExtra("bookId",product.getProductId());
                        startActivity(intent_6);
                    }
                }
            });
            return convertView;
        }
    }

    class GVViewHolder {
        private ImageView iv_fengmian;
        private TextView tv_tishi;
    }
}
