package com.evrovan.feedads.data;

import android.content.Context;

/**
 * The application context the SDK's background parts (log cache) work with.
 */
public class App {

    private static Context context;

    public static void init(Context context) {
        App.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
