/*
 * Lists the entries of one of three download caches on external storage and lets the user open or
 * delete them. The cache is chosen by the tab index (0, 1 or 2) and the app's level type ("01" or
 * "02"). newInstance stores the index, and onViewCreated reads it back. createCacheDir then picks
 * the directory and the click target, and genDirList fills dirList, which the adapter draws with a
 * name, a size and a checkbox per row. listCache is built from dirList in the same order, because
 * the click handlers look names up by row position. setCheck, the row checkboxes and deleteData
 * all work on the checked flags in dirList, and dataChanged reports the checked count to a
 * MyWrongChche host.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.ElectronicExamPaperActivity;
import com.spark.profession.activity.MyWrongChche;
import com.spark.profession.activity.NewTypeCacheActivity;
import com.spark.profession.activity.WordScreenListenDetailActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.Item;
import com.spark.profession.entity.NewExercisesRecord;
import com.spark.profession.entity.NewTypeListenChapterTitle;
import com.spark.profession.entity.WordScreenListenDetail;
import com.spark.profession.utils.FileEdit;
import com.spark.profession.utils.GetFileSizeUtil;
import com.spark.profession.utils.ORMLiteDaoNewExercisesUtils;
import com.spark.profession.utils.ORMLiteDaoNewTypeUtils;
import com.spark.profession.utils.ORMLiteDaoUtils;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 那个错题缓存的
 */
public class MusicCacheFragment extends BaseFragment{
    /**
     * One Item per entry of the chosen cache directory, in listFiles order, each carrying its
     * checked flag; genDirList rebuilds it and deleteData removes successfully deleted entries.
     */
    private List<Item> dirList = new ArrayList<Item>();
    private CacheListAdapter adapter = new CacheListAdapter();
    private ListView lvMusicCache;
    private Item item;
    private File file;
    /**
     * Scratch value that getView overwrites for each row it draws.
     */
    private double size=0;
    private int position;//0 电子试卷，1 新题型，2 字幕听力
    private TextView tv_no_cache;
    private MyWrongChche parentActivity;
    private int currentPosition;
    /**
     * Entry names in the same order as dirList, so row i's name is listCache.get(i); all three
     * click handlers depend on this alignment, and deleteData removes names from it as their
     * directories go.
     */
    private ArrayList<String> listCache = new ArrayList<>();

    /**
     *    电子试卷的position为0，新题型的pos为1，字幕听力的pos为2
     * @param posFragment
     * @return
     */
    public static MusicCacheFragment newInstance(int posFragment) {
        MusicCacheFragment fragment = new MusicCacheFragment();
        // The tab index is kept in this field and in the arguments. It selects the cache directory,
        // the click target and the database table used on delete.
        fragment.position = posFragment;
        Bundle args = new Bundle();
        args.putInt("position", posFragment);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_cache, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvMusicCache = (ListView) view.findViewById(R.id.lvMusicCache);
        tv_no_cache = (TextView) view.findViewById(R.id.tv_no_cache);
        // MusicCacheActivity hosts it too, without the edit bar
        if (getActivity() instanceof MyWrongChche) {
            parentActivity = (MyWrongChche) getActivity();
        }
        // A fragment recreated by the system starts with the field at its default of 0, so the
        // index is read back from the arguments; the current field value is used as the fallback.
        if (getArguments() != null) {
            position = getArguments().getInt("position", position);
        }
        // Must run before the loop below, since genDirList is what fills dirList.
        createCacheDir();
        lvMusicCache.setAdapter(adapter);
        lvMusicCache.setDividerHeight(1);
        // Cleared first so a second onViewCreated does not append duplicate names.
        listCache.clear();
        for (int i = 0; i <dirList.size() ; i++) {
            listCache.add(dirList.get(i).getFile().getName());
        }
    }

    private void createCacheDir() {
        // The path depends on the tab index and the level type; for any other level type, file
        // keeps its previous value, which is null on a first run, and genDirList then leaves the
        // list and the empty view untouched.
        if(position==0){
            if(AppHolder.getInstance().getLevelType().equals("01")){
                //创建电子试卷的缓存目录
                file = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_real_exam1");
            }else if(AppHolder.getInstance().getLevelType().equals("02")){
                //创建电子试卷的缓存目录
                file = new File(Environment.getExternalStorageDirectory()+"/Spark/spark_real_exam2");
            }
            genDirList(file);
            lvMusicCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // The first record that qryWsld returns for the row's directory name supplies
                    // the paper id, name and image passed to the exam screen.
                    ORMLiteDaoNewExercisesUtils mORMLiteDaoNewExercisesUtils = new ORMLiteDaoNewExercisesUtils(getActivity());
                    Intent intent = new Intent(getActivity(), ElectronicExamPaperActivity.class);
                    intent.putExtra("from", "cache");
                    intent.putExtra("paperId", mORMLiteDaoNewExercisesUtils.qryWsld(listCache.get(position)).get(0).getId());
                    intent.putExtra("paperName", mORMLiteDaoNewExercisesUtils.qryWsld(listCache.get(position)).get(0).getName());
                    intent.putExtra("imageView", mORMLiteDaoNewExercisesUtils.qryWsld(listCache.get(position)).get(0).getImUrl());
                    startActivity(intent);
                }
            });
        }else if (position==1){
            if(AppHolder.getInstance().getLevelType().equals("01")){
                //创建新题型的缓存目录
                file = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_new_listen1");
            }else if(AppHolder.getInstance().getLevelType().equals("02")){
                //创建新题型的缓存目录
                file = new File(Environment.getExternalStorageDirectory()+"/Spark/spark_new_listen2");
            }
            genDirList(file);
            lvMusicCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    Intent intent = new Intent(getActivity(),NewTypeCacheActivity.class);
                    // The new-type screen receives only the directory name of the clicked row.
                    intent.putExtra("paperName",listCache.get(position));
                    startActivity(intent);
                }
            });
        }else if (position==2){
            if(AppHolder.getInstance().getLevelType().equals("01")){
                //创建字幕听力的缓存目录
                file = new File(Environment.getExternalStorageDirectory() + "/Spark/spark_subtitle_listen1");
            }else if(AppHolder.getInstance().getLevelType().equals("02")){
                //创建字幕听力的缓存目录
                file = new File(Environment.getExternalStorageDirectory()+"/Spark/spark_subtitle_listen2");
            }
            genDirList(file);
            lvMusicCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    Intent intent = new Intent(getActivity(),WordScreenListenDetailActivity.class);
                    intent.putExtra("from","cache");
                    // The subtitle screen gets the clicked row index and the whole name list, so
                    // it depends on listCache matching the row order.
                    intent.putExtra("position",position);
                    intent.putStringArrayListExtra("listCache",listCache);
                    startActivity(intent);
                }
            });
        }
    }

    //这里遍历所有的文件夹
    private void genDirList(File file) {
        // Cleared first so rescanning replaces the list instead of appending to it.
        dirList.clear();
        if (file != null) {
            if (file.exists() && file.isDirectory()) {
                // Every entry is listed, files as well as directories; inserting at i appends, so
                // dirList keeps the order listFiles returns.
                File[] dirs = file.listFiles();
                if (dirs != null && dirs.length > 0) {
                    for (int i = 0; i < dirs.length; i++) {
                            item = new Item();
                            item.setFile(dirs[i]);
                            dirList.add(i,item);
                    }
                }
            }
            // The empty-state text is only updated when a directory was given.
            if (dirList != null && dirList.size() > 0) {
                tv_no_cache.setVisibility(View.GONE);
            } else {
                tv_no_cache.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets every row to the same state, for example select-all or clear-all from the host, then
     * redraws and reports the new count.
     */
    public void setCheck(boolean ischeck){
        for (int i = 0; i <dirList.size() ; i++) {
            dirList.get(i).setChecked(ischeck);
        }
        dataChanged();
    }

    /**
     * Redraws the rows and reports the number of checked entries to the parent, when it is
     * MyWrongChche.
     */
    private void dataChanged() {
        // Counts the checked rows after redrawing, for example 5 rows with 2 checked sends
        // setNumber(2) to the host.
        adapter.notifyDataSetChanged();
        int a=0;
        for (int i = 0; i <dirList.size() ; i++) {
            if(dirList.get(i).getChecked()){
                a++;
            }
        }
        if (parentActivity != null) {
            parentActivity.setNumber(a);
        }
    }

    private class CacheListAdapter extends BaseAdapter{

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
            // Row ids are their positions; getItem returns null, so rows are read from dirList
            // directly.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CacheBiewHolder holder;
            // New rows inflate the layout and cache their views in a holder tag, while recycled
            // rows reuse the tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.paperchche, null);
                holder = new CacheBiewHolder();
                holder.tv_cache_name = (TextView) convertView.findViewById(R.id.my_name);
                holder.ch_delete = (CheckBox) convertView.findViewById(R.id.my_delete1);
                holder.file_size = (TextView) convertView.findViewById(R.id.my_size);
                convertView.setTag(holder);
            } else {
                holder = (CacheBiewHolder) convertView.getTag();
            }
            final Item item = dirList.get(position);
            //复用的行上先解除旧的监听，避免改动上一个条目的选中状态
            holder.ch_delete.setOnCheckedChangeListener(null);
            holder.ch_delete.setChecked(item.getChecked());
            item.setChecked(holder.ch_delete.isChecked());
            // The size from FileEdit.getSize is rounded half-up to two decimals, then printed with
            // at least one integer digit, for example 3.456 becomes 3.46 and shows as "3.46MB",
            // and 0.5 shows as "0.50MB".
            size = FileEdit.getSize(item.getFile());
            BigDecimal decimal = new BigDecimal(size);
            double sizes = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            DecimalFormat df = new DecimalFormat("#0.00");
            holder.file_size.setText(df.format(sizes) + "MB");
            holder.tv_cache_name.setText(item.getFile().getName());
            // Attached only after setChecked, so restoring the row's state above does not fire it.
            holder.ch_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Checking a box first notifies the host through allselectchuxiuan and then marks
                // the item, while unchecking only clears the item. Either way, dataChanged
                // recounts the checked rows.
                if(isChecked){
                    if (parentActivity != null) {
                        parentActivity.allselectchuxiuan();
                    }
                    item.setChecked(true);
                }
                else{
                    item.setChecked(false);
                }
                dataChanged();
                }
            });
            return convertView;
        }
        class CacheBiewHolder{
            TextView tv_cache_name;//文件名称
            CheckBox ch_delete;
            TextView file_size;
            TextView tv_delete;
        }
    }

    public void deleteData(){
        List<Item> deleSelect = new ArrayList<Item>();//不创建一个新表，直接移除有select的旧表，会出错的
        for (int i = 0; i <dirList.size() ; i++) {
            if(dirList.get(i).getChecked()){
                deleSelect.add(dirList.get(i));
            }
        }
        // Does nothing when no row is checked.
        if(deleSelect.size()!=0&&dirList.size()!=0){
            boolean allDeleted = true;
            for (int i = 0; i <deleSelect.size() ; i++) {
                // When a directory fails to delete, it is dropped from deleSelect and i is stepped
                // back so the next entry is not skipped. Its row then stays in dirList and the
                // toast reports failure. A successful delete also removes the database record and
                // the listCache name.
                if (!GetFileSizeUtil.deleteDir(deleSelect.get(i).getFile())) {
                    allDeleted = false;
                    deleSelect.remove(i--);
                    continue;
                }
                deleteDataBase(deleSelect.get(i).getFile().getName());
                listCache.remove(deleSelect.get(i).getFile().getName());
            }
            // Only entries whose directories were deleted remain in deleSelect, so only those rows
            // disappear.
            dirList.removeAll(deleSelect);
            UiUtil.showShortToast(getActivity(),allDeleted ? "清除缓存成功" : "删除失败");
            tv_no_cache.setVisibility(dirList.size() > 0 ? View.GONE : View.VISIBLE);
            deleSelect.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The tab index selects which DAO to use, and the first record matching the directory name is
     * deleted. An index other than 0, 1 or 2 deletes nothing.
     */
    private void deleteDataBase(String parseName) {
        ORMLiteDaoUtils mORMLiteDaoUtils = new ORMLiteDaoUtils(getActivity());
        ORMLiteDaoNewTypeUtils mORMLiteDaoNewTypeUtils = new ORMLiteDaoNewTypeUtils(getActivity());
        ORMLiteDaoNewExercisesUtils mORMLiteDaoNewExercisesUtils = new ORMLiteDaoNewExercisesUtils(getActivity());
        if(position==0) {
            mORMLiteDaoNewExercisesUtils.deleteWsld(mORMLiteDaoNewExercisesUtils.qryWsld(parseName).get(0));
        }else if (position==1){
            mORMLiteDaoNewTypeUtils.deleteWsld(mORMLiteDaoNewTypeUtils.qryWsld(parseName).get(0));
        }else if (position==2){
            mORMLiteDaoUtils.deleteWsld(mORMLiteDaoUtils.qryWsld(parseName).get(0));
        }
    }

    //刷新列表
    public void update(){
        // Redraws the current rows without rescanning the directory.
        adapter.notifyDataSetChanged();
    }
}
