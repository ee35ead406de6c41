package com.ralreza.statistic;

import android.content.Context;

import kotlin.Metadata;

/**
 * 统计对象工厂
 */
@kotlin.Deprecated(
        message = "use Statistic"
)
@Metadata(
        k = 1,
        mv = {1, 1, 11},
        bv = {1, 0, 2},
        d1 = "\u0000&\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004J\u0016\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bR\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\u0000\u00a8\u0006\f",
        d2 = {"Lcom/ralreza/statistic/Factory;", "", "()V", "statistic", "Lcom/ralreza/statistic/Statistic;", "get",
                "init", "", "context", "Landroid/content/Context;", "platform", "", "statistic_release"}
)
public final class Factory {
    private static Statistic statistic;
    public static final Factory INSTANCE;

    @org.jetbrains.annotations.Nullable
    public final Statistic get() {
        return statistic;
    }

    public final void init(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull String platform) {
        statistic = (Statistic) (new StatisticImpl(context, platform));
    }

    private Factory() {
    }

    static {
        INSTANCE = new Factory();
    }
}
