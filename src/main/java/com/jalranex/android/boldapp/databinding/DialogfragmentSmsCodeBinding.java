/*
 * Binds the SMS-code dialog layout, rooted in a LinearLayout, to typed references for its cancel
 * and send buttons, the code entry field and two text views. Both inflate overloads inflate the
 * layout detached and then call bind, which resolves each child by id and only then builds the
 * instance through the private constructor. A missing child stops binding with a
 * NullPointerException naming the absent id, so every public field is non-null once an instance
 * exists.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class DialogfragmentSmsCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btSendSignature;

  @NonNull
  public final AppCompatEditText etSmsCode;

  @NonNull
  public final AppCompatTextView tvError;

  @NonNull
  public final AppCompatTextView tvSmsCodeRequired;

  private DialogfragmentSmsCodeBinding(@NonNull LinearLayout rootView, @NonNull Button btCancel,
      @NonNull Button btSendSignature, @NonNull AppCompatEditText etSmsCode,
      @NonNull AppCompatTextView tvError, @NonNull AppCompatTextView tvSmsCodeRequired) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSendSignature = btSendSignature;
    this.etSmsCode = etSmsCode;
    this.tvError = tvError;
    this.tvSmsCodeRequired = tvSmsCodeRequired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogfragmentSmsCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogfragmentSmsCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps inflate returning the layout root instead of parent; the view is
    // attached below only when asked, and that path requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialogfragment_sms_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogfragmentSmsCodeBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The five lookups run in declared order and each assignment to id comes before its lookup, so
    // a break leaves id at the view that was not found.
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_send_signature;
      Button btSendSignature = ViewBindings.findChildViewById(rootView, id);
      if (btSendSignature == null) {
        break missingId;
      }

      id = R.id.et_sms_code;
      AppCompatEditText etSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (etSmsCode == null) {
        break missingId;
      }

      id = R.id.tv_error;
      AppCompatTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_sms_code_required;
      AppCompatTextView tvSmsCodeRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsCodeRequired == null) {
        break missingId;
      }

      return new DialogfragmentSmsCodeBinding((LinearLayout) rootView, btCancel, btSendSignature,
          etSmsCode, tvError, tvSmsCodeRequired);
    }
    // Reached only through a break; builds a readable resource name from id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
