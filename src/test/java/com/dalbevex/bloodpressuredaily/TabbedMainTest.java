/*
 * Robolectric tests for the TabbedMain activity: its five tabs and pager, a full rebuild of every
 * tab after dataUpdated, and the back-button dialog. Each test starts from open(), which builds
 * the activity through its whole setup and drains the main looper. Tabs are then reached through
 * tab(), which finds each pager page's fragment by tag. Before checking views or intents, a test
 * idles the main looper again after any action that posts work.
 */
package com.dalbevex.bloodpressuredaily;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabbedMainTest {

    /**
     * The tag follows the pattern FragmentPagerAdapter gives its pages, "android:switcher:" +
     * pager id + ":" + position. A page the adapter has not created gives null.
     */
    static Fragment tab(TabbedMain main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private static TabbedMain open() {
        // Called before buildActivity, so whatever it records is already in place when onCreate
        // runs.
        Readings.setupDone();
        TabbedMain main = Robolectric.buildActivity(TabbedMain.class).setup().get();
        // Draining the looper runs work posted during setup, so the tabs' fragments and views
        // exist before any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void fiveTabsInOrderOverThePager() {
        TabbedMain main = open();
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        Class<?>[] order = {ChartsNewFragment.class, ChartdbFragment.class, SimulatedFragment.class,
                StatsFragment.class, BackupFragment.class};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            // Position i must hold order[i], and selecting tab i must move the pager to item i
            // once the looper has run the selection.
            assertEquals(order[i], tab(main, i).getClass());
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void dataUpdatedRebuildsEveryTabFromTheDatabase() {
        TabbedMain main = open();
        View[] before = new View[5];
        for (int i = 0; i < 5; i++) {
            // The old views are kept so that, after dataUpdated, each tab can be checked for a new
            // view instance rather than an in-place update.
            before[i] = tab(main, i).getView();
        }
        assertEquals(View.VISIBLE, before[0].findViewById(R.id.noDataData).getVisibility());
        assertEquals("0", ((TextView) before[3].findViewById(R.id.count)).getText().toString());

        // One reading, 130/85/70, from a day ago. It clears the chart's no-data view, sets the
        // count to "1" and makes 130 the maximum systolic value.
        Readings.add(130, 85, 70, Readings.daysAgo(1));
        main.dataUpdated();
        for (int i = 0; i < 5; i++) {
            assertNotSame(before[i], tab(main, i).getView());
        }
        assertEquals(View.GONE, tab(main, 0).getView().findViewById(R.id.noDataData).getVisibility());
        assertEquals("1", ((TextView) tab(main, 3).getView().findViewById(R.id.count)).getText().toString());
        assertEquals("130", ((TextView) tab(main, 3).getView().findViewById(R.id.maxsys)).getText().toString());
    }

    @Test
    public void backOpensTheScanScreensQuitDialog() {
        TabbedMain main = open();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quit", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The neutral button must start an ACTION_VIEW intent for the app's own store listing,
        // built from its package name.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), rate.getDataString());

        // A second back press opens a new dialog. Its negative button only closes the dialog and
        // leaves the activity running.
        main.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
