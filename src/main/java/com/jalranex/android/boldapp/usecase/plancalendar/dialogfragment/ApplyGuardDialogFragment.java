/*
 * Shows a dialog for replying to a guard's hiring offer. launch stores the guard as JSON in the
 * fragment arguments, and onCreateDialog rebuilds it from there, so the dialog still works after
 * the fragment is recreated. The dialog shows the hours, the need, detail text when it differs
 * from the need, and a status line chosen by hiring status. Yes or No starts
 * ApplyForHireIntentService with the hire id and the answer, starts a loading indicator on the
 * activity and dismisses the dialog.
 */
package com.jalranex.android.boldapp.usecase.plancalendar.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.plancalendar.task.ApplyForHireIntentService;
import com.jalranex.android.boldapp.utils.LoadingIconUtil;
import com.jalranex.boldapp.api.bean.guard.Guard;

import org.joda.time.DateTime;

public class ApplyGuardDialogFragment extends DialogFragment {

    private static final String GUARD = "guard";

    public static void launch(Context context, Guard guard) {
        ApplyGuardDialogFragment dialog = new ApplyGuardDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(GUARD, new Gson().toJson(guard));
        dialog.setArguments(arguments);
        // The context must be a FragmentActivity; any other context throws ClassCastException
        // here.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ApplyGuardDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Guard guard = new Gson().fromJson(getArguments().getString(GUARD), Guard.class);
        // A Joda DateTime built from a raw value uses the default time zone, so the hours shown
        // follow the device's zone.
        final DateTime from = new DateTime(guard.getFrom());
        final DateTime to = new DateTime(guard.getTo());

        final View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialogfragment_apply_guard, null);

        // The line reads as the localized "from" text, the start time, the localized "to" text and
        // the end time, e.g. "... 08:00 ... 14:00".
        final String time = getString(R.string.from) + " " + from.toString("HH:mm") + " " + getString(R.string.to) + " " + to.toString("HH:mm");
        final TextView hoursView = rootView.findViewById(R.id.tv_hours);
        final TextView detailView = rootView.findViewById(R.id.tv_detail);
        final TextView needView = rootView.findViewById(R.id.tv_need);
        final TextView statusView = rootView.findViewById(R.id.tv_status);
        final TextView statusLabel = rootView.findViewById(R.id.tv_status_label);
        final TextView question = rootView.findViewById(R.id.tv_question);
        final Button yesButton = rootView.findViewById(R.id.but_yes);
        final Button noButton = rootView.findViewById(R.id.but_no);

        hoursView.setText(time);
        needView.setText(guard.getNeed());

        // The comparison ignores case, so a need of "Night" with calendar text "NIGHT" hides the
        // detail line instead of repeating the same words.
        if (guard.getNeed().toLowerCase().equals(guard.getTextCalendar().toLowerCase())) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setText(guard.getTextCalendar());
        }

        // Hiring status: 1 interested, 2 pending confirmation, 3 rejected, 4 assigned
        switch (Integer.valueOf(guard.getHiringStatus())) {
            // Status 1 hides both the status text and its label but keeps the buttons, so the
            // guard can still reply.
            case 1:
                statusView.setVisibility(View.GONE);
                statusLabel.setVisibility(View.GONE);
                break;
            case 2:
                statusView.setText(R.string.status_joined_as_candidate);
                break;
            case 3:
                statusView.setText(R.string.status_text_rejected);
                break;
            // Once assigned, the question and both buttons are hidden, leaving no way to send a
            // reply from this dialog.
            case 4:
                statusView.setText(R.string.status_text_guard_assigned);
                yesButton.setVisibility(View.GONE);
                noButton.setVisibility(View.GONE);
                question.setVisibility(View.GONE);
                break;
            default:
                statusView.setVisibility(View.GONE);
                break;
        }

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(guard.getIdHire(), true);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(guard.getIdHire(), false);
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setTitle(from.toString("d MMMM yyyy"))
                .setView(rootView)
                .create();
    }

    /**
     * Both calls use getActivity(), so they run before dismiss() removes the fragment.
     */
    private void sendRequest(int idHire, boolean accept) {
        ApplyForHireIntentService.launchService(getActivity(), idHire, accept);
        LoadingIconUtil.startLoading(getActivity());
        dismiss();
    }

}
