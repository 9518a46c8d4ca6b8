/*
 * Shows an error in a long Snackbar whose text is the optional prefix followed by the string for
 * the error code; unknown codes show only the prefix. A wrong-credentials error also logs out with
 * the same user once the Snackbar is dismissed.
 */
package com.jalranex.android.boldapp.base.customview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.utils.SessionUtils;

public class ErrorMessage {

    public static final int NO_INTERNET = 0;
    public static final int UNKNOWN_ERROR = 1;
    public static final int NO_PERMISSION_GROUP_SELECTED = 2;
    public static final int WRONG_CREDENTIALS = 3;
    public static final int DISABLED_CREDENTIALS = 4;

    public static void show(final Context context, View view, int error, String textMoreInfo) {

        // The prefix is joined with no separator, so callers add any spacing; the three-argument
        // overload passes an empty prefix.
        String message = textMoreInfo;
        if (error == NO_INTERNET) {
            message += context.getString(R.string.error_no_internet);
        } else if (error == UNKNOWN_ERROR) {
            message += context.getString(R.string.error_server_down);
        } else if (error == NO_PERMISSION_GROUP_SELECTED) {
            message += context.getString(R.string.error_no_permission_group_selected);
        } else if (error == WRONG_CREDENTIALS) {
            message += context.getString(R.string.error_wrong_login_retry);
        } else if (error == DISABLED_CREDENTIALS) {
            message += context.getString(R.string.error_disabled_login);
        }

        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        final TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        // Up to five lines are allowed so a prefix plus error string is not cut short.
        textView.setMaxLines(5);
        if (error == WRONG_CREDENTIALS) {
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    // The Snackbar's context is cast to Activity, so the view passed in must
                    // belong to an Activity.
                    SessionUtils.logoutWithSameUser((Activity) snackbar.getContext());
                }
            });
        }
        snackbar.show();
    }

    public static void show(final Context context, View view, int error) {
        show(context, view, error, "");
    }

}
