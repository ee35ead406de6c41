/*
 * A Robolectric test that lays a SideIndexBar out at a fixed size and feeds it raw touch events.
 * It records each letter and position the bar reports, checking that it reports once per slot and
 * clamps heights outside the bar.
 */
package com.valnodex.headline.ui.citypicker.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SideIndexBarTest {

    /**
     * Both event times are now. The x of 10 lies inside the 40 px width, so only y decides the
     * slot.
     */
    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    @Test
    public void reportsTheLetterUnderTheFingerOncePerSlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with no attributes, so the bar uses its own letter set.
        SideIndexBar bar = new SideIndexBar(activity);
        final List<String> letters = new ArrayList<>();
        bar.setOnLetterChangedListener(new SideIndexBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter, int position) {
                letters.add(letter + position);
            }
        });
        // 26 letters on 520 px: 20 px a slot
        bar.layout(0, 0, 40, 520);

        // 45 / 20 = 2.25, so slot 2, which is C: reported as C2.
        bar.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 45));
        // 55 / 20 = 2.75 is still slot 2, so nothing new is reported.
        bar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 55));
        // 600 is below the bar's bottom edge, and the slot is clamped to the last one, Z at 25.
        bar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 600));
        // A negative height is clamped to slot 0, A.
        bar.onTouchEvent(touch(MotionEvent.ACTION_MOVE, -5));

        assertEquals("[C2, Z25, A0]", letters.toString());
    }
}
