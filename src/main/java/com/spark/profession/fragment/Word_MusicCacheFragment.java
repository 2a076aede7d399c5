/*
 * Lists the entries found inside one cache directory on external storage, and deletes an entry
 * after the user confirms in a dialog. A directory is read only when position is 0. Its path is
 * the external storage root, plus "/Spark/spark_subtitle_listen", plus AppHolder's level type with
 * its first character dropped. genDirList fills dirList, which CacheListAdapter reads directly,
 * and shows or hides the empty-state text. A successful delete rebuilds dirList from disk and then
 * redraws the list.
 */
package com.spark.profession.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.utils.GetFileSizeUtil;
import com.spark.profession.widget.CustomAlertDialog;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Word_MusicCacheFragment extends BaseFragment {
    /**
     * position selects which cache directory is read, and only 0 builds a list.
     */
    private int position,currentPosition;
    private ListView lvMusicCache;
    private TextView tv_no_cache;
    private List<File> dirList = new ArrayList<>();
    /**
     * Created along with the fragment and reads the dirList field directly, so every rebuild of
     * dirList must be followed by notifyDataSetChanged.
     */
    private CacheListAdapter adapter = new CacheListAdapter();

    /**
     * The position is kept in the arguments so that it survives recreation. dirList must be non-null before
     * genDirList calls clear().
     */
    public static Word_MusicCacheFragment newInstance(int position){
        Word_MusicCacheFragment musicCacheFragment = new Word_MusicCacheFragment(); musicCacheFragment.position = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        musicCacheFragment.setArguments(args);
        musicCacheFragment.dirList = new ArrayList<>();
        return musicCacheFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.word_downcash, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvMusicCache = (ListView) view.findViewById(R.id.Word_lvMusicCache);
        tv_no_cache = (TextView) view.findViewById(R.id.Word_tv_nocache);
        // The argument wins when arguments exist. The field value is only the fallback default.
        if(getArguments() != null){
            position = getArguments().getInt("position", position);
        }
        // Must run after tv_no_cache is looked up, because genDirList sets its visibility.
        createCacheDir();
        lvMusicCache.setAdapter(adapter);
        lvMusicCache.setDividerHeight(1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void createCacheDir() {
        // For any other position genDirList is never called, so dirList stays empty and
        // tv_no_cache keeps its layout-defined visibility.
        if(position == 0){
            // substring(1) requires a level type of at least one character. The path ends with the
            // level type minus its first character.
            File file = new File(Environment.getExternalStorageDirectory()+"/Spark/spark_subtitle_listen"+AppHolder.getInstance().getLevelType().substring(1));
            genDirList(file);
        }
    }

    private void genDirList(File file) {
        // Cleared first so that a rebuild after a deletion does not keep stale or duplicate
        // entries.
        dirList.clear();
        if(file.exists() && file.isDirectory()){
            // listFiles returns null on an I/O error, which is handled like an empty directory.
            // Files and subdirectories are both listed, in no guaranteed order.
            File[] dirs = file.listFiles();
            if(dirs != null && dirs.length > 0){
                for(int i = 0; i < dirs.length; i++){
                    dirList.add(i,dirs[i]);
                }
            }
        }
        // The empty-state text is shown only when no entries were found, including when the
        // directory does not exist.
        if(dirList != null && dirList.size() > 0){
            tv_no_cache.setVisibility(View.GONE);
        }else{
            tv_no_cache.setVisibility(View.VISIBLE);
        }
    }

    private class CacheListAdapter extends BaseAdapter {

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
            CacheBiewHolder holder = new CacheBiewHolder();
            if(convertView == null){
                convertView = View.inflate(getActivity(), R.layout.item_papaer_music_cache,null);
                 holder = new CacheBiewHolder();
                holder.tv_cache_name = (TextView) convertView.findViewById(R.id.tv_cache_name);
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);

                convertView.setTag(holder);
            }else{
                holder = (CacheBiewHolder) convertView.getTag();
            }
            holder.tv_cache_name.setText(dirList.get(position).getName());
            // Attached again on every bind so the captured position matches the row currently
            // shown.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity()) {

                        @Override
                        public void onDialogConfirmClick() {
                            currentPosition = position;
                            // On success the list is rebuilt from disk rather than by removing one
                            // item. On failure dirList is left unchanged.
                            if(GetFileSizeUtil.deleteDir(dirList.get(position))){UiUtil.showShortToast(getActivity(), "删除成功");
                                createCacheDir();
                                adapter.notifyDataSetChanged();
                            }else{UiUtil.showShortToast(getActivity(), "删除失败");}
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
            return convertView;
        }

        class CacheBiewHolder{TextView tv_cache_name,tv_delete;}
    }
}
