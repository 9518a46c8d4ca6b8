/*
 * Binds the candidate row layout, whose root is a single TextView with no children. bind exposes
 * that same view both as the private root and as tvCandidate, so no id lookups happen.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalranex.android.boldapp.R;

public final class RowCandidateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvCandidate;

  private RowCandidateBinding(@NonNull TextView rootView, @NonNull TextView tvCandidate) {
    this.rootView = rootView;
    this.tvCandidate = tvCandidate;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCandidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCandidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_candidate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCandidateBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is what rejects a null root before the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to one TextView; a root of any other type fails this cast with
    // ClassCastException.
    TextView tvCandidate = (TextView) rootView;

    return new RowCandidateBinding((TextView) rootView, tvCandidate);
  }
}
