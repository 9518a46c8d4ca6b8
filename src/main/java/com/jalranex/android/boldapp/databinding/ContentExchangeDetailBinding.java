/*
 * Holds typed references to nineteen views inside one inflated content_exchange_detail layout, so
 * callers use fields such as tvStatus or butAccept instead of searching by id. The static inflate
 * methods build the view tree and pass it to bind. bind looks up every required id in a fixed
 * order. Only when all nineteen are found does it call the private constructor, so every field of
 * any instance is non-null. A tree missing one id fails with an exception instead.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

/**
 * The constructor is private, so instances come only from bind. The fields are final, so a binding
 * keeps pointing at the views it was built with.
 */
public final class ContentExchangeDetailBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is typed RelativeLayout because bind casts the given root to
   * that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button butAccept;

  @NonNull
  public final LinearLayout butAcceptCancel;

  @NonNull
  public final Button butCancel;

  @NonNull
  public final Button butNext;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final LinearLayout containerDestiny;

  /**
   * Declared as a plain View, so the layout may use any widget class for this id without making
   * bind fail.
   */
  @NonNull
  public final View loading;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final TextView tvCandidateName;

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
  public final TextView tvStatus;

  @NonNull
  public final ScrollView wizard;

  private ContentExchangeDetailBinding(@NonNull RelativeLayout rootView, @NonNull Button butAccept,
      @NonNull LinearLayout butAcceptCancel, @NonNull Button butCancel, @NonNull Button butNext,
      @NonNull LinearLayout buttonPanel, @NonNull LinearLayout containerDestiny,
      @NonNull View loading, @NonNull LinearLayout mainContent,
      @NonNull TextView tvCandidateName, @NonNull TextView tvDestinyDate,
      @NonNull TextView tvDestinyFinishHour, @NonNull TextView tvDestinyLabel,
      @NonNull TextView tvDestinyStartHour, @NonNull TextView tvOriginDate,
      @NonNull TextView tvOriginFinishHour, @NonNull TextView tvOriginLabel,
      @NonNull TextView tvOriginStartHour, @NonNull TextView tvStatus,
      @NonNull ScrollView wizard) {
    this.rootView = rootView;
    this.butAccept = butAccept;
    this.butAcceptCancel = butAcceptCancel;
    this.butCancel = butCancel;
    this.butNext = butNext;
    this.buttonPanel = buttonPanel;
    this.containerDestiny = containerDestiny;
    this.loading = loading;
    this.mainContent = mainContent;
    this.tvCandidateName = tvCandidateName;
    this.tvDestinyDate = tvDestinyDate;
    this.tvDestinyFinishHour = tvDestinyFinishHour;
    this.tvDestinyLabel = tvDestinyLabel;
    this.tvDestinyStartHour = tvDestinyStartHour;
    this.tvOriginDate = tvOriginDate;
    this.tvOriginFinishHour = tvOriginFinishHour;
    this.tvOriginLabel = tvOriginLabel;
    this.tvOriginStartHour = tvOriginStartHour;
    this.tvStatus = tvStatus;
    this.wizard = wizard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent and no attaching, the root comes back detached, and the caller must place it in
   * a container or set it as content.
   */
  @NonNull
  public static ContentExchangeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentExchangeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout parameters for it. false
    // keeps the inflater from attaching, so the returned view is the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.content_exchange_detail, parent, false);
    // If attachToParent is true while parent is null, addView throws NullPointerException, so
    // callers that attach must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere. It throws NullPointerException if a required id is
   * absent and ClassCastException if rootView is not a RelativeLayout.
   */
  @NonNull
  public static ContentExchangeDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the first view that was not found.
    int id;
    // Any failed lookup jumps out of this labelled block to the error code below. The block ends
    // in a return, so control reaches that code only through a break.
    missingId: {
      id = R.id.but_accept;
      // The result is cast to the declared type. A view with this id but a different class fails
      // with ClassCastException rather than being treated as missing.
      Button butAccept = ViewBindings.findChildViewById(rootView, id);
      if (butAccept == null) {
        break missingId;
      }

      id = R.id.but_accept_cancel;
      LinearLayout butAcceptCancel = ViewBindings.findChildViewById(rootView, id);
      if (butAcceptCancel == null) {
        break missingId;
      }

      id = R.id.but_cancel;
      Button butCancel = ViewBindings.findChildViewById(rootView, id);
      if (butCancel == null) {
        break missingId;
      }

      id = R.id.but_next;
      Button butNext = ViewBindings.findChildViewById(rootView, id);
      if (butNext == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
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

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.tv_candidate_name;
      TextView tvCandidateName = ViewBindings.findChildViewById(rootView, id);
      if (tvCandidateName == null) {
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

      // Checks stop at the first miss. If only tv_status were absent, the seventeen earlier
      // lookups succeed, id ends as R.id.tv_status, and wizard is never searched.
      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.wizard;
      ScrollView wizard = ViewBindings.findChildViewById(rootView, id);
      if (wizard == null) {
        break missingId;
      }

      return new ContentExchangeDetailBinding((RelativeLayout) rootView, butAccept,
          butAcceptCancel, butCancel, butNext, buttonPanel, containerDestiny, loading,
          mainContent, tvCandidateName, tvDestinyDate, tvDestinyFinishHour, tvDestinyLabel,
          tvDestinyStartHour, tvOriginDate, tvOriginFinishHour, tvOriginLabel, tvOriginStartHour,
          tvStatus, wizard);
    }
    // Turns the numeric id into its full resource name, e.g.
    // "com.jalranex.android.boldapp:id/wizard", so the message names the absent layout element.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported because later ids are never checked, so fixing one
    // layout element may reveal the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
