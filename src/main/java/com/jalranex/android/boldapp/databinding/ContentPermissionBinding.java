/*
 * Holds typed references to the loading view and RecyclerView inside the content_permission
 * layout, which has a RelativeLayout root. inflate creates the tree and calls bind. bind searches
 * loading, then recyclerView, and builds a binding only when both exist. If either is missing, it
 * throws NullPointerException naming that id.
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
 * A view binding for the layout content_permission.xml.
 */
public final class ContentPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View loading;

  /**
   * Bound as a RecyclerView, so a view of another class under this id makes bind fail with
   * ClassCastException.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ContentPermissionBinding(@NonNull RelativeLayout rootView, @NonNull View loading,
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
  public static ContentPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so the returned view is this
    // layout's own root. Attaching with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.content_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPermissionBinding bind(@NonNull View rootView) {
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

      // Reached only when both lookups succeeded. A root that is not a RelativeLayout fails this
      // cast.
      return new ContentPermissionBinding((RelativeLayout) rootView, loading, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
