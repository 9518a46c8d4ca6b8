/*
 * Binds the row_exchange layout under a RelativeLayout root. The layout holds a type icon, a
 * pending-warning icon, a label, a name, origin and destiny values with their labels, and a
 * request date. The inflate overloads inflate the layout and pass its root to bind. bind fills
 * every field or throws, so code using the binding can read any field without null checks.
 * getRoot() returns the private rootLayout, while the public rootView field refers to that same
 * layout.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class RowExchangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView ivPendingWarning;

  @NonNull
  public final ImageView ivType;

  /**
   * Set by bind to the root itself, so this field and getRoot() return one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvDestiny;

  @NonNull
  public final TextView tvDestinyLabel;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameLabel;

  @NonNull
  public final TextView tvOrigin;

  @NonNull
  public final TextView tvOriginLabel;

  @NonNull
  public final TextView tvRequestDate;

  private RowExchangeBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView ivPendingWarning, @NonNull ImageView ivType,
      @NonNull RelativeLayout rootView, @NonNull TextView tvDestiny,
      @NonNull TextView tvDestinyLabel, @NonNull TextView tvLabel, @NonNull TextView tvName,
      @NonNull TextView tvNameLabel, @NonNull TextView tvOrigin, @NonNull TextView tvOriginLabel,
      @NonNull TextView tvRequestDate) {
    this.rootLayout = rootLayout;
    this.ivPendingWarning = ivPendingWarning;
    this.ivType = ivType;
    this.rootView = rootView;
    this.tvDestiny = tvDestiny;
    this.tvDestinyLabel = tvDestinyLabel;
    this.tvLabel = tvLabel;
    this.tvName = tvName;
    this.tvNameLabel = tvNameLabel;
    this.tvOrigin = tvOrigin;
    this.tvOriginLabel = tvOriginLabel;
    this.tvRequestDate = tvRequestDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RowExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the parent's layout params while making inflate
    // return the row root that bind expects. attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.row_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowExchangeBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the id of the first missing one is reported.
    int id;
    missingId: {
      // Nine child lookups follow, and each one first sets id to the view it is about to find. A
      // failure therefore leaves id naming exactly that view for the throw below.
      id = R.id.iv_pending_warning;
      ImageView ivPendingWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivPendingWarning == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      // The root needs no lookup. The cast throws ClassCastException if the layout root is not a
      // RelativeLayout, but it is reached only once both icons were found.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tv_destiny;
      TextView tvDestiny = ViewBindings.findChildViewById(rootView, id);
      if (tvDestiny == null) {
        break missingId;
      }

      id = R.id.tv_destiny_label;
      TextView tvDestinyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDestinyLabel == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_label;
      TextView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_origin;
      TextView tvOrigin = ViewBindings.findChildViewById(rootView, id);
      if (tvOrigin == null) {
        break missingId;
      }

      id = R.id.tv_origin_label;
      TextView tvOriginLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginLabel == null) {
        break missingId;
      }

      id = R.id.tv_request_date;
      TextView tvRequestDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestDate == null) {
        break missingId;
      }

      // The argument order must match the constructor: rootLayout first, rootView_ fourth, then
      // the texts in the same order as the fields.
      return new RowExchangeBinding((RelativeLayout) rootView, ivPendingWarning, ivType, rootView_,
          tvDestiny, tvDestinyLabel, tvLabel, tvName, tvNameLabel, tvOrigin, tvOriginLabel,
          tvRequestDate);
    }
    // Only a break reaches here, and id holds the failed lookup. A row without a request date
    // gives "Missing required view with ID: com.jalranex.android.boldapp:id/tv_request_date".
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name, so a renamed id in the layout shows up
    // at bind time rather than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
