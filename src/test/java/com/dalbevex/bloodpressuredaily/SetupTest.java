/*
 * Walks the first-run chain, in which each screen finishes and starts the next: TabbedMain with no
 * firstrun flag goes to Height, then Weight, then Congrats, then back to TabbedMain showing its
 * tabs. The unit radios switch the picker range, and Next stores the unit, 0 for centimetres or
 * pounds and 1 for inches or kilograms, along with the picked value. Congrats clears firstrun, and
 * back on any setup screen opens a Quit dialog.
 */
package com.dalbevex.bloodpressuredaily;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /**
     * Checks that from is finishing and that its next intent names the expected class, then builds
     * that class from the same intent, so any extras are carried along.
     */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(from.isFinishing());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void assertRange(NumberPicker picker, int min, int max) {
        assertEquals(min, picker.getMinValue());
        assertEquals(max, picker.getMaxValue());
    }

    @Test
    public void firstRunWalksHeightWeightCongratsToTabs() {
        // No firstrun preference is set, so TabbedMain hands on to Height at once.
        Activity main = Robolectric.buildActivity(TabbedMain.class).setup().get();
        Height height = (Height) next(main, Height.class);
        height.findViewById(R.id.radioCentimeters).performClick();
        // Centimetres give a range of 80 to 200.
        assertRange(height.HeightPickerNew, 80, 200);
        height.HeightPickerNew.setValue(175);
        height.findViewById(R.id.nextButton).performClick();

        Weight weight = (Weight) next(height, Weight.class);
        weight.findViewById(R.id.radioLbs).performClick();
        // Pounds give a range of 66 to 440.
        assertRange(weight.WeightPickerNew, 66, 440);
        weight.WeightPickerNew.setValue(150);
        weight.findViewById(R.id.nextButton).performClick();

        Activity congrats = next(weight, Congrats.class);
        // firstrun is already false while Congrats shows, before its button is pressed.
        assertFalse(Readings.prefs().getBoolean("firstrun", true));
        congrats.findViewById(R.id.nextButton).performClick();
        TabbedMain tabs = (TabbedMain) next(congrats, TabbedMain.class);
        assertFalse(tabs.isFinishing());
        assertNotNull(tabs.findViewById(R.id.tabs));

        assertEquals(0, Readings.prefs().getInt("HEIGHTUNIT", -1));
        assertEquals(175, Readings.prefs().getInt("HEIGHT", -1));
        assertEquals(0, Readings.prefs().getInt("WEIGHTUNIT", -1));
        assertEquals(150, Readings.prefs().getInt("WEIGHT", -1));
    }

    @Test
    public void laterRunOpensTabsDirectly() {
        Readings.setupDone();
        TabbedMain main = Robolectric.buildActivity(TabbedMain.class).setup().get();
        assertFalse(main.isFinishing());
        // With setup done, nothing else is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(main.findViewById(R.id.pager));
    }

    @Test
    public void switchingBackToInchesAndKgRestoresRangeAndStoresUnitOne() {
        Height height = Robolectric.buildActivity(Height.class).setup().get();
        height.findViewById(R.id.radioCentimeters).performClick();
        // Going back from centimetres must restore the inch range 30 to 78 rather than keep 80 to
        // 200.
        height.findViewById(R.id.radioInches).performClick();
        assertRange(height.HeightPickerNew, 30, 78);
        height.HeightPickerNew.setValue(70);
        height.findViewById(R.id.nextButton).performClick();
        assertEquals(1, Readings.prefs().getInt("HEIGHTUNIT", -1));
        assertEquals(70, Readings.prefs().getInt("HEIGHT", -1));

        Weight weight = Robolectric.buildActivity(Weight.class).setup().get();
        weight.findViewById(R.id.radioLbs).performClick();
        // Likewise kilograms restore 30 to 200 after pounds.
        weight.findViewById(R.id.radioKg).performClick();
        assertRange(weight.WeightPickerNew, 30, 200);
        weight.WeightPickerNew.setValue(80);
        weight.findViewById(R.id.nextButton).performClick();
        assertEquals(1, Readings.prefs().getInt("WEIGHTUNIT", -1));
        assertEquals(80, Readings.prefs().getInt("WEIGHT", -1));
    }

    @Test
    public void backOpensQuitDialogWithRateUsAndNo() {
        for (Class<? extends Activity> type : java.util.Arrays.asList(Height.class, Weight.class, Congrats.class)) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            activity.onBackPressed();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(type.getName(), dialog.isShowing());
            assertEquals("Quit", ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            // The neutral button is rate us and opens this package's Play Store page.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent rate = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), rate.getDataString());

            // A second back shows the dialog again; No dismisses it and the screen stays open.
            activity.onBackPressed();
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        }
    }
}
