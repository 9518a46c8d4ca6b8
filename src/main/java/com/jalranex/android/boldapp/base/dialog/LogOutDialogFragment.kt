/*
 * Shows a logout confirmation dialog. Accepting ends the session through SessionUtils, records the
 * logout with Tracker and finishes the hosting activity. Cancelling only dismisses the dialog.
 */
package com.jalranex.android.boldapp.base.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.jalranex.android.boldapp.R
import com.jalranex.android.boldapp.base.util.Tracker
import com.jalranex.android.boldapp.utils.SessionUtils

class LogOutDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached activity there is no context for the builder, so an
        // IllegalStateException is thrown instead of returning a dialog.
        return activity?.let {
            // Use the Builder class for convenient dialog construction
            val builder = AlertDialog.Builder(it)
            builder.setMessage(R.string.do_you_want_to_logout)
                .setPositiveButton(R.string.accept) { _, _ ->
                    SessionUtils.logout(activity)
                    // The logout is recorded after the session has already been ended.
                    val tracker = Tracker()
                    tracker.trackLogout(activity, "User logout")
                    // Only the host activity is finished; the dialog closes with it.
                    activity?.finish()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
