/*
 * Robolectric tests that show CityPickerDialog inside a Host activity and then read the list, the
 * side index bar and the overlay hint back from the laid-out views. Host answers the dialog's
 * injection request with a LocationHelper, so the dialog can be shown without the app's component.
 * The first test sorts four cities, checks rows, headers and bar letters, then clicks a row. The
 * second rebuilds the activity around a shown dialog. Each test idles the main looper after show,
 * click or recreate, so the pending fragment work has run before any assertion.
 */
package com.valnodex.headline.ui.citypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvetor.baizhuan.R;
import com.textkit.convert.core.TextConverter;
import com.valnodex.headline.support.LocationHelper;
import com.valnodex.headline.ui.citypicker.listener.CityClickListener;
import com.valnodex.headline.ui.citypicker.model.CityItem;
import com.valnodex.headline.ui.citypicker.view.SideIndexBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The local channel's city picker: cities grouped by pinyin letter, the index bar, a pick reaching the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityPickerDialogTest {

    /** Injects the dialog through its members injector's method, as the app's component calls it. */
    public static class Host extends FragmentActivity implements HasSupportFragmentInjector {
        /**
         * A new injector is returned on every call. It casts whatever fragment it gets to
         * CityPickerDialog, so another support fragment injected through this host would throw
         * ClassCastException.
         */
        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            // The activity is captured here because LocationHelper is built from it inside the
            // anonymous injector.
            final Host host = this;
            return new AndroidInjector<Fragment>() {
                @Override
                public void inject(Fragment fragment) {
                    CityPickerDialog_MembersInjector.injectLocationProvider((CityPickerDialog) fragment, new LocationHelper(host));
                }
            };
        }
    }

    /**
     * Sends only an ACTION_DOWN at x = 5, with both event times set to now. Each call is therefore
     * a fresh press at height y, and the bar reports whichever letter slot that height falls in.
     */
    private static void touch(SideIndexBar bar, float y) {
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    @Test
    public void citiesAreGroupedByLetterAndAPickReachesTheListener() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ArrayList<CityItem> cities = new ArrayList<>();
        for (String name : new String[]{"上海", "北京", "成都", "包头"}) {
            // The third argument is the name's converted spelling, and the asserted order follows
            // it: 包头 (bao) sorts before 北京 (bei), and both fall under B.
            cities.add(new CityItem(name, null, TextConverter.convert(name, ""), "1"));
        }
        CityPickerDialog dialog = CityPickerDialog.newInstance(cities, null);
        final List<String> picked = new ArrayList<>();
        dialog.setCityClickListener(new CityClickListener() {
            @Override
            public void onCityClick(CityItem city) {
                picked.add(city.getName());
            }
        });
        dialog.show(host.getSupportFragmentManager(), "city");
        // show() only schedules the fragment transaction. Without idling, getView() below would
        // still be null.
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        RecyclerView list = root.findViewById(R.id.cp_city_recyclerview);
        List<String> rows = new ArrayList<>();
        // getChildCount counts only the rows the RecyclerView has laid out. The four short rows
        // all fit, so all four are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            Rect offsets = new Rect();
            // The state argument is null. Only the decoration's top offset is used, to tell a
            // group's first row from the rows under it.
            list.getItemDecorationAt(0).getItemOffsets(offsets, row, list, null);
            // a section header above the row shows as "|"
            rows.add((offsets.top > 0 ? "|" : "") + ((TextView) row).getText());
        }
        // Four rows and three groups: 北京 shares B with 包头, so it gets no header.
        assertEquals("[|包头, 北京, |成都, |上海]", rows.toString());

        SideIndexBar bar = root.findViewById(R.id.cp_side_index_bar);
        TextView hint = root.findViewById(R.id.cp_overlay);
        // the bar starts on the first row's letter; it names the letters of the rows
        touch(bar, bar.getHeight() / 2f);
        assertEquals("C", hint.getText().toString());
        touch(bar, bar.getHeight() - 1);
        assertEquals("S", hint.getText().toString());
        touch(bar, 1);
        assertEquals("B", hint.getText().toString());

        // Child 3 is 上海, the last row in the sorted order. The click passes it to the listener and
        // dismisses the dialog, which is why isAdded turns false.
        list.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[上海]", picked.toString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aPickerRebuiltByARotationCloses() {
        // The controller is kept because recreate() needs it, and get() afterwards returns the
        // rebuilt activity.
        ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
        CityPickerDialog dialog = CityPickerDialog.newInstance(new ArrayList<>(Arrays.asList(new CityItem("北京", null, "beijing", "1"))), null);
        // The listener does nothing; this test checks only what becomes of the dialog.
        dialog.setCityClickListener(city -> { });
        dialog.show(host.get().getSupportFragmentManager(), "city");
        ShadowLooper.idleMainLooper();

        // the rebuilt picker has no listener for a tap, so it goes instead of taking one
        host.recreate();
        ShadowLooper.idleMainLooper();
        // The lookup uses the new activity's fragment manager and the same "city" tag the dialog
        // was shown under.
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("city"));
    }
}
