/*
 * Fills compact list_row rows for a list of BloodPressure records, inflating a new row on each
 * call. The stored date-time is split into separate date and time fields. Weight and its icon are
 * hidden when the weight is empty, an extra icon appears only when the ari field is "yes", and
 * empty notes are hidden. Systolic picks a background colour resource for the stage strip, with no
 * stage text.
 */
package com.dalbevex.bloodpressuredaily;

import android.app.Activity;
import android.os.Build;
import android.text.format.DateFormat;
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

public class CustomNewListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<BloodPressure> bpLogs;
    /**
     * Refers to the stage strip of the latest row built; overwritten on every getView call.
     */
    private View color;

    public CustomNewListAdapter(Activity activity, List<BloodPressure> bpLogs) {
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
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        inflater = activity.getLayoutInflater();

        // Each visibility below is set explicitly in both branches, so the row shows correctly
        // whichever state the layout starts in.
        convertView = inflater.inflate(R.layout.list_row, null);
        java.text.DateFormat df = DateFormat.getDateFormat(activity);
        color = convertView.findViewById(R.id.stage);

        TextView dateView = convertView.findViewById(R.id.date);
        TextView timeView = convertView.findViewById(R.id.time);
        TextView sysView = convertView.findViewById(R.id.sys);
        TextView diaView = convertView.findViewById(R.id.dia);
        TextView pulView = convertView.findViewById(R.id.pul);

        TextView weightView = convertView.findViewById(R.id.weight);
        TextView notesView = convertView.findViewById(R.id.notes);

        ImageView ariView = convertView.findViewById(R.id.ari);
        ImageView moodView = convertView.findViewById(R.id.mood);

        BloodPressure b = bpLogs.get(position);

        // The date-only and time-only patterns split a parsed "dd/MM/yyyy hh:mm aa" value into the
        // two row fields.
        SimpleDateFormat simpleDateFormat1= new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        SimpleDateFormat time= new SimpleDateFormat("hh:mm aa");
        Date date1 = null;
        try {
            // A stored date-time that does not match "dd/MM/yyyy hh:mm aa" leaves date1 null; its
            // stored text then stands in the date field.
            date1 = simpleDateFormat.parse(b.GetDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateView.setText(date1 == null ? b.GetDateTime() : simpleDateFormat1.format(date1));
        // When parsing failed the time field stays empty, since the raw text already fills the
        // date field.
        timeView.setText(date1 == null ? "" : time.format(date1));
        sysView.setText(b.GetSystolic() + "" );
        diaView.setText(b.Getdiastolic() + "");
        pulView.setText(b.GetHeartrate() + "");

        // Weight must be non-null because matches is called on it; an empty weight hides both the
        // text and its icon.
        weightView.setText(b.GetWeight() + " " + b.GetWeightUnit());
        if(b.GetWeight().matches(""))
        {
            weightView.setVisibility(View.GONE);
            convertView.findViewById(R.id.weighticon).setVisibility(View.GONE);

        }
        else
        {
            weightView.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.weighticon).setVisibility(View.VISIBLE);
        }

        // Only the exact, case-sensitive text "yes" shows the icon; any other value hides it.
        if(b.GetAri().matches("yes"))
        {
            ariView.setVisibility(View.VISIBLE);
        }
        else
        {
            ariView.setVisibility(View.GONE);
        }

        notesView.setText(b.GetNotes());
        if(b.GetNotes().matches(""))
        {
            notesView.setVisibility(View.GONE);
        }

        else
        {
            notesView.setVisibility(View.VISIBLE);
        }

        // Mood codes outside 1 to 5 leave the layout's default image.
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

        // Same systolic bands as the other adapters, but applied through colour resources: for
        // example 122 gives normal, and 170 passes every earlier branch and gives high.
        int sys = Integer.parseInt(b.GetSystolic());
        if(sys<=89)
        {
            color.setBackgroundResource(R.color.low);
        }
        else if(sys>=90 && sys<=119)
        {
            color.setBackgroundResource(R.color.optimal);
        }
        else if(sys>=120 && sys<=125)
        {

            color.setBackgroundResource(R.color.normal);
        }
        else if(sys >= 126 && sys<= 140)
        {
            color.setBackgroundResource(R.color.colorYellow);
        }
        else if(sys>=141 && sys<=160)
        {
            color.setBackgroundResource(R.color.colorOrange);
        }
        else if(sys>=160)
        {
            color.setBackgroundResource(R.color.high);
        }

        return convertView;

    }

}
