/*
 * Binds the guard-details dialog layout, whose root is a LinearLayout, to typed references for its
 * two buttons and six text views. Callers either inflate the layout through one of the inflate
 * overloads or pass an existing root to bind. Both paths end in bind, which looks up every child
 * by id and hands them to the private constructor, so an instance exists only when all eight views
 * were found. getRoot returns that layout root for the caller to show or attach.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class DialogfragmentGuardDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button butExchange;

  @NonNull
  public final Button butNotifyPresence;

  @NonNull
  public final TextView tvAssignedTo;

  @NonNull
  public final TextView tvAssignedToLabel;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvNeed;

  @NonNull
  public final TextView tvNeedLabel;

  private DialogfragmentGuardDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button butExchange, @NonNull Button butNotifyPresence,
      @NonNull TextView tvAssignedTo, @NonNull TextView tvAssignedToLabel,
      @NonNull TextView tvDetail, @NonNull TextView tvHours, @NonNull TextView tvNeed,
      @NonNull TextView tvNeedLabel) {
    this.rootView = rootView;
    this.butExchange = butExchange;
    this.butNotifyPresence = butNotifyPresence;
    this.tvAssignedTo = tvAssignedTo;
    this.tvAssignedToLabel = tvAssignedToLabel;
    this.tvDetail = tvDetail;
    this.tvHours = tvHours;
    this.tvNeed = tvNeed;
    this.tvNeedLabel = tvNeedLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogfragmentGuardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater even when attaching, so the returned view is the layout's own
   * root rather than the parent; bind needs that root to cast it and search under it. Attaching
   * happens afterwards by hand, which means a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static DialogfragmentGuardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogfragment_guard_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogfragmentGuardDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each lookup runs in order; if tv_hours were the first one absent, id would still hold
    // R.id.tv_hours when control leaves the block, and the message below names that resource.
    missingId: {
      id = R.id.but_exchange;
      Button butExchange = ViewBindings.findChildViewById(rootView, id);
      if (butExchange == null) {
        break missingId;
      }

      id = R.id.but_notify_presence;
      Button butNotifyPresence = ViewBindings.findChildViewById(rootView, id);
      if (butNotifyPresence == null) {
        break missingId;
      }

      id = R.id.tv_assigned_to;
      TextView tvAssignedTo = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedTo == null) {
        break missingId;
      }

      id = R.id.tv_assigned_to_label;
      TextView tvAssignedToLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedToLabel == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_hours;
      TextView tvHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tv_need;
      TextView tvNeed = ViewBindings.findChildViewById(rootView, id);
      if (tvNeed == null) {
        break missingId;
      }

      id = R.id.tv_need_label;
      TextView tvNeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedLabel == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast assumes the layout's root element
      // is a LinearLayout and throws ClassCastException otherwise.
      return new DialogfragmentGuardDetailsBinding((LinearLayout) rootView, butExchange,
          butNotifyPresence, tvAssignedTo, tvAssignedToLabel, tvDetail, tvHours, tvNeed,
          tvNeedLabel);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
