/*
 * Binds the views of the row_personal_counter layout to typed fields: a CardView root holding four
 * LinearLayout groups, a ProgressBar, and text views for a name and for allowed, balance, enjoy
 * and request values with their labels. Both inflate overloads build the view tree from the layout
 * and pass its root to bind. bind looks up every child by id and builds the binding only if all
 * fourteen are found; otherwise it throws a NullPointerException naming the first missing id. The
 * fields are final, so callers read the views directly for the binding's whole life.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class RowPersonalCounterBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts whatever root it is given to
   * CardView, so the layout's root element must be one.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout llAllowed;

  @NonNull
  public final LinearLayout llBalance;

  @NonNull
  public final LinearLayout llEnjoy;

  @NonNull
  public final LinearLayout llRequest;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAllowed;

  @NonNull
  public final TextView tvAllowedLabel;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceLabel;

  @NonNull
  public final TextView tvEnjoy;

  @NonNull
  public final TextView tvEnjoyLabel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRequest;

  @NonNull
  public final TextView tvRequestLabel;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * has returned a view, so no field is ever null.
   */
  private RowPersonalCounterBinding(@NonNull CardView rootView, @NonNull LinearLayout llAllowed,
      @NonNull LinearLayout llBalance, @NonNull LinearLayout llEnjoy,
      @NonNull LinearLayout llRequest, @NonNull ProgressBar progressBar,
      @NonNull TextView tvAllowed, @NonNull TextView tvAllowedLabel, @NonNull TextView tvBalance,
      @NonNull TextView tvBalanceLabel, @NonNull TextView tvEnjoy, @NonNull TextView tvEnjoyLabel,
      @NonNull TextView tvName, @NonNull TextView tvRequest, @NonNull TextView tvRequestLabel) {
    this.rootView = rootView;
    this.llAllowed = llAllowed;
    this.llBalance = llBalance;
    this.llEnjoy = llEnjoy;
    this.llRequest = llRequest;
    this.progressBar = progressBar;
    this.tvAllowed = tvAllowed;
    this.tvAllowedLabel = tvAllowedLabel;
    this.tvBalance = tvBalance;
    this.tvBalanceLabel = tvBalanceLabel;
    this.tvEnjoy = tvEnjoy;
    this.tvEnjoyLabel = tvEnjoyLabel;
    this.tvName = tvName;
    this.tvRequest = tvRequest;
    this.tvRequestLabel = tvRequestLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the row comes back detached and the caller must add
   * getRoot() to a container itself.
   */
  @NonNull
  public static RowPersonalCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPersonalCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the view afterwards, so bind receives the row's
    // own root rather than the parent; when attachToParent is true, parent must be non-null or
    // addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.row_personal_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the lookups in a fixed order and stops at the first null, so only the first missing view
   * is reported even if several are absent.
   */
  @NonNull
  public static RowPersonalCounterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // Any break leaves this block with id still holding the lookup that failed, which the code
    // after the block turns into the error message; the return inside is the only way out on
    // success.
    missingId: {
      id = R.id.ll_allowed;
      LinearLayout llAllowed = ViewBindings.findChildViewById(rootView, id);
      if (llAllowed == null) {
        break missingId;
      }

      id = R.id.ll_balance;
      LinearLayout llBalance = ViewBindings.findChildViewById(rootView, id);
      if (llBalance == null) {
        break missingId;
      }

      id = R.id.ll_enjoy;
      LinearLayout llEnjoy = ViewBindings.findChildViewById(rootView, id);
      if (llEnjoy == null) {
        break missingId;
      }

      id = R.id.ll_request;
      LinearLayout llRequest = ViewBindings.findChildViewById(rootView, id);
      if (llRequest == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_allowed;
      TextView tvAllowed = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowed == null) {
        break missingId;
      }

      id = R.id.tv_allowed_label;
      TextView tvAllowedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowedLabel == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_balance_label;
      TextView tvBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_enjoy;
      TextView tvEnjoy = ViewBindings.findChildViewById(rootView, id);
      if (tvEnjoy == null) {
        break missingId;
      }

      id = R.id.tv_enjoy_label;
      TextView tvEnjoyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEnjoyLabel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_request;
      TextView tvRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvRequest == null) {
        break missingId;
      }

      id = R.id.tv_request_label;
      TextView tvRequestLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestLabel == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the given root is not a CardView.
      return new RowPersonalCounterBinding((CardView) rootView, llAllowed, llBalance, llEnjoy,
          llRequest, progressBar, tvAllowed, tvAllowedLabel, tvBalance, tvBalanceLabel, tvEnjoy,
          tvEnjoyLabel, tvName, tvRequest, tvRequestLabel);
    }
    // getResourceName turns the numeric id into its full resource name; for example, if tv_name is
    // absent, id is R.id.tv_name and the message ends with that id's "package:id/tv_name" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
