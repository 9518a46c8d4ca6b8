/*
 * Binds the row_contract layout: two image buttons, the button and date containers, and the from
 * and to date texts, all under a RelativeLayout root. inflate inflates the layout and hands its
 * root to bind. bind looks up each child in a fixed order and either returns a complete binding or
 * throws, naming the first absent id. The public rootView field and the private rootLayout
 * returned by getRoot() are the same RelativeLayout.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class RowContractBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final AppCompatImageButton butPdf;

  @NonNull
  public final AppCompatImageButton butSignature;

  @NonNull
  public final LinearLayoutCompat llButtons;

  @NonNull
  public final LinearLayoutCompat llDateLabels;

  @NonNull
  public final LinearLayoutCompat llDates;

  /**
   * Public handle on the root layout. bind assigns it the same object as rootLayout, so changes
   * made through either field affect one view.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tvDateFrom;

  @NonNull
  public final AppCompatTextView tvDateTo;

  private RowContractBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AppCompatImageButton butPdf, @NonNull AppCompatImageButton butSignature,
      @NonNull LinearLayoutCompat llButtons, @NonNull LinearLayoutCompat llDateLabels,
      @NonNull LinearLayoutCompat llDates, @NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView tvDateFrom, @NonNull AppCompatTextView tvDateTo) {
    this.rootLayout = rootLayout;
    this.butPdf = butPdf;
    this.butSignature = butSignature;
    this.llButtons = llButtons;
    this.llDateLabels = llDateLabels;
    this.llDates = llDates;
    this.rootView = rootView;
    this.tvDateFrom = tvDateFrom;
    this.tvDateTo = tvDateTo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RowContractBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the row root, not the parent, and bind
    // requires the row root. Attaching happens separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.row_contract, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContractBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.but_pdf;
      AppCompatImageButton butPdf = ViewBindings.findChildViewById(rootView, id);
      if (butPdf == null) {
        break missingId;
      }

      id = R.id.but_signature;
      AppCompatImageButton butSignature = ViewBindings.findChildViewById(rootView, id);
      if (butSignature == null) {
        break missingId;
      }

      id = R.id.ll_buttons;
      LinearLayoutCompat llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.ll_date_labels;
      LinearLayoutCompat llDateLabels = ViewBindings.findChildViewById(rootView, id);
      if (llDateLabels == null) {
        break missingId;
      }

      id = R.id.ll_dates;
      LinearLayoutCompat llDates = ViewBindings.findChildViewById(rootView, id);
      if (llDates == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a RelativeLayout throws
      // ClassCastException only after but_pdf through ll_dates were found; a missing earlier view
      // throws the NullPointerException below instead.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tv_date_from;
      AppCompatTextView tvDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvDateFrom == null) {
        break missingId;
      }

      id = R.id.tv_date_to;
      AppCompatTextView tvDateTo = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTo == null) {
        break missingId;
      }

      // The first argument fills rootLayout and rootView_ fills the public rootView, and both are
      // the same object.
      return new RowContractBinding((RelativeLayout) rootView, butPdf, butSignature, llButtons,
          llDateLabels, llDates, rootView_, tvDateFrom, tvDateTo);
    }
    // Only a break reaches here, and id holds the failed lookup. A missing date field gives, for
    // example, "Missing required view with ID: com.jalranex.android.boldapp:id/tv_date_to".
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view ends as a NullPointerException that names the resource, so renaming any
    // of the seven ids in the layout fails on the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
