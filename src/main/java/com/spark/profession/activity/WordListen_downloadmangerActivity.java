/*
 * Lists the cached subtitle-listening folders for the current level and lets the user delete them,
 * either one at a time or in bulk. On create, the level type picks a folder under external
 * storage, and genDirList keeps only the subfolders whose name has a record in the local database.
 * Each kept folder is wrapped in an Item held in dirList, which the inner adapter renders. The
 * header button and the select-all label use their own displayed text as mode state. A delete
 * removes the folder first and then the first matching database record, and tapping a row opens
 * the detail screen with the cached names and that row's index.
 */
package com.spark.profession.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Item;
import com.spark.profession.utils.FileEdit;
import com.spark.profession.utils.GetFileSizeUtil;
import com.spark.profession.utils.ORMLiteDaoUtils;
import com.spark.profession.utils.SharedPrefsUtil;
import com.spark.profession.widget.CustomAlertDialog1;
import com.spark.profession.widget.SlideListView;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存管理界面
 *
 */
public class WordListen_downloadmangerActivity extends BaseActivity{

    private SlideListView word_lv;
    /**
     * Rows shown by the adapter; each Item carries its folder and a checked flag, which drive bulk
     * delete and the selection count.
     */
    private List<Item> dirList = new ArrayList<>();
    private CacheListAdapter adapter = new CacheListAdapter();
    private TextView Word_tv_nocache;
    /**
     * Scratch Item used by genDirList while building rows; after a scan it holds the last folder
     * added.
     */
    private Item item;
    /**
     * Size of the row most recently bound in getView, before rounding.
     */
    private double size =0.00;
    private TextView word_haveselect;
    private ImageView word_delete;
    /**
     * Scratch counter used only inside setNumber, which resets it to 0 after each use so repeated
     * calls don't add up.
     */
    private int checkNum = 0;
    private TextView word_allselect;
    private ImageView Wd_guide;
    private RelativeLayout word_Re;
    private ORMLiteDaoUtils ormLiteDaoUtils;
    /**
     * Folder names refilled by getList; getPosition searches this list, so its result only makes
     * sense after getList has run.
     */
    private ArrayList<String> listCache = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_screen_listen_downloadmanger);

        // Created before createCacheDir because genDirList queries the database for each folder.
        ormLiteDaoUtils = new ORMLiteDaoUtils(this);

        word_lv = (SlideListView) findViewById(R.id.word_lv);
        Word_tv_nocache = (TextView) findViewById(R.id.Word_tv_nocache);
        word_haveselect = (TextView) findViewById(R.id.word_haveselect);
        word_delete = (ImageView) findViewById(R.id.word_delete);
        word_allselect = (TextView) findViewById(R.id.word_allselect);
        Wd_guide = (ImageView) findViewById(R.id.Wd_guide);
        word_Re = (RelativeLayout) findViewById(R.id.word_Re);
        word_allselect.setOnClickListener(this);

        // Runs after the views are found, since genDirList sets the visibility of the empty-cache
        // label.
        createCacheDir();
        word_lv.setAdapter(adapter);
        word_lv.setDividerHeight(1);
        // The title passed by the caller is applied to the header in onStart, which runs after
        // onCreate.
        packageName = getIntent().getStringExtra("tvTitle");

        deleter();
        word_allselect.setText("全选");
    }

    private void deleter() {

        word_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bulk delete first collects every checked row, and the click does nothing at all
                // when none is checked.
                List<Item> deleSelect = new ArrayList<>();
                for (int i = 0; i < dirList.size(); i++) {
                    if (dirList.get(i).getChecked()) {
                        deleSelect.add(dirList.get(i));
                    }
                }
                if (deleSelect.size() != 0 && dirList.size() != 0) {
                    ORMLiteDaoUtils utils = new ORMLiteDaoUtils(WordListen_downloadmangerActivity.this);
                    boolean allDeleted = true;
                    for (int i = 0; i < deleSelect.size(); i++) {
                        // A folder that fails to delete is dropped from deleSelect so its row
                        // stays in dirList, and i-- keeps the index on the element that shifted
                        // into slot i. Example: with three selected and the second failing, i goes
                        // 1, back to 0, then 1 again for the former third.
                        if (!GetFileSizeUtil.deleteDir(deleSelect.get(i).getFile())) {
                            allDeleted = false;
                            deleSelect.remove(i--);
                            continue;
                        }
                        // Only the first database record matching the folder name is removed.
                        utils.deleteWsld(utils.qryWsld(deleSelect.get(i).getFile().getName()).get(0));
                    }
                    // Removes the deleted rows from the list in memory instead of rescanning the
                    // disk.
                    dirList.removeAll(deleSelect);
                    // The success message appears only when every selected folder was deleted; a
                    // single failure shows the failure message.
                    UiUtil.showShortToast(WordListen_downloadmangerActivity.this, allDeleted ? "清除缓存成功" : "删除失败");
                    // Hides the bulk-edit controls and resets the select-all label, while the
                    // header button keeps its current text.
                    word_allselect.setVisibility(View.INVISIBLE);
                    word_haveselect.setVisibility(View.INVISIBLE);
                    word_delete.setVisibility(View.INVISIBLE);
                    word_allselect.setText("全选");
                    Word_tv_nocache.setVisibility(dirList.size() > 0 ? View.GONE : View.VISIBLE);
                    deleSelect.clear();
                    adapter.notifyDataSetChanged();
                }
            }

        });

    }

    private void dataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // Rebinding recomputes each row's folder size in getView, so returning to this screen
        // shows current sizes.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    private File file;
    private void createCacheDir() {
        // Level 01 and level 02 map to separate cache folders; for any other value the field keeps
        // its previous value, which is null before the first call.
        if(AppHolder.getInstance().getLevelType().equals("01")){
            file = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen1");
        }else if(AppHolder.getInstance().getLevelType().equals("02")){
            file = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen2");
        }
        genDirList(file);
    }

    /**
     * 将本地数据库中有记录的缓存目录加入到list中去
     */
    private void genDirList(File f) {
        // Cleared first so that rescans, such as after a single-row delete, don't duplicate rows;
        // a null folder leaves the list empty and the empty label untouched.
        dirList.clear();
        if (null != f) {
            if (f.exists() && f.isDirectory()) {

                final File[] dirs = f.listFiles();
                if (null != dirs && dirs.length > 0) {
                    for (int i = 0; i < dirs.length; i++) {
                        // Only folders with at least one database record become rows, and all
                        // other subfolders are ignored.
                        if (ormLiteDaoUtils.qryWsld(dirs[i].getName()) != null && ormLiteDaoUtils.qryWsld(dirs[i].getName()).size() > 0) {
                            item = new Item();
                            item.setFile(dirs[i]);
                            dirList.add(item);
                        }
                    }
                }
            }
            if (null != dirList && dirList.size() > 0) {
                Word_tv_nocache.setVisibility(View.GONE);
            } else {
                Word_tv_nocache.setVisibility(View.VISIBLE);
            }
        }
    }

    private String packageName;
    @Override
    protected void onStart() {
        super.onStart();
        // The guide image is shown on the first visit only, because the flag is stored as true the
        // first time it is displayed.
        boolean isShowNotice = SharedPrefsUtil.getValue(this, "cache_hint_word_screen", false);
        if (isShowNotice) {
            Wd_guide.setVisibility(View.GONE);
        } else {
            Wd_guide.setVisibility(View.VISIBLE);
            SharedPrefsUtil.putValue(this, "cache_hint_word_screen", true);
        }
        Wd_guide.setOnClickListener(this);
        setHeadTitle(packageName);

        setRightText("编辑");
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == rightText) {
            // The header button's label is the edit-mode state: 编辑 enters edit mode, and 取消 leaves
            // it and unchecks every row.
            if (TextUtils.equals("编辑", rightText.getText().toString())) {
                word_Re.setVisibility(View.VISIBLE);
                word_allselect.setVisibility(View.VISIBLE);
                word_delete.setVisibility(View.VISIBLE);
                rightText.setText("取消");
            }
            else if (TextUtils.equals("取消",rightText.getText().toString())){
                rightText.setText("编辑");
                // Leaving edit mode hides the bottom bar but leaves the select-all label text as
                // it was.
                word_Re.setVisibility(View.INVISIBLE);
                for (int i = 0; i < dirList.size(); i++) {
                    if (dirList.get(i).getChecked()) {
                        dirList.get(i).setChecked(false);
                    }
                }
                dataChanged();
            }
        }
        if (v == Wd_guide) {
            Wd_guide.setVisibility(View.GONE);
        }
        if (v == word_allselect) {
            // The select-all label is its own state as well: 全选 checks every row and 取消全选 clears
            // them all.
            if (TextUtils.equals("全选", word_allselect.getText().toString())) {
                word_allselect.setText("取消全选");
                word_haveselect.setVisibility(View.VISIBLE);
                for (int i = 0; i < dirList.size(); i++) {
                    dirList.get(i).setChecked(true);
                }
                dataChanged();
            } else if (TextUtils.equals("取消全选",word_allselect.getText().toString())){
                word_allselect.setText("全选");
                for (int i = 0; i < dirList.size(); i++) {
                    if (dirList.get(i).getChecked()) {
                        dirList.get(i).setChecked(false);
                    }
                }
                dataChanged();
            }
            // Recounts after either branch so the selected-count text matches the rows.
            setNumber();
        }
    }

    /**
     * Counts the checked rows afresh on each call instead of tracking changes; for example, three
     * checked rows give 已选择3项.
     */
    private void setNumber() {
        for (int i = 0; i < dirList.size(); i++) {
            if (dirList.get(i).getChecked()) {
                checkNum++;
            }
        }
        word_haveselect.setText("已选择" + checkNum + "项");
        checkNum = 0;
    }


    /**
     * 缓存列表的适配器
     *
     */
    public class CacheListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dirList == null ? 0 : dirList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder reuse: a new row inflates its views once and stores them in the tag, and
            // recycled rows read them back.
            CacheBiewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(WordListen_downloadmangerActivity.this, R.layout.commonlayout, null);
                holder = new CacheBiewHolder();
                holder.tv_cache_name = (TextView) convertView.findViewById(R.id.tv_cache_name);
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                holder.ch_delete = (CheckBox) convertView.findViewById(R.id.ch_delete);
                holder.file_size = (TextView) convertView.findViewById(R.id.file_size);
                convertView.setTag(holder);
            } else {
                holder = (CacheBiewHolder) convertView.getTag();
            }
            final Item item = dirList.get(position);
            // The old listener is removed before setChecked so that recycling a row doesn't fire
            // the previous item's listener and change its checked state or the edit controls.
            holder.ch_delete.setOnCheckedChangeListener(null);
            holder.ch_delete.setChecked(item.getChecked());
            item.setChecked(holder.ch_delete.isChecked());
            // Size is recomputed from disk on every bind and rounded half up to two decimals, so
            // 12.3456 shows as 12.35MB; trailing zeros drop through doubleValue, so 2.10 shows as
            // 2.1MB.
            size = FileEdit.getSize(item.getFile());
            BigDecimal b1 = new BigDecimal(size);
            double f1 = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.file_size.setText(f1 + "MB");
            holder.tv_cache_name.setText(item.getFile().getName());
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Confirming this dialog deletes only this row's folder, whatever rows are
                    // checked.
                    CustomAlertDialog1 alertDialog = new CustomAlertDialog1(WordListen_downloadmangerActivity.this) {
                        @Override
                        public void onDialogConfirmClick() {
                            // The folder is deleted before the database record. Only a successful
                            // folder deletion removes the record, rebuilds the list from disk and
                            // slides the row back.
                            currentPosition = position;
                            ORMLiteDaoUtils utils = new ORMLiteDaoUtils(WordListen_downloadmangerActivity.this);

                            if (GetFileSizeUtil.deleteDir(item.getFile())) {
                                utils.deleteWsld(utils.qryWsld(item.getFile().getName()).get(0));
                                UiUtil.showShortToast(WordListen_downloadmangerActivity.this,"删除成功");
                                createCacheDir();
                                CacheListAdapter.this.notifyDataSetChanged();
                                word_lv.backUp();
                            } else {
                                UiUtil.showShortToast(WordListen_downloadmangerActivity.this,"删除失败");
                            }
                            dismiss();
                        }

                        @Override
                        public void onDialogCancelClick() {
                            dismiss();
                        }
                    };
                    alertDialog.setTitle("温馨提示");
                    alertDialog.setMessage("是否删除该缓存?");
                    alertDialog.show();
                }
            });

            // Checking any row switches the screen into edit mode, showing the bulk controls and
            // setting the header to 取消; unchecking a row never leaves edit mode.
            holder.ch_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        item.setChecked(true);
                        rightText.setText("取消");
                        word_Re.setVisibility(View.VISIBLE);
                        word_allselect.setVisibility(View.VISIBLE);
                        word_delete.setVisibility(View.VISIBLE);
                    } else {
                        item.setChecked(false);
                    }
                    setNumber();
                }
            });


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Intent intent = new Intent(WordListen_downloadmangerActivity.this, WordScreenListenDetailActivity.class);
                    intent.putExtra("from", "cache");
                    // getList must run before getPosition because getPosition searches the
                    // listCache that getList refills; a name that isn't found yields index 0.
                    intent.putStringArrayListExtra("listCache", getList());
                    intent.putExtra("position", getPosition(dirList.get(position).getName()));
                    startActivity(intent);
                }
            });

            return convertView;

        }

        public class CacheBiewHolder {
            CheckBox ch_delete;
            TextView tv_cache_name;
            TextView tv_delete;
            TextView file_size;

        }
    }

    private ArrayList<String> getList() {
        // Repeats the folder choice and database filter of createCacheDir and genDirList, but into
        // a local list so the adapter's rows are untouched.
        File file = null;
        List<Item> dirList = new ArrayList<>();
        if (AppHolder.getInstance().getLevelType().equals("01")) {
            file = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen1");
        } else if (AppHolder.getInstance().getLevelType().equals("02")) {
            file = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen2");
        }

        if (file.exists() && file.isDirectory()) {
            File[] dirs = file.listFiles();
            if (dirs != null && dirs.length > 0) {
                for (int i = 0; i < dirs.length; i++) {
                    if (ormLiteDaoUtils.qryWsld(dirs[i].getName()) != null && ormLiteDaoUtils.qryWsld(dirs[i].getName()).size() > 0) {
                        Item item = new Item();
                        item.setFile(dirs[i]);
                        dirList.add(item);
                    }
                }
            }
        }

        // The shared listCache field is cleared and refilled, and that same list is returned and
        // put into the intent.
        listCache.clear();
        for (int i = 0; i < dirList.size(); i++) {
            listCache.add(dirList.get(i).getFile().getName());
        }

        return listCache;
    }

    private int getPosition(String name) {
        for (int i = 0; i < listCache.size(); i++) {
            if (listCache.get(i).equals(name)) {
                return i;
            }
        }

        // Falls back to the first entry when the name isn't present.
        return 0;
    }

    /**
     * Set to the row index when a single-row delete is confirmed.
     */
    private int currentPosition;
}
