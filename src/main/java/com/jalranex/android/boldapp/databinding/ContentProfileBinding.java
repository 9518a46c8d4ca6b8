/*
 * Binds the content_profile layout, a ScrollView root with one required LinearLayout child,
 * continer: inflate builds the tree, and bind looks the child up and wraps both in a binding.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class ContentProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout continer;

  private ContentProfileBinding(@NonNull ScrollView rootView, @NonNull LinearLayout continer) {
    this.rootView = rootView;
    this.continer = continer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to parent by hand when asked; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.content_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.continer;
      LinearLayout continer = ViewBindings.findChildViewById(rootView, id);
      if (continer == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException; getRoot then
      // returns it with that type.
      return new ContentProfileBinding((ScrollView) rootView, continer);
    }
    // Reached only when continer is missing, so id still holds R.id.continer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
