/*
 * Marks the first run as done in the "mypref" preferences as soon as this screen is created, then
 * waits for its button, which closes the screen and opens TabbedMain. Pressing Back does not leave
 * the screen. It opens a Quit dialog: Yes ends the whole process, Rate Us opens the app's store
 * page, and No closes the dialog.
 */
package com.dalbevex.bloodpressuredaily;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class Congrats extends AppCompatActivity {

    ImageView Next;
    SharedPreferences sharedPreferences;
    /**
     * Name of the private preferences file that receives the firstrun flag below.
     */
    public static final String mypreference = "mypref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congrats);
        sharedPreferences = getSharedPreferences(mypreference, MODE_PRIVATE);

        // commit() writes synchronously and returns only once the flag is stored, so it persists
        // even if the process is then ended through the Quit dialog's System.exit.
        sharedPreferences.edit().putBoolean("firstrun",false).commit();

        Next = findViewById(R.id.nextButton);

        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first drops this screen from the back stack, so Back from TabbedMain
                // does not come back here.
                finish();

                startActivity(new Intent(Congrats.this,TabbedMain.class));
            }
        });
    }

    class QuitClickListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            Congrats.this.finish();
            // System.exit(0) ends the whole process, not just this activity.
            System.exit(0);
        }

    }
    @Override
    public void onBackPressed() {
        viewDialog1();
    }
    void viewDialog1()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(Congrats.this, android.app.AlertDialog.THEME_HOLO_LIGHT).create();

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Quit");

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new QuitClickListener());
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int i)
            {
                // The page address is built from the running package name, so it follows whatever
                // id the app is installed under.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + getApplicationContext().getPackageName())));

            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // alertDialog is captured from the enclosing method, which is why it must stay
                // effectively final.
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }
}
