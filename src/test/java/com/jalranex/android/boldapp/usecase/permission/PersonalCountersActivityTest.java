/*
 * Tests the personal counters screen opened from the drawer. The first test checks the current
 * year's three counters, then picks 2020 from the year menu. It pauses and resumes the activity
 * around the load, so the result must survive that. The second test binds
 * PermissionTypeCounterAdapter directly to one hand-made counter to check how negative, zero and
 * missing values are drawn. Rows are read through the shared at() helper, and the year is the
 * title of a menu item.
 */
package com.jalranex.android.boldapp.usecase.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.AppHost;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.permission.adapter.PermissionTypeCounterAdapter;
import com.jalranex.boldapp.api.bean.permission.PersonalCounter;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;

import static com.jalranex.android.boldapp.usecase.permission.PermissionActivityTest.at;
import static com.jalranex.android.boldapp.usecase.permission.PermissionActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCountersActivityTest {

    private static View row(Activity a, int position) {
        // Lays out the counters list and returns the row at that position, or null when none is
        // there.
        return at(a.findViewById(R.id.recyclerView), position);
    }

    private static String year(Activity a) {
        // The chosen year is shown as the title of the year picker menu item, so it is read from
        // the shadow's options menu.
        return shadowOf(a).getOptionsMenu().findItem(R.id.but_year_picker).getTitle().toString();
    }

    @Test
    public void countersOfTheCurrentYearThenOfAPickedYear() throws Exception {
        Activity counters = PermissionActivityTest.fromDrawer(R.id.nav_personal_counters);
        assertTrue(String.valueOf(counters), counters instanceof PersonalCountersActivity);

        assertEquals(String.valueOf(new DateTime().getYear()), year(counters));
        // Three counters are shown; their units follow the counter, as 22 days for the first row
        // and 35 hours for the third show.
        assertEquals(3, ((RecyclerView) counters.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Vacaciones", text(row(counters, 0), R.id.tv_name));
        assertEquals("22d", text(row(counters, 0), R.id.tv_allowed));
        assertEquals("35h", text(row(counters, 2), R.id.tv_allowed));

        shadowOf(counters).clickMenuItem(R.id.but_year_picker);
        AppHost.idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(2020);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The user leaves the app while the counters load, and comes back.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(counters);
        // The counters arrive while the activity is paused and must still be on screen after it
        // resumes.
        AppHost.runQueuedWork();
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(counters);

        assertEquals("2020", year(counters));
        // For 2020 nothing was enjoyed, so the balance equals the 22 days allowed.
        assertEquals("0d", text(row(counters, 0), R.id.tv_enjoy));
        assertEquals("22d", text(row(counters, 0), R.id.tv_balance));
    }

    @Test
    public void negativeZeroAndEmptyValuesArePaintedApart() throws Exception {
        Activity counters = PermissionActivityTest.fromDrawer(R.id.nav_personal_counters);
        PermissionTypeCounterAdapter adapter = new PermissionTypeCounterAdapter(counters, Arrays.asList(
                new PersonalCounter(9, "Horas extra", "", 10, null, 0, "Disfrutado", -9999999.0, "Saldo", -2.5, 2)));
        // A FrameLayout parent is enough to inflate the row, and binding position 0 fills it
        // without any RecyclerView.
        PermissionTypeCounterAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(counters), 0);
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;

        // -2.5 keeps its sign and decimal and takes the negative colour.
        assertEquals("-2.5h", text(row, R.id.tv_balance));
        assertEquals(counters.getResources().getColor(R.color.negative_counter_value),
                ((TextView) row.findViewById(R.id.tv_balance)).getCurrentTextColor());
        // The request value of this counter is drawn as 0h in the disabled grey.
        assertEquals("0h", text(row, R.id.tv_request));
        assertEquals(counters.getResources().getColor(R.color.secondary_text_disabled),
                ((TextView) row.findViewById(R.id.tv_request)).getCurrentTextColor());
        // The enjoyed block is hidden for this counter, while the allowed label still shows.
        assertEquals(View.GONE, row.findViewById(R.id.ll_enjoy).getVisibility());
        assertEquals(counters.getString(R.string.counter_allowed), text(row, R.id.tv_allowed_label));

    }
}
