package com.dalbevex.bloodpressuredaily;

import android.content.SharedPreferences;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.robolectric.RuntimeEnvironment;

/** Test data: readings stored the way the scan screen stores them, and the app's preferences. */
final class Readings {

    static final SimpleDateFormat FORMAT = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

    static DatabaseHandler db() {
        return new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    static void add(int sys, int dia, int pulse, Date when) {
        db().addBP(new BloodPressure(pulse + "", sys + "", dia + "", FORMAT.format(when),
                "170.0", "cm", "70.0", "kg", "3", "", "", "1", "1"));
    }

    static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", 0);
    }

    /** How many views on screen under root show the word as text. */
    static int shownWords(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    /** Marks the first run as done, as Congrats does, so TabbedMain opens the tabs. */
    static void setupDone() {
        prefs().edit().putBoolean("firstrun", false).commit();
    }
}
