/*
 * Holds typed references to the views of the row_card_colored layout, so callers reach the avatar,
 * the four header texts and the two profile sections without repeated lookups. The inflate
 * overloads inflate the layout and hand its root to bind, and bind can also be called on a row
 * that is already inflated. bind fills every field once. The fields are final, so a binding never
 * mixes views from two inflations. A layout missing any required child makes bind throw instead of
 * returning a partly filled binding.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class RowCardColoredBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView: bind casts the root itself to CardView instead of searching for a
   * child.
   */
  @NonNull
  public final CardView coloredCard;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final TextView mainHeader1;

  @NonNull
  public final TextView mainHeader2;

  @NonNull
  public final TextView mainHeader3;

  @NonNull
  public final TextView mainHeader4;

  @NonNull
  public final RelativeLayout profileCardColored;

  @NonNull
  public final LinearLayout profileCardWhite;

  private RowCardColoredBinding(@NonNull CardView rootView, @NonNull CardView coloredCard,
      @NonNull CircleImageView ivAvatar, @NonNull TextView mainHeader1,
      @NonNull TextView mainHeader2, @NonNull TextView mainHeader3, @NonNull TextView mainHeader4,
      @NonNull RelativeLayout profileCardColored, @NonNull LinearLayout profileCardWhite) {
    this.rootView = rootView;
    this.coloredCard = coloredCard;
    this.ivAvatar = ivAvatar;
    this.mainHeader1 = mainHeader1;
    this.mainHeader2 = mainHeader2;
    this.mainHeader3 = mainHeader3;
    this.mainHeader4 = mainHeader4;
    this.profileCardColored = profileCardColored;
    this.profileCardWhite = profileCardWhite;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCardColoredBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCardColoredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the row root rather than the parent,
    // and bind needs the row root. Passing parent still lets the inflater build layout params for
    // it. With attachToParent true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.row_card_colored, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCardColoredBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the id of the first missing one is reported.
    int id;
    missingId: {
      // The root itself is the colored card. If the layout root is not a CardView, this cast
      // throws ClassCastException before any child lookup runs.
      CardView coloredCard = (CardView) rootView;

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.main_header_1;
      TextView mainHeader1 = ViewBindings.findChildViewById(rootView, id);
      if (mainHeader1 == null) {
        break missingId;
      }

      id = R.id.main_header_2;
      TextView mainHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (mainHeader2 == null) {
        break missingId;
      }

      id = R.id.main_header_3;
      TextView mainHeader3 = ViewBindings.findChildViewById(rootView, id);
      if (mainHeader3 == null) {
        break missingId;
      }

      id = R.id.main_header_4;
      TextView mainHeader4 = ViewBindings.findChildViewById(rootView, id);
      if (mainHeader4 == null) {
        break missingId;
      }

      id = R.id.profile_card_colored;
      RelativeLayout profileCardColored = ViewBindings.findChildViewById(rootView, id);
      if (profileCardColored == null) {
        break missingId;
      }

      id = R.id.profile_card_white;
      LinearLayout profileCardWhite = ViewBindings.findChildViewById(rootView, id);
      if (profileCardWhite == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so coloredCard and getRoot() return the same
      // CardView.
      return new RowCardColoredBinding((CardView) rootView, coloredCard, ivAvatar, mainHeader1,
          mainHeader2, mainHeader3, mainHeader4, profileCardColored, profileCardWhite);
    }
    // Only a break reaches here, and id still holds the lookup that failed. A missing avatar
    // gives, for example, "Missing required view with ID:
    // com.jalranex.android.boldapp:id/iv_avatar".
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view is reported as a NullPointerException, so a layout edit that drops one of
    // the seven ids fails at bind time rather than later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
