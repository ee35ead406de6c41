/*
 * Lets a class receive messages without subclassing Handler: every message is passed to the one
 * callback set through setCallback. Messages that arrive while no callback is set are dropped.
 */
package com.valnodex.headline.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler {

    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    private MessageCallback callback;

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    /**
     * Each send helper obtains a pooled message targeted at this handler; where arg1 and arg2 are
     * taken, they travel as plain ints.
     */
    public void sendWithBundle(int what, int arg1, int arg2, Bundle data) {
        Message m = Message.obtain(this, what, arg1, arg2);
        m.setData(data);
        m.sendToTarget();
    }

    public void sendObject(int what, Object o) {
        Message.obtain(this, what, o).sendToTarget();
    }

    public void sendEmpty(int what, int arg1, int arg2) {
        Message.obtain(this, what, arg1, arg2).sendToTarget();
    }

    public void sendWithObject(int what, int arg1, int arg2, Object obj) {
        Message.obtain(this, what, arg1, arg2, obj).sendToTarget();
    }

    public void sendDelayed(int what, int arg1, int arg2, Object obj, int delay) {
        // delay is in milliseconds from now, as sendMessageDelayed expects.
        sendMessageDelayed(Message.obtain(this, what, arg1, arg2, obj), delay);
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    /**
     * Messages already queued stay queued, and they are discarded on delivery once the callback is
     * null.
     */
    public void clearCallback() {
        this.callback = null;
    }
}
