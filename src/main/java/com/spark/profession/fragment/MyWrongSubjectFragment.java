/*
 * Shows the user's wrong answers in an expandable list, with one group per paper and one child row
 * per non-empty question category. The list comes from MyWrongSubjectListHttp in one of two forms:
 * a per-paper list, requested at creation and when the host selects type "1", or an exam list for
 * any other type. Each response replaces myWrongSubjetList and sets wrongTypeState, and the
 * adapter reads that state to decide how rows are counted, labelled and opened. Tapping an exam
 * row saves the wrong ids, paper id and target in fields and asks StartExercisesHttp for a record;
 * the code-0 success callback then reads those fields to open the listening or reading screen.
 */
package com.spark.profession.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.NewTypeListenWrongDetailActivity;
import com.spark.profession.activity.RealExamListen3Activity;
import com.spark.profession.activity.RealExamRead3Activity;
import com.spark.profession.activity.WrongNotebookActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.MyWrongSubjet;
import com.spark.profession.http.MyWrongSubjectListHttp;
import com.spark.profession.http.StartExercisesHttp;
import com.spark.profession.utils.SharedPrefsUtil;
import com.britetec.asynchttp.dialog.ProgressHUD;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the hosting WrongNotebookActivity in onResume, so type changes picked there
 * reach onWrongTypeChange.
 */
public class MyWrongSubjectFragment extends BaseFragment implements WrongNotebookActivity.OnWrongTypeChangeListener {
    private MyWrongSubjectListHttp myWrongSubjectListHttp;
    private ExpandableListView lvWrongSubject;
    /**
     * The list the adapter shows. It is null until the first response, and each list response
     * replaces it with either the per-paper list or the exam list.
     */
    private List<MyWrongSubjet> myWrongSubjetList;
    private List<MyWrongSubjet> myWrongSubjetRealExamList;//试卷列表
    private MyExpandabaleAdapter adapter;
    /**
     * Reports back to this fragment, whose onRequestSuccess handles its result under request code
     * 0.
     */
    private StartExercisesHttp startExercisesHttp = new StartExercisesHttp(getActivity(), this);
    /**
     * Ids of the wrong questions from the most recent exam-row tap, sent to the exercise screen as
     * "wrongIdList".
     */
    private ArrayList<String> wrongIdListOuter = new ArrayList<String>();
    private int toWhat;//1:跳转到听力模块  2:跳转到阅读模块
    /**
     * Exam paper id saved by the most recent exam-row tap; it is both sent in the start request
     * and passed on to the opened screen.
     */
    private String paperId;
    private CheckBox cbIsRemoveUserCenterWrong;//是否去除个人中心真题
    /**
     * 1 while the per-paper list is shown, 2 while the exam list is shown. It is only changed when
     * a response arrives, so it always matches the list in myWrongSubjetList.
     */
    private int wrongTypeState = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is passed as the callback, so every response from this object lands in the
        // onRequest methods below.
        myWrongSubjectListHttp = new MyWrongSubjectListHttp(getActivity(), this);
        // The first load is the per-paper list for the logged-in user's id, matching the initial
        // wrongTypeState of 1.
        myWrongSubjectListHttp.requestWrongList(AppHolder.getInstance().getUser().getId());
        showProgress(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Dismisses the HUD that onWrongTypeChange shows; every outcome callback below does the
        // same so the blocking HUD never stays up.
        showNoncancelableProgress(false);
        // Per-paper list. The state is set before the list is swapped so the adapter reads the new
        // list with the matching rules.
        if (requestCode == 7) {
            wrongTypeState = 1;
            myWrongSubjetList = myWrongSubjectListHttp.getMyWrongSubjetList();
            adapter.notifyDataSetChanged();
        }
        // Exam list, read from a different getter on the same request object.
        if (requestCode == 1) {
            wrongTypeState = 2;
            myWrongSubjetList = myWrongSubjectListHttp.getMyWrongSubjetRealExamList();
            adapter.notifyDataSetChanged();
        }
        // Result of the start-exercise request made by an exam-row tap. The record id comes from
        // the response, while toWhat, paperId and wrongIdListOuter still hold the values of the
        // last tap. If toWhat is still 0 from construction, neither branch runs.
        if (requestCode == 0) {
            String recordId = startExercisesHttp.getExercisesRecord().getId();
            if (toWhat == 1) {
                Intent intent = new Intent(getActivity(), RealExamListen3Activity.class);
                intent.putExtra("paperId", paperId);
                intent.putExtra("recordId", recordId);
                intent.putExtra("wrongIdList", wrongIdListOuter);
                intent.putExtra("from", 99);
                startActivity(intent);
            }
            // Same four extras as the listening branch; only the target screen differs.
            if (2 == toWhat) {
                Intent intent = new Intent(getActivity(), RealExamRead3Activity.class);
                intent.putExtra("paperId", paperId);
                intent.putExtra("recordId", recordId);
                intent.putExtra("wrongIdList", wrongIdListOuter);
                intent.putExtra("from", 99);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
        // Failure paths only hide the HUD and keep the current list and state.
        super.onRequestError(requestCode, errorCode, errorInfo);
        showNoncancelableProgress(false);
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        showNoncancelableProgress(false);
    }

    @Override
    public void onNoConnect() {
        super.onNoConnect();
        showNoncancelableProgress(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; the views are looked up and wired in onViewCreated.
        return inflater.inflate(R.layout.fragment_my_wrong_subject, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvWrongSubject = (ExpandableListView) view.findViewById(R.id.lvWrongSubject);
        // The check box only stores its state here. The preference key is the field's name, and
        // nothing in this fragment reads it except to restore the box.
        cbIsRemoveUserCenterWrong = (CheckBox) view.findViewById(R.id.cbIsRemoveNewTypeListen);
        cbIsRemoveUserCenterWrong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                // Each toggle is written straight to shared preferences, so the choice survives
                // leaving the screen.
                SharedPrefsUtil.putValue(getActivity(),"cbIsRemoveUserCenterWrong",isChecked);
            }
        });
        // The listener is attached first, so restoring a stored true flips the box from false and
        // fires the listener, which writes the same value back.
        cbIsRemoveUserCenterWrong.setChecked(SharedPrefsUtil.getValue(getActivity(),"cbIsRemoveUserCenterWrong",false));
        // The default group arrow is removed because getGroupView draws its own up/down icon.
        lvWrongSubject.setGroupIndicator(null);
        // Created after the first request has already gone out in onCreate; list responses refresh
        // it with notifyDataSetChanged.
        adapter = new MyExpandabaleAdapter();
        lvWrongSubject.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on every resume so the host's listener points at this instance. The cast
        // assumes the host is WrongNotebookActivity, and the null check skips this when the
        // fragment is detached.
        if (getActivity() != null)
            ((WrongNotebookActivity) getActivity()).setOnWrongTypeChangeListener(this);
    }

    @Override
    public void onWrongTypeChange(String wrongType) {
        // Only "1" selects the per-paper mode; any other value, including null, selects the exam
        // mode. The mode is set when the matching list arrives so the adapter reads each list with
        // its own rules.
        if (TextUtils.equals("1", wrongType)) {
            myWrongSubjectListHttp.requestWrongList(AppHolder.getInstance().getUser().getId());
            showNoncancelableProgress(true);
        } else {
            myWrongSubjectListHttp.requestMyExamWrongList();
            showNoncancelableProgress(true);
        }
    }


    /**
     * Builds rows straight from myWrongSubjetList and wrongTypeState in the fragment rather than
     * from getGroup and getChild, which both return null.
     */
    public class MyExpandabaleAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Zero groups while no list has arrived yet, so the list is empty before the first
            // response.
            return myWrongSubjetList == null ? 0 : myWrongSubjetList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // One child per non-empty category: up to three (ddhl, cdhl, dzyd) in state 1 and up
            // to two (tlList, ydList) otherwise. Example: cdhl empty, ddhl with 2 and dzyd with 3
            // gives 2 children.
            int count = 0;
            int c1 = 0;
            int c2 = 0;
            int c3 = 0;
            if (wrongTypeState == 1) {
                if (myWrongSubjetList.get(groupPosition).getDdhl() != null && myWrongSubjetList.get(groupPosition).getDdhl().size() > 0)
                    c1 = 1;
                if (myWrongSubjetList.get(groupPosition).getCdhl() != null && myWrongSubjetList.get(groupPosition).getCdhl().size() > 0)
                    c2 = 1;
                if (myWrongSubjetList.get(groupPosition).getDzyd() != null && myWrongSubjetList.get(groupPosition).getDzyd().size() > 0)
                    c3 = 1;
                count = c1 + c2 + c3;
            } else {
                if (myWrongSubjetList.get(groupPosition).getTlList() != null && myWrongSubjetList.get(groupPosition).getTlList().size() > 0)
                    c1 = 1;
                if (myWrongSubjetList.get(groupPosition).getYdList() != null && myWrongSubjetList.get(groupPosition).getYdList().size() > 0)
                    c2 = 1;
                return c1 + c2;
            }
            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // No view or click path here calls this, which is why null is enough.
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which is consistent with hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new group view is inflated on every call; convertView is never reused.
            View view = View.inflate(getActivity(), R.layout.item_expand_group_view, null);
            ImageView ivIconMore = (ImageView) view.findViewById(R.id.ivIconMore);
            TextView tvPaperName = (TextView) view.findViewById(R.id.tvPaperName);
            TextView tvWrongNum = (TextView) view.findViewById(R.id.tvWrongNum);
            // The icon follows the expanded state, standing in for the group indicator removed in
            // onViewCreated.
            if (isExpanded)
                ivIconMore.setImageResource(R.drawable.top);
            else
                ivIconMore.setImageResource(R.drawable.below);
            // State 1 shows the total the server reports in getCount. The exam state computes it
            // instead: a tlList of 3 and a ydList of 4 show "共错7个".
            if (wrongTypeState == 1) {
                tvPaperName.setText(myWrongSubjetList.get(groupPosition).getMpName());
                tvWrongNum.setText("共错" + myWrongSubjetList.get(groupPosition).getCount() + "个");
            } else {
                tvPaperName.setText(myWrongSubjetList.get(groupPosition).getName());
                int c1 = 0;
                int c2 = 0;
                if (myWrongSubjetList.get(groupPosition).getTlList() != null && myWrongSubjetList.get(groupPosition).getTlList().size() > 0)
                    c1 = myWrongSubjetList.get(groupPosition).getTlList().size();
                if (myWrongSubjetList.get(groupPosition).getYdList() != null && myWrongSubjetList.get(groupPosition).getYdList().size() > 0)
                    c2 = myWrongSubjetList.get(groupPosition).getYdList().size();
                tvWrongNum.setText("共错" + (c1 + c2) + "个");
            }
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, final ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Recycled child views keep their looked-up TextViews in the tag, so findViewById runs
            // only on first inflation.
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.item_expand_child_view, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.time = (TextView) view.findViewById(R.id.time);
                viewHolder.price = (TextView) view.findViewById(R.id.price);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // One-based row number; from position 99, the hundredth row, on it shows "..."
            // instead.
            if (childPosition < 99)
                viewHolder.title.setText("" + (childPosition + 1));
            else
                viewHolder.title.setText("...");
            // Because empty categories are skipped, a position shows the next non-empty list in the
            // order cdhl, ddhl, dzyd: position 1 is ddhl only when cdhl took position 0.
            if (wrongTypeState == 1) {
                // Row 0 is the first non-empty category in the order cdhl, ddhl, dzyd.
                if (childPosition == 0) {
                    if (myWrongSubjetList.get(groupPosition).getCdhl() != null && myWrongSubjetList.get(groupPosition).getCdhl().size() > 0) {
                        viewHolder.price.setText(myWrongSubjetList.get(groupPosition).getCdhl().size() + "个");
                        viewHolder.time.setText("长对话");
                    } else if (myWrongSubjetList.get(groupPosition).getDdhl() != null && myWrongSubjetList.get(groupPosition).getDdhl().size() > 0) {
                        viewHolder.price.setText(myWrongSubjetList.get(groupPosition).getDdhl().size() + "个");
                        viewHolder.time.setText("短文理解");
                    } else if (myWrongSubjetList.get(groupPosition).getDzyd() != null && myWrongSubjetList.get(groupPosition).getDzyd().size() > 0) {
                        viewHolder.price.setText(myWrongSubjetList.get(groupPosition).getDzyd().size() + "个");
                        viewHolder.time.setText("讲座/讲话");
                    }
                }
                // Example: cdhl empty, ddhl 2, dzyd 3. Row 0 showed ddhl, so row 1 fails the first
                // test and shows dzyd with "3个".
                if (childPosition == 1) {
                    if (myWrongSubjetList.get(groupPosition).getCdhl() != null && myWrongSubjetList.get(groupPosition).getCdhl().size() > 0
                            && myWrongSubjetList.get(groupPosition).getDdhl() != null && myWrongSubjetList.get(groupPosition).getDdhl().size() > 0) {
                        viewHolder.price.setText(myWrongSubjetList.get(groupPosition).getDdhl().size() + "个");
                        viewHolder.time.setText("短文理解");
                    } else if (myWrongSubjetList.get(groupPosition).getDzyd() != null && myWrongSubjetList.get(groupPosition).getDzyd().size() > 0) {
                        viewHolder.price.setText(myWrongSubjetList.get(groupPosition).getDzyd().size() + "个");
                        viewHolder.time.setText("讲座/讲话");
                    }
                }
                if (childPosition == 2) {
                    // Row 2 exists only when all three categories are non-empty, so a null check
                    // is enough here.
                    if (myWrongSubjetList.get(groupPosition).getDzyd() != null) {
                        viewHolder.price.setText(myWrongSubjetList.get(groupPosition).getDzyd().size() + "个");
                        viewHolder.time.setText("讲座/讲话");
                    }

                }
            } else {
                // Exam rows follow the same skipping rule with two categories: listening first,
                // then reading.
                if (childPosition == 0) {
                    if (myWrongSubjetList.get(groupPosition).getTlList() != null && myWrongSubjetList.get(groupPosition).getTlList().size() > 0) {
                        viewHolder.price.setText(myWrongSubjetList.get(groupPosition).getTlList().size() + "个");
                        viewHolder.time.setText("听力");
                    } else if (myWrongSubjetList.get(groupPosition).getYdList() != null && myWrongSubjetList.get(groupPosition).getYdList().size() > 0) {
                        viewHolder.price.setText(myWrongSubjetList.get(groupPosition).getYdList().size() + "个");
                        viewHolder.time.setText("阅读理解");
                    }
                } else if (childPosition == 1) {
                    // Row 1 exists only when both lists are non-empty, so it is always reading.
                    if (myWrongSubjetList.get(groupPosition).getYdList() != null && myWrongSubjetList.get(groupPosition).getYdList().size() > 0) {
                        viewHolder.price.setText(myWrongSubjetList.get(groupPosition).getYdList().size() + "个");
                        viewHolder.time.setText("阅读理解");
                    }
                }
            }
            // A new listener is set on each bind so it captures the current group and child
            // positions, even on a recycled view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (wrongTypeState == 1) {
                        // The category is chosen with the same tests as the labels above, so the
                        // list passed as "tlList" is the one whose count the tapped row shows.
                        Intent intent = new Intent(getActivity(), NewTypeListenWrongDetailActivity.class);
                        if (childPosition == 0) {
                            if (myWrongSubjetList.get(groupPosition).getCdhl() != null && myWrongSubjetList.get(groupPosition).getCdhl().size() > 0)
                                intent.putExtra("tlList", (ArrayList) myWrongSubjetList.get(groupPosition).getCdhl());
                            else if (myWrongSubjetList.get(groupPosition).getDdhl() != null && myWrongSubjetList.get(groupPosition).getDdhl().size() > 0)
                                intent.putExtra("tlList", (ArrayList) myWrongSubjetList.get(groupPosition).getDdhl());
                            else if (myWrongSubjetList.get(groupPosition).getDzyd() != null && myWrongSubjetList.get(groupPosition).getDzyd().size() > 0)
                                intent.putExtra("tlList", (ArrayList) myWrongSubjetList.get(groupPosition).getDzyd());
                        } else if (childPosition == 1) {
                            if (myWrongSubjetList.get(groupPosition).getCdhl() != null && myWrongSubjetList.get(groupPosition).getCdhl().size() > 0 && myWrongSubjetList.get(groupPosition).getDdhl() != null && myWrongSubjetList.get(groupPosition).getDdhl().size() > 0)
                                intent.putExtra("tlList", (ArrayList) myWrongSubjetList.get(groupPosition).getDdhl());
                            else if (myWrongSubjetList.get(groupPosition).getDzyd() != null && myWrongSubjetList.get(groupPosition).getDzyd().size() > 0)
                                intent.putExtra("tlList", (ArrayList) myWrongSubjetList.get(groupPosition).getDzyd());
                        } else {
                            if (myWrongSubjetList.get(groupPosition).getDzyd() != null && myWrongSubjetList.get(groupPosition).getDzyd().size() > 0)
                                intent.putExtra("tlList", (ArrayList) myWrongSubjetList.get(groupPosition).getDzyd());
                        }
                        // The detail screen gets the paper's nqtpId as "paperId", unlike the exam
                        // branch, which uses getId.
                        intent.putExtra("wrongType", "myWrong");
                        intent.putExtra("paperId", myWrongSubjetList.get(groupPosition).getNqtpId());
                        startActivity(intent);
                    } else {
                        // Exam rows do not open a screen directly. They first ask the server to
                        // start an exercise, and onRequestSuccess with code 0 does the navigation.
                        if (childPosition == 0) {
                            ArrayList<String> wrongIdList = new ArrayList<String>();
                            if (myWrongSubjetList.get(groupPosition) != null && myWrongSubjetList.get(groupPosition).getTlList() != null && myWrongSubjetList.get(groupPosition).getTlList().size() > 0) {
                                for (int i = 0; i < myWrongSubjetList.get(groupPosition).getTlList().size(); i++) {
                                    String wrongId = myWrongSubjetList.get(groupPosition).getTlList().get(i).getId();
                                    wrongIdList.add(wrongId);
                                }
                                // The shared fields are written before the request so the callback
                                // can read them. A later tap made before the response arrives
                                // overwrites them.
                                wrongIdListOuter = wrongIdList;
                                paperId = myWrongSubjetList.get(groupPosition).getId();
                                toWhat = 1;
                                // Listening passes 0 as the second argument and sets toWhat to 1,
                                // which the callback maps to the listening screen.
                                startExercisesHttp.request(paperId, 0);
                                showProgress(true);

                            } else {
                                // Row 0 exists only if at least one list is non-empty, so an empty
                                // listening list here means ydList holds the wrong answers.
                                for (int j = 0; j < myWrongSubjetList.get(groupPosition).getYdList().size(); j++) {
                                    String wrongId = myWrongSubjetList.get(groupPosition).getYdList().get(j).getId();
                                    wrongIdList.add(wrongId);
                                }
                                wrongIdListOuter = wrongIdList;
                                paperId = myWrongSubjetList.get(groupPosition).getId();
                                toWhat = 2;
                                // Reading passes 1 and sets toWhat to 2, which the callback maps
                                // to the reading screen.
                                startExercisesHttp.request(paperId, 1);
                                showProgress(true);
                            }
                        } else if (childPosition == 1) {
                            if (myWrongSubjetList.get(groupPosition) != null && myWrongSubjetList.get(groupPosition).getYdList() != null && myWrongSubjetList.get(groupPosition).getYdList().size() > 0) {
                                ArrayList<String> wrongIdList = new ArrayList<String>();
                                for (int j = 0; j < myWrongSubjetList.get(groupPosition).getYdList().size(); j++) {
                                    String wrongId = myWrongSubjetList.get(groupPosition).getYdList().get(j).getId();
                                    wrongIdList.add(wrongId);
                                }
                                wrongIdListOuter = wrongIdList;
                                paperId = myWrongSubjetList.get(groupPosition).getId();
                                toWhat = 2;
                                startExercisesHttp.request(paperId, 1);
                                showProgress(true);
                            } else {
                                // Covers a reading list that is missing or empty at tap time by
                                // showing a toast instead of sending a request.
                                UiUtil.showShortToast(getActivity(), "阅读理解没有错题");
                            }
                        }
                    }
                }
            });
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable, so taps are handled only by the click listener set on
            // each child view in getChildView.
            return false;
        }

        /**
         * Holds a child row's three TextViews so a recycled view can be refilled without new
         * lookups.
         */
        class ViewHolder {
            TextView title;
            TextView time;
            TextView price;
        }
    }
    /**
     * The HUD from the latest show call, kept so a later hide call can dismiss it.
     */
    public ProgressHUD mProgressHUD;
    public void showNoncancelableProgress(boolean show) {
        // Same as the call below with the fixed loading text.
        showNoncancelableProgressWithText(show, "加载中...");
    }

    public void showNoncancelableProgressWithText(boolean show, String message) {
        if (show) {
            // Each show creates a new HUD and overwrites the stored reference, so only the newest
            // one can be dismissed through this method.
            mProgressHUD = ProgressHUD.show(getContext(), message, true, false, null);
        } else {
            // Hiding before any HUD has been shown does nothing. The reference is not cleared
            // after dismissal.
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
        }
    }
}
