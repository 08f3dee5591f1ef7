/*
 * Checks DatabaseHandler against a real SQLite file under Robolectric: rows go in through
 * Readings.add, which opens its own handler on each call, and come back through this test's
 * handler, so every assertion relies on both reaching the same database. The tests cover update
 * and delete round trips, day, week and month windows, the upgrade of a hand-built version 1 file,
 * and the highest, lowest, average and best queries. Each test expects to start with an empty
 * table, as the empty-state assertions show.
 */
package com.dalbevex.bloodpressuredaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private final DatabaseHandler db = Readings.db();

    /**
     * Parses with Readings.FORMAT, "dd/MM/yyyy hh:mm aa", so "15/06/2024 08:00 AM" is eight in the
     * morning on 15 June 2024.
     */
    private static Date at(String s) throws Exception {
        return Readings.FORMAT.parse(s);
    }

    @Test
    public void addUpdateGetAndDeleteRoundTrip() {
        Readings.add(120, 80, 70, Readings.daysAgo(2));
        Readings.add(130, 85, 75, Readings.daysAgo(1));
        // Newest first: the one-day-old 130 reading is index 0 and the two-day-old 120 reading is
        // index 1.
        List<BloodPressure> all = db.GetAllBpLogs();
        assertEquals("130", all.get(0).GetSystolic());
        BloodPressure b = all.get(1);
        b.SetSystolic("140");
        b.SetNotes("after run");
        // Returns the number of rows changed, 1 for an existing id.
        assertEquals(1, db.updateBloodpressure(b));
        BloodPressure got = db.GetBP(b.GetId());
        // Fields the setters left alone come back as Readings.add stored them: diastolic 80, pulse
        // 70 and weight 70.0 kg.
        assertEquals("140 80 70 70.0 kg after run", got.GetSystolic() + " " + got.Getdiastolic() + " "
                + got.GetHeartrate() + " " + got.GetWeight() + " " + got.GetWeightUnit() + " " + got.GetNotes());
        // Both delete overloads, by object and by id, are checked.
        db.deleteBloodpressure(got);
        assertEquals(1, db.getLogCount());
        db.deleteBloodpressure(all.get(0).GetId());
        assertEquals(0, db.getLogCount());
    }

    @Test
    public void dayAndMonthMatchWholeDateAndTruncate() throws Exception {
        Date d = at("15/06/2024 12:00 PM");
        Readings.add(120, 80, 70, d);
        Readings.add(131, 81, 71, at("15/06/2024 08:00 AM"));
        Readings.add(200, 100, 90, at("15/05/2024 12:00 PM"));
        Readings.add(200, 100, 90, at("15/06/2023 12:00 PM"));
        List<BloodPressure> all = db.GetAllBpLogs();
        // 120 and 131 share the day, and their mean 125.5 is shown as "125", so averages truncate;
        // the May 2024 and June 2023 readings on the 15th must not count, so matching uses the
        // whole date.
        assertEquals("125", db.GetAverageDay(all, d).GetSystolic());
        assertEquals(2, db.getTodayBpLogs(d).size());
        assertEquals("125", db.GetAverageMonth(all, d).GetSystolic());
        // A day with no readings yields a zero reading, not null.
        assertEquals("0", db.GetAverageDay(all, at("16/06/2024 12:00 PM")).GetSystolic());
        // The two readings on the same day come back as a single entry holding their truncated
        // mean.
        List<BloodPressure> month = db.getMonthBpLogs(d);
        assertEquals(1, month.size());
        assertEquals("125", month.get(0).GetSystolic());
    }

    @Test
    public void thisWeekRunsSundayToTodayAndLastSaturdayIsLastWeek() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        Date today = c.getTime();
        // DAY_OF_WEEK is 1 on Sunday, so adding 1 - DAY_OF_WEEK steps back to this week's Sunday,
        // e.g. three days from a Wednesday (4); on a Sunday it stays put. Setting the hour to noon
        // keeps the step clear of midnight.
        c.add(Calendar.DATE, 1 - c.get(Calendar.DAY_OF_WEEK));
        Readings.add(120, 80, 70, c.getTime());
        // One day before that Sunday is last week's Saturday.
        c.add(Calendar.DATE, -1);
        Readings.add(200, 100, 90, c.getTime());
        assertEquals("120", db.GetThisWeekAvg(today).GetSystolic());
        assertEquals("200", db.GetLastWeekAvg(today).GetSystolic());
        List<BloodPressure> week = db.getWeekBpLogs(today);
        assertEquals(1, week.size());
        assertEquals("120", week.get(0).GetSystolic());
    }

    @Test
    public void upgradeFromVersion1KeepsReadingsAndFillsNewColumns() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("bpmanager");
        // getDatabasePath gives the file the handler later opens; its folder may not exist yet.
        file.getParentFile().mkdirs();
        // Builds a version 1 file with only five columns before the handler touches it;
        // setVersion(1) marks it as old and close releases it for the handler.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE bplog(id INTEGER PRIMARY KEY, heartrate TEXT, systolic TEXT,"
                + " diastolic TEXT, datetime TEXT)");
        old.execSQL("INSERT INTO bplog VALUES(1,'70','120','80','01/06/2024 09:00 AM'),"
                + "(2,'75','130','85','02/06/2024 09:00 AM')");
        old.setVersion(1);
        old.close();

        // The first query makes the handler open the old file.
        List<BloodPressure> all = db.GetAllBpLogs();
        assertEquals(2, all.size());
        for (BloodPressure b : all) {
            // Rows kept from version 1 get mood 3, empty ari and notes, and 1 for extrimity and
            // postition.
            assertEquals("3,,,1,1", b.GetMood() + "," + b.GetAri() + "," + b.GetNotes() + ","
                    + b.getExtrimity() + "," + b.getPostition());
        }
        assertEquals("120 80 01/06/2024 09:00 AM", db.GetBP(1).GetSystolic() + " "
                + db.GetBP(1).Getdiastolic() + " " + db.GetBP(1).GetDateTime());
        assertEquals("130", db.GetBP(2).GetSystolic());
        // An insert after the upgrade still works, bringing the count to 3.
        Readings.add(140, 90, 80, new Date());
        assertEquals(3, db.getLogCount());
    }

    @Test
    public void deleteAllEmptiesTheTable() {
        for (int i = 1; i <= 3; i++) {
            Readings.add(120, 80, 70, Readings.daysAgo(i));
        }
        db.DeleteAllBpLogs();
        assertEquals(0, db.getLogCount());
    }

    @Test
    public void highestLowestAverageBySystolicWithSeedsWhenEmpty() {
        // With no rows, highest starts from 0, lowest from 301 and average from 0, while best has
        // no seed and is null.
        assertEquals("0", db.GetHighestWorst().GetSystolic());
        assertEquals("301", db.GetLowest().GetSystolic());
        assertEquals("0", db.GetAverage().GetSystolic());
        assertNull(db.GetBest());
        Readings.add(150, 70, 60, Readings.daysAgo(2));
        Readings.add(101, 90, 99, Readings.daysAgo(1));
        // Ordering uses systolic only: 150 is highest though its diastolic 70 is the lower one;
        // the average (150 + 101) / 2 = 125.5 truncates to 125.
        assertEquals("150", db.GetHighestWorst().GetSystolic());
        assertEquals("101", db.GetLowest().GetSystolic());
        assertEquals("125", db.GetAverage().GetSystolic());
    }

    @Test
    public void bestIsOldestReadingInsideTheWindow() {
        // None of these four, from three to six days back and each one step beyond 111 to 125
        // systolic or 76 to 84 diastolic, is returned as best.
        Readings.add(110, 80, 70, Readings.daysAgo(3));
        Readings.add(126, 80, 70, Readings.daysAgo(4));
        Readings.add(120, 75, 70, Readings.daysAgo(5));
        Readings.add(120, 85, 70, Readings.daysAgo(6));
        assertNull(db.GetBest());
        // 111/76 from yesterday is returned as best.
        Readings.add(111, 76, 70, Readings.daysAgo(1));
        assertEquals("111", db.GetBest().GetSystolic());
        // 125/84 also qualifies and, being a day older, replaces 111 as best.
        Readings.add(125, 84, 70, Readings.daysAgo(2));
        assertEquals("125", db.GetBest().GetSystolic());
    }
}
