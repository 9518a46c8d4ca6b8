/*
 * Gives typed access to the loading view and RecyclerView of the content_message layout, whose
 * root must be a RelativeLayout. inflate creates the tree and calls bind. bind looks up loading
 * and then recyclerView and returns a binding only if both are present; otherwise it throws
 * NullPointerException with the missing id's resource name.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

/**
 * A view binding for the layout content_message.xml.
 */
public final class ContentMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed View, so bind accepts whatever widget the layout uses for this id.
   */
  @NonNull
  public final View loading;

  @NonNull
  public final RecyclerView recyclerView;

  private ContentMessageBinding(@NonNull RelativeLayout rootView, @NonNull View loading,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.loading = loading;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMessageBinding bind(@NonNull View rootView) {
    // Tracks the id being searched, so the error below names the lookup that returned null, for
    // example recyclerView when only that one is absent.
    int id;
    missingId: {
      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ContentMessageBinding((RelativeLayout) rootView, loading, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
