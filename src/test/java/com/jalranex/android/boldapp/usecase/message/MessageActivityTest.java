/*
 * Checks the message inbox after signing in to the DEMO client on the test server. Rows are found
 * by title after forcing a layout of the RecyclerView. A row counts as unread when its root
 * background is the new-messages colour and its title is bold, and as read when the background is
 * transparent and the title is not bold. One test opens the inbox from the intent built for
 * notification type "1". The other opens it from the drawer and opens a message. It then checks
 * the read state first from the local seen list and, after preferences are cleared and the user
 * signs in again, from the server.
 */
package com.jalranex.android.boldapp.usecase.message;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.MyFirebaseMessagingService;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.utils.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private Application app;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // home is reassigned later in the second test, when the session is rebuilt.
        home = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
    }

    @Test
    public void pushOpensTheInboxWithUnreadRowsHighlighted() throws Exception {
        Activity inbox = openInbox();

        View unread = row(inbox, "Nuevo contrato");
        View read = row(inbox, "Aviso importante");
        assertEquals(app.getColor(R.color.new_messages_not_seen_background), background(unread));
        assertTrue(bold(unread));
        assertEquals(app.getColor(android.R.color.transparent), background(read));
        assertFalse(bold(read));
    }

    @Test
    public void openingAMessageShowsItAndMarksItRead() throws Exception {
        Activity inbox = openInboxFromTheDrawer(home);
        // Clicking the row starts the detail screen; follow returns the activity that was started.
        row(inbox, "Petición aprobada").performClick();

        Activity detail = AppHost.follow(inbox);
        assertTrue(detail instanceof MessageDetailActivity);
        assertEquals("Su petición de consulta médica ha sido aprobada.",
                ((TextView) detail.findViewById(R.id.tv_text)).getText().toString());
        assertEquals("Petición aprobada", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // Back on the same inbox: the local seen list repaints the row as read.
        assertTrue(PrefsManager.getSeenMessagesList(app).contains(701));
        // Pausing and resuming the same activity makes it repaint its rows, which is how the
        // updated seen list reaches a row already on screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(inbox);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(inbox);
        assertEquals(app.getColor(android.R.color.transparent), background(row(inbox, "Petición aprobada")));

        // A fresh inbox, with the local list cleared, shows it read because the server marked it.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().clear().commit();
        // Clearing the default shared preferences also drops the saved sign-in, so signing in
        // again is needed; the next line proves 701 is gone from the local list, so the read state
        // checked afterwards can only come from the server's reply.
        home = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        assertFalse(PrefsManager.getSeenMessagesList(app).contains(701));
        Activity again = openInboxFromTheDrawer(home);
        View row = row(again, "Petición aprobada");
        assertEquals(app.getColor(android.R.color.transparent), background(row));
        assertFalse(bold(row));
    }

    private Activity openInbox() throws Exception {
        // The intent a push of type "1" would open is built and launched directly, with no
        // notification shown.
        Activity inbox = AppHost.launch(MyFirebaseMessagingService.getIntentByNotificationType(app, "1"));
        assertTrue(inbox instanceof MessageActivity);
        return inbox;
    }

    private static Activity openInboxFromTheDrawer(Activity home) throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_message, 0);
        Activity inbox = AppHost.follow(home);
        assertTrue(inbox instanceof MessageActivity);
        return inbox;
    }

    private static View row(Activity activity, String title) {
        // Robolectric does not lay out views by itself; measuring and laying out at 1080 by 4000
        // pixels makes the list create views for the rows that fit in that height.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Only attached children are searched, so a title outside the laid-out area ends in the
        // AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(title(child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static TextView title(View row) {
        return row.findViewById(R.id.tv_title);
    }

    private static boolean bold(View row) {
        Typeface typeface = title(row).getTypeface();
        // A null typeface counts as not bold, and only the exact BOLD style counts, so BOLD_ITALIC
        // would read as not bold.
        return typeface != null && typeface.getStyle() == Typeface.BOLD;
    }

    private static int background(View row) {
        View root = row.findViewById(R.id.root_view);
        // Asserting a background first makes a missing one fail as an assertion instead of a
        // NullPointerException; the cast expects a plain colour drawable.
        assertNotNull(root.getBackground());
        return ((ColorDrawable) root.getBackground()).getColor();
    }
}
