/*
 * Binds the row_permission layout: a RelativeLayout root holding an attachment icon, a
 * circle-letter image, a status text, the permission type, the request date, and start and finish
 * values with their labels. The inflate overloads inflate the layout and pass its root to bind.
 * bind finds the nine children in a fixed order and returns a complete binding, or throws naming
 * the first absent id. The public rootView field and getRoot() both return the root layout.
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

public final class RowPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivCircleLetter;

  /**
   * A TextView despite the iv prefix. bind assigns the lookup to a TextView, so the layout must
   * declare a text view under iv_permission_status.
   */
  @NonNull
  public final TextView ivPermissionStatus;

  /**
   * Same object as rootLayout, because bind passes the root in both positions.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvFinishLabel;

  @NonNull
  public final TextView tvPermissionType;

  @NonNull
  public final TextView tvRequestDate;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStartLabel;

  private RowPermissionBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView ivAttachment,
      @NonNull ImageView ivCircleLetter, @NonNull TextView ivPermissionStatus,
      @NonNull RelativeLayout rootView, @NonNull TextView tvFinish,
      @NonNull TextView tvFinishLabel, @NonNull TextView tvPermissionType,
      @NonNull TextView tvRequestDate, @NonNull TextView tvStart, @NonNull TextView tvStartLabel) {
    this.rootLayout = rootLayout;
    this.ivAttachment = ivAttachment;
    this.ivCircleLetter = ivCircleLetter;
    this.ivPermissionStatus = ivPermissionStatus;
    this.rootView = rootView;
    this.tvFinish = tvFinish;
    this.tvFinishLabel = tvFinishLabel;
    this.tvPermissionType = tvPermissionType;
    this.tvRequestDate = tvRequestDate;
    this.tvStart = tvStart;
    this.tvStartLabel = tvStartLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RowPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the row root that bind needs. Attaching is
    // done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPermissionBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the id of the first missing one is reported.
    int id;
    missingId: {
      // This id is camel case, while the ids that follow are snake case. A rename in the layout
      // must keep ivAttachment to match.
      id = R.id.ivAttachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.iv_circle_letter;
      ImageView ivCircleLetter = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleLetter == null) {
        break missingId;
      }

      id = R.id.iv_permission_status;
      // The generic lookup returns the type the assignment asks for, so a view of another class
      // under this id throws ClassCastException here rather than returning null.
      TextView ivPermissionStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionStatus == null) {
        break missingId;
      }

      // The root cast is reached only after the attachment, circle-letter and status lookups
      // succeed. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_finish_label;
      TextView tvFinishLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishLabel == null) {
        break missingId;
      }

      id = R.id.tv_permission_type;
      TextView tvPermissionType = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionType == null) {
        break missingId;
      }

      id = R.id.tv_request_date;
      TextView tvRequestDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestDate == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_start_label;
      TextView tvStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvStartLabel == null) {
        break missingId;
      }

      return new RowPermissionBinding((RelativeLayout) rootView, ivAttachment, ivCircleLetter,
          ivPermissionStatus, rootView_, tvFinish, tvFinishLabel, tvPermissionType, tvRequestDate,
          tvStart, tvStartLabel);
    }
    // Only a break reaches here, and id holds the failed lookup. A missing start label gives
    // "Missing required view with ID: com.jalranex.android.boldapp:id/tv_start_label".
    String missingId = rootView.getResources().getResourceName(id);
    // Any of the nine ids can end here as a NullPointerException naming the resource, so a layout
    // edit that drops a view fails on the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
