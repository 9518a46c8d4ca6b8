/*
 * Wraps one R.layout.day_detail_single_row item (a RelativeLayout holding a color bar inside a
 * frame and two text views) in a holder with typed final fields. inflate builds the tree and hands
 * it to bind. bind checks that each of the four IDs is present, in order, and either returns the
 * holder or throws naming the first missing one. colorBar is kept as a plain View, so callers get
 * only View methods on it without a cast.
 */
package com.jalranex.android.boldapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalranex.android.boldapp.R;

public final class DayDetailSingleRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View colorBar;

  @NonNull
  public final FrameLayout colorBarContainer;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTime;

  /**
   * Reachable only from bind, so every argument has already been checked for null.
   */
  private DayDetailSingleRowBinding(@NonNull RelativeLayout rootView, @NonNull View colorBar,
      @NonNull FrameLayout colorBarContainer, @NonNull TextView tvDescription,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.colorBar = colorBar;
    this.colorBarContainer = colorBarContainer;
    this.tvDescription = tvDescription;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DayDetailSingleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DayDetailSingleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the return value is the row's own root rather than parent, which is
    // the view bind expects. Attaching, when requested, happens separately and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.day_detail_single_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DayDetailSingleRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run color_bar, color_bar_container, tv_description, tv_time. If, say, only tv_time
    // is absent, the first three succeed and id is R.id.tv_time when control breaks out.
    missingId: {
      id = R.id.color_bar;
      View colorBar = ViewBindings.findChildViewById(rootView, id);
      if (colorBar == null) {
        break missingId;
      }

      id = R.id.color_bar_container;
      FrameLayout colorBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorBarContainer == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the view passed to bind is not a
      // RelativeLayout.
      return new DayDetailSingleRowBinding((RelativeLayout) rootView, colorBar, colorBarContainer,
          tvDescription, tvTime);
    }
    // Runs only after a break; getResourceName gives the readable name of the ID that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
