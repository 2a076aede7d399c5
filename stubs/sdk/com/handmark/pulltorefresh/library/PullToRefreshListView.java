// Stand-in for handmark's Android-PullToRefresh com.handmark.pulltorefresh.library.PullToRefreshListView
// (the tree uses a locally modified copy of the library that no registry serves).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView that takes this layout's XML attributes.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The layout's own id stays with this layout only.
        listView.setId(android.R.id.list);
        // Like the library, the list's first row is the (unselectable) frame of the refresh header, so
        // the callers count their rows from position 1.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
