/*
 * Binds the content_main layout, rooted in a RelativeLayout, to typed references for its frame,
 * loading and scrim views. inflate builds the view tree and passes it to bind. bind searches the
 * three ids in that order and constructs the binding only when all are found. The constructor is
 * private, so bind is the only path to an instance.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

/**
 * Every instance has all three fields non-null, since bind rejects any tree that lacks one of
 * them.
 */
public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final View loading;

  @NonNull
  public final LinearLayout scrim;

  private ContentMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout frame,
      @NonNull View loading, @NonNull LinearLayout scrim) {
    this.rootView = rootView;
    this.frame = frame;
    this.loading = loading;
    this.scrim = scrim;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the method returns the layout root. With attachToParent true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    int id;
    // The first miss leaves this block. If only scrim is absent, frame and loading are found and
    // the exception names scrim.
    missingId: {
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.scrim;
      LinearLayout scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      return new ContentMainBinding((RelativeLayout) rootView, frame, loading, scrim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
