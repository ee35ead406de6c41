package com.ralreza.statistic;

import kotlin.Metadata;

/**
 * Action 类型
 */
@kotlin.Deprecated(
        message = "use StatisticConsts"
)
@Metadata(
        k = 1,
        mv = {1, 1, 11},
        bv = {1, 0, 2},
        d1 = "\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000\u00a8\u0006\t",
        d2 = {"Lcom/ralreza/statistic/Actions;", "", "()V", "Install", "", "Launcher", "Shutdown", "Uninstall",
                "Unknown", "statistic_release"}
)
public final class Actions {
    public static final int Install = 1;
    public static final int Launcher = 2;
    public static final int Shutdown = 3;
    public static final int Uninstall = 4;
    public static final int Unknown = 5;
    public static final Actions INSTANCE;

    private Actions() {
    }

    static {
        INSTANCE = new Actions();
    }
}
