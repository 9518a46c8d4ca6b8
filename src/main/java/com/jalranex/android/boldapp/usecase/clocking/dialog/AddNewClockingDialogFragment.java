/*
 * Shows a dialog for adding a clocking at the current time, optionally tagged with one of the
 * clocking options passed in. launch serializes the option list to JSON in the fragment arguments,
 * and onCreateDialog reads it back, so the fragment must be created through launch. The host
 * activity is captured in onAttach as the listener. The accept button reports the spinner's
 * selection to it, and both onDismiss and onCancel tell it the dialog closed.
 */
package com.jalranex.android.boldapp.usecase.clocking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.jalranex.android.boldapp.R;
import com.jalranex.boldapp.api.bean.clockings.ClockingOption;
import com.jalranex.boldapp.api.bean.clockings.ClockingOptionList;

import org.joda.time.DateTime;

public class AddNewClockingDialogFragment extends DialogFragment {

    public static final String CLOCKING_OPTIONS = "clocking_options";
    /**
     * Set in onAttach and used by the button and close callbacks. It is the host Context itself,
     * not a separate object.
     */
    AddNewClockingDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails with ClassCastException at attach time, before any dialog is built, when the
            // host does not implement AddNewClockingDialogListener.
            listener = (AddNewClockingDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement NoticeDialogListener");
        }
    }

    public static void launch(FragmentManager fragmentManager, ClockingOptionList clockingOptionList) {
        Bundle bundle = new Bundle();
        // The list is stored as a JSON string under CLOCKING_OPTIONS. onCreateDialog parses it
        // back with Gson, building a fresh list each time the dialog is created.
        bundle.putString(CLOCKING_OPTIONS, new Gson().toJson(clockingOptionList));

        AddNewClockingDialogFragment fragment = new AddNewClockingDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, "addnewclockingdialogfragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialogfragment_add_new_clocking, null);
        Spinner spinner = view.findViewById(R.id.spinner);
        TextView clockTextView = view.findViewById(R.id.clock);
        // Device local time at dialog creation in 24-hour form, for example 09:05. It is not
        // refreshed while the dialog stays open.
        clockTextView.setText(new DateTime().toString("HH:mm"));
        Gson gson = new Gson();
        String options = getArguments().getString(CLOCKING_OPTIONS);
        ClockingOptionList clockingOptionList = gson.fromJson(options, ClockingOptionList.class);
        // With no options the spinner is hidden and never gets an adapter, so getSelectedItem
        // later returns null and the listener receives null.
        if (clockingOptionList.isEmpty()) {
            spinner.setVisibility(View.GONE);
        } else {
            // A placeholder with id 0 goes first, so the default selection means no type. Options
            // [A, B] become [placeholder, A, B] with the placeholder selected.
            clockingOptionList.add(0, new ClockingOption(0, getString(R.string.clocking_type_optional)));
            ArrayAdapter<ClockingOption> spinnerAdapter = new ArrayAdapter<ClockingOption>(getActivity(), R.layout.row_clocking_option, clockingOptionList);
            spinnerAdapter.setDropDownViewResource(R.layout.row_clocking_option);
            spinner.setAdapter(spinnerAdapter);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.clocking_add_new)
                .setView(view)
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // dismiss() then triggers onDismiss, so a confirmed add reaches the
                        // listener as onClockingAdded followed by onClockingDialogDismissed.
                        listener.onClockingAdded((ClockingOption) spinner.getSelectedItem());
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismiss();
                    }
                });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onClockingDialogDismissed();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onClockingDialogDismissed();
    }

    public interface AddNewClockingDialogListener {
        void onClockingAdded(ClockingOption spinnerOption);

        void onClockingDialogDismissed();
    }
}
