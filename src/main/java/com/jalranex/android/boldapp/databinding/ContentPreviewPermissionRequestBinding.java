/*
 * Binds the content_preview_permission_request layout to typed fields: inflate builds the tree and
 * passes its RelativeLayout root to bind, which looks up twelve children by ID in declaration
 * order and hands them to the private constructor. No other code path constructs the class, so
 * every binding holds all twelve views and none of its fields is null. A layout lacking any of the
 * IDs produces a NullPointerException whose message carries the name of the first missing one.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class ContentPreviewPermissionRequestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button butNext;

  @NonNull
  public final ImageView ivButtonAdd;

  @NonNull
  public final ImageView ivCircleLetter;

  @NonNull
  public final LinearLayout llAddNote;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final View loading;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvFinishLabel;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvPermissionType;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvStartLabel;

  /**
   * Only stores references; all null checks happen in bind, its sole caller.
   */
  private ContentPreviewPermissionRequestBinding(@NonNull RelativeLayout rootView,
      @NonNull Button butNext, @NonNull ImageView ivButtonAdd, @NonNull ImageView ivCircleLetter,
      @NonNull LinearLayout llAddNote, @NonNull LinearLayout llHeader, @NonNull View loading,
      @NonNull TextView tvFinish, @NonNull TextView tvFinishLabel, @NonNull TextView tvNote,
      @NonNull TextView tvPermissionType, @NonNull TextView tvStart,
      @NonNull TextView tvStartLabel) {
    this.rootView = rootView;
    this.butNext = butNext;
    this.ivButtonAdd = ivButtonAdd;
    this.ivCircleLetter = ivCircleLetter;
    this.llAddNote = llAddNote;
    this.llHeader = llHeader;
    this.loading = loading;
    this.tvFinish = tvFinish;
    this.tvFinishLabel = tvFinishLabel;
    this.tvNote = tvNote;
    this.tvPermissionType = tvPermissionType;
    this.tvStart = tvStart;
    this.tvStartLabel = tvStartLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static ContentPreviewPermissionRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPreviewPermissionRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater: passing false keeps the return value as
    // the new root, and the manual addView below does the attaching.
    View root = inflater.inflate(R.layout.content_preview_permission_request, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPreviewPermissionRequestBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error code after it, skipping
    // the return. Because id is updated before every search, it holds the failing ID at that
    // point: if tv_note is absent, the first eight lookups succeed, the ninth sets id to tv_note,
    // and that name goes into the message.
    missingId: {
      id = R.id.but_next;
      // The target type comes from the declaration; a view under but_next that is not a Button
      // throws ClassCastException here instead of being reported as missing.
      Button butNext = ViewBindings.findChildViewById(rootView, id);
      if (butNext == null) {
        break missingId;
      }

      id = R.id.iv_button_add;
      ImageView ivButtonAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonAdd == null) {
        break missingId;
      }

      id = R.id.iv_circle_letter;
      ImageView ivCircleLetter = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleLetter == null) {
        break missingId;
      }

      id = R.id.ll_add_note;
      LinearLayout llAddNote = ViewBindings.findChildViewById(rootView, id);
      if (llAddNote == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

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

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_permission_type;
      TextView tvPermissionType = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionType == null) {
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

      // The cast of the root to RelativeLayout is the last check, so a root of another class fails
      // only after all twelve lookups have passed.
      return new ContentPreviewPermissionRequestBinding((RelativeLayout) rootView, butNext,
          ivButtonAdd, ivCircleLetter, llAddNote, llHeader, loading, tvFinish, tvFinishLabel, tvNote,
          tvPermissionType, tvStart, tvStartLabel);
    }
    // getResourceName maps the int back to its declared name, so the message identifies the view
    // rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
