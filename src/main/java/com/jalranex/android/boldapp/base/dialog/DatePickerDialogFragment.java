/*
 * Dialog fragment that opens a date picker set to today and reports the chosen date to its host.
 * The host must implement DatePickerDialogListener: onAttach captures it, and onDateSet turns the
 * picker's year, month and day into a Calendar for that listener.
 */
package com.jalranex.android.boldapp.base.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;

import org.joda.time.DateTime;

public class DatePickerDialogFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    public interface DatePickerDialogListener {
        void onDateSet(Calendar calendar);
    }

    DatePickerDialogListener listener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast fails when the fragment attaches, not when a date is picked, if the host
            // lacks the interface.
            listener = (DatePickerDialogListener) context;
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(getActivity().toString()
                    + " must implement NoticeDialogListener");
        }
    }

    public static void launch(FragmentManager fragmentManager) {
        DialogFragment dialogFragment = new DatePickerDialogFragment();
        // The tag identifies this dialog within the fragment manager.
        dialogFragment.show(fragmentManager, "datepickerdialogfragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        DateTime dateTime = new DateTime();

        ContextWrapper dialogContext = getActivity();
        // Devices that match get a context wrapped with the Holo light dialog theme in place of
        // the Activity's own theme.
        if (isBrokenSamsungDevice()) {
            dialogContext =
                    new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        }

        // Joda months run from 1 to 12 while the picker expects 0 to 11, so March (3) is passed as
        // 2.
        return new DatePickerDialog(dialogContext, this, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
    }

    /**
     * Samsung devices on older Android versions get a themed context for the date picker.
     *
     * @return flag to identify a broken Samsung device.
     */
    private static boolean isBrokenSamsungDevice() {
        return (Build.MANUFACTURER.equalsIgnoreCase("samsung") && isAffectedVersion());
    }

    private static boolean isAffectedVersion() {
        // True for API level 22 and below.
        return Build.VERSION.SDK_INT <= 22;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set; the month is already zero-based as Calendar expects,
        // and the time of day stays at the moment getInstance was called.
        calendar.set(year, month, dayOfMonth);
        listener.onDateSet(calendar);
    }
}
