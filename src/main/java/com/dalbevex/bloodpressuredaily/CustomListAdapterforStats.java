/*
 * Supplies rows for a list of BloodPressure records on the statistics screen, inflating a fresh
 * historycardnewforstats row for each position. Each row gets the mood icon, the reformatted date,
 * the systolic, diastolic and pulse values, the weight, the notes, and a stage label and colour.
 * The stage comes from the systolic value, using the same bands as the history adapter. Numeric
 * fields are stored as text and parsed with Integer.parseInt, so non-numeric text throws
 * NumberFormatException while a row is built.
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

public class CustomListAdapterforStats extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<BloodPressure> bpLogs;
    /**
     * Points at the stage strip of the row built most recently; every getView call replaces it.
     */
    private View color;
    /**
     * Posture and limb labels derived for the row being built, rewritten on each call.
     */
    String strpos;
    String extrimity;

    public CustomListAdapterforStats(Activity activity, List<BloodPressure> bpLogs) {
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
        // The id is the position itself, so it tracks a record only while the list order is
        // unchanged.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        inflater = activity.getLayoutInflater();

        // Inflating anew on every call means nothing set for one record can leak into another row.
        convertView = inflater.inflate(R.layout.historycardnewforstats, null);
        color= convertView.findViewById(R.id.stage);
        TextView dateView = convertView.findViewById(R.id.date);
        TextView timeView = convertView.findViewById(R.id.time);
        TextView sysView = convertView.findViewById(R.id.sys);
        TextView diaView = convertView.findViewById(R.id.dia);
        TextView pulView = convertView.findViewById(R.id.pul);
        TextView stageView = convertView.findViewById(R.id.stagetx);
        TextView weightView = convertView.findViewById(R.id.weight);
        TextView notesView = convertView.findViewById(R.id.notes);

        ImageView moodView= convertView.findViewById(R.id.mood);

        BloodPressure b = bpLogs.get(position);

        Integer stageSYS = Integer.parseInt(b.GetSystolic());
        Integer stageDIA = Integer.parseInt(b.Getdiastolic());
        // Mood codes outside 1 to 5 leave whatever image the layout defines.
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


            // Stored text in "dd/MM/yyyy hh:mm aa" is re-emitted with " | " between date and time;
            // the default locale drives both the parse and the AM/PM text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy | hh:mm aa");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
            SimpleDateFormat time = new SimpleDateFormat("hh:mm aa");
            Date date1 = null;
            try {
                // A failed parse leaves date1 null, and the stored text is shown instead.
                date1 = simpleDateFormat1.parse(b.GetDateTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dateView.setText(date1 == null ? b.GetDateTime() : simpleDateFormat.format(date1));
            sysView.setText(b.GetSystolic() + "");
            diaView.setText(b.Getdiastolic() + "");
            pulView.setText(b.GetHeartrate() + "");
            // A null weight becomes "-"; otherwise the unit is appended after a space.
            if(b.GetWeight()!=null)
            {
                weightView.setText(b.GetWeight() + " " + b.GetWeightUnit());
            }
            else
            {
                weightView.setText("-");
            }

            // Bands depend on systolic alone. For example, 95 shows OPTIMAL in light blue. 85
            // shows LOW with a literal hex colour rather than a colour resource.
            int sys = Integer.parseInt(b.GetSystolic());
            if (sys <= 89) {
                stageView.setText("LOW");
                color.setBackgroundColor(Color.parseColor("#9575cd"));
            } else if (sys >= 90 && sys <= 119) {
                stageView.setText("OPTIMAL");
                color.setBackgroundColor(activity.getResources().getColor(R.color.colorBlueLight));
            } else if (sys >= 120 && sys <= 125) {
                stageView.setText("NORMAL");
                color.setBackgroundColor(activity.getResources().getColor(R.color.colorGreen));
            } else if (sys >= 126 && sys <= 140) {
                stageView.setText("STAGE 1 HYPERTENSION");
                color.setBackgroundColor(activity.getResources().getColor(R.color.colorYellow));
            } else if (sys >= 141 && sys <= 160) {
                stageView.setText("STAGE 2 HYPERTENSION");
                color.setBackgroundColor(activity.getResources().getColor(R.color.colorOrange));
            } else if (sys >= 160) {
                stageView.setText("STAGE 3 HYPERTENSION");
                color.setBackgroundColor(activity.getResources().getColor(R.color.colorRed));
            }

            // Codes 1 to 3 give Seated, Standing or Lying; any other number is treated as Seated.
            Integer pos = Integer.parseInt(b.getPostition());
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

            // Codes 1 to 4 pick Left Arm, Right Arm, Left Wrist or Right Wrist; anything else
            // gives Left Arm.
            Integer extri = Integer.parseInt(b.getExtrimity());
            switch (extri) {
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

            // Notes are set as they are, even when empty; this adapter never hides the notes view.
            notesView.setText(b.GetNotes());

        return convertView;
    }
}
