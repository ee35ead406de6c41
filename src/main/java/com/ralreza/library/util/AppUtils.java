package com.ralreza.library.util;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Reads DEBUG from the package's generated BuildConfig class; throws when the package has
     * none.
     */
    public static boolean isDebuggable(String packageName) throws ReflectiveOperationException {
        return Class.forName(packageName + ".BuildConfig").getField("DEBUG").getBoolean(null);
    }
}
