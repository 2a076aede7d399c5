/*
 * Reuses the wrong-notebook screen for full mock exams, swapping in its own layout and the
 * real-exam versions of both pages.
 */
package com.spark.profession.activity;

import android.support.v4.app.Fragment;

import com.spark.profession.R;
import com.spark.profession.fragment.CommonWrongSubjectRealExamFragment;
import com.spark.profession.fragment.MyWrongSubjectRealExamFragment;

/**
 * 全真考场 错题本：我的错题 / 推荐错题
 */
public class WrongNotebookRealExamActivity extends WrongNotebookActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_wrong_notebook_real_exam;
    }

    @Override
    protected Fragment page(int position) {
        // Same order as the parent screen: position 0 is the user's own list.
        return position == 0 ? new MyWrongSubjectRealExamFragment() : new CommonWrongSubjectRealExamFragment();
    }
}
