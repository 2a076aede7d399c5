/*
 * Lets the user search for books by typed text, a past search or a hot-search tag, and each path
 * opens BookListActivity with the term as "bookName" plus the "typeId" received in the intent.
 * Past searches live in historyList, which onCreate loads by deserializing a file on external
 * storage and writeToLocal rewrites in full after putting the newest term first. Hot-search titles
 * are requested when the screen opens and shown as tags through TagAdapter once onRequestSuccess
 * fetches the list. The cancel label doubles as a search button: the text watcher switches its
 * text, and onClick chooses what to do by reading that text back.
 */
package com.spark.profession.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.HotSearch;
import com.spark.profession.http.HotSearchHttp;
import com.spark.profession.widget.FlowTagLayout;
import com.spark.profession.widget.OnTagSelectListener;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.baselibrary.widget.NoScrollListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description:搜索界面
 */
public class SearchActivity extends BaseActivity {
    @InjectView(R.id.searchHistoryListView)
    NoScrollListView searchHistoryListView;
    @InjectView(R.id.tvCancle)
    TextView tvCancle;
    @InjectView(R.id.etSearch)
    EditText etSearch;

    /**
     * Starts as an empty list so the adapter has something to read if loading fails; a successful
     * read replaces it with the deserialized list.
     */
    private ArrayList<String> historyList = new ArrayList<>();
    private SearchAdapter madapter;
    private ObjectOutputStream oos;
    private ObjectInputStream ois;
    private File file;
    /**
     * Built during field initialization, before onCreate runs; the request itself is only sent at
     * the end of onCreate.
     */
    private HotSearchHttp hotSearchHttp=new HotSearchHttp(this,this);
    /**
     * Stays null until the first hot-search reply; TagAdapter reports zero items while it is null.
     */
    private List<HotSearch> hotSearchList;
    private FlowTagLayout TopFlowTagLayout;
    private TagAdapter tagAdapter;
    private String typeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        typeId=getIntent().getStringExtra("typeId");
        searchHistoryListView.setDividerHeight(1);
        TopFlowTagLayout= (FlowTagLayout) findViewById(R.id.flowTagLayout);
        tagAdapter=new TagAdapter();
        // Single-check mode allows one selected tag at a time; the selection listener set in
        // setListener turns that selection into a search.
        TopFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        TopFlowTagLayout.setAdapter(tagAdapter);
        madapter=new SearchAdapter();
        setListener();
        try {
            // The history file has a fixed name under the external storage root. Creating it empty
            // when absent means the read below meets a zero-length file, and any exception here is
            // ignored.
            file=new File(Environment.getExternalStorageDirectory().getPath()+"/historyList.txt");
            if(!file.exists()){
                file.createNewFile();
            }
        } catch (IOException e) {
        }

        FileInputStream fis = null;
        try {
            // The stream resolves only ArrayList and String; any other class in the file raises
            // InvalidClassException, which the IOException branch below handles.
            ois=new ObjectInputStream(fis = new FileInputStream(file)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!ArrayList.class.getName().equals(name) && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name, "unexpected class in search history");
                    }
                    return super.resolveClass(desc);
                }
            };
            // On a zero-length file the stream constructor already throws an EOFException while
            // reading the header, so a first run never reaches this read and ends in the
            // IOException branch.
            historyList = (ArrayList<String>) ois.readObject();
        }catch (ClassNotFoundException e){
            Log.i("json", "ois读对象没有找到类...");
        }catch (IOException e) {
            Log.i("json", "ois读对象IO异常...");
            // On any IO failure, including the empty-file case, one default entry is added to the
            // list kept from the initializer, so the history shows that single entry.
            historyList.add("星火英语");
        }finally {
            // Only the file stream is closed; it holds the file handle, so closing it releases the
            // file whether or not the object stream was created.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

        searchHistoryListView.setAdapter(madapter);
        hotSearchHttp.requestHotSearch();
        // The progress indicator is shown while the hot-search request is pending; the reply is
        // handled in onRequestSuccess.
        showProgress(true);
    }
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Every request code refreshes the tags: the list is taken from the helper and the tag
        // view is redrawn.
        hotSearchList=hotSearchHttp.getHotSearchList();
      tagAdapter.notifyDataSetChanged();
    }

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the box rather than s; whitespace-only text counts as non-empty and switches
            // the label to the search text.
            if (!TextUtils.isEmpty(etSearch.getText().toString())){
                tvCancle.setText("搜索");
            }else {
                tvCancle.setText("取消");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private void setListener() {
        tvCancle.setOnClickListener(this);
        etSearch.addTextChangedListener(textWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled and consumed; other actions return
                // false so their default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before validation, so it closes even when the term is
                    // rejected.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The trimmed text decides validity and becomes bookName, while writeToLocal
                    // stores the untrimmed text, e.g. "  java " is saved with its spaces but
                    // searched as "java".
                    if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        writeToLocal();
                        Intent intent=new Intent(SearchActivity.this,BookListActivity.class);
                        intent.putExtra("bookName",etSearch.getText().toString().trim());
                        intent.putExtra("typeId",typeId);
                        // Clearing the box after the term is read also fires the text watcher,
                        // which sets the label back to the cancel text.
                        etSearch.setText("");
                        startActivity(intent);
                    }else {
                        UiUtil.showShortToast(SearchActivity.this,"请输入搜索内容");
                    }

                    return true;
                }
                return false;
            }
        });
        searchHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent=new Intent(SearchActivity.this,BookListActivity.class);
                // position indexes historyList directly; the adapter shows at most the first 20
                // entries, which are the newest terms.
                intent.putExtra("bookName",historyList.get(position));
                intent.putExtra("typeId",typeId);
                startActivity(intent);
            }
        });
        TopFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // The search opens only for a non-empty selection; deselecting the last tag passes
                // an empty list and does nothing.
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    // Appends the titles of all selected tags with no separator; in single-check
                    // mode this is one title.
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                    }
                Intent intent=new Intent(SearchActivity.this,BookListActivity.class);
                intent.putExtra("bookName",sb.toString());
                intent.putExtra("typeId",typeId);
                startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the history on return, so terms added by writeToLocal before leaving show at the
        // top.
        madapter.notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        if (v==tvCancle){
            // The label text is the state: the cancel text closes the screen, and any other text
            // searches with the untrimmed box contents.
            if ("取消".equals(tvCancle.getText().toString().trim())){
                finish();
            }else {
                writeToLocal();
                Intent intent=new Intent(SearchActivity.this,BookListActivity.class);
                intent.putExtra("bookName",etSearch.getText().toString());
                intent.putExtra("typeId",typeId);
                etSearch.setText("");
                startActivity(intent);
            }

        }
    }
    private class SearchAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            if (historyList != null && historyList.size() != 0){
                // Caps the rows at 20: a list of 35 shows 20 and a list of 7 shows 7; entries past
                // the cap stay in the list and the file.
                return historyList.size() < 20 ? historyList.size() : 20;
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Always null; the item click listener reads historyList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HomeListViewHolder holder = null;
            // Keeps the holder in the row's tag, so findViewById runs only when a row is first
            // inflated.
            if (null == convertView) {
                convertView = View.inflate(SearchActivity.this, R.layout.item_searchhistory, null);
                holder = new HomeListViewHolder();
                holder.tvSearch= (TextView) convertView.findViewById(R.id.tvSearch);
                convertView.setTag(holder);
            } else {
                // 复用
                holder = (HomeListViewHolder) convertView.getTag();
            }
            holder.tvSearch.setText(historyList.get(position));
            return convertView;
        }
        class HomeListViewHolder {
            TextView tvSearch;
        }
    }
    private void writeToLocal() {
        if (historyList != null) {
            // Inserts the untrimmed box text at index 0 without checking for an earlier equal
            // entry, so repeated terms each get their own row.
            historyList.add(0, etSearch.getText().toString());
            FileOutputStream fos = null;
            try {
                // Opening the FileOutputStream truncates the file, and the whole list is written
                // as one object, matching the single readObject in onCreate.
                oos = new ObjectOutputStream(fos = new FileOutputStream(file));
                oos.writeObject(historyList);
                oos.close();
            }catch (IOException e){
                Log.i("json", "oos写对象IO异常...");

            }finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

     class TagAdapter<T> extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero items until the first hot-search reply sets the list.
            return hotSearchList==null?0 :hotSearchList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the tag's title string, which the tag selection listener appends into the
            // search term.
            return hotSearchList.get(position).getTitle();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not used.
            View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.tag_item, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_tag);
            tv.setText(hotSearchList.get(position).getTitle());
            return view;
        }
    }


}
