package com.ralreza.jtt.readdetail;

import com.ralreza.jtt.BasePresenter;
import com.ralreza.jtt.BaseView;
import com.valnodex.headline.data.proto.ReadTaskProto.ReadingTask;
import com.valnodex.headline.data.proto.ReadTaskProto.SubmitTaskResponse;

import org.jetbrains.annotations.Nullable;

/**
 * 阅读任务详情的 MVP 设计
 */
public interface ReadDetailContact {

  public static interface View extends BaseView<Presenter> {

    /**
     * 获取任务详情的结果回调
     *
     * @param task 任务
     * @param exception 异常
     */
    public abstract void onItem(@Nullable ReadingTask task, @Nullable Exception exception);

    /**
     * 提交任务的结果回调
     *
     * @param response 提交结果
     * @param exception 异常
     */
    public abstract void onTaskResponse(@Nullable SubmitTaskResponse response, @Nullable Exception exception);
  }

  public static interface Presenter extends BasePresenter<View> {

    /**
     * 获取任务详情
     *
     * @param id 任务id
     */
    public abstract void getTask(int id);

    /**
     * 提交任务
     *
     * @param id 任务id
     */
    public abstract void submit(int id);
  }
}
