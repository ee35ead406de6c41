package com.ralreza.jtt.hongbaogroups;

import kotlin.Metadata;

import com.ralreza.jtt.BasePresenter;
import com.ralreza.jtt.BaseView;
import com.valnodex.headline.data.proto.HongBaoProto.HongBaoGroup;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 红包群功能的 MVP 设计
 */
@Metadata(
    k = 1,
    mv = {1, 1, 11},
    bv = {1, 0, 2},
    d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004",
    d2 = {"Lcom/ralreza/jtt/hongbaogroups/HongBaoGroupContact;", "", "Presenter", "View", "app_release"}
)
public interface HongBaoGroupContact {

  @Metadata(
      k = 1,
      mv = {1, 1, 11},
      bv = {1, 0, 2},
      d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J(\u0010\u0003\u001a\u00020\u00042\u000e\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0007\u0018\u00010\u00062\u000e\u0010\b\u001a\n\u0018\u00010\tj\u0004\u0018\u0001`\nH&J\"\u0010\u000b\u001a\u00020\u00042\b\u0010\f\u001a\u0004\u0018\u00010\u00072\u000e\u0010\b\u001a\n\u0018\u00010\tj\u0004\u0018\u0001`\nH&\u00a8\u0006\r",
      d2 = {"Lcom/ralreza/jtt/hongbaogroups/HongBaoGroupContact$View;", "Lcom/ralreza/jtt/BaseView;", "Lcom/ralreza/jtt/hongbaogroups/HongBaoGroupContact$Presenter;", "onGroupList", "", "groups", "", "Lcom/valnodex/headline/data/proto/HongBaoProto$HongBaoGroup;", "exception", "Ljava/lang/Exception;", "Lkotlin/Exception;", "onQueryRight", "group", "app_release"}
  )
  public static interface View extends BaseView<Presenter> {

    /**
     * 查询红包群权限的结果回调
     *
     * @param group 被查询权限的群
     * @param exception 异常
     */
    public abstract void onQueryRight(@Nullable HongBaoGroup group, @Nullable Exception exception);

    /**
     * 获取红包群列表的结果回调
     */
    public abstract void onGroupList(@Nullable List<HongBaoGroup> groups,
                                     @Nullable Exception exception);
  }

  @Metadata(
      k = 1,
      mv = {1, 1, 11},
      bv = {1, 0, 2},
      d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\b\u0010\u0003\u001a\u00020\u0004H&J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b",
      d2 = {"Lcom/ralreza/jtt/hongbaogroups/HongBaoGroupContact$Presenter;", "Lcom/ralreza/jtt/BasePresenter;", "Lcom/ralreza/jtt/hongbaogroups/HongBaoGroupContact$View;", "getGroupList", "", "queryRight", "group", "Lcom/valnodex/headline/data/proto/HongBaoProto$HongBaoGroup;", "app_release"}
  )
  public static interface Presenter extends BasePresenter<View> {

    /**
     * 查询红包群的权限
     *
     * @param group 被查询的群
     */
    public abstract void queryRight(@NotNull HongBaoGroup group);

    /**
     * 获取红包群列表
     *
     */
    public abstract void getGroupList();
  }
}
