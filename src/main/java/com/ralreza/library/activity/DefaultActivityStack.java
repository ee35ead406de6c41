/*
 * Tracks activities in the order they were added, oldest first, and finishes or recreates them
 * from the top. Every method that touches the list is synchronized on the instance. pop, popTo and
 * finishActivity take entries out as they finish them, and remove lets an activity drop itself.
 * recreateAll walks a copy, so changes to the list during recreation cannot break the loop.
 */
package com.ralreza.library.activity;

import android.app.Activity;

import com.ralreza.library.app.ActivityStack;

import java.util.ArrayList;
import java.util.List;

public class DefaultActivityStack implements ActivityStack {

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public synchronized void add(Activity activity) {
        // Null and duplicate activities are ignored, so each activity appears once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public synchronized void recreateAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.recreate();
        }
    }

    @Override
    public synchronized void pop(int count) {
        // Works from the end; a count larger than the size stops when the list is empty, and a
        // count of 0 or less does nothing.
        for (int i = activities.size() - 1; i >= 0 && count > 0; i--, count--) {
            activities.remove(i).finish();
        }
    }

    @Override
    public void popActivities(int count) {
        // Not synchronized itself, because pop takes the lock.
        pop(count);
    }

    @Override
    public synchronized void popTo(Class<? extends Activity> clazz) {
        int target = -1;
        for (int i = activities.size() - 1; i >= 0; i--) {
            // An exact class match: subclasses do not count.
            if (activities.get(i).getClass() == clazz) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            return;
        }
        // Example: with five entries and the match at index 1, this pops 3, leaving the match on
        // top.
        pop(activities.size() - 1 - target);
    }

    @Override
    public synchronized void finishActivity(Class<? extends Activity> clazz) {
        // Walks backward so a removal does not shift indexes not yet visited; every instance of
        // the class is finished.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == clazz) {
                activities.remove(i).finish();
            }
        }
    }
}
