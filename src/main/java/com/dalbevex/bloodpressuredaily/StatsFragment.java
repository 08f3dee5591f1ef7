/*
 * Builds the statistics screen for stored blood-pressure logs: a pie chart of readings grouped
 * into five pressure ranges, episode counts, worst/average/lowest/best values, and change rows
 * comparing today with yesterday, this month with last month, and this week with last week.
 * onCreateView does all of it in one pass, reading from a DatabaseHandler and writing the results
 * into views found in the inflated layout. setPie fills the chart from every log, using
 * BPRangeMatch to bucket each reading, and passes bucket totals to setStatData. A rewarded video
 * ad, shown from a dialog, sets a shared-preferences flag, schedules a broadcast 12 hours later
 * and restarts the host activity.
 */
package com.dalbevex.bloodpressuredaily;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that also acts as its own rewarded-video listener, so the ad callbacks below run
 * against the same preferences and ad instance set up in onCreateView.
 */
public class StatsFragment extends Fragment implements
        RewardedVideoAdListener {


    /**
     * Min/average/max labels for three rows: the p1 views get systolic values, p2 diastolic and p3
     * heart rate.
     */
    TextView p1Avg,p1Max,p1Min,p3Min,p3Max,p3Avg,p2Avg,p2Max,p2Min;
    TextView worstsys, worstpul,worstdia,maxsys,maxdia,maxpul,mindia,minsys,minpul,meanpul,meandia,meansys,bestsys,bestdia,bestpul;
    /**
     * count shows the number of logs; fssM1 to fssM3 show the three episode totals written by
     * setStatData.
     */
    TextView count,fssM1,fssM2,fssM3;
    /**
     * Placeholder image shown in place of the pie chart when there are no readings to plot.
     */
    ImageView fssND;
    LinearLayout table;
    public StatsFragment() {
        // Required empty public constructor
    }
    DatabaseHandler db;
    /**
     * Log count read once in onCreateView; the pie value formatter and the center-text handler
     * divide by it to turn slice counts into percentages.
     */
    int totalRecords;
    /**
     * Preferences file "mypref"; its "isdisabled" flag, default true, decides whether a rewarded
     * ad is loaded and whether the noads button stays visible.
     */
    SharedPreferences sharedPreferences;
    /**
     * Rewarded ad instance; loaded in onCreateView and again after each close, while "isdisabled"
     * is still true.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Button that opens the dialog offering a video in exchange for removing ads.
     */
    ImageView noads;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Chart that setPie clears and refills with one slice per pressure range.
     */
    PieChart pieChart;
    int[] iArr = {10,20,30,15,25};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching, and each view below is looked up in this root.
        View v= inflater.inflate(R.layout.fragment_stats, container, false);
        // Database helper used by every statistic on this screen; many sections fetch the full log
        // list from it again rather than reuse an earlier result.
        db = new DatabaseHandler(getContext());



        // These four views must be found before setPie runs, because setPie and setStatData write
        // to them.
        fssND = v.findViewById(R.id.fssND);
        fssM1 = v.findViewById(R.id.fssM1);
        fssM2 = v.findViewById(R.id.fssM2);
        fssM3 = v.findViewById(R.id.fssM3);

        p1Avg = v.findViewById(R.id.p1Avg);
        p1Min = v.findViewById(R.id.p1Min);
        p1Max = v.findViewById(R.id.p1Max);

        p3Avg = v.findViewById(R.id.p3Avg);
        p3Min = v.findViewById(R.id.p3Min);
        p3Max= v.findViewById(R.id.p3Max);

        p2Avg = v.findViewById(R.id.p2Avg);
        p2Min = v.findViewById(R.id.p2Min);
        p2Max = v.findViewById(R.id.p2Max);


        // totalRecords is set before setPie is called, since setPie's empty-data check and the
        // percentage formatter both read it.
        pieChart = v.findViewById(R.id.fssChart);
        totalRecords = db.GetAllBpLogs().size();
        setPie();


        bestsys = v.findViewById(R.id.bestsys);
        bestdia = v.findViewById(R.id.bestdia);
        bestpul = v.findViewById(R.id.bestpulse);
        worstsys = v.findViewById(R.id.worstsys);
        worstdia = v.findViewById(R.id.worstdia);
        worstpul = v.findViewById(R.id.worstpul);
        maxsys = v.findViewById(R.id.maxsys);
        maxdia = v.findViewById(R.id.maxdia);
        maxpul = v.findViewById(R.id.maxpul);
        meanpul = v.findViewById(R.id.meanpul);
        meansys = v.findViewById(R.id.meansys);
        meandia = v.findViewById(R.id.meandia);
        minsys = v.findViewById(R.id.minsys);
        mindia = v.findViewById(R.id.mindia);
        minpul = v.findViewById(R.id.minpul);
        count = v.findViewById(R.id.count);
        table = v.findViewById(R.id.table);

        // The listener is registered before loadAd so the load and reward callbacks reach this
        // fragment.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Private preferences file shared with the reward callback, which clears the "isdisabled"
        // flag.
        sharedPreferences= getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);

        // An ad is loaded only while the flag is true or not yet set; after a reward the flag is
        // false and no ad is requested.
        if(sharedPreferences.getBoolean("isdisabled",true)) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded),
                    new AdRequest.Builder().build());
        }

        noads = v.findViewById(R.id.noads);



        // Once the reward has cleared the flag, the button is hidden so the offer cannot be made
        // again until the flag changes.
        if(!sharedPreferences.getBoolean("isdisabled",true)){
            noads.setVisibility(View.GONE);
        }
        // Builds a fresh two-button dialog on each tap; the positive button shows the loaded ad
        // and the negative one only closes the dialog.
        noads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is declared final so the negative-button listener can dismiss this
                // same instance.
                final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setTitle("Remove ads for 12 hours?");

                // show() is called without checking that an ad has finished loading; the reward
                // itself is handled in onRewarded.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Watch Video Ad", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                            mRewardedVideoAd.show();
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });



        // With no logs the whole statistics table is hidden, though the steps below still run and
        // fill its views.
        if(db.GetAllBpLogs().size() == 0)
            table.setVisibility(View.GONE);

        // Shows the number of stored logs as plain text.
        count.setText(String.valueOf(db.GetAllBpLogs().size()));



        // Four summary readings from the database; the same worstBp fills both the "worst" and the
        // "max" rows below.
        BloodPressure worstBp= db.GetHighestWorst();
        BloodPressure avgBp=db.GetAverage();
        BloodPressure minBp= db.GetLowest();
        BloodPressure bestBp = db.GetBest();




        // When no best reading is returned, the lowest reading stands in, so the best row always
        // shows something.
        if(bestBp==null){
            bestBp=minBp;
        }
        // Getter results are passed to setText directly, so the values arrive as text.
        worstsys.setText(worstBp.GetSystolic());
        worstdia.setText(worstBp.Getdiastolic());
        worstpul.setText(worstBp.GetHeartrate());

        // The max row repeats the values of the worst row because both use worstBp.
        maxsys.setText(worstBp.GetSystolic());
        maxdia.setText(worstBp.Getdiastolic());
        maxpul.setText(worstBp.GetHeartrate());

        meansys.setText(avgBp.GetSystolic());
        meandia.setText(avgBp.Getdiastolic());
        meanpul.setText(avgBp.GetHeartrate());

        minsys.setText(minBp.GetSystolic());
        mindia.setText(minBp.Getdiastolic());
        minpul.setText(minBp.GetHeartrate());



        bestsys.setText(bestBp.GetSystolic());
        bestdia.setText(bestBp.Getdiastolic());
        bestpul.setText(bestBp.GetHeartrate());

        // The min/avg/max rows are filled only when at least one log exists; otherwise they keep
        // their layout text.
        if(db.GetAllBpLogs().size() != 0) {
            p1Min.setText(minBp.GetSystolic());
            p1Avg.setText(avgBp.GetSystolic());
            p1Max.setText(worstBp.GetSystolic());

            p2Min.setText(minBp.Getdiastolic());
            p2Avg.setText(avgBp.Getdiastolic());
            p2Max.setText(worstBp.Getdiastolic());

            p3Min.setText(minBp.GetHeartrate());
            p3Avg.setText(avgBp.GetHeartrate());
            p3Max.setText(worstBp.GetHeartrate());
        }







//        today

        TextView todaysys, todaychangesys, todaypercentchangesys, todaydia, todaychangedia, todaypercentchangedia, todaychangepul, todaypercentchangepul;
        todaysys = v.findViewById(R.id.todaysys);
        todaychangesys = v.findViewById(R.id.todaychangesys);
        todaypercentchangesys = v.findViewById(R.id.todaypercentchangesys);
        ImageView todaysysview = v.findViewById(R.id.todaysysview);
        todaydia = v.findViewById(R.id.todaydia);
        todaychangedia = v.findViewById(R.id.todaychangedia);
        todaypercentchangedia = v.findViewById(R.id.todaypercentchangedia);
        ImageView todaydiaview = v.findViewById(R.id.todaydiaview);
        todaychangepul = v.findViewById(R.id.todaychangepul);
        todaypercentchangepul = v.findViewById(R.id.todaypercentchangepul);
        ImageView todaypulview = v.findViewById(R.id.todaypulchangeview);
        TextView todaynotenough = v.findViewById(R.id.todaynotenough);
        LinearLayout today = v.findViewById(R.id.today);



        // Averages readings that fall on today's date and on yesterday's date, each from a freshly
        // fetched list of all logs.
        BloodPressure intodaybp = db.GetAverageDay(db.GetAllBpLogs(),new Date());
        // Calendar.add with DATE -1 rolls back across month and year boundaries, so on the 1st of
        // a month yesterday lands on the last day of the previous month.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE,-1);
        BloodPressure yesterdaybp = db.GetAverageDay(db.GetAllBpLogs(),yesterday.getTime());



        // Today's average is written out before the check below, so it shows even when the
        // comparison row is hidden.
        todaysys.setText(intodaybp.GetSystolic());
        todaydia.setText(intodaybp.Getdiastolic());
        // A systolic average of 0 for either day hides the comparison row and shows the not-enough
        // message instead.
        if(Integer.parseInt(yesterdaybp.GetSystolic()) ==0 || Integer.parseInt(intodaybp.GetSystolic()) == 0){
            todaynotenough.setVisibility(View.VISIBLE);
            today.setVisibility(View.GONE);
        }
        else {

        todaynotenough.setVisibility(View.GONE);
        today.setVisibility(View.VISIBLE);

        // Lower today than yesterday is painted green with a downward arrow, higher is painted red
        // with an upward arrow; if they are equal neither branch runs and the views keep whatever
        // the layout set.
        if (Integer.parseInt(yesterdaybp.GetSystolic()) > Integer.parseInt(intodaybp.GetSystolic())) {
            int sysChange = Integer.parseInt(yesterdaybp.GetSystolic()) - Integer.parseInt(intodaybp.GetSystolic());
            todaychangesys.setText(String.valueOf(sysChange));
            todaychangesys.setTextColor(Color.GREEN);
            todaysysview.setImageResource(R.drawable.downward);
            todaysysview.setColorFilter(Color.GREEN);
            // The int product is cast to double before dividing by yesterday's value; e.g.
            // yesterday 130 and today 120 give 10 * 100 / 130 = 7.69, shown as "(7.7%)". With no
            // Locale given, the separator follows the device locale and may be a comma.
            String percent = String.format("%.1f", (double) (sysChange * 100) / Integer.parseInt(yesterdaybp.GetSystolic()));
            todaypercentchangesys.setText("(" + percent + "%" + ")");
            todaypercentchangesys.setTextColor(Color.GREEN);
        } else if (Integer.parseInt(yesterdaybp.GetSystolic()) < Integer.parseInt(intodaybp.GetSystolic())) {
            int sysChange = Integer.parseInt(intodaybp.GetSystolic()) - Integer.parseInt(yesterdaybp.GetSystolic());
            todaychangesys.setText(String.valueOf(sysChange));
            todaychangesys.setTextColor(Color.RED);
            todaysysview.setImageResource(R.drawable.upward);
            todaysysview.setColorFilter(Color.RED);
            String percent = String.format("%.1f", (double) (sysChange * 100) / Integer.parseInt(yesterdaybp.GetSystolic()));
            todaypercentchangesys.setText("(" + percent + "%" + ")");
            todaypercentchangesys.setTextColor(Color.RED);
        }

        // Diastolic uses the same rules as systolic: the absolute difference, a green arrow for a
        // drop, a red arrow for a rise, and the percentage taken against yesterday.
        if (Integer.parseInt(yesterdaybp.Getdiastolic()) > Integer.parseInt(intodaybp.Getdiastolic())) {
            int diaChange = Integer.parseInt(yesterdaybp.Getdiastolic()) - Integer.parseInt(intodaybp.Getdiastolic());
            todaychangedia.setText(String.valueOf(diaChange));
            todaychangedia.setTextColor(Color.GREEN);
            todaydiaview.setImageResource(R.drawable.downward);
            todaydiaview.setColorFilter(Color.GREEN);
            String percent = String.format("%.1f", (double) (diaChange * 100) / Integer.parseInt(yesterdaybp.Getdiastolic()));
            todaypercentchangedia.setText("(" + percent + "%" + ")");
            todaypercentchangedia.setTextColor(Color.GREEN);
        } else if (Integer.parseInt(yesterdaybp.Getdiastolic()) < Integer.parseInt(intodaybp.Getdiastolic())) {
            int diaChange = Integer.parseInt(intodaybp.Getdiastolic()) - Integer.parseInt(yesterdaybp.Getdiastolic());
            todaychangedia.setText(String.valueOf(diaChange));
            todaychangedia.setTextColor(Color.RED);
            todaydiaview.setImageResource(R.drawable.upward);
            todaydiaview.setColorFilter(Color.RED);
            String percent = String.format("%.1f", (double) (diaChange * 100) / Integer.parseInt(yesterdaybp.Getdiastolic()));
            todaypercentchangedia.setText("(" + percent + "%" + ")");
            todaypercentchangedia.setTextColor(Color.RED);
        }

        // Heart rate is compared in the same way, but the check above looks only at systolic, so a
        // zero heart rate is not screened out here.
        if (Integer.parseInt(yesterdaybp.GetHeartrate()) > Integer.parseInt(intodaybp.GetHeartrate())) {
            int pulChange = Integer.parseInt(yesterdaybp.GetHeartrate()) - Integer.parseInt(intodaybp.GetHeartrate());
            todaychangepul.setText(String.valueOf(pulChange));
            todaychangepul.setTextColor(Color.GREEN);
            todaypulview.setImageResource(R.drawable.downward);
            todaypulview.setColorFilter(Color.GREEN);
            String percent = String.format("%.1f", (double) (pulChange * 100) / Integer.parseInt(yesterdaybp.GetHeartrate()));
            todaypercentchangepul.setText("(" + percent + "%" + ")");
            todaypercentchangepul.setTextColor(Color.GREEN);
        } else if (Integer.parseInt(yesterdaybp.GetHeartrate()) < Integer.parseInt(intodaybp.GetHeartrate())) {
            int pulChange = Integer.parseInt(intodaybp.GetHeartrate()) - Integer.parseInt(yesterdaybp.GetHeartrate());
            todaychangepul.setText(String.valueOf(pulChange));
            todaychangepul.setTextColor(Color.RED);
            todaypulview.setImageResource(R.drawable.upward);
            todaypulview.setColorFilter(Color.RED);
            String percent = String.format("%.1f", (double) (pulChange * 100) / Integer.parseInt(yesterdaybp.GetHeartrate()));
            todaypercentchangepul.setText("(" + percent + "%" + ")");
            todaypercentchangepul.setTextColor(Color.RED);
        }
    }
            //month



            TextView monthsys,monthchangesys,monthpercentchangesys,monthdia,monthchangedia,monthpercentchangedia,monthchangepuls,monthpercentchangepls;
            monthsys = v.findViewById(R.id.monthsys);
            monthchangesys=v.findViewById(R.id.monthchangesys);
            monthpercentchangesys=v.findViewById(R.id.monthpercentchangesys);
            ImageView monthsysview = v.findViewById(R.id.monthsysview);
            monthdia =v.findViewById(R.id.monthdia);
            monthchangedia=v.findViewById(R.id.monthchangedia);
            monthpercentchangedia=v.findViewById(R.id.monthpercentchangedia);
            ImageView monthdiaview = v.findViewById(R.id.monthdiaview);
            monthchangepuls=v.findViewById(R.id.monthchangepul);
            monthpercentchangepls=v.findViewById(R.id.monthpercentchangepul);
            ImageView monthpulview = v.findViewById(R.id.monthpulchangeview);
            LinearLayout month  = v.findViewById(R.id.month);
            TextView monthnotenough = v.findViewById(R.id.monthnotenough);

            // Average for the calendar month containing today, compared with the month one step
            // back.
            BloodPressure inmonthbp = db.GetAverageMonth(db.GetAllBpLogs(),new Date());
            Calendar lastmonth = Calendar.getInstance();
            // Calendar clamps the day to fit the month, so moving back from March 31 lands on
            // February 28 or 29, still inside the previous month.
            lastmonth.add(Calendar.MONTH,-1);
            BloodPressure lastmonthbp = db.GetAverageMonth(db.GetAllBpLogs(),lastmonth.getTime());



            monthsys.setText(inmonthbp.GetSystolic());
            monthdia.setText(inmonthbp.Getdiastolic());

            // As with the daily row, a zero systolic average in either month hides the monthly
            // comparison.
            if(Integer.parseInt(lastmonthbp.GetSystolic()) ==0 || Integer.parseInt(inmonthbp.GetSystolic()) == 0){
            month.setVisibility(View.GONE);
            monthnotenough.setVisibility(View.VISIBLE);
            }
            else {

            month.setVisibility(View.VISIBLE);
            monthnotenough.setVisibility(View.GONE);

            // The same green-down, red-up rules as the daily section, with last month's value as
            // the base for the percentage; equal values leave the views unchanged.
            if (Integer.parseInt(lastmonthbp.GetSystolic()) > Integer.parseInt(inmonthbp.GetSystolic())) {
            int sysChange = Integer.parseInt(lastmonthbp.GetSystolic()) - Integer.parseInt(inmonthbp.GetSystolic());
            monthchangesys.setText(String.valueOf(sysChange));
            monthchangesys.setTextColor(Color.GREEN);
            monthsysview.setImageResource(R.drawable.downward);
            monthsysview.setColorFilter(Color.GREEN);
            String percent = String.format("%.1f", (double) (sysChange * 100) / Integer.parseInt(lastmonthbp.GetSystolic()));
            monthpercentchangesys.setText("(" + percent + "%" + ")");
            monthpercentchangesys.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(lastmonthbp.GetSystolic()) < Integer.parseInt(inmonthbp.GetSystolic())) {
            int sysChange = Integer.parseInt(inmonthbp.GetSystolic()) - Integer.parseInt(lastmonthbp.GetSystolic());
            monthchangesys.setText(String.valueOf(sysChange));
            monthchangesys.setTextColor(Color.RED);
            monthsysview.setImageResource(R.drawable.upward);
            monthsysview.setColorFilter(Color.RED);
            String percent = String.format("%.1f", (double) (sysChange * 100) / Integer.parseInt(lastmonthbp.GetSystolic()));
            monthpercentchangesys.setText("(" + percent + "%" + ")");
            monthpercentchangesys.setTextColor(Color.RED);
            }

            if (Integer.parseInt(lastmonthbp.Getdiastolic()) > Integer.parseInt(inmonthbp.Getdiastolic())) {
            int diaChange = Integer.parseInt(lastmonthbp.Getdiastolic()) - Integer.parseInt(inmonthbp.Getdiastolic());
            monthchangedia.setText(String.valueOf(diaChange));
            monthchangedia.setTextColor(Color.GREEN);
            monthdiaview.setImageResource(R.drawable.downward);
            monthdiaview.setColorFilter(Color.GREEN);
            String percent = String.format("%.1f", (double) (diaChange * 100) / Integer.parseInt(lastmonthbp.Getdiastolic()));
            monthpercentchangedia.setText("(" + percent + "%" + ")");
            monthpercentchangedia.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(lastmonthbp.Getdiastolic()) < Integer.parseInt(inmonthbp.Getdiastolic())) {
            int diaChange = Integer.parseInt(inmonthbp.Getdiastolic()) - Integer.parseInt(lastmonthbp.Getdiastolic());
            monthchangedia.setText(String.valueOf(diaChange));
            monthchangedia.setTextColor(Color.RED);
            monthdiaview.setImageResource(R.drawable.upward);
            monthdiaview.setColorFilter(Color.RED);
            String percent = String.format("%.1f", (double) (diaChange * 100) / Integer.parseInt(lastmonthbp.Getdiastolic()));
            monthpercentchangedia.setText("(" + percent + "%" + ")");
            monthpercentchangedia.setTextColor(Color.RED);
            }

            if (Integer.parseInt(lastmonthbp.GetHeartrate()) > Integer.parseInt(inmonthbp.GetHeartrate())) {
            int pulChange = Integer.parseInt(lastmonthbp.GetHeartrate()) - Integer.parseInt(inmonthbp.GetHeartrate());
            monthchangepuls.setText(String.valueOf(pulChange));
            monthchangepuls.setTextColor(Color.GREEN);
            monthpulview.setImageResource(R.drawable.downward);
            monthpulview.setColorFilter(Color.GREEN);
            String percent = String.format("%.1f", (double) (pulChange * 100) / Integer.parseInt(lastmonthbp.GetHeartrate()));
            monthpercentchangepls.setText("(" + percent + "%" + ")");
            monthpercentchangepls.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(lastmonthbp.GetHeartrate()) < Integer.parseInt(inmonthbp.GetHeartrate())) {
            int pulChange = Integer.parseInt(inmonthbp.GetHeartrate()) - Integer.parseInt(lastmonthbp.GetHeartrate());
            monthchangepuls.setText(String.valueOf(pulChange));
            monthchangepuls.setTextColor(Color.RED);
            monthpulview.setImageResource(R.drawable.upward);
            monthpulview.setColorFilter(Color.RED);
            String percent = String.format("%.1f", (double) (pulChange * 100) / Integer.parseInt(lastmonthbp.GetHeartrate()));
            monthpercentchangepls.setText("(" + percent + "%" + ")");
            monthpercentchangepls.setTextColor(Color.RED);
                    }
                }


//                week

            TextView weeksys,weekchangesys,weekpercentchangesys,weekdia,weekchangedia,weekpercentchangedia,weekchangepul,weekpercentchangepul;
            LinearLayout week = v.findViewById(R.id.weekcontainer);
            TextView weeknotenough = v.findViewById(R.id.weeknotenough);
            weeksys = v.findViewById(R.id.weeksys);
            weekchangesys=v.findViewById(R.id.weekchangesys);
            weekpercentchangesys=v.findViewById(R.id.weekpercentchangesys);
            ImageView weeksysview = v.findViewById(R.id.weeksysview);
            weekdia = v.findViewById(R.id.weekdia);
            weekchangedia=v.findViewById(R.id.weekchangedia);
            weekpercentchangedia=v.findViewById(R.id.weekpercentchangedia);
            ImageView weekdiaview = v.findViewById(R.id.weekdiaview);
            weekchangepul=v.findViewById(R.id.weekchangepul);
            weekpercentchangepul=v.findViewById(R.id.weekpercentchangepul);
            ImageView weekpulview = v.findViewById(R.id.weekpulchangeview);



            // Week averages come from dedicated database queries given the current date, not from
            // the full list of logs.
            BloodPressure intweekbp= db.GetThisWeekAvg(new Date());
            BloodPressure lastweekbp = db.GetLastWeekAvg(new Date());



            // String.valueOf only passes the getter's text through here.
            weeksys.setText(String.valueOf(intweekbp.GetSystolic()));
            weekdia.setText(String.valueOf(intweekbp.Getdiastolic()));

            // A zero systolic average in either week hides the weekly comparison and shows the
            // not-enough message.
            if(Integer.parseInt(lastweekbp.GetSystolic()) ==0 || Integer.parseInt(intweekbp.GetSystolic()) == 0){
            week.setVisibility(View.GONE);
            weeknotenough.setVisibility(View.VISIBLE);
            }
            else {

            weeknotenough.setVisibility(View.GONE);
            week.setVisibility(View.VISIBLE);

            // The same arrow, color and percentage rules as above, measured against last week's
            // values.
            if (Integer.parseInt(lastweekbp.GetSystolic()) > Integer.parseInt(intweekbp.GetSystolic())) {
            int sysChange = Integer.parseInt(lastweekbp.GetSystolic()) - Integer.parseInt(intweekbp.GetSystolic());
            weekchangesys.setText(String.valueOf(sysChange));
            weekchangesys.setTextColor(Color.GREEN);
            weeksysview.setImageResource(R.drawable.downward);
            weeksysview.setColorFilter(Color.GREEN);
            String percent = String.format("%.1f", (double) (sysChange * 100) / Integer.parseInt(lastweekbp.GetSystolic()));
            weekpercentchangesys.setText("(" + percent + "%" + ")");
            weekpercentchangesys.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(lastweekbp.GetSystolic()) < Integer.parseInt(intweekbp.GetSystolic())) {
            int sysChange = Integer.parseInt(intweekbp.GetSystolic()) - Integer.parseInt(lastweekbp.GetSystolic());
            weekchangesys.setText(String.valueOf(sysChange));
            weekchangesys.setTextColor(Color.RED);
            weeksysview.setImageResource(R.drawable.upward);
            weeksysview.setColorFilter(Color.RED);
            String percent = String.format("%.1f", (double) (sysChange * 100) / Integer.parseInt(lastweekbp.GetSystolic()));
            weekpercentchangesys.setText("(" + percent + "%" + ")");
            weekpercentchangesys.setTextColor(Color.RED);
            }

            if (Integer.parseInt(lastweekbp.Getdiastolic()) > Integer.parseInt(intweekbp.Getdiastolic())) {
            int diaChange = Integer.parseInt(lastweekbp.Getdiastolic()) - Integer.parseInt(intweekbp.Getdiastolic());
            weekchangedia.setText(String.valueOf(diaChange));
            weekchangedia.setTextColor(Color.GREEN);
            weekdiaview.setImageResource(R.drawable.downward);
            weekdiaview.setColorFilter(Color.GREEN);
            String percent = String.format("%.1f", (double) (diaChange * 100) / Integer.parseInt(lastweekbp.Getdiastolic()));
            weekpercentchangedia.setText("(" + percent + "%" + ")");
            weekpercentchangedia.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(lastweekbp.Getdiastolic()) < Integer.parseInt(intweekbp.Getdiastolic())) {
            int diaChange = Integer.parseInt(intweekbp.Getdiastolic()) - Integer.parseInt(lastweekbp.Getdiastolic());
            weekchangedia.setText(String.valueOf(diaChange));
            weekchangedia.setTextColor(Color.RED);
            weekdiaview.setImageResource(R.drawable.upward);
            weekdiaview.setColorFilter(Color.RED);
            String percent = String.format("%.1f", (double) (diaChange * 100) / Integer.parseInt(lastweekbp.Getdiastolic()));
            weekpercentchangedia.setText("(" + percent + "%" + ")");
            weekpercentchangedia.setTextColor(Color.RED);
            }

            if (Integer.parseInt(lastweekbp.GetHeartrate()) > Integer.parseInt(intweekbp.GetHeartrate())) {
            int pulChange = Integer.parseInt(lastweekbp.GetHeartrate()) - Integer.parseInt(intweekbp.GetHeartrate());
            weekchangepul.setText(String.valueOf(pulChange));
            weekchangepul.setTextColor(Color.GREEN);
            weekpulview.setImageResource(R.drawable.downward);
            weekpulview.setColorFilter(Color.GREEN);
            String percent = String.format("%.1f", (double) (pulChange * 100) / Integer.parseInt(lastweekbp.GetHeartrate()));
            weekpercentchangepul.setText("(" + percent + "%" + ")");
            weekpercentchangepul.setTextColor(Color.GREEN);
            } else if (Integer.parseInt(lastweekbp.GetHeartrate()) < Integer.parseInt(intweekbp.GetHeartrate())) {
            int pulChange = Integer.parseInt(intweekbp.GetHeartrate()) - Integer.parseInt(lastweekbp.GetHeartrate());
            weekchangepul.setText(String.valueOf(pulChange));
            weekchangepul.setTextColor(Color.RED);
            weekpulview.setImageResource(R.drawable.upward);
            weekpulview.setColorFilter(Color.RED);
            String percent = String.format("%.1f", (double) (pulChange * 100) / Integer.parseInt(lastweekbp.GetHeartrate()));
            weekpercentchangepul.setText("(" + percent + "%" + ")");
            weekpercentchangepul.setTextColor(Color.RED);
                    }
                }

        // All views are filled before the root is returned, so the screen shows final values on
        // first draw.
        return v;
    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * After each close, another ad is requested while ads are still enabled, so the button can
     * offer a video again.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if(sharedPreferences.getBoolean("isdisabled",true)) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded),
                    new AdRequest.Builder().build());
        }
    }

    /**
     * Runs when the viewer earns the reward; it turns ads off, schedules them to come back, and
     * reloads the screen.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

        // commit writes the flag synchronously, so the restarted activity below already reads
        // false.
        sharedPreferences.edit().putBoolean("isdisabled",false).commit();

        // The broadcast to AdReceiver is what runs once the 12 hours are up.
        Intent adservice = new Intent(getContext(),AdReceiver.class);
        // A fixed request code lets a later getBroadcast call with an equal intent find this same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),234324243,adservice,0);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // 12 * 60 * 60 * 1000 = 43,200,000 ms after now, on the wall clock, waking the device if
        // it is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+12*60*60*1000,pendingIntent);

        // Finishes the activity and starts it again with its own intent, so every screen is
        // rebuilt with the flag now false and the noads button hidden.
        Intent myintent = getActivity().getIntent();
        getActivity().finish();
        startActivity(myintent);

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Counts every log into five range buckets, draws them as a pie, and passes bucket totals to
     * setStatData; it relies on db, totalRecords, pieChart and fssND having been set.
     */
    void setPie(){
        // Clearing first stops old slices from staying on screen if the method returns early.
        pieChart.clear();
        // Without a context the color and string lookups below cannot run, so the method does
        // nothing further.
        if (getContext() == null)
            return;
        // One counter per BPRangeMatch result, indexed 0 to 4.
        int[] pieData = {0,0,0,0,0};


        // With no logs, the placeholder image replaces the chart and all three episode totals are
        // shown as 0.
        if(totalRecords==0){

            pieChart.setVisibility(View.GONE);
            fssND.setVisibility(View.VISIBLE);
            fssND.setImageResource(R.drawable.nd);

            setStatData(0,0,0);
        }
        else {
            List<Integer> bpEpisodes = new ArrayList<>();
            int i=0;

            // Each log's systolic and diastolic text is parsed and bucketed; e.g. 150/85 gives
            // index 1 and increments pieData[1].
            for (BloodPressure t : db.GetAllBpLogs()){
                int pie = Integer.parseInt(t.GetSystolic());
                int pie2 = Integer.parseInt(t.Getdiastolic());
                pieData[BPRangeMatch(pie,pie2)]++;
                i++;
            }
            // The chart is shown first, then hidden again below if the loop found no logs to
            // count.
            pieChart.setVisibility(View.VISIBLE);
            fssND.setVisibility(View.GONE);
            // i counts the logs seen in this pass; if it is 0, the same empty state as above is
            // shown.
            if(i==0){
                pieChart.setVisibility(View.GONE);
                fssND.setVisibility(View.VISIBLE);
                fssND.setImageResource(R.drawable.nd);
                setStatData(0,0,0);
                return;
            }
            // Slices are added in reverse bucket order, index 4 first, and an empty bucket gets a
            // blank label so selecting it shows no range name.
            List<PieEntry> pieEntries = new ArrayList<>();

            pieEntries.add(new PieEntry(pieData[4],pieData[4] == 0 ? "" : getString(R.string.gpaphPie0)));
            pieEntries.add(new PieEntry(pieData[3],pieData[3] == 0 ? "" : getString(R.string.gpaphPie1)));
            pieEntries.add(new PieEntry(pieData[2],pieData[2] == 0 ? "" : getString(R.string.gpaphPie2)));
            pieEntries.add(new PieEntry(pieData[1],pieData[1] == 0 ? "" : getString(R.string.gpaphPie3)));
            pieEntries.add(new PieEntry(pieData[0],pieData[0] == 0 ? "" : getString(R.string.gpaphPie4)));



            // Entries with a count of 0 still take part in the data set, but the formatter hides
            // their value text.
            IPieDataSet pieDataSet = new PieDataSet(pieEntries,"");

            // Colors are matched to slices by position, so the first color goes to bucket 4 and
            // the last to bucket 0; changing one order means changing the other.
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(ContextCompat.getColor(getContext(),R.color.pressureLevem2));
            colors.add(ContextCompat.getColor(getContext(),R.color.pressureLeve0));
            colors.add(ContextCompat.getColor(getContext(),R.color.colorYellow));
            colors.add(ContextCompat.getColor(getContext(),R.color.pressureLevep1));
            colors.add(ContextCompat.getColor(getContext(),R.color.pressureLevep2));

            ((PieDataSet) pieDataSet).setColors(colors);
            pieDataSet.setValueTextColor(Color.WHITE);
            pieDataSet.setValueTextSize(13f);


            // Value text size and color are set on the PieData as well, and these apply to all its
            // data sets.
            PieData pie_data = new PieData(pieDataSet);
            pie_data.setValueTextSize(13f);
            pie_data.setValueTextColor(ContextCompat.getColor(getContext(),R.color.colorWhite));
            // Shows each slice as a whole-number share of totalRecords; e.g. 3 of 12 logs gives 3
            // * 100 / 12 = "25%".
            pie_data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if(value==0) return "";
                    else return String.format(Locale.US,"%.0f%%",value*100/totalRecords);
                }
            });
            // The data is attached before the display options and listener are set, and invalidate
            // below redraws the chart.
            pieChart.setData(pie_data);


            // Legend, description and slice labels are turned off, so a range name appears only in
            // the center text when a slice is selected.
            pieChart.getLegend().setEnabled(false);
            pieChart.getDescription().setEnabled(false);
            pieChart.setDrawSliceText(false);
            //Handler
            pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                // Center text shows the selected slice's share and label on two lines; e.g. 3 of
                // 12 gives "25%" over the range name.
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    pieChart.setCenterText(String.format(Locale.US, "%.0f%%\n%s", e.getY() * 100 / totalRecords,((PieEntry)e).getLabel()));
                }

                @Override
                public void onNothingSelected() {
                    // Clears the center text when the selection is removed.
                    pieChart.setCenterText("");
                }
            });

            //Animate

            pieChart.animateX(500);
            // Both animation calls use 500 ms.
            pieChart.animateY(500);
            pieChart.invalidate();


            // The first total is bucket 3, the second adds buckets 0, 1 and 2, and the third is
            // bucket 4.
            setStatData(pieData[3],pieData[0]+pieData[1]+pieData[2],pieData[4]);
        }
    }

    /**
     * Puts each count into the same format string, with Locale.US, and writes one count to each
     * fssM label.
     */
    private void setStatData(int lowBpEpisode, int highBpEpisode, int hypotensionEpisode){


        // The format string comes from resources and must hold exactly one integer placeholder for
        // the count.
        fssM1.setText(String.format(Locale.US, getString(R.string.fssM), lowBpEpisode));
        fssM2.setText(String.format(Locale.US, getString(R.string.fssM), highBpEpisode));
        fssM3.setText(String.format(Locale.US, getString(R.string.fssM), hypotensionEpisode));

    }

    /**
     * Formatter that shows a raw value with a percent sign, without dividing by a total, and
     * leaves zero values blank; setPie uses its own formatter instead.
     */
    class PercentValueFormatter extends ValueFormatter{

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            if(value ==0) return "";

            return String.format(Locale.US, "%.0f%%", value);

        }
    }

    /**
     * Puts a reading in one of five ranges, checked from highest to lowest; either value on its
     * own is enough to reach a range. E.g. 130/95: 130 > 160 and 95 > 100 both fail, then 95 > 90
     * gives 1. 100/70 gives 3 and 90/60 gives 4.
     */
    public static int BPRangeMatch(int stolic, int diatolic){
        // The bounds are strict, so a reading of exactly 160/100 falls through to the next check,
        // where 160 > 140 gives 1.
        if(stolic > 160 || diatolic > 100)
            return 0;
        else if (stolic > 140 || diatolic > 90)
            return 1;
        else if (stolic > 120 || diatolic > 80)
            return 2;
        else if (stolic > 90 || diatolic > 60)
            return 3;
        else
            return 4;
    }

}
