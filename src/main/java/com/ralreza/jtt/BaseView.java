package com.ralreza.jtt;

import kotlin.Metadata;

/**
 * @description: View的基类接口
 */
@Metadata(k = 1, mv = {1, 1, 11}, bv = {1, 0, 2}, d1 = "\0\f\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\bf\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002\u00a8\u0006\u0003", d2 = {"Lcom/ralreza/jtt/BaseView;",
        "T", "", "app_release"})
public interface BaseView<T> {
}
