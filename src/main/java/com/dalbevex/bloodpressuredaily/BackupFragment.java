/*
 * Builds a blood pressure report screen from the stored readings. It draws them as a category pie
 * chart and a trend line chart, and on a button tap writes a multi-page A4 PDF with iText, then
 * opens it in a PDF viewer. onCreateView loads the shared record list and the worst, mean and
 * minimum readings first. setData and setPie then draw the charts, and the PDF code later
 * snapshots those same drawn charts as bitmaps. Export runs only once both storage permissions are
 * granted, either from the button or from the permission result callback. Small helpers at the end
 * compute pulse pressure, mean arterial pressure, category and stage for each reading.
 */
package com.dalbevex.bloodpressuredaily;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class BackupFragment extends Fragment  {

    /**
     * Tapping this layout runs the permission check and, when allowed, the PDF export.
     */
    LinearLayout btnBackup;
    /**
     * Opened in onCreateView; setPie also uses it to read its own copy of all readings.
     */
    DatabaseHandler db;
    /**
     * Hold the latest snapshots of the line chart (bitmap1) and pie chart (bitmap2); each export
     * takes fresh snapshots.
     */
    private Bitmap bitmap1, bitmap2;
    /**
     * Tags the storage permission request so onRequestPermissionsResult can recognise its answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Static, so every instance of this fragment shares one list. onCreateView replaces it with a
     * fresh database read, and setData then reverses it in place, which is the order the PDF table
     * later prints.
     */
    private static List<BloodPressure> Bplogs = new ArrayList<>();

    /**
     * Count of readings loaded in onCreateView; it blocks export when zero and is the denominator
     * of every pie chart percentage.
     */
    int totalRecords;

    PieChart pieChart;
    /**
     * Trend chart of systolic, diastolic and pulse per reading; its rendered bitmap is embedded in
     * the PDF.
     */
    private LineChart mChartMonth;
    /**
     * set1 holds diastolic, set2 systolic and set3 pulse, as built in setData.
     */
    LineDataSet set1, set2, set3;

    /**
     * Readings used for the maximum, average and minimum columns of the PDF summary table;
     * createSummaryTable reads them and expects them non-null.
     */
    BloodPressure worst, mean, min;

    /**
     * Empty public constructor, which the framework uses when it recreates the fragment.
     */
    public BackupFragment() {
    }

    private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Loads all data before drawing: setData and setPie need the readings, and the click handler
     * later needs totalRecords and the three summary readings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_backup, container, false);

        btnBackup = view.findViewById(R.id.layBackup);

        db = new DatabaseHandler(getContext());
        Bplogs = db.GetAllBpLogs();

        worst = db.GetHighestWorst();
        mean = db.GetAverage();
        min = db.GetLowest();
        totalRecords = Bplogs.size();

        pieChart = view.findViewById(R.id.chart2);
        mChartMonth = view.findViewById(R.id.chart1);

        // setData reverses Bplogs in place, so the PDF table, built later from the same list,
        // follows the reversed order.
        setData();
        setPie();



        btnBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permissions are checked first; a missing grant only triggers a request here, and
                // the export then starts from onRequestPermissionsResult once both are granted.
                if(!checkPermission())
                {
                    Toast.makeText(getContext(),"Plese grant permission to backup pdf",Toast.LENGTH_SHORT).show();
                    requestPermission();
                }
                else {
                    // With zero readings the export stops here, before the table and summary are
                    // built.
                    if (totalRecords == 0) {
                        Toast.makeText(getContext(), "There are no records, please add more!", Toast.LENGTH_SHORT).show();
                    } else {
                        createPDFWithIText();
                    }
                }

            }
        });

        return view;
    }


    /**
     * Writes the report to a new timestamped file, then hands it to a viewer app. Any exception
     * thrown while building lands in the catch block, which prints it and shows its text in a
     * toast instead of opening the viewer. This includes a NumberFormatException from a
     * non-numeric stored value parsed in createTable.
     */
    public void createPDFWithIText() {

        FileOutputStream out = null;
        try {
            final String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() ;
            String app_name = getResources().getString(R.string.app_name);
            // The folder is named after the app_name string resource and sits directly under the
            // external storage root; mkdir creates only this last level, and a failure surfaces
            // when the stream is opened.
            File dir = new File(file_path + '/' + app_name);
            if(!dir.exists())
                dir.mkdir();
            // The millisecond timestamp in the name gives each export its own file, so repeated
            // exports do not overwrite each other.
            long timestamp = System.currentTimeMillis();
            String file = dir +"/BpRecord"+ timestamp +".pdf";
            Document doc = new Document();
            out = new FileOutputStream(file);
            // The writer must be attached before open() so that content added afterwards is
            // written to the stream.
            PdfWriter.getInstance(doc, out);
            doc.setPageSize(PageSize.A4);
            // Margins in points: left 30, right 30, top 115, bottom 65; set before open() so they
            // apply from the first page.
            doc.setMargins(30,30,115,65);
            doc.setMarginMirroring(false);
            doc.open();

            addMetaData(doc);

            addContent(doc);

            // Closing the document finishes the PDF and closes the underlying stream before the
            // file is shared.
            doc.close();
            Toast.makeText(getContext(), "Pdf Generated", Toast.LENGTH_LONG).show();
            // The file is already complete here, so a failure while building the URI or starting
            // the viewer leaves the PDF on disk and only reports the error.
            Intent target = new Intent(Intent.ACTION_VIEW);

            File fil = new File(file);
            String authority = this.getActivity().getPackageName();
            // The authority is the package name plus .fileprovider; it has to equal the authority
            // the app's FileProvider is declared with, or getUriForFile throws and the catch block
            // reports it.
            Uri pdfUri = FileProvider.getUriForFile(getContext(),
                    authority + ".fileprovider",
                    fil);
            target.setDataAndType(pdfUri, "application/pdf");
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The viewer app reads the file through this provider URI only with read permission.
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // startActivity throws if no installed app handles application/pdf; that exception is
            // also caught below.
            startActivity(target);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "" + e, Toast.LENGTH_LONG).show();
        } finally {
            // doc.close() has already closed it unless building the content failed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Sets the PDF document properties (title, subject, keywords, author, creator) to fixed text;
     * nothing from the readings goes into them.
     */
    private static void addMetaData(Document document) {
        document.addTitle("My first PDF");
        document.addSubject("Using iText");
        document.addKeywords("Java, PDF, iText");
        document.addAuthor("Sample Author");
        document.addCreator("Sample Author");
    }

    /**
     * Lays out the report in a fixed order. First comes the reading table, which can run over
     * several pages. A new page holds the category pie chart and the static chart image, and a
     * further page holds the trend chart, the summary table and the footnote for the asterisks in
     * the summary's reference range column.
     */
    public void addContent(Document document) throws DocumentException, IOException {

        Paragraph preface = new Paragraph();
        preface.setFont(new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL));
        createTable(preface);

        document.add(preface);
        // Forcing a new page keeps the pie chart section off the table's last page.
        document.newPage();

        Paragraph pie = new Paragraph("Blood Pressure Category Distribution\n\n");
        pie.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(pie);

        addPieChartImg(document);
        // The asset image is placed at an absolute position, so it is drawn on the current page,
        // the pie chart page, wherever the pie table ended.
        addLogo2(document);
        document.newPage();

        Paragraph line = new Paragraph("Blood Pressure Trend\n\n");
        line.setAlignment(Paragraph.ALIGN_CENTER);
        document.add(line);

        addLineChartImg(document);

        Paragraph sum = new Paragraph("\nSummary",
                new Font(Font.getFamily(" sans-serif"), 18, Font.NORMAL)
        );
        sum.setSpacingBefore(35);
        document.add(sum);


        Paragraph prefaceTableSum = new Paragraph();
        createSummaryTable(prefaceTableSum);
        document.add(prefaceTableSum);

        // The single and double asterisks refer to the < 130*, < 80* and 60** - 100 cells built in
        // createSummaryTable.
        document.add(new Paragraph("*Non-hypertensive range as per ACC/AHA guideline \n **40 BPM for athletes"));

    }

    /**
     * Builds one header row of titles, then one row per reading in Bplogs, in the list's current
     * order. iText fills cells left to right and wraps after every nine. Any new column therefore
     * needs a header cell, a width entry and a per-reading cell together.
     */
    private void createTable(Paragraph preface)
            throws BadElementException {
        // Nine columns: date, time, systolic, diastolic, pulse, irregular heartbeat, pulse
        // pressure, mean arterial pressure and note.
        PdfPTable table = new PdfPTable(9);
        table.setWidthPercentage(100);
        Font small_bold = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.BOLD);
        Font small_norlam = new Font(Font.getFamily(" sans-serif"), 9, Font.NORMAL);


        PdfPCell s = new PdfPCell(new Phrase("S.No", small_bold));



        PdfPCell c1 = new PdfPCell(new Phrase("Date", small_bold));
        c1.setPadding(10);
        c1.setBorderWidth(1);
        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
        c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(c1);

        PdfPCell d1 = new PdfPCell(new Phrase("Time", small_bold));
        d1.setPadding(10);
        d1.setBorderWidth(1);
        d1.setHorizontalAlignment(Element.ALIGN_CENTER);
        d1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(d1);

        PdfPCell e1 = new PdfPCell(new Phrase("Systolic (mmHg) ", small_bold));
        e1.setPadding(10);
        e1.setBorderWidth(1);
        e1.setHorizontalAlignment(Element.ALIGN_CENTER);
        e1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(e1);

        PdfPCell f1 = new PdfPCell(new Phrase("Diastolic (mmHg)", small_bold));
        f1.setPadding(10);
        f1.setBorderWidth(1);
        f1.setHorizontalAlignment(Element.ALIGN_CENTER);
        f1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(f1);

        PdfPCell g1 = new PdfPCell(new Phrase("Pulse (BPM)", small_bold));
        g1.setPadding(10);
        g1.setBorderWidth(1);
        g1.setHorizontalAlignment(Element.ALIGN_CENTER);
        g1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(g1);

        PdfPCell f2 = new PdfPCell(new Phrase("Irregular HB", small_bold));
        f2.setPadding(10);
        f2.setBorderWidth(1);
        f2.setNoWrap(false);
        f2.setHorizontalAlignment(Element.ALIGN_CENTER);
        f2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(f2);

        PdfPCell f3 = new PdfPCell(new Phrase("Pulse pressure (mmHg) \n", small_bold));
        f3.setPadding(10);
        f3.setBorderWidth(1);
        f3.setHorizontalAlignment(Element.ALIGN_CENTER);
        f3.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(f3);

        PdfPCell f4 = new PdfPCell(new Phrase("Mean arterial pressure (mmHg)", small_bold));
        f4.setPadding(10);
        f4.setBorderWidth(1);
        f4.setHorizontalAlignment(Element.ALIGN_CENTER);
        f4.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(f4);

        PdfPCell f5 = new PdfPCell(new Phrase("Note", small_bold));
        f5.setBorderWidth(1);

        f5.setHorizontalAlignment(Element.ALIGN_CENTER);
        f5.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(f5);
        try {
            // Relative widths, not points: the table spans the full page width and each column
            // gets its share of the 348 total, so the note column (63) is about twice the pulse
            // column (30). The array length must equal the column count or setWidths throws, and
            // that exception is only printed.
            float[] columnWidths = new float[]{40f, 35f, 35f, 35f,30f, 40f, 35f, 35f, 63f};
            table.setWidths(columnWidths);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // Marks the first row as the header, so iText repeats it at the top of each page the table
        // continues onto.
        table.setHeaderRows(1);

        SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
        // Stored date-times are expected as dd/MM/yyyy hh:mm aa and are split into a date part and
        // a 12-hour time part with AM/PM for separate columns; all three formats use the device's
        // default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm aa");

        for (BloodPressure row : Bplogs) {

            Date date = null;
            try {
                 date = dateFormat.parse(row.GetDateTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A date-time saved under another language does not parse; its stored text is shown.
            String _date = date == null ? row.GetDateTime() : df2.format(date);
            String time = date == null ? "" : timeformat.format(date);

            PdfPCell c1j = new PdfPCell(new Phrase(_date, small_norlam));
            c1j.setPadding(4);
            c1j.setBorderWidth(1);
            c1j.setHorizontalAlignment(Element.ALIGN_CENTER);
            c1j.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(c1j);

            PdfPCell d1j = new PdfPCell(new Phrase(time, small_norlam));
            d1j.setPadding(4);
            d1j.setBorderWidth(1);
            d1j.setHorizontalAlignment(Element.ALIGN_CENTER);
            d1j.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(d1j);

            PdfPCell e1j = new PdfPCell(new Phrase(String.valueOf(row.GetSystolic()), small_norlam));
            e1j.setPadding(4);
            e1j.setBorderWidth(1);
            e1j.setHorizontalAlignment(Element.ALIGN_CENTER);
            e1j.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(e1j);

            PdfPCell f1j = new PdfPCell(new Phrase(String.valueOf(row.Getdiastolic()), small_norlam));
            f1j.setPadding(4);
            f1j.setBorderWidth(1);
            f1j.setHorizontalAlignment(Element.ALIGN_CENTER);
            f1j.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(f1j);

            PdfPCell g1j = new PdfPCell(new Phrase(String.valueOf(row.GetHeartrate()), small_norlam));
            g1j.setPadding(4);
            g1j.setBorderWidth(1);
            g1j.setHorizontalAlignment(Element.ALIGN_CENTER);
            g1j.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(g1j);

            String ar = row.GetAri();
            // matches requires the whole string to equal yes exactly, so Yes or YES print as No.
            PdfPCell f22 = new PdfPCell(new Phrase((ar.matches("yes")?"Yes":"No"), small_norlam));
            f22.setPadding(4);
            f22.setBorderWidth(1);
            f22.setHorizontalAlignment(Element.ALIGN_CENTER);
            f22.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(f22);

            // Integer.parseInt throws on a non-numeric stored value; the exception aborts the
            // whole table and surfaces as the toast in createPDFWithIText.
            String pp = getPulsePressure(Integer.parseInt(row.GetSystolic()), Integer.parseInt(row.Getdiastolic()));
            PdfPCell f32 = new PdfPCell(new Phrase("" + pp, small_norlam));
            f32.setPadding(4);
            f32.setBorderWidth(1);
            f32.setHorizontalAlignment(Element.ALIGN_CENTER);
            f32.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(f32);

            String map = getMAP(Integer.parseInt(row.GetSystolic()), Integer.parseInt(row.Getdiastolic()));
            PdfPCell f42 = new PdfPCell(new Phrase("" + map, small_norlam));
            f42.setPadding(4);
            f42.setBorderWidth(1);
            f42.setHorizontalAlignment(Element.ALIGN_CENTER);
            f42.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(f42);

            // The note cell combines the systolic-only stage with the measurement site and body
            // position decoded from stored numeric codes. For example, systolic 130, site 2 and
            // position 3 give STAGE 1 HYPERTENSION, then Right Arm, Lying on the next line.
            String s1 = getStage(Integer.parseInt(row.GetSystolic()));
            String type = getExtrimity(Integer.parseInt(row.getExtrimity()));
            String position = getPosition(Integer.parseInt(row.getPostition()));
            PdfPCell f52 = new PdfPCell(new Phrase(s1+"\n"+type+", "+position, small_norlam));
            f52.setPadding(4);
            f52.setBorderWidth(1);
            f52.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(f52);
        }

        preface.add(table);
        preface.setSpacingBefore(10);
    }

    /**
     * Snapshots the on-screen pie chart as a PNG and puts it in a borderless one-column table, so
     * it stays in the normal page flow. Errors are only printed, so a failed image leaves the page
     * without a chart while the export goes on.
     */
    public void addPieChartImg(Document document) {
        try {
            PdfPTable tablel = new PdfPTable(1);
            tablel.setWidthPercentage(100);

            bitmap2 = pieChart.getChartBitmap();
            Bitmap useBitmap = bitmap2;

            ByteArrayOutputStream outStream = null;
            outStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect for this format.
            useBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            Image img = Image.getInstance(outStream.toByteArray());
            img.scalePercent(50f);
            img.setAlignment(Element.ALIGN_CENTER);

            // The true flag makes iText scale the image to fit the cell, whose height is fixed at
            // 300 points.
            PdfPCell cellLineChart = new PdfPCell(img, true);
            cellLineChart.setBorder(Rectangle.NO_BORDER);
            cellLineChart.setFixedHeight(300);
            cellLineChart.setHorizontalAlignment(Element.ALIGN_CENTER);

            tablel.addCell(cellLineChart);
            document.add(tablel);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Draws the bundled asset bpchart_480.png onto the current page at a fixed spot; it is decoded
     * to a Bitmap and re-encoded as PNG bytes for Image.getInstance, and errors are only printed.
     */
    public void addLogo2(Document document) {
        try {
            InputStream asset = this.getActivity().getAssets().open("bpchart_480.png");
            Bitmap bitmap = BitmapFactory.decodeStream(asset);
            asset.close();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            // Absolute coordinates in points from the page's lower-left corner, 110 across and 100
            // up, outside the normal text flow.
            image.setAbsolutePosition(110f, 100f);
            // Scales unevenly: 80% of the width and 50% of the height.
            image.scalePercent(80f, 50f);
            document.add(image);
        } catch (DocumentException de) {
            de.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Follows the same steps as addPieChartImg for the trend chart, with a 90% by 25% scale before
     * fitting into a 300-point high cell; errors are printed and the export continues without the
     * image.
     */
    public void addLineChartImg(Document document) {
        try {
            PdfPTable tablel = new PdfPTable(1);
            tablel.setWidthPercentage(100);

            bitmap1 = mChartMonth.getChartBitmap();
            Bitmap useBitmap = bitmap1;

            ByteArrayOutputStream outStream2 = null;
            outStream2 = new ByteArrayOutputStream();
            useBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream2);
            Image imgbar = Image.getInstance(outStream2.toByteArray());

            imgbar.scalePercent(90, 25);

            PdfPCell cellBarChart = new PdfPCell(imgbar, true);
            cellBarChart.setBorder(Rectangle.NO_BORDER);
            cellBarChart.setFixedHeight(300);
            cellBarChart.setHorizontalAlignment(Element.ALIGN_CENTER);
            tablel.addCell(cellBarChart);
            document.add(tablel);


        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a grid of four rows by five columns: a header row, then systolic, diastolic and pulse
     * rows. Each data row shows the minimum, the maximum (from worst), the average and a fixed
     * reference range. Cells fill left to right, so each row must add exactly five cells in this
     * order.
     */
    private void createSummaryTable(Paragraph preface)
            throws DocumentException {

        PdfPTable table = new PdfPTable(5);
        table.setWidthPercentage(100);
        // Relative widths 40:20:20:20:20, so the label column takes a third (40 of 120) of the
        // table width.
        table.setWidths(new float[]{40, 20, 20, 20, 20});
        table.setSpacingBefore(10);

        Font small_bold = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);

        PdfPCell c1 = new PdfPCell(new Phrase("", small_bold));
        c1.setPadding(5);
        c1.setBorderWidth(2);
        c1.setHorizontalAlignment(Element.ALIGN_CENTER);
        c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(c1);

        PdfPCell Min = new PdfPCell(new Phrase("Minimun", small_bold));
        Min.setPadding(5);
        Min.setBorderWidth(2);
        Min.setHorizontalAlignment(Element.ALIGN_CENTER);
        Min.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(Min);

        PdfPCell Max = new PdfPCell(new Phrase("Maximun", small_bold));
        Max.setPadding(5);
        Max.setBorderWidth(2);
        Max.setHorizontalAlignment(Element.ALIGN_CENTER);
        Max.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(Max);

        PdfPCell Avg = new PdfPCell(new Phrase("Average", small_bold));
        Avg.setPadding(5);
        Avg.setBorderWidth(2);
        Avg.setHorizontalAlignment(Element.ALIGN_CENTER);
        Avg.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(Avg);

        PdfPCell Rr = new PdfPCell(new Phrase("Refrance range", small_bold));
        Rr.setPadding(5);
        Rr.setBorderWidth(2);
        Rr.setHorizontalAlignment(Element.ALIGN_CENTER);
        Rr.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(Rr);

        PdfPCell d2 = new PdfPCell(new Phrase("Systolic (mmHg)", small_bold));
        d2.setPadding(5);
        d2.setBorderWidth(2);
        d2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(d2);

        // min, worst and mean are set in onCreateView; a null here throws and aborts the export
        // through the catch in createPDFWithIText.
        String minsystonic = min.GetSystolic();
        PdfPCell m2 = new PdfPCell(new Phrase("" + minsystonic, small_bold));
        m2.setPadding(5);
        m2.setBorderWidth(2);
        m2.setHorizontalAlignment(Element.ALIGN_CENTER);
        m2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(m2);

        String minsystonic2 = worst.GetSystolic();
        PdfPCell m22 = new PdfPCell(new Phrase("" + minsystonic2, small_bold));
        m22.setPadding(5);
        m22.setBorderWidth(2);
        m22.setHorizontalAlignment(Element.ALIGN_CENTER);
        m22.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(m22);

        String minsystonic3 = mean.GetSystolic();
        PdfPCell m23 = new PdfPCell(new Phrase("" + minsystonic3, small_bold));
        m23.setPadding(5);
        m23.setBorderWidth(2);
        m23.setHorizontalAlignment(Element.ALIGN_CENTER);
        m23.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(m23);

        PdfPCell m24 = new PdfPCell(new Phrase("< 130*", small_bold));
        m24.setPadding(5);
        m24.setBorderWidth(2);
        m24.setHorizontalAlignment(Element.ALIGN_CENTER);
        m24.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(m24);

        PdfPCell d3 = new PdfPCell(new Phrase("Diastolic (mmHg)", small_bold));
        d3.setPadding(5);
        d3.setBorderWidth(2);
        d3.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(d3);

        String minsdiastolic = min.Getdiastolic();
        PdfPCell m3 = new PdfPCell(new Phrase("" + minsdiastolic, small_bold));
        m3.setPadding(5);
        m3.setBorderWidth(2);
        m3.setHorizontalAlignment(Element.ALIGN_CENTER);
        m3.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(m3);

        String minsdiastolic2 = worst.Getdiastolic();
        PdfPCell m32 = new PdfPCell(new Phrase("" + minsdiastolic2, small_bold));
        m32.setPadding(5);
        m32.setBorderWidth(2);
        m32.setHorizontalAlignment(Element.ALIGN_CENTER);
        m32.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(m32);

        String minsdiastolic3 = mean.diastolic;
        PdfPCell m33 = new PdfPCell(new Phrase("" + minsdiastolic3, small_bold));
        m33.setPadding(5);
        m33.setBorderWidth(2);
        m33.setHorizontalAlignment(Element.ALIGN_CENTER);
        m33.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(m33);

        PdfPCell m34 = new PdfPCell(new Phrase("< 80*", small_bold));
        m34.setPadding(5);
        m34.setBorderWidth(2);
        m34.setHorizontalAlignment(Element.ALIGN_CENTER);
        m34.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(m34);


        PdfPCell d4 = new PdfPCell(new Phrase("Pulse (BPM)", small_bold));
        d4.setPadding(5);
        d4.setBorderWidth(2);
        d4.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(d4);

        String minsHeartrate = min.GetHeartrate();
        PdfPCell m4 = new PdfPCell(new Phrase("" + minsHeartrate, small_bold));
        m4.setPadding(5);
        m4.setBorderWidth(2);
        m4.setHorizontalAlignment(Element.ALIGN_CENTER);
        m4.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(m4);

        String minsHeartrate2 = worst.GetHeartrate();
        PdfPCell m42 = new PdfPCell(new Phrase("" + minsHeartrate2, small_bold));
        m42.setPadding(5);
        m42.setBorderWidth(2);
        m42.setHorizontalAlignment(Element.ALIGN_CENTER);
        m42.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(m42);

        String minsHeartrate3 = mean.GetHeartrate();
        PdfPCell m43 = new PdfPCell(new Phrase("" + minsHeartrate3, small_bold));
        m43.setPadding(5);
        m43.setBorderWidth(2);
        m43.setHorizontalAlignment(Element.ALIGN_CENTER);
        m43.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(m43);

        PdfPCell m44 = new PdfPCell(new Phrase("60** - 100", small_bold));
        m44.setPadding(5);
        m44.setBorderWidth(2);
        m44.setHorizontalAlignment(Element.ALIGN_CENTER);
        m44.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(m44);

        preface.add(table);
    }

    // this is for pie chart (category)
    void setPie() {
        pieChart.clear();

        if(getContext() == null)
            return;

        // One counter per BPRangeMatch result: index 4 is the lowest band and 0 the highest.
        int[] bpStage = {0, 0, 0, 0, 0};

        List<BloodPressure> bpRecords = new ArrayList<>();
        bpRecords = db.GetAllBpLogs();

        for(BloodPressure bp : bpRecords)
        {
            // BPRangeMatch returns only 0 to 4, so the index always fits the array; a non-numeric
            // stored value throws from parseInt instead.
            int index = BPRangeMatch(Integer.parseInt(bp.GetSystolic()), Integer.parseInt(bp.Getdiastolic()));
            bpStage[index]++;
        }

        pieChart.setVisibility(View.VISIBLE);

        List<PieEntry> yValues = new ArrayList<>();
        // Entries run from the lowest band (bpStage[4]) to the highest (bpStage[0]); the colors
        // below are matched by position, so reordering one list needs the same change in the
        // other.
        yValues.add(new PieEntry(bpStage[4], getString(R.string.gpaphPie0)));
        yValues.add(new PieEntry(bpStage[3], getString(R.string.gpaphPie1)));
        yValues.add(new PieEntry(bpStage[2], getString(R.string.gpaphPie2)));
        yValues.add(new PieEntry(bpStage[1], getString(R.string.gpaphPie3)));
        yValues.add(new PieEntry(bpStage[0], getString(R.string.gpaphPie4)));

        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getContext(), R.color.pressureLevem2));
        colors.add(ContextCompat.getColor(getContext(), R.color.pressureLeve0));
        colors.add(ContextCompat.getColor(getContext(), R.color.colorYellow));
        colors.add(ContextCompat.getColor(getContext(), R.color.pressureLevep1));
        colors.add(ContextCompat.getColor(getContext(), R.color.pressureLevep2));

        pieDataSet.setColors(colors);
        pieDataSet.setValueTextColor(Color.WHITE);
        pieDataSet.setValueTextSize(13f);

        PieData pieData = new PieData(pieDataSet);

        pieData.setValueTextSize(13f);
        pieData.setValueTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        // Slices show their share of totalRecords rather than of the list counted here; for
        // example, 3 of 12 readings gives 25%. A zero value returns an empty label, so empty
        // categories show no 0% text and never reach the division.
        pieData.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                if(value == 0)
                    return "";

                return String.format(Locale.US, "%.0f%%", ((100 * value) / totalRecords));
            }
        });

        pieChart.setData(pieData);

        pieChart.getLegend().setEnabled(true);
        Legend legend = pieChart.getLegend();
        legend.setFormSize(10f); // set the size of the legend forms/shapes
        legend.setTextSize(12f); // set the size of the legend text
        legend.setTextColor(Color.BLACK); // set the text color to black
        legend.setXEntrySpace(5f); // set the space between the legend entries on the x-axis
        legend.setYEntrySpace(5f); // set the space between the legend entries on the y-axis
        legend.setWordWrapEnabled(true); // set whether to wrap long legends to the next line
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM); // place the legend at the bottom of the chart
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER); // place the legend at the center of the x-axis
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL); // align the legend items horizontally
        legend.setDrawInside(false); // don't draw the legend inside the chart

        Description desc = pieChart.getDescription();
        desc.setEnabled(false);
        pieChart.setDrawSliceText(false);

        // Tapping a slice shows its percentage over its category label in the chart centre,
        // computed the same way as the slice text; clearing the selection empties the centre.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                pieChart.setCenterText(String.format(Locale.US, "%.0f%%\n%s",
                        ((100 * e.getY()) / totalRecords),
                        ((PieEntry) e).getLabel()));
            }

            @Override
            public void onNothingSelected() {
                pieChart.setCenterText("");
            }
        });

        pieChart.animateX(500);
        pieChart.animateY(500);
        pieChart.invalidate();

    }

    /**
     * Builds the trend chart with one x position per reading, in the reversed order of Bplogs, and
     * three lines for systolic, diastolic and pulse that share those positions. The reversal
     * mutates the shared static list, so every later reader of Bplogs, including the PDF table,
     * sees the reversed order.
     */
    private void setData() {

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<Entry> y2vals = new ArrayList<Entry>();
        ArrayList<Entry> y3vals = new ArrayList<Entry>();

        // count becomes both the x value and the index into xVals, so point n and label n always
        // refer to the same reading.
        int count = 0;

        // Axis labels show day and short month; a date-time that fails to parse is shown as
        // stored.
        SimpleDateFormat df2 = new SimpleDateFormat("dd MMM");
        SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm aa");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");

        Collections.reverse(Bplogs);

        for (BloodPressure row : Bplogs) {

            Date date = null;
            try {
                date = dateFormat.parse(row.GetDateTime());
            } catch (ParseException e) {

            }

            String formateDate = date == null ? row.GetDateTime() : df2.format(date);
            xVals.add(formateDate);

            // Float.parseFloat throws on a non-numeric stored value, and the exception propagates
            // out of setData and onCreateView.
            yVals.add(new Entry(count, Float.parseFloat(row.Getdiastolic())));
            y2vals.add(new Entry(count, Float.parseFloat(row.GetSystolic())));
            y3vals.add(new Entry(count, Float.parseFloat(row.GetHeartrate())));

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

        xAxis.setGranularity(1f); // one label per entry
        // Maps an x value back to its label by truncating it to an index: 2.0 shows the third
        // label, while -1 or any value at or past the list size gives an empty label.
        xAxis.setValueFormatter(new ValueFormatter() {

            public String getFormattedValue(float value) {

                if (xVals == null || xVals.size() == 0)
                    return "";

                int position = (int) value;
                if (position < 0 || position >= xVals.size())
                    return "";

                return xVals.get(position);
            }

        });


        set2 = new LineDataSet(y2vals, "Systolic");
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


        /* for labeling the value*/
        set2.setValueFormatter(new ValueFormatter() {
            // Casting truncates the float, so a stored 120 is labelled 120 without a decimal part.
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });


        set3 = new LineDataSet(y3vals, "Pulse");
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

        set1 = new LineDataSet(yVals, "Diastolic");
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
        // Diastolic uses the horizontal Bezier mode, while systolic and pulse use the cubic one.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        /* for labeling the value*/
        set1.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });

        // Data sets are added as systolic, diastolic, pulse, and the legend lists them in this
        // order.
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set2);
        dataSets.add(set1);
        dataSets.add(set3);

        LineData data = new LineData(dataSets);
        mChartMonth.setData(data);
        Legend l = mChartMonth.getLegend();
        l.setTextColor(Color.BLACK);
        l.setForm(Legend.LegendForm.CIRCLE);


        mChartMonth.setTouchEnabled(true);
        // enable dragging (moving the chart with the finger) for the chart (this does not effect scaling and
        // picking the values, dragging and scaling have to be enables seperately)
        mChartMonth.setDragEnabled(true);
        mChartMonth.setScaleEnabled(true);
        mChartMonth.setScaleXEnabled(true);
        mChartMonth.setScaleYEnabled(true);


        // Dashed reference lines on the left axis at 120 and 80, the same limits BPRangeMatch uses
        // for its index 3 band.
        LimitLine h = new LimitLine(120f, "Systolic");
        h.setLineWidth(1f);
        h.enableDashedLine(10f, 10f, 0f);
        h.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        h.setTextSize(10f);
        h.setTextColor(getResources().getColor(R.color.colorBlueLight));
        h.setLineColor(getResources().getColor(R.color.colorBlueLight));

        LimitLine h1 = new LimitLine(80f, "Diastolic");
        h1.setLineWidth(1f);
        h1.setLineColor(getResources().getColor(R.color.colorBlueLight));
        h1.setTextColor(getResources().getColor(R.color.colorBlueLight));
        h1.enableDashedLine(10f, 10f, 0f);
        h1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        h1.setTextSize(10f);

        YAxis leftAxis = mChartMonth.getAxisLeft();
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setTextColor(Color.BLACK);
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.addLimitLine(h);
        leftAxis.addLimitLine(h1);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(Color.BLACK);

        // limit lines are drawn behind data (and not on top)
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        YAxis rightAxis = mChartMonth.getAxisRight();
        rightAxis.setEnabled(false);
        // This replaces the TOP_INSIDE position set above, so the x labels are drawn at the
        // bottom; the text color likewise ends up black from the last setter.
        mChartMonth.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChartMonth.setBackgroundResource(R.color.colorWhite);
        mChartMonth.animateX(1000, Easing.Linear);
        mChartMonth.setScaleMinima(0, 0);
        mChartMonth.getDescription().setEnabled(false);
        mChartMonth.fitScreen();
        mChartMonth.setGridBackgroundColor(Color.BLACK);
        mChartMonth.setNoDataText("Add Blood Pressure data to show chart");
        mChartMonth.invalidate();



    }

    /**
     * Export needs both read and write storage permissions; if either one is missing, both count
     * as not granted.
     */
    private boolean checkPermission() {
        int fileread_permision = ContextCompat.checkSelfPermission(getContext(), READ_EXTERNAL_STORAGE);
        int filewrite_permision = ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE);




        return fileread_permision == PackageManager.PERMISSION_GRANTED &&
                filewrite_permision == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both at once; the answer arrives in onRequestPermissionsResult with grants in this
     * same order.
     */
    private void requestPermission() {

        requestPermissions(new String[]{READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Handles only the request tagged PERMISSION_REQUEST_CODE, reading grantResults[0] as read and
     * [1] as write to match the order in requestPermission. On success it starts the export
     * directly, without the zero-records check that the button applies. On denial, if the system
     * says a rationale should be shown, a dialog lets the user request again; otherwise only a
     * toast appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // The result arrays are empty when the request is interrupted, and then nothing
                // happens.
                if (grantResults.length > 0) {
                    boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean writeAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;


                    if (readAccepted && writeAccepted ) {
                        Toast.makeText(getContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
                        createPDFWithIText();
                    }
                    else {
                        Toast.makeText(getContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                    }
                }


                break;
        }
    }

    /**
     * Cancel passes a null listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * Pulse pressure is systolic minus diastolic, for example 120 and 80 give 40; it is returned
     * as text for the table cell.
     */
    private String getPulsePressure(int sys, int dia) {
        int pp = sys - dia;
        return Integer.toString(pp);
    }
    /**
     * Approximates mean arterial pressure as diastolic plus 0.33 of pulse pressure, for example
     * 120/80 gives 80 + 13.2 = 93.2. It is formatted to one decimal with the device's
     * default-locale decimal separator.
     */
    private String getMAP(int sys, int dia) {
        int pp = Integer.parseInt(getPulsePressure(sys, dia));
        double map = dia + (pp*0.33);
        return String.format("%.1f", map);
    }
    /**
     * Returns a category from 4 (lowest) to 0 (highest) by testing bands from the bottom up. A
     * reading lands in the first band where both values are at or below its limits, so the higher
     * of the two decides. For example, 118/85 fails the 120/80 band on diastolic and returns 2,
     * and 170/70 returns 0.
     */
    public static int BPRangeMatch(int sys, int dia)
    {
        if(sys <= 90 && dia <= 60)
            return 4;
        else if(sys <= 120 && dia <= 80)
            return 3;
        else if(sys <= 140 && dia <= 90)
            return 2;
        else if(sys <= 160 && dia <= 100)
            return 1;

        else
            return 0;
    }
    /**
     * Maps the stored site code 1 to 4 to a label; any other code, including 0, falls back to Left
     * Arm.
     */
    private String getExtrimity(int index)
    {
        switch (index)
        {
            case 1:
                return "Left Arm";
            case 2:
                return "Right Arm";
            case 3:
                return "Left Wrist";
            case 4:
                return "Right Wrist";
        }

        return "Left Arm";
    }
    /**
     * Codes 1 to 3 map to a position; any other code prints as Seated.
     */
    private String getPosition(int index)
    {
        switch (index)
        {
            case 1:
                return "Seated";
            case 2:
                return "Standing";
            case 3:
                return "Lying";
        }

        return "Seated";
    }
    /**
     * Stage from systolic alone, in contiguous integer bands: up to 89, 90-119, 120-125, 126-140,
     * 141-160 and above 160, so 123 is NORMAL. Diastolic plays no part, unlike in BPRangeMatch, so
     * the note can differ from the pie category of the same reading.
     */
    private String getStage(int sys)
    {
        if(sys <= 89)
            return "LOW";
        else if(sys >= 90 && sys <= 119)
            return "OPTIMAL";
        else if(sys >= 120 && sys <= 125)
            return "NORMAL";
        else if(sys >= 126 && sys <= 140)
            return "STAGE 1 HYPERTENSION";
        else if(sys >= 141 && sys <= 160)
            return "STAGE 2 HYPERTENSION";
        else
            return "STAGE 3 HYPERTENSION";
    }

}
