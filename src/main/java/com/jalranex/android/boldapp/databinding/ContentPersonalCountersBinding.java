/*
 * Binds the content_personal_counters layout: inflate creates the tree and passes its root to
 * bind, which finds the loading view and the RecyclerView by ID and builds the binding around the
 * RelativeLayout root. A binding exists only when both children were found.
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

public final class ContentPersonalCountersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View loading;

  @NonNull
  public final RecyclerView recyclerView;

  private ContentPersonalCountersBinding(@NonNull RelativeLayout rootView, @NonNull View loading,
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
  public static ContentPersonalCountersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPersonalCountersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the new root is returned and can be added by hand below;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.content_personal_counters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPersonalCountersBinding bind(@NonNull View rootView) {
    int id;
    // If loading is absent, the search stops there and recyclerView is never looked up, so the
    // error names loading even when both views are missing.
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

      // Casting the root fails with ClassCastException unless the layout's root is a
      // RelativeLayout.
      return new ContentPersonalCountersBinding((RelativeLayout) rootView, loading, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
