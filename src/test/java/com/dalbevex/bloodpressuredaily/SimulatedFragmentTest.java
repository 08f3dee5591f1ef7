/*
 * Drives the scan tab, pager item 2 of TabbedMain, with synthetic touches on scannerLayout and a
 * controlled main-looper clock. Holding for 6 seconds and then lifting gives a simulated reading
 * expected among ROWS; that reading picks the frame image and the stage text and colour in the
 * save dialog, and it is the row written on save, after which the pager moves to the charts tab.
 * Lifting early or sliding off interrupts instead. Sound and vibration flags, the vote prompt and
 * its likeus counter live in the BepPrefs preferences, and players counts MediaPlayer creations to
 * check the sound flag.
 */
package com.dalbevex.bloodpressuredaily;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SimulatedFragmentTest {

    /**
     * Each row is systolic, diastolic, pulse and category; a row's index picks the frame drawable,
     * and its category names the "<category>_stage" drawable.
     */
    private static final List<String> ROWS = Arrays.asList("105 75 74 optimal", "112 76 73 optimal",
            "115 82 76 optimal", "118 80 72 optimal", "120 83 82 normal", "122 70 86 normal", "156 87 70 stage2",
            "135 78 79 stage1", "136 90 71 stage1", "140 85 85 stage1", "140 90 75 stage1");

    private TabbedMain main;
    private View view;
    private int players;

    @Before
    public void openScanTab() {
        // Set before the activity starts: setup is skipped, with weight unit 1 and weight 70,
        // which the save dialog shows as "70.0 kg".
        Readings.prefs().edit().putBoolean("firstrun", false).putInt("WEIGHTUNIT", 1).putInt("WEIGHT", 70).commit();
        main = Robolectric.buildActivity(TabbedMain.class).setup().get();
        // ShadowMediaPlayer needs MediaInfo registered for each data source a player uses, here
        // 100 ms long with no preparation delay.
        for (int raw : new int[] {R.raw.init, R.raw.tick, R.raw.anal, R.raw.error}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // The listener is static, so it is set in each test and counts every player created from
        // here on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players++);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        idle(0);
        view = TabbedMainTest.tab(main, 2).getView();
    }

    private static void idle(long ms) {
        // Advances the looper clock by ms and runs every task due within that time, so timed scan
        // steps fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, float x) {
        // Event at (x, 10) with down and event times of 0; an x inside the layout keeps contact,
        // while x = -500 is off it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 10, 0);
        view.findViewById(R.id.scannerLayout).dispatchTouchEvent(event);
        idle(0);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private String reading() {
        return text(view, R.id.tvSys) + " " + text(view, R.id.tvDiaSys) + " " + text(view, R.id.tvHb);
    }

    private int drawable(String name) {
        return main.getResources().getIdentifier(name, "drawable", main.getPackageName());
    }

    private int icon(int id) {
        // The drawable resource the ImageView was built from, as recorded by the shadow.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(View in, int id) {
        in.findViewById(id).performClick();
        idle(0);
    }

    private void scan() {
        touch(MotionEvent.ACTION_DOWN, 10);
        // Six seconds covers the whole scan, so lifting after it reports success.
        idle(6000);
        touch(MotionEvent.ACTION_UP, 10);
    }

    private long[] vibration() {
        return shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
    }

    @Test
    public void scanSaveShowsOnFirstTab() {
        scan();
        assertEquals("Scan Successful ...!", text(view, R.id.infotv));
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnSave).getVisibility());
        // Seven player creations and the pattern 10, 500, 100, 500 (wait, vibrate, wait, vibrate
        // in ms) are expected with sound and vibration on by default.
        assertEquals(7, players);
        assertArrayEquals(new long[] {10, 500, 100, 500}, vibration());
        int row = -1;
        // The trailing space keeps a pulse such as 7 from matching 74; the last matching row wins.
        for (int i = 0; i < ROWS.size(); i++) {
            if (ROWS.get(i).startsWith(reading() + " ")) {
                row = i;
            }
        }
        assertTrue(reading(), row >= 0);
        // Row i maps to frame i+1, capped at 10, so rows 9 and 10 both use frame10.
        assertEquals(drawable("frame" + Math.min(row + 1, 10)),
                shadowOf(view.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId());
        String[] values = ROWS.get(row).split(" ");
        // "stage2" becomes "STAGE 2 HYPERTENSION" and "optimal" becomes "OPTIMAL".
        String stage = values[3].startsWith("stage") ? "STAGE " + values[3].charAt(5) + " HYPERTENSION" : values[3].toUpperCase();

        click(view, R.id.btnSave);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing the dialog with textclose saves nothing.
        click(dialog.getWindow().getDecorView(), R.id.textclose);
        assertFalse(dialog.isShowing());
        assertEquals(0, Readings.db().getLogCount());

        SimpleDateFormat format = new SimpleDateFormat("EEEE, dd MMM yyyy hh:mm aa");
        // Formatting both before and after the click tolerates the minute changing in between.
        String before = format.format(new Date());
        click(view, R.id.btnSave);
        String after = format.format(new Date());
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String when = text(shown, R.id.date) + " " + text(shown, R.id.time);
        assertTrue(when, when.equals(before) || when.equals(after));
        assertEquals(reading(), text(shown, R.id.sys) + " " + text(shown, R.id.dia) + " " + text(shown, R.id.pul));
        assertEquals(stage, text(shown, R.id.stagetx));
        assertEquals(drawable(values[3] + "_stage"),
                shadowOf(shown.findViewById(R.id.bar_color).getBackground()).getCreatedFromResId());
        assertEquals("70.0 kg", text(shown, R.id.weight));

        // Saving stores the reading with the preference weight and jumps to tab 0, where the
        // charts tab swaps its no-data view for the day chart.
        click(shown, R.id.textSave);
        BloodPressure saved = Readings.db().GetAllBpLogs().get(0);
        assertEquals(reading(), saved.GetSystolic() + " " + saved.Getdiastolic() + " " + saved.GetHeartrate());
        assertEquals("70.0 kg", saved.GetWeight() + " " + saved.GetWeightUnit());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        View charts = TabbedMainTest.tab(main, 0).getView();
        assertEquals(View.GONE, charts.findViewById(R.id.noDataData).getVisibility());
        assertEquals(View.VISIBLE, charts.findViewById(R.id.linechartDay).getVisibility());
    }

    private void holdThen(int action, float x) {
        // With the choreographer paused, animation frames are held back, so the scanner animation
        // has not ended when checked mid-scan.
        ShadowChoreographer.setPaused(true);
        touch(MotionEvent.ACTION_DOWN, 10);
        // A move that stays inside the layout does not interrupt.
        touch(MotionEvent.ACTION_MOVE, 20);
        idle(1000);
        assertEquals(main.getString(R.string.calculating), text(view, R.id.infotv));
        assertNotEquals("000", text(view, R.id.tvSys));
        assertFalse(view.findViewById(R.id.ivScanner).getAnimation().hasEnded());
        // The interrupting event resets the display to 000 at once.
        touch(action, x);
        assertEquals(main.getString(R.string.interupted), text(view, R.id.infotv));
        assertEquals("000 000 000", reading());
        // Resuming and waiting past the scan length must not turn the interrupted scan into a
        // success or bring back Save.
        ShadowChoreographer.setPaused(false);
        idle(6000);
        assertEquals(main.getString(R.string.interupted), text(view, R.id.infotv));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.btnSave).getVisibility());
        assertEquals(0, Readings.shownWords(view, "Save"));
    }

    @Test
    public void liftingEarlyOrSlidingOffInterrupts() {
        holdThen(MotionEvent.ACTION_UP, 20);
        holdThen(MotionEvent.ACTION_MOVE, -500);
    }

    @Test
    public void soundAndVibrateTogglesPersist() {
        SharedPreferences bep = main.getSharedPreferences("BepPrefs", 0);
        click(view, R.id.ivSound);
        click(view, R.id.ivVibrate);
        // The defaults are true, so false proves the toggles were written.
        assertFalse(bep.getBoolean("sound", true));
        assertFalse(bep.getBoolean("vibrate", true));
        // After dataUpdated the tab view is fetched anew, and its icons must match the stored
        // flags.
        main.dataUpdated();
        view = TabbedMainTest.tab(main, 2).getView();
        assertEquals(R.drawable.mute, icon(R.id.ivSound));
        assertEquals(R.drawable.viration_off, icon(R.id.ivVibrate));
        scan();
        assertEquals("Scan Successful ...!", text(view, R.id.infotv));
        // With both flags off, a full scan creates no player and sets no vibration pattern.
        assertEquals(0, players);
        assertNull(vibration());

        click(view, R.id.ivSound);
        click(view, R.id.ivVibrate);
        assertTrue(bep.getBoolean("sound", false));
        assertTrue(bep.getBoolean("vibrate", false));
        assertEquals(R.drawable.sound, icon(R.id.ivSound));
        assertEquals(R.drawable.viration, icon(R.id.ivVibrate));
    }

    @Test
    public void voteDialogOnlyAfterSecondSuccessfulScan() {
        scan();
        // The first successful scan shows no prompt.
        assertNull(ShadowDialog.getLatestDialog());
        scan();
        AlertDialog vote = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(vote.isShowing());
        assertEquals(main.getString(R.string.please_vote), text(vote.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        // The negative button opens the market page for this package.
        vote.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        scan();
        // A third scan shows no new dialog, and likeus stays at 2.
        assertSame(vote, ShadowDialog.getLatestDialog());
        assertEquals(2, main.getSharedPreferences("BepPrefs", 0).getInt("likeus", 0));
    }

    @Test
    public void shareRateAndMoreSendTheirIntents() {
        click(view, R.id.ivShare);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND carrying the Play Store link inside a chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));

        click(view, R.id.ivRate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());

        click(view, R.id.ivMore);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market", more.getData().getScheme());
    }
}
