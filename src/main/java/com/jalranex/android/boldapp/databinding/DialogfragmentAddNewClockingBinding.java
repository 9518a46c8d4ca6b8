/*
 * Wraps the R.layout.dialogfragment_add_new_clocking tree, a RelativeLayout root with a text view
 * and a Spinner, in typed final fields. Both inflate overloads delegate to bind. bind finds clock
 * and then spinner, and throws naming whichever ID is absent first. Callers obtain the Spinner
 * already typed, so adapter and selection methods need no cast.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class DialogfragmentAddNewClockingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView clock;

  @NonNull
  public final Spinner spinner;

  private DialogfragmentAddNewClockingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView clock, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.clock = clock;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogfragmentAddNewClockingBinding inflate(@NonNull LayoutInflater inflater) {
    // Omits the parent, so the root gets no parent-derived LayoutParams and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogfragmentAddNewClockingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as this layout's root. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialogfragment_add_new_clocking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogfragmentAddNewClockingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // clock is checked before spinner. If both are absent, the message names only R.id.clock,
    // because the block is left at the first failure.
    missingId: {
      id = R.id.clock;
      TextView clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and otherwise throws ClassCastException after both
      // lookups have succeeded.
      return new DialogfragmentAddNewClockingBinding((RelativeLayout) rootView, clock, spinner);
    }
    // Produces a resource name such as package:id/entry for the last ID tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
