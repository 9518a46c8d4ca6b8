/*
 * Binds the content_contracts layout, a RelativeLayout root with a loading view and a recycler
 * view, into a holder of typed references. The inflate overloads inflate the layout and pass its
 * root to bind. bind requires both children and throws, naming the first id it could not find.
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

public final class ContentContractsBinding implements ViewBinding {
  /**
   * Typed as plain View, so only View methods, such as visibility changes, are available on it
   * without a cast.
   */
  @NonNull
  public final View loading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  private final RelativeLayout rootView;

  private ContentContractsBinding(@NonNull RelativeLayout rootView, @NonNull View loading,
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
  public static ContentContractsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no layout params from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentContractsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_contracts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentContractsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go loading, then recyclerView; if both are missing, the error names loading.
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

      return new ContentContractsBinding((RelativeLayout) rootView, loading, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
