/*
 * Supplies rows for a list of BloodPressure records, building a fresh historycardnew row for each
 * position. Each row shows the mood icon, the reformatted date, the readings and weight, a stage
 * label and colour picked from the systolic value, an "arm - posture" line and the notes. The
 * mood, systolic, position and limb fields are stored as text and parsed with Integer.parseInt, so
 * non-numeric text throws NumberFormatException while the row is built.
 */
package com.dalbevex.bloodpressuredaily;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<BloodPressure> bpLogs;
    /**
     * Holds the stage strip of the row built most recently; every getView call overwrites it.
     */
    private View color;
    /**
     * Scratch labels for posture and limb, reassigned on every getView call before they are read.
     */
    String strpos;
    String extrimity;

    public CustomListAdapter(Activity activity, List<BloodPressure> bpLogs) {
        this.activity = activity;
        this.bpLogs = bpLogs;
    }

    @Override
    public int getCount() {
        return bpLogs.size();
    }

    @Override
    public Object getItem(int location) {
        return bpLogs.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they only identify a record while the list order stays
        // the same.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        inflater = activity.getLayoutInflater();

        // A new row is inflated on every call and convertView is ignored, so no earlier row's
        // state carries over; notes below are only ever hidden, never made visible again, which a
        // reused view would keep.
        convertView = inflater.inflate(R.layout.historycardnew,null);
        color= convertView.findViewById(R.id.stage);
        TextView dateView = convertView.findViewById(R.id.date);
        TextView timeView = convertView.findViewById(R.id.time);
        TextView sysView = convertView.findViewById(R.id.sys);
        TextView diaView = convertView.findViewById(R.id.dia);
        TextView pulView = convertView.findViewById(R.id.pul);
        TextView stageView = convertView.findViewById(R.id.stagetx);
        TextView weightView = convertView.findViewById(R.id.weight);
        TextView postView = convertView.findViewById(R.id.tvBP_ExtPos);
        TextView notesView = convertView.findViewById(R.id.notes);

        ImageView moodView = convertView.findViewById(R.id.mood);

        BloodPressure b = bpLogs.get(position);

        // Values outside 1 to 5 match no branch and leave the layout's own image in place.
        Integer mood = Integer.parseInt(b.GetMood());
        if(mood==1)
        {
            moodView.setImageResource(R.drawable.mood1);
        }
        else if(mood==2) {
            moodView.setImageResource(R.drawable.mood2);

        }
        else if(mood==3) {
            moodView.setImageResource(R.drawable.mood3);

        }
        else if(mood==4) {
            moodView.setImageResource(R.drawable.mood4);

        }
        else if(mood==5) {
            moodView.setImageResource(R.drawable.mood5);

        }

        Integer stageSYS = Integer.parseInt(b.GetSystolic());
        Integer stageDIA = Integer.parseInt(b.Getdiastolic());

        // Stored text is parsed with the pattern that has no bar and is shown with " | " between
        // date and time; both formats use the default locale, so the AM/PM marker must match it.
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("dd/MM/yyyy | hh:mm aa");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        SimpleDateFormat time= new SimpleDateFormat("hh:mm aa");
        Date date1 = null;
        try {
            // If parsing fails, as for a date saved under another language, date1 stays null and
            // the stored text is shown.
            date1 = simpleDateFormat1.parse(b.GetDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateView.setText(date1 == null ? b.GetDateTime() : simpleDateFormat.format(date1));
        sysView.setText(b.GetSystolic() + "" );
        diaView.setText(b.Getdiastolic() + "");
        pulView.setText(b.GetHeartrate() + "");
        // A null weight shows "-"; otherwise the unit follows after one space.
        if(b.GetWeight()!=null)
        {
            weightView.setText(b.GetWeight() + " " + b.GetWeightUnit());
        }
        else
        {
            weightView.setText("-");
        }

        // Only systolic picks the band. For example, 130 falls in 126 to 140 and shows STAGE 1
        // HYPERTENSION in yellow. A value of 160 stops at the 141 to 160 branch as STAGE 2, so
        // only values above 160 reach STAGE 3.
        int sys = Integer.parseInt(b.GetSystolic());
        if(sys<=89)
        {
            stageView.setText("LOW");
            color.setBackgroundColor(Color.parseColor("#9575cd"));
        }
        else if(sys>=90 && sys<=119)
        {
            stageView.setText("OPTIMAL");
            color.setBackgroundColor(activity.getResources().getColor(R.color.colorBlueLight));
        }
        else if(sys>=120 && sys<=125)
        {
            stageView.setText("NORMAL");
            color.setBackgroundColor(activity.getResources().getColor(R.color.colorGreen));
        }
        else if(sys >= 126 && sys<= 140)
        {
            stageView.setText("STAGE 1 HYPERTENSION");
            color.setBackgroundColor(activity.getResources().getColor(R.color.colorYellow));
        }
        else if(sys>=141 && sys<=160)
        {
            stageView.setText("STAGE 2 HYPERTENSION");
            color.setBackgroundColor(activity.getResources().getColor(R.color.colorOrange));
        }
        else if(sys>=160)
        {
            stageView.setText("STAGE 3 HYPERTENSION");
            color.setBackgroundColor(activity.getResources().getColor(R.color.colorRed));
        }

        Integer pos = Integer.parseInt(b.getPostition());
        // Position codes 1, 2 and 3 map to a posture; any other number falls back to Seated.
        switch (pos) {
            case 1:
                strpos = "Seated";
                break;
            case 2:
                strpos = "Standing";
                break;
            case 3:
                strpos = "Lying";
                break;
            default:
                strpos = "Seated";
                break;
        }

        Integer extri =Integer.parseInt(b.getExtrimity());
        // Limb codes 1 to 4 name an arm or wrist side; any other number falls back to Left Arm.
        switch (extri){
            case 1:
                extrimity = "Left Arm";
                break;
            case 2:
                extrimity = "Right Arm";
                break;
            case 3:
                extrimity = "Left Wrist";
                break;
            case 4:
                extrimity = "Right Wrist";
                break;
            default:
                extrimity = "Left Arm";
                break;
        }
        // With limb code 2 and position code 3, this reads "Right Arm - Lying".
        postView.setText(extrimity+" - "+strpos);

        // matches("") is true only for the empty string, so notes must be non-null here; empty
        // notes collapse the view.
        if(b.GetNotes().matches(""))
        {
            notesView.setVisibility(View.GONE);
        }
        else
        {
            notesView.setText(b.GetNotes());
        }

        return convertView;

    }
}
