/*
 * Binds the attachment list-item layout to typed references for an attachment image, a delete
 * icon, an inner LinearLayout and a description text. The outer root is itself a LinearLayout kept
 * privately and returned by getRoot, while llRoot is a separate child found by id. inflate creates
 * the root without attaching it and calls bind, which resolves the four children in order and
 * throws a NullPointerException naming the first one missing.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class ItemAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Looked up by R.id.llRoot under the root, so it is a descendant view distinct from the object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvDesc;

  private ItemAttachmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAttachment,
      @NonNull ImageView ivDelete, @NonNull LinearLayout llRoot, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.ivAttachment = ivAttachment;
    this.ivDelete = ivDelete;
    this.llRoot = llRoot;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, which bind expects; a true
    // attachToParent then adds it to parent by hand and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachmentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivAttachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.llRoot;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new ItemAttachmentBinding((LinearLayout) rootView, ivAttachment, ivDelete, llRoot,
          tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
