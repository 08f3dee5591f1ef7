/*
 * Screen that asks for the user's height in inches or centimetres, stores it with the unit in the
 * "mypref" shared preferences, then replaces itself with the Weight screen. The radio group sets
 * the unit flag (1 inches, 0 centimetres) and switches HeightPickerNew between its inch range
 * 30–78 and centimetre range 80–200. Next saves the unit and the picked value under HEIGHTUNIT and
 * HEIGHT. Back opens a quit dialog instead of leaving the screen.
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
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class Height extends AppCompatActivity {
    NumberPicker HeightPicker;
    public com.shawnlin.numberpicker.NumberPicker HeightPickerNew;
    public static final String mypreference = "mypref";
    public static final String HeightUnitPref = "HEIGHTUNIT";
    public static final String Heightpref = "HEIGHT";
    SharedPreferences sharedPreferences ;
    ImageView Next;
    RadioGroup radioGroupHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_height);
        // This framework picker gets a range but is never read; the saved height always comes from
        // HeightPickerNew.
        HeightPicker = findViewById(R.id.np);
        sharedPreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        Next= findViewById(R.id.nextButton);
        radioGroupHeight = findViewById(R.id.radioUnit);

        HeightPicker.setWrapSelectorWheel(false);// disable wrapping from max to min value
        HeightPicker.setMinValue(30);
        HeightPicker.setMaxValue(78);
        HeightPicker.setValue(50);

        HeightPickerNew = findViewById(R.id.height);
        HeightPickerNew.setMinValue(30);
        HeightPickerNew.setMaxValue(78);
        HeightPickerNew.setValue(50);

        radioGroupHeight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.radioInches:
                        // commit writes synchronously, so the unit is stored before the picker is
                        // reset.
                        sharedPreferences.edit().putInt(HeightUnitPref, 1).commit();

                        HeightPickerNew.setMinValue(30);
                        HeightPickerNew.setMaxValue(78);
                        HeightPickerNew.setValue(50);
                        break;
                    case R.id.radioCentimeters:
                        sharedPreferences.edit().putInt(HeightUnitPref, 0).commit();

                        HeightPickerNew.setMinValue(80);
                        HeightPickerNew.setMaxValue(200);
                        HeightPickerNew.setValue(130);
                        break;
                }
            }
        });

        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit is written again from the checked button, so it is saved even if the
                // user never changed the selection; any state other than centimetres counts as
                // inches.
                if (radioGroupHeight.getCheckedRadioButtonId() == R.id.radioCentimeters) {
                    sharedPreferences.edit().putInt(HeightUnitPref, 0).commit();
                } else {
                    sharedPreferences.edit().putInt(HeightUnitPref, 1).commit();
                }
                sharedPreferences.edit().putInt(Heightpref, HeightPickerNew.getValue()).commit();
                // Finishing before starting Weight removes this screen from the back stack, so
                // Back from Weight does not return here.
                finish();
                Intent intent = new Intent(Height.this,Weight.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public void onBackPressed() {
        viewDialog1();
    }
    void viewDialog1() {
        AlertDialog.Builder builder ;

            builder = new AlertDialog.Builder(Height.this,android.app.AlertDialog.THEME_HOLO_LIGHT);

        AlertDialog alertDialog;

        alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Quit");

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new ExitConfirmListener());
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Rate Us", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {

                // Opens the store listing for this app's own package name through ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();

    }

    class ExitConfirmListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            // System.exit(0) ends the whole process after this activity finishes, not only this
            // screen.
            finish();

            System.exit (0);
        }
    }

}
