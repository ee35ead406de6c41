/*
 * Routes integer events to listeners on the thread whose Looper the dispatcher was created on. The
 * send methods queue a Message whose what field is the event number. handleMessage looks up the
 * listeners registered for that number and calls each one. Listeners are kept in a SparseArray of
 * sets keyed by event number, and each listener's event() array decides which sets register adds
 * it to and unregister removes it from. None of these collections is synchronized.
 */
package com.valnodex.headline.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.ralreza.library.util.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * 事件分发器。
 * 用法：
 * 1) 实例化EventDispatcher
 * 2) 需要监听事件的类实现EventListener接口，并注册（register），在结束时取消注册（unregister），否则就会泄漏。
 * 3) 向EventDispatcher发送事件（send）
 */
public class EventDispatcher extends Handler {
    private final String tag = EventDispatcher.class.getSimpleName();
    /**
     * Once a set is created for an event it stays in the array, even after unregister empties it.
     */
    private final SparseArray<Set<EventListener>> listeners = new SparseArray<>();

    @Override
    public void handleMessage(Message msg) {
        // Example: a listener whose event() returns {1, 2} sits in the sets for 1 and 2, so
        // sendEmpty(1) reaches it once. An event that nobody registered finds null here and the
        // message is dropped.
        Set<EventListener> els = listeners.get(msg.what);
        if (els != null && els.size() > 0) {
            Set<EventListener> elsClone = new HashSet<>(els);// 复制一份，防止在迭代的过程中集合内容被改变而报异常。
            for (EventListener el : elsClone) {
                el.handleEvent(msg);
            }
        }
    }

    /**
     * 发送空消息
     */
    public void sendEmpty(int event) {
        Message.obtain(this, event).sendToTarget();
    }

    /**
     * 发送带对象的消息
     */
    public void sendObject(int event, Object data) {
        Message.obtain(this, event, data).sendToTarget();
    }
    /**
     * 发送带Bundle的消息
     */
    public void sendBundle(int event, Bundle bundle) {
        Message m = Message.obtain(this, event);
        m.setData(bundle);
        m.sendToTarget();
    }

    /**
     * 注册监听器
     */
    public void register(EventListener el) {
        Integer[] events = el.event();// 拿到EventListener监听的事件
        if (events == null || events.length == 0) {
            return;// 监听的事件列表为空，则直接返回
        }
        for (Integer event : events) {
            if (event == null) {
                continue;// 事件号为空，则直接进行下一个事件
            }
            Set<EventListener> els = listeners.get(event);// 取出相关事件的监听器集合
            if (els == null) {
                els = new HashSet<>();// 如果该事件监听器为空，生成新的集合，并放入监听器Map里
                listeners.put(event, els);
            }
            if (!els.add(el)) {
                Logger.log(tag, "do you forget to remove *resu " + el.getClass().getName());
            }// 如果某一事件监听器集合中已存在此EventListener，则可能是从未移除之前的注册记录，导致EventListener被注册了多次。
        }
    }

    /**
     * 取消注册监听器
     */
    public void unregister(EventListener el) {
        // event() is called again here, so it must return the same numbers as at registration;
        // otherwise some sets keep the listener.
        Integer[] events = el.event();
        if (events == null) {
            return;
        }
        for (Integer event : events) {
            if (event == null) {
                continue;
            }
            Set<EventListener> els = listeners.get(event);
            if (els != null) {
                els.remove(el);
            }
        }
    }
}
