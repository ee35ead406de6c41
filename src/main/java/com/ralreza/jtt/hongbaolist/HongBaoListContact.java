package com.ralreza.jtt.hongbaolist;

import com.ralreza.jtt.BasePresenter;
import com.ralreza.jtt.BaseView;
import com.valnodex.headline.data.proto.HongBaoProto.HongBao;
import com.valnodex.headline.data.proto.HongBaoProto.QiangHongBaoResponse;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 红包列表功能的 MVP 设计
 */
public interface HongBaoListContact {

  public static interface View extends BaseView<Presenter> {

    /**
     * 获取红包列表的结果回调
     *
     * @param append true 时追加到列表末尾，false 时替换列表
     * @param hongBaoList 红包列表
     * @param exception 异常
     */
    public abstract void onGetLList(boolean append, @Nullable List<HongBao> hongBaoList,
                                    @Nullable Exception exception);

    /**
     * 获取最新红包的结果回调，没有新红包时两个参数都为 null
     */
    public abstract void onGetLeastHongBao(@Nullable HongBao hongBao, @Nullable Exception exception);

    /**
     * 抢红包的结果回调
     */
    public abstract void onQiangResult(@Nullable QiangHongBaoResponse response, @Nullable Exception exception);
  }

  public static interface Presenter extends BasePresenter<View> {

    /**
     * 获取比 leastId 更新的红包
     *
     * @return 0 表示已发出请求，-1 表示上一次请求还没有结果
     */
    public abstract int getLeast(int groupId, int leastId);

    /**
     * 获取红包列表
     *
     * @param refresh true 时从第一页开始
     * @return 0 表示已发出请求，-1 表示上一次请求还没有结果
     */
    public abstract int getList(int groupId, boolean refresh);

    /**
     * 抢红包
     *
     * @return 0 表示已发出请求，-1 表示上一次请求还没有结果
     */
    public abstract int qiang(int hongbaoId);
  }
}
