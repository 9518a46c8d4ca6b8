/*
 * Shows a dialog with a number picker for a year between MIN_YEAR and MAX_YEAR, starting at the
 * current year. On OK the chosen year goes to the hosting activity through YearSelectedListener
 * and the dialog closes; Cancel only closes it. No arguments are passed, so launch needs nothing
 * but the activity whose fragment manager shows the dialog.
 */
package com.jalranex.android.boldapp.usecase.permission.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalranex.android.boldapp.R;

import org.joda.time.DateTime;

public class YearPickerDialogFragment extends DialogFragment {

    /**
     * Inclusive bounds of the picker: 1900 through 2099 gives 200 selectable years.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2099;


    /**
     * The activity that launches this dialog must implement this; it is the only way the selected
     * year leaves the dialog.
     */
    public interface YearSelectedListener {
        void onFinishYearPickerDialog(int year);
    }

    public static void launch(FragmentActivity activity) {
        YearPickerDialogFragment yearPickerDialogFragment = new YearPickerDialogFragment();
        yearPickerDialogFragment.show(activity.getSupportFragmentManager(), "YearPickerDialogFragment");
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialogfragment_year_picker, null);
        final NumberPicker numberPicker = view.findViewById(R.id.numberPicker);
        numberPicker.setMaxValue(MAX_YEAR);
        numberPicker.setMinValue(MIN_YEAR);
        // The current year comes from a Joda DateTime built from the system clock in the default
        // time zone, so the picker opens on, for example, the same year the device shows.
        numberPicker.setValue(new DateTime(System.currentTimeMillis()).getYear());
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // year is changed by scrolling rather than typing.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        return new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getString(R.string.year_picker_title))
                .setView(view)
                .setPositiveButton(getActivity().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The hosting activity is cast directly, so one that does not implement
                        // YearSelectedListener throws ClassCastException here when OK is pressed.
                        YearSelectedListener yearSelectedListener = (YearSelectedListener) getActivity();
                        yearSelectedListener.onFinishYearPickerDialog(numberPicker.getValue());
                        dismiss();
                    }
                })
                .setNegativeButton(getActivity().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .create();
    }


}
