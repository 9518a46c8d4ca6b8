/*
 * Binds the five child views of the content_search_candidate layout, plus its RelativeLayout root,
 * to final fields. inflate inflates the layout, attaches it on request, and delegates to bind.
 * bind finds each child by id in order and throws naming the first one that is missing.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class ContentSearchCandidateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final View loading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvEmptyView;

  /**
   * Only bind calls this, after every child lookup succeeded.
   */
  private ContentSearchCandidateBinding(@NonNull RelativeLayout rootView_, @NonNull View divider,
      @NonNull EditText etSearch, @NonNull View loading, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rootView, @NonNull TextView tvEmptyView) {
    this.rootView_ = rootView_;
    this.divider = divider;
    this.etSearch = etSearch;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.tvEmptyView = tvEmptyView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ContentSearchCandidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSearchCandidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is always this layout's root; attaching is done explicitly
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.content_search_candidate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSearchCandidateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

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

      // Cast between the recyclerView and tv_empty_view lookups: a root that is not a
      // RelativeLayout throws ClassCastException here only when the first four children exist.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tv_empty_view;
      TextView tvEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView == null) {
        break missingId;
      }

      return new ContentSearchCandidateBinding((RelativeLayout) rootView, divider, etSearch,
          loading, recyclerView, rootView_, tvEmptyView);
    }
    // Reached only by a break; converts the failing id into its full package:id/entry resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
