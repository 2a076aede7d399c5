/*
 * Lists the folders under a cache directory on external storage that depends on the level type,
 * and lets the user delete them one at a time or in bulk. createCacheDir picks the directory from
 * AppHolder's level type, and genDirList fills dirList with one Item per child file. ReAdapter
 * renders each Item with its name, size and a checkbox. The header's right text switches between
 * 编辑 and 取消 to show or hide the bulk bar re_layout. Checkboxes, select-all and the bar's delete
 * button all read and write the checked flag on the same Item objects, and setNumber recounts them
 * for the 已选择 label.
 */
package com.spark.profession.activity;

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
import com.spark.profession.entity.NewExercisesRecord;
import com.spark.profession.utils.FileEdit;
import com.spark.profession.utils.GetFileSizeUtil;
import com.spark.profession.utils.ORMLiteDaoNewExercisesUtils;
import com.spark.profession.utils.SharedPrefsUtil;
import com.spark.profession.widget.CustomAlertDialog1;
import com.spark.profession.widget.SlideListView;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RealExamMangerActivity extends BaseActivity  {

    private TextView Re_nocache;//没有缓存
    private SlideListView Re_lv;//缓存列表
    private TextView Re_haveselect;//显示已选择
    private ImageView Re_delete;//显示删除
    private TextView Re_allselect;//显示全选／取消
    /**
     * Backing list for ReAdapter. Each Item holds one child of the cache directory plus its
     * checked flag, and every screen action reads or changes these same objects before notifying
     * the adapter.
     */
    private List<Item> dirList = new ArrayList<>();
    private Item item;
    private String packageName;//套餐名称
    private ImageView Re_guide;
    private RelativeLayout re_layout;
    /**
     * Scratch value that every getView call overwrites with the size of the row being bound.
     */
    private double size=0;// 当前文件的大小
    private ReAdapter adapter=new ReAdapter();
    private File file;
    private int currentPosition;
    /**
     * Scratch counter used only inside setNumber, which resets it to 0 after each count.
     */
    private int checkNum = 0;// 记录选中的条目数量

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam_manger);
        Re_nocache= (TextView) findViewById(R.id.Re_nocache);
        Re_lv = (SlideListView) findViewById(R.id.Re_lv);
        Re_haveselect = (TextView) findViewById(R.id.Re_haveselect);
        Re_delete= (ImageView) findViewById(R.id.Re_delete);
        Re_allselect = (TextView) findViewById(R.id.Re_allselect);
        Re_guide= (ImageView) findViewById(R.id.Re_guide);

        re_layout= (RelativeLayout) findViewById(R.id.re_layout);

        Re_allselect.setOnClickListener(this);
        Re_delete.setOnClickListener(this);
        // Builds dirList before the adapter is attached, so the first layout pass already sees the
        // cache folders.
        createCacheDir();
        Re_lv.setAdapter(adapter);
        packageName= getIntent().getStringExtra("tvTitle");
        Re_allselect.setText("全选");
    }

    @Override
    public void onResume() {
        // Rebinding recomputes the folder size of every visible row, so sizes reflect changes made
        // while the screen was hidden.
        adapter.notifyDataSetChanged();
        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle(packageName);
        rightText.setText("编辑");
        rightText.setOnClickListener(this);
        // The guide image is shown only the first time. While the preference is still false the
        // image becomes visible and the flag is stored as true, so every later onStart hides it.
        boolean isShowNotice = SharedPrefsUtil.getValue(this, "cache_hint_real_exam", false);
        if(isShowNotice){
            Re_guide.setVisibility(View.GONE);
        }else{
            Re_guide.setVisibility(View.VISIBLE);
            SharedPrefsUtil.putValue(this, "cache_hint_real_exam", true);
        }
        Re_guide.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right header text doubles as the mode flag: 编辑 means the bulk bar is hidden, and 取消
        // means it is shown.
        if(v==rightText){
            if( TextUtils.equals("编辑",rightText.getText().toString())){
                re_layout.setVisibility(View.VISIBLE);
                rightText.setText("取消");
            } else if(TextUtils.equals("取消",rightText.getText().toString())){
                re_layout.setVisibility(View.INVISIBLE);
                rightText.setText("编辑");
                // Leaving edit mode clears every check, so a later 编辑 starts with nothing selected
                // and the label reads 已选择0项.
                for (int m = 0; m < dirList.size(); m++) {
                    if(this.dirList.get(m).getChecked()){
                        this.dirList.get(m).setChecked(false);
                    }
                }
                Re_allselect.setText("全选");
                setNumber();
                dataChanged();
            }
        }
        // The select-all text is likewise its own state. 全选 checks every item and flips to 取消全选,
        // and 取消全选 unchecks them all and flips back.
        if(v==Re_allselect){
            if(TextUtils.equals("全选",Re_allselect.getText().toString())){
                Re_allselect.setText("取消全选");
                Re_haveselect.setVisibility(View.VISIBLE);
                for (int i = 0; i < dirList.size(); i++) {
                    this.dirList.get(i).setChecked(true);
                }
                dataChanged();
            }else if (TextUtils.equals("取消全选",Re_allselect.getText().toString())) {
                Re_allselect.setText("全选");
                for (int i = 0; i < this.dirList.size(); i++) {
                    if(this.dirList.get(i).getChecked()){
                        this.dirList.get(i).setChecked(false);
                    }
                }
                dataChanged();
            }
            // Runs after either branch so the label always matches the checked flags.
            setNumber();
        }
        if(v==Re_guide){
            Re_guide.setVisibility(View.GONE);
        }
        if(v==Re_delete){
            // Collects the checked items first so that dirList is not changed while it is being
            // scanned.
            List<Item> deleSelect=new ArrayList<>();
            for (int i = 0; i < this.dirList.size(); i++) {
                if(this.dirList.get(i).getChecked()){
                    deleSelect.add(this.dirList.get(i));
                }
            }
            // When no item is checked nothing happens, and the screen does not leave edit mode.
            if (deleSelect.size() != 0&&this.dirList.size()!=0) {
                ORMLiteDaoNewExercisesUtils utils=new ORMLiteDaoNewExercisesUtils(this);
                boolean allDeleted = true;
                for (int i = 0; i < deleSelect.size(); i++) {
                    // A folder that fails to delete is dropped from deleSelect so it stays in
                    // dirList, and i steps back so the next item is not skipped. For example, with
                    // [A, B, C] and B failing at i = 1, B is removed, i becomes 0, and the loop
                    // moves on to C at index 1.
                    if (!GetFileSizeUtil.deleteDir(deleSelect.get(i).getFile())) {
                        allDeleted = false;
                        deleSelect.remove(i--);
                        continue;
                    }
                    // Runs only after the folder is gone. The record deleted is the first one the
                    // query returns for the folder's name.
                    utils.deleteWsld(utils.qryWsld(deleSelect.get(i).getFile().getName()).get(0));
                }
                //更新适配器
                this.dirList.removeAll(deleSelect);
                // A single failure switches the toast to 删除失败, even though the other checked
                // folders were removed.
                UiUtil.showShortToast(this,allDeleted ? "清除缓存成功" : "删除失败");
                // leaves edit mode; the next 编辑 shows the bar again
                re_layout.setVisibility(View.INVISIBLE);
                rightText.setText("编辑");
                Re_allselect.setText("全选");
                // The empty-cache text appears once the last folder is gone.
                Re_nocache.setVisibility(this.dirList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
                setNumber();
                deleSelect.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }
    private void dataChanged() {
        // 通知ListView数据变化
        adapter.notifyDataSetChanged();
    }
    // 设置选中的条目总数的值
    private void setNumber() {
        // Counts by scanning the checked flags instead of tracking increments, so the label stays
        // right after any mix of single checks, select-all, cancel and deletion. For example,
        // three checked items out of five give 已选择3项.
        for (int i = 0; i < this.dirList.size(); i++) {
            if (this.dirList.get(i).getChecked()) {
                ++checkNum;
            }
        }
        Re_haveselect.setText("已选择" + checkNum + "项");
        checkNum = 0;
    }

    // 根据级别确定缓存目录并生成目录列表
    private void createCacheDir() {
        // A level type other than 01 or 02 leaves file at its previous value, which is null on
        // first entry. genDirList then leaves dirList empty without touching the empty-cache text.
        if (AppHolder.getInstance().getLevelType().equals("01")) {
            file = new File(Environment.getExternalStorageDirectory()+ "/Spark/spark_real_exam1/");}
        else if (AppHolder.getInstance().getLevelType().equals("02")) {
            file = new File(Environment.getExternalStorageDirectory()+ "/Spark/spark_real_exam2/");
        }
        genDirList(file);
    }
    private void genDirList(File dir) {
        // Cleared first so that a rebuild after a single deletion does not keep stale entries.
        dirList.clear();
        if (dir != null) {
            if (dir.exists() && dir.isDirectory()) {
                // listFiles can return null on an I/O error. That case, like an empty folder,
                // leaves the list empty and shows the empty-cache text.
                File[] dirs = dir.listFiles();
                if (dirs != null && dirs.length > 0) {
                    for (int i = 0; i < dirs.length; i++) {
                        item=new Item();
                        item.setFile(dirs[i]);
                        // Inserting at i while i counts up appends each item, so rows follow the
                        // order listFiles returns.
                        dirList.add(i,item);
                    }
                }
            }
            if(dirList!=null&&dirList.size()>0){
                Re_nocache.setVisibility(View.INVISIBLE);
            }else{
                Re_nocache.setVisibility(View.VISIBLE);
            }
        }
    }
    public class ReAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return dirList==null ? 0:dirList.size();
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
            final CacheBiewHolder holder;
            if(convertView==null){
                convertView=View.inflate(RealExamMangerActivity.this,R.layout.item_papaer_music_cache,null);
                holder=new CacheBiewHolder();
                holder.tv_cache_name= (TextView) convertView.findViewById(R.id.tv_cache_name);
                holder.tv_delete= (TextView) convertView.findViewById(R.id.tv_delete);
                holder.ch_delete= (CheckBox) convertView.findViewById(R.id.ch_delete);
                holder.file_size= (TextView) convertView.findViewById(R.id.file_size);
                convertView.setTag(holder);
            }else{
                holder= (CacheBiewHolder) convertView.getTag();
            }
            final Item item= dirList.get(position);
            // 复用的视图上还挂着上一条目的监听，先移除再设置选中状态
            holder.ch_delete.setOnCheckedChangeListener(null);
            // The checkbox shows the item's stored flag, because recycled row views carry whatever
            // state their previous item had.
            holder.ch_delete.setChecked(item.getChecked());
            item.setChecked(holder.ch_delete.isChecked());
            // The size is fetched on every bind and rounded half-up to two places before the MB
            // suffix is added. For example, 1.236 shows as 1.24MB.
            size=FileEdit.getSize(item.getFile());
            BigDecimal b = new BigDecimal(size);
            double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.file_size.setText(f1 + "MB");
            holder.tv_cache_name.setText(item.getFile().getName());
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomAlertDialog1 alertDialog = new CustomAlertDialog1(RealExamMangerActivity.this) {
                        @Override
                        public void onDialogConfirmClick() {
                            currentPosition = position;
                            ORMLiteDaoNewExercisesUtils utils=new ORMLiteDaoNewExercisesUtils(RealExamMangerActivity.this);
                            // The folder is removed before the record. If deleteDir fails, the
                            // record is kept along with the folder.
                            if(GetFileSizeUtil.deleteDir(item.getFile())){
                                utils.deleteWsld(utils.qryWsld(item.getFile().getName()).get(0));
                                UiUtil.showShortToast(RealExamMangerActivity.this,"删除成功");
                                // Rereads the directory from disk instead of removing one entry,
                                // so dirList matches what is actually left.
                                createCacheDir();
                                ReAdapter.this.notifyDataSetChanged();
                                Re_lv.backUp();
                            }else{
                                UiUtil.showShortToast(RealExamMangerActivity.this,"删除失败");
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
            // Attached only after setChecked above, so binding does not fire it. Checking any box
            // enters edit mode by showing the bar and setting 取消, while unchecking leaves the mode
            // as it is.
            holder.ch_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        rightText.setText("取消");
                        re_layout.setVisibility(View.VISIBLE);
                        item.setChecked(true);
                    }else{
                        item.setChecked(false);
                    }
                    // Recounts from the flags so the label follows every single toggle.
                    setNumber();
                }
            });
            return convertView;
        }

        /**
         * Keeps the four row views found at inflation so that recycled rows skip findViewById.
         */
        class CacheBiewHolder{
            TextView tv_cache_name;
            TextView tv_delete;
            TextView file_size;
            CheckBox ch_delete;
        }
    }
}
