/*
 * Robolectric tests for the report tab. They cover its line and pie charts, the storage permission
 * flow, the PDF written to a folder in external storage and the intent that opens it, and the
 * toast shown when there are no readings. The fragment comes from ChartsTest.tab, and readings are
 * seeded through Readings. Granting is done on the application shadow and then replayed through
 * the activity's permission callback.
 */
package com.dalbevex.bloodpressuredaily;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackupFragmentTest {

    /**
     * The order matters: the denied-permission test compares the requested array with this one
     * element by element.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    @Test
    public void reportJob() throws Exception {
        Readings.add(120, 80, 70, ChartsTest.at(0, 12, 0));
        Readings.add(150, 95, 80, ChartsTest.at(1, 12, 0));
        BackupFragment f = ChartsTest.tab(BackupFragment.class);
        View v = f.getView();
        // The reading from one day ago, systolic 150, comes before today's 120, so the line chart
        // draws oldest first.
        assertEquals("Systolic 150 120;Diastolic 95 80;Pulse 80 70;", ChartsTest.series(v.findViewById(R.id.chart1)));
        // The pie holds five entries even though only two readings exist.
        assertEquals(5, ((PieData) ChartsTest.data(v.findViewById(R.id.chart2))).getDataSet().getEntries().size());
        // the first tap asks for storage, and granting it starts the report
        v.findViewById(R.id.layBackup).performClick();
        // The request is captured so the grant can be delivered with the same request code the
        // fragment used.
        ShadowActivity.PermissionsRequest asked = shadowOf(f.requireActivity()).getLastRequestedPermission();
        grant();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Calling the callback directly delivers the result the system dialog would, and this is
        // what starts the report.
        f.requireActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertEquals("Pdf Generated", ShadowToast.getTextOfLatestToast());

        File dir = new File(Environment.getExternalStorageDirectory(), "Blood Pressure Log");
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // Exactly one report exists, named BpRecord followed by digits and ending in .pdf.
        assertTrue(files[0].getName(), files[0].getName().matches("BpRecord\\d+\\.pdf"));
        Intent view = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The read grant lets the viewer app open the content URI that the file provider hands
        // out.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.dalbevex.bloodpressuredaily.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/Blood Pressure Log/" + files[0].getName()));

        byte[] pdf = Files.readAllBytes(files[0].toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        PdfReader reader = new PdfReader(pdf);
        String table = PdfTextExtractor.getTextFromPage(reader, 1);
        // Each table row lists systolic, diastolic and pulse, then "No", then the systolic minus
        // diastolic difference (40 here, 55 for the second row) and a further derived value.
        assertTrue(table, table.contains("120 80 70 No 40 93.2"));
        assertTrue(table, table.contains("150 95 80 No 55 113.2"));
        StringBuilder images = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            PdfDictionary xobjects = reader.getPageResources(page).getAsDict(PdfName.XOBJECT);
            int n = xobjects == null ? 0 : xobjects.size();
            // a PNG with alpha is held as an image plus a soft-mask image
            if (xobjects != null) for (PdfName k : xobjects.getKeys()) if (xobjects.getAsStream(k).contains(PdfName.SMASK)) n--;
            images.append(n).append(' ');
        }
        // One count per page: the table page has no images, page 2 has two and page 3 has one,
        // after soft masks are discounted.
        assertEquals("0 2 1 ", images.toString());
        // Page 3 summarises systolic as 120, 150 and their mean, 135.
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 3).contains("Systolic (mmHg) 120 150 135"));

        // readings saved before the phone's language changed keep their stored date in the table
        files[0].delete();
        Locale.setDefault(Locale.KOREA);
        try {
            // Permission is already granted, so this click builds the report at once without
            // another request.
            v.findViewById(R.id.layBackup).performClick();
        } finally {
            Locale.setDefault(Locale.US);
        }
        files = dir.listFiles();
        table = PdfTextExtractor.getTextFromPage(new PdfReader(files[0].getPath()), 1);
        // The expected date uses the same dd/MM/yyyy pattern under the restored US locale.
        assertTrue(table, table.contains(new SimpleDateFormat("dd/MM/yyyy").format(ChartsTest.at(0, 12, 0))));
        assertTrue(table, table.contains("120 80 70 No 40 93.2"));
    }

    @Test
    public void deniedPermissionIsAskedForAndToasted() {
        BackupFragment f = ChartsTest.tab(BackupFragment.class);
        f.getView().findViewById(R.id.layBackup).performClick();
        // Without a grant the first click only toasts and asks for both storage permissions.
        assertEquals("Plese grant permission to backup pdf", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest asked = shadowOf(f.requireActivity()).getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        f.requireActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noRecordsToastAndNoReport() {
        grant();
        BackupFragment f = ChartsTest.tab(BackupFragment.class);
        f.getView().findViewById(R.id.layBackup).performClick();
        assertEquals("There are no records, please add more!", ShadowToast.getTextOfLatestToast());
        // With no readings, no viewer activity is started after the toast.
        assertNull(shadowOf(f.requireActivity()).getNextStartedActivity());
    }
}
