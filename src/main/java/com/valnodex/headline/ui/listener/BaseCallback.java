/*
 * A common parent type that the other callback interfaces here extend.
 */
package com.valnodex.headline.ui.listener;

public interface BaseCallback {
    // 只是一个标记接口
}
