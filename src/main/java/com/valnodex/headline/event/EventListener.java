package com.valnodex.headline.event;

import android.os.Message;

/**
 * 事件监听器
 *
 */
public interface EventListener {
    /**
     * 监听的事件。
     *
     * @return 返回监听的事件列表。
     */
    Integer[] event();

    /**
     * 处理事件方法。
     */
    void handleEvent(Message msg);
}
