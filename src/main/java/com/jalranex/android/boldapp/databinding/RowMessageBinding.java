/*
 * Binds the row_message layout: an icon plus date, message and title texts under a RelativeLayout
 * root. inflate inflates the layout and passes its root to bind, which finds each child or throws,
 * naming the first absent id. getRoot() and the public rootView field return the same layout.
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

public final class RowMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView ivIcon;

  /**
   * bind assigns the root itself here, so this is the same object as the private rootLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private RowMessageBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView ivIcon,
      @NonNull RelativeLayout rootView, @NonNull TextView tvDate, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.ivIcon = ivIcon;
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RowMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row rather than the parent. With attachToParent
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.row_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMessageBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when the root is not a RelativeLayout, and the
      // cast is reached only after iv_icon was found.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast twice, once for each field, and both fields end up holding one object.
      return new RowMessageBinding((RelativeLayout) rootView, ivIcon, rootView_, tvDate, tvMessage,
          tvTitle);
    }
    // Only a break reaches here, and id holds the failed lookup, for example "Missing required
    // view with ID: com.jalranex.android.boldapp:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    // Four ids can be reported here, iv_icon, tv_date, tv_message or tv_title, whichever lookup
    // failed first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
