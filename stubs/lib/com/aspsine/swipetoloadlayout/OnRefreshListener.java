// Stands in for aspsine's SwipeToLoadLayout listener (com.aspsine.swipetoloadlayout.OnRefreshListener), not available here.
package com.aspsine.swipetoloadlayout;

/**
 * Told when the user pulls a SwipeToLoadLayout down far enough to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
