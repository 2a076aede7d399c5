/*
 * Lists the chapters of one paper that belong to a given type and opens ListenActivity on the
 * tapped one. When the local ORMLite cache has an entry for the paper id, chapters come from
 * there, filtered by the first letter of each chapter name. Otherwise they are requested from the
 * server and arrive in onRequestSuccess. On a tap, the fragment passes either its own list with
 * the row index, or, when the host NewTypeListenListActivity holds a full chapter list, that list
 * with the index of the matching chapter.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.spark.profession.R;
import com.spark.profession.activity.ListenActivity;
import com.spark.profession.activity.NewTypeListenListActivity;
import com.spark.profession.base.BasePullFragment;
import com.spark.profession.entity.NewTypeListenChapter;
import com.spark.profession.http.NewTypeListenChapterListHttp;
import com.spark.profession.utils.ORMLiteDaoNewTypeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/////   NewTypeListenChapterTitle下的  NewTypeListenChapter  //////
public class LongDialogFragment extends BasePullFragment {

    private PullToRefreshListView lvLongDialog;
    private LongDialogAdapter adapter;
    private NewTypeListenChapterListHttp newTypeListenChapterListHttp = new NewTypeListenChapterListHttp(getActivity(), this);
    /**
     * Chapters shown by the adapter. While it is null the list shows no rows.
     */
    private List<NewTypeListenChapter> newTypeListenChapterList;
    /**
     * All chapters of the first cached record for the paper, before filtering by type.
     */
    private List<NewTypeListenChapter> newTitle;
    private ORMLiteDaoNewTypeUtils utils = new ORMLiteDaoNewTypeUtils(getActivity());
    private String paperId;
    private String type;

    public LongDialogFragment() {
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paperId = getArguments().getString("paperId");
            type = getArguments().getString("type");
        }
        adapter = new LongDialogAdapter();
        // A non-empty cache result for the paper id skips the network. The type code selects which
        // first letter to keep: "01" gives N, "02" gives C, "03" gives P, and any other value
        // gives R.
        if (utils.qryWsldForId(paperId).size() != 0) {
            if ("01".equals(type)){
                setData("N");
            }else if ("02".equals(type)){
                setData("C");
            }else if ("03".equals(type)){
                setData("P");
            }else {
                setData("R");
            }
            adapter.notifyDataSetChanged();
        } else {
            // The result comes back in onRequestSuccess with request code 0.
            newTypeListenChapterListHttp.requestChapterList(type, paperId);
        }
    }

    /**
     * Keeps the chapters whose name starts with the given letter, in cache order. For example,
     * with "C" a chapter named "C3 ..." is kept and "N1 ..." is dropped. The caller must have
     * checked that the cache query returned at least one record, and chapter names must be
     * non-empty for substring to succeed.
     */
    public void setData(String string) {
        newTitle = utils.qryWsldForId(paperId).get(0).getNtlcList();
        newTypeListenChapterList = new ArrayList<>();
        for (int w = 0; w < newTitle.size(); w++) {
            if (string.equals(newTitle.get(w).getName().substring(0, 1))) {
                newTypeListenChapterList.add(newTitle.get(w));
            }
        }
    }

    /**
     * Sets the fields for immediate use and mirrors them into the arguments so onCreate can read
     * them again after recreation.
     */
    public static LongDialogFragment newInstance(String paperId, String type) {
        LongDialogFragment mFragment = new LongDialogFragment();
        mFragment.paperId = paperId;
        mFragment.type = type;
        Bundle args = new Bundle();
        args.putString("paperId", paperId);
        args.putString("type", type);
        mFragment.setArguments(args);
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_long_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvLongDialog = (PullToRefreshListView) view.findViewById(R.id.lvLongDialog);
        // Pull-to-refresh gestures are turned off, so the widget works only as a plain list.
        lvLongDialog.setMode(PullToRefreshBase.Mode.DISABLED);
        lvLongDialog.getRefreshableView().setDividerHeight(1);
        lvLongDialog.setAdapter(adapter);
        lvLongDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The host must be a NewTypeListenListActivity, and its paperName is passed on to
                // ListenActivity.
                NewTypeListenListActivity activity = ((NewTypeListenListActivity) getActivity());
                final List<NewTypeListenChapter> allList = activity.getNewTypeListenChapterList();
                if (allList == null || allList.size() == 0) {

                    Intent intent = new Intent(getActivity(), ListenActivity.class);
                    intent.putExtra("paperId", paperId);
                    intent.putExtra("type", type);
                    intent.putExtra("chapter", (Serializable) newTypeListenChapterList);
                    // The click position is treated as one past the adapter index, so position - 1
                    // is the row in newTypeListenChapterList. For example, tapping the first row
                    // gives index 0.
                    intent.putExtra("position", position - 1);
                    intent.putExtra("paperName", activity.paperName);
                    startActivity(intent);
                } else {
                    NewTypeListenChapter newTypeListenChapter = newTypeListenChapterList.get(position - 1);
                    // Finds the tapped chapter in the full list by id. If several chapters match,
                    // the last one wins; if none match, the index stays 0.
                    int Count = 0;
                    for (int s = 0; s < allList.size(); s++) {
                        NewTypeListenChapter chapter = allList.get(s);
                        if (chapter.getId().equals(newTypeListenChapter.getId())) {
                            Count = s;
                        }
                    }
                    Intent intent = new Intent(getActivity(), ListenActivity.class);
                    intent.putExtra("paperId", paperId);
                    intent.putExtra("type", type);
                    intent.putExtra("chapter", (Serializable) allList);
                    intent.putExtra("position", Count);
                    intent.putExtra("paperName", activity.paperName);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Request code 0 is the chapter-list response. It replaces the list without the letter
        // filter that is applied to cached data.
        if (requestCode == 0) {
            newTypeListenChapterList = newTypeListenChapterListHttp.getNewTypeListenChapterList();
            adapter.notifyDataSetChanged();
        }
    }

    class LongDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return newTypeListenChapterList == null ? 0 : newTypeListenChapterList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for any position while the list is null or empty.
            if (newTypeListenChapterList != null && newTypeListenChapterList.size() != 0) {
                return newTypeListenChapterList.get(position);
            } else {
                return null;
            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_expand_child_view, null);
                holder = new MyViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            NewTypeListenChapter newTypeListenChapter = newTypeListenChapterList.get(position);
            // Each row shows a one-based number and the chapter name; for example, position 0
            // shows "1". The price field is cleared on every bind because views are recycled.
            holder.title.setText(position + 1 + "");
            holder.time.setText(newTypeListenChapter.getName());
            holder.price.setText("");
            return convertView;
        }

        class MyViewHolder {
            TextView title;
            TextView time;
            TextView price;
        }
    }
}
