/*
 * Pull-to-refresh helpers for fragments, matching the activity version: empty refresh hooks for
 * subclasses, plus mode and completion helpers that skip a null list view.
 */
package com.spark.profession.base;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 有分页页面基类
 */
public class BasePullFragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener2 {

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * 设置PullListView刷新模式
     *
     * @param pullListView
     * @param list
     */
    protected void setRefreshMode(PullToRefreshListView pullListView, List list) {
        if (pullListView != null) {
            // The threshold is inclusive: a list of 20 items gets BOTH, while 19 items, an empty
            // list or null leave only PULL_FROM_START.
            if (list != null && list.size() >= 20) {
                pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

        }
    }

    /**
     * 禁止刷新
     *
     * @param pullListView
     */
    protected void disableRefresh(PullToRefreshListView pullListView) {
        if (pullListView != null) {
            // DISABLED turns off both pull directions until setRefreshMode is called again.
            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    /**
     * 停止刷新动画
     *
     * @param pullListView
     */
    protected void cancelRefresh(PullToRefreshListView pullListView) {
        // The isRefreshing check makes repeated calls harmless.
        if (pullListView != null && pullListView.isRefreshing()) {
            pullListView.onRefreshComplete();
        }
    }


}
