/*
 * Stand-in for SmartRefreshLayout's RefreshFooter (com.scwang.smartrefresh.layout, not served here): a child
 * of the stand-in SmartRefreshLayout that implements it is shown below the content while loading more.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows or leaves the "no more data" look; returns whether the footer has one. */
    boolean setNoMoreData(boolean noMoreData);
}
