/*
 * Lists the per-level cached listening folders on external storage, shows each folder's size, and
 * lets the user delete one folder or a checked batch. createCacheDir picks the folder from the
 * level type, and genDirList turns its children into Item rows in dirList. CacheAdapter renders
 * those rows, and their checked flags are written by the row check boxes and by the edit and
 * select-all controls. Each deletion removes the folder on disk first and then its matching
 * NewTypeListenChapterTitle record through ORMLiteDaoNewTypeUtils. The text on rightText and
 * allselect is itself the edit and select-all state, so those labels must stay exactly as set
 * here.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.Item;
import com.spark.profession.entity.NewTypeListenChapterTitle;
import com.spark.profession.utils.FileEdit;
import com.spark.profession.utils.GetFileSizeUtil;
import com.spark.profession.utils.ORMLiteDaoNewTypeUtils;
import com.spark.profession.utils.SharedPrefsUtil;
import com.spark.profession.widget.CustomAlertDialog1;
import com.spark.profession.widget.SlideListView;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NewTypeListenMangerActivity extends BaseActivity {

    private TextView nocache;
    private SlideListView listen_lv;
    /**
     * One Item per child of the cache folder, in listFiles order. The adapter, the batch delete
     * and setNumber all read it, and only genDirList rebuilds it from disk.
     */
    private List<Item> dirList = new ArrayList<Item>();
    private CacheAdapter adapter = new CacheAdapter();
    private int currentPosition;
    private TextView haveselect;
    private ImageView im_delete;
    private TextView allselect;
    /**
     * Bar holding the select-all, count and delete controls; it is visible only while edit mode is
     * on.
     */
    private RelativeLayout Ne_Re;
    private File file;
    private Item item;
    /**
     * Scratch value that getView reuses for the current row's size before rounding.
     */
    private double size = 0;
    /**
     * Scratch counter only: setNumber recounts from zero and resets it to 0 after writing the
     * label, so it holds no count between calls.
     */
    private int checkNum = 0;
    private ImageView Word_guide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_type_listen_manger);
        nocache = (TextView) findViewById(R.id.nocache);
        listen_lv = (SlideListView) findViewById(R.id.listen_lv);
        haveselect = (TextView) findViewById(R.id.haveselect);
        im_delete = (ImageView) findViewById(R.id.im_delete);
        allselect = (TextView) findViewById(R.id.allselect);
        Word_guide = (ImageView) findViewById(R.id.Word_guide);
        Ne_Re = (RelativeLayout) findViewById(R.id.Ne_Re);
        allselect.setOnClickListener(this);
        // dirList is filled before the adapter is attached, so the first layout already has its
        // rows and the empty-state label is set.
        createCacheDir();
        listen_lv.setAdapter(adapter);
        deleter();
        allselect.setText("全选");
    }

    @Override
    public void onResume() {
        // Only redraws rows from the current dirList. Files changed on disk meanwhile are not
        // picked up, because only createCacheDir rescans the folder.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * 删除缓存
     */
    private void deleter() {
        // Batch delete: collect the checked rows, delete each folder and then its DB record, then
        // leave edit mode and refresh the list.
        im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                List<Item> deleSelect = new ArrayList<>();
                for (int i = 0; i < dirList.size(); i++) {
                    if (dirList.get(i).getChecked()) {
                        deleSelect.add(dirList.get(i));
                    }
                }
                // When nothing is checked this is a silent no-op: edit mode stays on and no toast
                // is shown.
                if (deleSelect.size() == 0 || dirList.size() == 0) {
                    return;
                }
                ORMLiteDaoNewTypeUtils daoUtils = new ORMLiteDaoNewTypeUtils(NewTypeListenMangerActivity.this);
                boolean allDeleted = true;
                for (int i = 0; i < deleSelect.size(); i++) {
                    // A folder that fails to delete is dropped from deleSelect, and i-- keeps the
                    // element shifted into slot i from being skipped. That row stays in dirList,
                    // still checked, and its record is kept. Example: with A, B, C checked and B
                    // failing, deleSelect becomes A, C, those two rows go, and the failure toast
                    // is shown even though two succeeded.
                    if (!GetFileSizeUtil.deleteDir(deleSelect.get(i).getFile())) {
                        allDeleted = false;
                        deleSelect.remove(i--);
                        continue;
                    }
                    // The record is looked up by the folder's name, and only the first match is
                    // deleted.
                    NewTypeListenChapterTitle listen = daoUtils.qryWsld(deleSelect.get(i).getFile().getName()).get(0);
                    daoUtils.deleteWsld(listen);
                }
                // Only rows whose folders were removed leave the list; the folder is not rescanned
                // here.
                dirList.removeAll(deleSelect);
                UiUtil.showShortToast(NewTypeListenMangerActivity.this, allDeleted ? "清除缓存成功" : "删除失败");
                Ne_Re.setVisibility(View.INVISIBLE);
                rightText.setText("编辑");
                allselect.setText("全选");
                // The empty-state label reappears only once every row is gone.
                nocache.setVisibility(dirList.size() > 0 ? View.GONE : View.VISIBLE);
                // Recounts from the remaining rows, so the label still counts any failed items
                // that stay checked.
                setNumber();
                deleSelect.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void dataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // The label is the edit-mode state: "编辑" enters edit mode, and "取消" leaves it and clears
        // every check mark.
        if (v == rightText) {
            if (TextUtils.equals("编辑", rightText.getText().toString())) {
                Ne_Re.setVisibility(View.VISIBLE);
                rightText.setText("取消");
            } else if (TextUtils.equals("取消", rightText.getText().toString())) {
                Ne_Re.setVisibility(View.INVISIBLE);
                rightText.setText("编辑");
                for (int i = 0; i < dirList.size(); i++) {
                    if (dirList.get(i).getChecked()) {
                        dirList.get(i).setChecked(false);
                    }
                }
                dataChanged();
            }
        }
        if (v == Word_guide) {
            Word_guide.setVisibility(View.GONE);
        }
        // Select-all also reads its own label as state: "全选" checks every row and shows the count,
        // and "取消全选" unchecks them. Either way setNumber then recounts from scratch, so checkNum's
        // changes inside the loop never reach the label.
        if (v == allselect) {
            if (TextUtils.equals("全选", allselect.getText().toString())) {
                allselect.setText("取消全选");
                haveselect.setVisibility(View.VISIBLE);
                for (int i = 0; i < dirList.size(); i++) {
                    dirList.get(i).setChecked(true);
                }
                dataChanged();
            } else if (TextUtils.equals("取消全选", allselect.getText().toString())) {
                allselect.setText("全选");
                for (int i = 0; i < dirList.size(); i++) {
                    if (dirList.get(i).getChecked()) {
                        dirList.get(i).setChecked(false);
                        checkNum--;
                    }
                }
                dataChanged();
            }
            setNumber();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // First visit only: when the stored flag is false the guide image is shown and the flag is
        // stored as true, so later starts hide it. Tapping the image also hides it through
        // onClick.
        boolean isShowNotice = SharedPrefsUtil.getValue(this, "cache_hint_new_type",
                false);
        if (isShowNotice) {
            Word_guide.setVisibility(View.GONE);
        } else {
            Word_guide.setVisibility(View.VISIBLE);
            SharedPrefsUtil.putValue(this, "cache_hint_new_type", true);
        }
        Word_guide.setOnClickListener(this);
        // A level type other than "01" or "02" leaves the title unchanged.
        if (AppHolder.getInstance().getLevelType().equals("01")) {
            setHeadTitle("CET-4新题型听力");
        } else if (AppHolder.getInstance().getLevelType().equals("02")) {
            setHeadTitle("CET-6新题型听力");
        }
        // Resets the label to "编辑" on every start; Ne_Re visibility is not touched here.
        setRightText("编辑");
        rightText.setOnClickListener(this);
    }

    private void createCacheDir() {
        // Level "01" maps to spark_new_listen1 and "02" to spark_new_listen2. For any other value,
        // file keeps its previous value (null on the first call). genDirList then leaves the list
        // empty and does not touch the empty-state label.
        if (AppHolder.getInstance().getLevelType().equals("01")) {
            file = new File(Environment.getExternalStorageDirectory()
                    + "/Spark/" + "spark_new_listen1");
        } else if (AppHolder.getInstance().getLevelType().equals("02")) {
            file = new File(Environment.getExternalStorageDirectory()
                    + "/Spark/" + "spark_new_listen2");
        }

        genDirList(file);
    }

    /**
     * 生成缓存列表
     */
    private void genDirList(File file) {
        // Clearing first makes this a full rebuild: new Item objects replace the old ones, so
        // every check mark is lost.
        dirList.clear();
        if (file != null) {
            if (file.exists() && file.isDirectory()) {
                File[] dirs = file.listFiles();
                // A missing folder, a plain file, a null listing or an empty folder all give an
                // empty list and show the nocache label.
                if (dirs != null && dirs.length > 0) {
                    for (int i = 0; i < dirs.length; i++) {
                        item = new Item();
                        item.setFile(dirs[i]);
                        dirList.add(i, item);
                    }
                }
            }
            if (dirList != null && dirList.size() > 0) {
                nocache.setVisibility(View.GONE);
            } else {
                nocache.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置选中个数
     */
    private void setNumber() {

        // Counts checked rows from scratch; for example, 2 of 5 checked gives "已选择2项".
        checkNum = 0;
        for (int i = 0; i < dirList.size(); i++) {
            if (dirList.get(i).getChecked()) {
                checkNum++;
            }
        }
        haveselect.setText("已选择" + checkNum + "项");
        checkNum = 0;
    }

    /**
     * Rows come straight from dirList by position. getItem returns null, so callers read dirList
     * instead.
     */
    public class CacheAdapter extends BaseAdapter {

        public CacheAdapter() {

        }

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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            CacheBiewHolder viewHolder = new CacheBiewHolder();
            if (convertView == null) {
                convertView = View.inflate(NewTypeListenMangerActivity.this,
                        R.layout.commonlayout, null);
                viewHolder = new CacheBiewHolder();
                viewHolder.tv_cache_name = (TextView) convertView
                        .findViewById(R.id.tv_cache_name);
                viewHolder.tv_delete = (TextView) convertView
                        .findViewById(R.id.tv_delete);
                viewHolder.ch_delete = (CheckBox) convertView
                        .findViewById(R.id.ch_delete);
                viewHolder.file_size = (TextView) convertView
                        .findViewById(R.id.file_size);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CacheBiewHolder) convertView.getTag();
            }

            final Item item = dirList.get(position);
            // the recycled row still holds the previous item's listener
            viewHolder.ch_delete.setOnCheckedChangeListener(null);
            // Restores this row's stored check state before the new listener is attached.
            viewHolder.ch_delete.setChecked(item.getChecked());

            item.setChecked(viewHolder.ch_delete.isChecked());
            // The value is rounded half-up to two places and shown with an "MB" suffix; for
            // example, 1.236 becomes 1.24 and is shown as "1.24MB".
            size = FileEdit.getSize(item.getFile());
            BigDecimal bd = new BigDecimal(size);
            double f1 = bd.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            viewHolder.file_size.setText(f1 + "MB");
            viewHolder.tv_cache_name.setText(item.getFile().getName());
            // Deleting one row asks for confirmation first. position and item are captured per
            // bind, so the dialog acts on the row it was opened from.
            viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    CustomAlertDialog1 alertDialog = new CustomAlertDialog1(
                            NewTypeListenMangerActivity.this) {
                        @Override
                        public void onDialogConfirmClick() {
                            currentPosition = position;
                            ORMLiteDaoNewTypeUtils daoUtils = new ORMLiteDaoNewTypeUtils(NewTypeListenMangerActivity.this);

                            // The folder is deleted before the record. If deleteDir returns
                            // false, the record is kept, only the failure toast is shown and the
                            // list is not rescanned.
                            boolean flag = GetFileSizeUtil.deleteDir(item
                                    .getFile());
                            if (flag) {
                                NewTypeListenChapterTitle listen = daoUtils.qryWsld(item.getFile().getName()).get(0);
                                daoUtils.deleteWsld(listen);
                                UiUtil.showShortToast(
                                        NewTypeListenMangerActivity.this, "删除成功");
                                // Rescans the folder rather than removing one Item, which rebuilds
                                // every row and drops any other check marks.
                                createCacheDir();
                                CacheAdapter.this.notifyDataSetChanged();
                                listen_lv.backUp();
                            } else {
                                UiUtil.showShortToast(
                                        NewTypeListenMangerActivity.this, "删除失败");
                            }
                            // The dialog is dismissed after both success and failure.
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
            // 选择框选中事件
            viewHolder.ch_delete
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        @Instrumented
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                            // Checking any row also enters edit mode; unchecking never leaves it.
                            if (isChecked) {
                                Ne_Re.setVisibility(View.VISIBLE);
                                rightText.setText("取消");
                                item.setChecked(true);
                            } else {
                                item.setChecked(false);
                            }
                            setNumber();
                        }
                    });

            return convertView;
        }


        /**
         * Holds a row's child views so recycled rows skip findViewById; it is stored as the row
         * view's tag.
         */
        class CacheBiewHolder {
            TextView tv_cache_name;
            TextView tv_delete;
            CheckBox ch_delete;
            TextView file_size;
        }
    }
}
