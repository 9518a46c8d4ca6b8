/*
 * Binds the attachment dialog layout, whose root is a CardView, to its done button, text entry
 * field and image preview. inflate builds the view tree unattached and passes the root to bind,
 * which looks up btnDone, etAttachment and ivAttachment in that order and builds the instance only
 * when all three exist.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class LayoutAttachmentDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnDone;

  @NonNull
  public final EditText etAttachment;

  @NonNull
  public final ImageView ivAttachment;

  private LayoutAttachmentDialogBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btnDone, @NonNull EditText etAttachment,
      @NonNull ImageView ivAttachment) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.etAttachment = etAttachment;
    this.ivAttachment = ivAttachment;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttachmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttachmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the CardView root; with attachToParent true it is then
    // added to parent, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_attachment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttachmentDialogBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // On a break, id holds the first missing view, for example R.id.etAttachment when the button
    // exists but the text field does not.
    missingId: {
      id = R.id.btnDone;
      AppCompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.etAttachment;
      EditText etAttachment = ViewBindings.findChildViewById(rootView, id);
      if (etAttachment == null) {
        break missingId;
      }

      id = R.id.ivAttachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a CardView.
      return new LayoutAttachmentDialogBinding((CardView) rootView, btnDone, etAttachment,
          ivAttachment);
    }
    // Converts id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
