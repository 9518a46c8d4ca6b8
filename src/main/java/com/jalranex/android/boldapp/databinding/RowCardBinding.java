/*
 * Binds the row-card layout, rooted in a CardView, to a label text, a plain divider View and an
 * inner LinearLayout named profileCard. inflate builds the card unattached and hands the root to
 * bind, which finds card_label, divider and profile_card in that order and constructs the instance
 * only when all three exist.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class RowCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardLabel;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout profileCard;

  private RowCardBinding(@NonNull CardView rootView, @NonNull TextView cardLabel,
      @NonNull View divider, @NonNull LinearLayout profileCard) {
    this.rootView = rootView;
    this.cardLabel = cardLabel;
    this.divider = divider;
    this.profileCard = profileCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false the returned view is the CardView itself, as bind requires; a true attachToParent
    // then calls addView on parent, which must not be null.
    View root = inflater.inflate(R.layout.row_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCardBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.card_label;
      TextView cardLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardLabel == null) {
        break missingId;
      }

      // The divider is only required to exist; typed as View, any widget class with this id
      // satisfies the lookup.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.profile_card;
      LinearLayout profileCard = ViewBindings.findChildViewById(rootView, id);
      if (profileCard == null) {
        break missingId;
      }

      return new RowCardBinding((CardView) rootView, cardLabel, divider, profileCard);
    }
    // Reached only via a break, naming the resource of the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
