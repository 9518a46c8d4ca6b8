/*
 * Wraps the row_clocking_option layout, whose root is a single TextView that also serves as
 * tvDesc. bind has no children to look up; it only checks for null and casts.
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

public final class RowClockingOptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvDesc;

  private RowClockingOptionBinding(@NonNull TextView rootView, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowClockingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowClockingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_clocking_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowClockingOptionBinding bind(@NonNull View rootView) {
    // Casting null would succeed and leave the binding holding null views, so a null argument is
    // rejected here at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvDesc is the root itself, so getRoot() and tvDesc return the same TextView. A root that is
    // not a TextView throws ClassCastException.
    TextView tvDesc = (TextView) rootView;

    return new RowClockingOptionBinding((TextView) rootView, tvDesc);
  }
}
