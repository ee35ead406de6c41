package com.ralreza.statistic;

import android.content.Context;

import kotlin.Metadata;

@Metadata(
        k = 1,
        mv = {1, 1, 11},
        bv = {1, 0, 2},
        d1 = "\u0000\u0018\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0003\bf\u0018\u0000 \u00072\u00020\u0001:\u0001\u0007J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0005H&\u00a8\u0006\b",
        d2 = {"Lcom/ralreza/statistic/Statistic;", "", "upload", "", "uid", "", "action", "Companion",
                "statistic_release"}
)
public interface Statistic {
    int ACTION_INSTALL = 1;
    int ACTION_LAUNCHER = 2;
    int ACTION_SHUTDOWN = 3;
    int ACTION_UNINSTALL = 4;
    int ACTION_UNKOWN = 5;
    @org.jetbrains.annotations.NotNull
    String PLATFORM_JHTT = "jhtt";
    @org.jetbrains.annotations.NotNull
    String PLATFORM_FFL = "ffl";
    @org.jetbrains.annotations.NotNull
    String PLATFORM_TRD = "trd";
    @org.jetbrains.annotations.NotNull
    String PLATFORM_YCB = "ycb";
    Statistic.Companion Companion = Statistic.Companion.INSTANCE;

    void upload(int uid, int action);

    @Metadata(
            k = 1,
            mv = {1, 1, 11},
            bv = {1, 0, 2},
            d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\nJ\u0016\u0010\u0015\u001a\u00020\u00112\u0006\u0010\u0016\u001a\u00020\u00042\u0006\u0010\u0017\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\t\u001a\u00020\nX\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\u000b\u001a\u00020\nX\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\f\u001a\u00020\nX\u0086T\u00a2\u0006\u0002\n\u0000R\u000e\u0010\r\u001a\u00020\nX\u0086T\u00a2\u0006\u0002\n\u0000R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u000fX\u0082\u000e\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u0018",
            d2 = {"Lcom/ralreza/statistic/Statistic$Companion;", "", "()V", "ACTION_INSTALL", "", "ACTION_LAUNCHER",
                    "ACTION_SHUTDOWN", "ACTION_UNINSTALL", "ACTION_UNKOWN", "PLATFORM_FFL", "", "PLATFORM_JHTT",
                    "PLATFORM_TRD", "PLATFORM_YCB", "statistic", "Lcom/ralreza/statistic/Statistic;", "init", "",
                    "context", "Landroid/content/Context;", "platform", "upload", "uid", "action",
                    "statistic_release"}
    )
    public static final class Companion {
        public static final int ACTION_INSTALL = 1;
        public static final int ACTION_LAUNCHER = 2;
        public static final int ACTION_SHUTDOWN = 3;
        public static final int ACTION_UNINSTALL = 4;
        public static final int ACTION_UNKOWN = 5;
        @org.jetbrains.annotations.NotNull
        public static final String PLATFORM_JHTT = "jhtt";
        @org.jetbrains.annotations.NotNull
        public static final String PLATFORM_FFL = "ffl";
        @org.jetbrains.annotations.NotNull
        public static final String PLATFORM_TRD = "trd";
        @org.jetbrains.annotations.NotNull
        public static final String PLATFORM_YCB = "ycb";
        private static Statistic statistic;
        static final Statistic.Companion INSTANCE;

        public final void init(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull String platform) {
            if (statistic == null) {
                synchronized (this) {
                    if (statistic == null) {
                        statistic = (Statistic) (new StatisticImpl(context, platform));
                    }
                }
            }

        }

        public final void upload(int uid, int action) {
            Statistic current = statistic;
            if (current != null) {
                current.upload(uid, action);
            }

        }

        private Companion() {
        }

        static {
            INSTANCE = new Statistic.Companion();
        }
    }
}
