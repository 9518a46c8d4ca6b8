/*
 * Wraps the R.layout.dialogfragment_day_detail tree, a LinearLayout root with two buttons, an
 * empty-state text view, a RecyclerView and a date text view, in typed final fields. Both inflate
 * overloads pass the root to bind. bind looks up the five IDs in order and throws naming the first
 * that is absent, so a holder exists only when every view was found. Exposing emptyView and
 * recyclerView side by side lets callers toggle between them without searching the tree.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class DialogfragmentDayDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button butNotifyPresence;

  @NonNull
  public final Button butRequestPermission;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDate;

  /**
   * Private; every argument arrives already non-null from bind, and the fields never change
   * afterwards.
   */
  private DialogfragmentDayDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button butNotifyPresence, @NonNull Button butRequestPermission,
      @NonNull TextView emptyView, @NonNull RecyclerView recyclerView, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.butNotifyPresence = butNotifyPresence;
    this.butRequestPermission = butRequestPermission;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogfragmentDayDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the returned tree is detached and lacks parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogfragmentDayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, so the returned view is this layout's own root. A separate
    // addView follows only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialogfragment_day_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogfragmentDayDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so a break always leaves the failing ID in it. Example: if
    // empty_view is missing, both buttons succeed, id is R.id.empty_view, and the RecyclerView and
    // date views are not searched.
    missingId: {
      id = R.id.but_notify_presence;
      Button butNotifyPresence = ViewBindings.findChildViewById(rootView, id);
      if (butNotifyPresence == null) {
        break missingId;
      }

      id = R.id.but_request_permission;
      Button butRequestPermission = ViewBindings.findChildViewById(rootView, id);
      if (butRequestPermission == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // This ID is looked up as R.id.recyclerView, in camel case, unlike the others; a layout
      // entry with a differently cased name would not match.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogfragmentDayDetailBinding((LinearLayout) rootView, butNotifyPresence,
          butRequestPermission, emptyView, recyclerView, tvDate);
    }
    // Turns the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
