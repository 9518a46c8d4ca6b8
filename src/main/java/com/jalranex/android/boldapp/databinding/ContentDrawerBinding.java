/*
 * Binds the content_drawer layout, whose root is a NavigationView containing an image view, and
 * exposes both through typed fields. bind finds the image child, then reuses the root itself as
 * navView, so rootView and navView always refer to the same object. The inflate overloads inflate
 * the layout and finish through bind.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.jalranex.android.boldapp.R;

public final class ContentDrawerBinding implements ViewBinding {
  @NonNull
  private final NavigationView rootView;

  @NonNull
  public final ImageView menuDownLogo;

  /**
   * Set to the root itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final NavigationView navView;

  private ContentDrawerBinding(@NonNull NavigationView rootView, @NonNull ImageView menuDownLogo,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.menuDownLogo = menuDownLogo;
    this.navView = navView;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuDownLogo;
      ImageView menuDownLogo = ViewBindings.findChildViewById(rootView, id);
      if (menuDownLogo == null) {
        break missingId;
      }

      // navView needs no lookup because it is the bound view. The cast throws ClassCastException
      // when the top element is not a NavigationView, and only menuDownLogo can trigger the
      // missing-id error.
      NavigationView navView = (NavigationView) rootView;

      return new ContentDrawerBinding((NavigationView) rootView, menuDownLogo, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
