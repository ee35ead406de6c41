/*
 * Checks HLActionBar's layout and click routing inside a Robolectric-built activity. The bar's
 * first child holds the navigation item, its third child holds the other menu items, and clicks on
 * either report the item's id to one listener.
 */
package com.ralreza.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HLActionBarTest {

    @Test
    public void firstItemIsTheNavigationItemOnTheLeftLaterOnesGoRightAndClicksReportTheirId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HLActionBar bar = new HLActionBar(activity);
        // Child 0 is taken as the left container and child 2 as the right one; child 1 is not
        // examined.
        ViewGroup left = (ViewGroup) bar.getChildAt(0);
        ViewGroup right = (ViewGroup) bar.getChildAt(2);

        // The asserts below require id 0 to sit alone in the left container and the item for id 1
        // to be first in the right one.
        HLActionBar.Action back = bar.addMenu(0);
        HLActionBar.Action more = bar.getAction(1);
        assertSame(back, bar.getComponent(0));
        assertEquals(1, left.getChildCount());
        assertSame(back, left.getChildAt(0));
        assertSame(more, right.getChildAt(0));

        final List<Integer> clicks = new ArrayList<>();
        bar.setOnMenuClickListener(new HLActionBar.OnMenuClickListener() {
            @Override
            public boolean onMenuClick(int menu) {
                clicks.add(menu);
                return true;
            }
        });
        more.performClick();
        back.performClick();

        // Clicks are recorded in firing order, so the right item's id comes before the left
        // item's.
        assertEquals("[1, 0]", clicks.toString());
    }
}
