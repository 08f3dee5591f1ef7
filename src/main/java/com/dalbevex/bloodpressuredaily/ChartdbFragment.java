/*
 * Draws three line charts, one each for systolic pressure, diastolic pressure and pulse, from the
 * readings returned by DatabaseHandler.GetAllBpLogs. onCreate prepares the database handler and
 * the date formats. onCreateView loads the readings, sizes mDateStrings to match, shows a
 * placeholder point on each chart, and sets up the tooltips and six text switchers; it calls
 * makeCharts only when there is at least one reading. makeCharts turns the readings into float
 * series and fills mDateStrings by position, and tapping a point shows the date and time stored at
 * that entry's index under the matching chart.
 */
package com.dalbevex.bloodpressuredaily;

import android.animation.PropertyValuesHolder;
import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.db.chart.animation.Animation;
import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.LineSet;
import com.db.chart.tooltip.Tooltip;
import com.db.chart.util.Tools;
import com.db.chart.view.LineChartView;
import com.google.android.gms.ads.AdRequest;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ChartdbFragment extends Fragment {

    private AdRequest adRequest;
    /**
     * Chart labels are formatted with no decimals, so a value of 120.0 is labelled "120".
     */
    private final DecimalFormat decimalFormatGraficos = new DecimalFormat("0");
    /**
     * Readings in the order the database returns them; position i becomes the point labelled i+1
     * on every chart.
     */
    List<BloodPressure> Bplogs;
    private DatabaseHandler db;
    private Boolean primeraActualizacion;
    private ContentResolver resolver;
    /**
     * sdf reads stored date-times (day/month/year, 12-hour clock, AM/PM marker). sdfAMostrar
     * rewrites them as the date alone, and sdfSoloHora as the hour without a leading zero plus the
     * marker. No locale is given, so the AM/PM text is matched in the device's default locale.
     */
    private SimpleDateFormat sdf, sdfSinHoras, sdfAMostrar, sdfSoloHora;
    private Calendar calendar;
    /**
     * One tooltip per chart, in the order systolic, diastolic, pulse, each inflated from its own
     * layout.
     */
    private Tooltip mTip, mTipD, mTipP;
    private TextSwitcher TSFechaSistolica, TSFechaDiastolica, TSFechaPulso, TSHoraSistolica, TSHoraDiastolica, TSHoraPulso;
    private boolean estaDescartado;
    /**
     * Parallel to Bplogs: entry i holds the DateTime of the point at index i, which the click
     * listeners read back.
     */
    String[] mDateStrings;
    private LineChartView graficaS, graficaD, graficaP;
    /**
     * A single point with an empty label and value 0, drawn before real data arrives.
     */
    private LineSet initData;
    /**
     * Shared by all six text switchers; each switcher calls it to build the TextViews it flips
     * between.
     */
    private ViewSwitcher.ViewFactory mFactory = new TextViewFactory();

    public ChartdbFragment() {
    }

    /**
     * Needs a non-empty Bplogs, since it reads the last reading. It also needs an mDateStrings at
     * least as long as Bplogs; onCreateView sets up both.
     */
    public  void makeCharts(){
        // In valores and entrada, row 0 is systolic, row 1 diastolic and row 2 pulse.
        String[][] nombres = new String[3][Bplogs.size()];
        LineSet[] entrada = new LineSet[3];
        float[][] valores = new float[3][Bplogs.size()];
        int contador;
        for (contador = 0; contador < Bplogs.size(); contador++)
        {
            // X labels are 1-based positions: three readings give "1", "2", "3".
            nombres[0][contador] = Integer.toString(contador+1);
            nombres[1][contador] = Integer.toString(contador+1);
            nombres[2][contador] = Integer.toString(contador+1);
        }
        contador = 0;
        for (BloodPressure ls : Bplogs){
            // Each value must be text Float.parseFloat accepts. A NumberFormatException is not
            // caught here and ends the call before the charts are reset.
            valores[0][contador] = Float.parseFloat(ls.GetSystolic());
            valores[1][contador] = Float.parseFloat(ls.Getdiastolic());
            valores[2][contador] = Float.parseFloat(ls.GetHeartrate());
            mDateStrings[contador] = ls.GetDateTime();
            contador++;
        }

        // All three sets use the same label row, so point i sits at the same x position on every
        // chart.
        entrada[0] = new LineSet(nombres[0], valores[0]);
        entrada[1] = new LineSet(nombres[0], valores[1]);
        entrada[2] = new LineSet(nombres[0], valores[2]);
        // Clears the placeholder set added in onCreateView so it isn't drawn beside the real data.
        graficaS.reset();
        graficaD.reset();
        graficaP.reset();
        entrada[0].setColor(Color.parseColor("#de6170"))
                .setGradientFill(new int[]{Color.parseColor("#b92825"), Color.parseColor("#e71b34")}, null)
                .setDotsColor(Color.parseColor("#ffffff"))
                .setThickness(4);
        // The last reading in the list seeds the date and time shown under all three charts. If it
        // fails to parse, the trace is printed, the switchers keep their text and the charts are
        // still drawn.
        String ultimaFecha = Bplogs.get(Bplogs.size() - 1).GetDateTime();
        try {
            String SFechA = sdfAMostrar.format(sdf.parse(ultimaFecha));
            String SHoraA = sdfSoloHora.format(sdf.parse(ultimaFecha));
            TSFechaSistolica.setText(SFechA);
            TSHoraSistolica.setText(SHoraA);
            TSFechaDiastolica.setText(SFechA);
            TSHoraDiastolica.setText(SHoraA);
            TSFechaPulso.setText(SFechA);
            TSHoraPulso.setText(SHoraA);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        graficaS.addData(entrada[0]);
        graficaS.setLabelsFormat(decimalFormatGraficos);
        graficaS.setTooltips(mTip);
        // The listener indexes mDateStrings by entry position, which lines up only because the set
        // was built in Bplogs order.
        graficaS.setOnEntryClickListener(new SystolicEntryClickListener());

        entrada[1].setColor(Color.parseColor("#f87161"))
                .setGradientFill(new int[]{Color.parseColor("#bc3c2e"), Color.parseColor("#f85441")}, null)
                .setDotsColor(Color.parseColor("#ffffff"))
                .setThickness(4);
        graficaD.addData(entrada[1]);
        graficaD.setLabelsFormat(decimalFormatGraficos);
        graficaD.setTooltips(mTipD);
        graficaD.setOnEntryClickListener(new DiastolicEntryClickListener());


        entrada[2].setColor(Color.parseColor("#ff9a40"))
                .setGradientFill(new int[]{Color.parseColor("#cd6000"), Color.parseColor("#ff7800")}, null)
                .setDotsColor(Color.parseColor("#ffffff"))
                .setThickness(4);
        graficaP.addData(entrada[2]);
        graficaP.setLabelsFormat(decimalFormatGraficos);
        graficaP.setTooltips(mTipP);
        graficaP.setOnEntryClickListener(new PulseEntryClickListener());

        Animation animacion = new Animation();
        animacion.setInterpolator(new BounceInterpolator());
        graficaS.show(animacion);
        Animation animacion2 = new Animation();
        animacion2.setInterpolator(new BounceInterpolator());
        graficaD.show(animacion2);
        Animation animacion3 = new Animation();
        animacion3.setInterpolator(new BounceInterpolator());
        graficaP.show(animacion3);
        estaDescartado = false;
    }

    /**
     * Runs before onCreateView, which depends on db and the formats created here; getContext() is
     * non-null because the fragment is already attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolver = getContext().getContentResolver();
        db = new DatabaseHandler(getContext());
        sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        sdfSinHoras = new SimpleDateFormat("yyyy-MM-dd");
        sdfAMostrar = new SimpleDateFormat("dd/MM/yyyy");
        sdfSoloHora = new SimpleDateFormat("h:mm a");
        primeraActualizacion = Boolean.FALSE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager adds the returned view.
        View v = inflater.inflate(R.layout.fragment_chartdb, container, false);
        // Reloaded each time the view is created, so readings added elsewhere appear when the view
        // is rebuilt.
        Bplogs = db.GetAllBpLogs();
        // Sized once to the loaded count; makeCharts writes one date per reading into it.
        mDateStrings = new String[Bplogs.size()];
        graficaS = v.findViewById(R.id.chartS);
        graficaD = v.findViewById(R.id.chartD);
        graficaP = v.findViewById(R.id.chartP);
        initData = new LineSet(new String[]{""},new float[]{0});

        // Each tooltip is 58 x 25 dp and scales about a pivot 65/2 = 32.5 dp across and 25 dp
        // down, its bottom edge. It fades and scales in and out over 200 ms.
        mTip = new Tooltip(getContext(), R.layout.entrada_grafica_tooltip, R.id.textoTooltip);
        mTip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        mTip.setDimensions((int) Tools.fromDpToPx(58), (int) Tools.fromDpToPx(25));
        mTip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f)).setDuration(200);
        mTip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f)).setDuration(200);
        mTip.setPivotX(Tools.fromDpToPx(65) / 2);
        mTip.setPivotY(Tools.fromDpToPx(25));

        mTipD = new Tooltip(getContext(), R.layout.entrada_grafica_tooltipd , R.id.textoTooltip);
        mTipD.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        mTipD.setDimensions((int) Tools.fromDpToPx(58), (int) Tools.fromDpToPx(25));
        mTipD.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f)).setDuration(200);
        mTipD.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f)).setDuration(200);
        mTipD.setPivotX(Tools.fromDpToPx(65) / 2);
        mTipD.setPivotY(Tools.fromDpToPx(25));

        mTipP = new Tooltip(getContext(), R.layout.entrada_grafica_tooltipp , R.id.textoTooltip);
        mTipP.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        mTipP.setDimensions((int) Tools.fromDpToPx(58), (int) Tools.fromDpToPx(25));
        mTipP.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f)).setDuration(200);
        mTipP.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f)).setDuration(200);
        mTipP.setPivotX(Tools.fromDpToPx(65) / 2);
        mTipP.setPivotY(Tools.fromDpToPx(25));

        // The shared placeholder is shown without animation, so each chart draws even when there
        // are no readings.
        graficaS.addData(initData);
        graficaD.addData(initData);
        graficaP.addData(initData);
        graficaS.show();
        graficaD.show();
        graficaP.show();

        // Date switchers use the first pair of animations and time switchers the second; each
        // Animation object is shared by three switchers.
        android.view.animation.Animation in = AnimationUtils.loadAnimation(getContext(),
                R.anim.from_left_new);
        android.view.animation.Animation out = AnimationUtils.loadAnimation(getContext(),
                R.anim.from_right_new);
        android.view.animation.Animation left = AnimationUtils.loadAnimation(getContext(),
                R.anim.left_out_new);
        android.view.animation.Animation right = AnimationUtils.loadAnimation(getContext(),
                R.anim.right_out_new);
        TSFechaSistolica = v.findViewById(R.id.fechaGraficaS);
        TSFechaSistolica.setFactory(mFactory);
        TSFechaSistolica.setInAnimation(in);
        TSFechaSistolica.setOutAnimation(out);

        TSHoraSistolica = v.findViewById(R.id.horaGraficaS);
        TSHoraSistolica.setFactory(mFactory);
        TSHoraSistolica.setInAnimation(left);
        TSHoraSistolica.setOutAnimation(right);

        TSFechaDiastolica = v.findViewById(R.id.fechaGraficaD);
        TSFechaDiastolica.setFactory(mFactory);
        TSFechaDiastolica.setInAnimation(in);
        TSFechaDiastolica.setOutAnimation(out);

        TSHoraDiastolica = v.findViewById(R.id.horaGraficaD);
        TSHoraDiastolica.setFactory(mFactory);
        TSHoraDiastolica.setInAnimation(left);
        TSHoraDiastolica.setOutAnimation(right);

        TSFechaPulso = v.findViewById(R.id.fechaGraficaP);
        TSFechaPulso.setFactory(mFactory);
        TSFechaPulso.setInAnimation(in);
        TSFechaPulso.setOutAnimation(out);

        TSHoraPulso = v.findViewById(R.id.horaGraficaP);
        TSHoraPulso.setFactory(mFactory);
        TSHoraPulso.setInAnimation(left);
        TSHoraPulso.setOutAnimation(right);

        // With no readings the charts keep the placeholder, because makeCharts would fail on an
        // empty list when it reads the last element.
        if (Bplogs.size() != 0){
            makeCharts();
        }

        return v;
    }

    /**
     * setIndex is not used because each chart holds a single set; entryIndex picks the date from
     * mDateStrings.
     */
    class PulseEntryClickListener implements OnEntryClickListener {

        @Override
        public void onClick(int setIndex, int entryIndex, Rect rect) {
            String fechaHora = mDateStrings[entryIndex];

            try {
                String SFechA = sdfAMostrar.format(sdf.parse(fechaHora));
                String SHoraA = sdfSoloHora.format(sdf.parse(fechaHora));
                TSFechaPulso.setText(SFechA);
                TSHoraPulso.setText(SHoraA);
            }catch (Exception e) {
                e.printStackTrace();
    }
        }
    }

    /**
     * Same lookup as the pulse listener, writing to the diastolic date and time switchers.
     */
    class DiastolicEntryClickListener implements OnEntryClickListener {

        @Override
        public void onClick(int setIndex, int entryIndex, Rect rect) {
            String fechaHora = mDateStrings[entryIndex];

            try {
                String SFechA = sdfAMostrar.format(sdf.parse(fechaHora));
                String SHoraA = sdfSoloHora.format(sdf.parse(fechaHora));
                TSFechaDiastolica.setText(SFechA);
                TSHoraDiastolica.setText(SHoraA);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup again, writing to the systolic switchers.
     */
    class SystolicEntryClickListener implements OnEntryClickListener {

        @Override
        public void onClick(int setIndex, int entryIndex, Rect rect) {
            String fechaHora = mDateStrings[entryIndex];

            try {
                String SFechA = sdfAMostrar.format(sdf.parse(fechaHora));
                String SHoraA = sdfSoloHora.format(sdf.parse(fechaHora));
                TSFechaSistolica.setText(SFechA);
                TSHoraSistolica.setText(SHoraA);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the switchers' children as white, right-aligned text at size 20, which
     * TextView.setTextSize reads as scaled pixels.
     */
    class TextViewFactory implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            TextView myText = new TextView(getContext());
            myText.setTextColor(Color.WHITE);
            myText.setTextSize(20);
            myText.setGravity(Gravity.RIGHT);

            return myText;
        }

    }
}
