/*
 * Binds the line-card layout, rooted in a RelativeLayout, to an icon and two text views, lineLibel
 * and lineValue. inflate produces the root unattached and hands it to bind, which finds
 * label_icon, line_libel and line_value in that order and fails with a NullPointerException naming
 * the first absent id.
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

public final class LineCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView labelIcon;

  @NonNull
  public final TextView lineLibel;

  @NonNull
  public final TextView lineValue;

  private LineCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView labelIcon,
      @NonNull TextView lineLibel, @NonNull TextView lineValue) {
    this.rootView = rootView;
    this.labelIcon = labelIcon;
    this.lineLibel = lineLibel;
    this.lineValue = lineValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so bind receives the RelativeLayout root, not parent; attaching by hand
    // afterwards requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.line_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineCardBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // id is set before each lookup, so a missing line_value after the other two were found leaves
    // id at R.id.line_value for the message.
    missingId: {
      id = R.id.label_icon;
      ImageView labelIcon = ViewBindings.findChildViewById(rootView, id);
      if (labelIcon == null) {
        break missingId;
      }

      id = R.id.line_libel;
      TextView lineLibel = ViewBindings.findChildViewById(rootView, id);
      if (lineLibel == null) {
        break missingId;
      }

      id = R.id.line_value;
      TextView lineValue = ViewBindings.findChildViewById(rootView, id);
      if (lineValue == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new LineCardBinding((RelativeLayout) rootView, labelIcon, lineLibel, lineValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
