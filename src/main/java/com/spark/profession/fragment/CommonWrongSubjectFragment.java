/*
 * Lists wrong-answer groups in an expandable list, where each group names a paper and each child
 * shows a question number with its wrong rate, and opens a review screen when a child is tapped.
 * The data comes from CommonWrongHttp, which the host WrongNotebookActivity switches between
 * recent wrong questions and stage-test wrong questions through onWrongTypeChange. wrongState
 * remembers which list was last requested and decides what a child tap does. In recent mode a tap
 * opens a detail activity directly. In stage-test mode a tap saves the paper id, the question ids
 * and the target screen in fields and starts an exercise record through StartExercisesHttp;
 * onRequestSuccess with code 0 then opens the chosen screen once the record id is known.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.activity.NewTypeListenWrongDetailActivity;
import com.spark.profession.activity.RealExamListen3Activity;
import com.spark.profession.activity.RealExamRead3Activity;
import com.spark.profession.activity.WrongNotebookActivity;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.CommonWrong;
import com.spark.profession.entity.MyWrongSubjet;
import com.spark.profession.http.CommonWrongHttp;
import com.spark.profession.http.StartExercisesHttp;
import com.britetec.asynchttp.dialog.ProgressHUD;
import com.britetec.baselibrary.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonWrongSubjectFragment extends BaseFragment implements WrongNotebookActivity.OnWrongTypeChangeListener2{

    private ExpandableListView lvCommonWrong;
    /**
     * Its replies are told apart in onRequestSuccess: code 7 reads the recent list and code 1
     * reads the stage-test list.
     */
    private CommonWrongHttp commonWrongHttp = new CommonWrongHttp(getActivity(), this);
    private List<CommonWrong> commonWrongList;
    private MyExpandabaleAdapter adapter;
    /**
     * Starts an exercise record before a stage-test review; its reply arrives as request code 0.
     */
    private StartExercisesHttp startExercisesHttp = new StartExercisesHttp(getActivity(), this);
    /**
     * The question ids, paper id and target screen are saved by a child tap and read when the code
     * 0 reply arrives, because the request is asynchronous.
     */
    private ArrayList<String> wrongIdListOuter = new ArrayList<>();
    /**
     * 1 opens the listening screen and 2 opens the reading screen.
     */
    private int toWhat;
    private String paperId;
    /**
     * @param wrongState 记录现在选择的是近期错题还是阶段测试 1代表的是近期错题 2代表的是阶段测试错题
     */
    private int wrongState =1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load asks for the recent list, which matches the initial wrongState of 1.
        adapter = new MyExpandabaleAdapter ();
        commonWrongHttp.requestCommonWrongList();
        showProgress (true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        showNoncancelableProgress(false);
        // Codes 7 and 1 replace the groups with the recent list or the stage-test list.
        if (requestCode == 7) {

            commonWrongList = commonWrongHttp.getCommonWrongList();

        }
        if (requestCode==1){

            commonWrongList = commonWrongHttp.getCommonWrongExamList();
        }
        // Runs for every request code, so the list refreshes and, when it has groups, the first
        // group opens without a tap.
        adapter.notifyDataSetChanged();
        if(commonWrongList.size()>0){

        lvCommonWrong.expandGroup(0);
        }

        // Code 0 is the exercise-record reply: its id and the fields saved by the tap are sent to
        // the screen chosen by toWhat, with from set to 99.
        if (requestCode==0){

            String recordId = startExercisesHttp.getExercisesRecord().getId();
            if (toWhat==1){
                Intent intent = new Intent(getActivity(), RealExamListen3Activity.class);
                intent.putExtra("paperId", paperId);
                intent.putExtra("recordId", recordId );
                intent.putExtra("wrongIdList",wrongIdListOuter);
                intent.putExtra("from",99);
                startActivity(intent);

            }
            if (2==toWhat){

                Intent intent = new Intent(getActivity(), RealExamRead3Activity.class);
                intent.putExtra("paperId", paperId);
                intent.putExtra("recordId", recordId);
                intent.putExtra("wrongIdList",wrongIdListOuter);
                intent.putExtra("from",99);
                startActivity(intent);

            }
        }
    }

    /**
     * Each failure callback hides the progress HUD so that it does not stay on screen after a
     * failed request.
     */
    @Override
    public void onRequestError(int requestCode, String errorCode, String errorInfo) {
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
        return inflater.inflate(R.layout.fragment_common_wrong_subject, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvCommonWrong = (ExpandableListView) view.findViewById(R.id.lvCommonWrong);
        // Hides the default indicator because getGroupView draws its own up or down icon.
        lvCommonWrong.setGroupIndicator(null);
        lvCommonWrong.setAdapter(adapter);
    }

    /**
     * Groups are the papers in commonWrongList, and children are that paper's rtl entries.
     */
    public class MyExpandabaleAdapter extends BaseExpandableListAdapter {

        private CommonWrong commonWrong;

        @Override
        public int getGroupCount() {
            return commonWrongList == null ? 0 : commonWrongList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group whose rtl is null shows no children.
            return commonWrongList.get(groupPosition).getRtl() == null ? 0 : commonWrongList.get(groupPosition).getRtl().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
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

            // A new row is inflated on each call without using convertView, so every group view
            // matches the current expanded state.
            View view = View.inflate(getActivity(), R.layout.item_comment_expand_group_view, null);
            ImageView ivIconMore = (ImageView) view.findViewById(R.id.ivIconMore);
            TextView tvPaperName = (TextView) view.findViewById(R.id.tvPaperName);
            commonWrong = commonWrongList.get(groupPosition);
            // The icon follows the expanded state: top when open, below when closed.
            if (isExpanded) {

                ivIconMore.setImageResource(R.drawable.top);
            } else {
                ivIconMore.setImageResource(R.drawable.below);

            }
            tvPaperName.setText(commonWrong.getName());
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView==null){

                convertView = View.inflate(getActivity(),R.layout.item_comment_expand_child_view, null);
                holder = new ViewHolder();
            holder.tvWrongRate = (TextView) convertView.findViewById(R.id.tvWrongRate);
            holder.tvQustionNum = (TextView) convertView.findViewById(R.id.tvQustionNum);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolder) convertView.getTag();
            }
            // Any exception while binding a child is caught, and the row is returned as it stands.
            try {
                final CommonWrong commonWrong = commonWrongList.get(groupPosition);

                // Guards against a position beyond the rtl size; such a row keeps whatever text
                // and listener it already had.
                if (childPosition < commonWrong.getRtl().size()) {
                    holder.tvQustionNum.setText("第" + commonWrong.getRtl().get(childPosition).getSort() + "题");
                    holder.tvWrongRate.setText(commonWrong.getRtl().get(childPosition).getWrongRate() + "%");
                    // The listener is set on every bind so that a recycled row acts for its
                    // current group and child.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Recent mode: every rtl id in the group goes into tlList as a
                            // SubjectType, and the group id goes as paperId, to the detail
                            // activity.
                            if (1==wrongState){
                                //近期错题部分
                                Intent intent = new Intent(getActivity(), NewTypeListenWrongDetailActivity.class);
                                //此处创建数据
                                ArrayList<MyWrongSubjet.SubjectType> tlList = new ArrayList<MyWrongSubjet.SubjectType>();
                                for (int i=0; i<commonWrong.getRtl().size(); i++){

                                    MyWrongSubjet myWrongSubjet = new MyWrongSubjet();
                                    MyWrongSubjet.SubjectType subjectType = myWrongSubjet.new SubjectType();
                                    subjectType.setNqptId(commonWrong.getRtl().get(i).getId());
                                    tlList.add(subjectType);
                                }
                                intent.putExtra("tlList", tlList);
                                intent.putExtra("paperId",commonWrongList.get(groupPosition).getId());
                                startActivity(intent);
                            }else {
                                //此处是阶段测试错题部分
                                if(commonWrongList.get(groupPosition).getTestList().get(childPosition).getType()==1){

                                    if (commonWrongList.get(groupPosition)!=null && commonWrongList.get(groupPosition).getTestList().size() > 0){

                                        // Collects the ids of every testList entry in the group,
                                        // not only the tapped one; for example, three entries give
                                        // a list of three ids.
                                        ArrayList<String> wrongIdList = new ArrayList<String>();
                                        for (int i=0; i<commonWrongList.get(groupPosition).getTestList().size(); i++){

                                            String wrongId=commonWrongList.get(groupPosition).getTestList().get(i).getId();
                                            wrongIdList.add(wrongId);
                                        }
                                        wrongIdListOuter=wrongIdList;
                                        paperId = commonWrongList.get(groupPosition).getId();
                                        toWhat=2;
                                        // Reading uses request type 1 and toWhat 2; the screen
                                        // opens later from onRequestSuccess with code 0.
                                        startExercisesHttp.request(paperId, 1);
                                        showProgress(true);
                                    }else {

                                        UiUtil.showShortToast(getActivity(),"阅读理解没有错题");
                                    }
                                }else {
                                    ArrayList<String> wrongIdList = new ArrayList<String>();
                                    if (commonWrongList.get(groupPosition)!=null && commonWrongList.get(groupPosition).getTestList().size() > 0){

                                        for (int i=0; i<commonWrongList.get(groupPosition).getTestList().size(); i++){

                                            String wrongId=commonWrongList.get(groupPosition).getTestList().get(i).getId();
                                            wrongIdList.add(wrongId);

                                        }
                                        wrongIdListOuter=wrongIdList;
                                        paperId = commonWrongList.get(groupPosition).getId();
                                        toWhat=1;
                                        // Listening uses request type 0 and toWhat 1.
                                        startExercisesHttp.request(paperId, 0);
                                        showProgress(true);
                                    }else {
                                        UiUtil.showShortToast(getActivity(),"听力没有错题");
                                    }

                                }
                            }
                        }
                    });

                }

            }catch (Exception e){

            }



            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report as not selectable, so taps are handled by the listener set on each
            // row in getChildView.
            return false;
        }

        class ViewHolder{
            TextView tvWrongRate;
            TextView tvQustionNum;
        }

    }

    /**
     * The last HUD shown by showNoncancelableProgressWithText, kept so that hiding can dismiss it.
     */
    public ProgressHUD mProgressHUD;

    @Override
    public void onResume() {
        // Registers with the host on every resume, so the host must be a WrongNotebookActivity.
        super.onResume();
        ((WrongNotebookActivity)getActivity()).setOnWrongTypeChangeListener2(this);
    }

    @Override
    public void onWrongTypeChange(String wrongType) {

        // "1" selects recent wrong questions; any other value, including null, selects stage-test
        // ones, and the matching reply with code 7 or 1 refills the list.
        if (TextUtils.equals("1", wrongType)){
            wrongState=1;
            commonWrongHttp.requestCommonWrongList();
            showNoncancelableProgress(true);

        }else {
            wrongState=2;
            commonWrongHttp.requestExamCommomWrongList();
            showNoncancelableProgress(true);

        }

    }
    public void showNoncancelableProgress(boolean show) {

        // Uses a fixed loading message.
        showNoncancelableProgressWithText(show, "加载中...");
    }

    public void showNoncancelableProgressWithText(boolean show, String message) {

        // Showing stores the new HUD; hiding dismisses the stored one if there is one, and does
        // nothing before the first show.
        if (show) {

            mProgressHUD = ProgressHUD.show(getContext(), message, true, false, null);
        } else {
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
        }
    }
}
