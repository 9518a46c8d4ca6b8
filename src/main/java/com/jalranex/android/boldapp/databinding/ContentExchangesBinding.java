/*
 * Binds the content_exchanges layout, whose root must be a RelativeLayout, to typed references to
 * its loading view and its RecyclerView. inflate creates the tree and passes it to bind. bind
 * finds loading first, then recyclerView, and builds the binding only when both exist; otherwise
 * it throws NullPointerException naming the id that failed.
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
 * A view binding for the layout content_exchanges.xml.
 */
public final class ContentExchangesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any widget class is accepted for this id.
   */
  @NonNull
  public final View loading;

  @NonNull
  public final RecyclerView recyclerView;

  private ContentExchangesBinding(@NonNull RelativeLayout rootView, @NonNull View loading,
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
  public static ContentExchangesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentExchangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the returned view is the layout's own root. Passing
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.content_exchanges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentExchangesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. If recyclerView is missing while loading exists, the message
    // names recyclerView.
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

      return new ContentExchangesBinding((RelativeLayout) rootView, loading, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
