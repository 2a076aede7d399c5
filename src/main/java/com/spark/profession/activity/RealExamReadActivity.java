/*
 * Shows a reading exam screen with a two-column grid of six selectable answer cells, a left-swipe
 * gesture on that grid that raises a loading indicator, and a quit dialog. onCreate builds the
 * grid and one reusable AlertDialog, and onResume attaches the swipe listener and the click
 * handlers. The back icon and the system back key both lead to showQuitDialog, which fills that
 * same dialog with a freshly inflated layout on each call. Only the dialog's quit button finishes
 * the activity, and answer selection is kept only in the cells' selected flags.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.R;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.utils.DeviceUtil;

public class RealExamReadActivity extends BaseActivity {

    private GridView gvAnswer;
    private TextView tvSubmitPaper;

    /**
     * Created once in onCreate and reused by every showQuitDialog call, so only its content is
     * replaced on each call.
     */
    AlertDialog alertDialogQuit;
    private RealExamReadAnswerAdapter answerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_exam_read);

        gvAnswer = (GridView) findViewById(R.id.gvAnswer);
        tvSubmitPaper = (TextView) findViewById(R.id.tvSubmitPaper);

        answerAdapter = new RealExamReadAnswerAdapter();
        // Two columns with 10dp gaps both ways; with the adapter's fixed count of 6 this gives
        // three rows.
        gvAnswer.setNumColumns(2);
        gvAnswer.setHorizontalSpacing((int) DeviceUtil.dp2px(RealExamReadActivity.this, 10)); // 水平间距
        gvAnswer.setVerticalSpacing((int) DeviceUtil.dp2px(RealExamReadActivity.this, 10)); // 垂直间距
        gvAnswer.setAdapter(answerAdapter);


        alertDialogQuit =new AlertDialog.Builder(this).create();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("阅读");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; setOnTouchListener replaces the earlier listener, so repeated
        // resumes never leave more than one attached.
        setRightMoveEvent();

        // leftIcon comes from BaseActivity, and its clicks arrive in onClick below.
        leftIcon.setOnClickListener(this);
        tvSubmitPaper.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v == leftIcon){
            showQuitDialog();
        }
        if(v == tvSubmitPaper){
            if(TextUtils.equals("交卷",tvSubmitPaper.getText())){

            }
        }
    }

    /**
     * isFirst gates the swipe: it is cleared when a swipe fires and set back by a delayed task, so
     * the indicator cannot fire again within that window.
     */
    private boolean isFirst = true;
    /**
     * Raw screen x of the last ACTION_DOWN and of the latest ACTION_MOVE, so the distance does not
     * depend on which cell the finger is over.
     */
    float oldX,newX;
    private void setRightMoveEvent() {
        gvAnswer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN: oldX = event.getRawX(); break;
                    case MotionEvent.ACTION_UP: break;
                    case MotionEvent.ACTION_MOVE:
                        // Example at density 3: 100dp is 300px, so a down at x=800 and a move to
                        // x=450 gives 350 > 300 and fires; a right swipe gives a negative
                        // difference and never fires.
                        newX = event.getRawX();
                        // a left swipe longer than 100dp loads the next question, at most once per 3 seconds
                        if (oldX - newX > DeviceUtil.dp2px(RealExamReadActivity.this, 100) && isFirst) {
                            showProgressWithText(true, "加载下一题");
                            isFirst = false;
                            // Posted on the grid's handler, so the reset runs on the UI thread
                            // 3000 ms later, the same thread that reads isFirst.
                            gvAnswer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isFirst = true;
                                }
                            }, 3000);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the GridView still scrolls and
                // its cells still get clicks.
                return false;
            }
        });
    }


    /**
     * Shows the shared dialog, then wires three buttons: quit dismisses and finishes the activity,
     * while estimate and continue only dismiss.
     */
    private void showQuitDialog () {
        if(!(alertDialogQuit instanceof  AlertDialog)){
            alertDialogQuit.show();
        }else{
            VdsAgent.showDialog(alertDialogQuit);
        }

        View view = View.inflate(this, R.layout.alert_quit_listen_exam, null);

        TextView tvQuit = (TextView) view.findViewById(R.id.tvQuit);
        TextView tvEstimate = (TextView) view.findViewById(R.id.tvEstimate);
        TextView tvContinue = (TextView) view.findViewById(R.id.tvContinue);

        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                alertDialogQuit.dismiss();
                RealExamReadActivity.this.finish();
            }
        });
        tvEstimate.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                alertDialogQuit.dismiss();

            }
        });

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                alertDialogQuit.dismiss();

            }
        });

        // The content is set after showing because AlertDialog installs its own layout when first
        // shown, which would replace content set earlier.
        Window window = alertDialogQuit.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams p = alertDialogQuit.getWindow().getAttributes();
        // Width is 260dp in pixels, e.g. 780px at density 3; the height wraps the inflated layout.
        p.width = (int) DeviceUtil.dp2px(RealExamReadActivity.this, 260);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertDialogQuit.getWindow().setAttributes(p);
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }


    /**
     * Serves six cells with no backing data; getItem returns null and every id is 0, so rows
     * differ only by their views.
     */
    private class RealExamReadAnswerAdapter extends BaseAdapter{
        /**
         * Shared scratch field that is overwritten on each getView call, which is why the listener
         * captures a local copy.
         */
        RealExamReadAnswerViewHolder holder = null;
        @Override
        public int getCount() {
            return 6;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = View.inflate(RealExamReadActivity.this, R.layout.item_real_exam_read_answer3, null);
                holder = new RealExamReadAnswerViewHolder();
                holder.tvAnswer = (TextView) convertView.findViewById(R.id.tvAnswer);
                holder.tvAnswerDetail = (TextView) convertView.findViewById(R.id.tvAnswerDetail);
                holder.rlAnswer = (RelativeLayout) convertView.findViewById(R.id.rlAnswer);
                convertView.setTag(holder);
            }else{
                holder = (RealExamReadAnswerViewHolder) convertView.getTag();
            }

            // The final local pins this row's holder for the listener even after the field moves
            // on to another row.
            final RealExamReadAnswerViewHolder itemHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Toggles all three views together, reading the state from rlAnswer alone: the
                    // first tap on an unselected cell selects it, and the second tap clears it.
                    if(itemHolder.rlAnswer.isSelected()){
                        itemHolder.tvAnswer.setSelected(false);
                        itemHolder.tvAnswerDetail.setSelected(false);
                        itemHolder.rlAnswer.setSelected(false);
                    }else{
                        itemHolder.tvAnswer.setSelected(true);
                        itemHolder.tvAnswerDetail.setSelected(true);
                        itemHolder.rlAnswer.setSelected(true);
                    }

                }
            });
            return  convertView;

        }
        class RealExamReadAnswerViewHolder {
            TextView tvAnswer;
            TextView tvAnswerDetail;
            RelativeLayout rlAnswer;
        }
    }
}
