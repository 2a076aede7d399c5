// Stand-in for handmark's Android-PullToRefresh com.handmark.pulltorefresh.library.ILoadingLayout
// (the tree uses a locally modified copy of the library that no registry serves).
package com.handmark.pulltorefresh.library;

/**
 * The texts of the indicator shown while pulling, as the app sets them.
 */
public interface ILoadingLayout {
    /**
     * Shown under the pull/refresh text, e.g. when the list was last updated.
     */
    void setLastUpdatedLabel(CharSequence label);
}
