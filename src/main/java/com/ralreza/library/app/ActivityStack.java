package com.ralreza.library.app;

import android.app.Activity;

/**
 * The app's open activities, oldest first. Activities add themselves when created and remove
 * themselves when destroyed.
 */
public interface ActivityStack {

    void add(Activity activity);

    void remove(Activity activity);

    /** Recreates every open activity, e.g. after the font scale changed. */
    void recreateAll();

    /** Finishes the top count activities. */
    void pop(int count);

    /** Same as {@link #pop(int)}, for the pages a web page closes. */
    void popActivities(int count);

    /** Finishes the activities above the topmost one of this class. */
    void popTo(Class<? extends Activity> clazz);

    /** Finishes every open activity of this class. */
    void finishActivity(Class<? extends Activity> clazz);
}
