/*
 * Tests the list of the user's permission requests and holds helpers that the other permission
 * tests import. The helpers open a drawer item after sign-in, lay out one row of a RecyclerView,
 * and find a request's row by its id through the list saved in preferences. They also poll until a
 * condition holds and read text from views. The first test seeds the saved list with request 501
 * alone, so the screen marks that one as changed, then checks how rows 502 and 504 are drawn. The
 * second creates 30 future requests through the API, scrolls to the end to load the next page, and
 * cancels them afterwards.
 */
package com.jalranex.android.boldapp.usecase.permission;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.material.navigation.NavigationView;
import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.permission.Permission;
import com.jalranex.boldapp.api.bean.permission.PermissionsList;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    static Activity fromDrawer(int item) throws Exception {
        // Each call signs in afresh to the DEMO client and returns the activity opened from the
        // drawer item.
        return pick(AppHost.signIn("DEMO", "ana.garcia", "Ana.2024"), item);
    }

    static Activity pick(Activity main, int item) throws Exception {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return AppHost.follow(main);
    }

    /** The row at this position of a list, scrolled into view and laid out; null when not there. */
    static View at(RecyclerView rv, int position) {
        // A negative position is clamped to 0 for scrolling and then yields null, so row() can
        // pass -1 for an id that is not listed.
        rv.scrollToPosition(Math.max(position, 0));
        // Robolectric lays out nothing by itself; without this measure and layout at 1080 by 1600,
        // findViewHolderForAdapterPosition finds no holder for the scrolled-to row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1600);
        RecyclerView.ViewHolder holder = position < 0 ? null : rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The row of the request with this id. */
    static View row(Activity list, int id) {
        // The position comes from the list saved in preferences, which relies on its order
        // matching the adapter's.
        PermissionsList shown = PrefsManager.loadSavedPermissions(list);
        int position = -1;
        for (int i = 0; i < shown.size(); i++) {
            // The loop always runs to the end, so with duplicate ids the last match wins; with no
            // match, position stays -1 and at() returns null.
            position = shown.get(i).getID() == id ? i : position;
        }
        return at(list.findViewById(R.id.recyclerView), position);
    }

    /** Idles the main looper until the work of the screens' own threads is done. */
    static void waitUntil(BooleanSupplier condition) throws Exception {
        // At most 400 tries 50 ms apart, about 20 seconds. Idling the main looper after each sleep
        // delivers results posted from background threads.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        // Checking once more after the loop turns a timeout into a failure with this message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static String text(Activity a, int id) {
        // Searching from the decor view covers every view in the activity's window.
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyRequestsAndHighlightsAChangedStatus() throws Exception {
        Activity main = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        // Last time the list was seen, 501 was still pending.
        PermissionsList seen = new PermissionsList();
        seen.add(new Permission());
        seen.get(0).setID(501);
        // The saved copy holds 501 with default fields only, so the fresh list from the server
        // differs for it, and only its row should get the highlight checked at the end.
        PrefsManager.savePermissions(main, seen);
        Activity list = pick(main, R.id.nav_permissions);
        assertTrue(String.valueOf(list), list instanceof PermissionActivity);

        View hours = row(list, 502);
        assertEquals("Consulta médica", text(hours, R.id.tv_permission_type));
        // The start of 502 is expected six days before today, in "d MMMM" format.
        assertEquals(new DateTime().minusDays(6).toString("d MMMM"), text(hours, R.id.tv_start));
        // An hours request shows the hours label and a start-end time range where a days request
        // shows its end date.
        assertEquals(list.getString(R.string.hours), text(hours, R.id.tv_finish_label));
        assertEquals("09:00 - 11:30", text(hours, R.id.tv_finish));
        assertEquals(list.getString(R.string.permission_status_accepted), text(hours, R.id.iv_permission_status));
        assertEquals(View.VISIBLE, hours.findViewById(R.id.ivAttachment).getVisibility());
        assertTrue(((ImageView) hours.findViewById(R.id.iv_circle_letter)).getDrawable() instanceof TextDrawable);

        View days = row(list, 504);
        // 504 is a days request, so its start carries the from label, and with no attachment its
        // clip icon is gone.
        assertEquals(list.getString(R.string.from), text(days, R.id.tv_start_label));
        assertEquals(list.getString(R.string.permission_status_denied), text(days, R.id.iv_permission_status));
        assertEquals(View.GONE, days.findViewById(R.id.ivAttachment).getVisibility());

        int highlight = list.getResources().getColor(R.color.new_permissions_not_seen_background);
        // The comparison casts the row background to ColorDrawable, so the highlight must be a
        // plain colour.
        assertEquals(highlight, ((ColorDrawable) row(list, 501).getBackground()).getColor());
        assertNotEquals(highlight, ((ColorDrawable) row(list, 502).getBackground()).getColor());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Activity main = AppHost.signIn("DEMO", "ana.garcia", "Ana.2024");
        User user = PrefsManager.loadUser(main);
        APIClient api = Flavors.getAPIClient(main);
        // Days start 100 days ahead, one per request; ending each at start plus 1439 minutes,
        // 23:59, makes it a whole day.
        DateTime day = new DateTime().withTimeAtStartOfDay().plusDays(100);
        for (int i = 0; i < 30; i++, day = day.plusDays(1)) {
            // Thirty new requests fill the first page, which pushes 501 onto the second page.
            api.requestNewPermission(user, 2, day.toString(), day.plusMinutes(1439).toString(), "");
        }
        List<Integer> added = new ArrayList<>();
        try {
            Activity list = pick(main, R.id.nav_permissions);
            RecyclerView rv = list.findViewById(R.id.recyclerView);
            // Exactly 30 rows confirms that the first page stops at the new requests.
            assertEquals(30, rv.getAdapter().getItemCount());
            // The saved list at this point holds just that first page, the 30 new ids, which the
            // finally block cancels so later tests find the server as before.
            PrefsManager.loadSavedPermissions(list).forEach(p -> added.add(p.getID()));
            assertNull(row(list, 501));

            // Laying out the last row is what starts loading the next page.
            at(rv, 29);
            // The user leaves the app while the next page loads, and comes back.
            ShadowInstrumentation.getInstrumentation().callActivityOnPause(list);
            // The queued work runs while the activity is paused, so the new page must still reach
            // the list after it resumes.
            AppHost.runQueuedWork();
            ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);
            assertTrue(rv.getAdapter().getItemCount() > 30);
            // After the next page arrives, 501 can be found and shows its type.
            assertEquals("Vacaciones", text(row(list, 501), R.id.tv_permission_type));
        } finally {
            for (int id : added) {
                api.cancelForm(user, id);
            }
        }
    }
}
