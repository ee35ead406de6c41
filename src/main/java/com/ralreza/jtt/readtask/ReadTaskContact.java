/*
 * Pairs the reading task list view with its presenter: the view calls getItems, and the presenter
 * answers through onItems with either the items or an exception.
 */
package com.ralreza.jtt.readtask;

import com.ralreza.jtt.BasePresenter;
import com.ralreza.jtt.BaseView;
import com.valnodex.headline.data.proto.ReadTaskProto.ReadingItem;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 阅读任务列表的 MVP 设计
 */
public interface ReadTaskContact {

  public static interface View extends BaseView<Presenter> {

    /**
     * 获取阅读任务列表的结果回调
     *
     * @param items 任务列表
     * @param exception 异常
     */
    public abstract void onItems(@Nullable List<ReadingItem> items, @Nullable Exception exception);
  }

  public static interface Presenter extends BasePresenter<View> {

    /**
     * 获取阅读任务列表
     */
    public abstract void getItems();
  }
}
