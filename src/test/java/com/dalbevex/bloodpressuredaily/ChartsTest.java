/*
 * Robolectric tests for the charts tab and the trends tab, plus static helpers that the other test
 * classes reuse. at builds a time on a day relative to today, and tab marks setup done, launches
 * TabbedMain and returns its live fragment of the asked type. data reads a chart's data field by
 * reflection, series flattens it into a comparable string, and text reads a TextView or the
 * visible child of a TextSwitcher. Readings are seeded through Readings before a tab is opened.
 */
package com.dalbevex.bloodpressuredaily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.db.chart.util.Tools;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    static Date at(int daysAgo, int hour, int minute) {
        // The day comes from Readings.daysAgo; only the hour and minute are then overwritten.
        Calendar c = Calendar.getInstance();
        c.setTime(Readings.daysAgo(daysAgo));
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTime();
    }

    static <T extends Fragment> T tab(Class<T> type) {
        // Without setupDone, TabbedMain would send the run to Height and finish, so no fragments
        // would exist.
        Readings.setupDone();
        // With the offscreen limit of four, all five tab fragments are created and attached by
        // setup.
        TabbedMain main = Robolectric.buildActivity(TabbedMain.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    /** What the fragment gave the chart (the stand-in has no getData()). */
    static Object data(View chart) throws Exception {
        // The field is declared on Chart, so reflection must read it from that class and not from
        // the chart's own subclass.
        Field f = Chart.class.getDeclaredField("data");
        f.setAccessible(true);
        return f.get(chart);
    }

    /** "Systolic 120 130;..." in drawing order, "-" before a hidden set. */
    static String series(View chart) throws Exception {
        StringBuilder b = new StringBuilder();
        for (ILineDataSet s : ((LineData) data(chart)).getDataSets()) {
            b.append(s.isVisible() ? "" : "-").append(s.getLabel());
            // Y values are cast to int, so any fractional value shows truncated.
            for (Entry e : s.getEntries()) b.append(' ').append((int) e.getY());
            b.append(';');
        }
        return b.toString();
    }

    static String text(View root, int id) {
        View v = root.findViewById(id);
        // Robolectric's ShadowViewAnimator keeps its own displayed index and never moves
        // ViewAnimator.mWhichChild, so TextSwitcher.setText always writes child 1.
        if (v instanceof TextSwitcher) v = ((TextSwitcher) v).getChildAt(1);
        return ((TextView) v).getText().toString();
    }

    @Test
    public void chartsJob() throws Exception {
        // One reading is today and one 40 days old. The default view shows both oldest first, and
        // the Day button keeps only today's.
        Readings.add(130, 85, 75, at(0, 12, 0));
        Readings.add(120, 80, 70, at(40, 12, 0));
        View v = tab(ChartsNewFragment.class).getView();
        View chart = v.findViewById(R.id.linechartDay);
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.noDataData).getVisibility());
        assertEquals("Systolic 120 130;Diastolic 80 85;Pulse 70 75;", series(chart));
        v.findViewById(R.id.day).performClick();
        assertEquals("Systolic 130;Diastolic 85;Pulse 75;", series(chart));
        ((CheckBox) v.findViewById(R.id.checksys)).performClick();
        assertEquals("-Systolic 130;Diastolic 85;Pulse 75;", series(chart));
    }

    @Test
    public void rangeButtonsTakeTheirReadingsFromTheDatabase() throws Exception {
        Calendar c = Calendar.getInstance();
        boolean saturday = c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
        Readings.add(121, 81, 71, at(0, 12, 0));
        // Yesterday on Saturday, otherwise tomorrow: either way the reading is off today but
        // inside a Sunday-to-Saturday week.
        Readings.add(122, 82, 72, at(saturday ? 1 : -1, 12, 0));
        // At 40 days back, this reading is outside the week and month ranges and appears only
        // under All.
        Readings.add(150, 95, 80, at(40, 12, 0));
        View v = tab(ChartsNewFragment.class).getView();
        LineChart chart = v.findViewById(R.id.linechartDay);
        DatabaseHandler db = Readings.db();
        Date now = new Date();
        int[] buttons = {R.id.day, R.id.week, R.id.month, R.id.all};
        // Each range's expected readings come from the same database queries with the same now.
        List<?>[] lists = {db.getTodayBpLogs(now), db.getWeekBpLogs(now), db.getMonthBpLogs(now), db.GetAllBpLogs()};
        for (int i = 0; i < buttons.length; i++) {
            v.findViewById(buttons[i]).performClick();
            StringBuilder sys = new StringBuilder("Systolic");
            @SuppressWarnings("unchecked") List<BloodPressure> list = (List<BloodPressure>) lists[i];
            // Each list is reversed to match the chart's oldest-first order.
            Collections.reverse(list);
            for (BloodPressure bp : list) sys.append(' ').append(bp.GetSystolic());
            // Only the systolic part of the series string is compared, cut at "Diastolic".
            assertEquals(sys + ";", series(chart).split("Diastolic")[0]);
            if (i == 0) {
                assertEquals("Systolic 121;", sys + ";");
                // On the Day view the x-axis label for the first point is the reading's time of
                // day.
                assertEquals("12:00 PM", chart.getXAxis().getValueFormatter().getFormattedValue(0f));
            }
        }
        assertEquals(3, lists[3].size());
        // Under All, the 40-day-old reading of 150 comes first.
        assertEquals(true, series(chart).startsWith("Systolic 150 "));
    }

    @Test
    public void checkBoxesHideAndShowTheirSeries() throws Exception {
        Readings.add(120, 80, 70, at(0, 12, 0));
        View v = tab(ChartsNewFragment.class).getView();
        View chart = v.findViewById(R.id.linechartDay);
        int[] boxes = {R.id.checksys, R.id.checkdia, R.id.checkpul};
        String[] hidden = {"-Systolic 120;Diastolic 80;Pulse 70;",
                "Systolic 120;-Diastolic 80;Pulse 70;", "Systolic 120;Diastolic 80;-Pulse 70;"};
        String all = "Systolic 120;Diastolic 80;Pulse 70;";
        for (int i = 0; i < 3; i++) {
            CheckBox box = v.findViewById(boxes[i]);
            box.performClick();
            assertEquals(hidden[i], series(chart));
            box.performClick();
            assertEquals(all, series(chart));
        }
        ((CheckBox) v.findViewById(R.id.checkdia)).performClick();
        v.findViewById(R.id.week).performClick();
        // Switching range re-checks a cleared box and shows every set again.
        assertEquals(true, ((CheckBox) v.findViewById(R.id.checkdia)).isChecked());
        assertEquals(all, series(chart));
    }

    @Test
    public void legendShowsAndHidesAfterFiveSeconds() {
        View v = tab(ChartsNewFragment.class).getView();
        View button = v.findViewById(R.id.legeng);
        View box = v.findViewById(R.id.legendcheck);
        button.performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        // The legend hides after 5000 ms: still shown at 4990 ms and gone 10 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4990));
        assertEquals(View.VISIBLE, box.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(View.GONE, box.getVisibility());
        button.performClick();
        // A second click closes the legend at once.
        button.performClick();
        assertEquals(View.GONE, box.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        button.performClick();
        // It was reopened at 3000 ms. If the first timer from 0 ms still ran, it would hide the
        // legend at 5000 ms, 2000 ms after reopening; at 2500 ms it is still visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.VISIBLE, box.getVisibility());
        // leaving the screen with the box open: the pending hide must not run on a detached fragment
        Fragment f = tab(ChartsNewFragment.class);
        f.getView().findViewById(R.id.legeng).performClick();
        f.getParentFragmentManager().beginTransaction().remove(f).commitNow();
        // The test passes only if the hide pending from the click above runs without throwing on
        // the removed fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
    }

    @Test
    public void readingSavedUnderAnotherLanguageStillShows() throws Exception {
        Date when = at(0, 12, 0);
        Readings.add(120, 80, 70, when);
        Locale.setDefault(Locale.KOREA);
        try {
            View v = tab(ChartsNewFragment.class).getView();
            LineChart chart = v.findViewById(R.id.linechartDay);
            assertEquals("Systolic 120;Diastolic 80;Pulse 70;", series(chart));
            assertEquals(Readings.FORMAT.format(when), chart.getXAxis().getValueFormatter().getFormattedValue(0f));
            v.findViewById(R.id.day).performClick();
            // While the locale is Korean, the Day button leaves every set empty.
            assertEquals("Systolic;Diastolic;Pulse;", series(chart));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void noReadingsShowTheNoDataView() {
        // With an empty database the no-data view is shown and the chart is gone.
        View v = tab(ChartsNewFragment.class).getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.noDataData).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.linechartDay).getVisibility());
    }

    @Test
    public void trendsJob() {
        Date newest = at(1, 8, 5);
        Readings.add(130, 90, 80, newest);
        // The older reading is 3 days back at 19:30 and the newest 1 day back at 08:05.
        Readings.add(120, 80, 70, at(3, 19, 30));
        View v = tab(ChartdbFragment.class).getView();
        String oldDay = new java.text.SimpleDateFormat("dd/MM/yyyy").format(Readings.daysAgo(3));
        String newDay = new java.text.SimpleDateFormat("dd/MM/yyyy").format(newest);
        int[][] ids = {{R.id.chartS, R.id.fechaGraficaS, R.id.horaGraficaS},
                {R.id.chartD, R.id.fechaGraficaD, R.id.horaGraficaD},
                {R.id.chartP, R.id.fechaGraficaP, R.id.horaGraficaP}};
        String[] top = {"130", "90", "80"};
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(Tools.fromDpToPx(12));
        // The tap point is x = 2·pad + r + label width and y = pad + r; with pad 8 dp and r 4 dp
        // that is 20 dp plus the width of the top value's text, and 12 dp down.
        float pad = Tools.fromDpToPx(8), r = Tools.fromDpToPx(4);
        for (int i = 0; i < 3; i++) {
            // Before any tap, each chart's date and time labels show the older reading.
            assertEquals(oldDay + " 7:30 PM", text(v, ids[i][1]) + " " + text(v, ids[i][2]));
            // dot 0 (the newest reading, the highest value) sits at the top left of the plot
            float x = 2 * pad + r + p.measureText(top[i]), y = pad + r;
            View chart = v.findViewById(ids[i][0]);
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            assertEquals(newDay + " 8:05 AM", text(v, ids[i][1]) + " " + text(v, ids[i][2]));
            // Tapping one chart leaves the next chart's labels on the older reading.
            if (i < 2) assertEquals(oldDay + " 7:30 PM", text(v, ids[i + 1][1]) + " " + text(v, ids[i + 1][2]));
        }
    }
}
