package com.ralreza.statistic;

import b.y;

/**
 * Action 类型
 */
@b.b_2(
        a = "use StatisticConsts"
)
@y(
        a = 1,
        b = {1, 1, 11},
        c = {1, 0, 2},
        d = "\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000\u00a8\u0006\t",
        e = {"Lcom/ralreza/statistic/Actions;", "", "()V", "Install", "", "Launcher", "Shutdown", "Uninstall",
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
