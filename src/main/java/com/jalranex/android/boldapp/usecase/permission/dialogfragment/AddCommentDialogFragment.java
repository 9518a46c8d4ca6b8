/*
 * Shows a dialog with one editable note field, prefilled with the text given to launch, and on
 * save hands the edited text to PreviewPermissionRequestActivity.saveNote. launch stores the text
 * in the fragment arguments and onCreateDialog reads it back from there, so the prefill is
 * restored when the framework recreates the fragment. Cancel only dismisses the dialog, so the
 * note is left as it was.
 */
package com.jalranex.android.boldapp.usecase.permission.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalranex.android.boldapp.R;
import com.jalranex.android.boldapp.usecase.permission.PreviewPermissionRequestActivity;

public class AddCommentDialogFragment extends DialogFragment {
    private static final String KEY_TEXT = "";

    /**
     * This is the only place arguments are set; a fragment created any other way has null
     * arguments and fails at the prefill in onCreateDialog.
     */
    public static void launch(FragmentActivity activity, String text) {
        AddCommentDialogFragment addCommentDialogFragment = new AddCommentDialogFragment();

        Bundle args = new Bundle();
        args.putString(KEY_TEXT, text);
        addCommentDialogFragment.setArguments(args);

        addCommentDialogFragment.show(activity.getSupportFragmentManager(), "AddCommentDialogFragment");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // No parent is given because AlertDialog places the view itself through setView.
        View view = layoutInflater.inflate(R.layout.dialogfragment_add_note, null);
        final EditText input = view.findViewById(R.id.et_note);
        input.setText(getArguments().getString(KEY_TEXT));

        return new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getString(R.string.add_comment))
                .setView(view)
                .setPositiveButton(getActivity().getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read when the button is clicked, so any edits made after the
                        // prefill are what gets saved.
                        PreviewPermissionRequestActivity.saveNote(input.getText().toString());
                    }
                })
                .setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .create();
    }

}
