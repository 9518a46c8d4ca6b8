/*
 * Binds the row_plan_calendar layout: a ConstraintLayout root holding an action button and a
 * worker text view. inflate builds the tree and hands its root to bind, which requires both
 * children and throws a NullPointerException naming the missing id otherwise.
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

public final class RowPlanCalendarBinding implements ViewBinding {
  /**
   * Holds the same object as the public rootView field, because bind passes the cast root for
   * both, so getRoot() and rootView are interchangeable.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button butAction;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvWorker;

  private RowPlanCalendarBinding(@NonNull ConstraintLayout root, @NonNull Button butAction,
      @NonNull ConstraintLayout rootView, @NonNull TextView tvWorker) {
    this.root = root;
    this.butAction = butAction;
    this.rootView = rootView;
    this.tvWorker = tvWorker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RowPlanCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlanCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards so bind gets the row root; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.row_plan_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlanCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    missingId: {
      id = R.id.but_action;
      Button butAction = ViewBindings.findChildViewById(rootView, id);
      if (butAction == null) {
        break missingId;
      }

      // The root needs no lookup and so can never be reported missing; the cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tv_worker;
      TextView tvWorker = ViewBindings.findChildViewById(rootView, id);
      if (tvWorker == null) {
        break missingId;
      }

      return new RowPlanCalendarBinding((ConstraintLayout) rootView, butAction, rootView_,
          tvWorker);
    }
    // id still holds the failed lookup, either but_action or tv_worker, and its resource name
    // completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
