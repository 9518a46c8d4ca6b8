/*
 * Walks a contract from the list through its preview to the signing screen. It then signs the
 * contract either with a drawn stroke or with a camera photo, confirming with an SMS code in a
 * dialog. Success is checked by reopening the list and counting one fewer pending signature.
 */
package com.jalranex.android.boldapp.usecase.contracts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each test signs one of ana.garcia's contracts pending signature (two in the seed). */
@RunWith(RobolectricTestRunner.class)
public class SignContractActivityTest {

    @Before
    @After
    public void dropEventBusSubscribers() throws Exception {
        ContractsActivityTest.dropSubscribers();
    }

    /** From the list: the first contract pending signature, read to its end, then Next. */
    private static Activity signScreen(Activity list) throws Exception {
        // Takes the first row whose signature button is showing.
        for (View row : ContractsActivityTest.rows(list)) {
            if (row.findViewById(R.id.but_signature).getVisibility() == View.VISIBLE) {
                row.findViewById(R.id.but_signature).performClick();
                break;
            }
        }
        Activity preview = AppHost.follow(list);
        PDFView pdf = PreviewContractPdfActivityTest.awaitPdf(preview);
        // Starts at page 1 and taps pageCount - 1 times. For example, two pages mean one tap,
        // which lands on the last page the preview requires before Next.
        for (int page = 1; page < pdf.getPageCount(); page++) {
            PreviewContractPdfActivityTest.nextPage(pdf);
        }
        preview.findViewById(R.id.bt_next).performClick();
        return AppHost.follow(preview);
    }

    private static AlertDialog sendCode(String code) throws Exception {
        // The dialog is taken as the latest alert dialog shown anywhere, so it must be the one the
        // signing screen opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_sms_code)).setText(code);
        dialog.findViewById(R.id.bt_send_signature).performClick();
        // runQueuedWork lets the server answer. The latest dialog is read again afterwards because
        // a wrong code leaves a dialog showing with its error.
        AppHost.runQueuedWork();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertSigned(Activity sign, int pendingBefore) throws Exception {
        assertEquals(sign.getString(R.string.signature_sent_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(sign.isFinishing());
        // The list is launched again so its rows are bound anew, and exactly one pending signature
        // must be gone.
        Activity list = AppHost.launch(new Intent(sign, ContractsActivity.class));
        assertEquals(pendingBefore - 1, ContractsActivityTest.pendingSignatures(list));
    }

    @Test
    public void drawnSignatureWithTheSmsCode() throws Exception {
        Activity list = ContractsActivityTest.open();
        int pending = ContractsActivityTest.pendingSignatures(list);
        Activity sign = signScreen(list);
        View next = sign.findViewById(R.id.bt_next);
        // Next stays disabled until a signature exists.
        assertFalse(next.isEnabled());

        int[] at = new int[2];
        // Stroke points are offsets inside the drawing frame, shifted by the frame's position in
        // the window because the events go to the decor view. For example, a frame at (0, 200)
        // turns the first point into (10, 210).
        sign.findViewById(R.id.frame).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        int[][] stroke = {{MotionEvent.ACTION_DOWN, 10, 10}, {MotionEvent.ACTION_MOVE, 60, 40}, {MotionEvent.ACTION_UP, 90, 20}};
        for (int[] e : stroke) {
            sign.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], at[0] + e[1], at[1] + e[2], 0));
        }
        assertTrue(next.isEnabled());
        next.performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = dialog.findViewById(R.id.et_sms_code);
        View send = dialog.findViewById(R.id.bt_send_signature);
        code.setText("123");
        // Three digits keep Send disabled, and four digits enable it.
        assertFalse(send.isEnabled());
        code.setText("1234");
        assertTrue(send.isEnabled());

        // A wrong code keeps the dialog showing, sets its error text and leaves the typed code in
        // place.
        AlertDialog retry = sendCode("013579");
        assertTrue(retry.isShowing());
        assertEquals("El código SMS no es correcto", ((TextView) retry.findViewById(R.id.tv_error)).getText().toString());
        assertEquals("013579", ((EditText) retry.findViewById(R.id.et_sms_code)).getText().toString());

        // The second code is the one the test expects the server to accept.
        sendCode("246810");
        assertSigned(sign, pending);
    }

    @Test
    public void pictureFromTheCameraWithTheSmsCode() throws Exception {
        Activity list = ContractsActivityTest.open();
        int pending = ContractsActivityTest.pendingSignatures(list);
        Activity sign = signScreen(list);

        View add = sign.findViewById(R.id.bt_add_signature);
        assertEquals(View.VISIBLE, add.getVisibility());
        // idle lets the popup of signature sources show. Its first entry is expected to start the
        // camera.
        add.performClick();
        AppHost.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) popup.getContentView();
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(sign).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The reply mimics a camera thumbnail. ACTION_IMAGE_CAPTURE without an output URI returns
        // a Bitmap in the "data" extra, here a 120 × 60 blue bitmap.
        shadowOf(sign).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        assertEquals(View.VISIBLE, sign.findViewById(R.id.iv_signature).getVisibility());
        assertTrue(sign.findViewById(R.id.bt_next).isEnabled());
        sign.findViewById(R.id.bt_next).performClick();
        // The user leaves the app while the signature is sent, and comes back.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_sms_code)).setText("246810");
        // The code is sent, and the screen is paused before queued work runs, so the server reply
        // arrives while it is in the background. After resume the success toast and finish must
        // still happen.
        dialog.findViewById(R.id.bt_send_signature).performClick();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(sign);
        AppHost.runQueuedWork();
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(sign);
        assertSigned(sign, pending);
    }
}
