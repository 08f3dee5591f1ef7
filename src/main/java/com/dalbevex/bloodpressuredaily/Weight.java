/*
 * Screen that asks for the user's weight in kilograms or pounds, stores it with the unit in the
 * "mypref" shared preferences, then replaces itself with the Congrats screen. The radio group sets
 * the unit flag (1 kilograms, 0 pounds) and switches WeightPickerNew between its kilogram range
 * 30–200 and pound range 66–440. Next saves the unit and the picked value under WEIGHTUNIT and
 * WEIGHT. Back opens a quit dialog instead of leaving the screen.
 */
package com.dalbevex.bloodpressuredaily;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Kilograms are the default unit: the pound range is applied only when the radio group reports a
 * change. The Next handler likewise treats any state other than the pounds button as kilograms.
 */
public class Weight extends AppCompatActivity {
    /**
     * Its minimum, maximum and starting value are reset on every unit switch. Only its final value
     * is read, when Next is tapped.
     */
    public com.shawnlin.numberpicker.NumberPicker WeightPickerNew;
    /**
     * TabbedMain and AdReceiver open the same preference file by the literal "mypref", so unit,
     * weight and the first-run flag share one store.
     */
    public static final String mypreference = "mypref";
    public static final String WeightUnitPref = "WEIGHTUNIT";
    public static final String Weightpref = "WEIGHT";
    SharedPreferences sharedPreferences;
    ImageView Next;
    RadioGroup radioGroupWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight);
        sharedPreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        Next = findViewById(R.id.nextButton);
        radioGroupWeight = findViewById(R.id.radioUnit);

        WeightPickerNew = findViewById(R.id.weight);
        // This kilogram range has to match the default unit, because Next saves unit 1 while the
        // pounds button is not checked.
        WeightPickerNew.setMinValue(30);
        WeightPickerNew.setMaxValue(200);
        WeightPickerNew.setValue(70);

        radioGroupWeight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioKg:
                        // Each unit switch already writes the unit synchronously with commit. Next
                        // writes it again from the checked button before saving the weight.
                        sharedPreferences.edit().putInt(WeightUnitPref, 1).commit();

                        WeightPickerNew.setMinValue(30);
                        WeightPickerNew.setMaxValue(200);
                        WeightPickerNew.setValue(70);
                        break;
                    case R.id.radioLbs:
                        sharedPreferences.edit().putInt(WeightUnitPref, 0).commit();

                        // The pound bounds are the kilogram ones times about 2.2: 30 kg is about
                        // 66 lb, 200 kg about 440 lb, and the 70 kg start about 154 lb.
                        WeightPickerNew.setMinValue(66);
                        WeightPickerNew.setMaxValue(440);
                        WeightPickerNew.setValue(154);
                        break;
                }
            }
        });

        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SimulatedFragment reads 1 as kg and any other unit as lbs.
                if (radioGroupWeight.getCheckedRadioButtonId() == R.id.radioLbs) {
                    sharedPreferences.edit().putInt(WeightUnitPref, 0).commit();
                } else {
                    sharedPreferences.edit().putInt(WeightUnitPref, 1).commit();
                }
                // The raw picker value is stored without conversion, so 154 saved next to unit 0
                // means 154 lb.
                sharedPreferences.edit().putInt(Weightpref, WeightPickerNew.getValue()).commit();
                // Finishing before starting Congrats takes this screen off the back stack, so Back
                // from Congrats cannot return here.
                finish();
                Intent intent = new Intent(Weight.this, Congrats.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so Back never closes the screen by itself; only the dialog's Yes
        // ends the app.
        viewDialog1();
    }

    void viewDialog1() {
        AlertDialog alertDialog = new AlertDialog.Builder(Weight.this, android.app.AlertDialog.THEME_HOLO_LIGHT).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Quit");

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new ExitConfirmListener());
        // The Rate Us button opens the Play Store listing for this app's package through an
        // ACTION_VIEW intent and leaves the dialog's outcome to the user.
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog; the user stays on the weight screen with the
                // picker as it was.
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    class ExitConfirmListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            // System.exit stops the whole process after this activity finishes, so no other screen
            // of the app is left running.
            finish();

            System.exit(0);
        }
    }
}
