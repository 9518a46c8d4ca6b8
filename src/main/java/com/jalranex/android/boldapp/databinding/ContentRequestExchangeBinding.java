/*
 * Binds the views of the content_request_exchange layout to typed final fields, so callers reach
 * them without repeated lookups. Either inflate method inflates the layout and passes the new root
 * to bind, while bind alone can wrap a hierarchy that is already inflated. bind looks up seventeen
 * children by id in a fixed order and builds the binding only if all are found; otherwise it
 * throws, naming the first id it could not find. The root must be a RelativeLayout, and it is kept
 * twice: privately for getRoot and publicly as rootView.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class ContentRequestExchangeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the same object as the public rootView field, since bind passes
   * the one root to both constructor parameters.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final Button butNext;

  @NonNull
  public final TextView candidateErrorMessage;

  @NonNull
  public final LinearLayout containerCandidate;

  @NonNull
  public final LinearLayout containerDestiny;

  /**
   * Typed as a plain View, so only the base View API, such as visibility, is reachable through
   * this field.
   */
  @NonNull
  public final View loading;

  /**
   * Same RelativeLayout instance as rootView_, exposed so callers can use the root directly as
   * well as through getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat switchFullDay;

  @NonNull
  public final SwitchCompat switchReturn;

  @NonNull
  public final TextView tvDestinyDate;

  @NonNull
  public final TextView tvDestinyFinishHour;

  @NonNull
  public final TextView tvDestinyLabel;

  @NonNull
  public final TextView tvDestinyStartHour;

  @NonNull
  public final TextView tvOriginDate;

  @NonNull
  public final TextView tvOriginFinishHour;

  @NonNull
  public final TextView tvOriginLabel;

  @NonNull
  public final TextView tvOriginStartHour;

  @NonNull
  public final EditText tvSearch;

  @NonNull
  public final ScrollView wizard;

  private ContentRequestExchangeBinding(@NonNull RelativeLayout rootView_, @NonNull Button butNext,
      @NonNull TextView candidateErrorMessage, @NonNull LinearLayout containerCandidate,
      @NonNull LinearLayout containerDestiny, @NonNull View loading,
      @NonNull RelativeLayout rootView, @NonNull SwitchCompat switchFullDay,
      @NonNull SwitchCompat switchReturn, @NonNull TextView tvDestinyDate,
      @NonNull TextView tvDestinyFinishHour, @NonNull TextView tvDestinyLabel,
      @NonNull TextView tvDestinyStartHour, @NonNull TextView tvOriginDate,
      @NonNull TextView tvOriginFinishHour, @NonNull TextView tvOriginLabel,
      @NonNull TextView tvOriginStartHour, @NonNull EditText tvSearch, @NonNull ScrollView wizard) {
    this.rootView_ = rootView_;
    this.butNext = butNext;
    this.candidateErrorMessage = candidateErrorMessage;
    this.containerCandidate = containerCandidate;
    this.containerDestiny = containerDestiny;
    this.loading = loading;
    this.rootView = rootView;
    this.switchFullDay = switchFullDay;
    this.switchReturn = switchReturn;
    this.tvDestinyDate = tvDestinyDate;
    this.tvDestinyFinishHour = tvDestinyFinishHour;
    this.tvDestinyLabel = tvDestinyLabel;
    this.tvDestinyStartHour = tvDestinyStartHour;
    this.tvOriginDate = tvOriginDate;
    this.tvOriginFinishHour = tvOriginFinishHour;
    this.tvOriginLabel = tvOriginLabel;
    this.tvOriginStartHour = tvOriginStartHour;
    this.tvSearch = tvSearch;
    this.wizard = wizard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ContentRequestExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no parent layout params are generated for the root, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRequestExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the attach happens explicitly below; this keeps root as the inflated layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.content_request_exchange, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRequestExchangeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so on a break, id still holds the id that failed; for
    // example, if but_next is found but candidateErrorMessage is not, the code after the block
    // reports candidateErrorMessage.
    missingId: {
      id = R.id.but_next;
      Button butNext = ViewBindings.findChildViewById(rootView, id);
      if (butNext == null) {
        break missingId;
      }

      id = R.id.candidateErrorMessage;
      TextView candidateErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (candidateErrorMessage == null) {
        break missingId;
      }

      id = R.id.container_candidate;
      LinearLayout containerCandidate = ViewBindings.findChildViewById(rootView, id);
      if (containerCandidate == null) {
        break missingId;
      }

      id = R.id.container_destiny;
      LinearLayout containerDestiny = ViewBindings.findChildViewById(rootView, id);
      if (containerDestiny == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast runs only after the first five lookups succeed. A root that is not a
      // RelativeLayout therefore fails with ClassCastException here only when those five children
      // exist; if one of them is missing, the missing-view exception comes first.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.switch_full_day;
      SwitchCompat switchFullDay = ViewBindings.findChildViewById(rootView, id);
      if (switchFullDay == null) {
        break missingId;
      }

      id = R.id.switch_return;
      SwitchCompat switchReturn = ViewBindings.findChildViewById(rootView, id);
      if (switchReturn == null) {
        break missingId;
      }

      id = R.id.tv_destiny_date;
      TextView tvDestinyDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDestinyDate == null) {
        break missingId;
      }

      id = R.id.tv_destiny_finish_hour;
      TextView tvDestinyFinishHour = ViewBindings.findChildViewById(rootView, id);
      if (tvDestinyFinishHour == null) {
        break missingId;
      }

      id = R.id.tv_destiny_label;
      TextView tvDestinyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDestinyLabel == null) {
        break missingId;
      }

      id = R.id.tv_destiny_start_hour;
      TextView tvDestinyStartHour = ViewBindings.findChildViewById(rootView, id);
      if (tvDestinyStartHour == null) {
        break missingId;
      }

      id = R.id.tv_origin_date;
      TextView tvOriginDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginDate == null) {
        break missingId;
      }

      id = R.id.tv_origin_finish_hour;
      TextView tvOriginFinishHour = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginFinishHour == null) {
        break missingId;
      }

      id = R.id.tv_origin_label;
      TextView tvOriginLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginLabel == null) {
        break missingId;
      }

      id = R.id.tv_origin_start_hour;
      TextView tvOriginStartHour = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginStartHour == null) {
        break missingId;
      }

      id = R.id.tv_search;
      EditText tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.wizard;
      ScrollView wizard = ViewBindings.findChildViewById(rootView, id);
      if (wizard == null) {
        break missingId;
      }

      // The first and seventh arguments are the same root view, filling both rootView_ and
      // rootView.
      return new ContentRequestExchangeBinding((RelativeLayout) rootView, butNext,
          candidateErrorMessage, containerCandidate, containerDestiny, loading, rootView_,
          switchFullDay, switchReturn, tvDestinyDate, tvDestinyFinishHour, tvDestinyLabel,
          tvDestinyStartHour, tvOriginDate, tvOriginFinishHour, tvOriginLabel, tvOriginStartHour,
          tvSearch, wizard);
    }
    // getResourceName yields a full name of the form package:id/entry, for example ending in
    // id/tv_search, so the message identifies the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
