/*
 * Shows a details dialog for a guard: its date, hours, need, calendar text and assigned worker.
 * Two actions appear only for the worker assigned to the guard. launch passes the guard as JSON in
 * the fragment arguments, and onCreateDialog rebuilds it from there. onCreateDialog compares the
 * guard's worker id with the stored user's worker id to decide whether to show an exchange button,
 * which opens RequestExchangeActivity, and, for localizable guards, a notify-presence button,
 * which opens RequestPermissionActivity.
 */
package com.jalranex.android.boldapp.usecase.plancalendar.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.exchanges.RequestExchangeActivity;
import com.jalranex.android.boldapp.usecase.permission.RequestPermissionActivity;
import com.jalranex.android.boldapp.utils.PrefsManager;
import com.jalranex.boldapp.api.bean.guard.Guard;

import org.joda.time.DateTime;

public class GuardDetailsDialogFragment extends DialogFragment {

    private static final String GUARD = "guard";

    public static void launch(Context context, Guard guard) {
        GuardDetailsDialogFragment dialog = new GuardDetailsDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(GUARD, new Gson().toJson(guard));
        dialog.setArguments(arguments);
        // The context must be a FragmentActivity, or the cast throws ClassCastException.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "GuardDetailsDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Guard guard = new Gson().fromJson(getArguments().getString(GUARD), Guard.class);
        final DateTime from = new DateTime(guard.getFrom());
        final DateTime to = new DateTime(guard.getTo());

        final View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialogfragment_guard_details, null);

        final String time = getString(R.string.from) + " " + from.toString("HH:mm") + " " + getString(R.string.to) + " " + to.toString("HH:mm");
        final TextView hoursView = rootView.findViewById(R.id.tv_hours);
        final TextView detailView = rootView.findViewById(R.id.tv_detail);
        final TextView needView = rootView.findViewById(R.id.tv_need);
        final TextView assignedToView = rootView.findViewById(R.id.tv_assigned_to);
        final Button exchangeButton = rootView.findViewById(R.id.but_exchange);
        final Button notifyPresenceButton = rootView.findViewById(R.id.but_notify_presence);

        hoursView.setText(time);
        detailView.setText(guard.getTextCalendar());
        assignedToView.setText(guard.getWorker());
        needView.setText(guard.getNeed());

        // The stored user is loaded from preferences again for each check. Only the worker
        // assigned to this guard sees the exchange action.
        if (guard.getIdWorker() == PrefsManager.loadUser(getActivity()).getWorkerID()) {
            exchangeButton.setVisibility(View.VISIBLE);
            exchangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RequestExchangeActivity.class);
                    // Only the guard's start value travels to the exchange screen, not the whole
                    // guard.
                    intent.putExtra("originStartDate", guard.getFrom());
                    startActivity(intent);
                }
            });
        } else {
            exchangeButton.setVisibility(View.GONE);
        }

        // Both conditions must hold: a localizable guard assigned to another worker shows no
        // notify-presence button.
        if (guard.isLocalizable() && guard.getIdWorker() == PrefsManager.loadUser(getActivity()).getWorkerID()) {
            notifyPresenceButton.setVisibility(View.VISIBLE);
            notifyPresenceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RequestPermissionActivity.class);
                    // The flag and the guard's start value are the only data this intent carries.
                    intent.putExtra("notify_presence", true);
                    intent.putExtra("intent_extra_start_date", guard.getFrom());
                    startActivity(intent);
                }
            });
        } else {
            notifyPresenceButton.setVisibility(View.GONE);
        }

        // "d MMMM yyyy" gives the day without a leading zero, the full month name in the default
        // locale, and the four-digit year.
        return new AlertDialog.Builder(getActivity())
                .setTitle(from.toString("d MMMM yyyy"))
                .setView(rootView)
                .create();
    }
}
