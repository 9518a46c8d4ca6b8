/*
 * Tests the detail screen of one permission request, reached by tapping its row in the list.
 * detail() opens it and waits for its progress dialog to close. choose() taps the attachment icon
 * and one button of the dialog that follows, and returns the intent started for a result.
 * describe() fills in the description in the AttachmentDialog fragment and confirms it. The tests
 * cover showing a request and its PDF, cancelling a pending request offline and then online,
 * attaching a camera photo across screen recreation, and attaching, refusing a blank description
 * for, and deleting a picked PDF. Native graphics mode makes bitmap encoding and drawing run for
 * real.
 */
package com.jalranex.android.boldapp.usecase.permission;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.permission.dialogfragment.AttachmentDialog;
import com.jalranex.android.boldapp.usecase.permission.dialogfragment.ShowContentDialogFragment;
import com.jalranex.android.boldapp.utils.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.jalranex.android.boldapp.usecase.permission.PermissionActivityTest.text;
import static com.jalranex.android.boldapp.usecase.permission.PermissionActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PermissionDetailActivityTest {

    @Before
    public void androidsShare() throws Exception {
        // Android's MIME table, which Robolectric leaves empty.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        // FileProvider caches its roots statically; each test here has its own storage folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection opens it; it is static, hence get(null), and clearing
        // it keeps a provider set up for an earlier test's storage folder from being reused.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static PermissionDetailActivity detail(int id) throws Exception {
        // A fresh sign-in opens the list each time; the row is found by request id.
        Activity list = PermissionActivityTest.fromDrawer(R.id.nav_permissions);
        PermissionActivityTest.row(list, id).performClick();
        PermissionDetailActivity detail = (PermissionDetailActivity) AppHost.follow(list);
        // Waiting for the progress dialog to close ensures the request has loaded before anything
        // is asserted; progressDialog is read directly because this test shares the activity's
        // package.
        waitUntil(() -> !detail.progressDialog.isShowing());
        return detail;
    }

    private static int count(Activity detail) {
        // The count of rows in the attachment list, read from its adapter without any layout.
        return ((RecyclerView) detail.findViewById(R.id.rvAttachment)).getAdapter().getItemCount();
    }

    private static View attachment(Activity detail) {
        return PermissionActivityTest.at(detail.findViewById(R.id.rvAttachment), 0);
    }

    /**
     * In these tests, the positive button leads to the camera and the negative one to the file
     * picker; the started intent is taken from the shadow so a result can be sent back with
     * receiveResult.
     */
    private static IntentForResult choose(Activity detail, int button) {
        detail.findViewById(R.id.ivAttachment).performClick();
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppHost.idle();
        return shadowOf(detail).getNextStartedActivityForResult();
    }

    private static void describe(PermissionDetailActivity detail, String text) throws Exception {
        // The AttachmentDialog is looked up among the fragments; get() throws when none is
        // showing.
        View dialog = detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AttachmentDialog).findFirst().get().getView();
        ((EditText) dialog.findViewById(R.id.etAttachment)).setText(text);
        dialog.findViewById(R.id.btnDone).performClick();
        AppHost.idle();
        // Confirming can take a server round trip, so the wait lets the attachment list update
        // before counts are read.
        waitUntil(() -> !detail.progressDialog.isShowing());
    }

    @Test
    public void detailShowsTheRequestAndOpensItsPdf() throws Exception {
        PermissionDetailActivity detail = detail(502);
        assertEquals("Consulta médica", text(detail, R.id.tv_permission_type));
        assertEquals("502", text(detail, R.id.tv_form_id));
        assertEquals("Revisión", text(detail, R.id.tv_note_employee_label));
        // The boss note label of 502 reads a dash.
        assertEquals("-", text(detail, R.id.tv_note_boss_label));
        // 502 is accepted, so its remove button is hidden, unlike pending 503 in the next test.
        assertEquals(View.GONE, detail.findViewById(R.id.but_remove).getVisibility());
        assertEquals(1, count(detail));
        assertEquals("Justificante de la consulta", text(attachment(detail), R.id.tv_desc));
        // Tapping the attachment opens it in the in-screen PDF viewer; a page count above zero
        // shows the file really loaded.
        attachment(detail).findViewById(R.id.llRoot).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.flPdf).getVisibility());
        assertTrue(((PDFView) detail.findViewById(R.id.pdf)).getPageCount() > 0);
        detail.findViewById(R.id.ivClose).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.flPdf).getVisibility());
    }

    @Test
    public void cancellingAPendingRequestTakesItOffTheList() throws Exception {
        PermissionDetailActivity detail = detail(503);
        // Offline, the cancel must fail with the no-internet text on screen and leave the activity
        // open.
        AppHost.offline(true);
        detail.findViewById(R.id.but_remove).performClick();
        AppHost.runQueuedWork();
        assertTrue(AppHost.visibleTexts(detail).contains(detail.getString(R.string.error_no_internet)));
        AppHost.offline(false);

        // Back online, the same button cancels the request and returns to the list, whose saved
        // copy then lacks 503.
        detail.findViewById(R.id.but_remove).performClick();
        Activity list = AppHost.follow(detail);

        assertEquals(detail.getString(R.string.cancel_form_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(list), list instanceof PermissionActivity);
        assertTrue(PrefsManager.loadSavedPermissions(list).stream().noneMatch(p -> p.getID() == 503));
    }

    @Test
    public void aCameraPhotoIsAttachedAndOpensFullScreen() throws Exception {
        PermissionDetailActivity before = detail(501);
        // The positive button opens the camera, whose intent carries the output URI in
        // EXTRA_OUTPUT.
        IntentForResult camera = choose(before, BUTTON_POSITIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen is recreated while the camera app is open.
        PermissionDetailActivity detail = (PermissionDetailActivity) AppHost.recreate(before);
        waitUntil(() -> !detail.progressDialog.isShowing());
        // The camera app writes its photo behind the given URI.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = detail.getContentResolver().openOutputStream(output)) {
            // A 64 by 48 JPEG at quality 90 is written through the content resolver, as a camera
            // app would write it.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result comes back with no data intent, since the photo is behind the output URI.
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppHost.idle();
        // Once a description is given, the photo becomes the single attachment.
        describe(detail, "Foto del justificante");

        assertEquals(1, count(detail));
        assertEquals("Foto del justificante", text(attachment(detail), R.id.tv_desc));
        attachment(detail).findViewById(R.id.llRoot).performClick();
        AppHost.idle();
        // Recreated again, the full-screen view shows the photo once more.
        Fragment shown = shown(AppHost.recreate(detail), ShowContentDialogFragment.class);
        waitUntil(() -> ((ImageView) shown.getView().findViewById(R.id.iv_image_view)).getDrawable() != null);
    }

    private static Fragment shown(Activity activity, Class<?> dialog) {
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(dialog::isInstance).findFirst().get();
    }

    @Test
    public void aPdfFromFilesNeedsADescriptionAndCanBeDeleted() throws Exception {
        PermissionDetailActivity detail = detail(504);
        IntentForResult picker = choose(detail, BUTTON_NEGATIVE);
        // The picker hands back a readable document.
        File pdf = new File(detail.getExternalFilesDir(null), "Download/parte_baja.pdf");
        pdf.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // A minimal PDF header, page object and trailer, written as Latin-1 bytes.
            out.write("%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n".getBytes("ISO-8859-1"));
        }
        Uri picked = FileProvider.getUriForFile(detail, detail.getPackageName() + ".provider", pdf);
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AppHost.idle();

        // A description of only spaces is refused and leaves no attachment; a real one then adds
        // it.
        describe(detail, "  ");
        assertEquals(0, count(detail));
        describe(detail, "Parte de baja");
        assertEquals(1, count(detail));
        assertEquals("Parte de baja", text(attachment(detail), R.id.tv_desc));

        // Delete asks for confirmation; after the positive button, the count drops to 0 once the
        // reply is handled.
        attachment(detail).findViewById(R.id.ivDelete).performClick();
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        waitUntil(() -> count(detail) == 0);

        // A picked file's dialog comes back with its file when the screen is recreated.
        picker = choose(detail, BUTTON_NEGATIVE);
        // The same URI is picked again but not described; after recreation the AttachmentDialog
        // comes back still showing an image preview.
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        AppHost.idle();
        assertTrue(shown(AppHost.recreate(detail), AttachmentDialog.class).getView().findViewById(R.id.ivAttachment) instanceof ImageView);
    }
}
