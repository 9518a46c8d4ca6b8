/*
 * Shows one day's events in a dialog, with buttons to request a permission or notify presence for
 * that day. launch stores the title and the date key as fragment arguments. onCreateView then
 * loads that date's list from CalendarEventCache, showing either the list or an empty message, and
 * shows the presence button only when some event has task type 1. Both buttons open
 * RequestPermissionActivity with the date, and the presence button adds a notify_presence flag.
 */
package com.jalranex.android.boldapp.usecase.calendar.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.base.util.Tracker;
import com.jalranex.android.boldapp.configuration.ConfigurationProvider;
import com.jalranex.android.boldapp.usecase.calendar.adapter.DayDetailViewAdapter;
import com.jalranex.android.boldapp.usecase.calendar.util.CalendarEventCache;
import com.jalranex.android.boldapp.usecase.permission.RequestPermissionActivity;
import com.jalranex.android.boldapp.utils.Flavors;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.calendar.CalendarEvent;

import java.util.List;

public class DayDetailDialogFragment extends DialogFragment {

    private static final String DIALOG_DATE = "dialogDate";
    private static final String DIALOG_TITLE = "dialogTitle";
    private static final String DIALOG_SHOW_PRESENCE_BUTTON = "dialogPresenceButton";

    /**
     * Launch a new dayDetailDialog
     *
     * @param fragmentManager FragmentManager
     * @param title           Title
     */
    public static void launch(FragmentManager fragmentManager, String title, String dialogDate) {
        // Passing the values as arguments instead of fields lets the framework restore them if the
        // dialog is recreated.
        final DayDetailDialogFragment dialog = new DayDetailDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(DIALOG_TITLE, title);
        arguments.putString(DIALOG_DATE, dialogDate);
        dialog.setArguments(arguments);

        // The tag identifies the dialog in the fragment manager.
        dialog.show(fragmentManager, "DAY_DETAIL_DIALOG_FRAGMENT");
    }



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        View v = inflater.inflate(R.layout.dialogfragment_day_detail, null, false);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        TextView emptyText = v.findViewById(R.id.empty_view);
        final Button requestPermission = v.findViewById(R.id.but_request_permission);
        Button notificatePresence = v.findViewById(R.id.but_notify_presence);


        // Multi-URL builds color the request button and make it INVISIBLE, keeping its space, when
        // the show-permissions preference is off; other builds always leave it visible.
        if (Flavors.isMultiURLEnabled()) {
            if (requestPermission != null){
                requestPermission.setBackgroundColor(ConfigurationProvider.getSecondaryColor(getContext()));
            }
            if(!PrefsManager.getShowPermissions(getContext())){
                v.findViewById(R.id.but_request_permission).setVisibility(View.INVISIBLE);
            }
        }


        Tracker t = new Tracker();
        t.trackContentView(getContext(),"Day detail dialog");
        // requestFeature must run before the dialog's content is shown; it removes the system
        // title, so tv_date serves as the heading.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ((TextView) v.findViewById(R.id.tv_date)).setText(getArguments().getString(DIALOG_TITLE));

        boolean showPresenceButton = false;
        // The key is the one the calendar fragment built with DateUtils.getYearMonthDay; the
        // result must not be null, and an empty list shows the empty message.
        List<CalendarEvent> listEvents = CalendarEventCache.getEventsToShowOnTheDetailDayView(getArguments().getString(DIALOG_DATE));
        if (listEvents.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            DayDetailViewAdapter adapter = new DayDetailViewAdapter(listEvents);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }

        // Any event of task type 1 enables the notify-presence button
        for (CalendarEvent event : listEvents) {
            if (event.getTaskType() == 1) {
                showPresenceButton = true;
            }
        }
        if (showPresenceButton) {
            notificatePresence.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the button's space from the layout.
            notificatePresence.setVisibility(View.GONE);
        }

        requestPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RequestPermissionActivity.class);
                // The date is read from the arguments at click time, in the same extra key the
                // calendar's long press uses.
                intent.putExtra("intent_extra_start_date", getArguments().getString(DIALOG_DATE));
                startActivity(intent);
                Tracker t = new Tracker();
                t.trackNewPermissionRequest(getContext(),"Day detail dialog");
            }
        });

        notificatePresence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RequestPermissionActivity.class);
                // This extra sets the presence notification apart from a plain permission request
                // that carries the same date.
                intent.putExtra("notify_presence", true);
                intent.putExtra("intent_extra_start_date", getArguments().getString(DIALOG_DATE));
                startActivity(intent);
            }
        });

        return v;
    }

}
