/*
 * Covers the rewarded-video path that hides ads: clicking a tab's noads view asks "Remove ads for
 * 12 hours?", and accepting stores isdisabled false, finishes TabbedMain and schedules an
 * RTC_WAKEUP alarm. Firing that alarm stores isdisabled true again, so a later launch shows the
 * noads views once more. Tabs 0, 2 and 3 each carry the button, and the restarted activity must
 * hide it and the "No ads" text on every one of them.
 */
package com.dalbevex.bloodpressuredaily;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    private static TabbedMain open(Intent intent) {
        TabbedMain main = Robolectric.buildActivity(TabbedMain.class, intent).setup().get();
        // Draining the main looper lets posted work, such as creating the pager's fragments,
        // finish before assertions read their views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View noads(TabbedMain main, int tab) {
        return TabbedMainTest.tab(main, tab).getView().findViewById(R.id.noads);
    }

    private static void watchVideo(TabbedMain main, int tab) {
        noads(main, tab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove ads for 12 hours?",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default here is true, so passing proves that false was written.
        assertFalse(Readings.prefs().getBoolean("isdisabled", true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void rewardedVideoHidesAdsForTwelveHours() {
        Readings.setupDone();
        TabbedMain main = open(null);
        long before = System.currentTimeMillis();
        watchVideo(main, 2);
        long after = System.currentTimeMillis();

        // Restarts with the intent the finished activity sent, as the platform would.
        TabbedMain restarted = open(shadowOf(main).getNextStartedActivity());
        for (int tab : new int[] {0, 2, 3}) {
            assertEquals(View.GONE, noads(restarted, tab).getVisibility());
        }
        for (int tab : new int[] {0, 3}) {
            assertEquals(0, Readings.shownWords(TabbedMainTest.tab(restarted, tab).getView(), "No ads"));
        }
        assertEquals(View.VISIBLE, TabbedMainTest.tab(restarted, 2).getView().findViewById(R.id.ivMore).getVisibility());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 43200000 ms is 12 hours; the trigger is bounded by the clock before and after the click
        // because it is taken from the current time.
        assertTrue(alarm.getTriggerAtMs() >= before + 43200000L && alarm.getTriggerAtMs() <= after + 43200000L);
        try {
            // send throws the checked CanceledException, which is rethrown as a test failure.
            alarm.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Readings.prefs().getBoolean("isdisabled", false));
        TabbedMain later = open(null);
        for (int tab : new int[] {0, 2, 3}) {
            assertEquals(View.VISIBLE, noads(later, tab).getVisibility());
        }
    }

    @Test
    public void statsAndChartsButtonsAlsoDisableAds() {
        Readings.setupDone();
        for (int tab : new int[] {0, 3}) {
            // Clearing the key first gives each tab a fresh run with ads shown.
            Readings.prefs().edit().remove("isdisabled").commit();
            watchVideo(open(null), tab);
        }
    }
}
