/*
 * Exercises the contract PDF preview screen, opened from the list or launched directly in sign
 * mode. It covers waiting for the download, saving a copy, turning pages, and a download that
 * fails or ends in the background. awaitPdf and nextPage are shared with the signing tests. Every
 * test clears EventBus subscribers before and after, through the list test's helper.
 */
package com.jalranex.android.boldapp.usecase.contracts;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.contracts.adapter.PreviewMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewContractPdfActivityTest {

    @Before
    @After
    public void dropEventBusSubscribers() throws Exception {
        // Sharing the list test's cleanup keeps subscribers left by a screen in one test from
        // receiving events in the next.
        ContractsActivityTest.dropSubscribers();
    }

    /** Waits for the download the screen started (its file arrives on an OkHttp thread). */
    static PDFView awaitPdf(Activity preview) throws Exception {
        PDFView pdf = preview.findViewById(R.id.pdfView);
        // Polls at most 200 times with 50 ms sleeps, about ten seconds in all. It stops as soon as
        // the viewer is VISIBLE or the screen is finishing, so a failed download returns early.
        // The view is returned either way, and callers assert on it.
        for (int i = 0; i < 200 && pdf.getVisibility() != View.VISIBLE && !preview.isFinishing(); i++) {
            Thread.sleep(50);
            // idle lets main-thread work posted after the download run between sleeps.
            AppHost.idle();
        }
        return pdf;
    }

    /** A tap on the lower half of the document, which turns the page. */
    static void nextPage(PDFView pdf) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and one position (x 10, y at the view's bottom edge),
        // which makes a tap rather than a drag.
        pdf.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, pdf.getHeight(), 0));
        pdf.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, pdf.getHeight(), 0));
    }

    private static Activity previewFromTheList() throws Exception {
        Activity list = ContractsActivityTest.open();
        for (View row : ContractsActivityTest.rows(list)) {
            // Only the first row whose PDF button is showing is opened.
            if (row.findViewById(R.id.but_pdf).getVisibility() == View.VISIBLE) {
                row.findViewById(R.id.but_pdf).performClick();
                break;
            }
        }
        return AppHost.follow(list);
    }

    private static Activity previewToSign(int contractId) throws Exception {
        AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        // Skips the list and launches the preview directly in SIGN mode. The two date extras are
        // carried on to the signing screen, as signModeGoesOnOnlyAfterTheLastPage checks.
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PreviewContractPdfActivity.class)
                .putExtra("mode", PreviewMode.SIGN).putExtra("contractId", contractId)
                .putExtra("date_init", "1 March 2026").putExtra("date_end", "31 December 2026"));
    }

    @Test
    public void showsTheDownloadedContractPdf() throws Exception {
        Activity preview = previewFromTheList();
        PDFView pdf = awaitPdf(preview);

        assertEquals(View.VISIBLE, pdf.getVisibility());
        // The contract opened from the list must have a single page. bt_next stays GONE outside
        // sign mode.
        assertEquals(1, pdf.getPageCount());
        assertEquals(View.GONE, preview.findViewById(R.id.tv_downloading_document).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.bt_next).getVisibility());
        Toolbar toolbar = preview.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.but_download).isEnabled());
    }

    @Test
    public void saveCopiesThePdfToDownloadsAndHandsItToAViewer() throws Exception {
        Activity preview = previewFromTheList();
        awaitPdf(preview);

        shadowOf(preview).clickMenuItem(R.id.but_download);

        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer can read the content URI only if the read-permission flag is set on the
        // intent.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = view.getData();
        // The authority is the package name plus ".provider", and "downloads" is the first path
        // segment. The file itself is looked up by the URI's last segment in the app's external
        // Downloads directory.
        assertEquals(preview.getPackageName() + ".provider", uri.getAuthority());
        assertEquals("downloads", uri.getPathSegments().get(0));
        File copy = new File(preview.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());
        try (InputStream in = new FileInputStream(copy)) {
            byte[] head = new byte[5];
            assertEquals(5, in.read(head));
            // The first five bytes must be the PDF signature. ISO-8859-1 maps each byte to exactly
            // one char, so the comparison is byte for byte.
            assertEquals("%PDF-", new String(head, StandardCharsets.ISO_8859_1));
        }

        // Back from the viewer, with the toolbar built again: Guardar is still there to use.
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Pausing and resuming stands for the return from the viewer. idle lets the resumed screen
        // finish its work before the menu item is checked.
        instrumentation.callActivityOnPause(preview);
        instrumentation.callActivityOnResume(preview);
        AppHost.idle();
        assertTrue(((Toolbar) preview.findViewById(R.id.toolbar)).getMenu().findItem(R.id.but_download).isEnabled());
    }

    @Test
    public void signModeGoesOnOnlyAfterTheLastPage() throws Exception {
        // Contract 304 must have two pages, so a single nextPage reaches the last one.
        Activity preview = previewToSign(304);
        PDFView pdf = awaitPdf(preview);
        assertEquals(2, pdf.getPageCount());

        // Next on the first page only shows a toast and starts nothing.
        preview.findViewById(R.id.bt_next).performClick();
        assertEquals(preview.getString(R.string.must_reach_document_end), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        nextPage(pdf);
        preview.findViewById(R.id.bt_next).performClick();
        Intent sign = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignContractActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(304, sign.getIntExtra("contractId", 0));
        assertEquals("1 March 2026", sign.getStringExtra("date_init"));
        // Moving on to the signing screen also finishes the preview.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aDownloadThatEndsWhileTheScreenIsAwayIsShown() throws Exception {
        AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        // setup() creates, starts and resumes the screen, and pause() then sends it to the
        // background before its download has been run. Contract 301 is opened view-only.
        ActivityController<PreviewContractPdfActivity> controller = Robolectric.buildActivity(PreviewContractPdfActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewContractPdfActivity.class)
                        .putExtra("mode", PreviewMode.VIEW_ONLY).putExtra("contractId", 301)).setup().pause();
        // Running queued work while paused lets the download complete with the screen away, which
        // is the case under test.
        AppHost.runQueuedWork();
        PDFView pdf = awaitPdf(controller.get());
        // After resume, the viewer must show the PDF that arrived in the background.
        controller.resume();

        assertEquals(View.VISIBLE, pdf.getVisibility());
        assertEquals(1, pdf.getPageCount());
    }

    @Test
    public void aFailedDownloadSaysSoAndCloses() throws Exception {
        Activity preview = previewToSign(999);
        // For id 999 the test expects the download to fail, and awaitPdf returns once the screen
        // is finishing.
        awaitPdf(preview);

        assertEquals(preview.getString(R.string.error_downloading_document), ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
    }
}
