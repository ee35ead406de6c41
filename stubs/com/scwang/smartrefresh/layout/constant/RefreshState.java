/*
 * Stand-in for SmartRefreshLayout's RefreshState (com.scwang.smartrefresh.layout, not served here): the states
 * the stand-in SmartRefreshLayout goes through.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading
}
