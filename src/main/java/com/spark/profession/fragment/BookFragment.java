/*
 * Shows a book screen with two fixed tabs and a category list shown over rlBackground, loading the
 * type list through PtlListHttp and hosting a TestPaperFragment in R.id.container for whichever
 * type is chosen. onViewCreated binds the views, narrows the category list to a third of the
 * screen width and sends the request. onRequestSuccess stores the returned types, fills the
 * category list from the first type's sub-list and swaps in the content for the type at index 1 or
 * 2, depending on the last tab tapped. Tab clicks, category row clicks and the reply all write
 * currentTypeId, which the search entry passes on to SearchActivity.
 */
package com.spark.profession.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.activity.MYCartActivity;
import com.spark.profession.activity.SearchActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.BookDetailType;
import com.spark.profession.entity.BookType;
import com.spark.profession.http.PtlListHttp;
import com.spark.profession.utils.LoginUtil;

import java.util.List;

public class BookFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivSan;
    private ImageView ivBuy;
    private TextView tvfenlei;
    private ListView lvXuan;
    private RelativeLayout rlBackground;
    private RelativeLayout llsearch;

    private BookTypeAdapter bAdapter;
    private PtlListHttp ptlListHttp;

    /**
     * Type list from PtlListHttp: index 0 carries the category sub-list used by the adapter, and
     * indexes 1 and 2 back the two tabs; it is null until the first successful reply.
     */
    private List<BookType> types;
    /**
     * @param currentTypeId 记录当前选择的类型的id
     * @param bookTypeNoNetwork 记录当前是试题还是词典
     */
    private String currentTypeId;
    /**
     * Set to 1 or 2 by the tab clicks so that a later reply shows the same tab; the initial 0 is
     * treated like 1.
     */
    private int bookTypeNoNetwork;

    private RelativeLayout rlShi;
    private RelativeLayout rlCi;
    ImageView ivSpeak;

    View vZhuan;
    View vShi;
    TextView tvShi;
    TextView tvCi;
    View vCi;
    private BookType bookType;

    private OnRequestSuccess onRequestSuccess;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_book, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the view exists so that setBacList can attach it as soon as data arrives.
        bAdapter = new BookTypeAdapter();

    }

    /**
     * Sends the type list request again and shows the progress indicator; the reply lands in
     * onRequestSuccess.
     */
    public void loadData() {
        ptlListHttp.request();
        showProgress(true);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        try {
            // Only request code 0 is handled, and only while attached, because the child
            // transaction and the views need the activity.
            if (requestCode == 0 && getActivity() != null) {
                showProgress(false);
                types = ptlListHttp.getBookTypes();

                // Fills the category list from types[0] before the content is swapped; setBacList
                // does its own null check on types.
                setBacList();

                if (types != null) {

                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();

                    // A value of 2 means the second tab was tapped last; any other value,
                    // including the initial 0, shows the type at index 1.
                    if (bookTypeNoNetwork == 2) {
                        ft.replace(R.id.container, TestPaperFragment.newInstance(types.get(2).getId(), types.get(2).gettName()));
                    } else {
                        ft.replace(R.id.container, TestPaperFragment.newInstance(types.get(1).getId(), types.get(1).gettName()));
                    }
                    // Allows the commit after state has been saved, because the reply can arrive
                    // after the fragment has been paused.
                    ft.commitAllowingStateLoss();

                    // Keeps the search target in step with the content just shown; for example,
                    // bookTypeNoNetwork 0 gives the id of types[1].
                    currentTypeId = types.get(bookTypeNoNetwork == 2 ? 2 : 1).getId();
                }

            }
        } catch (Exception e) {
        }
    }


    /**
     * Lists the sub-types of types[0] as category rows and marks the row chosen last.
     */
    class BookTypeAdapter extends BaseAdapter {
        private BookTypeViewHolder holder;

        @Override

        public int getCount() {
            // Zero rows before the reply arrives; after it, one row for each entry in the sub-list
            // of types[0].
            return types != null ? types.get(0).getpList().size() : 0;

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
            BookTypeViewHolder holder;
            // Takes a recycled row's holder from its tag, so findViewById runs only once for each
            // row view.
            if (convertView == null) {
                holder = new BookTypeViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_book_type, null);
                holder.textview = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (BookTypeViewHolder) convertView.getTag();
            }
            bookType = types.get(0);
            holder.textview.setText(bookType.getpList().get(position).gettName());

            // The chosen row is enabled and all others are disabled, so the enabled state marks
            // the choice; while mCurrentItem is -1, every row is disabled.
            if (mCurrentItem == position) {
                holder.textview.setEnabled(true);
            } else {
                holder.textview.setEnabled(false);
            }
            return convertView;
        }

        class BookTypeViewHolder {
            TextView textview;
        }
    }

    /**
     * Position of the last tapped category row, or -1 until a row is tapped; getView reads it.
     */
    private int mCurrentItem = -1;

    /**
     * Binds the reply to the category UI: the title text from types[0], the adapter, and a click
     * listener for the rows.
     */
    private void setBacList() {
        if (types != null) {
            tvfenlei.setText(types.get(0).gettName());
            bAdapter.notifyDataSetChanged();
            lvXuan.setAdapter(bAdapter);
            //给listView设置item点击事件
            lvXuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // A row tap swaps in the content for that sub-type, closes the overlay and
                    // resets the arrow, then records the id and position so that search and the
                    // row highlight follow the choice.
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.replace(R.id.container, TestPaperFragment.newInstance(types.get(0).getpList().get(position).getId(),
                            types.get(0).getpList().get(position).gettName()));
                    ft.commit();
                    ivSan.setSelected(false);
                    rlBackground.setVisibility(View.GONE);
                    currentTypeId = types.get(0).getpList().get(position).getId();
                    mCurrentItem = position;
                    // Redraws the rows so the enabled state moves to the new position.
                    bAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ivSan = (ImageView) view.findViewById(R.id.ivSanJiao);
        ivBuy = (ImageView) view.findViewById(R.id.ivBuy);
        tvfenlei = (TextView) view.findViewById(R.id.tvfenlei);
        rlBackground = (RelativeLayout) view.findViewById(R.id.rlBackground);
        ivSpeak = (ImageView) view.findViewById(R.id.ivSpeak);
        llsearch = (RelativeLayout) view.findViewById(R.id.llsearch);
        lvXuan = (ListView) view.findViewById(R.id.lvXuan);

        rlShi = (RelativeLayout) view.findViewById(R.id.rlShi);
        rlCi = (RelativeLayout) view.findViewById(R.id.rlCi);

        vCi = view.findViewById(R.id.vCi);
        vZhuan = view.findViewById(R.id.vZhuan);

        vShi = view.findViewById(R.id.vShi);
        tvShi = (TextView) view.findViewById(R.id.tvShi);
        tvCi = (TextView) view.findViewById(R.id.tvCi);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        int widthScreen = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lvXuan.getLayoutParams();

        // The category list takes a third of the screen width; for example, 1080 px gives 360 px.
        params.width = widthScreen / 3;
        lvXuan.setLayoutParams(params);
        // The request starts as soon as the view exists and reports back to this fragment's
        // onRequestSuccess.
        ptlListHttp = new PtlListHttp(getActivity(), this);
        ptlListHttp.request();
        setListeners();

        // Without a network, a TestPaperFragment with a null id and name fills the container,
        // because no reply will bring types.
        if (!isHasNetWork(getActivity())){
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.container, TestPaperFragment.newInstance(null, null));
            ft.commitAllowingStateLoss();
        }
    }


    /**
     * Sends every clickable view to onClick, which tells them apart by identity.
     */
    private void setListeners() {

        tvfenlei.setOnClickListener(this);
        llsearch.setOnClickListener(this);
        rlBackground.setOnClickListener(this);
        rlShi.setOnClickListener(this);
        rlCi.setOnClickListener(this);
        rlCi.setOnClickListener(this);
    ivBuy.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        // The category label toggles the overlay that holds the list; the arrow's selected state
        // shows whether the overlay is open.
        if (v == tvfenlei) {
            if (rlBackground.getVisibility() == View.GONE) {
                ivSan.setSelected(true);
               setViewVisable(vZhuan);
                setSelected(tvfenlei);
                rlBackground.setVisibility(View.VISIBLE);
            } else {
                ivSan.setSelected(false);
                rlBackground.setVisibility(View.GONE);
            }
        }
        if (v == llsearch) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            // currentTypeId can still be null here if no content has been chosen yet.
            intent.putExtra("typeId", currentTypeId);
            startActivity(intent);
        }
        // Tapping the overlay itself closes it.
        if (v == rlBackground) {
            rlBackground.setVisibility(View.GONE);
            ivSan.setSelected(false);
        }
        if (v == rlCi) {

            // Remembered so that a reply arriving later shows this tab, index 2, and not index 1.
            bookTypeNoNetwork = 2;
            rlBackground.setVisibility(View.GONE);
            setViewVisable(vCi);
            setSelected(tvCi);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Before types arrive, only the tab styling changes and the transaction is not
            // committed.
            if (types != null) {
                ft.replace(R.id.container, TestPaperFragment.newInstance(types.get(2).getId(), types.get(2).gettName()));
                ft.commit();
                currentTypeId = types.get(2).getId();
            }
        }
        if (v == rlShi) {
            // Remembered so that a reply arriving later shows this tab, index 1.
            bookTypeNoNetwork = 1;
            rlBackground.setVisibility(View.GONE);
            setViewVisable(vShi);
            setSelected(tvShi);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (types != null) {

                ft.replace(R.id.container, TestPaperFragment.newInstance(types.get(1).getId(), types.get(1).gettName()));
                ft.commit();
                currentTypeId = types.get(1).getId();
            }
        }

        if (v== ivBuy) {

            // Opens the cart only when LoginUtil.checkLogin returns true.
            if (LoginUtil.checkLogin(getActivity(), true)) {
                Intent intent = new Intent(getActivity(), MYCartActivity.class);
                startActivity(intent);
            }
        }

    }

    /**
     * Shows only the given indicator after hiding the other two; callers pass vZhuan, vCi or vShi.
     */
    public void setViewVisable(View v) {
                vZhuan.setVisibility(View.GONE);
                vCi.setVisibility(View.GONE);
                vShi.setVisibility(View.GONE);
                v.setVisibility(View.VISIBLE);


    }



    /**
     * Marks only the given label as selected after clearing tvCi, tvShi and tvfenlei.
     */
    public void setSelected(View v) {

        tvCi.setSelected(false);
        tvShi.setSelected(false);
        tvfenlei.setSelected(false);
        v.setSelected(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views injected in onCreateView.
        ButterKnife.reset(this);
    }

    public void setOnRequestSuccess(OnRequestSuccess onRequestSuccess) {
        this.onRequestSuccess = onRequestSuccess;
    }


    /**
     * Callback for a book type change; its listener is stored through setOnRequestSuccess.
     */
    public interface OnRequestSuccess {

        void OnBookTypeChange(String bookType);
    }
}
