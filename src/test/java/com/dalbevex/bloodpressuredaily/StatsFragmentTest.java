/*
 * Fills the database with readings at noon a given number of days back, opens StatsFragment and
 * checks what it shows: the count, the worst, highest, mean, lowest and best readings, the min,
 * avg and max rows, a pie of blood-pressure bands, episode counts and the day, week and month
 * change indicators. Helpers flatten view state into strings so one assertion covers many views.
 * BPRangeMatch must give the same band in StatsFragment and BackupFragment.
 */
package com.dalbevex.bloodpressuredaily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsFragmentTest {

    private static View stats() {
        return ChartsTest.tab(StatsFragment.class).getView();
    }

    private static void add(int sys, int dia, int pulse, int daysAgo) {
        Readings.add(sys, dia, pulse, ChartsTest.at(daysAgo, 12, 0));
    }

    private static String texts(View v, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(ChartsTest.text(v, id)).append(' ');
        // Each text gets a trailing space, and trim drops the last one.
        return b.toString().trim();
    }

    /** V(isible) / G(one) per view. */
    private static String shown(View v, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(v.findViewById(id).getVisibility() == View.VISIBLE ? 'V' : 'G');
        return b.toString();
    }

    /** Arrow, colour of the arrow and both texts, change and percentage, e.g. "upward red 12 (10.2%)". */
    private static String change(View v, int arrow, int change, int percent) {
        ImageView image = v.findViewById(arrow);
        TextView c = v.findViewById(change), p = v.findViewById(percent);
        int color = c.getCurrentTextColor();
        // same holds only when both texts share a colour and the arrow is tinted with it via
        // SRC_ATOP; otherwise the result reads "mixed".
        boolean same = color == p.getCurrentTextColor()
                && new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP).equals(image.getColorFilter());
        // Entry name of the arrow's drawable resource, such as "upward".
        return v.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId())
                + (!same ? " mixed " : color == Color.RED ? " red " : color == Color.GREEN ? " green " : " ? ")
                + c.getText() + " " + p.getText();
    }

    @Test
    public void statsJob() throws Exception {
        add(130, 85, 75, 0);
        add(118, 78, 66, 1);
        add(170, 105, 90, 40);
        add(100, 70, 60, 41);
        add(150, 95, 80, 42);
        View v = stats();
        // Five readings: today, yesterday, and 40, 41 and 42 days back.
        assertEquals("5", ChartsTest.text(v, R.id.count));
        // Worst is the whole 170 reading, while max takes each column's maximum; means truncate,
        // so systolic 668 / 5 = 133.6 gives 133, diastolic 433 / 5 = 86.6 gives 86 and pulse 371 /
        // 5 = 74.2 gives 74; best is yesterday's 118/78 reading.
        assertEquals("170 105 90 170 105 90 133 86 74 100 70 60 118 78 66", texts(v,
                R.id.worstsys, R.id.worstdia, R.id.worstpul, R.id.maxsys, R.id.maxdia, R.id.maxpul,
                R.id.meansys, R.id.meandia, R.id.meanpul, R.id.minsys, R.id.mindia, R.id.minpul,
                R.id.bestsys, R.id.bestdia, R.id.bestpulse));
        assertEquals("100 133 170 70 86 105 60 74 90", texts(v, R.id.p1Min, R.id.p1Avg, R.id.p1Max,
                R.id.p2Min, R.id.p2Avg, R.id.p2Max, R.id.p3Min, R.id.p3Avg, R.id.p3Max));
        assertEquals("VVG", shown(v, R.id.table, R.id.fssChart, R.id.fssND));
        PieData pie = (PieData) ChartsTest.data(v.findViewById(R.id.fssChart));
        StringBuilder slices = new StringBuilder();
        for (PieEntry e : pie.getDataSet().getEntries()) {
            slices.append(pie.getValueFormatter().getFormattedValue(e.getY(), e, 0, null)).append(':').append(e.getLabel()).append(',');
        }
        // By BPRangeMatch, 100/70 and 118/78 fall in band 3, two of five or 40%, and 130/85,
        // 150/95 and 170/105 take one band each at 20%; the leading slice shows neither value nor
        // label.
        assertEquals(":,40%:Normal,20%:Elevated,20%:Stage 1 hypertension,20%:Stage 2 hypertension,", slices.toString());
        // The counts line up with two recent readings, three from 40 to 42 days old and none
        // older.
        assertEquals("2 episodes 3 episodes 0 episodes", texts(v, R.id.fssM1, R.id.fssM2, R.id.fssM3));
        assertEquals("130 85", texts(v, R.id.todaysys, R.id.todaydia));
        assertEquals("VG", shown(v, R.id.today, R.id.todaynotenough));
        // Today against yesterday: 130 - 118 = 12 and 12 / 118 = 10.2%; pulse 75 - 66 = 9 and 9 /
        // 66 = 13.6%.
        assertEquals("upward red 12 (10.2%)", change(v, R.id.todaysysview, R.id.todaychangesys, R.id.todaypercentchangesys));
        assertEquals("upward red 9 (13.6%)", change(v, R.id.todaypulchangeview, R.id.todaychangepul, R.id.todaypercentchangepul));
    }

    @Test
    public void bpRangeMatchBandsAgreeOnBothCopies() {
        // Each case is systolic, diastolic and expected band: 90/60 gives 4, and one more on
        // either number drops a band, so each limit (90/60, 120/80, 140/90, 160/100) is inclusive.
        // Mixed pairs take the worse band, so 85/101 and 165/50 both give 0.
        int[][] cases = {{90, 60, 4}, {91, 60, 3}, {90, 61, 3}, {120, 80, 3}, {121, 80, 2}, {120, 81, 2},
                {140, 90, 2}, {141, 90, 1}, {140, 91, 1}, {160, 100, 1}, {161, 100, 0}, {160, 101, 0},
                {85, 101, 0}, {165, 50, 0}};
        for (int[] c : cases) {
            assertEquals(Arrays.toString(c), c[2], StatsFragment.BPRangeMatch(c[0], c[1]));
            assertEquals(Arrays.toString(c), c[2], BackupFragment.BPRangeMatch(c[0], c[1]));
        }
    }

    @Test
    public void noReadingsHideTheTableAndShowTheNoDataImage() {
        View v = stats();
        assertEquals("0", ChartsTest.text(v, R.id.count));
        // With no readings, the table and chart hide and the nd image shows.
        assertEquals("GGV", shown(v, R.id.table, R.id.fssChart, R.id.fssND));
        assertEquals(R.drawable.nd, shadowOf(((ImageView) v.findViewById(R.id.fssND)).getDrawable()).getCreatedFromResId());
        assertEquals("0 episodes 0 episodes 0 episodes", texts(v, R.id.fssM1, R.id.fssM2, R.id.fssM3));
    }

    @Test
    public void oneSidedComparisonsShowNotEnough() {
        // A reading only today leaves the day, month and week comparisons each without an earlier
        // side.
        add(120, 80, 70, 0);
        View v = stats();
        assertEquals("GVGVGV", shown(v, R.id.today, R.id.todaynotenough, R.id.month, R.id.monthnotenough,
                R.id.weekcontainer, R.id.weeknotenough));
        Readings.db().DeleteAllBpLogs();
        // A reading only yesterday leaves today without a current side.
        add(120, 80, 70, 1);
        assertEquals("GV", shown(stats(), R.id.today, R.id.todaynotenough));
    }

    @Test
    public void riseIsRedUpAndFallGreenDownOverTheEarlierSide() {
        add(120, 80, 70, 0);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        lastMonth.set(Calendar.HOUR_OF_DAY, 12);
        // The first of last month at noon always falls in the previous month, so 120 against 100
        // is +20 and 20 / 100 = 20.0%.
        Readings.add(100, 70, 60, lastMonth.getTime());
        View v = stats();
        assertEquals("VG", shown(v, R.id.month, R.id.monthnotenough));
        assertEquals("upward red 20 (20.0%)", change(v, R.id.monthsysview, R.id.monthchangesys, R.id.monthpercentchangesys));

        Readings.db().DeleteAllBpLogs();
        add(120, 80, 70, 0);
        // DAY_OF_WEEK is 1 on Sunday, so going back that many days always lands on last week's
        // Saturday; 140 to 120 is -20 and 20 / 140 = 14.3%, and diastolic gives 10 / 90 = 11.1%.
        add(140, 90, 80, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        v = stats();
        assertEquals("VG", shown(v, R.id.weekcontainer, R.id.weeknotenough));
        assertEquals("downward green 20 (14.3%)", change(v, R.id.weeksysview, R.id.weekchangesys, R.id.weekpercentchangesys));
        assertEquals("downward green 10 (11.1%)", change(v, R.id.weekdiaview, R.id.weekchangedia, R.id.weekpercentchangedia));
    }
}
