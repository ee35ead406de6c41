/*
 * Stand-in for SmartRefreshLayout's RefreshKernel (com.scwang.smartrefresh.layout, not served here): what a
 * header or footer is given in onInitialized to reach its layout.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();
}
