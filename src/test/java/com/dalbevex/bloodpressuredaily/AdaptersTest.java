/*
 * Robolectric tests for the three BloodPressure list adapters: the history card, the stats card
 * and the compact list row. Each test builds readings with the reading helper and inflates rows
 * through getView. It then checks the shown text, the visibility of optional views, which mood
 * drawable was used, and the stage label and colour chosen from the systolic value. A Height
 * activity supplies the context and resources.
 */
package com.dalbevex.bloodpressuredaily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * The activity is only a context for inflating rows and resolving colours; setup runs its full
     * create-to-resume lifecycle first.
     */
    private final Activity activity = Robolectric.buildActivity(Height.class).setup().get();

    /**
     * Only systolic varies between readings. The row assertions show the argument order is pulse
     * 75, systolic, diastolic 85, date, height, unit, weight, weight unit, mood, ari, notes, site,
     * posture.
     */
    private static BloodPressure reading(int sys, String weight, String mood, String ari, String notes,
            String site, String posture) {
        return new BloodPressure("75", sys + "", "85", "05/03/2024 07:30 PM", "170.0", "cm", weight, "kg",
                mood, ari, notes, site, posture);
    }

    private static View row(BaseAdapter adapter, int position) {
        // A null convertView makes the adapter inflate a new row on every call, so rows never
        // share views between assertions.
        return adapter.getView(position, null, null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private static int image(View row) {
        // The shadow reports the drawable's source resource id, so moods are compared by resource
        // instead of by pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.mood)).getDrawable()).getCreatedFromResId();
    }

    private int color(int res) {
        return activity.getResources().getColor(res);
    }

    @Test
    public void historyCardShowsReadingSitePostureAndHidesEmptyNotes() {
        // The second reading uses out-of-range codes: mood "7" must give mood3 and site/posture
        // "9" must give "Left Arm - Seated". Site "4" and posture "2" give "Right Wrist -
        // Standing".
        BaseAdapter adapter = new CustomListAdapter(activity, Arrays.asList(
                reading(130, "70.0", "5", "", "after run", "4", "2"),
                reading(130, null, "7", "", "", "9", "9")));
        View full = row(adapter, 0);
        // The history card joins the stored date and time with " | " in one view, and a null
        // weight is shown as "-".
        assertEquals("05/03/2024 | 07:30 PM 130/85/75 70.0 kg", text(full, R.id.date) + " "
                + text(full, R.id.sys) + "/" + text(full, R.id.dia) + "/" + text(full, R.id.pul) + " "
                + text(full, R.id.weight));
        assertEquals("Right Wrist - Standing", text(full, R.id.tvBP_ExtPos));
        assertEquals("after run", text(full, R.id.notes));
        assertEquals(View.VISIBLE, visibility(full, R.id.notes));
        assertEquals(R.drawable.mood5, image(full));
        View bare = row(adapter, 1);
        assertEquals("-", text(bare, R.id.weight));
        assertEquals("Left Arm - Seated", text(bare, R.id.tvBP_ExtPos));
        assertEquals(View.GONE, visibility(bare, R.id.notes));
        assertEquals(R.drawable.mood3, image(bare));
    }

    @Test
    public void statsCardShowsReadingAndAlwaysShowsNotes() {
        BaseAdapter adapter = new CustomListAdapterforStats(activity, Arrays.asList(
                reading(130, "70.0", "1", "", "", "1", "1"),
                reading(130, null, "2", "", "calm", "1", "1")));
        View first = row(adapter, 0);
        assertEquals("05/03/2024 | 07:30 PM 130/85/75 70.0 kg", text(first, R.id.date) + " "
                + text(first, R.id.sys) + "/" + text(first, R.id.dia) + "/" + text(first, R.id.pul) + " "
                + text(first, R.id.weight));
        // Unlike the history card, the stats card keeps the notes view visible even when the notes
        // are empty.
        assertEquals(View.VISIBLE, visibility(first, R.id.notes));
        assertEquals(R.drawable.mood1, image(first));
        View second = row(adapter, 1);
        assertEquals("-", text(second, R.id.weight));
        assertEquals("calm", text(second, R.id.notes));
        assertEquals(R.drawable.mood2, image(second));
    }

    @Test
    public void listRowSplitsDateAndTimeAndTogglesWeightAriAndNotes() {
        // The second reading has an empty weight, ari "no" and empty notes, which must hide the
        // weight text, its icon, the ari and the notes.
        BaseAdapter adapter = new CustomNewListAdapter(activity, Arrays.asList(
                reading(130, "70.0", "4", "yes", "after run", "1", "1"),
                reading(130, "", "3", "no", "", "1", "1")));
        View full = row(adapter, 0);
        assertEquals("05/03/2024 07:30 PM 130/85/75 70.0 kg", text(full, R.id.date) + " "
                + text(full, R.id.time) + " " + text(full, R.id.sys) + "/" + text(full, R.id.dia) + "/"
                + text(full, R.id.pul) + " " + text(full, R.id.weight));
        assertEquals("after run", text(full, R.id.notes));
        assertEquals(R.drawable.mood4, image(full));
        for (int id : new int[] {R.id.weight, R.id.weighticon, R.id.ari, R.id.notes}) {
            assertEquals(View.VISIBLE, visibility(full, id));
            assertEquals(View.GONE, visibility(row(adapter, 1), id));
        }
    }

    @Test
    public void allCardsShowTheStoredTextOfADateSavedUnderAnotherLanguage() {
        List<BloodPressure> readings = Arrays.asList(reading(130, "70.0", "3", "", "", "1", "1"));
        // The stored date text must be shown as-is under a Korean default locale. The finally
        // block puts back US, which the other tests assume.
        Locale.setDefault(Locale.KOREA);
        try {
            for (BaseAdapter adapter : new BaseAdapter[] {new CustomListAdapter(activity, readings),
                    new CustomListAdapterforStats(activity, readings), new CustomNewListAdapter(activity, readings)}) {
                assertEquals("05/03/2024 07:30 PM", text(row(adapter, 0), R.id.date));
            }
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void allCardsColourTheStageBySystolicBand() {
        // Each pair straddles a boundary. For example, 125 maps to band 2 "NORMAL" and 126 to band
        // 3; 89 is the only LOW value and 161 the first STAGE 3 value.
        int[] sys = {89, 90, 119, 120, 125, 126, 140, 141, 160, 161};
        int[] band = {0, 1, 1, 2, 2, 3, 3, 4, 4, 5};
        String[] stage = {"LOW", "OPTIMAL", "NORMAL", "STAGE 1 HYPERTENSION", "STAGE 2 HYPERTENSION",
                "STAGE 3 HYPERTENSION"};
        // The card palette gives LOW a literal hex colour; the other bands use colour resources.
        int[] card = {Color.parseColor("#9575cd"), color(R.color.colorBlueLight), color(R.color.colorGreen),
                color(R.color.colorYellow), color(R.color.colorOrange), color(R.color.colorRed)};
        // The list row shares the yellow and orange stages with the cards but uses its own low,
        // optimal, normal and high colours.
        int[] listRow = {color(R.color.low), color(R.color.optimal), color(R.color.normal),
                color(R.color.colorYellow), color(R.color.colorOrange), color(R.color.high)};
        List<BloodPressure> readings = new ArrayList<BloodPressure>();
        for (int s : sys) {
            readings.add(reading(s, "70.0", "3", "", "", "1", "1"));
        }
        BaseAdapter[] cards = {new CustomListAdapter(activity, readings),
                new CustomListAdapterforStats(activity, readings)};
        BaseAdapter list = new CustomNewListAdapter(activity, readings);
        for (int i = 0; i < sys.length; i++) {
            // The assertion message names the systolic value, so a failure shows which boundary
            // broke.
            String at = "systolic " + sys[i];
            for (BaseAdapter adapter : cards) {
                View v = row(adapter, i);
                assertEquals(at, stage[band[i]], text(v, R.id.stagetx));
                assertEquals(at, card[band[i]], stageColor(v));
            }
            assertEquals(at, listRow[band[i]], stageColor(row(list, i)));
        }
    }

    private static int stageColor(View row) {
        // The cast assumes the stage view's background is a plain ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.stage).getBackground()).getColor();
    }
}
