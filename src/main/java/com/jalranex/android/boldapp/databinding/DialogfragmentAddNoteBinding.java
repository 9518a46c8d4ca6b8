/*
 * Wraps the R.layout.dialogfragment_add_note tree, a LinearLayout root with one EditText, in a
 * holder exposing it as etNote. inflate passes the inflated root to bind. bind returns the holder
 * when the EditText is found beneath the root and throws naming et_note when it is not.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class DialogfragmentAddNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNote;

  private DialogfragmentAddNoteBinding(@NonNull LinearLayout rootView, @NonNull EditText etNote) {
    this.rootView = rootView;
    this.etNote = etNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogfragmentAddNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false: the result is detached and has no
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogfragmentAddNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. Attaching happens separately, so the value passed
    // to bind is this layout's own root.
    View root = inflater.inflate(R.layout.dialogfragment_add_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogfragmentAddNoteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.et_note;
      EditText etNote = ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a LinearLayout, even though et_note was
      // found.
      return new DialogfragmentAddNoteBinding((LinearLayout) rootView, etNote);
    }
    // Only one lookup can fail, so the name produced here is always that of et_note.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
