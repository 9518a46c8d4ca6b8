/*
 * Holds typed references to the logout button, retry button and message text of the
 * activity_update_configuration layout, whose root is a ConstraintLayout. Either inflate overload
 * creates the layout and hands its root to bind, which finds each required child and builds the
 * holder. bind can also wrap a view tree that was inflated elsewhere. Every field is set once in
 * the private constructor and never changes.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class ActivityUpdateConfigurationBinding implements ViewBinding {
  @NonNull
  public final Button butLogout;

  @NonNull
  public final Button butRetry;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMessage;

  private ActivityUpdateConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button butLogout, @NonNull Button butRetry, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.butLogout = butLogout;
    this.butRetry = butRetry;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build layout params for
    // the root from the parent without adding it. Adding happens only in the next step, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_update_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateConfigurationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view in the order logout, retry, message. If both buttons were missing, the error would name
    // but_logout.
    missingId: {
      id = R.id.but_logout;
      Button butLogout = ViewBindings.findChildViewById(rootView, id);
      if (butLogout == null) {
        break missingId;
      }

      id = R.id.but_retry;
      Button butRetry = ViewBindings.findChildViewById(rootView, id);
      if (butRetry == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ActivityUpdateConfigurationBinding((ConstraintLayout) rootView, butLogout, butRetry,
          tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
