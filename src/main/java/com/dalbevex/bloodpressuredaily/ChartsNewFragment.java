/*
 * Shows stored blood pressure readings as a line chart with systolic, diastolic and pulse lines,
 * and offers a rewarded video ad that turns ads off. onCreateView loads every reading from
 * DatabaseHandler, wires the legend toggle, the three series check boxes and the All, Day, Week
 * and Month buttons, then calls InitMonthGraph. Each filter button replaces the shared Bplogs list
 * and the today flag before calling InitMonthGraph, which styles the chart and calls setData to
 * rebuild set1, set2 and set3 from Bplogs. The check boxes act on whichever data sets the latest
 * rebuild created. A completed ad clears the "isdisabled" preference, sets a broadcast alarm and
 * restarts the activity.
 */
package com.dalbevex.bloodpressuredaily;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own rewarded video listener: onCreateView registers it with the ad, so the
 * callbacks at the end of the class receive the ad's events.
 */
public class ChartsNewFragment extends Fragment implements RewardedVideoAdListener {
    ArrayList<String> labels;
    /**
     * Holds the readings being charted. Each filter button reloads it, and setData reverses it in
     * place, so it must be freshly loaded before every InitMonthGraph call or the order flips
     * back.
     */
    List<BloodPressure> Bplogs;
    /**
     * When true, the x labels show each reading's time of day; when false, its day and month.
     */
    boolean today;
    Button btnAll, btnDay, btnWeek, btnMonth;
    CheckBox checksys, checkdia, checkpul;
    private DatabaseHandler db;
    ImageView noads, legend;
    LinearLayout legendbox, noData;
    SharedPreferences sharedPreferences;
    /**
     * True while the legend box is hidden; each tap on the legend icon flips it, and the timed
     * hide sets it back to true.
     */
    boolean leg;
    /**
     * Filled by setData: set1 holds diastolic, set2 systolic and set3 pulse. Each rebuild replaces
     * all three objects, and the check box listeners read these fields at event time, so they
     * always act on the latest sets.
     */
    LineDataSet set1;
    LineDataSet set2;
    LineDataSet set3;
    // Runs the delayed hide of the legend box.
    final Handler handler = new Handler();

    private RewardedVideoAd mRewardedVideoAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chartsnew, container, false);
        db = new DatabaseHandler(getContext());
        // This first load only decides between the chart and the empty-data view below; the list
        // is loaded again before the first draw.
        Bplogs = db.GetAllBpLogs();
        mChartMonth = rootView.findViewById(R.id.linechartDay);
        noData = rootView.findViewById(R.id.noDataData);
        // The choice is made once, against all readings. The filter buttons do not change these
        // two views.
        if(Bplogs.size()==0)
        {
            mChartMonth.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        else {
            mChartMonth.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }


        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        sharedPreferences = getContext().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // The flag counts as true when unset. While it is true an ad is loaded ahead of time so
        // the dialog's Watch button has one to show; onRewarded sets it to false.
        if(sharedPreferences.getBoolean("isdisabled", true))
        {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded),
                    new AdRequest.Builder().build());
        }
        noads = rootView.findViewById(R.id.noads);
        // While the flag is false the ad button is hidden, so the reward dialog cannot be opened.
        if(!sharedPreferences.getBoolean("isdisabled", true))
        {
            noads.setVisibility(View.GONE);
        }
        noads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The positive button plays the loaded ad. The reward itself arrives later through
                // onRewarded, not from this click.
                final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setCancelable(true);
                alertDialog.setTitle("Remove ads for 12 hours?");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Watch Video Ad", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mRewardedVideoAd.show();
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();


            }
        });
        legend = rootView.findViewById(R.id.legeng);
        legendbox = rootView.findViewById(R.id.legendcheck);
        // The legend box starts out treated as hidden, so the first tap opens it.
        leg = true;
        legend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening darkens the icon and arms the timed hide. A second tap closes the box at
                // once with the same three steps the timed hide takes: hide, black tint, leg back
                // to true.
                if (leg == true) {
                    legendbox.setVisibility(View.VISIBLE);
                    leg = false;
                    legend.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorDarkGrey), android.graphics.PorterDuff.Mode.MULTIPLY);
                    // hide the legend again after five seconds; a hide still pending from an
                    // earlier opening is dropped, so it cannot close the box opened now
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            legendbox.setVisibility(View.GONE);
                            legend.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlack), android.graphics.PorterDuff.Mode.MULTIPLY);
                            leg = true;
                        }
                    }, 5000);
                } else {
                    legendbox.setVisibility(View.GONE);
                    legend.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlack), android.graphics.PorterDuff.Mode.MULTIPLY);
                    leg = true;
                }
            }
        });

        checksys = rootView.findViewById(R.id.checksys);
        checkdia = rootView.findViewById(R.id.checkdia);
        checkpul = rootView.findViewById(R.id.checkpul);
        // Box names and set numbers do not line up: checksys drives set2 (systolic), checkdia set1
        // (diastolic) and checkpul set3 (pulse). Each listener hides or shows both the line and
        // its value labels, then invalidate redraws the chart.
        checksys.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    set2.setVisible(true);
                    set2.setDrawValues(true);
                } else {
                    set2.setVisible(false);
                    set2.setDrawValues(false);
                }
                mChartMonth.invalidate();
            }
        });
        checkdia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    set1.setVisible(true);
                    set1.setDrawValues(true);
                } else {
                    set1.setVisible(false);
                    set1.setDrawValues(false);
                }
                mChartMonth.invalidate();
            }
        });
        checkpul.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    set3.setVisible(true);
                    set3.setDrawValues(true);
                } else {
                    set3.setVisible(false);
                    set3.setDrawValues(false);
                }
                mChartMonth.invalidate();
            }
        });


        today = false;
        btnAll = rootView.findViewById(R.id.all);
        btnDay = rootView.findViewById(R.id.day);
        btnWeek = rootView.findViewById(R.id.week);
        btnMonth = rootView.findViewById(R.id.month);
        // The list is reloaded so setData reverses a fresh copy from the database. The All view is
        // the default and uses date labels, since today is false.
        Bplogs = db.GetAllBpLogs();
        InitMonthGraph();
        // Every filter button follows the same order: replace Bplogs, set today, rebuild the
        // chart, mark its own button as selected and grey the others, then tick all three boxes.
        // New data sets start visible, so ticking keeps boxes and lines in step; a box that is
        // already ticked fires no listener.
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bplogs = db.GetAllBpLogs();
                today = false;
                InitMonthGraph();
                mChartMonth.invalidate();
                btnAll.setBackgroundResource(R.drawable.buttond);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                btnWeek.setBackgroundResource(R.drawable.buttongrey);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                checkdia.setChecked(true);
                checkpul.setChecked(true);
                checksys.setChecked(true);


            }
        });
        btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatabaseHandler works out the range from the date passed, here the current
                // moment; the Week and Day buttons do the same.
                Bplogs = db.getMonthBpLogs(new Date());
                today = false;
                InitMonthGraph();
                mChartMonth.invalidate();
                btnMonth.setBackgroundResource(R.drawable.buttond);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                btnWeek.setBackgroundResource(R.drawable.buttongrey);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                checkdia.setChecked(true);
                checkpul.setChecked(true);
                checksys.setChecked(true);




            }
        });
        btnDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bplogs = db.getTodayBpLogs(new Date());
                // Only the Day view sets today, so its labels show the time of day instead of the
                // date.
                today = true;
                InitMonthGraph();
                mChartMonth.invalidate();

                btnDay.setBackgroundResource(R.drawable.buttond);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                btnWeek.setBackgroundResource(R.drawable.buttongrey);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                checkdia.setChecked(true);
                checkpul.setChecked(true);
                checksys.setChecked(true);

            }
        });

        btnWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bplogs = db.getWeekBpLogs(new Date());
                today = false;
                InitMonthGraph();
                mChartMonth.invalidate();
                btnWeek.setBackgroundResource(R.drawable.buttond);
                btnAll.setBackgroundResource(R.drawable.buttongrey);
                btnDay.setBackgroundResource(R.drawable.buttongrey);
                btnMonth.setBackgroundResource(R.drawable.buttongrey);
                checkdia.setChecked(true);
                checkpul.setChecked(true);
                checksys.setChecked(true);

            }
        });


        return rootView;
    }

    /**
     * Marker that displays the y value of a touched entry.
     */
    public class CustomMarkerView extends MarkerView {

        /**
         * Java runs field initializers after super(context, layoutResource) returns, and that
         * constructor has already inflated the layout, so this lookup finds the view.
         */
        private TextView tvContent = findViewById(R.id.tvContent);

        public CustomMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
        }

        // callbacks everytime the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            tvContent.setText("" + e.getY()); // set the entry-value as the display text

        }
    }


    /**
     * The chart used by every filter. onCreateView assigns it from the layout before
     * InitMonthGraph first runs; InitMonthGraph would fail on a null chart.
     */
    private LineChart mChartMonth;

    /**
     * Rebuilds and restyles the chart from the current Bplogs and today values. Each call replaces
     * the data, replays the animation and resets any zoom or pan.
     */
    public void InitMonthGraph() {
        // Both listeners are registered again on every call. Their callbacks do nothing, so
        // touches only drive the chart's own drag and zoom.
        mChartMonth.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        mChartMonth.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
            }

            @Override
            public void onNothingSelected() {
            }
        });
        mChartMonth.setDrawGridBackground(false);
        // setData runs before the axis styling below, so the position and colour set here override
        // those setData sets: the x axis ends up at the bottom with black labels.
        setData();
        Legend l = mChartMonth.getLegend();
        l.setTextColor(Color.BLACK);
        l.setForm(Legend.LegendForm.CIRCLE);
        mChartMonth.setTouchEnabled(true);
        mChartMonth.setDragEnabled(true);
        mChartMonth.setScaleEnabled(true);
        mChartMonth.setScaleXEnabled(true);
        mChartMonth.setScaleYEnabled(true);
        // Two dashed reference lines are drawn behind the data: one at y = 120 labelled Systolic
        // and one at y = 80 labelled Diastolic.
        LimitLine systolic = new LimitLine(120f, "Systolic");
        systolic.setLineWidth(1f);
        systolic.enableDashedLine(10f, 10f, 0f);
        systolic.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        systolic.setTextSize(10f);
        systolic.setTextColor(getResources().getColor(R.color.colorBlueLight));
        systolic.setLineColor(getResources().getColor(R.color.colorBlueLight));

        LimitLine diastolic = new LimitLine(80f, "Diastolic");
        diastolic.setLineWidth(1f);
        diastolic.setLineColor(getResources().getColor(R.color.colorBlueLight));
        diastolic.setTextColor(getResources().getColor(R.color.colorBlueLight));
        diastolic.enableDashedLine(10f, 10f, 0f);
        diastolic.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        diastolic.setTextSize(10f);


        YAxis leftAxis = mChartMonth.getAxisLeft();
        XAxis x = mChartMonth.getXAxis();
        x.setAvoidFirstLastClipping(false);
        x.setTextColor(Color.BLACK);
        // Limit lines are cleared first because this method runs on every filter press. Without
        // the clear, each press would add another pair.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(systolic);
        leftAxis.addLimitLine(diastolic);
        // The y axis starts at 0 rather than near the smallest reading.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);

        mChartMonth.getAxisRight().setEnabled(false);
        mChartMonth.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChartMonth.setBackgroundResource(R.color.colorWhite);
        // The one-second, left-to-right reveal replays on every rebuild.
        mChartMonth.animateX(1000, Easing.Linear);
        mChartMonth.setScaleMinima(0f, 0f);
        mChartMonth.getDescription().setEnabled(false);
        // fitScreen drops any zoom or pan left over from the previous view.
        mChartMonth.fitScreen();
        mChartMonth.setGridBackgroundColor(Color.BLACK);
        mChartMonth.setNoDataText("Add Blood Pressure data to show chart");
        mChartMonth.invalidate();


    }

    /**
     * Turns Bplogs into three series with one entry per reading, plus a parallel list of x labels
     * that the axis formatter looks up by index.
     */
    private void setData() {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();

        // sdf must match the stored date text. outFormat produces day-and-month labels and time
        // produces hour-and-minute labels with AM or PM.
        final SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM");
        final SimpleDateFormat time = new SimpleDateFormat("hh:mm aa");
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        // Reverses the shared list in place, not a copy, so the chart runs in the opposite order
        // to the database result. A second call on the same list would restore the original order.
        Collections.reverse(Bplogs);
        // count becomes the x value, so readings are spaced evenly by position, not by time: the
        // third reading sits at x = 2 whatever its date.
        int count = 0;
        for (BloodPressure bp : Bplogs) {
            Date date = null;

            if (today) {
                try {
                    // A stored date that does not match "dd/MM/yyyy hh:mm aa", such as one saved
                    // under another language, leaves date null; the point is then labelled with
                    // its stored text.
                    date = sdf.parse(bp.GetDateTime());
                } catch (ParseException e) {
                }
                String a = date == null ? bp.GetDateTime() : time.format(date);
                xVals.add(a);
            } else {
                try {
                    // Same fallback as the Day branch: an unparsable date keeps its stored text as
                    // the label.
                    date = sdf.parse(bp.GetDateTime());
                } catch (ParseException e) {
                }
                String inActiveDate = date == null ? bp.GetDateTime() : outFormat.format(date);
                xVals.add(inActiveDate);
            }
            // Values are stored as text and parsed here, and a value that is not a number throws
            // NumberFormatException, which this method does not catch. The x of each entry matches
            // its index in xVals, so entry 2 is labelled xVals.get(2).
            yVals1.add(new Entry(count, Float.parseFloat(bp.Getdiastolic())));
            yVals2.add(new Entry(count, Float.parseFloat(bp.GetSystolic())));
            yVals3.add(new Entry(count, Float.parseFloat(bp.GetHeartrate())));
            count++;

        }

        XAxis xAxis = mChartMonth.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setTextColor(Color.rgb(255, 192, 56));
        xAxis.setCenterAxisLabels(true);
        // Granularity 1 keeps axis labels on whole indices, which the formatter below turns into
        // xVals positions.
        xAxis.setGranularity(1f);
        // An x value is truncated to an index. With three readings, 1.0 gives xVals.get(1), while
        // 3.0 is past the end and gives an empty label; so does any value of -1 or lower.
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                if (xVals == null || xVals.size() == 0)
                    return "";
                else {
                    int a = (int) value;
                    if (a < 0 || a >= xVals.size()) {
                        return "";
                    } else {
                        return xVals.get(a);
                    }
                }
            }

        });
        set2 = new LineDataSet(yVals2, "Systolic");
        set2.setColor(Color.RED);
        set2.setCircleColor(Color.RED);
        set2.setLineWidth(2f);
        set2.setCircleRadius(5f);
        set2.setCircleHoleRadius(3f);
        set2.setDrawCircleHole(true);
        set2.setCircleHoleColor(Color.WHITE);
        set2.setValueTextSize(14f);
        set2.setValueTextColor(Color.BLACK);
        set2.setDrawValues(true);
        set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // Values print as whole numbers by truncation, so 120.7 shows as 120; the other two sets
        // format the same way.
        set2.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });

        set3 = new LineDataSet(yVals3, "Pulse");
        set3.setColor(Color.parseColor("#ff136ba8"));
        set3.setCircleColor(Color.parseColor("#ff136ba8"));
        set3.setLineWidth(2f);
        set3.setCircleRadius(5f);
        set3.setCircleHoleRadius(3f);
        set3.setDrawCircleHole(true);
        set3.setCircleHoleColor(Color.WHITE);
        set3.setValueTextSize(14f);
        set3.setValueTextColor(Color.BLACK);
        set3.setDrawValues(true);
        set3.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set3.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });

        // Diastolic uses horizontal Bezier smoothing, while the other two series use the cubic
        // mode.
        set1 = new LineDataSet(yVals1, "Diastolic");
        set1.setColor(Color.parseColor("#ff43d02b"));
        set1.setCircleColor(Color.parseColor("#ff43d02b"));
        set1.setLineWidth(2f);
        set1.setCircleRadius(5f);
        set1.setDrawCircleHole(true);
        set1.setCircleHoleRadius(3f);
        set1.setCircleHoleColor(Color.WHITE);
        set1.setValueTextSize(14f);
        set1.setValueTextColor(Color.BLACK);
        set1.setDrawValues(true);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });

        // The sets are added in this order, systolic, diastolic, pulse, and the legend lists them
        // in the same order.
        ArrayList<ILineDataSet> dataSet = new ArrayList<>();
        dataSet.add(set2);
        dataSet.add(set1);
        dataSet.add(set3);
        LineData data = new LineData(dataSet);

        // set data
        mChartMonth.setData(data);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // A pending legend hide must not run once the view and the context are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

    @Override
    public void onRewardedVideoAdClosed() {
        // A rewarded ad must be loaded again after it has been shown. The next one is loaded here,
        // but only while ads are still enabled.
        if (sharedPreferences.getBoolean("isdisabled", true)) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded),
                    new AdRequest.Builder().build());
        }

    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Reward the user: disable ads and schedule AdReceiver to fire in 12 hours.
        sharedPreferences.edit().putBoolean("isdisabled", false).commit();
        // The flag was written with commit, which finishes before the alarm is set and the
        // activity restarts, so the rebuilt fragment reads false and hides the ad button.
        Intent myIntent = new Intent(getContext(), AdReceiver.class);
        // The request code is fixed and no flags are passed, so a later reward yields a matching
        // PendingIntent, and set then replaces the earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 234324243, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        // 1000 * 60 * 60 * 12 = 43,200,000 ms, which is twelve hours and fits in an int. It is
        // added to the current wall-clock time, and RTC_WAKEUP lets the alarm fire while the
        // device sleeps.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 60 * 12), pendingIntent);
        // Finishing and restarting with the same intent rebuilds the activity and this fragment,
        // so onCreateView runs again and reads the cleared flag.
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

}
