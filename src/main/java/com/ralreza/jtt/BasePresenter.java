package com.ralreza.jtt;

import kotlin.Metadata;

import com.valnodex.headline.event.MessageHandler;

/**
 * @description: presenter的基类接口
 */
@Metadata(k = 1, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\bf\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002J\u0015\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00028\0H&\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\u0004H&\u00a8\u0006\b", d2 = {"Lcom/ralreza/jtt/BasePresenter;",
        "T", "Lcom/valnodex/headline/event/MessageHandler$MessageCallback;", "attach", "", "view", "(Ljava/lang/Object;)V",
        "detach", "app_release"})
public interface BasePresenter<T> extends MessageHandler.MessageCallback {
    /**
     * 在这里绑定View
     *
     * @param view 要绑定的View
     */
    void attach(T view);

    /**
     * 在这里解绑View
     */
    void detach();
}
